package standin;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Accounts.Account;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

/**
 * The stand-in's routes for the other screens: profile views, the "who viewed me" list (newest
 * viewer first, 20 a page), the count of viewers since the user last asked for the news, and the
 * review screenshot report (the file must already be in the media storage of MainScreenHandlers).
 */
public class OtherScreensHandlers {
    static final int VIEWERS_PAGE_SIZE = 20;

    /** Reported screenshot file names per user id. */
    private static final Map<Integer, List<String>> screenshots = new ConcurrentHashMap<>();

    /** The screenshot file names the user reported, oldest first. */
    public static List<String> screenshotsOf(int userId) {
        return screenshots.getOrDefault(userId, new ArrayList<>());
    }

    public static void register(StandInServer server) {
        Accounts accounts = server.accounts;
        // Per server, as its accounts are.
        /* Viewer ids per viewed user id, newest first. */
        Map<Integer, List<Integer>> viewers = new ConcurrentHashMap<>();
        /* Viewer ids per viewed user id since that user last asked for the news, each once. */
        Map<Integer, Set<Integer>> newViewers = new ConcurrentHashMap<>();

        server.route("POST", "/v2/public_users/{view_user_id}/viewed_profile_details", call -> {
            Account viewer = current(accounts, call);
            if (accounts.byId(call.pathInt("view_user_id")) == null) {
                throw new ApiError(404, "user_not_found", "This user does not exist");
            }
            List<Integer> list = viewers.computeIfAbsent(call.pathInt("view_user_id"), id -> new ArrayList<>());
            synchronized (list) {
                list.remove(Integer.valueOf(viewer.id));
                list.add(0, viewer.id);
            }
            newViewers.computeIfAbsent(call.pathInt("view_user_id"), id -> ConcurrentHashMap.newKeySet()).add(viewer.id);
            return null;
        });

        server.route("GET", "/v2/users/{user_id}/news_from_last_login", call -> {
            Account account = self(accounts, call);
            com.google.gson.JsonObject news = new com.google.gson.JsonObject();
            Set<Integer> since = newViewers.remove(account.id);
            news.addProperty("count", since == null ? 0 : since.size());
            return news;
        });

        server.route("GET", "/v2/users/{user_id}/viewed_by_users", call -> {
            self(accounts, call);
            int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
            JsonArray users = new JsonArray();
            List<Integer> list = viewers.getOrDefault(call.pathInt("user_id"), new ArrayList<>());
            synchronized (list) {
                for (int i = (page - 1) * VIEWERS_PAGE_SIZE; i < Math.min(list.size(), page * VIEWERS_PAGE_SIZE); i++) {
                    Account viewer = accounts.byId(list.get(i));
                    if (viewer != null) {
                        users.add(viewer.toProfileJson());
                    }
                }
            }
            return users;
        });

        server.route("POST", "/users/{user_id}/review_screenshot_uploaded", call -> {
            Account account = self(accounts, call);
            String fileName = call.param("file_name");
            if (fileName == null || MainScreenHandlers.stored(fileName) == null) {
                throw new ApiError(422, "file_not_uploaded", "The screenshot is not in the storage");
            }
            screenshots.computeIfAbsent(account.id, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(fileName);
            return null;
        });
    }

    private static Account current(Accounts accounts, Call call) throws ApiError {
        Account account = accounts.byAuthToken(call.header("Auth-Token"));
        if (account == null) {
            throw new ApiError(401, "invalid_auth_token", "Please sign in again");
        }
        return account;
    }

    private static Account self(Accounts accounts, Call call) throws ApiError {
        Account account = current(accounts, call);
        if (account.id != call.pathInt("user_id")) {
            throw new ApiError(403, "forbidden", "This is another user's");
        }
        return account;
    }
}
