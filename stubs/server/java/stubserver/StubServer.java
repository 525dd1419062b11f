/*
 * Stand-in for the app's HTTP server, which can't be had here: a small working replacement that
 * answers every servlet the app calls (pcservice.login.LoginService, RetrofitApiManager), computing
 * its answers from the data folder beside it (stubs/server/data) and from what was posted.
 * Sign-in is a plain stand-in that keeps its users in memory; the licence call always refuses.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class StubServer {

    /** One servlet: the posted form in, the reply out. */
    public interface Servlet {
        Reply handle(Map<String, String> form) throws IOException;
    }

    /** A reply's bytes and content type. */
    public static class Reply {
        final byte[] body;
        final String type;

        Reply(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Servlet> mServlets = new HashMap<>();
    final File mDataDir;
    final File mLogDir;
    final String mBaseUrl;

    private StubServer(int port, File dataDir, File logDir) throws IOException {
        mDataDir = dataDir;
        mLogDir = logDir;
        mBaseUrl = "http://127.0.0.1:" + port + "/";
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        StoreServlets.register(this);
        AccountServlets.register(this);
        UpdateServlets.register(this);
    }

    /** Starts a server on 127.0.0.1:port serving the data folder and appending its logs in logDir. */
    public static StubServer start(int port, File dataDir, File logDir) throws IOException {
        logDir.mkdirs();
        StubServer server = new StubServer(port, dataDir, logDir);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    void add(String name, Servlet servlet) {
        mServlets.put(name, servlet);
    }

    /** The URL under which a file of the data folder is served. */
    String fileUrl(String relativePath) {
        return mBaseUrl + "files/" + relativePath;
    }

    /** Appends one line to a log file of logDir. */
    synchronized void appendLog(String fileName, String line) throws IOException {
        Files.write(new File(mLogDir, fileName).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static Reply text(String text) {
        return new Reply(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** JSON of the object, Base64-encoded, as the app's Base64Util callers expect. */
    static Reply base64Json(Object value) {
        String json = new Gson().toJson(value);
        return text(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    static Reply bytes(byte[] body) {
        return new Reply(body, "application/octet-stream");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Reply reply;
            if (path.startsWith("files/")) {
                File file = new File(mDataDir, path.substring("files/".length())).getCanonicalFile();
                reply = file.isFile() && file.getPath().startsWith(mDataDir.getCanonicalPath() + File.separator)
                        ? bytes(Files.readAllBytes(file.toPath())) : null;
            } else {
                Servlet servlet = mServlets.get(path);
                reply = servlet == null ? null : servlet.handle(form(exchange));
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(200, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The query string and the url-encoded body, as one map. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Runs the server on the port given, or 8765, until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, new File("stubs/server/data"), new File("target/server-logs"));
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }
}
