// Stand-in for the graph engine's analyst: it only knows its session.
package oracle.pgx.api;

public class Analyst {
  private final PgxSession session;

  Analyst(PgxSession session) {
    this.session = session;
  }

  @Override
  public String toString() {
    return "Analyst[session=" + session + "]";
  }
}
