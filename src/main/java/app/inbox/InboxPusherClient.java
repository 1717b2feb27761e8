/*
 * Wraps one Pusher connection for an inbox user. create only builds the client and the channel
 * name. connect opens the connection, subscribes to that channel and binds the three inbox events,
 * each forwarded to the listener with channel, event name and raw data. disconnect closes the
 * connection and release drops the subscription, and neither does the other's work.
 */
package app.inbox;

import android.content.Context;

import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.twine.net.config.ApiConfig;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.connection.ConnectionState;

import app.chat.inbox.pusher.PusherListener;

/**
 * The current inbox user's Pusher connection: it subscribes to the user's channel and hands the
 * new-message, seen and message-deleted events to the listener. The host and port are settings
 * (ApiConfig.inboxPusherHost / inboxPusherPort).
 */
public class InboxPusherClient {
    /**
     * Handlers are bound under these exact names, so events sent under any other name reach no
     * listener.
     */
    static final String EVENT_NEW_MESSAGE = "new_message";
    static final String EVENT_SEEN = "conversation_seen";
    static final String EVENT_MESSAGE_DELETED = "message_deleted";

    private final Pusher pusher;
    private final String channelName;
    private final PusherListener listener;

    private InboxPusherClient(Pusher pusher, String channelName, PusherListener listener) {
        this.pusher = pusher;
        this.channelName = channelName;
        this.listener = listener;
    }

    public static InboxPusherClient create(Context context, InboxCredentials credentials, int inboxUserId, PusherListener listener) {
        PusherOptions options = new PusherOptions()
                .setHost(ApiConfig.inboxPusherHost)
                .setWsPort(ApiConfig.inboxPusherPort)
                .setUseTLS(false);
        // The channel name is inbox_user_ followed by the inbox user id, for example
        // inbox_user_42.
        return new InboxPusherClient(new Pusher(credentials.getPusherKey(), options), "inbox_user_" + inboxUserId, listener);
    }

    public void connect() {
        pusher.connect();
        // Handlers are bound on the Channel that subscribe returns.
        Channel channel = pusher.subscribe(channelName);
        channel.bind(EVENT_NEW_MESSAGE, event -> listener.onNewMessage(event.getChannelName(), event.getEventName(), event.getData()));
        channel.bind(EVENT_SEEN, event -> listener.onSeen(event.getChannelName(), event.getEventName(), event.getData()));
        channel.bind(EVENT_MESSAGE_DELETED, event -> listener.onMessageDeleted(event.getChannelName(), event.getEventName(), event.getData()));
    }

    public void disconnect() {
        pusher.disconnect();
    }

    public void release() {
        pusher.unsubscribe(channelName);
    }

    /**
     * Reads the library's live state, such as CONNECTED or DISCONNECTED.
     */
    public ConnectionState getConnectionState() {
        return pusher.getConnection().getState();
    }
}
