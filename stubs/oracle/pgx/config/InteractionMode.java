// Stand-in for the graph engine's client-server interaction modes.
package oracle.pgx.config;

public enum InteractionMode {
  ASYNC_POLLING, BLOCKING
}
