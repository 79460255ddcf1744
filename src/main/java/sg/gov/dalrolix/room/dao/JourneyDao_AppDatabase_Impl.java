/*
 * Maps Journey objects to rows of the Journey table in an Android Room database and back. Writes
 * go through two insert adapters, a delete-by-id adapter and six reusable delete statements, and
 * each write runs in its own transaction on the RoomDatabase given to the constructor, so a
 * failing write leaves the table as it was. The blocking reads getAll and getCount run once on the
 * calling thread. The LiveData reads bind their arguments once and re-run a callable each time
 * Room's invalidation tracker reports a write to the Journey table. The adapters and delete
 * statements are built once in the constructor and share that single database handle.
 */
package sg.gov.dalrolix.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sg.gov.dalrolix.room.entity.Journey;

/**
 * Each JourneyDao method maps to one SQL statement, held either in a final field built by the
 * constructor or in a pooled query built inside the method. The class keeps no state of its own
 * beyond those fields.
 */
@SuppressWarnings("unchecked")
public final class JourneyDao_AppDatabase_Impl implements JourneyDao {
  /**
   * Database that every adapter and shared statement is bound to. It also supplies the begin,
   * mark-successful and end transaction calls and the invalidation tracker that drives the
   * LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses INSERT OR ABORT. A row that breaks a constraint, such as an id
   * already in the table, makes the insert throw instead of overwriting. Only insertJourneyList
   * uses it.
   */
  private final EntityInsertionAdapter<Journey> __insertionAdapterOfJourney;

  /**
   * Insert adapter whose SQL uses INSERT OR REPLACE. A row that conflicts with an existing one
   * removes that row and writes the new values in its place. Only insertJourney uses it.
   */
  private final EntityInsertionAdapter<Journey> __insertionAdapterOfJourney_1;

