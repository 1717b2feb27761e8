/*
 * Each route finds the caller's account from the Auth-Token header and reads or changes that
 * account's JSON while holding the account's lock. Photo and video records start as pending and
 * are approved only once bytes exist in the storage map under their path. Storage requests for the
 * chat's bucket go to the InboxStorage, which checks a signature, while all other keys are stored
 * and served without any check.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mingle.twine.net.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Accounts.Account;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

/**
 * The stand-in server's main-screen part: received charms (viewed, seen, hidden, reward), the
 * video feed, photo and video records with their upload marks, the fans list, random rewards,
 * and the media storage (S3 style: PUT /storage/<key> keeps the bytes, GET returns them; the chat's
 * bucket, /storage/<inbox bucket>/..., is handed to the InboxStorage).
 * register() also points ApiConfig.storageUrl at the storage.
 */
public class MainScreenHandlers {
    static final int VIDEO_PAGE_SIZE = 10;
    private static final String[] REWARD_CATEGORIES = {"credits", "discount", "power_account"};

    private static final Map<String, byte[]> storage = new ConcurrentHashMap<>();
    /** The chat's bucket in the same storage: its writes are signed (InboxChatServer sets it). */
    static volatile InboxStorage chatBucket;
    private static final AtomicInteger mediaIds = new AtomicInteger();
    private static final AtomicInteger rewardIds = new AtomicInteger();
    private static final Random random = new Random();

    /** The bytes stored under key, or null when nothing is stored there. */
    public static byte[] stored(String key) {
        return storage.get(key);
    }

