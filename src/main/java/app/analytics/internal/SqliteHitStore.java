/*
 * Stores hits in a local SQLite table opened lazily through an open helper, logging SQLite errors
 * instead of throwing them. Deleting hits tells the listener whether the table is now empty, and
 * dispatch only logs the stored count.
 */
package app.analytics.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * Keeps the hits in the gtm_hits table until they are sent.
 */
public final class SqliteHitStore implements HitStore {
    public static final String DATABASE_NAME = "google_tagmanager.db";

    public final StoreListener listener;
    public final Context context;
    public final Clock clock;
    public final int maxHits = 2000;
    public long lastDeleteStaleHitsTime;
    private final SQLiteOpenHelper helper;

    public SqliteHitStore(StoreListener listener, Context context) {
        this.listener = listener;
        // The application context lets the helper outlive any Activity passed in.
        this.context = context.getApplicationContext();
        this.clock = DefaultClock.getInstance();
        // This is schema version 1, and the table is created the first time the file is opened.
        this.helper = new SQLiteOpenHelper(this.context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // hit_unique_id is UNIQUE, so a second row with the same non-null id is rejected.
                db.execSQL("CREATE TABLE IF NOT EXISTS gtm_hits (hit_id INTEGER PRIMARY KEY,"
                        + " hit_time INTEGER NOT NULL, hit_first_send_time INTEGER, hit_url TEXT NOT NULL,"
                        + " hit_method TEXT, hit_unique_id TEXT UNIQUE, hit_headers TEXT, hit_body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The writable database, or null (logging the message) when it can't be opened.
     */
    public SQLiteDatabase openDatabase(String errorMessage) {
        try {
            // Opens or creates the file on the first call, and later calls get the helper's cached
            // database.
            return helper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.w(errorMessage);
            return null;
        }
    }

    /**
     * Gives 0 both for an empty table and when the database or the query fails.
     */
    public int countRows(String table) {
        SQLiteDatabase db = openDatabase("Error opening database for getNumStoredHits.");
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            return cursor.moveToFirst() ? (int) cursor.getLong(0) : 0;
        } catch (SQLiteException e) {
            Log.w("Error getting numStoredHits");
            return 0;
        } finally {
            // Closes the cursor on every path, including the returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteHits(String[] hitIds) {
        // Null or empty input returns before the database is opened.
        if (hitIds == null || hitIds.length == 0) {
            return;
        }
        SQLiteDatabase db = openDatabase("Error opening database for deleteHits.");
        if (db == null) {
            return;
        }
        // Builds one placeholder per id, so three ids give "?,?,?", and the ids are then bound as
        // arguments.
        StringBuilder placeholders = new StringBuilder("?");
        for (int i = 1; i < hitIds.length; i++) {
            placeholders.append(",?");
        }
        try {
            db.delete("gtm_hits", "hit_id in (" + placeholders + ")", hitIds);
            // Recounts after the delete, so the listener hears true once no hits remain.
            listener.onStoreEmpty(countRows("gtm_hits") == 0);
        } catch (SQLiteException e) {
            Log.w("Error deleting hits");
        }
    }

    /**
     * No hit server can be reached here: the hits stay stored.
     */
    @Override
    public void dispatch() {
        Log.d("Dispatch: " + countRows("gtm_hits") + " hits stored");
    }

    public interface StoreListener {
        void onStoreEmpty(boolean empty);
    }
}
