package com.brivadex.fire.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.bean.StrickerItem
import com.brivadex.fire.feature.stricker.bean.StrickerItemWithGroup
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth

@Dao
interface StrickerDao {

    /**
     * Plain inserts abort and throw on a key conflict; only the StrickerItem list and vararg
     * overloads replace.
     */
    @Insert
    fun insert(strickerYearMonth: StrickerYearMonth): Long

    /**
     * REPLACE removes the row with the same key before inserting; one row id comes back per item,
     * in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg strickerItem: StrickerItem): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(strickerItems: List<StrickerItem>): List<Long>

    @Insert
    fun insert(strickerGroup: StrickerGroup): Long

    @Insert
    fun insert(strickerItem: StrickerItem): Long


    @Transaction
    @Query("SELECT * FROM StrickerYearMonth ORDER BY year IS DESC")
    fun getStrickerYearMonth(): List<StrickerYearMonth>

    @Query("""SELECT * FROM StrickerYearMonth WHERE yearMonth is :yearMonth""")
    fun getStrickerYearMonthByYearMonth(yearMonth: String): List<StrickerYearMonth>

    @Query("""SELECT * FROM StrickerYearMonth ORDER BY id IS DESC""")
    fun getStrickerYearMonthList(): List<StrickerYearMonth>

    /**
     * Returns the number of rows removed, 0 if no row matched the key.
     */
    @Delete
    fun delete(strickerYearMonth: StrickerYearMonth): Int

    /**
     * Return all StrickerGroups of a year-month
     */
    @Query("""SELECT * FROM StrickerGroup WHERE strickerYearMonthId is :yearMonthId ORDER BY endTime IS DESC""")
    fun getStrickerGroupList(yearMonthId: Long): List<StrickerGroup>

    /**
     * Group and items are deleted in one transaction, so a failure removes neither; the count
     * covers rows from both.
     */
    @Transaction
    @Delete
    fun delete(
        strickerGroup: StrickerGroup,
        strickerItems: List<StrickerItem>
    ): Int

    /**
     * Find StrickerItems by group id sort by bottle number
     *
     * @param groupId id of the group
     * @return items in a group
     */
    @Transaction
    @Query("SELECT * FROM StrickerItem WHERE groupId is :groupId ORDER BY bottleNumber IS ASC")
    fun getStrickerItemList(groupId: Long): List<StrickerItemWithGroup>

}
