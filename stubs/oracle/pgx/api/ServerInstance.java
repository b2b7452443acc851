// Stand-in for the graph engine's server instance: it keeps its client configuration, realm
// client and engine configuration, and does no engine work.
package oracle.pgx.api;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

import org.apache.commons.lang3.StringUtils;

public class ServerInstance {
  private final ClientConfig clientConfig;
  private final RealmClient realmClient;
  private Map<String, Object> engineConfig;

  ServerInstance(ClientConfig clientConfig, RealmClient realmClient) {
    this.clientConfig = clientConfig;
    this.realmClient = realmClient;
  }

  public String getBaseUrl() {
    return clientConfig.getBaseUrl();
  }

  public boolean isEmbeddedInstance() {
    String baseUrl = getBaseUrl();
    return StringUtils.isEmpty(baseUrl) || Pgx.EMBEDDED_URL.equals(baseUrl);
  }

  public boolean isEngineRunning() {
    return engineConfig != null;
  }

  /**
   * Only marks the engine as running in this stub, with an empty configuration; the graph engine's
   * own ServerInstance actually starts the engine.
   */
  public void startEngine() {
    engineConfig = Map.of();
  }

  public void startEngine(InputStream config) throws IOException {
    engineConfig = JsonUtil.readValue(config, new TypeReference<Map<String, Object>>() {
    });
  }

  /**
   * Builds the session object locally in this stub; the engine's ServerInstance opens the session
   * on the server.
   */
  public PgxSession createSession(String name, long idleTimeout, long taskTimeout, TimeUnit unit) {
    return new PgxSession(name, idleTimeout, taskTimeout, unit);
  }

  @Override
  public String toString() {
    return "ServerInstance[embedded=" + isEmbeddedInstance() + ", running=" + isEngineRunning()
        + ", clientConfig=" + clientConfig + ", realmClient=" + realmClient + ", engineConfig="
        + engineConfig + "]";
  }
}
