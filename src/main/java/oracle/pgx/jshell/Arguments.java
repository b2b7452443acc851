/*
 * Holds the shell's command-line options, which JCommander fills in from the flag named on each
 * field. A flag that is not given keeps its Java default: null for strings, zero for numbers,
 * false for cctrace, and async_polling for the interaction mode.
 */
package oracle.pgx.jshell;

import com.beust.jcommander.Parameter;

/**
 * Command-line options of the shell.
 */
public class Arguments {

  @Parameter(names = "--base_url")
  public String baseUrl;

  @Parameter(names = "--username")
  public String username;

  @Parameter(names = "--keystore")
  public String keystore;

  @Parameter(names = "--truststore")
  public String truststore;

  /**
   * Path of a ticket file; the tests write a file and pass its path here.
   */
  @Parameter(names = "--kerberos_ticket")
  public String kerberosTicket;

  @Parameter(names = "--pgx_conf")
  public String pgxConf;

  @Parameter(names = "--secret_store")
  public String secretStore;

  @Parameter(names = "--idle_timeout")
  public long idleTimeoutSecs;

  @Parameter(names = "--task_timeout")
  public long taskTimeoutSecs;

  @Parameter(names = "--prefetch_size")
  public int prefetchSize;

  @Parameter(names = "--upload_batch_size")
  public int uploadBatchSize;

  @Parameter(names = "--remote_future_timeout")
  public int remoteFutureTimeoutMillis;

  @Parameter(names = "--remote_future_pending_retry_interval")
  public int pendingRetryIntervalMillis;

  @Parameter(names = "--cctrace")
  public boolean cctrace;

  @Parameter(names = "--max_client_http_connections")
  public int maxConnections;

  /**
   * When the client config is built, "blocking" gives InteractionMode.BLOCKING and an unknown
   * value throws IllegalArgumentException, as ArgumentHandlerTest expects.
   */
  @Parameter(names = "--client_server_interaction_mode")
  public String interactionMode = "async_polling";
}
