// Stand-in for the graph engine's keystore helpers, on the JDK's KeyStore.
package oracle.pgx.common.util;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class AuthCertUtils {
  private AuthCertUtils() {
  }

  /** The system console, or null where there is none. */
  public static AuthConsole getSystemConsole() {
    Console console = System.console();
    return console == null ? null : new AuthConsole() {
      public void printf(String format, Object... args) {
        console.printf(format, args).flush();
      }

      public String readText() {
        return console.readLine();
      }

      public char[] readRedacted() {
        return console.readPassword();
      }
    };
  }

  /** Prompts for the keystore's password and returns it once the keystore opens with it. */
  public static char[] checkJksKeystorePassword(String keystore, AuthConsole console,
      boolean prompt) throws IOException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    console.printf("password for keystore %s: ", keystore);
    char[] password = console.readRedacted();
    KeyStore.getInstance(new File(keystore), password);
    return password;
  }

  /** The password stored under the alias as a secret key, as keytool -importpass stores it. */
  public static String getPasswordFromKeystore(String keystore, char[] password, String alias)
      throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    try {
      KeyStore.Entry entry = KeyStore.getInstance(new File(keystore), password).getEntry(alias,
          new KeyStore.PasswordProtection(password));
      return entry == null ? null
          : new String(((KeyStore.SecretKeyEntry) entry).getSecretKey().getEncoded(), "UTF-8");
    } catch (GeneralSecurityException e) {
      throw new KeyStoreException(e);
    }
  }
}
