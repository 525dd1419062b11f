/*
 * Starts the StubServer in this JVM, on the port taken from the REGIST_SERVER_URL_FRONT URL in the
 * app's PortConfig.properties, serving files from stubs/server/data. The synchronized null check
 * means repeated calls from test set-ups all get the server the first call started. Other tests
 * read the server's logs from LOG_DIR.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/** Starts the stand-in server once, in-process, on the port that PortConfig.properties names. */
public final class TestServer {

    public static final File LOG_DIR = new File("target/server-logs");

    private static StubServer sServer;

    public static synchronized StubServer start() throws IOException {
        if (sServer == null) {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/PortConfig.properties")) {
                config.load(in);
            }
            // Only the port of the configured URL is used; the server listens on it so that the
            // app's own base URL reaches it.
            int port = URI.create(config.getProperty("REGIST_SERVER_URL_FRONT")).getPort();
            sServer = StubServer.start(port, new File("stubs/server/data"), LOG_DIR);
        }
        return sServer;
    }
}
