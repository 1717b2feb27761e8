/*
 * Caches conversations on the device in a SQLite table keyed by conversation id, each row holding
 * the conversation as Gson JSON. Writes are synchronized on the store and replace any row with the
 * same id, so saving is an upsert. Reads decode the JSON back into InboxConversation objects.
 */
package app.inbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.net.RetrofitConnector;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations kept on the device, one JSON row per conversation, so the inbox shows them
 * before the server answers.
 */
public class InboxLocalStore extends SQLiteOpenHelper {
    private static final String TABLE = "conversations";

    public InboxLocalStore(Context context) {
        super(context, "inbox.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Single<List<InboxConversation>> loadConversations() {
        // fromCallable delays the query until subscription and runs it on the subscriber's
        // scheduler; one row with bad JSON fails the whole Single. Rows come back in table order,
        // not newest first.
        return Single.fromCallable(() -> {
            List<InboxConversation> conversations = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    conversations.add(RetrofitConnector.GSON.fromJson(cursor.getString(0), InboxConversation.class));
                }
            }
            return conversations;
        });
    }

    /**
     * Runs on the calling thread; null when no row has this id.
     */
    public InboxConversation getConversation(int conversationId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "id = ?",
                new String[]{String.valueOf(conversationId)}, null, null, null)) {
            return cursor.moveToFirst() ? RetrofitConnector.GSON.fromJson(cursor.getString(0), InboxConversation.class) : null;
        }
    }

    public synchronized void saveConversation(InboxConversation conversation) {
        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        // Serializes under the conversation's lock, so code that changes it under the same lock
        // cannot do so mid-write; transient message fields are left out of the JSON.
        synchronized (conversation) {
            values.put("json", RetrofitConnector.GSON.toJson(conversation));
        }
        // CONFLICT_REPLACE swaps in the new row when the id already exists.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveConversations(List<InboxConversation> conversations) {
        // Each conversation is its own insert with no enclosing transaction, so an error partway
        // leaves the earlier ones saved.
        for (InboxConversation conversation : conversations) {
            saveConversation(conversation);
        }
    }

    public synchronized void deleteConversation(int conversationId) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(conversationId)});
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
