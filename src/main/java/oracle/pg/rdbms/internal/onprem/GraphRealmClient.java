package oracle.pg.rdbms.internal.onprem;

import oracle.pgx.realm.client.RealmClient;

import org.apache.http.cookie.Cookie;

/**
 * Realm client of a graph server: the client, base URL, token, refresh time in seconds and sticky
 * cookie that the instance talks to the server with.
 */
public class GraphRealmClient implements RealmClient {
  private final GraphServerClient client;
  private final String baseUrl;
  private final String token;
  private final int refreshTimeBeforeTokenExpirySecs;
  private final Cookie stickyCookie;

  public GraphRealmClient(GraphServerClient client, String baseUrl, String token,
      int refreshTimeBeforeTokenExpirySecs, Cookie stickyCookie) {
    this.client = client;
    this.baseUrl = baseUrl;
    this.token = token;
    this.refreshTimeBeforeTokenExpirySecs = refreshTimeBeforeTokenExpirySecs;
    this.stickyCookie = stickyCookie;
  }

  @Override
  public String toString() {
    return "GraphRealmClient[baseUrl=" + baseUrl + ", refresh=" + refreshTimeBeforeTokenExpirySecs
        + "s, cookie=" + stickyCookie + "]";
  }
}
