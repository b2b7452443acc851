// Stand-in for the graph engine's client configuration: a map of the values it was built with.
package oracle.pgx.config;

import java.util.EnumMap;
import java.util.Map;

public class ClientConfig {
  public enum Field {
    BASE_URL, PREFETCH_SIZE, UPLOAD_BATCH_SIZE, REMOTE_FUTURE_TIMEOUT,
    REMOTE_FUTURE_PENDING_RETRY_INTERVAL, ENABLE_CCTRACE, MAX_CLIENT_HTTP_CONNECTIONS,
    CLIENT_SERVER_INTERACTION_MODE, ACCESS_TOKEN
  }

  private final Map<Field, Object> values;

  ClientConfig(Map<Field, Object> values) {
    this.values = new EnumMap<>(values);
  }

  public Map<Field, Object> getValues() {
    return values;
  }

  public String getBaseUrl() {
    return (String) values.get(Field.BASE_URL);
  }

  public String getAccessToken() {
    return (String) values.get(Field.ACCESS_TOKEN);
  }

  /** Shows every value but the access token's. */
  @Override
  public String toString() {
    Map<Field, Object> shown = new EnumMap<>(values);
    shown.computeIfPresent(Field.ACCESS_TOKEN, (field, token) -> "(set)");
    return shown.toString();
  }
}
