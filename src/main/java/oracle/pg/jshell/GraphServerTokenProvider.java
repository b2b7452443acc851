package oracle.pg.jshell;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import oracle.pg.rdbms.internal.onprem.GraphServerClient;
import oracle.pg.rdbms.internal.onprem.TokenResponse;

import org.apache.http.impl.client.HttpClients;

/**
 * Requests access tokens from the graph server's /auth/token endpoint.
 */
public class GraphServerTokenProvider implements TokenProvider {

  @Override
  public TokenResponse getToken(String baseUrl, String username, char[] password)
      throws IOException {
    try (GraphServerClient client = new GraphServerClient(HttpClients.createDefault())) {
      return client.getToken(baseUrl, username, password);
    }
  }

  /**
   * A ticket file that can't be read fails here, before any request is made.
   */
  @Override
  public TokenResponse getToken(String baseUrl, String kerberosTicketPath) throws IOException {
    byte[] ticket = Files.readAllBytes(Paths.get(kerberosTicketPath));
    try (GraphServerClient client = new GraphServerClient(HttpClients.createDefault())) {
      return client.getToken(baseUrl, ticket);
    }
  }
}
