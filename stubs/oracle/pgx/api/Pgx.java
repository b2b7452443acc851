// Stand-in for the graph engine's client library, which is not to be had here: it hands out
// ServerInstance stand-ins that keep what they are given.
package oracle.pgx.api;

import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.ClientConfigBuilder;
import oracle.pgx.realm.client.RealmClient;

public final class Pgx {
  public static final String EMBEDDED_URL = "embedded:/";

  private Pgx() {
  }

  public static ServerInstance getInstance(String baseUrl) {
    return getInstance(ClientConfigBuilder.forBaseUrl(baseUrl).build());
  }

  public static ServerInstance getInstance(String baseUrl, String token) {
    return getInstance(ClientConfigBuilder.forBaseUrl(baseUrl).setAccessToken(token).build());
  }

  public static ServerInstance getInstance(ClientConfig clientConfig) {
    return getInstance(clientConfig, null);
  }

  public static ServerInstance getInstance(ClientConfig clientConfig, RealmClient realmClient) {
    return new ServerInstance(clientConfig, realmClient);
  }
}
