/*
 * Computes the Authorization header for storage requests from a fixed key pair. build stores the
 * access and secret keys; authorization then signs one request's description with the secret key
 * and puts the access key in front. Instances never change, so one builder can sign any number of
 * requests.
 */
package app.chat.common.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs storage uploads with the storage keys, S3 style: the Authorization header is
 * "AWS <access key>:<base64 HMAC-SHA1 of the request description>".
 */
public final class SignatureBuilder {
    private final String accessKey;
    private final String secretKey;

    private SignatureBuilder(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public static SignatureBuilder build(String accessKey, String secretKey) {
        return new SignatureBuilder(accessKey, secretKey);
    }

    /**
     * The Authorization header for a request on /bucket/key.
     */
    public String authorization(String method, String contentType, String date, String resource) {
        // Fields are joined by newlines in this exact order, with the empty field after the method
        // standing for the absent content digest, because the server rebuilds the same text to
        // check the signature; the date must equal the request's Date header.
        String description = method + "\n\n" + contentType + "\n" + date + "\n" + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secretKey == null ? "" : secretKey).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal(description.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            return "AWS " + accessKey + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
