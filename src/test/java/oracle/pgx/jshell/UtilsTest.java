/*
 * Checks that splitArgs gives no tokens for an empty string and skips repeated spaces, and that
 * red and bold wrap the text in ANSI escape sequences that end with a reset.
 */
package oracle.pgx.jshell;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilsTest {

  @Test
  void splitArgsAndHighlighting() {
    assertArrayEquals(new String[0], Utils.splitArgs(""));
    assertArrayEquals(new String[] {"a", "b"}, Utils.splitArgs("a  b"));
    assertEquals("\033[31mx\033[0m", Utils.red("x"));
    assertEquals("\033[0;1mx\033[0m", Utils.bold("x"));
  }
}
