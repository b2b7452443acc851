// Stand-in for the graph engine's client configuration builder.
package oracle.pgx.config;

import java.util.EnumMap;
import java.util.Map;

import oracle.pgx.config.ClientConfig.Field;

public class ClientConfigBuilder {
  private final Map<Field, Object> values = new EnumMap<>(Field.class);

  public static ClientConfigBuilder forBaseUrl(String baseUrl) {
    return new ClientConfigBuilder().set(Field.BASE_URL, baseUrl);
  }

  private ClientConfigBuilder set(Field field, Object value) {
    values.put(field, value);
    return this;
  }

  public ClientConfigBuilder setPrefetchSize(int prefetchSize) {
    return set(Field.PREFETCH_SIZE, prefetchSize);
  }

  public ClientConfigBuilder setUploadBatchSize(int uploadBatchSize) {
    return set(Field.UPLOAD_BATCH_SIZE, uploadBatchSize);
  }

  public ClientConfigBuilder setRemoteFutureTimeout(int millis) {
    return set(Field.REMOTE_FUTURE_TIMEOUT, millis);
  }

  public ClientConfigBuilder setRemoteFuturePendingRetryInterval(int millis) {
    return set(Field.REMOTE_FUTURE_PENDING_RETRY_INTERVAL, millis);
  }

  public ClientConfigBuilder setEnableCctrace(boolean cctrace) {
    return set(Field.ENABLE_CCTRACE, cctrace);
  }

  public ClientConfigBuilder setMaxClientHttpConnections(int maxConnections) {
    return set(Field.MAX_CLIENT_HTTP_CONNECTIONS, maxConnections);
  }

  public ClientConfigBuilder setClientServerInteractionMode(InteractionMode mode) {
    return set(Field.CLIENT_SERVER_INTERACTION_MODE, mode);
  }

  public ClientConfigBuilder setAccessToken(String accessToken) {
    return set(Field.ACCESS_TOKEN, accessToken);
  }

  public ClientConfig build() {
    return new ClientConfig(values);
  }
}
