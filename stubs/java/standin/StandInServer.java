// Stand-in for the club's content server, its sports-data API, the video page, the image service and the push server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers for the servers the app talks to and that can't be reached here: the club's content
 * server (RSS/XML feeds, pages), its sports-data JSON API (json.php?method=...), the video watch
 * page VideoUrlTask reads, the image service LinksAdapter's thumbnails come from, and the push
 * server that mpns registers devices and topic tags with. One com.sun.net.httpserver server on
 * 127.0.0.1 (the app's URL settings, res/values/urls.xml, point at port 18080).
 *
 * Content comes from files under a content folder:
 * - a request without a query gives the file at its path, e.g. /feeds/news.xml -> feeds/news.xml;
 * - a request with a query gives the file named from its path and parameters: the folder of the
 *   path, and in it a file named by the query's parameters in request order, joined by '_'
 *   (parts are split at '&' and '?', empty parts dropped, no decoding), e.g.
 *   /sportsdata/json.php?method=roster&gameid=101 -> sportsdata/json.php/method=roster_gameid=101.
 *
 * Image service, under /thumb/: /thumb/{source URL}/{width} gives the source image (fetched from
 * its URL, so from this server's own content when it is on it) scaled to the width, as PNG.
 *
 * Push server, under /pns/rs/, each request refused (401) without an auth_token header; state in
 * memory:
 * - POST   gcm/register/{udid}/{app}/{regId}   registers the device;
 * - DELETE gcm/unregister/{udid}/{app}         unregisters it;
 * - GET    get/tags/{udid}/{app}               {"tags":[{"name":..,"selected":..}]}: the app's
 *   topics from pns/{app}/topics.txt (one a line), selected as the device last saved them;
 * - any    set/tags/{udid}/{app}?tags=a,b      saves the device's choice, answers as get/tags.
 */
public class StandInServer {

    public static final int PORT = 18080;

    private final Path folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** "udid/app" to registration id. */
    private final Map<String, String> registrations = Collections.synchronizedMap(new HashMap<String, String>());
    /** "udid/app" to the topic names the device chose. */
    private final Map<String, List<String>> choices = Collections.synchronizedMap(new HashMap<String, List<String>>());

    private StandInServer(int port, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::content);
        server.createContext("/pns/rs/", this::push);
        server.createContext("/thumb/", this::thumb);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port answering from the given content folder. */
    public static StandInServer start(int port, Path folder) throws IOException {
        return new StandInServer(port, folder);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Registered devices: "udid/app" to registration id. */
    public Map<String, String> getRegistrations() {
        synchronized (registrations) {
            return new HashMap<>(registrations);
        }
    }

    private void content(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String name = path.substring(1);
        if (query != null) {
            List<String> parts = new ArrayList<>();
            for (String part : query.split("[&?]")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            name = name + "/" + String.join("_", parts);
        }
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "text/plain", "not found: " + name);
            return;
        }
        byte[] content = Files.readAllBytes(file);
        reply(exchange, 200, type(file.getFileName().toString(), content), content);
    }

    private static String type(String name, byte[] content) {
        if (name.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".json") || (content.length > 0 && content[0] == '{')) {
            return "application/json; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }

    private void thumb(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.lastIndexOf('/');
        BufferedImage source;
        try {
            source = ImageIO.read(new URL(path.substring("/thumb/".length(), slash)));
        } catch (IOException e) {
            source = null;
        }
        if (source == null) {
            reply(exchange, 404, "text/plain", "no image at " + path);
            return;
        }
        int width = Integer.parseInt(path.substring(slash + 1));
        BufferedImage scaled = new BufferedImage(width, source.getHeight() * width / source.getWidth(), BufferedImage.TYPE_INT_ARGB);
        scaled.createGraphics().drawImage(source, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", png);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    private void push(HttpExchange exchange) throws IOException {
        if (exchange.getRequestHeaders().getFirst("auth_token") == null) {
            reply(exchange, 401, "text/plain", "auth_token missing");
            return;
        }
        String method = exchange.getRequestMethod();
        String[] p = exchange.getRequestURI().getPath().substring("/pns/rs/".length()).split("/");
        String op = p.length > 1 ? p[0] + "/" + p[1] : "";
        if (op.equals("gcm/register") && p.length == 5 && method.equals("POST")) {
            registrations.put(p[2] + "/" + p[3], p[4]);
            reply(exchange, 200, "application/json", "{\"registered\":true}");
        } else if (op.equals("gcm/unregister") && p.length == 4 && method.equals("DELETE")) {
            boolean known = registrations.remove(p[2] + "/" + p[3]) != null;
            reply(exchange, known ? 200 : 404, "application/json", "{\"registered\":false}");
        } else if ((op.equals("get/tags") || op.equals("set/tags")) && p.length == 4) {
            Path topics = folder.resolve("pns").resolve(p[3]).resolve("topics.txt").normalize();
            if (!topics.startsWith(folder) || !Files.isRegularFile(topics)) {
                reply(exchange, 404, "text/plain", "no topics for " + p[3]);
                return;
            }
            String device = p[2] + "/" + p[3];
            if (op.equals("set/tags")) {
                List<String> chosen = new ArrayList<>();
                String query = exchange.getRequestURI().getRawQuery();
                String tags = query != null && query.startsWith("tags=") ? query.substring(5) : "";
                for (String tag : tags.split(",")) {
                    if (!tag.isEmpty()) {
                        chosen.add(URLDecoder.decode(tag, "UTF-8"));
                    }
                }
                choices.put(device, chosen);
            }
            List<String> chosen = choices.get(device);
            StringBuilder json = new StringBuilder("{\"tags\":[");
            for (String line : Files.readAllLines(topics, StandardCharsets.UTF_8)) {
                String name = line.trim();
                if (name.isEmpty()) {
                    continue;
                }
                if (json.charAt(json.length() - 1) == '}') {
                    json.append(',');
                }
                json.append("{\"name\":\"").append(name.replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"selected\":").append(chosen != null && chosen.contains(name)).append('}');
            }
            reply(exchange, 200, "application/json", json.append("]}").toString());
        } else {
            reply(exchange, 404, "text/plain", "unknown push request");
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        System.err.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: StandInServer [content folder (default stubs/content)] [port (default 18080)]. */
    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(port, folder);
        System.err.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + folder.toAbsolutePath());
    }
}
