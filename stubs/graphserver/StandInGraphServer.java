// Stand-in for the graph server, which is not here: it serves only POST /auth/token, on loopback.
// Start it with its port and its users as name:password, e.g. 7007 scott:tiger. A Kerberos ticket
// is taken as valid when its text is a known user's name; no real Kerberos is checked.
package graphserver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import oracle.pgx.common.util.JsonUtil;

public final class StandInGraphServer {
  private StandInGraphServer() {
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    System.out.println("graph server stand-in at http://localhost:" + server.getAddress().getPort());
  }

  /** Starts the server; each user is name:password. */
  public static HttpServer start(int port, String... users) throws IOException {
    Map<String, String> passwords = new HashMap<>();
    for (String entry : users) {
      String[] user = entry.split(":", 2);
      passwords.put(user[0], user[1]);
    }
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/auth/token", exchange -> answer(exchange, passwords));
    server.start();
    return server;
  }

  private static void answer(HttpExchange exchange, Map<String, String> passwords)
      throws IOException {
    Map<String, String> body = JsonUtil.readValue(exchange.getRequestBody(),
        new TypeReference<Map<String, String>>() {
        });
    String ticket = body.get("kerberos_ticket");
    boolean valid = ticket != null
        ? passwords.containsKey(new String(Base64.getDecoder().decode(ticket), StandardCharsets.UTF_8).trim())
        : body.get("password") != null && body.get("password").equals(passwords.get(body.get("username")));
    int status = valid ? HttpURLConnection.HTTP_CREATED : HttpURLConnection.HTTP_UNAUTHORIZED;
    Map<String, String> reply = valid ? Map.of("access_token", UUID.randomUUID().toString())
        : Map.of("error_message", "invalid username, password or Kerberos ticket");
    if (valid) {
      exchange.getResponseHeaders().add("Set-Cookie", "sticky=" + UUID.randomUUID() + "; Path=/");
    }
    byte[] json = JsonUtil.toJson(reply).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, json.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(json);
    }
  }
}
