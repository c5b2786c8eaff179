// Stand-in for the AML server (Marble), not the real engine: java stubs/AmlServer.java [port] [api-key]
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

public class AmlServer {
    static String type(String json) {
        var m = Pattern.compile("\"type\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    public static void main(String[] args) throws Exception {
        var key = args.length > 1 ? args[1] : "test-key";
        var events = new ArrayList<String>();
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8089), 0);
        server.createContext("/", ex -> {
            var body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            var path = ex.getRequestURI().getPath();
            var post = ex.getRequestMethod().equals("POST");
            var status = key.equals(ex.getRequestHeaders().getFirst("X-API-KEY")) ? 404 : 401;
            var answer = "";
            if (status == 404 && post && path.startsWith("/ingestion")) {
                events.add(body);
                status = 201;
            } else if (status == 404 && post && path.startsWith("/decisions")) {
                var score = events.stream().filter(e -> type(e).equals(type(body))).count();
                answer = "{\"id\":\"" + UUID.randomUUID() + "\",\"outcome\":\"" + (score > 0 ? "review" : "approve") + "\",\"score\":" + score + "}";
                status = 200;
            }
            System.out.println(ex.getRequestMethod() + " " + path + " " + status + " " + body);
            ex.sendResponseHeaders(status, answer.isEmpty() ? -1 : answer.length());
            ex.getResponseBody().write(answer.getBytes());
            ex.close();
        });
        server.start();
    }
}
