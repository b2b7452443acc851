// Stand-in for the graph engine's system helpers: hands on to commons-lang3.
package oracle.pgx.common.util;

public class SystemUtils extends org.apache.commons.lang3.SystemUtils {
}
