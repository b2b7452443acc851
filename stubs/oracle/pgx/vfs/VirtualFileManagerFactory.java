// Stand-in for the graph engine's virtual file system: resolves classpath: paths only.
package oracle.pgx.vfs;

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
    // This stub throws for any other path; the engine's file system also reads local files.
    if (!path.startsWith(CLASSPATH)) {
      throw new IOException("the stand-in resolves only classpath: paths, not " + path);
    }
    return new VirtualFile(getClass().getClassLoader().getResource(path.substring(CLASSPATH.length())));
  }
}
