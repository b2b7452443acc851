package oracle.pgx.jshell;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.pg.jshell.ArgumentHandler;
import oracle.pg.jshell.GraphServerTokenProvider;
import oracle.pg.rdbms.internal.onprem.GraphRealmClient;
import oracle.pg.rdbms.internal.onprem.GraphServerClient;
import oracle.pgx.api.Analyst;
import oracle.pgx.api.Pgx;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.api.admin.StartupLogging;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.common.util.SystemUtils;
import oracle.pgx.common.util.Versions;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;
import oracle.pgx.vfs.VirtualFile;
import oracle.pgx.vfs.VirtualFileManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility functions for the shell.
 */
public class Utils {

  private static final Logger LOG = LoggerFactory.getLogger(Utils.class);
  public static final String DATABASE_PASSWORD_ALIAS = "DatabasePassword";


  // text color definitions
  private static final String ESC = "\033";

  // foreground
  private static final String RED = "31";

  // foreground and background
  @SuppressWarnings("unused")
  private static final String BLACK = "0";

  // attributes
  private static final String BOLD = "1";
  /**
   * RESET and BLACK share the code 0. BOLD_COMMAND expands to ESC[0;1m, which clears earlier
   * attributes before switching bold on.
   */
  private static final String RESET = "0";

  // command definitions
  private static final String RED_COMMAND = ESC + "[" + RED + "m";
  private static final String BOLD_COMMAND = ESC + "[" + RESET + ";" + BOLD + "m";
  private static final String RESET_COMMAND = ESC + "[" + RESET + "m";


  /**
   * Resolved from the classpath through the virtual file system with an unauthenticated user
   * context.
   */
  static final String PRODUCT_VERSION_LOCATION = "classpath:/META-INF/product_version.properties";
  static final String DISTRIBUTION_PROPERTY_KEY = "distribution";
  static final String VERSION_PROPERTY_KEY = "version";
  static final String STARTUP_LOG_ITEMS_KEY = "startup_log_items";

  /**
   * Create a new {@link ServerInstance} on the basis of the supplied command-line arguments. The
   * server instance can either represent an embedded server if no base URL for a remote server was
   * specified, or a remote server.
   *
   * @param arguments the command-line arguments
   * @return the newly-created server instance
   * @throws ExecutionException if a checked exception occurs while creating the server instance
   * @throws InterruptedException if the thread is interrupted
   * @throws IOException if an I/O exception occurs while reading configuration data for an embedded
   *         server
   */
  public static ServerInstance createInstance(Arguments arguments)
      throws ExecutionException, InterruptedException, IOException {
    ArgumentHandler argumentHandler =
        new ArgumentHandler(arguments, AuthCertUtils.getSystemConsole(), new GraphServerTokenProvider());
    // This may prompt on the console for credentials. A null access token means the base URL was
    // empty.
    ClientConfig clientConfig = argumentHandler.buildClientConfig();

    String token = clientConfig.getAccessToken();
    ServerInstance instance;
    Cookie cookie = argumentHandler.getStickyCookie();
    if (token != null) {
      GraphServerClient client = new GraphServerClient(HttpClients.createDefault());
      // The sticky cookie from the token request is passed to the realm client along with the
      // token.
      RealmClient realmClient = new GraphRealmClient(client, clientConfig.getBaseUrl(), token, 1800, cookie);
      instance = Pgx.getInstance(clientConfig, realmClient);
    } else {
      instance = Pgx.getInstance(clientConfig);
    }
    // Only an embedded engine that is not yet running is started; a remote instance is returned as
    // is. The config file stream is closed once startEngine returns.
    if (instance.isEmbeddedInstance() && !instance.isEngineRunning()) {
      if (arguments.pgxConf != null) {
        try (InputStream is = new FileInputStream(arguments.pgxConf)) {
          instance.startEngine(is);
        }
      } else {
        instance.startEngine();
      }
    }
    return instance;
  }

