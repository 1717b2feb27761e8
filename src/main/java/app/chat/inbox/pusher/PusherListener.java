/*
 * Callback for the three inbox events, each given the channel, the event name and the raw JSON
 * text.
 */
package app.chat.inbox.pusher;

/**
 * Receives the events the inbox server pushes to the current user's channel. data is the event's
 * JSON payload.
 */
public interface PusherListener {

    void onNewMessage(String channel, String event, String data);

    void onSeen(String channel, String event, String data);

    void onMessageDeleted(String channel, String event, String data);
}
