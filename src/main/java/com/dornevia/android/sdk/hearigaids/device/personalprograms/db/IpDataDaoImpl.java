package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevia.android.gptoolbox.IpSavedState;
import com.dornevia.android.sdk.storage.models.FixMe;
import com.dornevia.android.sdk.storage.models.IpData;
import com.dornevia.android.sdk.storage.models.IpTag;

import java.util.ArrayList;
import java.util.List;

public final class IpDataDaoImpl extends IpDataDao {
  private final RoomDatabase __db;

  /**
   * Binds an IpData to the INSERT statement, with the four parameters in the column order given in
   * createQuery.
   */
  private final EntityInsertionAdapter<IpData> __insertionAdapterOfIpData;

  /**
   * The adapters and the read methods share these converter instances, so reads decode with the
   * same rules that writes encode with.
   */
  private final IpTagConverter __ipTagConverter = new IpTagConverter();

  private final IpSavedStateConverter __ipSavedStateConverter = new IpSavedStateConverter();

  private final FixMeConverter __fixMeConverter = new FixMeConverter();

  /**
   * Writes every column of the row that matches the entity's own derivedKey.
   */
  private final EntityDeletionOrUpdateAdapter<IpData> __updateAdapterOfIpData;

  /**
   * These statements are compiled once and reused, and each use must be acquired and then
   * released.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDerivedKey;

  public IpDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIpData = new EntityInsertionAdapter<IpData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop the statement and raise an exception, which
        // skips setTransactionSuccessful in insert.
        return "INSERT OR ABORT INTO `IpData` (`derivedKey`,`ipTag`,`ipSavedState`,`fixMe`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IpData value) {
        if (value.getDerivedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDerivedKey());
        }
        final String _tmp = __ipTagConverter.fromIpTag(value.getIpTag());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __ipSavedStateConverter.fromIpSavedState(value.getIpSavedState());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __fixMeConverter.fromFixMe(value.getFixMe());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfIpData = new EntityDeletionOrUpdateAdapter<IpData>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice, at 1 for SET and at 5 for WHERE, so the row keeps its key. A
        // null key gives WHERE derivedKey = NULL, which matches no row.
        return "UPDATE OR ABORT `IpData` SET `derivedKey` = ?,`ipTag` = ?,`ipSavedState` = ?,`fixMe` = ? WHERE `derivedKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IpData value) {
        if (value.getDerivedKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDerivedKey());
        }
        final String _tmp = __ipTagConverter.fromIpTag(value.getIpTag());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __ipSavedStateConverter.fromIpSavedState(value.getIpSavedState());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __fixMeConverter.fromFixMe(value.getFixMe());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.getDerivedKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDerivedKey());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IpData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDerivedKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IpData WHERE derivedKey == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IpData ipData) {
    // The sequence is begin, mark successful, end, and only a run that reaches
    // setTransactionSuccessful commits.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIpData.insert(ipData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IpData ipData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is dropped here, so updating a key that is
      // absent does nothing and reports nothing.
      __updateAdapterOfIpData.handle(ipData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public IpData findByDerivedKey(String derivedKey) {
    final String _sql = "SELECT `IpData`.`derivedKey` AS `derivedKey`, `IpData`.`ipTag` AS `ipTag`, `IpData`.`ipSavedState` AS `ipSavedState`, `IpData`.`fixMe` AS `fixMe` FROM IpData WHERE derivedKey == ?";
    // Acquires a pooled statement sized for one argument, which must be released in finally to
    // return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key binds NULL, and derivedKey == NULL is never true in SQL, so the method then
    // returns null.
    if (derivedKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, derivedKey);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by alias once before reading, so a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfDerivedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "derivedKey");
      final int _cursorIndexOfIpTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ipTag");
      final int _cursorIndexOfIpSavedState = CursorUtil.getColumnIndexOrThrow(_cursor, "ipSavedState");
      final int _cursorIndexOfFixMe = CursorUtil.getColumnIndexOrThrow(_cursor, "fixMe");
      final IpData _result;
      // Only the first row is read, and with no match the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpDerivedKey;
        _tmpDerivedKey = _cursor.getString(_cursorIndexOfDerivedKey);
        final IpTag _tmpIpTag;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfIpTag);
        _tmpIpTag = __ipTagConverter.toIpTag(_tmp);
        final IpSavedState _tmpIpSavedState;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfIpSavedState);
        _tmpIpSavedState = __ipSavedStateConverter.toIpSavedState(_tmp_1);
        final FixMe _tmpFixMe;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfFixMe);
        _tmpFixMe = __fixMeConverter.toFixMe(_tmp_2);
        _result = new IpData(_tmpDerivedKey,_tmpIpTag,_tmpIpSavedState,_tmpFixMe);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are freed even when a converter throws while decoding.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and handed back after it ends, so a
    // failed delete still returns it to the shared slot.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, and the affected count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByDerivedKey(String derivedKey) {
    __db.assertNotSuspendingTransaction();
    // Binding happens on the reused statement before the transaction starts and replaces the
    // argument left by any earlier call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDerivedKey.acquire();
    if (derivedKey == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, derivedKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDerivedKey.release(_stmt);
    }
  }

  @Override
  public List<IpData> getAll() {
    final String _sql = "SELECT `IpData`.`derivedKey` AS `derivedKey`, `IpData`.`ipTag` AS `ipTag`, `IpData`.`ipSavedState` AS `ipSavedState`, `IpData`.`fixMe` AS `fixMe` FROM IpData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDerivedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "derivedKey");
      final int _cursorIndexOfIpTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ipTag");
      final int _cursorIndexOfIpSavedState = CursorUtil.getColumnIndexOrThrow(_cursor, "ipSavedState");
      final int _cursorIndexOfFixMe = CursorUtil.getColumnIndexOrThrow(_cursor, "fixMe");
      // Presizing to getCount avoids regrowth, and an empty table gives an empty list, never null.
      final List<IpData> _result = new ArrayList<IpData>(_cursor.getCount());
      // Each row is decoded the same way as in findByDerivedKey, and the list keeps cursor order.
      while(_cursor.moveToNext()) {
        final IpData _item;
        final String _tmpDerivedKey;
        _tmpDerivedKey = _cursor.getString(_cursorIndexOfDerivedKey);
        final IpTag _tmpIpTag;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfIpTag);
        _tmpIpTag = __ipTagConverter.toIpTag(_tmp);
        final IpSavedState _tmpIpSavedState;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfIpSavedState);
        _tmpIpSavedState = __ipSavedStateConverter.toIpSavedState(_tmp_1);
        final FixMe _tmpFixMe;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfFixMe);
        _tmpFixMe = __fixMeConverter.toFixMe(_tmp_2);
        _item = new IpData(_tmpDerivedKey,_tmpIpTag,_tmpIpSavedState,_tmpFixMe);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByDerivedKeys(String[] derivedKeys) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the placeholder count depends on the array. For three
    // keys it reads DELETE FROM IpData WHERE derivedKey IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM IpData WHERE derivedKey IN (");
    // Reading length means a null array throws NullPointerException before any SQL runs.
    final int _inputSize = derivedKeys.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh for each call rather than taken from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite parameters are 1-based, so the first key goes to index 1 and the third to index 3.
    int _argIndex = 1;
    for (String _item : derivedKeys) {
      // A null key binds NULL, which never matches inside IN, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
