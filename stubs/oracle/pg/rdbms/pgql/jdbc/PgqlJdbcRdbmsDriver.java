// Stand-in: the database's query driver is not here; this type only lets the shell's import resolve.
package oracle.pg.rdbms.pgql.jdbc;

public class PgqlJdbcRdbmsDriver {
}
