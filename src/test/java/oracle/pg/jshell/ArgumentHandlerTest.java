/*
 * Tests ArgumentHandler against a StandInGraphServer on a loopback port, started once for the
 * class with the single user scott:tiger. signIn points the arguments at that server and feeds
 * scripted answers to a fake AuthConsole, which records every prompt in printed. It then requires
 * both an access token and a sticky cookie. The cases cover client settings without a server, a
 * typed password, a password kept in a keystore, a Kerberos ticket file, and the fallback from an
 * unreadable default ticket to prompts.
 */
package oracle.pg.jshell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import graphserver.StandInGraphServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import oracle.pgx.common.util.AuthConsole;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.ClientConfig.Field;
import oracle.pgx.config.InteractionMode;
import oracle.pgx.jshell.Arguments;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArgumentHandlerTest {
  private static HttpServer server;
  private final StringBuilder printed = new StringBuilder();
  private ArgumentHandler handler;

  @TempDir
  Path dir;

  @BeforeAll
  static void startServer() throws IOException {
    // Port 0 lets the system choose a free port; signIn reads the actual port back from the server
    // address.
    server = StandInGraphServer.start(0, "scott:tiger");
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  private ClientConfig signIn(Arguments arguments, String... answers) throws Exception {
    arguments.baseUrl = "http://localhost:" + server.getAddress().getPort();
    // Each console read takes the next answer; once the answers run out, the iterator throws
    // NoSuchElementException, so a test that prompts more often than it answers fails.
    Iterator<String> answer = List.of(answers).iterator();
    handler = new ArgumentHandler(arguments, new AuthConsole() {
      public void printf(String format, Object... args) {
        printed.append(String.format(format, args));
      }

      public String readText() {
        return answer.next();
      }

      public char[] readRedacted() {
        return answer.next().toCharArray();
      }
    }, new GraphServerTokenProvider());
    ClientConfig config = handler.buildClientConfig();
    assertNotNull(config.getAccessToken());
    assertNotNull(handler.getStickyCookie());
    return config;
  }

  @Test
  void clientSettingsAndTrustStoreWithoutServer() throws Exception {
    Arguments arguments = new Arguments();
    arguments.prefetchSize = 5;
    arguments.cctrace = true;
    arguments.interactionMode = "blocking";
    arguments.truststore = "trust.jks";
    // Without a base URL no sign-in happens, so the console and token provider can be null; the
    // truststore argument is expected to end up in the javax.net.ssl.trustStore system property.
    ClientConfig config = new ArgumentHandler(arguments, null, null).buildClientConfig();
    assertEquals(5, config.getValues().get(Field.PREFETCH_SIZE));
    assertEquals(true, config.getValues().get(Field.ENABLE_CCTRACE));
    assertEquals(InteractionMode.BLOCKING, config.getValues().get(Field.CLIENT_SERVER_INTERACTION_MODE));
    assertNull(config.getAccessToken());
    assertEquals("trust.jks", System.getProperty("javax.net.ssl.trustStore"));
    // An unknown interaction mode must be rejected when the config is built, not when the argument
    // is set.
    arguments.interactionMode = "nonsense";
    assertThrows(IllegalArgumentException.class,
        () -> new ArgumentHandler(arguments, null, null).buildClientConfig());
  }

  @Test
  void passwordPromptAndWrongPassword() throws Exception {
    Arguments arguments = new Arguments();
    arguments.username = "scott";
    // Only a user name is given, so the handler must prompt for the password, and "tiger" is the
    // answer.
    signIn(arguments, "tiger");
    assertTrue(printed.toString().contains("password: "));
    IOException wrong = assertThrows(IOException.class, () -> signIn(arguments, "lion"));
    assertTrue(wrong.getMessage().contains("invalid"));
  }

  @Test
  void passwordFromKeystore() throws Exception {
    Path keystore = dir.resolve("password.p12");
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    char[] storePassword = "store".toCharArray();
    // The password is stored as a PBE secret key under the alias DatabasePassword, the form that
    // getPasswordFromKeystore reads back as text.
    store.setEntry("DatabasePassword", new KeyStore.SecretKeyEntry(SecretKeyFactory
        .getInstance("PBE").generateSecret(new PBEKeySpec("tiger".toCharArray()))),
        new KeyStore.PasswordProtection(storePassword));
    try (OutputStream out = Files.newOutputStream(keystore)) {
      store.store(out, storePassword);
    }
    Arguments arguments = new Arguments();
    arguments.username = "scott";
    arguments.keystore = keystore.toString();
    // The only answer is the keystore's own password; the database password "tiger" then comes
    // from the keystore.
    signIn(arguments, "store");
    IllegalArgumentException wrong =
        assertThrows(IllegalArgumentException.class, () -> signIn(arguments, "wrong"));
    assertEquals("cannot open keystore " + keystore, wrong.getMessage());
  }

  @Test
  void kerberosTicketWithoutPrompt() throws Exception {
    Arguments arguments = new Arguments();
    arguments.kerberosTicket = Files.writeString(dir.resolve("ticket"), "scott").toString();
    signIn(arguments);
    assertEquals("", printed.toString());
  }

  @Test
  void unreadableDefaultTicketFallsBackToPrompt() throws Exception {
    // With no options, the handler is expected to try a default Kerberos ticket first. When that
    // fails, it prints a notice and then prompts for the user name and password.
    signIn(new Arguments(), "scott", "tiger");
    assertTrue(printed.toString().contains("could not authenticate using default Kerberos ticket"));
    assertTrue(printed.toString().contains("username: "));
  }
}
