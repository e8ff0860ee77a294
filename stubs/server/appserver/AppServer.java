// Stand-in for the app's server, which is outside this project: a small working replacement on the
// JDK's HTTP server. The app posts form fields (type, id, api_key, ...) to one url and reads
// {"error": 0 or 1, "result": ...}. Users are kept in memory; get_offers and get_faq answer from
// offers.json and faq.json beside this file, each PNG file name in them sent as the file's Base64.
// Start by hand from the project's root: java stubs/server/appserver/AppServer.java 8080
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern PNG_NAME = Pattern.compile("\"([\\w-]+\\.png)\"");

    private final Path dataDir;
    private final HttpServer server;
    /** Registered users: id to {mobile, api_key}. */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    /** The form of each request answered, earn_start's among them, in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public AppServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pelralio/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a mobile number, or finds it registered; answers {id, api_key}. */
    public synchronized String[] register(String mobile) {
        for (Map.Entry<String, String[]> user : users.entrySet()) {
            if (user.getValue()[0].equals(mobile)) {
                return new String[]{user.getKey(), user.getValue()[1]};
            }
        }
        String id = String.valueOf(users.size() + 1);
        String apiKey = UUID.randomUUID().toString();
        users.put(id, new String[]{mobile, apiKey});
        return new String[]{id, apiKey};
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        try {
            answer = "{\"error\":0,\"result\":" + answer(form) + "}";
        } catch (IllegalArgumentException e) {
            answer = "{\"error\":1,\"result\":" + quote(e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        requests.add(form);
    }

    private String answer(Map<String, String> form) throws IOException {
        String type = form.getOrDefault("type", "");
        if (type.equals("verify_mobile")) {
            String referdId = form.getOrDefault("referd_id", "");
            synchronized (this) {
                if (!referdId.isEmpty() && !users.containsKey(referdId)) {
                    throw new IllegalArgumentException("Referral id " + referdId + " is not a registered user");
                }
                String[] user = register(form.getOrDefault("mobile", ""));
                return "{\"id\":" + quote(user[0]) + ",\"api_key\":" + quote(user[1]) + "}";
            }
        }
        String[] user;
        synchronized (this) {
            user = users.get(form.get("id"));
        }
        if (user == null || !user[1].equals(form.get("api_key"))) {
            throw new IllegalArgumentException("Unknown user");
        }
        switch (type) {
            case "get_faq":
                return read("faq.json");
            case "get_offers":
                Matcher png = PNG_NAME.matcher(read("offers.json"));
                StringBuffer offers = new StringBuffer();
                while (png.find()) {
                    byte[] image = Files.readAllBytes(dataDir.resolve(png.group(1)));
                    png.appendReplacement(offers, quote(Base64.getEncoder().encodeToString(image)));
                }
                return png.appendTail(offers).toString();
            case "earn_start":
                return quote("Started offer " + form.get("offer_id") + " (" + form.get("cat") + ")");
            default:
                throw new IllegalArgumentException("Unknown type " + type);
        }
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get("stubs/server/appserver"));
        System.out.println("Serving the app's API at " + server.url());
    }
}
