// Stand-in for the graph engine's virtual file system: resolves classpath: paths and local files.
package oracle.pgx.vfs;

import java.io.File;
import java.io.IOException;

import oracle.pgx.common.UserContext;

public final class VirtualFileManagerFactory {
  private static final VirtualFileManagerFactory INSTANCE = new VirtualFileManagerFactory();
  private static final String CLASSPATH = "classpath:/";

  private VirtualFileManagerFactory() {
  }

  public static VirtualFileManagerFactory getInstance() {
    return INSTANCE;
  }

  public VirtualFile resolve(String path, UserContext userContext) throws IOException {
    if (path.startsWith(CLASSPATH)) {
      return new VirtualFile(getClass().getClassLoader().getResource(path.substring(CLASSPATH.length())));
    }
    File file = new File(path);
    return new VirtualFile(file.exists() ? file.toURI().toURL() : null);
  }
}
