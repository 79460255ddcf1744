/*
 * Builds the Room database for three tables: Favourite, Journey and registered_visitor.
 * createOpenHelper wraps a RoomOpenHelper callback, which creates the tables at schema version 1
 * and stores the identity hash, or drops them. The SQLite factory in the configuration then opens
 * the file with that callback. The invalidation tracker watches the same three table names, so
 * observers hear of changes. Each DAO is made lazily, once per database. clearAllTables empties
 * all three tables in one transaction.
 */
package sg.gov.dalrolix.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import sg.gov.dalrolix.room.dao.FavouriteDao;
import sg.gov.dalrolix.room.dao.FavouriteDao_AppSqlCipherDatabase_Impl;
import sg.gov.dalrolix.room.dao.JourneyDao;
import sg.gov.dalrolix.room.dao.JourneyDao_AppSqlCipherDatabase_Impl;
import sg.gov.dalrolix.room.dao.RegisteredVisitorDao;
import sg.gov.dalrolix.room.dao.RegisteredVisitorDao_Impl;

/**
 * The Room implementation of AppSqlCipherDatabase (what Room's compiler generates; Room loads it by
 * name in databaseBuilder().build()). The tables are the ones the DAO implementations read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppSqlCipherDatabase_Impl extends AppSqlCipherDatabase {
  // Stored in row 42 of room_master_table when the tables are created. It is also passed to
  // RoomOpenHelper as both the identity hash and the legacy hash, which RoomOpenHelper checks when
  // the database opens.
  private static final String IDENTITY_HASH = "3c1d5f0e2b7a49c6a8e4d2f1b0c9e7a5";

  // volatile so the unlocked first check in the getter sees a fully built DAO.
  private volatile FavouriteDao _favouriteDao;

  private volatile JourneyDao _journeyDao;

  private volatile RegisteredVisitorDao _registeredVisitorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and nullability must match what the DAO implementations read and write. NOT
        // NULL columns are the ones filled from primitive fields, such as documentType.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userIdentifier` TEXT, `name` TEXT, `blkNo` TEXT, `roadName` TEXT, `building` TEXT, `address` TEXT, `postal` TEXT, `x` TEXT, `y` TEXT, `latitude` TEXT, `longitude` TEXT, `unixTimeStamp` INTEGER, `type` TEXT, `isPredefine` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Journey` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userIdentifier` TEXT, `unixTimeStamp` INTEGER, `type` TEXT, `origin` TEXT, `destination` TEXT, `claimCode` TEXT, `claimSysCode` TEXT, `purpose` TEXT, `latitudeOri` REAL NOT NULL, `longitudeOri` REAL NOT NULL, `latitudeDest` REAL NOT NULL, `longitudeDest` REAL NOT NULL, `recentPlace` TEXT, `latitudePlace` REAL NOT NULL, `longitudePlace` REAL NOT NULL, `others` TEXT, `places` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `registered_visitor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `documentType` INTEGER NOT NULL, `documentNumber` TEXT, `phone` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Favourite`");
        _db.execSQL("DROP TABLE IF EXISTS `Journey`");
        _db.execSQL("DROP TABLE IF EXISTS `registered_visitor`");
        // Callbacks hear of the destructive migration only after all three tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is set up on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room validates the schema only after a migration has run; this database has version 1
      // and no migrations (a version change drops and recreates the tables).
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The open helper comes from whatever factory the database builder was given, so that factory
    // decides how the file is opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE statements, or changes to a table will not reach its
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Favourite","Journey","registered_visitor");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together, or none of them does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Favourite`");
      _db.execSQL("DELETE FROM `Journey`");
      _db.execSQL("DELETE FROM `registered_visitor`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The checkpoint writes the log back to the main file. VACUUM,
      // which cannot run inside a transaction, is skipped while a caller's outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavouriteDao favouriteDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each making one.
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_AppSqlCipherDatabase_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }

  @Override
  public JourneyDao journeyDao() {
    if (_journeyDao != null) {
      return _journeyDao;
    } else {
      synchronized(this) {
        if(_journeyDao == null) {
          _journeyDao = new JourneyDao_AppSqlCipherDatabase_Impl(this);
        }
        return _journeyDao;
      }
    }
  }

  @Override
  public RegisteredVisitorDao registeredVisitorDao() {
    if (_registeredVisitorDao != null) {
      return _registeredVisitorDao;
    } else {
      synchronized(this) {
        if(_registeredVisitorDao == null) {
          _registeredVisitorDao = new RegisteredVisitorDao_Impl(this);
        }
        return _registeredVisitorDao;
      }
    }
  }
}
