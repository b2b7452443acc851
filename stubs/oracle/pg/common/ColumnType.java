// Stand-in: the database's graph library is not here; this type only lets the shell's import resolve.
package oracle.pg.common;

public enum ColumnType {
}
