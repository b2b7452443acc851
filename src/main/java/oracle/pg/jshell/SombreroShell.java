/*
 * Starts the interactive shell with its own prompts and an import list made of the base shell's
 * imports, with any log4j imports disabled, followed by this class's database and PGQL imports.
 */
package oracle.pg.jshell;

import oracle.pgx.jshell.Shell;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Main Class
 */
public final class SombreroShell {

  /**
   * Custom Prompt
   */
  public static final String PROMPT = "opg4j> ";

  public static final String[] IMPORTS =
      new String[] {"import java.sql.*", "import javax.sql.*", "import ch.qos.logback.classic.*",
          "import oracle.jdbc.*", "import oracle.pg.common.*", "import oracle.pg.rdbms.GraphServer",
          "import oracle.pg.rdbms.pgql.PgqlConnection",
          "import oracle.pg.rdbms.pgql.jdbc.PgqlJdbcRdbmsDriver",
          "import org.slf4j.LoggerFactory"};

  /**
   * Entry point which is called on execution.
   */
  public static void main(String[] args) throws Exception {

    // addAll returns a new array, with the base imports first and IMPORTS after them.
    final String[] initialImports =
        ArrayUtils.addAll(removeLog4jFromImports(Shell.IMPORTS), IMPORTS);
    new Shell.ShellBuilder().withImports(initialImports).withPrompt(PROMPT)
        .withContinuationPrompt("...> ").withArguments(args).run();

  }


  private static String[] removeLog4jFromImports(String[] imports) {

    for (int i = 0; i < imports.length; i++) {
      if (imports[i].contains("log4j")) {
        // Prefixing "//" disables the import but keeps the array length; the passed array, here
        // Shell.IMPORTS itself, is changed in place.
        imports[i] = "//" + imports[i];
      }
    }
    return imports;
  }
}
