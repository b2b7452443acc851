/*
 * Obtains graph server instances, either the in-process embedded one or a remote one reached by
 * first trading a username and password for an access token over HTTP. Both remote getInstance
 * overloads call generateToken, which POSTs the credentials as JSON to baseUrl plus "/auth/token"
 * and returns the reply's "access_token" field. The token then goes to Pgx either inside the
 * client config or next to the URL.
 */
package oracle.pg.rdbms;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.api.Pgx;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.ClientConfig;

import org.apache.commons.lang3.StringUtils;

/**
 * Class that provides methods for getting a connection to a graph server
 * instance.
 */
public class GraphServer {
  private GraphServer() {
  }

  public static ServerInstance getEmbeddedInstance() {
    return Pgx.getInstance(Pgx.EMBEDDED_URL);
  }

  public static ServerInstance getInstance(ClientConfig clientConfig, String username,
      char[] password) throws IOException {
    String baseUrl = clientConfig.getBaseUrl();
    // A null or empty base URL is rejected here, before any network call is made.
    if (StringUtils.isEmpty(baseUrl)) {
      throw new IllegalArgumentException("No base URL given");
    }
    String token = generateToken(baseUrl, username, password);
    // The token is written into the caller's own config map, so the passed config is changed as a
    // side effect.
    clientConfig.getValues().put(ClientConfig.Field.ACCESS_TOKEN, token);

    return Pgx.getInstance(clientConfig);
  }

  public static ServerInstance getInstance(String baseUrl, String username, char[] password)
    throws IOException {
  
    String token = generateToken(baseUrl, username, password);
    return Pgx.getInstance(baseUrl, token);
  }

  public static String generateToken(String baseUrl, String username, char[] password) throws IOException {
    baseUrl = Objects.requireNonNull(baseUrl, "baseUrl must not be NULL");
    if (baseUrl.endsWith("/")) {
      baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
    }
    username = Objects.requireNonNull(username, "username must not be NULL");
    password = Objects.requireNonNull(password, "password must not be NULL");

    Map<String, String> body = new HashMap<>();
    body.put("username", username);
    body.put("password", new String(password));

    String json = JsonUtil.toJson(body);
    URL url = new URL(baseUrl + "/auth/token");
    HttpURLConnection con = null;
    
    try {
      con = (HttpURLConnection) url.openConnection();
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "application/json");
      con.setDoOutput(true);
      try (OutputStream os = con.getOutputStream()) {
        byte[] payload = json.getBytes("utf-8");
        os.write(payload, 0, payload.length);
      }
      // Only status 201 counts as success; any other code raises IllegalArgumentException carrying
      // the error body's "error_message" value, which is null if that key is absent.
      if (con.getResponseCode() != HttpURLConnection.HTTP_CREATED) {
        Map<String, String> response = parseResponse(con.getErrorStream());
        throw new IllegalArgumentException(response.get("error_message"));
      }
      Map<String, String> response = parseResponse(con.getInputStream());
      // Yields null if the reply has no access_token key.
      return response.get("access_token");
    } finally {
      // Runs on both success and failure, so the connection is released even when an exception is
      // thrown.
      if (con != null) {
        con.disconnect();
      }
    }
  }

  private static Map<String, String> parseResponse(InputStream is) throws IOException {
    return JsonUtil.readValue(is, new TypeReference<Map<String, String>>() {
    });
  }
}
