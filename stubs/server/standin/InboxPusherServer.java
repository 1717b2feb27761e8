/*
 * Runs a local websocket server for one app key that greets each client with a socket id, tracks
 * which open sockets are subscribed to which channel as subscribe, unsubscribe and close events
 * arrive, answers pings, and lets publish() push an event to a channel's current subscribers.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Pusher service the inbox uses (which cannot be had): a websocket server on
 * 127.0.0.1 speaking the Pusher client protocol (connection established, subscribe / unsubscribe,
 * ping / pong) for public channels of one app key; the chat stand-in publishes events to a channel's subscribers.
 */
public class InboxPusherServer extends WebSocketServer {
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final AtomicInteger socketIds = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);
    private final String appKey;

    /** Accepts clients of this app key (the path /app/<key>). */
    public InboxPusherServer(String appKey) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.appKey = appKey;
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens. */
    public void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/app/" + appKey + "?")) {
            socket.close(4001, "Application does not exist");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", socketIds.incrementAndGet() + "." + System.nanoTime() % 100000);
        data.addProperty("activity_timeout", 120);
        send(socket, "pusher:connection_established", null, data.toString());
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonObject data = message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : new JsonObject();
        if ("pusher:subscribe".equals(event)) {
            String channel = data.get("channel").getAsString();
            // Any channel name is subscribed without checking an auth signature, unlike Pusher,
            // where private- and presence- channels need one.
            channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(socket);
            send(socket, "pusher_internal:subscription_succeeded", channel, "{}");
        } else if ("pusher:unsubscribe".equals(event)) {
            Set<WebSocket> sockets = channels.get(data.get("channel").getAsString());
            if (sockets != null) {
                sockets.remove(socket);
            }
        } else if ("pusher:ping".equals(event)) {
            send(socket, "pusher:pong", null, "{}");
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        for (Set<WebSocket> sockets : channels.values()) {
            sockets.remove(socket);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
    }

    /** Sends an event with its JSON data to every subscriber of the channel. */
    public void publish(String channel, String event, String data) {
        Set<WebSocket> sockets = channels.get(channel);
        if (sockets != null) {
            for (WebSocket socket : sockets) {
                send(socket, event, channel, data);
            }
        }
    }

    public boolean hasSubscriber(String channel) {
        Set<WebSocket> sockets = channels.get(channel);
        return sockets != null && !sockets.isEmpty();
    }

    private static void send(WebSocket socket, String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        if (socket.isOpen()) {
            socket.send(message.toString());
        }
    }
}
