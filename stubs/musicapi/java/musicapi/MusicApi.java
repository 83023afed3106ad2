/*
 * Stand-in for the music API at Data.URL, which can't be had here: a tiny HTTP server on this
 * machine. GET api/musik answers stubs/musicapi/songs.json with each ${URL} put as this server's
 * address; any other path answers the file of that name under stubs/musicapi/www, or 404.
 */
package musicapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class MusicApi {
    private static final Path ROOT = Paths.get("stubs/musicapi");

    /** Starts the server on a free port of 127.0.0.1 and returns its address, ending in "/". */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // Covers are asked for as Data.URL + "/assets/cover/...": the raw target keeps "//assets",
            // which getPath() would read as a host name, and the leading slashes are dropped.
            String path = exchange.getRequestURI().toString().replaceFirst("^/+", "");
            Path file = ROOT.resolve("www").resolve(path);
            byte[] body = null;
            if (path.equals("api/musik")) {
                String songs = new String(Files.readAllBytes(ROOT.resolve("songs.json")), StandardCharsets.UTF_8);
                body = songs.replace("${URL}", url).getBytes(StandardCharsets.UTF_8);
            } else if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return url;
    }
}
