/*
 * Wraps one SQLite table, records, where each row holds a Gson-serialized object keyed by a kind
 * string and a numeric id. The static helpers reach the lazily created helper through db() and
 * read, write or delete rows by kind. put replaces on key conflict, so saving an existing (kind,
 * id) overwrites it. Notifications also keep their data's class name and JSON in separate columns,
 * so that data can be rebuilt as its own class.
 */
package com.mingle.twine.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The app's local store (SQLite): the current user, in-app notifications, received charms and
 * cached profiles of other users. Each row keeps one object as JSON under (kind, id).
 */
public final class AppDatabase extends SQLiteOpenHelper {
    /**
     * Kinds separate the object types in the single table. The same id may appear once under each
     * kind.
     */
    private static final String KIND_USER = "user";
    private static final String KIND_NOTIFICATION = "notification";
    private static final String KIND_CHARM = "charm";
    private static final String KIND_FEED_USER = "feed_user";
    private static final String KIND_VIEWED_USER = "viewed_user";
    private static final String KIND_TOUCHED_USER = "touched_user";

    private static final Gson GSON = new Gson();
    /**
     * Created on the first db() call with the application instance as context.
     */
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "twine.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new AppDatabase(TwineApplication.getInstance());
        }
        // SQLiteOpenHelper caches the writable database, so every helper shares one connection,
        // and a transaction opened by a caller also covers nested put calls.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, id INTEGER NOT NULL, json TEXT NOT NULL,"
                + " info_class TEXT, info_json TEXT, updated_at INTEGER NOT NULL, PRIMARY KEY (kind, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void put(String kind, long id, Object value, String infoClass, String infoJson) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("json", GSON.toJson(value));
        values.put("info_class", infoClass);
        values.put("info_json", infoJson);
        values.put("updated_at", System.currentTimeMillis());
        // CONFLICT_REPLACE removes the old row and inserts the new one, so updated_at reflects the
        // latest write.
        db().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static <T> T get(String kind, long id, Class<T> type) {
        try (Cursor cursor = db().query("records", new String[]{"json"}, "kind = ? AND id = ?",
                new String[]{kind, String.valueOf(id)}, null, null, null)) {
            // Null when no row matches.
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        }
    }

    private static void delete(String kind, long id) {
        db().delete("records", "kind = ? AND id = ?", new String[]{kind, String.valueOf(id)});
    }

    //region User
    public static User loadUser() {
        // Picks the most recently written user row. After saveUser only one is left.
        try (Cursor cursor = db().query("records", new String[]{"json"}, "kind = ?",
                new String[]{KIND_USER}, null, null, "updated_at DESC", "1")) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), User.class) : null;
        }
    }

    /**
     * Keeps only this user as the current one.
     */
    public static void saveUser(User user) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Deleting the other ids and writing this one share one transaction, so a failure
            // leaves the previous user in place.
            db.delete("records", "kind = ? AND id != ?", new String[]{KIND_USER, String.valueOf(user.getId())});
            put(KIND_USER, user.getId(), user, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void clearAll() {
        // Removes rows of every kind, not just the user.
        db().delete("records", null, null);
    }
    //endregion

    //region Notifications
    public static Notification findNotificationById(long id) {
        try (Cursor cursor = db().query("records", new String[]{"json", "info_class", "info_json"},
                "kind = ? AND id = ?", new String[]{KIND_NOTIFICATION, String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Notification notification = GSON.fromJson(cursor.getString(0), Notification.class);
            // When info_class is set, the data is rebuilt from info_json as that class, replacing
            // whatever the main JSON gave. A class name that no longer resolves leaves the data
            // null.
            if (cursor.getString(1) != null) {
                try {
                    notification.setData((Notification.NotificationInfo) GSON.fromJson(cursor.getString(2),
                            Class.forName(cursor.getString(1))));
                } catch (ClassNotFoundException e) {
                    notification.setData(null);
                }
            }
            return notification;
        }
    }

    /** The newest stored notification whose data is of the given type, or null. */
    public static Notification findLatestNotification(Class<? extends Notification.NotificationInfo> type) {
        // insertNotification hands out rising ids, so the highest id of the type is the latest
        // inserted. For example, likes stored at ids 3 and 8 return the one at 8.
        try (Cursor cursor = db().rawQuery("SELECT MAX(id) FROM records WHERE kind = ? AND info_class = ?",
                new String[]{KIND_NOTIFICATION, type.getName()})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? findNotificationById(cursor.getLong(0)) : null;
        }
    }

    /**
     * Stores the notification under its id and emits that id.
     */
    public static Single<Long> saveNotification(Notification notification) {
        return Single.fromCallable(() -> {
            Notification.NotificationInfo info = notification.getData();
            // Written under the notification's current id, replacing any row with that id.
            put(KIND_NOTIFICATION, notification.getId(), notification,
                    info == null ? null : info.getClass().getName(), info == null ? null : GSON.toJson(info));
            return notification.getId();
        });
    }

    /**
     * Stores the notification under a new id (one above the highest stored) and emits that id.
     */
    public static Single<Long> insertNotification(Notification notification) {
        return Single.fromCallable(() -> {
            try (Cursor cursor = db().rawQuery("SELECT MAX(id) FROM records WHERE kind = ?", new String[]{KIND_NOTIFICATION})) {
                // The next id is one above the highest stored notification id, or 1 for none: ids
                // 1, 2 and 5 give 6. Deleted ids below the maximum are not reused.
                long id = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) + 1 : 1;
                notification.setId(id);
            }
            // blockingGet runs saveNotification's callable right here, so both steps happen on the
            // subscriber's thread.
            return saveNotification(notification).blockingGet();
        });
    }

    public static void deleteNotification(long id) {
        delete(KIND_NOTIFICATION, id);
    }
    //endregion

    //region Charms
    /**
     * Stores the charm; unless replace is set, a charm already stored keeps its stored copy.
     */
    public static void saveCharm(Charm charm, boolean replace) {
        // A null charm is ignored. With replace false an existing row wins, and this call writes
        // nothing.
        if (charm == null || (!replace && get(KIND_CHARM, charm.getId(), Charm.class) != null)) {
            return;
        }
        put(KIND_CHARM, charm.getId(), charm, null, null);
    }

    public static void updateCharm(Charm charm) {
        saveCharm(charm, true);
    }

    public static void updateCharms(List<Charm> charms) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // One transaction wraps all the writes: either every charm is stored or, on an exception,
        // none.
        try {
            for (Charm charm : charms) {
                saveCharm(charm, true);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static Completable deleteCharm(Charm charm) {
        // Nothing is deleted until the Completable is subscribed.
        return Completable.fromAction(() -> delete(KIND_CHARM, charm.getId()));
    }
    //endregion

    //region Other users
    public static void saveFeedUser(FeedUser feedUser) {
        put(KIND_FEED_USER, feedUser.getId(), feedUser, null, null);
    }

    /**
     * How many users the current user has viewed.
     */
    public static long getVisitCount() {
        // Counts rows, and each viewed id has one row, so viewing the same user twice counts once.
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM records WHERE kind = ?", new String[]{KIND_VIEWED_USER})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public static void saveViewedUser(FeedUser feedUser) {
        // Also refreshes the feed_user row, so loadFeedUsers sees this profile.
        put(KIND_VIEWED_USER, feedUser.getId(), feedUser, null, null);
        saveFeedUser(feedUser);
    }

    public static void saveTouchedUser(FeedUser feedUser) {
        put(KIND_TOUCHED_USER, feedUser.getId(), feedUser, null, null);
        saveFeedUser(feedUser);
    }

    /**
     * The stored profiles among the given user ids; ids with no stored profile are skipped.
     */
    public static Single<List<FeedUser>> loadFeedUsers(List<String> userIds) {
        return Single.fromCallable(() -> {
            List<FeedUser> users = new ArrayList<>();
            for (String id : userIds) {
                // Ids are parsed as longs. A non-numeric id throws, and the Single ends with that
                // error.
                FeedUser user = get(KIND_FEED_USER, Long.parseLong(id), FeedUser.class);
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        });
    }
    //endregion
}
