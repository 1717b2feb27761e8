/*
 * Static helpers over conversation and message lists: parsing a pushed message, ordering lists in
 * place, and finding conversations or participants by id. Lookups scan a snapshot of the list and
 * return the first match, so the list's order decides which conversation wins when several match.
 * Null inputs give null, empty results or no change rather than exceptions.
 */
package app.chat.inbox.util;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.net.RetrofitConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lookups and orderings over conversations. Conversations are kept newest last message first;
 * messages oldest first, with messages still being sent (id 0) last.
 */
public final class InboxHelper {

    private InboxHelper() {
    }

    /**
     * The message in a pushed event's JSON, or null when it is not one.
     */
    public static InboxMessage parseMessage(String data) {
        try {
            // Gson throws a RuntimeException subclass on malformed JSON, which becomes null here.
            return RetrofitConnector.GSON.fromJson(data, InboxMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isUnread(InboxConversation conversation) {
        return conversation != null && "unread".equalsIgnoreCase(conversation.getStatus());
    }

    public static void sortConversations(List<InboxConversation> conversations) {
        if (conversations == null) {
            return;
        }
        // Locks the list itself, so code that also synchronizes on this list cannot change it
        // mid-sort.
        synchronized (conversations) {
            Collections.sort(conversations, (a, b) -> {
                String first = a.getLastMessageCreatedAt();
                String second = b.getLastMessageCreatedAt();
                // Missing times go last, and because Collections.sort is stable those
                // conversations keep their relative order.
                if (first == null || second == null) {
                    return first == null ? (second == null ? 0 : 1) : -1;
                }
                // Reversed comparison of the ISO-8601 text, which follows time order while both
                // values share one format: the later of two times sorts first.
                return second.compareTo(first);
            });
        }
    }

    public static void sortMessages(List<InboxMessage> messages) {
        if (messages == null) {
            return;
        }
        Collections.sort(messages, (a, b) -> {
            // Unsent messages (id 0) go after every sent one and, the sort being stable, keep the
            // order they were added in; sent ones rise by id, so ids 7, 0, 3 become 3, 7, 0.
            if (a.getId() == 0 || b.getId() == 0) {
                return a.getId() == 0 ? (b.getId() == 0 ? 0 : 1) : -1;
            }
            return Integer.compare(a.getId(), b.getId());
        });
    }

    public static InboxConversation findConversation(int conversationId, List<InboxConversation> conversations) {
        if (conversations != null) {
            // Iterates a copy, so changes to the caller's list during the loop do not disturb it.
            for (InboxConversation conversation : new ArrayList<>(conversations)) {
                if (conversation != null && conversation.getId() == conversationId) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * The conversation that has this inbox user among its participants.
     */
    public static InboxConversation findConversationByUserId(int userId, List<InboxConversation> conversations) {
        if (conversations != null) {
            for (InboxConversation conversation : new ArrayList<>(conversations)) {
                if (conversation != null && getParticipantIds(conversation).contains(userId)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    public static ArrayList<Integer> getParticipantIds(InboxConversation conversation) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (conversation != null && conversation.getParticipants() != null) {
            for (InboxUser user : conversation.getParticipants()) {
                // Skips duplicates and keeps first-seen order, so getRecipientIds can drop the
                // current user with a single remove.
                if (user != null && !ids.contains(user.getId())) {
                    ids.add(user.getId());
                }
            }
        }
        return ids;
    }

    /**
     * The participants other than the current user, or null without a conversation.
     */
    public static ArrayList<Integer> getRecipientIds(InboxConversation conversation, int currentUserId) {
        if (conversation == null) {
            return null;
        }
        ArrayList<Integer> ids = getParticipantIds(conversation);
        // The cast selects remove(Object); remove(int) would treat the id as an index.
        // Participants 5 and 7 with current user 5 give [7].
        ids.remove((Integer) currentUserId);
        return ids;
    }

    public static ArrayList<InboxUser> getUsers(InboxConversation conversation, int currentUserId) {
        ArrayList<InboxUser> users = new ArrayList<>();
        if (conversation != null && conversation.getParticipants() != null) {
            for (InboxUser user : conversation.getParticipants()) {
                // Unlike getParticipantIds, duplicates are kept; the result is a new list, never
                // null.
                if (user != null && user.getId() != currentUserId) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * The first participant who is not the current user.
     */
    public static InboxUser getOtherUser(InboxConversation conversation, int currentUserId) {
        ArrayList<InboxUser> users = getUsers(conversation, currentUserId);
        return users.isEmpty() ? null : users.get(0);
    }
}
