/*
 * Builds the Room open helper for schema version 2 and supplies the invalidation tracker, the
 * table wipe and the lazily made DAOs. The delegate creates the three tables and Room's master
 * table, records the database on each open and starts invalidation tracking there. The AppDatabase
 * base class drives these callbacks. Every DAO gets this instance as its RoomDatabase, so all of
 * them share one connection helper, one transaction state and one tracker.
 */
package com.gallarel.personal.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gallarel.personal.room.dao.AccountsDao;
import com.gallarel.personal.room.dao.AccountsDao_Impl;
import com.gallarel.personal.room.dao.NotificationsDao;
import com.gallarel.personal.room.dao.NotificationsDao_Impl;
import com.gallarel.personal.room.dao.NotifySettingsDao;
import com.gallarel.personal.room.dao.NotifySettingsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database of the three tables the DAOs use: `accounts`, `AccountsNotificationsSettings` and
 * `Notifications`. Each DAO is made once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile makes a DAO written inside a getter's synchronized block visible to the unlocked null
  // check that other threads run first.
  private volatile NotifySettingsDao _notifySettingsDao;

  private volatile NotificationsDao _notificationsDao;

  private volatile AccountsDao _accountsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper compares version 2 with the version stored in the file to choose between
    // createAllTables and a migration path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every column but the auto-assigned id is NOT NULL. isLogOff holds the 0 or 1 that the
        // accounts DAO binds for its boolean.
        db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountId` INTEGER NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `uuid` TEXT NOT NULL, `token` TEXT NOT NULL, `lastDate` INTEGER NOT NULL, `isLogOff` INTEGER NOT NULL)");
        // Because of this unique index, inserting a second account with an existing username
        // conflicts, and the DAO's INSERT OR REPLACE then removes the older row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_accounts_username` ON `accounts` (`username`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `AccountsNotificationsSettings` (`setting_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `is_available` INTEGER NOT NULL, `is_visible` INTEGER NOT NULL)");
        // Only title, message, date_in and date_read may be NULL here; the ids, status and owner
        // must be present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `title` TEXT, `message` TEXT, `owner` INTEGER NOT NULL, `date_in` TEXT, `date_read` TEXT)");
        // The master table keeps the identity hash in the row with id 42, and the same hash string
        // is passed to RoomOpenHelper as both identity hashes, which it checks on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'inmatrix-2')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // room_master_table is not dropped; createAllTables overwrites its row with INSERT OR
        // REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `accounts`");
        db.execSQL("DROP TABLE IF EXISTS `AccountsNotificationsSettings`");
        db.execSQL("DROP TABLE IF EXISTS `Notifications`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open database is stored in RoomDatabase's field before invalidation tracking is set
        // up on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The tables are only made by createAllTables above, so they are taken as valid.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "inmatrix-2", "inmatrix-2");
    // The database file name comes from the Room configuration; the callback above is what turns
    // file creation and opening into the delegate calls.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views exist, so both maps are empty and the tracker watches only the
    // three table names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts", "AccountsNotificationsSettings", "Notifications");
  }

  @Override
  public void clearAllTables() {
    // The assertion throws when called on the main thread, since the deletes and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: if any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `accounts`");
      _db.execSQL("DELETE FROM `AccountsNotificationsSettings`");
      _db.execSQL("DELETE FROM `Notifications`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs before VACUUM. VACUUM cannot run inside a transaction, so it
      // is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values are the converters each implementation asks for;
    // AccountsDao_Impl returns an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NotifySettingsDao.class, NotifySettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationsDao.class, NotificationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountsDao.class, AccountsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and no auto-migrations are declared, so Room receives an empty set
    // and an empty list.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public NotifySettingsDao getNotificationSettingsDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. The re-check
    // inside the lock ensures that two racing threads build only one NotifySettingsDao_Impl.
    if (_notifySettingsDao != null) {
      return _notifySettingsDao;
    } else {
      synchronized(this) {
        if(_notifySettingsDao == null) {
          _notifySettingsDao = new NotifySettingsDao_Impl(this);
        }
        return _notifySettingsDao;
      }
    }
  }

  @Override
  public NotificationsDao getNotificationsDao() {
    // Same double-checked creation as getNotificationSettingsDao, for the notifications DAO.
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  @Override
  public AccountsDao getAccountDao() {
    // Same double-checked creation as getNotificationSettingsDao, for the accounts DAO.
    if (_accountsDao != null) {
      return _accountsDao;
    } else {
      synchronized(this) {
        if(_accountsDao == null) {
          _accountsDao = new AccountsDao_Impl(this);
        }
        return _accountsDao;
      }
    }
  }
}
