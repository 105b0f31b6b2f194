// Stand-in for the app's content server, which can't be had here. It serves, on loopback, each
// document as the JSON file named by its number (files/1464.json for 1464) and the images that
// the documents point at (files/images). "{server}" in a document becomes this server's address.
// Start: java stubs/server/contentserver/ContentServer.java [port]
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

    /** The port that the app's JsonFetching.sServerUrl names. */
    public static final int PORT = 8765;

    /** Starts serving root on the port, or on a free one for port 0. */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String address = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            int status = 404;
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                status = 200;
                if (file.toString().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", address)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Paths.get("stubs/server/files"));
        System.out.println("Content stand-in serving stubs/server/files on http://localhost:" + port + "/");
    }
}
