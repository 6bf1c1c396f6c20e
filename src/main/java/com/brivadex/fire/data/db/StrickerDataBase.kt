/*
 * Defines the Room database in the file stricker.db, holding the year-month, group and item tables
 * behind one DAO. createStricker builds it from the application context, and the lazy strickerDb
 * property wraps that builder so one instance is shared.
 */
package com.brivadex.fire.data.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brivadex.fire.data.db.dao.StrickerDao
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth

/**
 * The schema stays at version 1 with no exported schema, so any change to these entities needs a
 * version bump and a migration, or Room fails when it opens the file.
 */
@Database(
    entities = [StrickerYearMonth::class, StrickerGroup::class, StrickerItem::class],
    version = 1,
    exportSchema = false
)
abstract class StrickerDataBase : RoomDatabase() {

    abstract fun getStrickerDao(): StrickerDao

    companion object {

        private const val DB_NAME_STRICKER = "stricker.db"

        fun createStricker(): StrickerDataBase {


            // Main-thread queries are not enabled here, unlike targetDb, so Room throws if
            // strickerDb is queried from the main thread.
            return Room.databaseBuilder(appCtx, StrickerDataBase::class.java, DB_NAME_STRICKER)
                .addCallback(object : Callback() {
                    // The empty body adds no rows, so a newly created file starts with empty
                    // tables.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                    }
                })
                .build()
        }
    }

}
