/*
 * Stores Journey records in the Journey table of the database given to the constructor, and reads
 * them back, with that database shared by every method. Writes go through two insert adapters, one
 * delete-by-id adapter or six cached delete statements, all built in the constructor. Each write
 * checks it is not inside a suspending transaction and runs in its own transaction, so a failure
 * rolls back. The cached statements are bound first and handed back to their cache at the end.
 * Readers resolve column indices once and copy all eighteen columns of each row into a new
 * Journey. getAll and getCount answer at once, while the four LiveData readers re-run their bound
 * query whenever the Journey table changes.
 */
package sg.gov.dalrolix.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sg.gov.dalrolix.room.entity.Journey;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect at runtime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JourneyDao_AppSqlCipherDatabase_Impl implements JourneyDao {
  // Every statement, transaction and invalidation tracker in this class comes from this database,
  // assigned once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Insert adapter whose SQL aborts on a constraint conflict; only insertJourneyList uses it, so a
  // clash there throws instead of overwriting.
  private final EntityInsertionAdapter<Journey> __insertionAdapterOfJourney;

  // Insert adapter with the same column binding but replace-on-conflict SQL; only insertJourney
  // uses it, so inserting a Journey whose key already exists overwrites the stored row.
  private final EntityInsertionAdapter<Journey> __insertionAdapterOfJourney_1;

  // Deletes by primary key alone; delete(Journey) is its only caller, and every other field of the
  // passed Journey is ignored.
  private final EntityDeletionOrUpdateAdapter<Journey> __deletionAdapterOfJourney;

  // Cached delete keyed on id plus userIdentifier. Like the other SharedSQLiteStatement fields, it
  // keeps one compiled statement that callers borrow with acquire and must give back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithId;

  // Cached delete that clears every row of one userIdentifier in a single statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllJourneyByUser;

  // Cached delete for all rows of one type that belong to one userIdentifier.
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithType;

  // Cached delete matching a type, four origin and destination coordinates and a userIdentifier,
  // all six by equality.
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithLatLng;

  // Cached delete matching a type, the place coordinates and a userIdentifier.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaceWithLatLng;

  // Cached delete with no WHERE clause, emptying the table for every user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statements; none of them runs SQL here, and each compiles its
  // query on first acquire. Order among the assignments does not matter because none reads
  // another.
  public JourneyDao_AppSqlCipherDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJourney = new EntityInsertionAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before storing: id 0 inserts NULL into `id`,
        // while id 7 inserts 7. If `id` is the table's integer primary key, SQLite then picks a
        // fresh rowid for the NULL case.
        return "INSERT OR ABORT INTO `Journey` (`id`,`userIdentifier`,`unixTimeStamp`,`type`,`origin`,`destination`,`claimCode`,`claimSysCode`,`purpose`,`latitudeOri`,`longitudeOri`,`latitudeDest`,`longitudeDest`,`recentPlace`,`latitudePlace`,`longitudePlace`,`others`,`places`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // Position 1 lines up with `id`, the first column in the list; the numbers must stay in
        // the same order as the column list in createQuery, or values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Nullable text is bound with bindNull rather than passed to bindString, because Android's
        // bindString rejects a null argument with an exception.
        if (value.getUserIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserIdentifier());
        }
        // The timestamp is a boxed Long, so an absent value is stored as SQL NULL rather than 0;
        // the readers keep that distinction when reading back.
        if (value.getUnixTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUnixTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrigin());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDestination());
        }
        if (value.getClaimCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClaimCode());
        }
        if (value.getClaimSysCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClaimSysCode());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPurpose());
        }
        // The coordinate getters are bound with bindDouble and no null check, so these four
        // columns always receive a number.
        stmt.bindDouble(10, value.getLatitudeOri());
        stmt.bindDouble(11, value.getLongitudeOri());
        stmt.bindDouble(12, value.getLatitudeDest());
        stmt.bindDouble(13, value.getLongitudeDest());
        // recentPlace sits between the destination and place coordinates at position 14, not at
        // the end with the other text fields.
        if (value.getRecentPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRecentPlace());
        }
        // The place coordinates at 15 and 16 always receive a number as well;
        // deletePlaceWithLatLng later matches these values exactly.
        stmt.bindDouble(15, value.getLatitudePlace());
        stmt.bindDouble(16, value.getLongitudePlace());
        if (value.getOthers() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOthers());
        }
        // Position 18 is the last of the eighteen placeholders; adding a column means extending
        // the query, this method and the matching adapter below together.
        if (value.getPlaces() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPlaces());
        }
      }
    };
    // Same column list and binding as the adapter above; only the conflict clause in createQuery
    // differs.
    this.__insertionAdapterOfJourney_1 = new EntityInsertionAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that clashes on a unique key, such as the same id,
        // and then inserts the new one. Passing id 0 still goes through nullif, so it never
        // clashes on id.
        return "INSERT OR REPLACE INTO `Journey` (`id`,`userIdentifier`,`unixTimeStamp`,`type`,`origin`,`destination`,`claimCode`,`claimSysCode`,`purpose`,`latitudeOri`,`longitudeOri`,`latitudeDest`,`longitudeDest`,`recentPlace`,`latitudePlace`,`longitudePlace`,`others`,`places`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // The binding here mirrors the abort adapter position by position; a change to one bind
        // method has to be copied into the other, or the two insert paths store different data.
        stmt.bindLong(1, value.getId());
        if (value.getUserIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserIdentifier());
        }
        if (value.getUnixTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUnixTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrigin());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDestination());
        }
        if (value.getClaimCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClaimCode());
        }
        if (value.getClaimSysCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClaimSysCode());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPurpose());
        }
        stmt.bindDouble(10, value.getLatitudeOri());
        stmt.bindDouble(11, value.getLongitudeOri());
        stmt.bindDouble(12, value.getLatitudeDest());
        stmt.bindDouble(13, value.getLongitudeDest());
        if (value.getRecentPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRecentPlace());
        }
        stmt.bindDouble(15, value.getLatitudePlace());
        stmt.bindDouble(16, value.getLongitudePlace());
        if (value.getOthers() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOthers());
        }
        if (value.getPlaces() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPlaces());
        }
      }
    };
    // The delete-by-entity adapter builds a WHERE clause from the key only, so a Journey needs
    // just its id set for delete to work.
    this.__deletionAdapterOfJourney = new EntityDeletionOrUpdateAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // Example: a Journey with id 12 removes row 12 no matter which userIdentifier it holds; no
        // row with id 12 means nothing is removed and no error is raised.
        return "DELETE FROM `Journey` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // Only the id is bound; the other fields of value are never read here.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteJourneyWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so an id that belongs to another userIdentifier deletes
        // nothing.
        final String _query = "Delete from Journey where id = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllJourneyByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row whose userIdentifier equals the bound value goes, with no limit on count or
        // type.
        final String _query = "Delete from Journey where  userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteJourneyWithType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows of the given type that belong to other users are left in place.
        final String _query = "Delete from Journey where type = ? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteJourneyWithLatLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All five comparisons are exact equality, so the doubles passed in must equal the stored
        // values bit for bit. For example, a stored 1.3521 matches 1.3521 but not 1.35210001.
        final String _query = "Delete from Journey where  type = ? and latitudeOri = ? and longitudeOri=? and latitudeDest=? and longitudeDest=? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlaceWithLatLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the latitudePlace and longitudePlace columns, not the origin or destination
        // pair, with exact equality as in the query above.
        final String _query = "Delete from Journey where type = ? and latitudePlace=? and longitudePlace=? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows for all users at once.
        final String _query = "DELETE from Journey";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction with the abort adapter. If the second of three items
  // clashes, the exception ends the try block early and none of the three stay stored. An empty
  // list commits an empty transaction.
  @Override
  public void insertJourneyList(final List<Journey> data) {
    // Room throws here if the calling thread is already inside a coroutine-based transaction,
    // since mixing that with this blocking one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert on an Iterable binds and executes the compiled statement once per element, in list
      // order.
      __insertionAdapterOfJourney.insert(data);
      // Marking success is the last step of the try block, so any exception from insert skips it
      // and the transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every path and commits only if setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals journey's id, inside its own transaction.
  @Override
  public void delete(final Journey journey) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, but the count is dropped, so a missing row is
      // indistinguishable from a removed one.
      __deletionAdapterOfJourney.handle(journey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one row only when both the id and the owner match.
  @Override
  public void deleteJourneyWithId(final long id, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement if it is free, or a new one if another
    // caller holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null userIdentifier binds SQL NULL, and `userIdentifier=NULL` is never true in SQL, so the
    // call then deletes nothing.
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    // Arguments are bound before the transaction opens; the transaction covers only the execution.
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the statement goes back to its
      // cache even when execution throws; otherwise later calls would keep compiling new
      // statements.
      __preparedStmtOfDeleteJourneyWithId.release(_stmt);
    }
  }

  // Removes all of one user's journeys; a null userIdentifier matches no row and leaves the table
  // unchanged.
  @Override
  public void deleteAllJourneyByUser(final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllJourneyByUser.acquire();
    int _argIndex = 1;
    // Only one placeholder exists, so index 1 is the whole binding.
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllJourneyByUser.release(_stmt);
    }
  }

  // Deletes one user's rows of a single type; either argument being null makes the statement match
  // nothing.
  @Override
  public void deleteJourneyWithType(final String type, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // The index order follows the placeholder order in the SQL: type first, then userIdentifier.
    _argIndex = 2;
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJourneyWithType.release(_stmt);
    }
  }

  // Deletes one user's rows of the given type whose origin and destination coordinates all equal
  // the given values. Example: type "T", 1.30, 103.80, 1.35, 103.90 removes only rows holding
  // exactly those four numbers for that user.
  @Override
  public void deleteJourneyWithLatLng(final String type, final double latitudeOri,
      final double longitudeOri, final double latitudeDest, final double longitudeDest,
      final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithLatLng.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // Positions 2 to 5 follow the column order of the SQL: latitudeOri, longitudeOri,
    // latitudeDest, longitudeDest; swapping two arguments silently deletes different rows or none.
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, latitudeOri);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitudeOri);
    _argIndex = 4;
    _stmt.bindDouble(_argIndex, latitudeDest);
    _argIndex = 5;
    _stmt.bindDouble(_argIndex, longitudeDest);
    // userIdentifier is the last placeholder, at position 6.
    _argIndex = 6;
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJourneyWithLatLng.release(_stmt);
    }
  }

  // Deletes one user's rows of the given type whose place coordinates equal the given pair
  // exactly.
  @Override
  public void deletePlaceWithLatLng(final String type, final double latitudePlace,
      final double longitudePlace, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaceWithLatLng.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // latitudePlace at 2 and longitudePlace at 3 follow the order in the SQL.
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, latitudePlace);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitudePlace);
    _argIndex = 4;
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    // As in the other deletes, only execution runs inside the transaction, and the rollback
    // matters only if execution throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlaceWithLatLng.release(_stmt);
    }
  }

  // Empties the Journey table for every user in one transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement has no placeholders, so it is executed straight after acquire with nothing to
    // bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns every row for every user, read on the calling thread in a single pass; an empty table
  // gives an empty list, never null.
  @Override
  public List<Journey> getAll() {
    final String _sql = "SELECT * FROM Journey";
    // RoomSQLiteQuery.acquire takes a query from Room's shared pool sized for the given argument
    // count, here zero; it must be released to return to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check comes after acquire, so if it throws, the pooled query is not released here.
    __db.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor into memory, and the null means the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, by name, before the loop; if any of the eighteen
      // columns is missing from the result, this throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
      final int _cursorIndexOfUnixTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfClaimCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
      final int _cursorIndexOfClaimSysCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
      final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfLatitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
      final int _cursorIndexOfLongitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
      final int _cursorIndexOfLatitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
      final int _cursorIndexOfLongitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
      final int _cursorIndexOfRecentPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
      final int _cursorIndexOfLatitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
      final int _cursorIndexOfLongitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
      final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "places");
      // getCount sizes the list to the row count up front, so adding rows never grows the array.
      final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and the empty
      // list is returned.
      while (_cursor.moveToNext()) {
        final Journey _item;
        _item = new Journey();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpUserIdentifier;
        // getString gives null for a NULL column, so nullable text fields come through unchanged.
        _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
        _item.setUserIdentifier(_tmpUserIdentifier);
        final Long _tmpUnixTimeStamp;
        // getLong cannot return null and would give a number for a NULL column, so isNull is
        // checked first to keep an absent timestamp as null.
        if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
          _tmpUnixTimeStamp = null;
        } else {
          _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
        }
        _item.setUnixTimeStamp(_tmpUnixTimeStamp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpOrigin;
        _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        _item.setOrigin(_tmpOrigin);
        final String _tmpDestination;
        _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        _item.setDestination(_tmpDestination);
        final String _tmpClaimCode;
        _tmpClaimCode = _cursor.getString(_cursorIndexOfClaimCode);
        _item.setClaimCode(_tmpClaimCode);
        final String _tmpClaimSysCode;
        _tmpClaimSysCode = _cursor.getString(_cursorIndexOfClaimSysCode);
        _item.setClaimSysCode(_tmpClaimSysCode);
        final String _tmpPurpose;
        _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
        _item.setPurpose(_tmpPurpose);
        final double _tmpLatitudeOri;
        // Coordinates are read as plain doubles with no NULL check, matching how the insert
        // adapters always bind a number for them.
        _tmpLatitudeOri = _cursor.getDouble(_cursorIndexOfLatitudeOri);
        _item.setLatitudeOri(_tmpLatitudeOri);
        final double _tmpLongitudeOri;
        _tmpLongitudeOri = _cursor.getDouble(_cursorIndexOfLongitudeOri);
        _item.setLongitudeOri(_tmpLongitudeOri);
        final double _tmpLatitudeDest;
        _tmpLatitudeDest = _cursor.getDouble(_cursorIndexOfLatitudeDest);
        _item.setLatitudeDest(_tmpLatitudeDest);
        final double _tmpLongitudeDest;
        _tmpLongitudeDest = _cursor.getDouble(_cursorIndexOfLongitudeDest);
        _item.setLongitudeDest(_tmpLongitudeDest);
        final String _tmpRecentPlace;
        _tmpRecentPlace = _cursor.getString(_cursorIndexOfRecentPlace);
        _item.setRecentPlace(_tmpRecentPlace);
        final double _tmpLatitudePlace;
        _tmpLatitudePlace = _cursor.getDouble(_cursorIndexOfLatitudePlace);
        _item.setLatitudePlace(_tmpLatitudePlace);
        final double _tmpLongitudePlace;
        _tmpLongitudePlace = _cursor.getDouble(_cursorIndexOfLongitudePlace);
        _item.setLongitudePlace(_tmpLongitudePlace);
        final String _tmpOthers;
        _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
        _item.setOthers(_tmpOthers);
        final String _tmpPlaces;
        _tmpPlaces = _cursor.getString(_cursorIndexOfPlaces);
        _item.setPlaces(_tmpPlaces);
        _result.add(_item);
      }
      // Each Journey is built from scratch and filled only through setters, so every field of the
      // returned objects comes from this query.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit path, including a missing
      // column or a failed read.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's journeys as LiveData that reloads whenever the Journey table changes,
  // rather than a one-off list.
  @Override
  public LiveData<List<Journey>> getAllJourney(final String userIdentifier) {
    final String _sql = "Select * from Journey where userIdentifier=?";
    // The query is acquired and bound once here and then reused by every reload, so its arguments
    // are fixed for the life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userIdentifier binds NULL, which matches no row, so the LiveData then always carries
    // an empty list.
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // The table name array tells the invalidation tracker which writes trigger a reload; false
    // means the callable is not wrapped in a transaction. Room runs the callable on its query
    // executor while the LiveData has an active observer.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // No thread check here, unlike the synchronous readers, because the callable runs on
        // Room's background executor rather than the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // Each reload builds a new list, so observers receive a fresh list instead of a modified
          // earlier one.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final Long _tmpUnixTimeStamp;
            // Same NULL handling for the timestamp as in getAll, so absent timestamps stay null in
            // the emitted lists too.
            if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
              _tmpUnixTimeStamp = null;
            } else {
              _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
            }
            _item.setUnixTimeStamp(_tmpUnixTimeStamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpDestination;
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            _item.setDestination(_tmpDestination);
            final String _tmpClaimCode;
            _tmpClaimCode = _cursor.getString(_cursorIndexOfClaimCode);
            _item.setClaimCode(_tmpClaimCode);
            final String _tmpClaimSysCode;
            _tmpClaimSysCode = _cursor.getString(_cursorIndexOfClaimSysCode);
            _item.setClaimSysCode(_tmpClaimSysCode);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final double _tmpLatitudeOri;
            _tmpLatitudeOri = _cursor.getDouble(_cursorIndexOfLatitudeOri);
            _item.setLatitudeOri(_tmpLatitudeOri);
            final double _tmpLongitudeOri;
            _tmpLongitudeOri = _cursor.getDouble(_cursorIndexOfLongitudeOri);
            _item.setLongitudeOri(_tmpLongitudeOri);
            final double _tmpLatitudeDest;
            _tmpLatitudeDest = _cursor.getDouble(_cursorIndexOfLatitudeDest);
            _item.setLatitudeDest(_tmpLatitudeDest);
            final double _tmpLongitudeDest;
            _tmpLongitudeDest = _cursor.getDouble(_cursorIndexOfLongitudeDest);
            _item.setLongitudeDest(_tmpLongitudeDest);
            final String _tmpRecentPlace;
            _tmpRecentPlace = _cursor.getString(_cursorIndexOfRecentPlace);
            _item.setRecentPlace(_tmpRecentPlace);
            final double _tmpLatitudePlace;
            _tmpLatitudePlace = _cursor.getDouble(_cursorIndexOfLatitudePlace);
            _item.setLatitudePlace(_tmpLatitudePlace);
            final double _tmpLongitudePlace;
            _tmpLongitudePlace = _cursor.getDouble(_cursorIndexOfLongitudePlace);
            _item.setLongitudePlace(_tmpLongitudePlace);
            final String _tmpOthers;
            _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
            _item.setOthers(_tmpOthers);
            final String _tmpPlaces;
            _tmpPlaces = _cursor.getString(_cursorIndexOfPlaces);
            _item.setPlaces(_tmpPlaces);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query must stay alive because the next
          // invalidation runs it again.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this callable is garbage collected, since
      // the LiveData may re-run it at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of one user's rows whose type, origin and destination all equal the arguments
  // exactly.
  @Override
  public LiveData<List<Journey>> getJourneyWithSpecificSearch(final String type,
      final String origin, final String destination, final String userIdentifier) {
    // All four conditions use equality, so text must match exactly; SQLite's default text
    // comparison is case-sensitive.
    final String _sql = "Select * from Journey where type = ? and origin =? and destination =?  and userIdentifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Any null among the four arguments binds NULL and makes the whole query match nothing, so the
    // LiveData carries empty lists.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 3;
    if (destination == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destination);
    }
    // The four indices follow the placeholder order in the SQL; changing the SQL order means
    // changing these numbers too.
    _argIndex = 4;
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // A write to Journey by any user triggers a reload here, even when that user's rows are
    // untouched, because invalidation is tracked per table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // Every reload re-reads all matching rows through the same statement bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // The cursor holds only rows that passed all four filters, so this capacity is the size
          // of the emitted list.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final Long _tmpUnixTimeStamp;
            if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
              _tmpUnixTimeStamp = null;
            } else {
              _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
            }
            _item.setUnixTimeStamp(_tmpUnixTimeStamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpDestination;
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            _item.setDestination(_tmpDestination);
            final String _tmpClaimCode;
            _tmpClaimCode = _cursor.getString(_cursorIndexOfClaimCode);
            _item.setClaimCode(_tmpClaimCode);
            final String _tmpClaimSysCode;
            _tmpClaimSysCode = _cursor.getString(_cursorIndexOfClaimSysCode);
            _item.setClaimSysCode(_tmpClaimSysCode);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final double _tmpLatitudeOri;
            _tmpLatitudeOri = _cursor.getDouble(_cursorIndexOfLatitudeOri);
            _item.setLatitudeOri(_tmpLatitudeOri);
            final double _tmpLongitudeOri;
            _tmpLongitudeOri = _cursor.getDouble(_cursorIndexOfLongitudeOri);
            _item.setLongitudeOri(_tmpLongitudeOri);
            final double _tmpLatitudeDest;
            _tmpLatitudeDest = _cursor.getDouble(_cursorIndexOfLatitudeDest);
            _item.setLatitudeDest(_tmpLatitudeDest);
            final double _tmpLongitudeDest;
            _tmpLongitudeDest = _cursor.getDouble(_cursorIndexOfLongitudeDest);
            _item.setLongitudeDest(_tmpLongitudeDest);
            final String _tmpRecentPlace;
            _tmpRecentPlace = _cursor.getString(_cursorIndexOfRecentPlace);
            _item.setRecentPlace(_tmpRecentPlace);
            final double _tmpLatitudePlace;
            _tmpLatitudePlace = _cursor.getDouble(_cursorIndexOfLatitudePlace);
            _item.setLatitudePlace(_tmpLatitudePlace);
            final double _tmpLongitudePlace;
            _tmpLongitudePlace = _cursor.getDouble(_cursorIndexOfLongitudePlace);
            _item.setLongitudePlace(_tmpLongitudePlace);
            final String _tmpOthers;
            _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
            _item.setOthers(_tmpOthers);
            final String _tmpPlaces;
            _tmpPlaces = _cursor.getString(_cursorIndexOfPlaces);
            _item.setPlaces(_tmpPlaces);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor ends this reload; the bound query is kept for the next one.
          _cursor.close();
        }
      }

      // Releases the shared query once nothing can call this callable again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of one user's rows of one type, in no declared order.
  @Override
  public LiveData<List<Journey>> getJourneyWithType(final String type, final String userIdentifier) {
    final String _sql = "Select * from Journey where type =?  and userIdentifier=?";
    // Two placeholders, so the pooled query is sized for two bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type binds NULL and yields empty results, just as a null userIdentifier does.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // Re-runs on any change to the Journey table for as long as the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // The statement keeps the type and user bound above, so observers cannot change the
        // filter; a new call creates a separate LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // With no ORDER BY, the row order in each emitted list is whatever SQLite returns and
          // may differ between reloads.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final Long _tmpUnixTimeStamp;
            if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
              _tmpUnixTimeStamp = null;
            } else {
              _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
            }
            _item.setUnixTimeStamp(_tmpUnixTimeStamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpDestination;
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            _item.setDestination(_tmpDestination);
            final String _tmpClaimCode;
            _tmpClaimCode = _cursor.getString(_cursorIndexOfClaimCode);
            _item.setClaimCode(_tmpClaimCode);
            final String _tmpClaimSysCode;
            _tmpClaimSysCode = _cursor.getString(_cursorIndexOfClaimSysCode);
            _item.setClaimSysCode(_tmpClaimSysCode);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final double _tmpLatitudeOri;
            _tmpLatitudeOri = _cursor.getDouble(_cursorIndexOfLatitudeOri);
            _item.setLatitudeOri(_tmpLatitudeOri);
            final double _tmpLongitudeOri;
            _tmpLongitudeOri = _cursor.getDouble(_cursorIndexOfLongitudeOri);
            _item.setLongitudeOri(_tmpLongitudeOri);
            final double _tmpLatitudeDest;
            _tmpLatitudeDest = _cursor.getDouble(_cursorIndexOfLatitudeDest);
            _item.setLatitudeDest(_tmpLatitudeDest);
            final double _tmpLongitudeDest;
            _tmpLongitudeDest = _cursor.getDouble(_cursorIndexOfLongitudeDest);
            _item.setLongitudeDest(_tmpLongitudeDest);
            final String _tmpRecentPlace;
            _tmpRecentPlace = _cursor.getString(_cursorIndexOfRecentPlace);
            _item.setRecentPlace(_tmpRecentPlace);
            final double _tmpLatitudePlace;
            _tmpLatitudePlace = _cursor.getDouble(_cursorIndexOfLatitudePlace);
            _item.setLatitudePlace(_tmpLatitudePlace);
            final double _tmpLongitudePlace;
            _tmpLongitudePlace = _cursor.getDouble(_cursorIndexOfLongitudePlace);
            _item.setLongitudePlace(_tmpLongitudePlace);
            final String _tmpOthers;
            _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
            _item.setOthers(_tmpOthers);
            final String _tmpPlaces;
            _tmpPlaces = _cursor.getString(_cursorIndexOfPlaces);
            _item.setPlaces(_tmpPlaces);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes per reload; the query stays bound for the next invalidation.
          _cursor.close();
        }
      }

      // Same release-on-collection rule as in the other LiveData readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Newest-first LiveData of one user's rows of one type, capped at limit rows. Example: with 8
  // matching rows and limit 5, each emission carries the 5 with the largest unixTimeStamp.
  @Override
  public LiveData<List<Journey>> getJourneyWithTypeSorted(final String type, final int limit,
      final String userIdentifier) {
    // DESC puts the largest timestamps first; SQLite sorts NULL as smallest, so rows without a
    // timestamp come last and are the first dropped by the limit.
    final String _sql = "Select * from Journey where type =?  and userIdentifier=? ORDER BY unixTimeStamp DESC limit?";
    // Three placeholders: type, userIdentifier, then the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    _argIndex = 3;
    // The limit is bound as a number; in SQLite a negative LIMIT means no limit, and 0 returns no
    // rows.
    _statement.bindLong(_argIndex, limit);
    // The cap and sort are redone on every reload, so a newly inserted newer journey can push the
    // oldest one out of the emitted list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // Runs the sorted, capped query, so the cursor already holds at most limit rows in
        // timestamp order.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // The list keeps the cursor's order, so the newest-first sort reaches observers
          // unchanged.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final Long _tmpUnixTimeStamp;
            if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
              // A null timestamp stays null here, matching where such rows sort in the query.
              _tmpUnixTimeStamp = null;
            } else {
              _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
            }
            _item.setUnixTimeStamp(_tmpUnixTimeStamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpDestination;
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            _item.setDestination(_tmpDestination);
            final String _tmpClaimCode;
            _tmpClaimCode = _cursor.getString(_cursorIndexOfClaimCode);
            _item.setClaimCode(_tmpClaimCode);
            final String _tmpClaimSysCode;
            _tmpClaimSysCode = _cursor.getString(_cursorIndexOfClaimSysCode);
            _item.setClaimSysCode(_tmpClaimSysCode);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final double _tmpLatitudeOri;
            _tmpLatitudeOri = _cursor.getDouble(_cursorIndexOfLatitudeOri);
            _item.setLatitudeOri(_tmpLatitudeOri);
            final double _tmpLongitudeOri;
            _tmpLongitudeOri = _cursor.getDouble(_cursorIndexOfLongitudeOri);
            _item.setLongitudeOri(_tmpLongitudeOri);
            final double _tmpLatitudeDest;
            _tmpLatitudeDest = _cursor.getDouble(_cursorIndexOfLatitudeDest);
            _item.setLatitudeDest(_tmpLatitudeDest);
            final double _tmpLongitudeDest;
            _tmpLongitudeDest = _cursor.getDouble(_cursorIndexOfLongitudeDest);
            _item.setLongitudeDest(_tmpLongitudeDest);
            final String _tmpRecentPlace;
            _tmpRecentPlace = _cursor.getString(_cursorIndexOfRecentPlace);
            _item.setRecentPlace(_tmpRecentPlace);
            final double _tmpLatitudePlace;
            _tmpLatitudePlace = _cursor.getDouble(_cursorIndexOfLatitudePlace);
            _item.setLatitudePlace(_tmpLatitudePlace);
            final double _tmpLongitudePlace;
            _tmpLongitudePlace = _cursor.getDouble(_cursorIndexOfLongitudePlace);
            _item.setLongitudePlace(_tmpLongitudePlace);
            final String _tmpOthers;
            _tmpOthers = _cursor.getString(_cursorIndexOfOthers);
            _item.setOthers(_tmpOthers);
            final String _tmpPlaces;
            _tmpPlaces = _cursor.getString(_cursorIndexOfPlaces);
            _item.setPlaces(_tmpPlaces);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The bound query outlives this call for later reloads.
          _cursor.close();
        }
      }

      // Frees the pooled query once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of rows in the whole table, across all users, read on the calling thread.
  @Override
  public int getCount() {
    // COUNT(*) with no WHERE covers every user's rows.
    final String _sql = "Select COUNT(*) from Journey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same suspending-transaction check as the other synchronous calls.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so moveToFirst normally succeeds and column 0 holds the
      // total.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Falls back to 0 if the cursor comes back with no rows at all.
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on every exit, including a failed read.
      _cursor.close();
      _statement.release();
    }
  }

  // Stores one Journey, overwriting any row that clashes on a unique key, inside its own
  // transaction.
  @Override
  public void insertJourney(final Journey journey) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the replace adapter, so re-saving a Journey with an existing id updates that row
      // instead of throwing as insertJourneyList would.
      __insertionAdapterOfJourney_1.insert(journey);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if insert returned normally; otherwise the transaction is rolled back.
      __db.endTransaction();
    }
  }
}
