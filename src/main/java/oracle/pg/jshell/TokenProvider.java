package oracle.pg.jshell;

import java.io.IOException;

import oracle.pg.rdbms.internal.onprem.TokenResponse;

/**
 * Obtains an access token from a graph server.
 */
public interface TokenProvider {

  TokenResponse getToken(String baseUrl, String username, char[] password) throws IOException;

  TokenResponse getToken(String baseUrl, String kerberosTicketPath) throws IOException;
}
