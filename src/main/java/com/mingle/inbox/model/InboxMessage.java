/*
 * Gson-mapped model of one message. The server's fields describe its text, sticker, photo, audio
 * and video, while the transient lists and paths hold local files for a message still being
 * uploaded. Gson skips transient fields, so those paths live only on the in-memory object, never
 * in JSON that is sent or stored.
 */
package com.mingle.inbox.model;

import java.util.ArrayList;

/**
 * One message of a conversation. Dates are ISO-8601 UTC strings, as the inbox server sends them.
 * The local file paths of attachments still to upload are kept on the device only.
 */
public class InboxMessage {
    /**
     * 0 while the message has no server id; InboxHelper.sortMessages puts such messages last.
     */
    private int id;
    private int conversationId;
    private String text;
    /**
     * Read through getType, whose name differs from the field's.
     */
    private int messageType;
    private String createdAt;
    private InboxUser creator;
    private ArrayList<Integer> recipientIds;
    private String sendStatus;
    /**
     * Held as a number, unlike createdAt, which is text.
     */
    private long deletedAt;
    private String stickerUrl;
    private String contentType;
    private String photoUrl;
    private ArrayList<String> attachments;
    private Attachment audio;
    private Attachment video;
    /**
     * Both lists start empty on every new object, including ones Gson builds, and nothing here
     * reassigns them, so their getters never return null.
     */
    private transient ArrayList<String> photoPaths = new ArrayList<>();
    private transient ArrayList<String> thumbnailPaths = new ArrayList<>();
    /**
     * No setter here, so these stay null on objects parsed from JSON.
     */
    private transient String audioPath;
    private transient String videoPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return messageType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public InboxUser getCreator() {
        return creator;
    }

    public void setCreator(InboxUser creator) {
        this.creator = creator;
    }

    public ArrayList<Integer> getRecipientIds() {
        return recipientIds;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public Attachment getAudio() {
        return audio;
    }

    public Attachment getVideo() {
        return video;
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public ArrayList<String> getThumbnailPaths() {
        return thumbnailPaths;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * An audio or video file of a message: its file name in storage and its address.
     */
    public static class Attachment {
        /**
         * Filled only from JSON; there are no setters.
         */
        private String fileName;
        private String url;

        public String getFileName() {
            return fileName;
        }

        public String getUrl() {
            return url;
        }
    }
}
