// Stand-in for the app maker's remote settings server, which can't be had. Its own program, not
// compiled into the app: for a GET with ?i=<app id> it answers 200 with the text of the file named
// <app id> in its folder, and 404 for an id it has no file for. It listens on this machine only.
// Start: java stubs/server/settings/SettingsServer.java <port> <folder>
package settings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {

    public static HttpServer start(int port, Path folder) throws IOException {
        final Path dir = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String id = "";
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("i=")) {
                    id = pair.substring(2);
                }
            }
            Path file = dir.resolve(id).normalize();
            int status = 404;
            byte[] body = ("no settings for " + id).getBytes(StandardCharsets.UTF_8);
            if (!id.isEmpty() && dir.equals(file.getParent()) && Files.isRegularFile(file)) {
                status = 200;
                body = Files.readAllBytes(file);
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
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("settings server on http://localhost:" + args[0] + "/, serving " + args[1]);
    }
}
