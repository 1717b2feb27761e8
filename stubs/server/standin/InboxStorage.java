/*
 * Keeps uploaded files in memory after checking an S3 version 2 style signature on each PUT, and
 * serves them back by key under the CDN bucket without any auth.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the media storage bucket and its CDN (which cannot be had): PUT /storage/bucket/key
 * stores a file when its S3-style Authorization ("AWS key:base64 HMAC-SHA1") matches the storage
 * keys; GET /cdn/key serves the CDN bucket's files back.
 */
public class InboxStorage {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final String accessKey;
    private final String secretKey;
    private final String cdnBucket;

    public InboxStorage(String accessKey, String secretKey, String cdnBucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.cdnBucket = cdnBucket;
    }

    public void handleUpload(HttpExchange exchange) throws IOException {
        String resource = exchange.getRequestURI().getPath().substring("/storage".length());
        if (!"PUT".equals(exchange.getRequestMethod()) || resource.split("/").length < 3) {
            reply(exchange, 400, "text/plain", "PUT /storage/bucket/key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String date = exchange.getRequestHeaders().getFirst("Date");
        // The string to sign always leaves Content-MD5 empty and takes in no x-amz- headers, and
        // the Date is never checked for skew; S3 signs both and rejects a skewed Date.
        String description = "PUT\n\n" + (contentType == null ? "" : contentType) + "\n" + date + "\n" + resource;
        String expected = "AWS " + accessKey + ":" + hmac(description);
        byte[] data = readAll(exchange.getRequestBody());
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 403, "text/plain", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8));
            return;
        }
        files.put(resource, data);
        types.put(resource, contentType == null ? "application/octet-stream" : contentType);
        reply(exchange, 200, "text/plain", new byte[0]);
    }

    public void handleCdn(HttpExchange exchange) throws IOException {
        String resource = "/" + cdnBucket + "/" + exchange.getRequestURI().getPath().substring("/cdn/".length());
        byte[] data = files.get(resource);
        if (data == null) {
            reply(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, types.get(resource), data);
        }
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
