// Stand-in for the app's own backend (LIBERTY_API_ENDPOINT) and for the short-link service that
// TripShareFragment posts to: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver), in
// the JVM, not the real services. It answers
//   GET  /profiles/<id>/mapavatar  a PNG map avatar drawn for that profile id (a disc in a colour
//                                  taken from the id, white ring and centre);
//   POST /v1/shortLinks            body {"longDynamicLink": <url>, ...}: stores the long link under a
//                                  new short code and answers {"shortLink": <base>/l/<code>};
//   GET  /l/<code>                 302 redirect to the long link stored under that code.
// Anything else: 404.
package com.velvalia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** The fixed port that remote_config_defaults.xml names. */
    public static final int PORT = 47811;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;

    private static final Pattern AVATAR = Pattern.compile("/profiles/([^/]+)/mapavatar");
    private static final Pattern SHORT_LINK = Pattern.compile("/l/([A-Za-z0-9]+)");
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final Map<String, String> links = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    private BackendServer() {
    }

    /**
     * Starts the server once per JVM and returns its base URL. If the port is already taken, another
     * JVM's BackendServer is taken to be serving it and its URL is returned.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            System.setProperty("java.awt.headless", "true");
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException e) {
                return BASE_URL;
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange);
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return BASE_URL;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Matcher avatar = AVATAR.matcher(path);
        Matcher shortLink = SHORT_LINK.matcher(path);
        if ("GET".equals(method) && avatar.matches()) {
            send(exchange, 200, "image/png", avatar(avatar.group(1)));
        } else if ("POST".equals(method) && "/v1/shortLinks".equals(path)) {
            shorten(exchange);
        } else if ("GET".equals(method) && shortLink.matches() && links.containsKey(shortLink.group(1))) {
            exchange.getResponseHeaders().set("Location", links.get(shortLink.group(1)));
            send(exchange, 302, "text/plain", new byte[0]);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void shorten(HttpExchange exchange) throws IOException {
        String longLink = null;
        try {
            JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (body.isJsonObject() && body.getAsJsonObject().has("longDynamicLink")) {
                longLink = body.getAsJsonObject().get("longDynamicLink").getAsString();
            }
        } catch (RuntimeException e) {
            // not JSON: answered as a bad request below
        }
        JsonObject answer = new JsonObject();
        if (longLink == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "longDynamicLink is missing");
            answer.add("error", error);
            send(exchange, 400, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code;
        do {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = builder.toString();
        } while (links.putIfAbsent(code, longLink) != null);
        answer.addProperty("shortLink", BASE_URL + "/l/" + code);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A 96 px round avatar whose colour depends on the profile id. */
    private static byte[] avatar(String profileId) throws IOException {
        int size = 96;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((profileId.hashCode() & 0xFFFF) / 65536f, 0.7f, 0.85f));
        g.fillOval(4, 4, size - 8, size - 8);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        g.drawOval(4, 4, size - 8, size - 8);
        g.fillOval(size / 2 - 12, size / 2 - 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }
}
