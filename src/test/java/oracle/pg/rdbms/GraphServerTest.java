/*
 * Checks GraphServer against a StandInGraphServer on a free port. A correct password gives a
 * token, and a wrong one gives IllegalArgumentException carrying the server's error message. An
 * empty base URL is rejected with its own message.
 */
package oracle.pg.rdbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import graphserver.StandInGraphServer;

import oracle.pgx.config.ClientConfigBuilder;

import org.junit.jupiter.api.Test;

class GraphServerTest {

  @Test
  void generateTokenAndErrors() throws Exception {
    HttpServer server = StandInGraphServer.start(0, "scott:tiger");
    try {
      String url = "http://localhost:" + server.getAddress().getPort() + "/";
      assertNotNull(GraphServer.generateToken(url, "scott", "tiger".toCharArray()));
      IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class,
          () -> GraphServer.generateToken(url, "scott", "lion".toCharArray()));
      assertEquals("invalid username, password or Kerberos ticket", wrong.getMessage());
      // An empty base URL must fail before any sign-in is attempted, even with valid credentials.
      IllegalArgumentException noUrl = assertThrows(IllegalArgumentException.class,
          () -> GraphServer.getInstance(ClientConfigBuilder.forBaseUrl("").build(), "scott",
              "tiger".toCharArray()));
      assertEquals("No base URL given", noUrl.getMessage());
    } finally {
      server.stop(0);
    }
  }
}
