/*
 * Sends sign-in requests to a graph server and turns the replies into TokenResponse values. Each
 * getToken overload builds a one- or two-field body, either a user name with a password or a
 * Base64 Kerberos ticket, and passes it to requestToken. requestToken POSTs the body as JSON to
 * /auth/token over the HTTP client given to the constructor. That client is owned here: close
 * shuts it down, and GraphServerTokenProvider relies on this by opening one GraphServerClient per
 * token in a try-with-resources block.
 */
package oracle.pg.rdbms.internal.onprem;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.Closeable;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.util.JsonUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Makes the requests to a graph server over the HTTP client it is given.
 */
public class GraphServerClient implements Closeable {
  private final CloseableHttpClient httpClient;

  public GraphServerClient(CloseableHttpClient httpClient) {
    this.httpClient = httpClient;
  }

  public TokenResponse getToken(String baseUrl, String username, char[] password)
      throws IOException {
    // The char array is copied into a String so it can go into the JSON body next to the user
    // name.
    return requestToken(baseUrl, Map.of("username", username, "password", new String(password)));
  }

  public TokenResponse getToken(String baseUrl, byte[] kerberosTicket) throws IOException {
    // Ticket bytes are Base64-encoded so that binary content survives as a JSON string value.
    return requestToken(baseUrl,
        Map.of("kerberos_ticket", Base64.getEncoder().encodeToString(kerberosTicket)));
  }

  /**
   * POSTs the body to {baseUrl}/auth/token. Only 201 Created gives a token; any other status
   * throws with the server's error_message.
   */
  private TokenResponse requestToken(String baseUrl, Map<String, String> body) throws IOException {
    HttpPost post = new HttpPost(StringUtils.removeEnd(baseUrl, "/") + "/auth/token");
    post.setEntity(new StringEntity(JsonUtil.toJson(body), ContentType.APPLICATION_JSON));
    // A fresh context with an empty cookie store per request means the cookie list read below
    // holds only cookies set by this reply.
    HttpClientContext context = HttpClientContext.create();
    context.setCookieStore(new BasicCookieStore());
    try (CloseableHttpResponse response = httpClient.execute(post, context)) {
      // The body is parsed before the status is checked because both success and error replies
      // carry JSON; a non-JSON body throws here instead.
      Map<String, String> json = JsonUtil.readValue(response.getEntity().getContent(),
          new TypeReference<Map<String, String>>() {
          });
      if (response.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) {
        throw new IOException(json.get("error_message"));
      }
      List<Cookie> cookies = context.getCookieStore().getCookies();
      // The first cookie the server set is taken as the sticky cookie; the value is null when the
      // reply set none.
      return new TokenResponse(json.get("access_token"), cookies.isEmpty() ? null : cookies.get(0));
    }
  }

  @Override
  public void close() throws IOException {
    httpClient.close();
  }
}
