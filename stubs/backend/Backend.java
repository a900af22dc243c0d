// Stand-in for the app's PHP backend (Location_Friends/Register.php and Login.php, which can't be had here):
// answers the same form fields with {"success":...} and keeps the registered users in memory; run it as the README says.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each POST under /Location_Friends/ is decoded as a URL-encoded form; a path ending in
 * /Register.php succeeds only for a username not yet stored, and any other path is a login that
 * succeeds only when the stored password matches, while a missing username or password always
 * gives false.
 */
public class Backend {
    static final Map<String, String> passwords = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Location_Friends/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            String username = form.get("username");
            String password = form.get("password");
            boolean success = username != null && password != null
                    && (exchange.getRequestURI().getPath().endsWith("/Register.php")
                    ? passwords.putIfAbsent(username, password) == null
                    : password.equals(passwords.get(username)));
            byte[] body = ("{\"success\":" + success + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }
}
