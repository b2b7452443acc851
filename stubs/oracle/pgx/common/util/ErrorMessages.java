// Stand-in for the graph engine's error message catalog.
package oracle.pgx.common.util;

import java.util.Map;

public final class ErrorMessages {
  private static final Map<String, String> MESSAGES =
      Map.of("NO_CONSOLE_AVAILABLE", "no console available to read credentials from");

  private ErrorMessages() {
  }

  public static String getMessage(String key) {
    return MESSAGES.getOrDefault(key, key);
  }
}
