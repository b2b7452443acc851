// Stand-in for the graph engine's startup logging: the shell's version and which server it uses.
package oracle.pgx.api.admin;

import java.util.function.Function;

import oracle.pgx.api.ServerInstance;

public final class StartupLogging {
  private StartupLogging() {
  }

  public static String createVersionInfoString(Function<String, String> label, String shellVersion,
      ServerInstance instance) {
    return label.apply("Shell version: ") + shellVersion + "\n" + label.apply("Server: ")
        + (instance.isEmbeddedInstance() ? "embedded" : instance.getBaseUrl());
  }
}
