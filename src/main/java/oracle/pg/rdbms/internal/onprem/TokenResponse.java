package oracle.pg.rdbms.internal.onprem;

import org.apache.http.cookie.Cookie;

/**
 * An access token and the sticky cookie the graph server set with it.
 */
public class TokenResponse {
  private final String token;
  private final Cookie cookie;

  public TokenResponse(String token, Cookie cookie) {
    this.token = token;
    this.cookie = cookie;
  }

  public String getToken() {
    return token;
  }

  public Cookie getCookie() {
    return cookie;
  }
}
