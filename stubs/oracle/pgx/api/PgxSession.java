// Stand-in for the graph engine's session: it keeps its name, timeouts and registered keystore.
package oracle.pgx.api;

import java.util.concurrent.TimeUnit;

public class PgxSession {
  private final String name;
  private final long idleTimeout;
  private final long taskTimeout;
  private final TimeUnit unit;
  private String keystore;
  private boolean closed;

  PgxSession(String name, long idleTimeout, long taskTimeout, TimeUnit unit) {
    this.name = name;
    this.idleTimeout = idleTimeout;
    this.taskTimeout = taskTimeout;
    this.unit = unit;
  }

  public Analyst createAnalyst() {
    return new Analyst(this);
  }

  /**
   * This stub ignores the password; the engine's real session uses it to open the keystore.
   */
  public void registerKeystore(String keystorePath, char[] keystorePassword) {
    this.keystore = keystorePath;
  }

  public void close() {
    closed = true;
  }

  @Override
  public String toString() {
    return "PgxSession[name=" + name + ", idleTimeout=" + idleTimeout + ", taskTimeout="
        + taskTimeout + " " + unit + ", keystore=" + keystore + ", closed=" + closed + "]";
  }
}
