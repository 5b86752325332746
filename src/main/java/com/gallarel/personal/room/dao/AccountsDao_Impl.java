/*
 * Maps rows of the accounts table to AccountDBEntity and to smaller tuples for the AccountsDao
 * interface. Four adapters, built once in the constructor on the shared RoomDatabase, carry the
 * insert, the delete, the full update and the accountId-only update. Each write method wraps one
 * adapter call in a transaction. Each read acquires a pooled RoomSQLiteQuery, binds its argument,
 * walks a cursor, and closes the cursor and releases the query in finally. getById and
 * getByUsername share readOne, which maps columns by name, while the other reads map by position.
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

import com.gallarel.personal.room.entities.AccountDBEntity;
import com.gallarel.personal.room.entities.AccountSignInTuple;
import com.gallarel.personal.room.entities.AccountUpdateId;
import com.gallarel.personal.room.entities.Usernames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the `accounts` table. Writes run in their own transaction; every read of an
 * account reads all its columns, so an account read and written back keeps its accountId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountsDao_Impl implements AccountsDao {
  // The database every adapter and query runs on; beginTransaction and endTransaction here are the
  // database's own, so they nest with its other transactions.
  private final RoomDatabase __db;

  // Each adapter pairs its SQL with a bind method that fills the statement's numbered parameters
  // from an entity.
  private final EntityInsertionAdapter<AccountDBEntity> __insertionAdapterOfAccountDBEntity;

  private final EntityDeletionOrUpdateAdapter<AccountDBEntity> __deletionAdapterOfAccountDBEntity;

  private final EntityDeletionOrUpdateAdapter<AccountDBEntity> __updateAdapterOfAccountDBEntity;

  private final EntityDeletionOrUpdateAdapter<AccountUpdateId> __updateAdapterOfAccountUpdateIdAsAccountDBEntity;

  public AccountsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountDBEntity = new EntityInsertionAdapter<AccountDBEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 lets SQLite pick the key. A row with the same id or username is replaced.
        return "INSERT OR REPLACE INTO `accounts` (`id`,`accountId`,`username`,`password`,`uuid`,`token`,`lastDate`,`isLogOff`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountDBEntity value) {
        // Example: an entity with id 0 binds 0, nullif turns it into NULL, and SQLite assigns the
        // next key; an entity with id 5 replaces row 5.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindString(3, value.getUsername());
        stmt.bindString(4, value.getPassword());
        stmt.bindString(5, value.getUuid());
        stmt.bindString(6, value.getToken());
        stmt.bindLong(7, value.getLastDate());
        // The boolean is stored as 1 or 0; the readers below turn any nonzero value back into
        // true.
        stmt.bindLong(8, value.isLogOff() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfAccountDBEntity = new EntityDeletionOrUpdateAdapter<AccountDBEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key matters here: the other fields of the entity are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `accounts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountDBEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccountDBEntity = new EntityDeletionOrUpdateAdapter<AccountDBEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, an update that would duplicate a username breaks the unique index and
        // throws, which leaves updateAccount without committing.
        return "UPDATE OR ABORT `accounts` SET `id` = ?,`accountId` = ?,`username` = ?,`password` = ?,`uuid` = ?,`token` = ?,`lastDate` = ?,`isLogOff` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountDBEntity value) {
        // The id is bound twice, as the SET value and as the WHERE key at parameter 9, so the row
        // keeps its id. For example, id 3 rewrites only row 3, and if there is no row 3 nothing
        // changes.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindString(3, value.getUsername());
        stmt.bindString(4, value.getPassword());
        stmt.bindString(5, value.getUuid());
        stmt.bindString(6, value.getToken());
        stmt.bindLong(7, value.getLastDate());
        stmt.bindLong(8, value.isLogOff() ? 1 : 0);
        stmt.bindLong(9, value.getId());
      }
    };
    this.__updateAdapterOfAccountUpdateIdAsAccountDBEntity = new EntityDeletionOrUpdateAdapter<AccountUpdateId>(__db) {
      @Override
      public String createQuery() {
        // Only accountId changes; the other columns of the row stay as they are.
        return "UPDATE OR ABORT `accounts` SET `id` = ?,`accountId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountUpdateId value) {
        // Example: AccountUpdateId(id 7, accountId 120) sets accountId to 120 on row 7. The id
        // fills both parameter 1 and parameter 3.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAccountId());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void createAccount(final AccountDBEntity accountDBEntity) {
    // This blocking call must not run inside a coroutine-based Room transaction; the check throws
    // there.
    __db.assertNotSuspendingTransaction();
    // The write commits only if setTransactionSuccessful is reached; an exception from the adapter
    // skips it, and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountDBEntity.insert(accountDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final AccountDBEntity accountDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is dropped, so deleting an account that
      // is not stored passes silently.
      __deletionAdapterOfAccountDBEntity.handle(accountDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccount(final AccountDBEntity accountDBEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as createAccount; an update that matches no row changes nothing
      // and raises no error.
      __updateAdapterOfAccountDBEntity.handle(accountDBEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccountId(final AccountUpdateId updateAccountIdTuple) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountUpdateIdAsAccountDBEntity.handle(updateAccountIdTuple);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AccountDBEntity getById(final long id) {
    // No match returns null.
    final String _sql = "SELECT * FROM accounts WHERE id = ?";
    // acquire takes a query object sized for one argument from Room's pool; readOne releases it
    // back in its finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return readOne(_statement);
  }

  @Override
  public AccountDBEntity getByUsername(final String username) {
    // No match returns null; username is unique, so at most one row comes back.
    final String _sql = "SELECT * FROM accounts WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    return readOne(_statement);
  }

  // Reads the first row of the query by column names, or null when there is none.
  private AccountDBEntity readOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil.query for no copy of the cursor, and the null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter, and a
      // missing column throws instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDate");
      final int _cursorIndexOfIsLogOff = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogOff");
      final AccountDBEntity _result;
      // Only the first row is read; for both callers the key column is the primary key or unique,
      // so no second row is dropped.
      if(_cursor.moveToFirst()) {
        _result = new AccountDBEntity(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfAccountId),
            _cursor.getString(_cursorIndexOfUsername),
            _cursor.getString(_cursorIndexOfPassword),
            _cursor.getString(_cursorIndexOfUuid),
            _cursor.getString(_cursorIndexOfToken),
            _cursor.getLong(_cursorIndexOfLastDate),
            _cursor.getInt(_cursorIndexOfIsLogOff) != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getIdByUsername(final String username) {
    // No match returns null.
    final String _sql = "SELECT id FROM accounts WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // The isNull check turns both "no row" and a NULL id into null. The schema makes id NOT
      // NULL, so in practice only a missing row gives null.
      if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getLong(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AccountSignInTuple findByUsername(final String username) {
    // Only the id and the password are read. No match returns null.
    final String _sql = "SELECT id, password FROM accounts WHERE username = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final AccountSignInTuple _result;
      if(_cursor.moveToFirst()) {
        // Position 0 is id and position 1 is password, in the order of the select list above.
        _result = new AccountSignInTuple(_cursor.getLong(0), _cursor.getString(1));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AccountDBEntity> getAll() {
    // Columns are mapped by the fixed positions of this select list. Rows come in table order.
    final String _sql = "SELECT id, accountId, username, password, uuid, token, lastDate, isLogOff FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor count; an empty table gives an empty list, not null.
      final List<AccountDBEntity> _result = new ArrayList<AccountDBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AccountDBEntity _item = new AccountDBEntity(
            _cursor.getLong(0),
            _cursor.getLong(1),
            _cursor.getString(2),
            _cursor.getString(3),
            _cursor.getString(4),
            _cursor.getString(5),
            _cursor.getLong(6),
            _cursor.getInt(7) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Usernames> getUsernames() {
    // Each username is wrapped in Usernames. The unique index keeps duplicates out, and an empty
    // table gives an empty list.
    final String _sql = "SELECT  username FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Usernames> _result = new ArrayList<Usernames>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new Usernames(_cursor.getString(0)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: the columns are longs, strings and a boolean stored as 0 or 1.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
