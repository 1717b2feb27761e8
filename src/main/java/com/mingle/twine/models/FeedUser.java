/*
 * One other user's profile summary, plus interaction flags that callers flip through setters.
 * Identity is the id field, and the flags start false. The flags are not linked to each other, so
 * setting liked leaves matched unchanged. A few fields, such as name, age and the media addresses,
 * can also be overwritten through setters.
 */
package com.mingle.twine.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Another user as shown in feeds, lists and charms.
 */
public class FeedUser implements Serializable {
    /**
     * id backs both getId and getUserId, so setId changes what each returns.
     */
    private int id;
    /**
     * inboxUserId and conversationId are separate from id, and only inboxUserId has a setter.
     */
    private int inboxUserId;
    private int conversationId;
    private String name;
    /**
     * age and birthYear are stored apart and neither is derived from the other; setAge leaves
     * birthYear unchanged.
     */
    private int age;
    private int birthYear;
    private String countryCode;
    private String photoUrl;
    private String thumbnailUrl;
    private boolean hasVideo;
    private boolean verified;
    private boolean hidden;
    /**
     * A long with no unit fixed here; it is 0 until setLastInteractionTime is called.
     */
    private long lastInteractionTime;
    /**
     * Each of these records one action sent. Callers set them directly, and nothing in this class
     * resets them.
     */
    private boolean sayHiSent;
    private boolean kissSent;
    private boolean remindSent;
    private boolean voted;
    private boolean liked;
    private boolean favorite;
    private boolean blocked;
    private boolean reported;
    private boolean matched;
    private boolean visited;
    private ArrayList<UserPhoto> photos;

    public int getId() {
        return id;
    }

    /**
     * Another name of getId used by the interaction code.
     */
    public int getUserId() {
        return id;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean getHasVideo() {
        return hasVideo;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setLastInteractionTime(long lastInteractionTime) {
        this.lastInteractionTime = lastInteractionTime;
    }

    public boolean isSayHiSent() {
        return sayHiSent;
    }

    public void setSayHiSent(boolean sayHiSent) {
        this.sayHiSent = sayHiSent;
    }

    public boolean isKissSent() {
        return kissSent;
    }

    public void setKissSent(boolean kissSent) {
        this.kissSent = kissSent;
    }

    public boolean isRemindSent() {
        return remindSent;
    }

    public void setRemindSent(boolean remindSent) {
        this.remindSent = remindSent;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public long getLastInteractionTime() {
        return lastInteractionTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * user; setPhotos likewise keeps the caller's list.
     */
    public ArrayList<UserPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
