/*
 * Declares the Room operations on the three stricker tables, which link by id: a year-month row
 * owns groups through yearMonth_id, and a group is read together with its items through a
 * relation. Room generates the implementation, and every method is blocking and non-suspending, so
 * calls through strickerDb must run off the main thread.
 */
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

    @Insert
    fun insert(strickerYearMonth: StrickerYearMonth): Long

    /**
     * With REPLACE, an item whose primary key already exists is deleted and inserted again. The
     * result holds one row id per item, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg strickerItem: StrickerItem): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(strickerItems: List<StrickerItem>): List<Long>

    /**
     * The default strategy aborts, so a duplicate primary key throws SQLiteConstraintException.
     */
    @Insert
    fun insert(strickerGroup: StrickerGroup): Long

    /**
     * A call with exactly one item resolves to this overload rather than the vararg one, so it
     * aborts on a duplicate key instead of replacing.
     */
    @Insert
    fun insert(strickerItem: StrickerItem): Long


    /**
     * Sorts the yearMonth text as strings, so newest-first order holds only if every value has the
     * same zero-padded layout.
     */
    @Transaction
    @Query("SELECT * FROM stricker_year_month ORDER BY yearMonth DESC")
    fun getStrickerYearMonth(): List<StrickerYearMonth>

    @Query("""SELECT * FROM stricker_year_month WHERE yearMonth = :yearMonth""")
    fun getStrickerYearMonthByYearMonth(yearMonth: String): List<StrickerYearMonth>

    @Query("""SELECT * FROM stricker_year_month ORDER BY yearMonth_id DESC""")
    fun getStrickerYearMonthList(): List<StrickerYearMonth>

    /**
     * Matches by primary key and returns the number of rows removed, which is 0 when nothing
     * matched.
     */
    @Delete
    fun delete(strickerYearMonth: StrickerYearMonth): Int

    /**
     * Return all StrickerGroups of a year-month
     */
    @Query("""SELECT * FROM stricker_group WHERE yearMonth_id = :yearMonthId ORDER BY createTime DESC""")
    fun getStrickerGroupList(yearMonthId: Long): List<StrickerGroup>

    /**
     * The group and its items are removed in one transaction, so a failure rolls back both. The
     * result counts the deleted rows.
     */
    @Transaction
    @Delete
    fun delete(
        strickerGroup: StrickerGroup,
        strickerItems: List<StrickerItem>
    ): Int

    /**
     * Find a group by id with its StrickerItems
     *
     * @param groupId id of the group
     * @return the group with its items
     */
    @Transaction
    @Query("SELECT * FROM stricker_group WHERE group_id = :groupId")
    fun getStrickerItemList(groupId: Long): List<StrickerItemWithGroup>

}
