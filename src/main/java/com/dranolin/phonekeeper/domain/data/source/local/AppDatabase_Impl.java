/*
 * Implements `AppDatabase` for Room. It creates schema version 12, which has a single `AppModel`
 * table keyed by `packageName`. Each time the database opens, it checks the live table against the
 * expected columns. It tells the invalidation tracker which table to watch. It empties the table
 * on request. It hands out one shared `AppDaoImpl`, created lazily. Room calls `createOpenHelper`
 * and the delegate hooks during open, create, upgrade and validation, while `appModelDao` and
 * `clearAllTables` are called by app code.
 */
package com.dranolin.phonekeeper.domain.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AppDao;
import app.dao.AppDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Created on first request and read without a lock on the fast path; volatile ensures a reader
     * sees the fully constructed DAO.
     */
    public volatile AppDao appDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, and only `AppModel` is tracked, so observers are
        // notified when that table changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AppModel");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The stored version is compared against 12. With the destructive fallback set in
        // `AFApplication` and no migrations, a mismatch leads Room to call `dropAllTables` and
        // then `createAllTables`. The first hash passed below must match the one written into
        // `room_master_table`.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // `packageName` is the primary key. The counts, `is_problems`, `danger_score` and
                // `trust` are NOT NULL, while the text columns other than the key may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppModel` (`packageName` TEXT NOT NULL, `name` TEXT, `count_threat_low_installs` INTEGER NOT NULL, `count_threat_app_not_published` INTEGER NOT NULL, `count_threat_low_rating` INTEGER NOT NULL, `count_threat_no_reviews` INTEGER NOT NULL, `count_threat_no_signature` INTEGER NOT NULL, `count_threat_permissions` INTEGER NOT NULL, `count_threat_alert_permissions` INTEGER NOT NULL, `is_problems` INTEGER NOT NULL, `installation_date` TEXT, `installer_package` TEXT, `threat_permissions` TEXT, `danger_score` REAL NOT NULL, `trust` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads the row with id 42 on open and compares its hash with the expected
                // identity hash to detect schema changes.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'0a1a2b5bc27e26264ab3d71413e8637d\')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only `AppModel` is dropped here, and `room_master_table` stays.
                db.execSQL("DROP TABLE IF EXISTS `AppModel`");
                // Each registered callback is only checked for null; none of its methods is called
                // here or in `onCreate`.
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker is initialized before the
                // callbacks' `onOpen` runs, so they see a ready database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 15 equals the number of columns added below.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(15);
                // The Column arguments are: name, type, notNull, primary-key position (1 only for
                // `packageName`, 0 for the rest), default value (null) and the created-from
                // marker.
                columns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                columns.put("count_threat_low_installs", new TableInfo.Column("count_threat_low_installs", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_app_not_published", new TableInfo.Column("count_threat_app_not_published", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_low_rating", new TableInfo.Column("count_threat_low_rating", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_no_reviews", new TableInfo.Column("count_threat_no_reviews", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_no_signature", new TableInfo.Column("count_threat_no_signature", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_permissions", new TableInfo.Column("count_threat_permissions", "INTEGER", true, 0, null, 1));
                columns.put("count_threat_alert_permissions", new TableInfo.Column("count_threat_alert_permissions", "INTEGER", true, 0, null, 1));
                columns.put("is_problems", new TableInfo.Column("is_problems", "INTEGER", true, 0, null, 1));
                columns.put("installation_date", new TableInfo.Column("installation_date", "TEXT", false, 0, null, 1));
                columns.put("installer_package", new TableInfo.Column("installer_package", "TEXT", false, 0, null, 1));
                columns.put("threat_permissions", new TableInfo.Column("threat_permissions", "TEXT", false, 0, null, 1));
                columns.put("danger_score", new TableInfo.Column("danger_score", "REAL", true, 0, null, 1));
                columns.put("trust", new TableInfo.Column("trust", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("AppModel", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "AppModel");
                // Any difference in columns, types, nullability, key, foreign keys or indices
                // makes validation fail. Room then refuses the open and reports this
                // expected-versus-found message.
                if(!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppModel(com.dranolin.phonekeeper.domain.data.source.local.models.AppModel).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }

                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "0a1a2b5bc27e26264ab3d71413e8637d", "c9de1a95d94f60d36f13fa9d36841772");
        // The file name comes from the Room configuration (set to `phone_keeper_data` in
        // `AFApplication`), and `openHelper` receives the create, upgrade and open events.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Because `allowMainThreadQueries` is set when the database is built, Room skips this
        // check.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, so the table is emptied completely or left
            // unchanged.
            super.beginTransaction();
            db.execSQL("DELETE FROM `AppModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even if the delete failed. The checkpoint writes the WAL back to the main
            // file, and `VACUUM` runs only outside a transaction because SQLite rejects it inside
            // one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppDao appModelDao() {
        // Fast path without locking; the check inside the lock makes sure only one `AppDaoImpl` is
        // ever created per database.
        if(this.appDao != null) {
            return this.appDao;
        }

        synchronized (this) {
            if(this.appDao == null) {
                this.appDao = new AppDaoImpl(this);
            }

            return this.appDao;
        }
    }
}
