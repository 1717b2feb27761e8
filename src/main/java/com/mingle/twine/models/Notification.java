/*
 * Models one in-app notification: an id, a group id, message text, creation and update times, a
 * read flag and a typed payload. The payload is a NotificationInfo whose type string is fixed in
 * its constructor, and each nested subclass passes one TYPE_ constant, so getType() tells which
 * subclass getData() holds. Identity rests on id alone, because equals and hashCode ignore every
 * other field. setConversationId writes into that same id, so a message notification compares
 * equal to any other with that conversation's id. setMessageInfo and setMatchedInfo are typed
 * entry points to the same data field as setData.
 */
package com.mingle.twine.models;

public class Notification {
    /**
     * Type strings carried by payloads; TYPE_LIKE and TYPE_LUCKY_SPIN_READY have no matching
     * subclass in this class.
     */
    public static final String TYPE_HI                      = "hi";
    public static final String TYPE_LIKE                    = "like";
    public static final String TYPE_MATCHED                 = "matched";
    public static final String TYPE_WHO_VIEWED_ME           = "who_viewed_me";
    public static final String TYPE_WHO_LIKED_ME            = "who_liked_me";
    public static final String TYPE_INBOX_MSG_CREATED       = "inbox_message_created";
    public static final String TYPE_LUCKY_SPIN_READY        = "lucky_spin_ready";

    private String message;
    private long id;
    private long groupId;
    /**
     * Creation time, read and written through getCreatedAt and setCreatedAt rather than accessors
     * named after the field; its unit is not fixed here.
     */
    private long time;
    private long updatedAt;
    private boolean read;
    /**
     * Stays null until setData or one of its typed wrappers runs, so callers of getData must
     * handle null.
     */
    private NotificationInfo data;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof: an instance of a subclass of Notification
        // never equals a plain Notification, even with the same id, which keeps equals symmetric.
        if (o == null || Notification.class != o.getClass()) {
            return false;
        }

        Notification that = (Notification) o;

        // Only id counts: two notifications with id 7 but different messages, read flags or
        // payloads are equal, so a set or map keeps just one of them.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Hashes the single field that equals compares, as the equals/hashCode contract requires;
        // Long.hashCode folds the high and low 32 bits together.
        return Long.hashCode(id);
    }

    public boolean isRead() {
        return read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setCreatedAt(long time) {
        this.time = time;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public NotificationInfo getData() {
        return data;
    }

    public void setData(NotificationInfo data) {
        this.data = data;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A message notification is kept under its conversation's id, so a newer message replaces it.
     */
    public void setConversationId(long conversationId) {
        // Because the conversation id becomes the id, a later setId call on the same object
        // overwrites it, and equality then follows whichever value was set last.
        setId(conversationId);
    }

    /**
     * Both typed setters store into the same data field as setData, so whichever of the three runs
     * last decides the payload.
     */
    public void setMessageInfo(ReceivedMessageInfo info) {
        setData(info);
    }

    public void setMatchedInfo(MatchedInfo info) {
        setData(info);
    }

    /**
     * Base payload whose type is set once in the constructor with no setter; the class is not
     * final and its constructor is public, so any type string can be attached this way.
     */
    public static class NotificationInfo {
        private String type;

        public NotificationInfo(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public static final class WhoViewedMeInfo extends NotificationInfo {
        private int viewedMeCount;

        public WhoViewedMeInfo(int viewedMeCount) {
            super(TYPE_WHO_VIEWED_ME);
            this.viewedMeCount = viewedMeCount;
        }

        public int getViewedMeCount() {
            return viewedMeCount;
        }
    }

    public static final class WhoLikedMeInfo extends NotificationInfo {
        private int fansCount;

        public WhoLikedMeInfo(int fansCount) {
            super(TYPE_WHO_LIKED_ME);
            this.fansCount = fansCount;
        }

        public int getFansCount() {
            return fansCount;
        }
    }

    /**
     * The two constructors fill different fields: the first leaves matchedUserName null and
     * conversationId 0, the second leaves fromUserId and fromInboxUserId 0, and getters return
     * whatever default the chosen constructor left.
     */
    public static final class MatchedInfo extends NotificationInfo {
        private int fromUserId;
        private int toUserId;
        private int fromInboxUserId;
        private int toInboxUserId;
        private String matchedPartnerAvatarUrl;
        private String matchedUserName;
        private int conversationId;

        public MatchedInfo(int fromUserId, int toUserId, int fromInboxUserId, int toInboxUserId, String matchedPartnerAvatarUrl) {
            super(TYPE_MATCHED);
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.fromInboxUserId = fromInboxUserId;
            this.toInboxUserId = toInboxUserId;
            this.matchedPartnerAvatarUrl = matchedPartnerAvatarUrl;
        }

        /**
         * Seen from the current user: the matched partner's ids, name and avatar, and the
         * conversation the match opened.
         */
        public MatchedInfo(int matchedUserId, String matchedUserName, String avatarUrl, int matchedInboxUserId, int conversationId) {
            super(TYPE_MATCHED);
            // The partner goes into the to-side fields, so getMatchedUserId returns the partner
            // here and the toUserId argument for the other constructor.
            this.toUserId = matchedUserId;
            this.matchedUserName = matchedUserName;
            this.matchedPartnerAvatarUrl = avatarUrl;
            this.toInboxUserId = matchedInboxUserId;
            this.conversationId = conversationId;
        }

        public int getMatchedUserId() {
            return toUserId;
        }

        public int getConversationId() {
            return conversationId;
        }

        /**
         * Zero for objects built with the partner-view constructor, which never sets it.
         */
        public int getFromInboxUserId() {
            return fromInboxUserId;
        }

        public int getFromUserId() {
            return fromUserId;
        }

        public String getMatchedPartnerAvatarUrl() {
            return matchedPartnerAvatarUrl;
        }
    }

    /**
     * Its type is always TYPE_HI; it carries a user id, an avatar url and an icon url.
     */
    public static final class HiKissInfo extends NotificationInfo {
        private String avatarUrl;
        private String iconUrl;
        private int userId;

        public HiKissInfo(int userId, String avatarUrl, String iconUrl) {
            super(TYPE_HI);
            this.avatarUrl = avatarUrl;
            this.iconUrl = iconUrl;
            this.userId = userId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getUserId() {
            return userId;
        }
    }

    /**
     * All fields are final and set once in the constructor, so an instance never changes after it
     * is built; getters rename fields in sender terms, for example friendUserName is returned by
     * getSenderName and profileUrl by getSenderPhoto.
     */
    public static final class ReceivedMessageInfo extends NotificationInfo {
        private final int conversationId;
        private final int userId;
        private final int inboxUserId;
        private final String friendUserName;
        private final String message;
        private final String profileUrl;

        public ReceivedMessageInfo(int conversationId, int userId, int inboxUserId, String friendUserName, String message, String profileUrl) {
            super(TYPE_INBOX_MSG_CREATED);
            this.conversationId = conversationId;
            this.userId = userId;
            this.inboxUserId = inboxUserId;
            this.friendUserName = friendUserName;
            this.message = message;
            this.profileUrl = profileUrl;
        }

        public int getConversationId() {
            return conversationId;
        }

        public String getSenderName() {
            return friendUserName;
        }

        public int getSenderInboxId() {
            return inboxUserId;
        }

        public String getContent() {
            return message;
        }

        public String getSenderPhoto() {
            return profileUrl;
        }

        public int getSenderId() {
            return userId;
        }
    }

}
