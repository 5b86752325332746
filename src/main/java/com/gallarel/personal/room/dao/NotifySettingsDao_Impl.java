/*
 * Stores, updates, removes and reads per-account notification settings in the
 * AccountsNotificationsSettings table through a Room database. The constructor builds three
 * adapters: an insert that aborts on conflict, a delete by setting_id and an update by setting_id.
 * Each write method runs one of them inside its own transaction on the shared RoomDatabase. Read
 * methods either list rows, all of them or those whose is_available or is_visible equals 1, or
 * return one row by setting_id or account_id, with null when nothing matches. Each read closes its
 * cursor and releases its pooled query in a finally block.
 */
package com.gallarel.personal.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallarel.personal.room.entities.NotificationsSettingsDBEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotifySettingsDao_Impl implements NotifySettingsDao {
  // The database shared by all three adapters and every query below.
  private final RoomDatabase __db;

  // Adds a settings row.
  private final EntityInsertionAdapter<NotificationsSettingsDBEntity> __insertionAdapterOfNotificationsSettingsDBEntity;

  private final EntityDeletionOrUpdateAdapter<NotificationsSettingsDBEntity> __deletionAdapterOfNotificationsSettingsDBEntity;

  // Rewrites a settings row in place, matched by setting_id.
  private final EntityDeletionOrUpdateAdapter<NotificationsSettingsDBEntity> __updateAdapterOfNotificationsSettingsDBEntity;

  public NotifySettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationsSettingsDBEntity = new EntityInsertionAdapter<NotificationsSettingsDBEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a setting_id of 0 into NULL so SQLite can assign the key. OR ABORT makes a
        // key clash throw and roll back instead of replacing the row, as the Notifications insert
        // would.
        return "INSERT OR ABORT INTO `AccountsNotificationsSettings` (`setting_id`,`account_id`,`is_available`,`is_visible`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsSettingsDBEntity value) {
        // Positions 1 to 4 follow the column list in createQuery.
        stmt.bindLong(1, value.getSettingId());
        stmt.bindLong(2, value.getAccountId());
        // The flag is stored as the long value isAvailable returns. getAllAvailable matches only
        // 1, so a stored 2 would be kept but never listed.
        stmt.bindLong(3, value.isAvailable());
        stmt.bindLong(4, value.isVisible());
      }
    };
    this.__deletionAdapterOfNotificationsSettingsDBEntity = new EntityDeletionOrUpdateAdapter<NotificationsSettingsDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Only setting_id decides which row goes; the other entity fields are ignored.
        return "DELETE FROM `AccountsNotificationsSettings` WHERE `setting_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsSettingsDBEntity value) {
        stmt.bindLong(1, value.getSettingId());
      }
    };
    this.__updateAdapterOfNotificationsSettingsDBEntity = new EntityDeletionOrUpdateAdapter<NotificationsSettingsDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Position 5 feeds the WHERE clause. If no row has that setting_id, nothing changes and no
        // row is inserted.
        return "UPDATE OR ABORT `AccountsNotificationsSettings` SET `setting_id` = ?,`account_id` = ?,`is_available` = ?,`is_visible` = ? WHERE `setting_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsSettingsDBEntity value) {
        stmt.bindLong(1, value.getSettingId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.isAvailable());
        stmt.bindLong(4, value.isVisible());
        // Uses the same value as position 1, so an update can never move a row to a different
        // setting_id.
        stmt.bindLong(5, value.getSettingId());
      }
    };
  }

  // Inserts one setting in its own transaction. A conflict under OR ABORT throws, and the finally
  // block then rolls back.
  @Override
  public void createSetting(final NotificationsSettingsDBEntity notificationsSettingsDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationsSettingsDBEntity.insert(notificationsSettingsDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs. It commits only if setTransactionSuccessful was reached, otherwise it rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSetting(final NotificationsSettingsDBEntity notificationsSettingsDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped, so deleting a missing setting is silent.
      __deletionAdapterOfNotificationsSettingsDBEntity.handle(notificationsSettingsDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every column of the row matching the entity's setting_id, using values taken whole
  // from the entity.
  @Override
  public void updateSetting(final NotificationsSettingsDBEntity notificationsSettingsDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The updated-row count is ignored, so updating a row that does not exist has no visible
      // effect.
      __updateAdapterOfNotificationsSettingsDBEntity.handle(notificationsSettingsDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists rows whose is_available is exactly 1, in no declared order. The result is an empty list
  // when none match.
  @Override
  public List<NotificationsSettingsDBEntity> getAllAvailable() {
    final String _sql = "SELECT `AccountsNotificationsSettings`.`setting_id` AS `setting_id`, `AccountsNotificationsSettings`.`account_id` AS `account_id`, `AccountsNotificationsSettings`.`is_available` AS `is_available`, `AccountsNotificationsSettings`.`is_visible` AS `is_visible` FROM AccountsNotificationsSettings WHERE is_available = 1";
    // Zero bind arguments; the query object is pooled and released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotificationsSettingsDBEntity> _result = new ArrayList<NotificationsSettingsDBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsSettingsDBEntity _item;
        final long _tmpSettingId;
        // Fixed positions 0 to 3 follow the explicit column order in _sql, which must stay in step
        // with them.
        _tmpSettingId = _cursor.getLong(0);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(1);
        final long _tmpIs_available;
        _tmpIs_available = _cursor.getLong(2);
        final long _tmpIs_visible;
        _tmpIs_visible = _cursor.getLong(3);
        _item = new NotificationsSettingsDBEntity(_tmpSettingId,_tmpAccountId,_tmpIs_available,_tmpIs_visible);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getAllAvailable but filtered on is_visible. A row with both flags at 1 appears in both
  // lists.
  @Override
  public List<NotificationsSettingsDBEntity> getAllVisible() {
    final String _sql = "SELECT `AccountsNotificationsSettings`.`setting_id` AS `setting_id`, `AccountsNotificationsSettings`.`account_id` AS `account_id`, `AccountsNotificationsSettings`.`is_available` AS `is_available`, `AccountsNotificationsSettings`.`is_visible` AS `is_visible` FROM AccountsNotificationsSettings WHERE is_visible = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotificationsSettingsDBEntity> _result = new ArrayList<NotificationsSettingsDBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsSettingsDBEntity _item;
        final long _tmpSettingId;
        _tmpSettingId = _cursor.getLong(0);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(1);
        final long _tmpIs_available;
        _tmpIs_available = _cursor.getLong(2);
        final long _tmpIs_visible;
        _tmpIs_visible = _cursor.getLong(3);
        _item = new NotificationsSettingsDBEntity(_tmpSettingId,_tmpAccountId,_tmpIs_available,_tmpIs_visible);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one setting by its key, or returns null when none matches.
  @Override
  public NotificationsSettingsDBEntity getById(final long id) {
    final String _sql = "SELECT * FROM AccountsNotificationsSettings WHERE setting_id = ?";
    // The statement has one placeholder, bound to id at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order. A missing column
      // throws.
      final int _cursorIndexOfSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_available");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final NotificationsSettingsDBEntity _result;
      // An empty result skips mapping and yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpSettingId;
        _tmpSettingId = _cursor.getLong(_cursorIndexOfSettingId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final long _tmpIs_available;
        _tmpIs_available = _cursor.getLong(_cursorIndexOfIsAvailable);
        final long _tmpIs_visible;
        _tmpIs_visible = _cursor.getLong(_cursorIndexOfIsVisible);
        _result = new NotificationsSettingsDBEntity(_tmpSettingId,_tmpAccountId,_tmpIs_available,_tmpIs_visible);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The id argument is matched against account_id, not setting_id. Without ORDER BY, if several
  // rows share an account_id, which one comes back first is not defined.
  @Override
  public NotificationsSettingsDBEntity getByAccId(final long id) {
    final String _sql = "SELECT * FROM AccountsNotificationsSettings WHERE account_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_available");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final NotificationsSettingsDBEntity _result;
      // Only the first matching row is mapped; any others are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpSettingId;
        _tmpSettingId = _cursor.getLong(_cursorIndexOfSettingId);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final long _tmpIs_available;
        _tmpIs_available = _cursor.getLong(_cursorIndexOfIsAvailable);
        final long _tmpIs_visible;
        _tmpIs_visible = _cursor.getLong(_cursorIndexOfIsVisible);
        _result = new NotificationsSettingsDBEntity(_tmpSettingId,_tmpAccountId,_tmpIs_available,_tmpIs_visible);
      } else {
        // No setting for that account gives null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every settings row regardless of either flag, in no declared order.
  @Override
  public List<NotificationsSettingsDBEntity> getAll() {
    final String _sql = "SELECT `AccountsNotificationsSettings`.`setting_id` AS `setting_id`, `AccountsNotificationsSettings`.`account_id` AS `account_id`, `AccountsNotificationsSettings`.`is_available` AS `is_available`, `AccountsNotificationsSettings`.`is_visible` AS `is_visible` FROM AccountsNotificationsSettings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotificationsSettingsDBEntity> _result = new ArrayList<NotificationsSettingsDBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsSettingsDBEntity _item;
        final long _tmpSettingId;
        _tmpSettingId = _cursor.getLong(0);
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(1);
        final long _tmpIs_available;
        _tmpIs_available = _cursor.getLong(2);
        final long _tmpIs_visible;
        _tmpIs_visible = _cursor.getLong(3);
        _item = new NotificationsSettingsDBEntity(_tmpSettingId,_tmpAccountId,_tmpIs_available,_tmpIs_visible);
        _result.add(_item);
      }
      // An empty table yields an empty list rather than null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because each field here is a plain long, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
