/*
 * Reads and writes Player rows in target.db, split by gameMode: records for one given mode, and
 * training rows whose mode is null or -99.
 */
package com.brivadex.fire.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brivadex.fire.feature.target.bean.Player

@Dao
interface TargetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg player: Player): List<Long>

    @Query("SELECT * FROM Player WHERE gameMode IS :gameMode")
    fun getRecordList(gameMode:Int): List<Player>

    @Query("SELECT * FROM Player WHERE gameMode IS null OR gameMode IS -99")
    fun getTrainingList(): List<Player>

    @Delete
    fun delete(vararg player: Player)

}
