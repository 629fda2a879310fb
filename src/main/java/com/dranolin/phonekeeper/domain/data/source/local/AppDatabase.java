/*
 * A Room database that offers one DAO, `AppDao`, through `appModelDao`.
 */
package com.dranolin.phonekeeper.domain.data.source.local;

import androidx.room.RoomDatabase;

import app.dao.AppDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao appModelDao();
}
