/*
 * Stand-in for the shop server that MainActivity posts to, which can't be had here: a small HTTP
 * server on this machine. A POST on any path is answered with the JSON array read from the
 * catalog file; a GET with the file of that name from the catalog's folder (404 when there is
 * none). The app reaches it through the JVM's http.proxyHost and http.proxyPort settings.
 * Run: java stubs/server/shop/ShopServer.java 8089 stubs/server/shop/catalog.json
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopServer {
    /** The bodies of the POSTs received, in order. */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final Path catalog;

    public ShopServer(int port, Path catalog) throws IOException {
        this.catalog = catalog;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = null;
        String type = "application/json";
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            posts.add(body);
            System.out.println("shop: POST " + body);
            answer = Files.readAllBytes(catalog);
        } else {
            Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
            Path file = name == null ? null : catalog.toAbsolutePath().getParent().resolve(name);
            if (file != null && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
                type = Files.probeContentType(file);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new ShopServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("shop: listening on 127.0.0.1:" + args[0] + " with " + args[1]);
    }
}