    public static void register(StandInServer server) {
        Accounts accounts = server.accounts;
        ApiConfig.storageUrl = server.baseUrl() + "/storage";
        server.addContext("/storage/", exchange -> storage(exchange));
        // The launcher's version file: 0 is below the manifest's versionCode, so it asks for no update.
        storage.put("app-staging/version/app_version.jsh", "{\"versionCode\": 0}".getBytes(StandardCharsets.UTF_8));

        server.route("POST", "/v2/charmed_by/{id}/viewed", call -> {
            JsonObject charm = charm(current(accounts, call), call.pathInt("id"));
            charm.addProperty("seen_at", Accounts.now());
            charm.addProperty("unread_count", 0);
            return null;
        });

        server.route("POST", "/v2/charmed_by/seen_all", call -> {
            Account account = current(accounts, call);
            synchronized (account) {
                for (JsonObject charm : account.charmsReceived) {
                    if (!charm.has("seen_at")) {
                        charm.addProperty("seen_at", Accounts.now());
                    }
                }
            }
            return null;
        });

        server.route("PUT", "/v3/charmed_by/{charm_id}/hide", call -> {
            Account account = current(accounts, call);
            JsonObject charm = charm(account, call.pathInt("charm_id"));
            synchronized (account) {
                account.charmsReceived.remove(charm);
            }
            return charm;
        });

        server.route("PUT", "/v3/charmed_by/{id}/reward", call -> {
            Account account = current(accounts, call);
            JsonObject charm = charm(account, call.pathInt("id"));
            synchronized (account) {
                int reward = charm.has("reward_credits") ? charm.get("reward_credits").getAsInt() : 0;
                if (reward <= 0) {
                    throw new ApiError(422, "reward_already_collected", "There is no reward left on this hi");
                }
                account.user.addProperty("credits", account.user.get("credits").getAsInt() + reward);
                charm.addProperty("reward_credits", 0);
            }
            return charm;
        });

        server.route("GET", "/feed_videos", call -> {
            Account me = current(accounts, call);
            List<JsonObject> videos = new ArrayList<>();
            for (Account account : accounts.all()) {
                if (account == me || me.inList("blocked_user_ids", account.id) || !account.user.has("videos")) {
                    continue;
                }
                for (int i = account.user.getAsJsonArray("videos").size() - 1; i >= 0; i--) {
                    JsonObject video = account.user.getAsJsonArray("videos").get(i).getAsJsonObject();
                    if ("approved".equals(video.get("status").getAsString())) {
                        videos.add(feedVideo(account, video));
                    }
                }
            }
            videos.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
            int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
            JsonArray pageVideos = new JsonArray();
            for (int i = (page - 1) * VIDEO_PAGE_SIZE; i < Math.min(videos.size(), page * VIDEO_PAGE_SIZE); i++) {
                pageVideos.add(videos.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("videos", pageVideos);
            return body;
        });

        server.route("POST", "/photos", call -> createMedia(current(accounts, call), call, "photos", "jpg"));
        server.route("POST", "/videos", call -> createMedia(current(accounts, call), call, "videos", "mp4"));
        server.route("POST", "/photos/{photo_id}/uploaded_photo",
                call -> markUploaded(current(accounts, call), call.pathInt("photo_id"), "photos", "primary_photo_id"));
        server.route("POST", "/videos/{video_id}/uploaded_video",
                call -> markUploaded(current(accounts, call), call.pathInt("video_id"), "videos", "primary_video_id"));

        server.route("GET", "/v2/users/{user_id}/my_fans", call -> {
            Account me = current(accounts, call);
            JsonArray fans = new JsonArray();
            for (Account account : accounts.all()) {
                if (account != me && account.inList("liked_user_ids", me.id)) {
                    fans.add(account.toProfileJson());
                }
            }
            return fans;
        });

        server.route("POST", "/random_rewards", call -> {
            current(accounts, call);
            JsonObject reward = new JsonObject();
            reward.addProperty("id", rewardIds.incrementAndGet());
            reward.addProperty("type", "random_reward");
            reward.addProperty("category", REWARD_CATEGORIES[random.nextInt(REWARD_CATEGORIES.length)]);
            JsonArray rewards = new JsonArray();
            rewards.add(reward);
            return rewards;
        });
    }

    private static Account current(Accounts accounts, Call call) throws ApiError {
        Account account = accounts.byAuthToken(call.header("Auth-Token"));
        if (account == null) {
            throw new ApiError(401, "invalid_auth_token", "Please sign in again");
        }
        return account;
    }

    private static JsonObject charm(Account account, int id) throws ApiError {
        synchronized (account) {
            for (JsonObject charm : account.charmsReceived) {
                if (charm.get("id").getAsInt() == id) {
                    return charm;
                }
            }
        }
        throw new ApiError(404, "charm_not_found", "This hi does not exist");
    }

    /** A photo or video record, not yet uploaded: its storage key is kind/user id/file name. */
    private static JsonObject createMedia(Account account, Call call, String kind, String extension) {
        int id = mediaIds.incrementAndGet();
        String fileName = call.param("file_name") != null ? call.param("file_name") : id + "." + extension;
        JsonObject media = new JsonObject();
        media.addProperty("id", id);
        media.addProperty("path", kind + "/" + account.id + "/" + fileName);
        media.addProperty("status", "pending");
        if (call.param("location") != null) {
            media.addProperty("location", call.param("location"));
        }
        synchronized (account) {
            if (!account.user.has(kind)) {
                account.user.add(kind, new JsonArray());
            }
            account.user.getAsJsonArray(kind).add(media);
        }
        return media;
    }

    /** Approves the record once its file is in the storage; the first one becomes primary. */
    private static Object markUploaded(Account account, int id, String kind, String primaryKey) throws ApiError {
        synchronized (account) {
            JsonArray list = account.user.has(kind) ? account.user.getAsJsonArray(kind) : new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject media = list.get(i).getAsJsonObject();
                if (media.get("id").getAsInt() == id) {
                    if (stored(media.get("path").getAsString()) == null) {
                        throw new ApiError(422, "file_not_uploaded", "The file is not in the storage");
                    }
                    media.addProperty("status", "approved");
                    media.addProperty("url", ApiConfig.storageUrl + "/" + media.get("path").getAsString());
                    if (!account.user.has(primaryKey) || account.user.get(primaryKey).getAsInt() == 0) {
                        account.user.addProperty(primaryKey, id);
                    }
                    return null;
                }
            }
        }
        throw new ApiError(404, "media_not_found", "This media does not exist");
    }

    private static JsonObject feedVideo(Account owner, JsonObject video) {
        JsonObject user = owner.toProfileJson();
        JsonObject feedVideo = new JsonObject();
        feedVideo.addProperty("id", video.get("id").getAsInt());
        feedVideo.add("video_url", video.get("url"));
        if (video.has("location")) {
            feedVideo.add("location", video.get("location"));
        }
        feedVideo.add("user", user);
        return feedVideo;
    }

    private static void storage(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/storage/".length());
        if (chatBucket != null && key.startsWith(ApiConfig.inboxS3Bucket + "/")) {
            chatBucket.handleUpload(exchange);
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            storage.put(key, out.toByteArray());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if ("GET".equals(exchange.getRequestMethod()) && storage.containsKey(key)) {
            byte[] bytes = storage.get(key);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            StandInServer.error(exchange, 404, "not_found", "No stored file " + key);
        }
    }
}
