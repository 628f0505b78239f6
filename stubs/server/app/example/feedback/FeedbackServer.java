// Stand-in for the maker's feedback server, https://feedback.app.example/feedback_wol_api.php, which can't be had
// (see README). It takes FeedbackActivity's POST form and answers "1" when useraddr, comments, versioncode and
// versionname are all there and not empty, keeping what it received, and "-1" when one is missing.
// It serves HTTPS with the JVM's default SSLContext, whose key store (javax.net.ssl.keyStore) holds the
// certificate for feedback.app.example that android-build.sh makes.
package app.example.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class FeedbackServer {
    private static final String[] REQUIRED = {"useraddr", "comments", "versioncode", "versionname"};

    private final HttpsServer server;
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    public FeedbackServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/feedback_wol_api.php", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        boolean complete = true;
        for (String key : REQUIRED) {
            complete &= form.get(key) != null && !form.get(key).isEmpty();
        }
        if (complete) {
            received.add(form);
            System.out.println("feedback: " + form);
        }
        byte[] answer = (complete ? "1" : "-1").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(answer);
        }
    }

    public static void main(String[] args) throws Exception {
        new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("feedback server listening on " + InetAddress.getLoopbackAddress());
    }
}
