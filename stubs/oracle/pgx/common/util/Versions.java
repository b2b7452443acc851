// Stand-in for the graph engine's version lookup: the implementation version in the jar's manifest.
package oracle.pgx.common.util;

public final class Versions {
  private Versions() {
  }

  public static String getVersionOf(Class<?> type) {
    return type.getPackage().getImplementationVersion();
  }
}
