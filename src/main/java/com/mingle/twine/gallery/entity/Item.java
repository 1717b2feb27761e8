/*
 * Describes one MediaStore image, video or other file by its row id and mime type, and the
 * constructor derives the content Uri from these two. Items compare by value over all six fields
 * and implement Parcelable so they can be passed between components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.mingle.twine.gallery.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.mingle.twine.media.MediaTypes;

/**
 * Represents an image or a video item.
 */
public class Item implements Parcelable {
    /**
     * The MediaStore row id, which is appended to the content Uri.
     */
    public final long     mediaId;
    public final String   mimeType;
    public final Uri      uri;
    /**
     * dateAdded, dateModified and duration are mutable, yet equals and hashCode use them. Changing
     * one on an item held in a hash-based set or map makes it unreachable there.
     */
    public long dateAdded;
    public long dateModified;

    public Uri getUri(){
        return uri;
    }
    public long getDuration() {
        return duration;
    }

    public long duration;

    public boolean isGif() {
        return MediaTypes.isGif(mimeType);
    }

    public boolean isImage() {
        return MediaTypes.isImage(mimeType);
    }

    public boolean isVideo() {
        return MediaTypes.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }

        Item other = (Item) obj;
        // Mime type and uri are compared null-safely, so two nulls count as equal.
        return mediaId == other.mediaId
                && ((mimeType != null && mimeType.equals(other.mimeType)) ||
                (mimeType == null && other.mimeType == null))
                && ((uri != null && uri.equals(other.uri)) ||
                (uri == null && other.uri == null))
                && dateAdded == other.dateAdded
                && dateModified == other.dateModified
                && duration == other.duration;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + Long.valueOf(mediaId).hashCode();
        // A null mime type adds nothing to the hash, so equal items still get equal hashes.
        if (mimeType != null) {
            result = 31 * result + mimeType.hashCode();
        }
        result = 31 * result + uri.hashCode();
        result = 31 * result + Long.valueOf(dateAdded).hashCode();
        result = 31 * result + Long.valueOf(dateModified).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mediaId);
        dest.writeString(mimeType);
        // writeParcelable stores the Uri's class name so that readParcelable can rebuild it with
        // the supplied class loader.
        dest.writeParcelable(uri, 0);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeLong(duration);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Item(long mediaId, String mimeType,
                long dateAdded, long dateModified, long duration) {
        this.mediaId = mediaId;
        this.mimeType = mimeType;
        Uri contentUri;
        // An image mime type with id 42 yields the Images external content Uri with "/42"
        // appended. A type that is neither image nor video falls back to the generic external
        // Files table.
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.uri = ContentUris.withAppendedId(contentUri, mediaId);
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.duration = duration;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any reordering shifts every
     * later value.
     */
    private Item(Parcel source) {
        mediaId = source.readLong();
        mimeType = source.readString();
        uri = source.readParcelable(Uri.class.getClassLoader());
        dateAdded = source.readLong();
        dateModified = source.readLong();
        duration = source.readLong();
    }
}
