/*
 * Does not override toParams: the whole object becomes the JSON body through Gson, so its own
 * fields and the inherited identity fields, except the transient secret, are sent under snake_case
 * names such as participant_ids. An unset conversationId is still sent as 0, and
 * notifyParticipants as false, because ints and booleans are never null.
 */
package com.mingle.inbox.model.request;

import com.mingle.inbox.model.InboxMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a message, sent as the call's body: to a conversation, or without one to the listed
 * participants, whose conversation the server then finds or starts.
 */
public class SendMessage extends BaseRequest {
    private int conversationId;
    private InboxMessage message;
    private List<Integer> participantIds;
    private boolean notifyParticipants;
    private List<String> attachments;

    public SendMessage(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * The message's photos travel with it as the file names they are uploaded under.
     */
    public void setMessage(InboxMessage message) {
        this.message = message;
        // For example, photo paths a/b/one.jpg and c/two.png become one.jpg and two.png, since
        // only the last path segment is kept. A null message or one without photos builds no list,
        // so a fresh request keeps attachments null and Gson leaves it out.
        if (message != null && !message.getPhotoPaths().isEmpty()) {
            attachments = new ArrayList<>();
            for (String path : message.getPhotoPaths()) {
                attachments.add(new File(path).getName());
            }
        }
    }

    public void setParticipantIds(List<Integer> participantIds) {
        this.participantIds = participantIds;
    }

    public void setNotifyParticipants(boolean notifyParticipants) {
        this.notifyParticipants = notifyParticipants;
    }
}
