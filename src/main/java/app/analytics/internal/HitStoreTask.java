/*
 * Stores one network hit in a local SQLite table and wires the tracker to a shared hit store when
 * it has none. Under the analytics singleton's lock, the run makes sure the singleton has a
 * context, a store, a dispatch timer and a connectivity receiver, then caches the store on the
 * tracker. It then purges old hits at most once a day, evicts the lowest-id hits when the table is
 * full, inserts the new row, and dispatches at once while previewing.
 */
package app.analytics.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class HitStoreTask implements Runnable {
    /**
     * Hit details captured at construction and written unchanged into one table row by run.
     */
    public final long hitTime;
    public final String hitUrl;
    public final String hitMethod;
    public final String hitUniqueId;
    public final Map hitHeaders;
    public final String hitBody;
    public final HitCallback callback;
    public final Tracker tracker;


    public HitStoreTask(Tracker tracker, HitCallback callback, long hitTime, String hitUrl,
            String hitMethod, String hitUniqueId, Map hitHeaders, String hitBody) {
        this.tracker = tracker;
        this.callback = callback;
        this.hitTime = hitTime;
        this.hitUrl = hitUrl;
        this.hitMethod = hitMethod;
        this.hitUniqueId = hitUniqueId;
        this.hitHeaders = hitHeaders;
        this.hitBody = hitBody;
    }


    @Override
    public final void run() {
        // Setup runs only while the tracker has no store; once the store is cached on the tracker,
        // later runs go straight to the write.
        if (this.tracker.hitStore == null) {
            Analytics analytics = Analytics.getInstance();
            Context context = this.tracker.context;
            HitCallback callback = this.callback;

            synchronized(analytics) {
                // The first caller supplies its application context, and its callback is kept only
                // if none was set; after that, this code never replaces either.
                if (analytics.context == null) {
                    analytics.context = context.getApplicationContext();
                    if (analytics.hitCallback == null) {
                        analytics.hitCallback = callback;
                    }
                }
            }


            Tracker tracker = this.tracker;

            HitStore hitStore;
            synchronized(analytics) {
                if (analytics.hitStore == null) {
                    if (analytics.context == null) {
                        throw new IllegalStateException("Cant get a store unless we have a context");
                    }

                    analytics.hitStore = new SqliteHitStore(analytics.storeListener, analytics.context);
                }

                // Create the dispatch timer on first use.
                if (analytics.dispatchTimer == null) {
                    DispatchTimer timer = new DispatchTimer(analytics, null);
                    analytics.dispatchTimer = timer;
                    // 1800000 ms is a thirty-minute interval passed to the new timer.
                    timer.start(1800000);
                }

                analytics.initialized = true;

                // A dispatch requested before initialization is replayed once here, and the
                // request flag is then cleared.
                if (analytics.pendingDispatch) {
                    analytics.dispatch();
                    analytics.pendingDispatch = false;
                }

                // The receiver is registered once, for connectivity changes and for a
                // radio-powered action whose filter also requires a category equal to this app's
                // package name.
                if (analytics.connectivityReceiver == null) {
                    ConnectivityReceiver receiver = new ConnectivityReceiver(analytics);
                    analytics.connectivityReceiver = receiver;
                    Context ctx = analytics.context;
                    IntentFilter filter;
                    filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    ctx.registerReceiver(receiver, filter);
                    filter = new IntentFilter();
                    filter.addAction("com.google.analytics.RADIO_POWERED");
                    filter.addCategory(ctx.getPackageName());
                    ctx.registerReceiver(receiver, filter);
                }

                hitStore = analytics.hitStore;
            }

            tracker.hitStore = hitStore;
        }

        HitStore store = this.tracker.hitStore;
        long hitTimeInMilliSeconds = this.hitTime;
        String url = this.hitUrl;
        String httpMethod = this.hitMethod;
        String uniqueId = this.hitUniqueId;
        Map headers = this.hitHeaders;
        String body = this.hitBody;
        // The write path needs the shared store to be the SQLite implementation; any other store
        // type fails this cast.
        SqliteHitStore sqliteStore = (SqliteHitStore)store;
        long current = sqliteStore.clock.currentTimeMillis();
        // Cleanup runs at most once per 86400000 ms (one day), and the timestamp is updated before
        // the database is opened, so a failed open still waits a day.
        if (current > sqliteStore.lastDeleteStaleHitsTime + 86400000L) {
            sqliteStore.lastDeleteStaleHitsTime = current;
            SQLiteDatabase database = sqliteStore.openDatabase("Error opening database for deleteStaleHits.");
            if (database != null) {
                // Rows whose HIT_TIME is more than 2592000000 ms (thirty days) before now are
                // deleted, and the listener is told whether the table is now empty.
                int removedCount = database.delete("gtm_hits", "HIT_TIME < ?",
                        new String[]{Long.toString(sqliteStore.clock.currentTimeMillis() - 2592000000L)});
                Log.d(new StringBuilder(31).append("Removed ").append(removedCount).append(" stale hits.").toString());
                sqliteStore.listener.onStoreEmpty(sqliteStore.countRows("gtm_hits") == 0);
            }
        }

        // This is the number of rows to remove so that the table holds at most maxHits rows after
        // the insert; for example, 100 rows with maxHits 100 gives 1.
        int hitsOverflow = sqliteStore.countRows("gtm_hits") - sqliteStore.maxHits + 1;
        if (hitsOverflow > 0) {
            List<String> hitIds = new ArrayList<String>();
            if (hitsOverflow <= 0) {
                Log.w("Invalid maxHits specified. Skipping");
            } else {
                SQLiteDatabase database = sqliteStore.openDatabase("Error opening database for peekHitIds.");
                if (database != null) {
                    Cursor cursor = null;

                    try {
                        // Reads that many hit_id values, taking the lowest ids first.
                        cursor = database.query("gtm_hits", new String[]{"hit_id"}, null, null,
                                null, null, String.format("%s ASC", "hit_id"), Integer.toString(hitsOverflow));
                        if (cursor.moveToFirst()) {
                            do {
                                hitIds.add(String.valueOf(cursor.getLong(0)));
                            } while (cursor.moveToNext());
                        }
                    } catch (SQLiteException exception) {
                        // A failed query is only logged, so hitIds may be empty or partial and
                        // fewer rows are deleted.
                        String errorDescription = String.valueOf(exception.getMessage());
                        Log.w(errorDescription.length() != 0 ? "Error in peekHits fetching hitIds: "
                                .concat(errorDescription) : new String("Error in peekHits fetching hitIds: "));
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }
            }

            // The log message and the delete use the count of ids actually read, which can be
            // lower than the computed overflow.
            hitsOverflow = hitIds.size();
            Log.d(new StringBuilder(51).append("Store full, deleting ").append(hitsOverflow).append(" hits to make room.").toString());
            sqliteStore.deleteHits(hitIds.toArray(new String[0]));
        }

        SQLiteDatabase database = sqliteStore.openDatabase("Error opening database for putHit");
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("hit_time", hitTimeInMilliSeconds);
            values.put("hit_url", url);
            // The first-send time starts at zero, and the method falls back to GET when none was
            // given.
            values.put("hit_first_send_time", 0);
            values.put("hit_method", httpMethod == null ? "GET" : httpMethod);
            values.put("hit_unique_id", uniqueId);
            // Headers are stored as a JSON object string, or as SQL null when absent.
            values.put("hit_headers", headers == null ? null : new JSONObject(headers).toString());
            values.put("hit_body", body);

            try {
                database.insertOrThrow("gtm_hits", null, values);
                Log.d(new StringBuilder(19 + String.valueOf(url).length()).append("Hit stored (url = ").append(url).append(")").toString());
                sqliteStore.listener.onStoreEmpty(false);
            } catch (SQLiteConstraintException constraintEx) {
                String errorDescription = String.valueOf(url);
                Log.d(errorDescription.length() != 0 ? "Hit has already been sent: "
                        .concat(errorDescription) : new String("Hit has already been sent: "));
            } catch (SQLiteException sqlException) {
                String errorDescription = String.valueOf(sqlException.getMessage());
                Log.w(errorDescription.length() != 0 ? "Error storing hit: ".concat(
                        errorDescription) : new String("Error storing hit: "));
            }
        }

        // While previewing, the store dispatches right after each write.
        if (PreviewManager.getInstance().isPreviewing()) {
            Log.d("Sending hits immediately under preview.");
            sqliteStore.dispatch();
        }

    }
}