  /**
   * Delete adapter keyed only on id. Every other field of the Journey passed to delete is ignored
   * when choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<Journey> __deletionAdapterOfJourney;

  /**
   * Reusable delete statement that matches on both id and owner. deleteJourneyWithId acquires it,
   * binds it, and releases it again in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithId;

  /**
   * Reusable delete statement that matches on the owner only. deleteAllJourneyByUser uses it to
   * remove every row of one user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllJourneyByUser;

  /**
   * Reusable delete statement that matches on type and owner. deleteJourneyWithType acquires and
   * releases it around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithType;

  /**
   * Reusable delete statement that matches on type, owner and the four origin and destination
   * coordinates. deleteJourneyWithLatLng uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteJourneyWithLatLng;

  /**
   * Reusable delete statement that matches on type, owner and the place coordinates.
   * deletePlaceWithLatLng uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaceWithLatLng;

  /**
   * Reusable delete statement with no arguments that empties the whole table. deleteAll uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement against the same database. The SQL text is handed
   * over through createQuery and compiled when a statement is first acquired, so no SQL runs
   * during construction.
   */
  public JourneyDao_AppDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJourney = new EntityInsertionAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, while any other id, for example 5, is
        // inserted as given. For an integer primary key, SQLite then picks the next rowid itself
        // when it receives NULL.
        return "INSERT OR ABORT INTO `Journey` (`id`,`userIdentifier`,`unixTimeStamp`,`type`,`origin`,`destination`,`claimCode`,`claimSysCode`,`purpose`,`latitudeOri`,`longitudeOri`,`latitudeDest`,`longitudeDest`,`recentPlace`,`latitudePlace`,`longitudePlace`,`others`,`places`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // The bind order must match the 18 placeholders in the column list, index 1 being id and
        // 18 being places. Shifting either side without the other would write values into the
        // wrong columns without any error.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked first, so a null value binds SQL NULL instead of
        // being passed to bindString.
        if (value.getUserIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserIdentifier());
        }
        // The timestamp is a boxed Long. A null value is stored as SQL NULL, and the readers below
        // turn it back into null through an isNull check.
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
        // The four journey coordinates are primitives and are bound unconditionally, so these
        // columns never receive NULL from this adapter.
        stmt.bindDouble(10, value.getLatitudeOri());
        stmt.bindDouble(11, value.getLongitudeOri());
        stmt.bindDouble(12, value.getLatitudeDest());
        stmt.bindDouble(13, value.getLongitudeDest());
        // recentPlace is nullable text, so it gets the same null check as the other string fields.
        if (value.getRecentPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRecentPlace());
        }
        // The place coordinates are primitives as well and are always bound as doubles.
        stmt.bindDouble(15, value.getLatitudePlace());
        stmt.bindDouble(16, value.getLongitudePlace());
        // others and places are the last two placeholders, 17 and 18, and both may be NULL.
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
    // Uses the same column list and binding order as the ABORT adapter; only the conflict clause
    // differs. A change to one bind method has to be repeated in the other, or the two insert
    // paths will store different columns.
    this.__insertionAdapterOfJourney_1 = new EntityInsertionAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, passing an existing id such as 7 removes row 7 and writes the new values
        // in its place. Passing 0 becomes NULL through nullif and adds a new row.
        return "INSERT OR REPLACE INTO `Journey` (`id`,`userIdentifier`,`unixTimeStamp`,`type`,`origin`,`destination`,`claimCode`,`claimSysCode`,`purpose`,`latitudeOri`,`longitudeOri`,`latitudeDest`,`longitudeDest`,`recentPlace`,`latitudePlace`,`longitudePlace`,`others`,`places`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // Index 1 is the id, which goes through nullif in the SQL above. The later indexes follow
        // the column list one for one.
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
    // Deletes by primary key only. handle binds the id of the given Journey and executes the
    // statement once.
    this.__deletionAdapterOfJourney = new EntityDeletionOrUpdateAdapter<Journey>(__db) {
      @Override
      public String createQuery() {
        // A Journey whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `Journey` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Journey value) {
        // Only the id is bound, so two Journey objects with the same id delete the same row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteJourneyWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both the id and the owner must match. A call with an existing id but another user's
        // identifier deletes nothing.
        final String _query = "Delete from Journey where id = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllJourneyByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose userIdentifier equals the argument and leaves the rows of other
        // users in place.
        final String _query = "Delete from Journey where  userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteJourneyWithType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows of one type for one user. Rows of the same type that belong to other
        // users stay.
        final String _query = "Delete from Journey where type = ? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteJourneyWithLatLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The coordinates are compared with = on doubles, so a row is removed only when all four
        // stored values are exactly equal to the bound ones, together with the type and owner. A
        // value that differs only in its last digits does not match.
        final String _query = "Delete from Journey where  type = ? and latitudeOri = ? and longitudeOri=? and latitudeDest=? and longitudeDest=? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlaceWithLatLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the origin and destination delete, but it compares the two place coordinates
        // exactly instead of the four journey coordinates.
        final String _query = "Delete from Journey where type = ? and latitudePlace=? and longitudePlace=? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears the table for every user.
        final String _query = "DELETE from Journey";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one journey through the REPLACE adapter, inside its own transaction.
   */
  @Override
  public void insertJourney(Journey journey) {
    // This Room check throws when the call comes from a context that inherited a suspending
    // transaction, before any SQL runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally block rolls the
      // transaction back.
      __insertionAdapterOfJourney_1.insert(journey);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when the transaction was marked successful. It runs in
      // finally, so the transaction is closed on both the success and the failure path.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction through the ABORT adapter.
   */
  @Override
  public void insertJourneyList(List<Journey> journeyList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts the entries one at a time. A conflicting entry throws, which skips
      // setTransactionSuccessful, and endTransaction then rolls back the entries already written
      // in this call. An empty list writes nothing and commits.
      __insertionAdapterOfJourney.insert(journeyList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one journey matched by id, inside its own transaction.
   */
  @Override
  public void delete(Journey journey) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error, and the transaction is still committed.
      __deletionAdapterOfJourney.handle(journey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this id only if it also belongs to the given user.
   */
  @Override
  public void deleteJourneyWithId(long id, String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, or a new one when it is
    // already in use. Arguments are then bound by position.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null user binds SQL NULL. Because userIdentifier = NULL is never true in SQL, no row is
    // deleted in that case.
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    // The arguments are bound before the transaction starts. Only the execution and the commit are
    // inside the try block.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, also on failure, so the shared
      // statement can be reused by the next call.
      __preparedStmtOfDeleteJourneyWithId.release(_stmt);
    }
  }

  /**
   * Deletes every journey of one user, following the same acquire, bind, transaction and release
   * sequence as deleteJourneyWithId.
   */
  @Override
  public void deleteAllJourneyByUser(String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllJourneyByUser.acquire();
    int _argIndex = 1;
    // A null user binds NULL and matches no row, so nothing is removed.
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
      // Returning the statement in finally keeps the shared statement available even when the
      // delete throws.
      __preparedStmtOfDeleteAllJourneyByUser.release(_stmt);
    }
  }

  /**
   * Deletes one user's journeys of a given type. The type is placeholder 1 and the owner is
   * placeholder 2.
   */
  @Override
  public void deleteJourneyWithType(String type, String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithType.acquire();
    int _argIndex = 1;
    // A null type binds NULL and matches no row.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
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
      // The transaction ends first and the statement is released second, the same order used by
      // every shared delete in this class.
      __db.endTransaction();
      __preparedStmtOfDeleteJourneyWithType.release(_stmt);
    }
  }

  /**
   * Deletes one user's journeys of a type whose four stored origin and destination coordinates
   * equal the arguments exactly.
   */
  @Override
  public void deleteJourneyWithLatLng(String type, double latitudeOri, double longitudeOri,
      double latitudeDest, double longitudeDest, String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJourneyWithLatLng.acquire();
    // The binding order must follow the SQL: type, then latitudeOri, longitudeOri, latitudeDest
    // and longitudeDest, then the owner as placeholder 6.
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // The doubles are bound as given, and the SQL compares them with exact equality.
    _stmt.bindDouble(_argIndex, latitudeOri);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitudeOri);
    _argIndex = 4;
    _stmt.bindDouble(_argIndex, latitudeDest);
    _argIndex = 5;
    _stmt.bindDouble(_argIndex, longitudeDest);
    _argIndex = 6;
    // The owner is the last placeholder, index 6. A null owner matches no row.
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    __db.beginTransaction();
    try {
      // The returned row count is discarded, so the caller cannot tell whether any row was
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJourneyWithLatLng.release(_stmt);
    }
  }

  /**
   * Deletes one user's journeys of a type whose place coordinates match exactly. The placeholders
   * are type, latitudePlace, longitudePlace and the owner, in that order.
   */
  @Override
  public void deletePlaceWithLatLng(String type, double latitudePlace, double longitudePlace,
      String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaceWithLatLng.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // latitudePlace and longitudePlace are bound at placeholders 2 and 3 to match the SQL text.
    _stmt.bindDouble(_argIndex, latitudePlace);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitudePlace);
    _argIndex = 4;
    // A null owner binds NULL, so the delete affects no row.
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
      __preparedStmtOfDeletePlaceWithLatLng.release(_stmt);
    }
  }

  /**
   * Empties the Journey table for all users in one transaction. No arguments are bound.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The whole delete commits or rolls back as a unit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the next deleteAll call can reuse the compiled statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row of every user synchronously on the calling thread and returns a new list on
   * each call. An empty table gives an empty list, not null.
   */
  @Override
  public List<Journey> getAll() {
    final String _sql = "SELECT * FROM Journey";
    // The query takes zero arguments. The RoomSQLiteQuery comes from Room's pool and is returned
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied, and null means no cancellation
    // signal is passed.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a name is missing from the result, so a missing column fails here before any row is
      // read.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
      final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfOrigin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfDestination = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfClaimCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
      final int _cursorIndexOfClaimSysCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
      final int _cursorIndexOfPurpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfLatitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
      final int _cursorIndexOfLongitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
      final int _cursorIndexOfLatitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
      final int _cursorIndexOfLongitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
      final int _cursorIndexOfRecentPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
      final int _cursorIndexOfLatitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
      final int _cursorIndexOfLongitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
      final int _cursorIndexOfOthers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "others");
      final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
      // The list is presized to the cursor's row count, because every row becomes exactly one
      // Journey.
      final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Journey _item;
        // Each row gets a new Journey filled through its setters, one column at a time.
        _item = new Journey();
        final int _tmpId;
        // The id is read as an int and stored through setId.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserIdentifier;
        // getString returns null for a NULL column, so nullable text fields come back as null.
        _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
        _item.setUserIdentifier(_tmpUserIdentifier);
        final Long _tmpUnixTimeStamp;
        // The isNull check keeps a stored NULL timestamp as null; calling getLong alone would
        // return a number instead.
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
        // The coordinates are read as primitive doubles with no null check, matching how the
        // insert adapters always bind them.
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
        // Rows are added in the order the cursor returns them. The SELECT has no ORDER BY, so that
        // order is whatever SQLite produces.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run even if
      // building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData holding one user's journeys, recomputed each time Room reports a write to
   * the Journey table. The user is bound once here and cannot be changed for this LiveData
   * afterwards.
   */
  @Override
  public LiveData<List<Journey>> getAllJourney(String userIdentifier) {
    final String _sql = "Select * from Journey where userIdentifier=?";
    // One placeholder. The pooled statement lives as long as the returned LiveData, because every
    // re-run reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user binds NULL, which matches no row, so the LiveData emits an empty list.
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // The String array lists the tables whose changes trigger a re-run. false means the query runs
    // without a wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // Each run opens a new cursor on the same bound statement, so every emission reflects the
        // current contents of the table.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The columns are looked up by name on each run, since each run opens a new cursor.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // Each run builds a new list, so observers never see an earlier emission's list change.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            // The row mapping is the same as in getAll: strings may be null, the timestamp is
            // checked with isNull, and the doubles are read directly.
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
          // The returned list becomes the LiveData's new value.
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays bound for later re-runs.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable is finalized, which happens after
      // the LiveData holding it is no longer referenced and has been collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData holding one user's journeys of a given type, recomputed on each write to
   * the Journey table.
   */
  @Override
  public LiveData<List<Journey>> getJourneyWithType(String type, String userIdentifier) {
    final String _sql = "Select * from Journey where type =?  and userIdentifier=?";
    // Two placeholders: type first, owner second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type or owner binds NULL, and the LiveData then emits an empty list.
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
    // This LiveData also watches only the Journey table, so writes made through any of the methods
    // above trigger a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // Runs on Room's query executor, not on the thread that called getJourneyWithType.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // Presized to the number of matching rows for this run.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
          // Each emission is a new list with the rows that currently match the type and owner.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound two-argument statement back to Room's pool once the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData holding the newest journeys of one type for one user, capped at limit rows.
   */
  @Override
  public LiveData<List<Journey>> getJourneyWithTypeSorted(String type, int limit,
      String userIdentifier) {
    // Sorts by unixTimeStamp descending, then cuts at the limit. With 8 matching rows and a limit
    // of 5, the 5 largest timestamps come back. SQLite sorts NULL lowest, so rows without a
    // timestamp come last, and a negative limit removes the cap.
    final String _sql = "Select * from Journey where type =?  and userIdentifier=? ORDER BY unixTimeStamp DESC limit?";
    // Three placeholders: type, owner, then limit. Their order in the SQL decides the bind indexes
    // used below.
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
    // The limit is bound as an integer at placeholder 3. A limit of 0 gives an empty list on every
    // run.
    _statement.bindLong(_argIndex, limit);
    // Each write to Journey re-runs the sorted query, so a newly added row with the latest
    // timestamp can push the oldest row out of the capped list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // The sort and the cap are applied by SQLite, so the loop below only maps rows in the
        // order they arrive.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // The list is never longer than limit, because LIMIT has already cut the cursor.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
          // Emits the capped list, newest first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData holding one user's journeys that match a type, an origin and a destination
   * exactly.
   */
  @Override
  public LiveData<List<Journey>> getJourneyWithSpecificSearch(String type, String origin,
      String destination, String userIdentifier) {
    // All four columns are compared with =. A null origin or destination binds NULL, and because =
    // NULL is never true in SQL, no row is returned in that case.
    final String _sql = "Select * from Journey where type = ? and origin =? and destination =?  and userIdentifier=?";
    // Four placeholders, bound in the order type, origin, destination, owner.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // origin is placeholder 2 and follows the same null-to-NULL rule as the other arguments.
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 3;
    // destination is placeholder 3.
    if (destination == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destination);
    }
    _argIndex = 4;
    // The owner is the last placeholder, index 4.
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // Re-runs on every write to Journey, including writes for other users, even though the result
    // only shows this user's rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Journey"}, false, new Callable<List<Journey>>() {
      @Override
      public List<Journey> call() throws Exception {
        // Opens a new cursor on the statement bound above for every re-run.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfOrigin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfClaimCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimCode");
          final int _cursorIndexOfClaimSysCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "claimSysCode");
          final int _cursorIndexOfPurpose = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfLatitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeOri");
          final int _cursorIndexOfLongitudeOri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeOri");
          final int _cursorIndexOfLatitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeDest");
          final int _cursorIndexOfLongitudeDest = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeDest");
          final int _cursorIndexOfRecentPlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recentPlace");
          final int _cursorIndexOfLatitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitudePlace");
          final int _cursorIndexOfLongitudePlace = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitudePlace");
          final int _cursorIndexOfOthers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "others");
          final int _cursorIndexOfPlaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "places");
          // One Journey per matching row, added in the order SQLite returns them.
          final List<Journey> _result = new ArrayList<Journey>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Journey _item;
            _item = new Journey();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
          // The list may be empty when nothing matches all four values.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the four-argument statement to the pool only after the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts the rows of all users synchronously on the calling thread. The count ignores
   * userIdentifier.
   */
  @Override
  public int getCount() {
    final String _sql = "Select COUNT(*) from Journey";
    // No arguments. The pooled query is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row. The branch returns 0 if the cursor has no first row.
      if(_cursor.moveToFirst()) {
        // The single count column is read by position 0 rather than by name.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
