package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the picture storage host (the Qiniu SDK's upload host), which can't be had: it takes the SDK's form
 * upload (a multipart POST to its root with the fields token, key, x:... and the part "file"), keeps the file in
 * memory, answers its fields (id, key, hash, fsize, path: the kept file's address, base_url: empty, the address being
 * whole; width and height of a picture) and serves the kept file at GET /files/KEY. Its upload tokens have the
 * SDK's form (access key:sign:base64 put policy with scope and deadline); it checks no signature.
 */
final class Storage {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger count = new AtomicInteger();

    /** An upload token of the form the SDK parses, for the bucket "wedqq", an hour long. */
    static String token() {
        String policy = "{\"scope\":\"wedqq\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return "wedqq:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers an upload or a kept file's fetch, and says whether it did (else the request is the API's). */
    boolean handle(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        if (method.equals("GET") && path.startsWith("files/") && files.containsKey(path.substring(6))) {
            byte[] file = files.get(path.substring(6));
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            System.out.println("GET /" + path + " -> storage (" + file.length + " bytes)");
            send(exchange, 200, file);
            return true;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!method.equals("POST") || !path.isEmpty() || !type.toLowerCase().contains("multipart/")) return false;
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = parts(body, type.substring(type.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0], fields);
        JsonObject answer = new JsonObject();
        String[] token = String.valueOf(fields.get("token")).split(":");
        if (file == null || token.length != 3 || !new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8).contains("\"scope\"")) {
            answer.addProperty("error", file == null ? "file not specified" : "bad token");
            return answer(exchange, 401, answer);
        }
        String hash = sha1(file);
        String key = fields.containsKey("key") ? fields.get("key") : hash;
        files.put(key, file);
        answer.addProperty("id", String.valueOf(count.incrementAndGet()));
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        answer.addProperty("fsize", file.length);
        answer.addProperty("path", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + key);
        answer.addProperty("base_url", "");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        if (image != null) {
            answer.addProperty("width", image.getWidth());
            answer.addProperty("height", image.getHeight());
        }
        System.out.println("POST / -> storage " + key + " (" + file.length + " bytes)");
        return answer(exchange, 200, answer);
    }

    /** A picture that holds the address of a kept picture (its /files/KEY) takes its width and height, as text, as a post's images hold them; none when no picture is kept there. */
    void measure(String address, JsonObject picture) {
        byte[] file = address.contains("/files/") ? files.get(address.substring(address.indexOf("/files/") + 7)) : null;
        try {
            BufferedImage image = file != null ? ImageIO.read(new ByteArrayInputStream(file)) : null;
            if (image == null) return;
            picture.addProperty("width", String.valueOf(image.getWidth()));
            picture.addProperty("height", String.valueOf(image.getHeight()));
        } catch (IOException e) {
            // not a picture: no width or height
        }
    }

    /** The text fields of a multipart body into fields, and the bytes of its part "file" (null when none). */
    private static byte[] parts(byte[] body, String boundary, Map<String, String> fields) {
        // ISO-8859-1 keeps one char a byte, so the found places are the bytes' places
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (name.equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (!name.equals(head)) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answer(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
