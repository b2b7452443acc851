// Stand-in: the database's query connection is not here; this type only lets the shell's import resolve.
package oracle.pg.rdbms.pgql;

public class PgqlConnection {
}
