// Stand-in for the graph engine's console for credentials.
package oracle.pgx.common.util;

public interface AuthConsole {
  void printf(String format, Object... args);

  String readText();

  char[] readRedacted();
}
