/*
 * Stores and loads SensorBean rows in the sensor_bean table through a Room database, with insert,
 * delete, update and three lookups as coroutine-suspending calls. The constructor builds three
 * statement adapters. Each holds one SQL string and copies a bean's six fields into its parameters
 * in column order. Each write runs its adapter inside a begin/commit/end transaction within
 * CoroutinesRoom.execute. Each read acquires a pooled query, binds its arguments, walks the cursor
 * into new SensorBean objects, and releases both cursor and query in a finally block.
 */
package com.alvator.cyclingai.bean.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvator.cyclingai.bean.SensorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorDao_Impl implements SensorDao {
  // Single database handle shared by all three adapters and used by every transaction and query
  // below.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by every call to insert.
  private final EntityInsertionAdapter<SensorBean> __insertionAdapterOfSensorBean;

  private final EntityDeletionOrUpdateAdapter<SensorBean> __deletionAdapterOfSensorBean;

  private final EntityDeletionOrUpdateAdapter<SensorBean> __updateAdapterOfSensorBean;

  public SensorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSensorBean = new EntityInsertionAdapter<SensorBean>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bean id of 0 into NULL, so a bean with id 0 is stored under an id
        // chosen by the column's key rule, while id 7 is written as 7. OR REPLACE makes a row that
        // clashes on a key get replaced instead of failing.
        return "INSERT OR REPLACE INTO `sensor_bean` (`id`,`deviceName`,`deviceAddress`,`deviceType`,`deviceImg`,`deviceID`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SensorBean value) {
        // Parameter positions follow the column list: 1 id, 2 deviceName, 3 deviceAddress, 4
        // deviceType, 5 deviceImg, 6 deviceID. The three string fields bind NULL when null, and
        // the int fields are always bound.
        stmt.bindLong(1, value.getId());
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceAddress());
        }
        stmt.bindLong(4, value.getDeviceType());
        stmt.bindLong(5, value.getDeviceImg());
        if (value.getDeviceID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceID());
        }
      }
    };
    // Built once and shared by every call to delete.
    this.__deletionAdapterOfSensorBean = new EntityDeletionOrUpdateAdapter<SensorBean>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on id alone, so the bean's other fields are ignored, and a bean whose
        // id has no row deletes nothing without error.
        return "DELETE FROM `sensor_bean` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SensorBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSensorBean = new EntityDeletionOrUpdateAdapter<SensorBean>(__db) {
      @Override
      protected String createQuery() {
        // Sets every column, id included, on the row whose id equals the bean's id. Parameters 1
        // and 7 carry the same value, so the id itself never changes. OR ABORT makes a constraint
        // clash throw and undo this statement.
        return "UPDATE OR ABORT `sensor_bean` SET `id` = ?,`deviceName` = ?,`deviceAddress` = ?,`deviceType` = ?,`deviceImg` = ?,`deviceID` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SensorBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceAddress());
        }
        stmt.bindLong(4, value.getDeviceType());
        stmt.bindLong(5, value.getDeviceImg());
        if (value.getDeviceID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceID());
        }
        // The seventh parameter fills the WHERE clause, selecting the row by the bean's current
        // id.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public Object insert(final SensorBean sensorBean, Continuation<? super Unit> $completion) {
    // The true flag has Room run the callable in its transaction context rather than on the
    // caller's thread. The call completes through $completion with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back; otherwise it commits.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSensorBean.insert(sensorBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final SensorBean sensorBean, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed; that count is dropped here, so a missing
          // row goes unreported.
          __deletionAdapterOfSensorBean.handle(sensorBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SensorBean sensorBean, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A bean whose id matches no row updates zero rows and still completes normally.
          __updateAdapterOfSensorBean.handle(sensorBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<SensorBean>> $completion) {
    // Rows come back with the highest id first.
    final String _sql = "SELECT * FROM sensor_bean ORDER BY id DESC";
    // Borrows a pooled query object with zero arguments; it is released in the finally block once
    // the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine cancel the pending query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read with no surrounding transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SensorBean>>() {
      @Override
      public List<SensorBean> call() throws Exception {
        // false means the cursor is used directly rather than first copied into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop. A missing column throws
          // IllegalArgumentException instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfDeviceImg = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImg");
          final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
          // Presized to the row count, so an empty table yields an empty list, never null.
          final List<SensorBean> _result = new ArrayList<SensorBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SensorBean _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceName;
            // Each text column is checked for SQL NULL, so the bean gets null for an absent name,
            // address or device id.
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final String _tmpDeviceAddress;
            if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
              _tmpDeviceAddress = null;
            } else {
              _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
            }
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            final int _tmpDeviceImg;
            _tmpDeviceImg = _cursor.getInt(_cursorIndexOfDeviceImg);
            final String _tmpDeviceID;
            if (_cursor.isNull(_cursorIndexOfDeviceID)) {
              _tmpDeviceID = null;
            } else {
              _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
            }
            // Constructor arguments go in column order: id, name, address, type, image, device id.
            _item = new SensorBean(_tmpId,_tmpDeviceName,_tmpDeviceAddress,_tmpDeviceType,_tmpDeviceImg,_tmpDeviceID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing and releasing in finally frees the cursor and returns the query to the pool
          // even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final int id, Continuation<? super SensorBean> $completion) {
    final String _sql = "SELECT * FROM sensor_bean WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at position 1 before the callable runs, so the captured statement already
    // holds it.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SensorBean>() {
      @Override
      public SensorBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfDeviceImg = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImg");
          final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
          final SensorBean _result;
          // Only the first row is read. When no row has this id the result is null, so callers get
          // null rather than an exception.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final String _tmpDeviceAddress;
            if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
              _tmpDeviceAddress = null;
            } else {
              _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
            }
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            final int _tmpDeviceImg;
            _tmpDeviceImg = _cursor.getInt(_cursorIndexOfDeviceImg);
            final String _tmpDeviceID;
            if (_cursor.isNull(_cursorIndexOfDeviceID)) {
              _tmpDeviceID = null;
            } else {
              _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
            }
            _result = new SensorBean(_tmpId,_tmpDeviceName,_tmpDeviceAddress,_tmpDeviceType,_tmpDeviceImg,_tmpDeviceID);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getSensorByAddress(final String deviceAddress, Continuation<? super SensorBean> $completion) {
    // LIMIT 1 has no ORDER BY, so when several rows share the address, SQLite decides which one is
    // returned.
    final String _sql = "SELECT * FROM sensor_bean WHERE deviceAddress = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address binds SQL NULL, and deviceAddress = NULL is never true in SQL, so a null
    // argument always yields a null result.
    if (deviceAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceAddress);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SensorBean>() {
      @Override
      public SensorBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfDeviceImg = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImg");
          final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
          final SensorBean _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final String _tmpDeviceAddress;
            if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
              _tmpDeviceAddress = null;
            } else {
              _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
            }
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            final int _tmpDeviceImg;
            _tmpDeviceImg = _cursor.getInt(_cursorIndexOfDeviceImg);
            final String _tmpDeviceID;
            if (_cursor.isNull(_cursorIndexOfDeviceID)) {
              _tmpDeviceID = null;
            } else {
              _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
            }
            _result = new SensorBean(_tmpId,_tmpDeviceName,_tmpDeviceAddress,_tmpDeviceType,_tmpDeviceImg,_tmpDeviceID);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed because every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
