/*
 * Stores, removes and reads notification rows in the Notifications table through a Room database.
 * The constructor builds two reusable statement adapters, one that inserts or replaces a row and
 * one that deletes by id. The two write methods run these adapters inside their own transaction on
 * the shared RoomDatabase. The three read methods run a query, walk the returned cursor and build
 * one NotificationsDBEntity per row, turning SQL NULL in the text columns into null strings. Every
 * read closes its cursor and releases its pooled query object in a finally block, whether or not
 * mapping succeeds.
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

import com.gallarel.personal.room.entities.NotificationsDBEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationsDao_Impl implements NotificationsDao {
  // The one database every adapter and query in this class runs against, supplied by the
  // constructor.
  private final RoomDatabase __db;

  // Binds all eight entity fields into the insert statement on each createNotify call.
  private final EntityInsertionAdapter<NotificationsDBEntity> __insertionAdapterOfNotificationsDBEntity;

  // Used only by deleteNotify. It reads nothing from the entity but its id.
  private final EntityDeletionOrUpdateAdapter<NotificationsDBEntity> __deletionAdapterOfNotificationsDBEntity;

  // Builds both adapters once, so each write call reuses the same SQL text and binding logic
  // instead of building them again.
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationsDBEntity = new EntityInsertionAdapter<NotificationsDBEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite picks the key when id is the integer
        // primary key. Any non-zero id is stored as given. OR REPLACE, as the DAO declares, makes
        // a duplicate key replace the existing row.
        return "INSERT OR REPLACE INTO `Notifications` (`id`,`account_id`,`status`,`title`,`message`,`owner`,`date_in`,`date_read`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 8 follow the column order in createQuery. Changing one list
      // without the other would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsDBEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccount_id());
        stmt.bindLong(3, value.getStatus());
        // The four text fields may be null. They get an explicit bindNull, and bindString is
        // reached only with a non-null value.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        stmt.bindLong(6, value.getOwner());
        if (value.getDate_in() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDate_in());
        }
        if (value.getDate_read() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDate_read());
        }
      }
    };
    // Deletion is keyed by id alone, so any entity carrying the right id removes the row, whatever
    // its other fields hold.
    this.__deletionAdapterOfNotificationsDBEntity = new EntityDeletionOrUpdateAdapter<NotificationsDBEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsDBEntity value) {
        // An id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Inserts one entity in its own transaction. If insert throws, setTransactionSuccessful is
  // skipped and the finally block rolls the insert back.
  @Override
  public void createNotify(final NotificationsDBEntity notificationsDBEntity) {
    // Room check that throws if this blocking call is made from inside a coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationsDBEntity.insert(notificationsDBEntity);
      // Reached only after insert returns without throwing, so only a completed insert is
      // committed.
      __db.setTransactionSuccessful();
    } finally {
      // Must run on every path. It commits if marked successful, otherwise rolls back, and it
      // never leaves the transaction open.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotify(final NotificationsDBEntity notificationsDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is dropped, so callers cannot tell whether a
      // row existed.
      __deletionAdapterOfNotificationsDBEntity.handle(notificationsDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row, sorted ascending by date_in. SQLite sorts NULL date_in rows first and
  // compares the rest as stored text. An empty table yields an empty list, not null.
  @Override
  public List<NotificationsDBEntity> getAllNotify() {
    final String _sql = "SELECT `Notifications`.`id` AS `id`, `Notifications`.`account_id` AS `account_id`, `Notifications`.`status` AS `status`, `Notifications`.`title` AS `title`, `Notifications`.`message` AS `message`, `Notifications`.`owner` AS `owner`, `Notifications`.`date_in` AS `date_in`, `Notifications`.`date_read` AS `date_read` FROM Notifications Order by date_in";
    // Takes a pooled query object with zero bind arguments. It must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row count only presizes the list; the loop below decides what is added.
      final List<NotificationsDBEntity> _result = new ArrayList<NotificationsDBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsDBEntity _item;
        final long _tmpId;
        // Fixed positions 0 to 7 rely on the explicit column order in _sql. Reordering that SELECT
        // would read values into the wrong fields.
        _tmpId = _cursor.getLong(0);
        final long _tmpAccount_id;
        _tmpAccount_id = _cursor.getLong(1);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(2);
        final String _tmpTitle;
        // isNull is checked first so that a NULL title becomes null rather than whatever getString
        // would give.
        if (_cursor.isNull(3)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(3);
        }
        final String _tmpMessage;
        if (_cursor.isNull(4)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(4);
        }
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(5);
        final String _tmpDate_in;
        if (_cursor.isNull(6)) {
          _tmpDate_in = null;
        } else {
          _tmpDate_in = _cursor.getString(6);
        }
        final String _tmpDate_read;
        if (_cursor.isNull(7)) {
          _tmpDate_read = null;
        } else {
          _tmpDate_read = _cursor.getString(7);
        }
        // Argument order must match the NotificationsDBEntity constructor, which takes the same
        // eight values in column order.
        _item = new NotificationsDBEntity(_tmpId,_tmpAccount_id,_tmpStatus,_tmpTitle,_tmpMessage,_tmpOwner,_tmpDate_in,_tmpDate_read);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it is done after the cursor is closed.
      _statement.release();
    }
  }

  // Lists one account's notifications ordered by date_in. It returns an empty list when the
  // account has none.
  @Override
  public List<NotificationsDBEntity> getByAccId(final long acc_id) {
    // SELECT * gives no fixed column order, so the column positions below are looked up by name.
    final String _sql = "SELECT * FROM Notifications WHERE account_id = ? Order by date_in";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions are 1-based: position 1 is the single ? in _sql.
    _statement.bindLong(_argIndex, acc_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks one of these columns, instead of reading a wrong column
      // silently.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
      final int _cursorIndexOfDateRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_read");
      final List<NotificationsDBEntity> _result = new ArrayList<NotificationsDBEntity>(_cursor.getCount());
      // Same per-row mapping as getAllNotify, but it uses the looked-up column positions.
      while(_cursor.moveToNext()) {
        final NotificationsDBEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpAccount_id;
        _tmpAccount_id = _cursor.getLong(_cursorIndexOfAccountId);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final String _tmpDate_in;
        if (_cursor.isNull(_cursorIndexOfDateIn)) {
          _tmpDate_in = null;
        } else {
          _tmpDate_in = _cursor.getString(_cursorIndexOfDateIn);
        }
        final String _tmpDate_read;
        if (_cursor.isNull(_cursorIndexOfDateRead)) {
          _tmpDate_read = null;
        } else {
          _tmpDate_read = _cursor.getString(_cursorIndexOfDateRead);
        }
        _item = new NotificationsDBEntity(_tmpId,_tmpAccount_id,_tmpStatus,_tmpTitle,_tmpMessage,_tmpOwner,_tmpDate_in,_tmpDate_read);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row whose id matches, or null when there is none.
  @Override
  public NotificationsDBEntity getById(final long id) {
    final String _sql = "SELECT * FROM Notifications WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfDateIn = CursorUtil.getColumnIndexOrThrow(_cursor, "date_in");
      final int _cursorIndexOfDateRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_read");
      final NotificationsDBEntity _result;
      // moveToFirst is false on an empty result, which selects the null branch. Only the first row
      // is ever read.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpAccount_id;
        _tmpAccount_id = _cursor.getLong(_cursorIndexOfAccountId);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final String _tmpDate_in;
        if (_cursor.isNull(_cursorIndexOfDateIn)) {
          _tmpDate_in = null;
        } else {
          _tmpDate_in = _cursor.getString(_cursorIndexOfDateIn);
        }
        final String _tmpDate_read;
        if (_cursor.isNull(_cursorIndexOfDateRead)) {
          _tmpDate_read = null;
        } else {
          _tmpDate_read = _cursor.getString(_cursorIndexOfDateRead);
        }
        _result = new NotificationsDBEntity(_tmpId,_tmpAccount_id,_tmpStatus,_tmpTitle,_tmpMessage,_tmpOwner,_tmpDate_in,_tmpDate_read);
      } else {
        // A missing id gives null, not an exception, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field here maps to a long or a String, so no type
  // converter is used.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
