/*
 * Persists and reads three linked record kinds, year-month entries, groups and items, on top of a
 * Room database. Each write wraps an adapter's prepared INSERT OR REPLACE or DELETE in its own
 * transaction. Each read binds its arguments to a pooled query, walks the cursor and rebuilds
 * beans, with nested objects restored from their flattened columns. getStrickerItemList reads
 * groups and then fills each group's items through a second IN query keyed by group_id, all inside
 * one transaction so both reads see the same data. The database handle and the prepared adapters
 * are created once in the constructor and shared by every call.
 */
package com.brivadex.fire.data.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivadex.fire.feature.stricker.bean.BBParam;
import com.brivadex.fire.feature.stricker.bean.KineticEnergy;
import com.brivadex.fire.feature.stricker.bean.MuzzleVelocity;
import com.brivadex.fire.feature.stricker.bean.RateOfFire;
import com.brivadex.fire.feature.stricker.bean.StrickerGroup;
import com.brivadex.fire.feature.stricker.bean.StrickerItem;
import com.brivadex.fire.feature.stricker.bean.StrickerItemWithGroup;
import com.brivadex.fire.feature.stricker.bean.StrickerYearMonth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements StrickerDao over one RoomDatabase. Every public method first checks that it is not
 * being called from inside a suspending transaction and then works synchronously on the calling
 * thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StrickerDao_Impl implements StrickerDao {
  // The database shared by every adapter and query in this class; each transaction is begun and
  // ended on it.
  private final RoomDatabase __db;

  // Writes a StrickerYearMonth to stricker_year_month. An existing row with the same key is
  // replaced rather than causing a conflict error.
  private final EntityInsertionAdapter<StrickerYearMonth> __insertionAdapterOfStrickerYearMonth;

  // Writes a StrickerItem to stricker_item; the single, varargs and list insert overloads all use
  // it.
  private final EntityInsertionAdapter<StrickerItem> __insertionAdapterOfStrickerItem;

  // Writes a StrickerGroup, including its flattened BBParam, MuzzleVelocity, RateOfFire and
  // KineticEnergy columns, to stricker_group.
  private final EntityInsertionAdapter<StrickerGroup> __insertionAdapterOfStrickerGroup;

  // The three deletion adapters match rows by primary key only, so any other field values on the
  // passed bean do not affect which row is removed.
  private final EntityDeletionOrUpdateAdapter<StrickerGroup> __deletionAdapterOfStrickerGroup;

  private final EntityDeletionOrUpdateAdapter<StrickerItem> __deletionAdapterOfStrickerItem;

  private final EntityDeletionOrUpdateAdapter<StrickerYearMonth> __deletionAdapterOfStrickerYearMonth;

  // Builds every adapter against the same database, so their statements run inside the
  // transactions that the insert and delete methods open on __db.
  public StrickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStrickerYearMonth = new EntityInsertionAdapter<StrickerYearMonth>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a fresh bean whose id is still 0 lets the
        // database assign the key instead of writing 0. Any non-zero id replaces the row with that
        // key.
        return "INSERT OR REPLACE INTO `stricker_year_month` (`yearMonth`,`yearMonth_id`,`createTime`) VALUES (?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerYearMonth value) {
        // A null yearMonth is stored as SQL NULL; a String is stored as it is.
        if (value.getYearMonth() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getYearMonth());
        }
        // The id goes to the second placeholder, which is wrapped in nullif. An id of 0 therefore
        // produces a new row, while an id such as 7 overwrites row 7.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getCreateTime());
      }
    };
    this.__insertionAdapterOfStrickerItem = new EntityInsertionAdapter<StrickerItem>(__db) {
      @Override
      public String createQuery() {
        // itemId is the eighth placeholder and the only one wrapped in nullif; group_id is written
        // as given and links the item to its group.
        return "INSERT OR REPLACE INTO `stricker_item` (`group_id`,`muzzleVelocity0`,`muzzleVelocity1`,`rateOfFire0`,`rateOfFire1`,`kineticEnergy0`,`kineticEnergy1`,`itemId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerItem value) {
        // Placeholder order must match the column list above exactly, because positions 1 to 8 are
        // bound by index.
        stmt.bindLong(1, value.getGroupId());
        stmt.bindDouble(2, value.getMuzzleVelocity0());
        stmt.bindDouble(3, value.getMuzzleVelocity1());
        stmt.bindDouble(4, value.getRateOfFire0());
        stmt.bindDouble(5, value.getRateOfFire1());
        stmt.bindDouble(6, value.getKineticEnergy0());
        stmt.bindDouble(7, value.getKineticEnergy1());
        // An itemId of 0 becomes NULL through nullif, so insertAndReturnId reports the key the
        // database chose.
        stmt.bindLong(8, value.getItemId());
      }
    };
    this.__insertionAdapterOfStrickerGroup = new EntityInsertionAdapter<StrickerGroup>(__db) {
      @Override
      public String createQuery() {
        // Here the key group_id is the second column, not the first, so nullif wraps the second
        // placeholder. The 18 placeholders line up one-to-one with the 18 listed columns.
        return "INSERT OR REPLACE INTO `stricker_group` (`yearMonth_id`,`group_id`,`yearMonth`,`createTime`,`bbDiameter`,`bbWeight`,`muzzleVelocityAVG`,`muzzleVelocityMAX`,`muzzleVelocityMIN`,`muzzleVelocityType`,`rateOfFireAVG`,`rateOfFireMAX`,`rateOfFireMIN`,`rateOfFireType`,`kineticEnergyAVG`,`kineticEnergyMAX`,`kineticEnergyMIN`,`kineticEnergyType`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerGroup value) {
        // yearMonth_id is bound as it is, with no nullif, so a group with yearMonth_id 0 stores 0.
        stmt.bindLong(1, value.getYearMonthId());
        stmt.bindLong(2, value.getId());
        if (value.getYearMonth() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYearMonth());
        }
        stmt.bindLong(4, value.getCreateTime());
        // A null BBParam writes NULL to both of its columns. The readers treat a row where both
        // are NULL as a null BBParam, so null survives the round trip.
        final BBParam _tmpBbParam = value.getBbParam();
        if(_tmpBbParam != null) {
          stmt.bindDouble(5, _tmpBbParam.getBbDiameter());
          stmt.bindDouble(6, _tmpBbParam.getBbWeight());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        final MuzzleVelocity _tmpMuzzleVelocity = value.getMuzzleVelocity();
        if(_tmpMuzzleVelocity != null) {
          stmt.bindDouble(7, _tmpMuzzleVelocity.getMuzzleVelocityAVG());
          stmt.bindDouble(8, _tmpMuzzleVelocity.getMuzzleVelocityMAX());
          stmt.bindDouble(9, _tmpMuzzleVelocity.getMuzzleVelocityMIN());
          // The boolean type flag is stored as 1 for true and 0 for false; the readers map any
          // non-zero value back to true.
          final int _tmp = _tmpMuzzleVelocity.getMuzzleVelocityType() ? 1 : 0;
          stmt.bindLong(10, _tmp);
        } else {
          // A null MuzzleVelocity nulls all four of its columns, including the type flag, so the
          // readers can return null for it again.
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final RateOfFire _tmpRateOfFire = value.getRateOfFire();
        if(_tmpRateOfFire != null) {
          stmt.bindDouble(11, _tmpRateOfFire.getRateOfFireAVG());
          stmt.bindDouble(12, _tmpRateOfFire.getRateOfFireMAX());
          stmt.bindDouble(13, _tmpRateOfFire.getRateOfFireMIN());
          final int _tmp_1 = _tmpRateOfFire.getRateOfFireType() ? 1 : 0;
          stmt.bindLong(14, _tmp_1);
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        final KineticEnergy _tmpKineticEnergy = value.getKineticEnergy();
        if(_tmpKineticEnergy != null) {
          stmt.bindDouble(15, _tmpKineticEnergy.getKineticEnergyAVG());
          stmt.bindDouble(16, _tmpKineticEnergy.getKineticEnergyMAX());
          stmt.bindDouble(17, _tmpKineticEnergy.getKineticEnergyMIN());
          final int _tmp_2 = _tmpKineticEnergy.getKineticEnergyType() ? 1 : 0;
          stmt.bindLong(18, _tmp_2);
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__deletionAdapterOfStrickerGroup = new EntityDeletionOrUpdateAdapter<StrickerGroup>(__db) {
      @Override
      public String createQuery() {
        // Deletes by group_id alone. Items that reference this group are not touched by this
        // adapter; the two-argument delete handles them.
        return "DELETE FROM `stricker_group` WHERE `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerGroup value) {
        // Only getId is read here, so a bean needs just its key set to be deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfStrickerItem = new EntityDeletionOrUpdateAdapter<StrickerItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `stricker_item` WHERE `itemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerItem value) {
        stmt.bindLong(1, value.getItemId());
      }
    };
    this.__deletionAdapterOfStrickerYearMonth = new EntityDeletionOrUpdateAdapter<StrickerYearMonth>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `stricker_year_month` WHERE `yearMonth_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrickerYearMonth value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Inserts or replaces one year-month row and returns the row id the database reports for it.
  @Override
  public long insert(final StrickerYearMonth strickerYearMonth) {
    // Guards against running this blocking call from within a suspending transaction, where it
    // could block the thread that owns it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStrickerYearMonth.insertAndReturnId(strickerYearMonth);
      // Marking success before the return is what makes endTransaction in the finally block
      // commit. If the insert throws, this line is skipped and the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final StrickerItem strickerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStrickerItem.insertAndReturnId(strickerItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All items go in under one transaction, so either every row is written or none is. The returned
  // ids follow the argument order, one per item.
  @Override
  public List<Long> insert(final StrickerItem... strickerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfStrickerItem.insertAndReturnIdsList(strickerItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the varargs overload but takes a List. An empty list opens and commits a transaction
  // that writes nothing and returns an empty list.
  @Override
  public List<Long> insert(final List<StrickerItem> strickerItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfStrickerItem.insertAndReturnIdsList(strickerItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces a group and returns its row id. When getId() is 0 the returned id is the
  // new key, which callers can then use as the items' group_id.
  @Override
  public long insert(final StrickerGroup strickerGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStrickerGroup.insertAndReturnId(strickerGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes a group and the given items in one transaction and returns the total number of rows
  // removed. For example, a deleted group plus three matched items returns 1 + 3 = 4. If either
  // step throws, nothing is committed.
  @Override
  public int delete(final StrickerGroup strickerGroup, final List<StrickerItem> strickerItems) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows matched the group's key, which is 0 if the group was already
      // gone.
      _total += __deletionAdapterOfStrickerGroup.handle(strickerGroup);
      // handleMultiple deletes each item by itemId and adds up the rows removed. Only the items
      // passed in are removed, not every item that references the group.
      _total += __deletionAdapterOfStrickerItem.handleMultiple(strickerItems);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one year-month row by key and returns 1 if a row matched and 0 if none did. Groups
  // that carry its yearMonth_id are left in place.
  @Override
  public int delete(final StrickerYearMonth strickerYearMonth) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfStrickerYearMonth.handle(strickerYearMonth);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every year-month row whose yearMonth text equals the argument, in whatever order the
  // database yields them; the list is empty when nothing matches.
  @Override
  public List<StrickerYearMonth> getStrickerYearMonthByYearMonth(final String yearMonth) {
    final String _sql = "SELECT * FROM stricker_year_month WHERE yearMonth = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Because yearMonth = NULL is never true in SQL, a null
    // argument always yields an empty list, even when rows with a NULL yearMonth exist.
    if (yearMonth == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, yearMonth);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the rows are
    // read directly from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and an exception is thrown
      // if SELECT * does not return a column under that name.
      final int _cursorIndexOfYearMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth");
      final int _cursorIndexOfYearMonthId = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is pre-sized to the row count so it does not grow while rows are added.
      final List<StrickerYearMonth> _result = new ArrayList<StrickerYearMonth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrickerYearMonth _item;
        final String _tmpYearMonth;
        if (_cursor.isNull(_cursorIndexOfYearMonth)) {
          _tmpYearMonth = null;
        } else {
          _tmpYearMonth = _cursor.getString(_cursorIndexOfYearMonth);
        }
        // The constructor takes only yearMonth; the key and createTime are set on the bean
        // afterwards through setters.
        _item = new StrickerYearMonth(_tmpYearMonth);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfYearMonthId);
        _item.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement is handed back in finally, so both happen
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every year-month row with no filter and maps it exactly as the lookup by yearMonth does.
  @Override
  public List<StrickerYearMonth> getStrickerYearMonth() {
    final String _sql = "SELECT * FROM stricker_year_month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYearMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth");
      final int _cursorIndexOfYearMonthId = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<StrickerYearMonth> _result = new ArrayList<StrickerYearMonth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrickerYearMonth _item;
        final String _tmpYearMonth;
        if (_cursor.isNull(_cursorIndexOfYearMonth)) {
          _tmpYearMonth = null;
        } else {
          _tmpYearMonth = _cursor.getString(_cursorIndexOfYearMonth);
        }
        _item = new StrickerYearMonth(_tmpYearMonth);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfYearMonthId);
        _item.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the same unfiltered rows as getStrickerYearMonth, through the same mapping.
  @Override
  public List<StrickerYearMonth> getStrickerYearMonthList() {
    final String _sql = "select * from stricker_year_month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYearMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth");
      final int _cursorIndexOfYearMonthId = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<StrickerYearMonth> _result = new ArrayList<StrickerYearMonth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StrickerYearMonth _item;
        final String _tmpYearMonth;
        if (_cursor.isNull(_cursorIndexOfYearMonth)) {
          _tmpYearMonth = null;
        } else {
          _tmpYearMonth = _cursor.getString(_cursorIndexOfYearMonth);
        }
        _item = new StrickerYearMonth(_tmpYearMonth);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfYearMonthId);
        _item.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every group whose yearMonth_id equals the argument, each rebuilt with its nested value
  // objects; no items are attached.
  @Override
  public List<StrickerGroup> getStrickerGroupList(final long yearMonthId) {
    final String _sql = "select * from stricker_group where yearMonth_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, yearMonthId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfYearMonthId = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfYearMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBbDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "bbDiameter");
      final int _cursorIndexOfBbWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bbWeight");
      final int _cursorIndexOfMuzzleVelocityAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityAVG");
      final int _cursorIndexOfMuzzleVelocityMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityMAX");
      final int _cursorIndexOfMuzzleVelocityMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityMIN");
      final int _cursorIndexOfMuzzleVelocityType = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityType");
      final int _cursorIndexOfRateOfFireAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireAVG");
      final int _cursorIndexOfRateOfFireMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireMAX");
      final int _cursorIndexOfRateOfFireMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireMIN");
      final int _cursorIndexOfRateOfFireType = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireType");
      final int _cursorIndexOfKineticEnergyAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyAVG");
      final int _cursorIndexOfKineticEnergyMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyMAX");
      final int _cursorIndexOfKineticEnergyMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyMIN");
      final int _cursorIndexOfKineticEnergyType = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyType");
      // Rows are mapped in cursor order; the query sets no ORDER BY.
      final List<StrickerGroup> _result = new ArrayList<StrickerGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final com.brivadex.fire.feature.stricker.bean.StrickerGroup _item;
        final long _tmpYearMonthId;
        _tmpYearMonthId = _cursor.getLong(_cursorIndexOfYearMonthId);
        final BBParam _tmpBbParam;
        // BBParam is rebuilt whenever at least one of its two columns is non-null, and it is null
        // only when both are NULL.
        if ( ! (_cursor.isNull(_cursorIndexOfBbDiameter) && _cursor.isNull(_cursorIndexOfBbWeight))) {
          final float _tmpBbDiameter;
          _tmpBbDiameter = _cursor.getFloat(_cursorIndexOfBbDiameter);
          final float _tmpBbWeight;
          _tmpBbWeight = _cursor.getFloat(_cursorIndexOfBbWeight);
          _tmpBbParam = new BBParam(_tmpBbDiameter,_tmpBbWeight);
        } else {
          _tmpBbParam = null;
        }
        final MuzzleVelocity _tmpMuzzleVelocity;
        // MuzzleVelocity is null only when all four of its columns, AVG, MAX, MIN and type, are
        // NULL. A single non-null column is enough to build the object.
        if ( ! (_cursor.isNull(_cursorIndexOfMuzzleVelocityAVG) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMAX) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMIN) && _cursor.isNull(_cursorIndexOfMuzzleVelocityType))) {
          final float _tmpMuzzleVelocityAVG;
          _tmpMuzzleVelocityAVG = _cursor.getFloat(_cursorIndexOfMuzzleVelocityAVG);
          final float _tmpMuzzleVelocityMAX;
          _tmpMuzzleVelocityMAX = _cursor.getFloat(_cursorIndexOfMuzzleVelocityMAX);
          final float _tmpMuzzleVelocityMIN;
          _tmpMuzzleVelocityMIN = _cursor.getFloat(_cursorIndexOfMuzzleVelocityMIN);
          final boolean _tmpMuzzleVelocityType;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfMuzzleVelocityType);
          // The stored integer flag becomes true for any non-zero value, so 1 maps to true and 0
          // maps to false.
          _tmpMuzzleVelocityType = _tmp != 0;
          _tmpMuzzleVelocity = new MuzzleVelocity(_tmpMuzzleVelocityAVG,_tmpMuzzleVelocityMAX,_tmpMuzzleVelocityMIN,_tmpMuzzleVelocityType);
        } else {
          _tmpMuzzleVelocity = null;
        }
        final RateOfFire _tmpRateOfFire;
        // Same all-null rule as MuzzleVelocity, applied to the four rate-of-fire columns.
        if ( ! (_cursor.isNull(_cursorIndexOfRateOfFireAVG) && _cursor.isNull(_cursorIndexOfRateOfFireMAX) && _cursor.isNull(_cursorIndexOfRateOfFireMIN) && _cursor.isNull(_cursorIndexOfRateOfFireType))) {
          final float _tmpRateOfFireAVG;
          _tmpRateOfFireAVG = _cursor.getFloat(_cursorIndexOfRateOfFireAVG);
          final float _tmpRateOfFireMAX;
          _tmpRateOfFireMAX = _cursor.getFloat(_cursorIndexOfRateOfFireMAX);
          final float _tmpRateOfFireMIN;
          _tmpRateOfFireMIN = _cursor.getFloat(_cursorIndexOfRateOfFireMIN);
          final boolean _tmpRateOfFireType;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfRateOfFireType);
          _tmpRateOfFireType = _tmp_1 != 0;
          _tmpRateOfFire = new RateOfFire(_tmpRateOfFireAVG,_tmpRateOfFireMAX,_tmpRateOfFireMIN,_tmpRateOfFireType);
        } else {
          _tmpRateOfFire = null;
        }
        final KineticEnergy _tmpKineticEnergy;
        // Same all-null rule, applied to the four kinetic-energy columns.
        if ( ! (_cursor.isNull(_cursorIndexOfKineticEnergyAVG) && _cursor.isNull(_cursorIndexOfKineticEnergyMAX) && _cursor.isNull(_cursorIndexOfKineticEnergyMIN) && _cursor.isNull(_cursorIndexOfKineticEnergyType))) {
          final float _tmpKineticEnergyAVG;
          _tmpKineticEnergyAVG = _cursor.getFloat(_cursorIndexOfKineticEnergyAVG);
          final float _tmpKineticEnergyMAX;
          _tmpKineticEnergyMAX = _cursor.getFloat(_cursorIndexOfKineticEnergyMAX);
          final float _tmpKineticEnergyMIN;
          _tmpKineticEnergyMIN = _cursor.getFloat(_cursorIndexOfKineticEnergyMIN);
          final boolean _tmpKineticEnergyType;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfKineticEnergyType);
          _tmpKineticEnergyType = _tmp_2 != 0;
          _tmpKineticEnergy = new KineticEnergy(_tmpKineticEnergyAVG,_tmpKineticEnergyMAX,_tmpKineticEnergyMIN,_tmpKineticEnergyType);
        } else {
          _tmpKineticEnergy = null;
        }
        // The constructor receives yearMonth_id and the four nested objects. The key, yearMonth
        // and createTime are set afterwards, because the constructor does not take them.
        _item = new com.brivadex.fire.feature.stricker.bean.StrickerGroup(_tmpYearMonthId,_tmpBbParam,_tmpMuzzleVelocity,_tmpRateOfFire,_tmpKineticEnergy);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpYearMonth;
        if (_cursor.isNull(_cursorIndexOfYearMonth)) {
          _tmpYearMonth = null;
        } else {
          _tmpYearMonth = _cursor.getString(_cursorIndexOfYearMonth);
        }
        _item.setYearMonth(_tmpYearMonth);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the group with the given group_id and pairs it with all of its items. The result is a
  // list holding one StrickerItemWithGroup per matching group row, or an empty list when no group
  // has that id.
  @Override
  public List<StrickerItemWithGroup> getStrickerItemList(final long groupId) {
    // This query reads only the group table; the items are loaded separately by the relation
    // helper, using the group_id values collected from these rows.
    final String _sql = "SELECT * FROM stricker_group where group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // The group query and the item query run in one transaction, so the items attached match the
    // groups that were read.
    __db.beginTransaction();
    try {
      // The true flag lets DBUtil copy the cursor when needed, because this method reads the rows
      // twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfYearMonthId = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth_id");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
        final int _cursorIndexOfYearMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "yearMonth");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfBbDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "bbDiameter");
        final int _cursorIndexOfBbWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bbWeight");
        final int _cursorIndexOfMuzzleVelocityAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityAVG");
        final int _cursorIndexOfMuzzleVelocityMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityMAX");
        final int _cursorIndexOfMuzzleVelocityMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityMIN");
        final int _cursorIndexOfMuzzleVelocityType = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocityType");
        final int _cursorIndexOfRateOfFireAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireAVG");
        final int _cursorIndexOfRateOfFireMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireMAX");
        final int _cursorIndexOfRateOfFireMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireMIN");
        final int _cursorIndexOfRateOfFireType = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFireType");
        final int _cursorIndexOfKineticEnergyAVG = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyAVG");
        final int _cursorIndexOfKineticEnergyMAX = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyMAX");
        final int _cursorIndexOfKineticEnergyMIN = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyMIN");
        final int _cursorIndexOfKineticEnergyType = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergyType");
        // Maps each group_id to the list that will receive its items. LongSparseArray keeps the
        // keys sorted, and that order is used when binding the IN list.
        final LongSparseArray<ArrayList<StrickerItem>> _collectionstrickerItem = new LongSparseArray<ArrayList<StrickerItem>>();
        while (_cursor.moveToNext()) {
          // First pass: register an empty list for every group_id seen. A repeated id reuses the
          // list already stored rather than creating a second one.
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<StrickerItem> _tmpRelation = _collectionstrickerItem.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<StrickerItem>();
            _collectionstrickerItem.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds the cursor to just before the first row, so the second pass can read the same
        // rows again.
        _cursor.moveToPosition(-1);
        // Fills the lists in the map in place; after this call every list holds its group's items.
        __fetchRelationshipstrickerItemAscomBrivadexFireFeatureStrickerBeanStrickerItem(_collectionstrickerItem);
        final List<StrickerItemWithGroup> _result = new ArrayList<StrickerItemWithGroup>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final StrickerGroup _tmpGroup;
          // A row where every group column is NULL yields a null group. A single non-null column,
          // such as group_id, is enough to build the group.
          if (_cursor.isNull(_cursorIndexOfYearMonthId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfYearMonth) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfBbDiameter) && _cursor.isNull(_cursorIndexOfBbWeight) && _cursor.isNull(_cursorIndexOfMuzzleVelocityAVG) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMAX) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMIN) && _cursor.isNull(_cursorIndexOfMuzzleVelocityType) && _cursor.isNull(_cursorIndexOfRateOfFireAVG) && _cursor.isNull(_cursorIndexOfRateOfFireMAX) && _cursor.isNull(_cursorIndexOfRateOfFireMIN) && _cursor.isNull(_cursorIndexOfRateOfFireType) && _cursor.isNull(_cursorIndexOfKineticEnergyAVG) && _cursor.isNull(_cursorIndexOfKineticEnergyMAX) && _cursor.isNull(_cursorIndexOfKineticEnergyMIN) && _cursor.isNull(_cursorIndexOfKineticEnergyType)) {
            _tmpGroup = null;
          } else {
            final long _tmpYearMonthId;
            _tmpYearMonthId = _cursor.getLong(_cursorIndexOfYearMonthId);
            final BBParam _tmpBbParam;
            if ( ! (_cursor.isNull(_cursorIndexOfBbDiameter) && _cursor.isNull(_cursorIndexOfBbWeight))) {
              final float _tmpBbDiameter;
              _tmpBbDiameter = _cursor.getFloat(_cursorIndexOfBbDiameter);
              final float _tmpBbWeight;
              _tmpBbWeight = _cursor.getFloat(_cursorIndexOfBbWeight);
              _tmpBbParam = new BBParam(_tmpBbDiameter,_tmpBbWeight);
            } else {
              _tmpBbParam = null;
            }
            final MuzzleVelocity _tmpMuzzleVelocity;
            if ( ! (_cursor.isNull(_cursorIndexOfMuzzleVelocityAVG) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMAX) && _cursor.isNull(_cursorIndexOfMuzzleVelocityMIN) && _cursor.isNull(_cursorIndexOfMuzzleVelocityType))) {
              final float _tmpMuzzleVelocityAVG;
              _tmpMuzzleVelocityAVG = _cursor.getFloat(_cursorIndexOfMuzzleVelocityAVG);
              final float _tmpMuzzleVelocityMAX;
              _tmpMuzzleVelocityMAX = _cursor.getFloat(_cursorIndexOfMuzzleVelocityMAX);
              final float _tmpMuzzleVelocityMIN;
              _tmpMuzzleVelocityMIN = _cursor.getFloat(_cursorIndexOfMuzzleVelocityMIN);
              final boolean _tmpMuzzleVelocityType;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfMuzzleVelocityType);
              _tmpMuzzleVelocityType = _tmp != 0;
              _tmpMuzzleVelocity = new MuzzleVelocity(_tmpMuzzleVelocityAVG,_tmpMuzzleVelocityMAX,_tmpMuzzleVelocityMIN,_tmpMuzzleVelocityType);
            } else {
              _tmpMuzzleVelocity = null;
            }
            final RateOfFire _tmpRateOfFire;
            if ( ! (_cursor.isNull(_cursorIndexOfRateOfFireAVG) && _cursor.isNull(_cursorIndexOfRateOfFireMAX) && _cursor.isNull(_cursorIndexOfRateOfFireMIN) && _cursor.isNull(_cursorIndexOfRateOfFireType))) {
              final float _tmpRateOfFireAVG;
              _tmpRateOfFireAVG = _cursor.getFloat(_cursorIndexOfRateOfFireAVG);
              final float _tmpRateOfFireMAX;
              _tmpRateOfFireMAX = _cursor.getFloat(_cursorIndexOfRateOfFireMAX);
              final float _tmpRateOfFireMIN;
              _tmpRateOfFireMIN = _cursor.getFloat(_cursorIndexOfRateOfFireMIN);
              final boolean _tmpRateOfFireType;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfRateOfFireType);
              _tmpRateOfFireType = _tmp_1 != 0;
              _tmpRateOfFire = new RateOfFire(_tmpRateOfFireAVG,_tmpRateOfFireMAX,_tmpRateOfFireMIN,_tmpRateOfFireType);
            } else {
              _tmpRateOfFire = null;
            }
            final KineticEnergy _tmpKineticEnergy;
            if ( ! (_cursor.isNull(_cursorIndexOfKineticEnergyAVG) && _cursor.isNull(_cursorIndexOfKineticEnergyMAX) && _cursor.isNull(_cursorIndexOfKineticEnergyMIN) && _cursor.isNull(_cursorIndexOfKineticEnergyType))) {
              final float _tmpKineticEnergyAVG;
              _tmpKineticEnergyAVG = _cursor.getFloat(_cursorIndexOfKineticEnergyAVG);
              final float _tmpKineticEnergyMAX;
              _tmpKineticEnergyMAX = _cursor.getFloat(_cursorIndexOfKineticEnergyMAX);
              final float _tmpKineticEnergyMIN;
              _tmpKineticEnergyMIN = _cursor.getFloat(_cursorIndexOfKineticEnergyMIN);
              final boolean _tmpKineticEnergyType;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfKineticEnergyType);
              _tmpKineticEnergyType = _tmp_2 != 0;
              _tmpKineticEnergy = new KineticEnergy(_tmpKineticEnergyAVG,_tmpKineticEnergyMAX,_tmpKineticEnergyMIN,_tmpKineticEnergyType);
            } else {
              _tmpKineticEnergy = null;
            }
            _tmpGroup = new StrickerGroup(_tmpYearMonthId,_tmpBbParam,_tmpMuzzleVelocity,_tmpRateOfFire,_tmpKineticEnergy);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpGroup.setId(_tmpId);
            final String _tmpYearMonth;
            if (_cursor.isNull(_cursorIndexOfYearMonth)) {
              _tmpYearMonth = null;
            } else {
              _tmpYearMonth = _cursor.getString(_cursorIndexOfYearMonth);
            }
            _tmpGroup.setYearMonth(_tmpYearMonth);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _tmpGroup.setCreateTime(_tmpCreateTime);
          }
          // Looks up the items by the raw group_id column. A missing entry falls back to a fresh
          // empty list, so every result has a non-null item list.
          ArrayList<StrickerItem> _tmpStrickerItemCollection = _collectionstrickerItem.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpStrickerItemCollection == null) {
            _tmpStrickerItemCollection = new ArrayList<StrickerItem>();
          }
          final StrickerItemWithGroup _item = new StrickerItemWithGroup(_tmpGroup,_tmpStrickerItemCollection);
          _result.add(_item);
        }
        // Commits the read-only transaction before returning, so endTransaction below finishes it
        // as successful instead of rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every column here maps straight to a long, float,
  // boolean or String field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the stricker_item rows whose group_id equals that list's key. It
  // adds to the lists already in the map rather than returning new ones.
  private void __fetchRelationshipstrickerItemAscomBrivadexFireFeatureStrickerBeanStrickerItem(
      final LongSparseArray<ArrayList<StrickerItem>> _map) {
    // An empty map returns at once, because an IN () list with no placeholders would not be valid
    // SQL.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // When there are more keys than the bind-parameter limit, they are split into chunks of at
      // most that limit, with one recursive call per chunk. For example, limit + 5 keys give one
      // full chunk and then a final chunk of 5.
      LongSparseArray<ArrayList<StrickerItem>> _tmpInnerMap = new LongSparseArray<ArrayList<StrickerItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Each chunk holds the same list objects as _map, so the items that the recursive calls
        // add appear in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstrickerItemAscomBrivadexFireFeatureStrickerBeanStrickerItem(_tmpInnerMap);
          // A new chunk map is started after each full chunk is flushed, rather than clearing the
          // old one, so the call just made is not affected.
          _tmpInnerMap = new LongSparseArray<ArrayList<StrickerItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra query runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipstrickerItemAscomBrivadexFireFeatureStrickerBeanStrickerItem(_tmpInnerMap);
      }
      // Returns once every chunk has been queried, so the single-query path below runs only for
      // maps within the limit.
      return;
    }
    // Builds the IN clause with one placeholder per key. For three keys the query ends in IN
    // (?,?,?), with the keys bound at positions 1 to 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `group_id`,`muzzleVelocity0`,`muzzleVelocity1`,`rateOfFire0`,`rateOfFire1`,`kineticEnergy0`,`kineticEnergy1`,`itemId` FROM `stricker_item` WHERE `group_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is exactly the number of keys, because the query has no other
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's sorted index order, from keyAt(0) to keyAt(size - 1).
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "group_id");
      // If the cursor has no group_id column, no rows can be matched to a list, so the method
      // returns and leaves every list as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMuzzleVelocity0 = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocity0");
      final int _cursorIndexOfMuzzleVelocity1 = CursorUtil.getColumnIndexOrThrow(_cursor, "muzzleVelocity1");
      final int _cursorIndexOfRateOfFire0 = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFire0");
      final int _cursorIndexOfRateOfFire1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rateOfFire1");
      final int _cursorIndexOfKineticEnergy0 = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergy0");
      final int _cursorIndexOfKineticEnergy1 = CursorUtil.getColumnIndexOrThrow(_cursor, "kineticEnergy1");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose group_id has no list in this map are skipped, so each item is only added to a
        // list that a group requested.
        ArrayList<StrickerItem> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final StrickerItem _item_1;
          final long _tmpGroupId;
          _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
          final float _tmpMuzzleVelocity0;
          _tmpMuzzleVelocity0 = _cursor.getFloat(_cursorIndexOfMuzzleVelocity0);
          final float _tmpMuzzleVelocity1;
          _tmpMuzzleVelocity1 = _cursor.getFloat(_cursorIndexOfMuzzleVelocity1);
          final float _tmpRateOfFire0;
          _tmpRateOfFire0 = _cursor.getFloat(_cursorIndexOfRateOfFire0);
          final float _tmpRateOfFire1;
          _tmpRateOfFire1 = _cursor.getFloat(_cursorIndexOfRateOfFire1);
          final float _tmpKineticEnergy0;
          _tmpKineticEnergy0 = _cursor.getFloat(_cursorIndexOfKineticEnergy0);
          final float _tmpKineticEnergy1;
          _tmpKineticEnergy1 = _cursor.getFloat(_cursorIndexOfKineticEnergy1);
          // The constructor takes the seven data columns; itemId is set afterwards through its
          // setter, the same pattern used for the other beans' keys.
          _item_1 = new StrickerItem(_tmpGroupId,_tmpMuzzleVelocity0,_tmpMuzzleVelocity1,_tmpRateOfFire0,_tmpRateOfFire1,_tmpKineticEnergy0,_tmpKineticEnergy1);
          final long _tmpItemId;
          _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
          _item_1.setItemId(_tmpItemId);
          // Adds the item to the shared list, so it appears in the caller's map and, in turn, in
          // the StrickerItemWithGroup built from it.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when mapping a row throws; the lists keep any items already
      // added before the failure.
      _cursor.close();
    }
  }
}
