// Stand-in for the graph engine's JSON helpers: hands on to Jackson.
package oracle.pgx.common.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

public final class JsonUtil {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  private JsonUtil() {
  }

  public static String toJson(Object value) throws IOException {
    return MAPPER.writeValueAsString(value);
  }

  public static <T> T readValue(InputStream json, TypeReference<T> type) throws IOException {
    return MAPPER.readValue(json, type);
  }
}
