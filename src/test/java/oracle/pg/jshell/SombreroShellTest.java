/*
 * Runs SombreroShell in a child JVM with the test class path, an engine config file and two
 * timeouts. The test types snippets into its input and checks the whole output. Closing the input
 * after /exit lets the process end, and every assertion reports the output so a failure shows what
 * the shell printed.
 */
package oracle.pg.jshell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SombreroShellTest {

  @Test
  void startsEmbeddedShellWithVariablesAndImports(@TempDir Path dir) throws Exception {
    // The engine config read by the shell must appear in the instance's printed engineConfig.
    Path conf = Files.writeString(dir.resolve("pgx.conf"), "{\"max_threads\": 4}");
    Process shell = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java")
        .toString(), "-cp", System.getProperty("java.class.path"), SombreroShell.class.getName(),
        "--pgx_conf", conf.toString(), "--idle_timeout", "60", "--task_timeout", "30")
        .redirectErrorStream(true).start();
    try (OutputStream in = shell.getOutputStream()) {
      // "int x = 1 +" is incomplete, so JShell waits for the continuation line "2"; the output "x
      // ==> 3" shows that multi-line input works.
      in.write("instance\nsession\nanalyst\nint x = 1 +\n2\n/exit\n".getBytes());
    }
    // Standard error was merged into this stream, so errors appear in the checked output;
    // readAllBytes blocks until the child closes its output.
    String shown = new String(shell.getInputStream().readAllBytes());
    assertEquals(0, shell.waitFor(), shown);
    assertTrue(shown.contains("opg4j Shell"), shown);
    assertTrue(shown.contains("For an introduction type"), shown);
    assertTrue(shown.contains("opg4j> "), shown);
    assertTrue(shown.contains("running=true"), shown);
    assertTrue(shown.contains("engineConfig={max_threads=4}"), shown);
    // The timeouts 60 and 30 from the command line must reach the session created for the shell.
    assertTrue(shown.contains("session ==> PgxSession[name=pgxShell, idleTimeout=60, taskTimeout=30"), shown);
    assertTrue(shown.contains("analyst ==> Analyst["), shown);
    assertTrue(shown.contains("x ==> 3"), shown);
    assertFalse(shown.contains("Error"), shown);
  }
}
