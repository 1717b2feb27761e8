/*
 * Shared helpers for tests that drive the app against the inbox server. sendInboxMessage acts as
 * another account through two inboxCall requests, each carrying that account's inbox credentials.
 * await is how a test waits for the app's reaction: each round it runs queued main-thread work and
 * then polls. connectInboxService switches on Robolectric's real-service binding only for one
 * rebind, and resetInboxController clears a static field by reflection. The class is never
 * instantiated.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.net.config.ApiConfig;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the tests that run the app against the stand-in share: waiting for the app's answer, the
 * app's inbox service connected, another user's calls to the chat server, and starting without the
 * chat controller of an earlier test.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until condition gives a value other than null, for 10 s at most. */
    public static <T> T await(Callable<T> condition) throws Exception {
        // The deadline is 10 000 ms of wall-clock time, measured from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round first runs what is queued on the main looper, so answers handed over from
            // network threads are handled before the condition is checked.
            ShadowLooper.idleMainLooper();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            // With 20 ms between rounds there are at most about 500 rounds, fewer if the condition
            // or the idling takes time.
            Thread.sleep(20);
        }
        // A condition that never gives a value fails the test instead of hanging it.
        throw new AssertionError("timed out");
    }

    /** The chat controller is one per process; a test with its own server starts without the last one. */
    public static void resetInboxController() throws Exception {
        java.lang.reflect.Field instance = app.inbox.InboxController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so it is set with no target object.
        instance.set(null, null);
    }

    /**
     * Robolectric binds no service by itself: the app binds its InboxService again, with the extras
     * that TwineApplication.startInboxService puts, and this time Robolectric binds the real one.
     */
    public static InboxService connectInboxService() {
        TwineApplication application = TwineApplication.getInstance();
        // setProperty returns the earlier value, which is kept to decide what to undo.
        String bindReal = System.setProperty("robolectric.bindRealServices", "true");
        try {
            // The service is unbound first so that startInboxService binds again, this time with
            // real binding switched on.
            application.unbindInboxService();
            application.startInboxService();
            // Idling lets the queued main-thread work, including the bind's connection, run before
            // the property is restored and the service is read.
            ShadowLooper.idleMainLooper();
        } finally {
            // The property is cleared only if it was unset before this call.
            if (bindReal == null) {
                System.clearProperty("robolectric.bindRealServices");
            }
        }
        InboxService service = application.getInboxService();
        if (service == null) {
            throw new AssertionError("the inbox service did not connect");
        }
        return service;
    }

    /** A call to the inbox stand-in as the given user, which must succeed; its JSON object, if any. */
    public static JsonObject inboxCall(Accounts.Account as, String method, String path, String body, String signature) throws Exception {
        // The credentials go after "&" when the path already has a query and after "?" otherwise.
        // For example, "v2/messages" becomes "v2/messages?user_id=…" and "x?a=1" becomes
        // "x?a=1&user_id=…". The values are put in as they are, without encoding.
        String url = ApiConfig.inboxServerAddress + path + (path.contains("?") ? "&" : "?")
                + "user_id=" + as.inboxUserId() + "&auth_token=" + as.inboxToken();
        Request.Builder request = new Request.Builder().url(url)
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        if (signature != null) {
            request.header("Signature", signature);
        }
        // try-with-resources closes the response, and with it the body, on every path, including
        // the failing one.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(response + " " + text);
            }
            // An answer that is not a JSON object, such as an empty one, gives an empty
            // JsonObject, so a caller's get on a missing key gives null.
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
    }

    /** The sender writes to the receiver as the app sends (the message, then its signed broadcast); the conversation's id. */
    public static int sendInboxMessage(Accounts.Account sender, Accounts.Account receiver, String text) throws Exception {
        // The receiver is the only participant, and the answer's id and conversation_id are read
        // from it.
        JsonObject sent = inboxCall(sender, "POST", "v2/messages", "{\"participant_ids\":[" + receiver.inboxUserId()
                + "],\"message\":{\"text\":\"" + text + "\"}}", null);
        int id = sent.get("id").getAsInt();
        // The signature is the SHA-256 of the sender's inbox_secret, then the
        // INBOX_SALT_PRODUCTION property, then "v2/messages/broadcast", then the message id with
        // no slash in between. For id 42, the string ends "v2/messages/broadcast42".
        inboxCall(sender, "POST", "v2/messages/broadcast/" + id, "{}", StandInServer.sha256(sender.user.get("inbox_secret").getAsString()
                + System.getProperty("INBOX_SALT_PRODUCTION", "") + "v2/messages/broadcast" + id));
        // The conversation id comes from the first answer; the broadcast answer is not read.
        return sent.get("conversation_id").getAsInt();
    }
}
