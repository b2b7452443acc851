// Stand-in for the graph engine's user context, of which the shell only needs the unauthenticated one.
package oracle.pgx.common;

public final class UserContext {
  public static final UserContext UNAUTHENTICATED_USER_CONTEXT = new UserContext();

  private UserContext() {
  }
}
