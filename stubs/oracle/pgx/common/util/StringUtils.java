// Stand-in for the graph engine's string helpers: hands on to commons-lang3.
package oracle.pgx.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
