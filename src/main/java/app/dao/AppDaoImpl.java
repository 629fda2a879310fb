/*
 * Stores and reads AppRiskInfo records in the AppModel SQLite table through Room. The constructor
 * builds three prepared-statement adapters and one shared update statement once, and the write
 * methods reuse them inside a transaction. The read methods acquire a RoomSQLiteQuery, run it with
 * DBUtil.query and copy each cursor row into an AppRiskInfo, closing the cursor and releasing the
 * query in finally. The threatReasons list is written as Gson JSON into the threat_permissions
 * column and parsed back with a StringListTypeToken type, so both directions must keep the same
 * format.
 */
package app.dao;

import android.database.Cursor;

import com.google.gson.Gson;

import app.cleaner.StringListTypeToken;
import app.model.AppRiskInfo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each write method runs one statement between beginTransaction() and endTransaction(); the read methods run their
 * query without that wrapping.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDaoImpl implements AppDao {
    // Database shared by every adapter and query below; each method calls
    // assertNotSuspendingTransaction on it before touching the table.
    public final RoomDatabase database;
    // Insert adapter, built once in the constructor and reused by insertApp.
    public final EntityInsertionAdapter<AppRiskInfo> insertionAdapter;
    // Delete adapter; its bind uses only the packageName key, so the other fields of the argument
    // have no effect.
    public final EntityDeletionOrUpdateAdapter<AppRiskInfo> deletionAdapter;
    // Update adapter that rewrites every column of the row whose packageName matches.
    public final EntityDeletionOrUpdateAdapter<AppRiskInfo> updateAdapter;
    // Shared statement for updateAppNotPublishedCount; it is acquired and released per call rather
    // than rebuilt.
    public final SharedSQLiteStatement updateCountQuery;

    // All four statement holders are bound to the same database and hold only SQL text and bind
    // logic, so building them runs no query.
    public AppDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<AppRiskInfo>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE skips a row that would break a table constraint, such as a
                // duplicate key, without raising an error, so re-inserting an existing app leaves
                // the stored row as it was; updateApp is the way to change it.
                return "INSERT OR IGNORE INTO `AppModel` (`packageName`,`name`,`count_threat_low_installs`,`count_threat_app_not_published`,`count_threat_low_rating`,`count_threat_no_reviews`,`count_threat_no_signature`,`count_threat_permissions`,`count_threat_alert_permissions`,`is_problems`,`installation_date`,`installer_package`,`threat_permissions`,`danger_score`,`trust`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are numbered 1 to 15 in the same order as the column list in
            // createQuery, so adding or moving a column means changing both places and the two
            // read methods.
            @Override
            public void bind(SupportSQLiteStatement stmt, AppRiskInfo value) {
                // Nullable strings must go through bindNull, because bindString does not take a
                // null value.
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                if (value.appName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                // Int counters are widened to long because SQLite integers are bound only through
                // bindLong.
                stmt.bindLong(3, (long) value.countThreatLowInstalls);
                stmt.bindLong(4, (long) value.countThreatAppNotPublished);
                stmt.bindLong(5, (long) value.countThreatLowRating);
                stmt.bindLong(6, (long) value.countThreatNoReviews);
                stmt.bindLong(7, (long) value.countThreatNoSignature);
                stmt.bindLong(8, (long) value.countThreatPermissions);
                // countThreatAlertPermissions is stored in count_threat_alert_permissions and threatReasons
                // in threat_permissions; the reads below use the same pairing.
                stmt.bindLong(9, (long) value.countThreatAlertPermissions);
                stmt.bindLong(10, (long) value.isProblems);
                if (value.installationDate == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.installationDate);
                }
                if (value.installerPackage == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.installerPackage);
                }
                String _tmp;
                // A new Gson is created on every bind. A list such as [a, b] is stored as the text
                // ["a","b"], and a null list is written as the JSON text null, which fromJson
                // later reads back as null.
                Gson gson = new Gson();
                ArrayList<String> __tmpList = value.threatReasons;
                _tmp = gson.toJson(__tmpList);
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                // The danger score is stored as a real number, and the readers get it back with
                // getDouble.
                stmt.bindDouble(14, value.dangerScore);
                stmt.bindLong(15, (long) value.trust);
            }
        };
        // Deletes by key only; if no row has that packageName, nothing is removed and no error is
        // raised.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AppRiskInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppModel` WHERE `packageName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppRiskInfo value) {
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppRiskInfo>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 16 is the WHERE key and is bound from the same packageName as
                // placeholder 1, so the update always targets the row with the object's own key
                // and cannot rename it. OR ABORT cancels the statement on a constraint violation.
                return "UPDATE OR ABORT `AppModel` SET `packageName` = ?,`name` = ?,`count_threat_low_installs` = ?,`count_threat_app_not_published` = ?,`count_threat_low_rating` = ?,`count_threat_no_reviews` = ?,`count_threat_no_signature` = ?,`count_threat_permissions` = ?,`count_threat_alert_permissions` = ?,`is_problems` = ?,`installation_date` = ?,`installer_package` = ?,`threat_permissions` = ?,`danger_score` = ?,`trust` = ? WHERE `packageName` = ?";
            }

            // Binds placeholders 1 to 15 exactly as the insert adapter does, then binds the key
            // once more for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, AppRiskInfo value) {
                if (value.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.packageName);
                }
                if (value.appName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                stmt.bindLong(3, (long) value.countThreatLowInstalls);
                stmt.bindLong(4, (long) value.countThreatAppNotPublished);
                stmt.bindLong(5, (long) value.countThreatLowRating);
                stmt.bindLong(6, (long) value.countThreatNoReviews);
                stmt.bindLong(7, (long) value.countThreatNoSignature);
                stmt.bindLong(8, (long) value.countThreatPermissions);
                stmt.bindLong(9, (long) value.countThreatAlertPermissions);
                stmt.bindLong(10, (long) value.isProblems);
                if (value.installationDate == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.installationDate);
                }
                if (value.installerPackage == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.installerPackage);
                }
                String _tmp;
                Gson gson = new Gson();
                ArrayList<String> __tmpList = value.threatReasons;
                _tmp = gson.toJson(__tmpList);
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp);
                }
                stmt.bindDouble(14, value.dangerScore);
                stmt.bindLong(15, (long) value.trust);
                // The WHERE key is bound from packageName; a null here binds NULL, and in SQL
                // "packageName = NULL" matches no row, so nothing is updated.
                if (value.packageName == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.packageName);
                }
            }
        };
        // Changes a single column and leaves the rest of the row as it is; SQLite matches table
        // names without regard to case, so appModel refers to AppModel.
        this.updateCountQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "UPDATE appModel SET count_threat_app_not_published = ? WHERE packageName = ?";
                return query;
            }
        };
    }

    // setTransactionSuccessful() is reached only if the adapter call returns normally; endTransaction() in finally
    // runs either way.
    public void insertApp(final AppRiskInfo appRiskInfo) {
        // Room's check against running this blocking call from within a suspending transaction
        // comes before the transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // With INSERT OR IGNORE, a skipped row does not throw, so the transaction still
            // commits.
            this.insertionAdapter.insert(appRiskInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteApp(final AppRiskInfo appRiskInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the key and runs the DELETE once for this single entity.
            this.deletionAdapter.handle(appRiskInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void updateApp(final AppRiskInfo appRiskInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Only a row whose packageName equals the argument's is rewritten; if there is none,
            // the call changes nothing and does not insert.
            this.updateAdapter.handle(appRiskInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Sets count_threat_app_not_published for one package without loading the row. For example,
    // package p with count 3 runs UPDATE ... SET count = 3 WHERE packageName = 'p'. A package that
    // has no row is left untouched.
    public void updateAppNotPublishedCount(final String packageName, final int notPublishedCount) {
        this.database.assertNotSuspendingTransaction();
        // The statement is bound before beginTransaction() is called; placeholder 1 is the count and 2 the
        // package name, matching the query text.
        final SupportSQLiteStatement stmt = this.updateCountQuery.acquire();
        stmt.bindLong(1, (long) notPublishedCount);
        if (packageName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, packageName);
        }
        this.database.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell whether
            // any row matched.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release the shared statement so it can be reused
            this.updateCountQuery.release(stmt);
        }
    }

    // Sums is_problems over rows with trust equal to 0. For example, untrusted rows with
    // is_problems 1, 0 and 1, plus a trusted row with 1, give 2.
    public int getProblemCount() {
        final String _sql = "SELECT SUM(is_problems) FROM appmodel WHERE trust = 0";
        // The query has no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // An aggregate without GROUP BY returns exactly one row, so moveToFirst succeeds even
            // on an empty table, and the else branch is only a fallback. When no row matches, SUM
            // gives NULL, and the int read then comes from the cursor's handling of NULL.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before release() is called on the statement, and both run even when
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // COUNT(packageName) counts only rows whose packageName is not NULL; for example, three rows
    // with one NULL key give 2.
    public int getAppCount() {
        final String _sql = "SELECT COUNT(packageName) FROM appmodel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<AppRiskInfo> getUntrustedApps() {
        // Returns every row whose trust is 0 and each field of that row; an empty match gives an
        // empty list, never null.
        final String _sql = "SELECT * FROM appModel WHERE trust = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the table lacks a column, so renaming a column breaks this read.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountThreatLowInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_low_installs");
            final int _cursorIndexOfCountThreatAppNotPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_app_not_published");
            final int _cursorIndexOfCountThreatLowRating = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_low_rating");
            final int _cursorIndexOfCountThreatNoReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_no_reviews");
            final int _cursorIndexOfCountThreatNoSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_no_signature");
            final int _cursorIndexOfCountThreatPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_permissions");
            final int _cursorIndexOfCountThreatAlertPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_alert_permissions");
            final int _cursorIndexOfIsProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "is_problems");
            final int _cursorIndexOfInstallationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_date");
            final int _cursorIndexOfInstallerPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "installer_package");
            // The threatReasons list comes from the threat_permissions column, matching
            // placeholder 13 in the writes.
            final int _cursorIndexOfThreatReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_permissions");
            final int _cursorIndexOfDangerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "danger_score");
            final int _cursorIndexOfTrust = CursorUtil.getColumnIndexOrThrow(_cursor, "trust");
            // The list is sized up front from the cursor's row count.
            final List<AppRiskInfo> _result = new ArrayList<AppRiskInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppRiskInfo _item;
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                final int _tmpCountThreatLowInstalls;
                _tmpCountThreatLowInstalls = _cursor.getInt(_cursorIndexOfCountThreatLowInstalls);
                final int _tmpCountThreatAppNotPublished;
                _tmpCountThreatAppNotPublished = _cursor.getInt(_cursorIndexOfCountThreatAppNotPublished);
                final int _tmpCountThreatLowRating;
                _tmpCountThreatLowRating = _cursor.getInt(_cursorIndexOfCountThreatLowRating);
                final int _tmpCountThreatNoReviews;
                _tmpCountThreatNoReviews = _cursor.getInt(_cursorIndexOfCountThreatNoReviews);
                final int _tmpCountThreatNoSignature;
                _tmpCountThreatNoSignature = _cursor.getInt(_cursorIndexOfCountThreatNoSignature);
                final int _tmpCountThreatPermissions;
                _tmpCountThreatPermissions = _cursor.getInt(_cursorIndexOfCountThreatPermissions);
                final int _tmpCountThreatAlertPermissions;
                _tmpCountThreatAlertPermissions = _cursor.getInt(_cursorIndexOfCountThreatAlertPermissions);
                final String _tmpInstallationDate;
                _tmpInstallationDate = _cursor.getString(_cursorIndexOfInstallationDate);
                final ArrayList<String> _tmpThreatReasons;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThreatReasons);
                final Type _type = new StringListTypeToken().getType();
                // Parses the stored JSON back into the list; NULL or the text null yield a null
                // list rather than an empty one.
                _tmpThreatReasons = new Gson().fromJson(_tmp, _type);
                final double _tmpDangerScore;
                _tmpDangerScore = _cursor.getDouble(_cursorIndexOfDangerScore);
                // The constructor takes appName before packageName, unlike the column order.
                // isProblems, installerPackage and trust are not constructor parameters, so they
                // are assigned on the object after it is built.
                _item = new AppRiskInfo(_tmpAppName, _tmpPackageName, _tmpCountThreatLowInstalls, _tmpCountThreatAppNotPublished, _tmpCountThreatLowRating, _tmpCountThreatNoReviews, _tmpCountThreatNoSignature, _tmpCountThreatPermissions, _tmpCountThreatAlertPermissions, _tmpThreatReasons, _tmpInstallationDate, _tmpDangerScore);
                _item.isProblems = _cursor.getInt(_cursorIndexOfIsProblems);
                _item.installerPackage = _cursor.getString(_cursorIndexOfInstallerPackage);
                _item.trust = _cursor.getInt(_cursorIndexOfTrust);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the first row matching packageName, or null when none matches; a null argument binds
    // NULL, which matches no row, so it also returns null.
    public AppRiskInfo getAppByPackageName(final String packageName) {
        final String _sql = "SELECT * FROM appModel WHERE packageName = ?";
        // One bind slot is reserved for the packageName placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountThreatLowInstalls = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_low_installs");
            final int _cursorIndexOfCountThreatAppNotPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_app_not_published");
            final int _cursorIndexOfCountThreatLowRating = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_low_rating");
            final int _cursorIndexOfCountThreatNoReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_no_reviews");
            final int _cursorIndexOfCountThreatNoSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_no_signature");
            final int _cursorIndexOfCountThreatPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_permissions");
            final int _cursorIndexOfCountThreatAlertPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "count_threat_alert_permissions");
            final int _cursorIndexOfIsProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "is_problems");
            final int _cursorIndexOfInstallationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installation_date");
            final int _cursorIndexOfInstallerPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "installer_package");
            final int _cursorIndexOfThreatReasons = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_permissions");
            final int _cursorIndexOfDangerScore = CursorUtil.getColumnIndexOrThrow(_cursor, "danger_score");
            final int _cursorIndexOfTrust = CursorUtil.getColumnIndexOrThrow(_cursor, "trust");
            final AppRiskInfo _result;
            // Only the first row is read; any further matches are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final String _tmpAppName;
                _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                final int _tmpCountThreatLowInstalls;
                _tmpCountThreatLowInstalls = _cursor.getInt(_cursorIndexOfCountThreatLowInstalls);
                final int _tmpCountThreatAppNotPublished;
                _tmpCountThreatAppNotPublished = _cursor.getInt(_cursorIndexOfCountThreatAppNotPublished);
                final int _tmpCountThreatLowRating;
                _tmpCountThreatLowRating = _cursor.getInt(_cursorIndexOfCountThreatLowRating);
                final int _tmpCountThreatNoReviews;
                _tmpCountThreatNoReviews = _cursor.getInt(_cursorIndexOfCountThreatNoReviews);
                final int _tmpCountThreatNoSignature;
                _tmpCountThreatNoSignature = _cursor.getInt(_cursorIndexOfCountThreatNoSignature);
                final int _tmpCountThreatPermissions;
                _tmpCountThreatPermissions = _cursor.getInt(_cursorIndexOfCountThreatPermissions);
                final int _tmpCountThreatAlertPermissions;
                _tmpCountThreatAlertPermissions = _cursor.getInt(_cursorIndexOfCountThreatAlertPermissions);
                final String _tmpInstallationDate;
                _tmpInstallationDate = _cursor.getString(_cursorIndexOfInstallationDate);
                final ArrayList<String> _tmpThreatReasons;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThreatReasons);
                final Type _type = new StringListTypeToken().getType();
                _tmpThreatReasons = new Gson().fromJson(_tmp, _type);
                final double _tmpDangerScore;
                _tmpDangerScore = _cursor.getDouble(_cursorIndexOfDangerScore);
                // Argument order mirrors getUntrustedApps; both readers must change together with
                // the AppRiskInfo constructor.
                _result = new AppRiskInfo(_tmpAppName, _tmpPackageName, _tmpCountThreatLowInstalls, _tmpCountThreatAppNotPublished, _tmpCountThreatLowRating, _tmpCountThreatNoReviews, _tmpCountThreatNoSignature, _tmpCountThreatPermissions, _tmpCountThreatAlertPermissions, _tmpThreatReasons, _tmpInstallationDate, _tmpDangerScore);
                _result.isProblems = _cursor.getInt(_cursorIndexOfIsProblems);
                _result.installerPackage = _cursor.getString(_cursorIndexOfInstallerPackage);
                _result.trust = _cursor.getInt(_cursorIndexOfTrust);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
