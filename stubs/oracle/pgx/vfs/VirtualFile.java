// Stand-in for the graph engine's virtual file: a URL, null where nothing is there.
package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class VirtualFile {
  private final URL url;

  VirtualFile(URL url) {
    this.url = url;
  }

  public boolean exists() {
    return url != null;
  }

  public InputStream getInputStream() throws IOException {
    return url.openStream();
  }
}
