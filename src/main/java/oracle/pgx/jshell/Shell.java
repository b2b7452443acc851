/*
 * Starts JShell inside this JVM with a server instance, a session and an analyst already defined.
 * ShellBuilder.run parses the arguments, creates the three objects through Utils, stores them in
 * the static VARIABLES map and prints a banner. It then runs JShell twice: once silently to define
 * and retain the feedback mode, and once interactively. The interactive run uses a generated
 * startup file whose snippets read the variables back through getVariable. Both runs use local
 * execution, so the snippets see the same static map. One persistence map carries the retained
 * mode from the first run to the second.
 */
package oracle.pgx.jshell;

import com.beust.jcommander.JCommander;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.jshell.tool.JavaShellToolBuilder;

import oracle.pgx.api.Analyst;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.ServerInstance;

/**
 * Interactive shell: the JDK's JShell, running in this JVM, with an instance, a session and an
 * analyst ready to use.
 */
public class Shell {

  public static final String[] IMPORTS =
      new String[] {"import oracle.pgx.api.*", "import org.apache.logging.log4j.*"};

  private static final String FEEDBACK_MODE = "opg4j";

  /** The shell's variables, read by the snippets that define them in JShell. */
  private static final Map<String, Object> VARIABLES = new HashMap<>();

  /**
   * The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
   * assignment, and a name never stored gives null.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getVariable(String name) {
    return (T) VARIABLES.get(name);
  }

  /**
   * Builds and runs the shell.
   */
  public static class ShellBuilder {
    /**
     * Empty unless withImports is called, in which case the startup file holds only the three
     * variable definitions.
     */
    private String[] imports = new String[0];
    private String prompt = "jshell> ";
    private String continuationPrompt = "   ...> ";
    private String[] arguments = new String[0];

    public ShellBuilder withImports(String[] imports) {
      this.imports = imports;
      return this;
    }

    public ShellBuilder withPrompt(String prompt) {
      this.prompt = prompt;
      return this;
    }

    public ShellBuilder withContinuationPrompt(String continuationPrompt) {
      this.continuationPrompt = continuationPrompt;
      return this;
    }

    public ShellBuilder withArguments(String[] arguments) {
      this.arguments = arguments;
      return this;
    }

    /**
     * Returns when the user ends JShell.
     */
    public void run() throws Exception {
      Arguments parsed = new Arguments();
      // JCommander throws for a flag that Arguments does not declare, before any instance is
      // created.
      JCommander.newBuilder().addObject(parsed).build().parse(arguments);
      ServerInstance instance = Utils.createInstance(parsed);
      PgxSession session = Utils.createSession(instance, parsed);
      Analyst analyst = Utils.createAnalyst(session);
      VARIABLES.put("instance", instance);
      VARIABLES.put("session", session);
      VARIABLES.put("analyst", analyst);
      Utils.printVersionBanner(instance);
      Utils.printHelpInfo();
      Utils.printAvailableVariables();

      // JShell runs startup files before its predefined feedback modes exist, so the shell's mode
      // is made and retained in a first, silent run, then chosen with --feedback.
      Map<String, String> persistence = new HashMap<>();
      // The first run copies the normal mode without its messages, sets both prompts, marks the
      // mode -retain so it is written to persistence, then exits. For example, prompt "opg4j> "
      // yields /set prompt opg4j "opg4j> " "   ...> ".
      String modeCommands = "/set mode " + FEEDBACK_MODE + " normal -quiet\n/set prompt "
          + FEEDBACK_MODE + " \"" + prompt + "\" \"" + continuationPrompt + "\"\n/set mode "
          + FEEDBACK_MODE + " -retain\n/exit\n";
      // Input comes from the command bytes and output is discarded, so the user sees nothing of
      // this run.
      JavaShellToolBuilder.builder().persistence(persistence)
          .in(new ByteArrayInputStream(modeCommands.getBytes(StandardCharsets.UTF_8)), null)
          .out(new PrintStream(OutputStream.nullOutputStream()))
          .run("--execution", "local", "--no-startup");

      // The imports come first so that the variable snippets after them, and everything the user
      // types later, can use them.
      List<String> startup = new ArrayList<>(Arrays.asList(imports));
      startup.add("oracle.pgx.api.ServerInstance instance = oracle.pgx.jshell.Shell.getVariable(\"instance\");");
      startup.add("oracle.pgx.api.PgxSession session = oracle.pgx.jshell.Shell.getVariable(\"session\");");
      startup.add("oracle.pgx.api.Analyst analyst = oracle.pgx.jshell.Shell.getVariable(\"analyst\");");
      // The file goes into the temp directory and is removed when the JVM exits, not when JShell
      // ends.
      Path startupFile = Files.createTempFile("opg4j-startup", ".jsh");
      startupFile.toFile().deleteOnExit();
      Files.write(startupFile, startup);
      // The class path is passed so that the startup snippets compile against the shell's classes.
      // Local execution keeps them in this JVM, so getVariable reads the VARIABLES map that run
      // filled. This call returns when the user ends JShell.
      JavaShellToolBuilder.builder().persistence(persistence).run("--execution", "local",
          "--class-path", System.getProperty("java.class.path"), "--startup",
          startupFile.toString(), "--feedback", FEEDBACK_MODE);
    }
  }
}
