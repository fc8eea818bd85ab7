/*
 * Stand-in for the web editor server that the PublishToWeb plug-in uploads models to. That server
 * is outside this program; this small one only receives the uploads so the plug-in can be run and
 * tested here.
 *
 * Start: java -cp <classes> stubs.webeditor.WebEditorServer <port> [<folder>]
 * Listens on the loopback interface. Every HTTP POST body is stored as a new file in the folder
 * (default: a new temporary folder); the answer names the stored file and its byte count.
 */
package stubs.webeditor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebEditorServer {

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: WebEditorServer <port> [<folder>]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path folder = args.length > 1 ? Files.createDirectories(Paths.get(args[1]))
                : Files.createTempDirectory("webeditor-uploads");
        HttpServer server = start(port, folder);
        System.out.println("Web editor stand-in on http://localhost:" + server.getAddress().getPort()
                + "/ storing uploads in " + folder);
    }

    /**
     * Starts the server on the loopback interface (port 0 = any free port).
     */
    public static HttpServer start(int port, final Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "only POST uploads are accepted");
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Path stored = Files.createTempFile(folder, "upload-", ".bin");
            Files.write(stored, body);
            System.out.println("stored " + stored + " (" + body.length + " bytes)");
            answer(exchange, 200, "stored " + stored.getFileName() + " (" + body.length + " bytes)");
        } catch (IOException | RuntimeException e) {
            answer(exchange, 500, "cannot store the upload: " + e.getMessage());
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