  /**
   * Create a new Pgx session.
   * 
   * @param instance server instance
   * @param arguments command line arguments
   * @return the new session
   * @throws ExecutionException exception
   * @throws InterruptedException exception
   */
  public static PgxSession createSession(ServerInstance instance, Arguments arguments)
      throws ExecutionException, InterruptedException {
    // Both timeouts are interpreted as seconds.
    PgxSession session = instance.createSession("pgxShell", arguments.idleTimeoutSecs,
        arguments.taskTimeoutSecs, TimeUnit.SECONDS);

    final String secretStore = arguments.secretStore;
    if (secretStore != null) {
      try {
        // Prompts for the secret store password on the system console. Checked failures are
        // rethrown as ExecutionException.
        char[] password = AuthCertUtils.checkJksKeystorePassword(secretStore,
            AuthCertUtils.getSystemConsole(), true);
        session.registerKeystore(secretStore, password);
      } catch (IOException | KeyStoreException | NoSuchAlgorithmException
          | CertificateException e) {
        throw new ExecutionException("cannot open secret store", e);
      }
    }

    // Closes the session when the JVM exits. Each call registers another hook.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      if (session != null) {
        session.close();
      }
    }));
    return session;
  }

  /**
   * Create a new Analyst.
   * 
   * @param session pgx session
   * @return Analyst of session
   */
  public static Analyst createAnalyst(PgxSession session) {
    return session.createAnalyst();
  }

  /**
   * Print a welcome text to the system console to highlight that the shell has been sucessfully
   * started and is ready to use.
   * 
   * @param instance server instance
   */
  public static void printVersionBanner(ServerInstance instance) {
    // If the properties file is missing or unreadable, these lookups return null and the banner
    // prints "null Shell null".
    Properties properties = getProductVersion();
    String productDistribution = properties.getProperty(DISTRIBUTION_PROPERTY_KEY);
    String productVersion = properties.getProperty(VERSION_PROPERTY_KEY);
    String startupItems = properties.getProperty(STARTUP_LOG_ITEMS_KEY);

    System.out.println(red(productDistribution + " Shell ") + productVersion);

    // Server version info is shown only with an instance and a non-blank startup_log_items entry.
    // A failure there is logged, not thrown.
    if (instance != null && StringUtils.isNotBlank(startupItems)) {
      String shellVersion = Versions.getVersionOf(Shell.class);

      try {
        String versionInfo =
            StartupLogging.createVersionInfoString(Utils::red, shellVersion, instance);
        System.out.println(versionInfo);
      } catch (Exception e) {
        LOG.warn("Could not retrieve version info from server", e);
      }
    }

  }

  /**
   * Never throws on I/O failure; it returns an empty Properties instead.
   */
  static Properties getProductVersion() {
    Properties properties = new Properties();

    try {
      VirtualFile virtualFile = VirtualFileManagerFactory.getInstance()
          .resolve(PRODUCT_VERSION_LOCATION, UserContext.UNAUTHENTICATED_USER_CONTEXT);
      readPropertiesFromFile(virtualFile, properties);
    } catch (IOException e) {
      // do nothing
    }
    return properties;
  }

  private static void readPropertiesFromFile(VirtualFile virtualFile, Properties properties)
      throws IOException {
    // A missing file leaves the properties untouched.
    if (virtualFile.exists()) {
      try (InputStream inputStream = virtualFile.getInputStream()) {
        properties.load(inputStream);
      }
    }
  }

  /**
   * Print short text to the system console about how to get further help about the shell.
   */
  public static void printHelpInfo() {
    System.out.println("For an introduction type: " + bold("/help intro"));
  }

  /**
   * Print a text to the system console that informs about the variables that the shell defines.
   */
  public static void printAvailableVariables() {
    String instance = bold("instance");
    String session = bold("session");
    String analyst = bold("analyst");

    System.out.println("Variables " + instance + ", " + session + ", and " + analyst
        + " ready to use.");
  }

  /**
   * Highlight the supplied text by decorating it with an ANSI color for red
   * 
   * @param text text to color red
   * @return decorated text
   */
  public static String red(String text) {
    // Windows gets plain text, without ANSI escape codes.
    if (SystemUtils.IS_OS_WINDOWS) {
      return text;
    } else {
      return RED_COMMAND + text + RESET_COMMAND;
    }
  }

  /**
   * Highlight the supplied text by decorating it with the ANSI attribute for bold
   * 
   * @param text text to highlight in bold
   * @return decorated text
   */
  public static String bold(String text) {
    // Same Windows rule as red.
    if (SystemUtils.IS_OS_WINDOWS) {
      return text;
    } else {
      return BOLD_COMMAND + text + RESET_COMMAND;
    }
  }

  /**
   * Split the supplied arguments into token based on their whitespaces.
   * 
   * @param args arguments to split
   * @return tokenized arguments
   */
  public static String[] splitArgs(String args) {
    final String[] argsArray;
    // Needed because "".split returns one empty token, not an empty array. Runs of whitespace act
    // as one separator, so "a  b" gives [a, b], but leading whitespace adds an empty first token:
    // " a" gives ["", a]. A null argument throws NullPointerException.
    if (args.length() == 0) {
      argsArray = new String[0];
    } else {
      argsArray = args.split("\\s+");
    }
    return argsArray;
  }


}
