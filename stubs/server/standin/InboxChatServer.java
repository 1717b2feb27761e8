package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mingle.twine.net.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the inbox (chat) server, which cannot be had: conversations and messages in memory
 * under /inbox/v2/..., for the accounts of the StandInServer (a call names its inbox user by
 * user_id and proves it by that user's inbox token as auth_token). It pushes new-message, seen and
 * message-deleted events to each user's channel "inbox_user_<id>" on the Pusher stand-in (a match's
 * message, from no one, opens the two users' conversation: UserEvents), and holds the chat bucket
 * of the media storage (/storage/<bucket>/, served at /cdn/). Errors are {"error","error_type"}.
 * A broadcast is signed: hex SHA-256 of the user's inbox secret + the INBOX_SALT_PRODUCTION
 * setting + "v2/messages/broadcast" + the message id.
 */
public class InboxChatServer {
    private static final Map<StandInServer, InboxChatServer> SERVERS = new HashMap<>();
    private static final int OLDER_PAGE = 10;
    private static final int ALL_OLDER_PAGE = 20;
    private static final int MESSAGES_PAGE = 20;

    private final StandInServer server;
    private final InboxPusherServer pusher = new InboxPusherServer(pusherAppKey());
    private final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    private final Set<String> blocks = new HashSet<>();
    private int nextConversationId = 1;
    private int nextMessageId = 1;

    static final class Message {
        int id;
        int conversationId;
        int creatorId;
        String text;
        int messageType;
        String contentType;
        String createdAt;
        boolean deleted;
        final List<String> attachments = new ArrayList<>();
        final Set<Integer> flashReadBy = new HashSet<>();
    }

    static final class Conversation {
        int id;
        final List<Integer> participants = new ArrayList<>();
        String createdAt;
        String updatedAt;
        String lastMessageCreatedAt;
        final List<Message> messages = new ArrayList<>();
        final Map<Integer, String> status = new HashMap<>();
        final Map<Integer, String> seenAt = new HashMap<>();
        final Map<Integer, Integer> newMessageCount = new HashMap<>();
        final Map<Integer, Integer> hiddenUpTo = new HashMap<>();
        final Map<Integer, Integer> viewedCount = new HashMap<>();
    }

    static final class InboxError extends Exception {
        final int status;
        final String type;

        InboxError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private interface Route {
        Object handle(StandInServer.Call call, Accounts.Account me, Matcher path) throws InboxError;
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();

    private InboxChatServer(StandInServer server) {
        this.server = server;
    }

    /**
     * The chat part of this server, registered and started on first use; ApiConfig's inbox
     * settings are pointed at it.
     */
    public static synchronized InboxChatServer of(StandInServer server) throws IOException {
        InboxChatServer chat = SERVERS.get(server);
        if (chat == null) {
            chat = new InboxChatServer(server);
            chat.start();
            SERVERS.put(server, chat);
        }
        return chat;
    }

    public static synchronized void stopFor(StandInServer server) {
        InboxChatServer chat = SERVERS.remove(server);
        if (chat != null) {
            try {
                chat.pusher.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The Pusher app key setting; the stand-in sets one when none is given, as it sets the addresses. */
    private static String pusherAppKey() {
        if (ApiConfig.inboxPusherAppKey.isEmpty()) {
            ApiConfig.inboxPusherAppKey = Accounts.newToken();
        }
        return ApiConfig.inboxPusherAppKey;
    }

    public InboxPusherServer pusher() {
        return pusher;
    }

    private void start() throws IOException {
        try {
            pusher.startAndWait();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        InboxStorage storage = new InboxStorage(ApiConfig.inboxS3AccessKeyId, ApiConfig.inboxS3SecretKey, ApiConfig.inboxS3Bucket);
        server.addContext("/inbox/", this::dispatch);
        MainScreenHandlers.chatBucket = storage;
        server.addContext("/cdn/", storage::handleCdn);
        ApiConfig.inboxServerAddress = server.baseUrl() + "/inbox/";
        ApiConfig.inboxS3Endpoint = server.baseUrl() + "/storage";
        ApiConfig.inboxS3CdnAddress = server.baseUrl() + "/cdn/";
        ApiConfig.inboxPusherHost = "127.0.0.1";
        ApiConfig.inboxPusherPort = pusher.getPort();
        registerRoutes();
    }

    private void registerRoutes() {
        routes.put("GET /v2/conversations/new", (call, me, p) -> listNew(me, intParam(call, "last_message_id")));
        routes.put("GET /v2/conversations/older", (call, me, p) -> listOlder(me, call.param("last_message_created_at"), false, OLDER_PAGE));
        routes.put("GET /v2/conversations/all_older", (call, me, p) -> listOlder(me, call.param("last_message_created_at"), true, ALL_OLDER_PAGE));
        routes.put("GET /v2/conversations/by_user/(\\d+)", (call, me, p) -> {
            Conversation c = between(me.inboxUserId(), Integer.parseInt(p.group(1)));
            if (c == null) {
                throw new InboxError(404, "not_found", "No conversation with this user");
            }
            return toJson(c, me.inboxUserId(), true);
        });
        routes.put("GET /v2/conversations/(\\d+)", (call, me, p) -> toJson(member(p, me), me.inboxUserId(), true));
        routes.put("GET /v2/conversations/(\\d+)/can_send", (call, me, p) -> {
            Conversation c = conversations.get(Integer.parseInt(p.group(1)));
            boolean canSend = c != null && c.participants.contains(me.inboxUserId())
                    ? sendBlocker(c, me.inboxUserId()) == null : !blocked(me.inboxUserId(), intParam(call, "receiver_id"));
            JsonObject body = new JsonObject();
            body.addProperty("can_send", canSend);
            return body;
        });
        routes.put("PUT /v2/conversations/(\\d+)/status", (call, me, p) -> {
            Conversation c = member(p, me);
            String status = call.param("status");
            if (status == null) {
                throw new InboxError(400, "invalid_parameter", "status is required");
            }
            c.status.put(me.inboxUserId(), status);
            if ("read".equals(status)) {
                c.newMessageCount.put(me.inboxUserId(), 0);
            }
            return null;
        });
        routes.put("PUT /v2/conversations/(\\d+)/viewed_count", (call, me, p) -> {
            Conversation c = member(p, me);
            c.viewedCount.merge(me.inboxUserId(), intParam(call, "viewed_count"), Integer::sum);
            c.seenAt.put(me.inboxUserId(), now());
            return null;
        });
        routes.put("POST /v2/conversations/(\\d+)/seen", (call, me, p) -> {
            Conversation c = member(p, me);
            String seenAt = now();
            c.seenAt.put(me.inboxUserId(), seenAt);
            JsonObject data = new JsonObject();
            data.addProperty("conversation_id", c.id);
            data.addProperty("user_id", me.inboxUserId());
            data.addProperty("seen_at", seenAt);
            data.addProperty("seen_up_to_message_id", intParam(call, "seen_up_to_message_id"));
            for (int id : c.participants) {
                if (id != me.inboxUserId()) {
                    pusher.publish(channel(id), "conversation_seen", data.toString());
                }
            }
            return null;
        });
        routes.put("DELETE /v2/conversations/(\\d+)/messages", (call, me, p) -> {
            Conversation c = member(p, me);
            c.hiddenUpTo.put(me.inboxUserId(), intParam(call, "last_message_id"));
            return null;
        });
        routes.put("POST /v2/conversations/(\\d+)/leave", (call, me, p) -> {
            member(p, me).status.put(me.inboxUserId(), "left");
            return null;
        });
        routes.put("GET /v2/messages", (call, me, p) -> {
            Conversation c = conversationFor(intParam(call, "conversation_id"), me);
            int top = intParam(call, "top_message_id");
            JsonArray messages = new JsonArray();
            for (int i = c.messages.size() - 1; i >= 0 && messages.size() < MESSAGES_PAGE; i--) {
                Message m = c.messages.get(i);
                if (visible(c, m, me.inboxUserId()) && (top <= 0 || m.id < top)) {
                    messages.add(toJson(m, c));
                }
            }
            JsonObject body = new JsonObject();
            body.add("messages", messages);
            body.add("seen_times", seenTimes(c));
            return body;
        });
        routes.put("POST /v2/messages", this::send);
        routes.put("POST /v2/messages/broadcast/(\\d+)", (call, me, p) -> {
            Message m = message(Integer.parseInt(p.group(1)));
            String base = me.user.get("inbox_secret").getAsString() + System.getProperty("INBOX_SALT_PRODUCTION", "")
                    + "v2/messages/broadcast" + m.id;
            if (!StandInServer.sha256(base).equals(call.header("Signature"))) {
                throw new InboxError(403, "invalid_signature", "The broadcast signature is not valid");
            }
            if (m.creatorId != me.inboxUserId()) {
                throw new InboxError(403, "forbidden", "Only the sender broadcasts a message");
            }
            Conversation c = conversations.get(m.conversationId);
            for (int id : c.participants) {
                pusher.publish(channel(id), "new_message", toJson(m, c).toString());
            }
            return null;
        });
        routes.put("DELETE /v2/messages/(\\d+)", (call, me, p) -> {
            Message m = message(Integer.parseInt(p.group(1)));
            if (m.creatorId != me.inboxUserId()) {
                throw new InboxError(403, "forbidden", "Only the sender deletes a message");
            }
            m.deleted = true;
            JsonObject data = new JsonObject();
            data.addProperty("conversation_id", m.conversationId);
            data.addProperty("message_id", m.id);
            for (int id : conversations.get(m.conversationId).participants) {
                pusher.publish(channel(id), "message_deleted", data.toString());
            }
            return null;
        });
        routes.put("POST /v2/messages/(\\d+)/read_flash", (call, me, p) -> {
            Message m = message(Integer.parseInt(p.group(1)));
            if (!conversations.get(m.conversationId).participants.contains(me.inboxUserId()) || m.creatorId == me.inboxUserId()) {
                throw new InboxError(403, "forbidden", "Only a receiver reads a flash message");
            }
            m.flashReadBy.add(me.inboxUserId());
            return null;
        });
        routes.put("POST /v2/users/(\\d+)/block", (call, me, p) -> {
            int other = Integer.parseInt(p.group(1));
            blocks.add(me.inboxUserId() + ":" + other);
            Conversation c = between(me.inboxUserId(), other);
            return c == null ? new JsonObject() : toJson(c, me.inboxUserId(), true);
        });
        routes.put("POST /v2/users/(\\d+)/unblock", (call, me, p) -> {
            int other = Integer.parseInt(p.group(1));
            blocks.remove(me.inboxUserId() + ":" + other);
            Conversation c = between(me.inboxUserId(), other);
            return c == null ? new JsonObject() : toJson(c, me.inboxUserId(), true);
        });
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/inbox".length());
        try {
            synchronized (this) {
                for (Map.Entry<String, Route> route : routes.entrySet()) {
                    String[] key = route.getKey().split(" ", 2);
                    Matcher m = Pattern.compile(key[1]).matcher(path);
                    if (key[0].equals(exchange.getRequestMethod()) && m.matches()) {
                        StandInServer.Call call = new StandInServer.Call(exchange, StandInServer.readJson(exchange));
                        Object result = route.getValue().handle(call, authenticate(call), m);
                        if (result == null) {
                            exchange.sendResponseHeaders(204, -1);
                            exchange.close();
                        } else {
                            StandInServer.json(exchange, 200, result);
                        }
                        return;
                    }
                }
            }
            error(exchange, new InboxError(404, "not_found", "No route for " + exchange.getRequestMethod() + " " + path));
        } catch (InboxError e) {
            error(exchange, e);
        } catch (RuntimeException e) {
            error(exchange, new InboxError(500, "server_error", String.valueOf(e)));
        }
    }

    private static void error(HttpExchange exchange, InboxError e) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", e.getMessage());
        body.addProperty("error_type", e.type);
        StandInServer.json(exchange, e.status, body);
    }

    private Accounts.Account authenticate(StandInServer.Call call) throws InboxError {
        Accounts.Account account = server.accounts.byInboxUserId(intParam(call, "user_id"));
        if (account == null || !account.inboxToken().equals(call.param("auth_token"))) {
            throw new InboxError(401, "unauthorized", "Unknown inbox user or auth token");
        }
        return account;
    }

    private Object send(StandInServer.Call call, Accounts.Account me, Matcher path) throws InboxError {
        int sender = me.inboxUserId();
        JsonObject body = call.body;
        Conversation c;
        int conversationId = body.has("conversation_id") ? body.get("conversation_id").getAsInt() : 0;
        if (conversationId > 0) {
            c = conversationFor(conversationId, me);
        } else {
            JsonArray ids = body.getAsJsonArray("participant_ids");
            Set<Integer> participants = new HashSet<>();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                participants.add(ids.get(i).getAsInt());
            }
            participants.add(sender);
            if (participants.size() < 2) {
                throw new InboxError(400, "invalid_parameter", "participant_ids must name another user");
            }
            for (int id : participants) {
                if (server.accounts.byInboxUserId(id) == null) {
                    throw new InboxError(404, "not_found", "Unknown inbox user " + id);
                }
            }
            c = find(participants);
            for (int id : participants) {
                if (c == null && id != sender && blocked(sender, id)) {
                    throw new InboxError(403, "blocked", "You cannot send messages to this user");
                }
            }
            if (c == null) {
                c = new Conversation();
                c.id = nextConversationId++;
                c.participants.addAll(participants);
                c.createdAt = now();
                conversations.put(c.id, c);
            }
        }
        String blocker = sendBlocker(c, sender);
        if (blocker != null) {
            throw new InboxError(403, blocker, "You cannot send messages in this conversation");
        }
        JsonObject sent = body.has("message") ? body.getAsJsonObject("message") : new JsonObject();
        Message m = new Message();
        m.id = nextMessageId++;
        m.conversationId = c.id;
        m.creatorId = sender;
        m.text = sent.has("text") ? sent.get("text").getAsString() : null;
        m.messageType = sent.has("message_type") ? sent.get("message_type").getAsInt() : 0;
        if (body.has("attachments")) {
            for (JsonElement name : body.getAsJsonArray("attachments")) {
                m.attachments.add(name.getAsString());
            }
        }
        m.contentType = call.query.get("content_type");
        m.createdAt = now();
        c.messages.add(m);
        c.lastMessageCreatedAt = m.createdAt;
        c.updatedAt = m.createdAt;
        c.seenAt.put(sender, m.createdAt);
        for (int id : c.participants) {
            if (id != sender) {
                c.status.put(id, "unread");
                c.newMessageCount.merge(id, 1, Integer::sum);
            }
        }
        return toJson(m, c);
    }

    /** The two users' conversation (opened if new) with the match's message from no one; its id. */
    synchronized int openMatch(int first, int second, String text) {
        Conversation c = between(first, second);
        if (c == null) {
            c = new Conversation();
            c.id = nextConversationId++;
            c.participants.add(first);
            c.participants.add(second);
            c.createdAt = now();
            conversations.put(c.id, c);
        }
        Message m = new Message();
        m.id = nextMessageId++;
        m.conversationId = c.id;
        m.text = text;
        m.createdAt = now();
        c.messages.add(m);
        c.lastMessageCreatedAt = m.createdAt;
        c.updatedAt = m.createdAt;
        for (int id : c.participants) {
            c.status.put(id, "unread");
            c.newMessageCount.merge(id, 1, Integer::sum);
        }
        return c.id;
    }

    /** Pushes the conversation's last message to its participants. */
    synchronized void announce(int conversationId) {
        Conversation c = conversations.get(conversationId);
        Message m = c.messages.get(c.messages.size() - 1);
        for (int id : c.participants) {
            pusher.publish(channel(id), "new_message", toJson(m, c).toString());
        }
    }

    /** Why the user may not send here: "left" or "blocked"; null when allowed. */
    private String sendBlocker(Conversation c, int sender) {
        if ("left".equals(c.status.get(sender))) {
            return "left";
        }
        for (int id : c.participants) {
            if (id != sender && blocked(sender, id)) {
                return "blocked";
            }
        }
        return null;
    }

    /** Whether either user blocked the other. */
    private boolean blocked(int first, int second) {
        return blocks.contains(first + ":" + second) || blocks.contains(second + ":" + first);
    }

    private JsonArray listNew(Accounts.Account me, int lastMessageId) {
        JsonArray list = new JsonArray();
        for (Conversation c : sorted(me.inboxUserId())) {
            for (Message m : c.messages) {
                if (m.id > lastMessageId && visible(c, m, me.inboxUserId())) {
                    list.add(toJson(c, me.inboxUserId(), true));
                    break;
                }
            }
        }
        return list;
    }

    private JsonArray listOlder(Accounts.Account me, String before, boolean withLeft, int page) {
        JsonArray list = new JsonArray();
        for (Conversation c : sorted(me.inboxUserId())) {
            boolean left = "left".equals(c.status.get(me.inboxUserId()));
            if ((withLeft || !left) && (before == null || c.lastMessageCreatedAt.compareTo(before) < 0) && list.size() < page) {
                list.add(toJson(c, me.inboxUserId(), true));
            }
        }
        return list;
    }

    /** The user's conversations, newest last message first. */
    private List<Conversation> sorted(int userId) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.participants.contains(userId)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> b.lastMessageCreatedAt.compareTo(a.lastMessageCreatedAt));
        return list;
    }

    private Conversation find(Set<Integer> participants) {
        for (Conversation c : conversations.values()) {
            if (new HashSet<>(c.participants).equals(participants)) {
                return c;
            }
        }
        return null;
    }

    private Conversation between(int first, int second) {
        Set<Integer> pair = new HashSet<>();
        pair.add(first);
        pair.add(second);
        return find(pair);
    }

    private Conversation member(Matcher path, Accounts.Account me) throws InboxError {
        return conversationFor(Integer.parseInt(path.group(1)), me);
    }

    private Conversation conversationFor(int id, Accounts.Account me) throws InboxError {
        Conversation c = conversations.get(id);
        if (c == null || !c.participants.contains(me.inboxUserId())) {
            throw new InboxError(404, "not_found", "No such conversation");
        }
        return c;
    }

    private Message message(int id) throws InboxError {
        for (Conversation c : conversations.values()) {
            for (Message m : c.messages) {
                if (m.id == id && !m.deleted) {
                    return m;
                }
            }
        }
        throw new InboxError(404, "not_found", "No such message");
    }

    private static boolean visible(Conversation c, Message m, int userId) {
        return !m.deleted && m.id > c.hiddenUpTo.getOrDefault(userId, 0);
    }

    private JsonObject toJson(Conversation c, int viewer, boolean withMessages) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("type", c.participants.size() > 2 ? "group" : "private");
        json.addProperty("status", c.status.getOrDefault(viewer, "read"));
        json.addProperty("last_message_created_at", c.lastMessageCreatedAt);
        json.addProperty("created_at", c.createdAt);
        json.addProperty("updated_at", c.updatedAt);
        json.addProperty("new_message_count", c.newMessageCount.getOrDefault(viewer, 0));
        json.add("seen_times", seenTimes(c));
        JsonArray participants = new JsonArray();
        for (int id : c.participants) {
            participants.add(user(id));
        }
        json.add("participants", participants);
        if (withMessages) {
            JsonArray messages = new JsonArray();
            int first = Math.max(0, c.messages.size() - MESSAGES_PAGE);
            for (Message m : c.messages.subList(first, c.messages.size())) {
                if (visible(c, m, viewer)) {
                    messages.add(toJson(m, c));
                }
            }
            json.add("messages", messages);
        }
        return json;
    }

    private JsonObject toJson(Message m, Conversation c) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("conversation_id", m.conversationId);
        json.addProperty("text", m.text);
        json.addProperty("message_type", m.messageType);
        json.addProperty("content_type", m.contentType);
        json.addProperty("created_at", m.createdAt);
        json.addProperty("send_status", "sent");
        if (m.creatorId != 0) {
            json.add("creator", user(m.creatorId));
        }
        // A photo's file name becomes its CDN address, in the folder the app uploads it to.
        JsonArray attachments = new JsonArray();
        for (String name : m.attachments) {
            attachments.add(ApiConfig.inboxS3CdnAddress + "conversation_" + c.id + "/user_" + m.creatorId + "/" + name);
        }
        json.add("attachments", attachments);
        JsonArray recipients = new JsonArray();
        for (int id : c.participants) {
            if (id != m.creatorId) {
                recipients.add(id);
            }
        }
        json.add("recipient_ids", recipients);
        return json;
    }

    private JsonArray seenTimes(Conversation c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> entry : c.seenAt.entrySet()) {
            JsonObject seen = new JsonObject();
            seen.addProperty("user_id", entry.getKey());
            seen.addProperty("seen_at", entry.getValue());
            list.add(seen);
        }
        return list;
    }

    private JsonObject user(int inboxUserId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", inboxUserId);
        Accounts.Account account = server.accounts.byInboxUserId(inboxUserId);
        if (account != null) {
            json.addProperty("user_id", account.id);
            JsonElement name = account.user.get("name");
            if (name != null) {
                json.add("name", name);
            }
        }
        return json;
    }

    private static int intParam(StandInServer.Call call, String name) throws InboxError {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new InboxError(400, "invalid_parameter", name + " must be a number");
        }
    }

    private static String channel(int inboxUserId) {
        return "inbox_user_" + inboxUserId;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
