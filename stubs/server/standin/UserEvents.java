package standin;

import com.google.gson.JsonObject;
import com.mingle.twine.net.config.ApiConfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.Accounts.Account;

/**
 * Part of the stand-in server: the users' realtime channels "user_<id>" on the Pusher stand-in.
 * A hi, a kiss and a like are pushed to their receiver; a like that makes two users like each
 * other is a match instead: both get "matched", and the match opens their conversation with a
 * message from no one. A verification photo (POST /verification_photos) is reviewed once its file
 * is in the storage: verified then, else rejected after REVIEW_MILLIS.
 */
final class UserEvents {
    static final long REVIEW_MILLIS = 10000;

    private UserEvents() {
    }

    static void register(StandInServer server) {
        server.route("POST", "/verification_photos", call -> {
            Account account = TwineApiHandlers.currentUser(server.accounts, call);
            String url = call.param("sample_photo_url");
            JsonObject result = new JsonObject();
            result.addProperty("submitted", true);
            result.addProperty("verified", false);
            account.user.add("verification_result", result);
            new Thread(() -> review(server, account, url)).start();
            return null;
        });
    }

    /** A hi (kiss false) or a kiss from sender to receiver. */
    static void charm(StandInServer server, Account sender, Account receiver, boolean kiss) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", sender.id);
        data.addProperty("name", name(sender));
        data.addProperty("image_url", sender.primaryPhotoUrl());
        data.addProperty("message", name(sender) + (kiss ? " sent you a kiss" : " says hi"));
        publish(server, receiver, kiss ? "kiss" : "hi", data);
    }

    /** voter liked target: a like, or a match when target liked voter before. */
    static void vote(StandInServer server, Account voter, Account target) {
        if (!target.inList("liked_user_ids", voter.id)) {
            int fans = 0;
            for (Account account : server.accounts.all()) {
                fans += account.inList("liked_user_ids", target.id) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("message", name(voter) + " likes you");
            data.addProperty("fans_count", fans);
            publish(server, target, "like", data);
            return;
        }
        String text = name(voter) + " and " + name(target) + " like each other";
        InboxChatServer chat = chat(server);
        int conversationId = chat.openMatch(voter.inboxUserId(), target.inboxUserId(), text);
        for (Account receiver : new Account[]{voter, target}) {
            Account partner = receiver == voter ? target : voter;
            JsonObject data = new JsonObject();
            data.addProperty("first_user_id", voter.id);
            data.addProperty("first_inbox_user_id", voter.inboxUserId());
            data.addProperty("second_user_id", target.id);
            data.addProperty("second_inbox_user_id", target.inboxUserId());
            data.addProperty("user_name", name(partner));
            data.addProperty("avatar_url", partner.primaryPhotoUrl());
            data.addProperty("conversation_id", conversationId);
            data.addProperty("message", "You and " + name(partner) + " like each other");
            publish(server, receiver, "matched", data);
        }
        chat.announce(conversationId);
    }

    private static void review(StandInServer server, Account account, String url) {
        String prefix = ApiConfig.storageUrl + "/";
        boolean verified = false;
        for (long end = System.currentTimeMillis() + REVIEW_MILLIS; url != null && url.startsWith(prefix)
                && !verified && System.currentTimeMillis() < end; ) {
            verified = MainScreenHandlers.stored(url.substring(prefix.length())) != null;
            if (!verified) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("submitted", true);
        result.addProperty("verified", verified);
        synchronized (account) {
            account.user.add("verification_result", result);
            account.user.addProperty("is_verified", verified);
        }
        JsonObject data = new JsonObject();
        data.add("verification_result", result);
        data.addProperty("message", verified ? "Your profile is verified" : "Your verification photo was not accepted");
        publish(server, account, "verification_photo", data);
    }

    private static void publish(StandInServer server, Account receiver, String event, JsonObject data) {
        chat(server).pusher().publish("user_" + receiver.id, event, data.toString());
    }

    private static InboxChatServer chat(StandInServer server) {
        try {
            return InboxChatServer.of(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String name(Account account) {
        return account.user.has("name") ? account.user.get("name").getAsString() : "Someone";
    }
}
