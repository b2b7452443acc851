/*
 * Turns parsed shell arguments into a ClientConfig and, when a base URL is set, gets an access
 * token for it. buildClientConfig calls getToken, which tries these sources in order: a given
 * username with a password, a given Kerberos ticket, the default Kerberos ticket cache, and
 * finally prompts for both username and password. Each token request that succeeds also stores its
 * response cookie in stickyCookie, so getStickyCookie returns a useful value only after
 * buildClientConfig has run. The password comes from a keystore when one is given, otherwise from
 * a console prompt.
 */
package oracle.pg.jshell;

import com.sun.security.auth.module.UnixSystem;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutionException;

import oracle.pg.rdbms.internal.onprem.TokenResponse;
import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.common.util.AuthConsole;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.StringUtils;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.ClientConfigBuilder;
import oracle.pgx.config.InteractionMode;
import oracle.pgx.jshell.Arguments;
import oracle.pgx.jshell.Utils;

import org.apache.http.cookie.Cookie;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles supplied command-line arguments.
 *
 */
public final class ArgumentHandler {

  private static final Logger LOG = LoggerFactory.getLogger(ArgumentHandler.class);

  private final Arguments arguments;
  private final AuthConsole console;

  private final TokenProvider tokenProvider;

  /**
   * Set as a side effect of getToken; it stays null when no base URL was given.
   */
  private Cookie stickyCookie;

  public ArgumentHandler(Arguments arguments, AuthConsole console, TokenProvider tokenProvider) {
    this.arguments = arguments;
    this.console = console;
    this.tokenProvider = tokenProvider;
  }

  public ClientConfig buildClientConfig() throws IOException, ExecutionException {
    // Sets a JVM-wide system property, so the trust store applies to every TLS connection in the
    // process, not just this client.
    if (StringUtils.isNotEmpty(arguments.truststore)) {
      System.setProperty("javax.net.ssl.trustStore", arguments.truststore);
    }
    // The interaction mode is upper-cased before valueOf, so lowercase input matches the constant
    // name, while an unknown name throws IllegalArgumentException; getToken runs last and may
    // prompt on the console.
    ClientConfigBuilder builder =
        ClientConfigBuilder.forBaseUrl(arguments.baseUrl).setPrefetchSize(arguments.prefetchSize)
            .setUploadBatchSize(arguments.uploadBatchSize)
            .setRemoteFutureTimeout(arguments.remoteFutureTimeoutMillis)
            .setRemoteFuturePendingRetryInterval(arguments.pendingRetryIntervalMillis)
            .setEnableCctrace(arguments.cctrace)
            .setMaxClientHttpConnections(arguments.maxConnections)
            .setClientServerInteractionMode(
                InteractionMode.valueOf(arguments.interactionMode.toUpperCase()))
            .setAccessToken(getToken());
    return builder.build();
  }

  public Cookie getStickyCookie() {
    return this.stickyCookie;
  }

  private String getToken() throws IOException, ExecutionException {
    // Returning null lets the caller in Utils build the instance without a realm client.
    if (StringUtils.isEmpty(arguments.baseUrl)) {
      return null;
    }

    // An explicit username takes priority over both Kerberos options.
    if (StringUtils.isNotEmpty(arguments.username)) {
      console.printf("\n");
      TokenResponse response =
          tokenProvider.getToken(arguments.baseUrl, arguments.username, getPassword());
      stickyCookie = response.getCookie();
      return response.getToken();
    }

    if (StringUtils.isNotEmpty(arguments.kerberosTicket)) {
      TokenResponse response = generateTokenUsingKerberos();
      stickyCookie = response.getCookie();
      return response.getToken();
    }

    // try default kerberos ticket
    try {
      // Only Linux yields a default path, and any exception from this request is swallowed so that
      // authentication falls through to the interactive prompts.
      String kerberosDefaultTicket = getDefaultTicketPath();
      if (kerberosDefaultTicket != null) {
        console.printf("attempting authentication using default Kerberos ticket detected at "
            + kerberosDefaultTicket + "\n");
        TokenResponse response = tokenProvider.getToken(arguments.baseUrl, kerberosDefaultTicket);
        stickyCookie = response.getCookie();
        return response.getToken();
      }
    } catch (Exception e) {
      console.printf("could not authenticate using default Kerberos ticket");
    }

    // Last resort: both the username and the password are prompted for.
    console.printf("\n");
    TokenResponse response = tokenProvider.getToken(arguments.baseUrl, promptUsername(), getPassword());
    stickyCookie = response.getCookie();
    return response.getToken();
  }

  private char[] getPassword() throws ExecutionException, IOException {
    // With a keystore, the password is the entry stored under DATABASE_PASSWORD_ALIAS; otherwise
    // the user is prompted.
    return StringUtils.isNotEmpty(arguments.keystore) ? getPasswordFromKeystore(arguments.keystore)
        : promptPassword();
  }

  private String getDefaultTicketPath() {
    // os.name must equal "Linux" exactly; KRB5CCNAME wins if set, otherwise the path is built from
    // the uid, e.g. uid 1000 gives /tmp/krb5cc_1000. The file's existence is not checked here.
    if ("Linux".equals(System.getProperty("os.name"))) {
      String envPath = System.getenv("KRB5CCNAME");
      if (envPath != null) {
        return envPath;
      } else {
        String uid = Long.toString(new UnixSystem().getUid());
        return "/tmp/krb5cc_" + uid;
      }
    }
    return null;
  }

  private char[] getPasswordFromKeystore(String keystore) throws ExecutionException, IOException {
    char[] keystorePassword = getKeyStorePassword(keystore);
    try {
      String password = AuthCertUtils.getPasswordFromKeystore(keystore, keystorePassword,
          Utils.DATABASE_PASSWORD_ALIAS);
      // A keystore without an entry for the alias yields null rather than an exception.
      return password == null ? null : password.toCharArray();
    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException e) {
      // Keystore format and algorithm errors are logged, echoed to the console, and rethrown as
      // ExecutionException.
      LOG.error(e.getMessage());
      String message = "error reading password from keystore " + arguments.keystore;
      console.printf("%s\n", message);
      throw new ExecutionException(message, e);
    }
  }

  private TokenResponse generateTokenUsingKerberos() throws IOException, ExecutionException {
    return tokenProvider.getToken(arguments.baseUrl, arguments.kerberosTicket);
  }

  private char[] getKeyStorePassword(String keystore) throws ExecutionException {
    try {
      // Any failure to open the keystore becomes an unchecked IllegalArgumentException rather than
      // an ExecutionException.
      return AuthCertUtils.checkJksKeystorePassword(keystore, this.console, true);
    } catch (Exception e) {
      throw new IllegalArgumentException("cannot open keystore " + keystore, e);
    }
  }

  private String promptUsername() throws ExecutionException {
    return new String(promptValue("username", false));
  }

  private char[] promptPassword() throws ExecutionException {
    return promptValue("password", true);
  }

  private char[] promptValue(String value, boolean readAsSecret) throws ExecutionException {
    try {
      // This IllegalStateException escapes unwrapped, because only UnsupportedOperationException
      // is caught below.
      if (console == null) {
        throw new IllegalStateException(ErrorMessages.getMessage("NO_CONSOLE_AVAILABLE"));
      }

      console.printf("%s: ", value);
      // Secrets are read without echo; other values are read as plain text.
      return readAsSecret ? console.readRedacted() : console.readText().toCharArray();
    } catch (UnsupportedOperationException e) {
      LOG.error(e.getMessage());
      String message = "error reading " + value;
      console.printf("%s\n", message);
      throw new ExecutionException(message, e);
    }
  }
}
