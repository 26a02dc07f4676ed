// Stand-in for the church API server (not the real one, which can't be had here): serves the
// gospel messages, their questions, the images that the messages name, and the nearby-church
// search, all from its own data files in stubs/server/data. Image URLs point back at this server.
// Start it by hand (README): mvn -q test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=churchapi.ChurchApiServer -Dexec.args=8080   (port 0 takes a free one)
package churchapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.Map;

public class ChurchApiServer {
    /** Churches farther than this from the posted point are not in reach. */
    static final double RADIUS_KM = 25;
    private static final double EARTH_RADIUS_KM = 6371;

    private final HttpServer server;
    private final Path data;

    public ChurchApiServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/messages", exchange -> send(exchange, 200, messages().toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/api/qa2", exchange -> send(exchange, 200, Files.readAllBytes(data.resolve("questions.json"))));
        server.createContext("/api/churches/nearbys", this::nearby);
        server.createContext("/images/", this::image);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonArray read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file))).getAsJsonArray();
    }

    /** The messages with their image file names turned into URLs of this server. */
    private JsonArray messages() throws IOException {
        JsonArray messages = read("messages.json");
        for (JsonElement message : messages) {
            JsonObject object = message.getAsJsonObject();
            for (String key : new String[]{"title_image", "detail_image"})
                object.addProperty(key, baseUrl() + "/images/" + object.get(key).getAsString());
        }
        return messages;
    }

    /** POST latitude and longitude (a form): the churches in reach with their distance in km, or 204. */
    private void nearby(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(form.get("latitude"));
            longitude = Double.parseDouble(form.get("longitude"));
        } catch (RuntimeException e) {
            send(exchange, 400, "latitude and longitude are required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray inReach = new JsonArray();
        for (JsonElement church : read("churches.json")) {
            JsonObject object = church.getAsJsonObject();
            double distance = distanceKm(latitude, longitude, object.get("latitude").getAsDouble(), object.get("longitude").getAsDouble());
            if (distance <= RADIUS_KM) {
                object.addProperty("distance", distance);
                inReach.add(object);
            }
        }
        if (inReach.isEmpty()) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            send(exchange, 200, inReach.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = data.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type"))
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ChurchApiServer server = new ChurchApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, Paths.get("stubs/server/data"));
        System.out.println("Church API stand-in at " + server.baseUrl());
    }
}
