// Stand-in: the database's JDBC driver is not here; this type only lets the shell's import resolve.
package oracle.jdbc;

public interface OracleConnection extends java.sql.Connection {
}
