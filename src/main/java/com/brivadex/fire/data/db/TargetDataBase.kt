/*
 * Defines the Room database in target.db, which holds only the Player table and applies
 * TargetConverters to field types that SQLite cannot store directly. createTarget builds it from
 * the application context and, unlike the stricker database, allows queries on the main thread.
 */
package com.brivadex.fire.data.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.brivadex.fire.data.db.dao.TargetDao
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.target.bean.Player

@Database(entities = [Player::class], version = 1, exportSchema = false)
@TypeConverters(TargetConverters::class)
abstract class TargetDataBase: RoomDatabase(){

    abstract fun getTargetDao(): TargetDao

    companion object {

        private const val DB_NAME_TARGET = "target.db"

        fun createTarget(): TargetDataBase {

            return Room.databaseBuilder(appCtx, TargetDataBase::class.java, DB_NAME_TARGET)
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                    }
                })
                .allowMainThreadQueries()
                .build()
        }
    }
}
