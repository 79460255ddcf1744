/*
 * Stores Favourite objects as rows of the Favourite table and reads them back, implementing
 * FavouriteDao on the RoomDatabase given to the constructor. The constructor builds two insert
 * adapters, one delete-by-id adapter and five reusable delete statements, and the methods use
 * these for their writes. Each write binds its arguments, runs inside a transaction that commits
 * only if no exception escapes, and hands any borrowed statement back to its pool. getAll and
 * getCount query at once on the calling thread, while the other readers return LiveData that runs
 * the query again whenever the Favourite table changes. Every list reader turns cursor rows into
 * Favourite objects with the same column-by-column mapping.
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

import sg.gov.dalrolix.room.entity.Favourite;

/**
 * All state is the database handle and the statement helpers built from it in the constructor, and
 * every field is final, so nothing is reassigned after construction.
 */
@SuppressWarnings("unchecked")
public final class FavouriteDao_AppDatabase_Impl implements FavouriteDao {
  /**
   * Database that owns connections and transactions: each write begins and ends its transaction
   * here, and each LiveData reader registers with this database's invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper with OR ABORT, used only by insertFavouriteList: a row whose key clashes with an
   * existing one makes the insert throw instead of overwriting.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  /**
   * Insert helper with OR REPLACE, used only by insertFavourite: a clashing row is removed and the
   * new values are written in its place.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite_1;

  /**
   * Delete helper keyed on id alone; only the id of the Favourite given to delete is bound, so its
   * other fields play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

  /**
   * Reusable statement behind deleteFavouriteWithId; the row must match both the id and the owning
   * user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithId;

  /**
   * Reusable statement behind deleteAllFavouriteByUser, removing every row of one user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavouriteByUser;

  /**
   * Reusable statement behind deleteFavouriteWithNameAndAddress, which also requires type and user
   * to match, not just name and address.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithNameAndAddress;

  /**
   * Reusable statement removing every row of one type for one user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithType;

  /**
   * Reusable statement that empties the table for every user at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every statement helper against the same database; each helper's createQuery supplies
   * the SQL it compiles when it first needs a statement, and the helpers are then reused for the
   * life of this object.
   */
  public FavouriteDao_AppDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all fifteen fields of a Favourite; insert acquires this helper's statement, binds and
    // executes it once per entity, then releases it.
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif, so an id of 0 is sent as NULL while any other
        // id goes in unchanged. For an integer primary key, NULL lets SQLite pick the next key.
        // Example: a new Favourite with id 0 gets a fresh key, while one with id 12 is written as
        // 12 and aborts if that key is already taken.
        return "INSERT OR ABORT INTO `Favourite` (`id`,`userIdentifier`,`name`,`blkNo`,`roadName`,`building`,`address`,`postal`,`x`,`y`,`latitude`,`longitude`,`unixTimeStamp`,`type`,`isPredefine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Placeholders follow the column list of the query, 1 for id through 15 for isPredefine;
        // reordering that list means renumbering every bind below and in the second adapter.
        stmt.bindLong(1, value.getId());
        // Each nullable object field is bound as SQL NULL when absent, so the column stores NULL
        // rather than any text, and readers get null back.
        if (value.getUserIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getBlkNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBlkNo());
        }
        if (value.getRoadName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoadName());
        }
        if (value.getBuilding() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBuilding());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress());
        }
        if (value.getPostal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostal());
        }
        // x, y, latitude and longitude are bound with bindString, so these columns hold the text
        // exactly as supplied, not parsed numbers.
        if (value.getX() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getX());
        }
        if (value.getY() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getY());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitude());
        }
        // The timestamp is a boxed Long: null is stored as NULL, anything else as a 64-bit
        // integer.
        if (value.getUnixTimeStamp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUnixTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getType());
        }
        // The boolean is stored as an integer, 1 for true and 0 for false; the readers turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isPredefine() ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    // Same column list and binding as the adapter above; only the conflict clause in the SQL
    // differs.
    this.__insertionAdapterOfFavourite_1 = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: on a key clash SQLite deletes the existing row and inserts this one, so
        // saving a Favourite with id 7 again overwrites row 7 fully, including fields that are now
        // null.
        return "INSERT OR REPLACE INTO `Favourite` (`id`,`userIdentifier`,`name`,`blkNo`,`roadName`,`building`,`address`,`postal`,`x`,`y`,`latitude`,`longitude`,`unixTimeStamp`,`type`,`isPredefine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Must stay in step with the first adapter's bind, so a column added to one query needs
        // the same bind in both.
        stmt.bindLong(1, value.getId());
        if (value.getUserIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getBlkNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBlkNo());
        }
        if (value.getRoadName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoadName());
        }
        if (value.getBuilding() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBuilding());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress());
        }
        if (value.getPostal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostal());
        }
        if (value.getX() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getX());
        }
        if (value.getY() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getY());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLongitude());
        }
        if (value.getUnixTimeStamp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUnixTimeStamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getType());
        }
        // Same 1/0 encoding as the OR ABORT adapter, so rows written by either insert read back
        // the same way.
        final int _tmp;
        _tmp = value.isPredefine() ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    // One placeholder, the id; handle runs this statement for the given entity and returns the
    // number of rows removed.
    this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Favourite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Only the id is bound, so a Favourite whose id matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.getId());
      }
    };
    // Matching on both id and user means an id that belongs to another user's row deletes nothing.
    this.__preparedStmtOfDeleteFavouriteWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Favourite where id = ? and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFavouriteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Favourite where userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavouriteWithNameAndAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders, bound in this order: name, address, type, userIdentifier.
        final String _query = "Delete from Favourite where name = ? and address =? and type = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavouriteWithType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: type first, then userIdentifier.
        final String _query = "Delete from Favourite where type = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so deleteAll can execute the statement as soon as it is acquired.
        final String _query = "DELETE from Favourite";
        return _query;
      }
    };
  }

  /**
   * Runs the id-based delete in its own transaction; if handle throws, endTransaction runs without
   * the success mark and the delete is rolled back before the exception leaves.
   */
  @Override
  public void delete(final Favourite favourite) {
    // Rejects a call made inside a suspending transaction before any work starts, since this
    // method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavourite.handle(favourite);
      // Marks success only after the statement has run; without this line endTransaction would
      // roll the write back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always closes, committing when marked successful and rolling
      // back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table for every user; deleteAllFavouriteByUser is the variant that keeps
   * other users' rows.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement, which must go back through release; that happens in finally
    // after the transaction ends, so the statement stays reusable even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row whose userIdentifier equals the argument, in one transaction.
   */
  @Override
  public void deleteAllFavouriteByUser(final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavouriteByUser.acquire();
    int _argIndex = 1;
    // A null user is bound as NULL, and userIdentifier=NULL is never true in SQL, so a null
    // argument deletes nothing rather than removing rows that have no user.
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    // Arguments are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFavouriteByUser.release(_stmt);
    }
  }

  /**
   * Deletes the row with this id only if it belongs to this user. Example: id 5 with user "u1"
   * leaves row 5 in place when it is owned by "u2".
   */
  @Override
  public void deleteFavouriteWithId(final long id, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithId.acquire();
    int _argIndex = 1;
    // The long id fills placeholder 1 and the user fills placeholder 2, as in the query text.
    _stmt.bindLong(_argIndex, id);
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
      __preparedStmtOfDeleteFavouriteWithId.release(_stmt);
    }
  }

  /**
   * Deletes rows that equal all four values exactly; since = NULL never holds, passing null for
   * any of them makes the call delete nothing.
   */
  @Override
  public void deleteFavouriteWithNameAndAddress(final String name, final String address,
      final String type, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithNameAndAddress.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    _argIndex = 3;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // The user goes last, at placeholder 4, matching its position in the WHERE clause.
    _argIndex = 4;
    if (userIdentifier == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userIdentifier);
    }
    // Only the delete runs in the transaction, so a failure rolls it back and the statement is
    // still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavouriteWithNameAndAddress.release(_stmt);
    }
  }

  /**
   * Clears one type for one user. Example: type "A" with user "u1" removes u1's "A" rows and keeps
   * u1's other types and all of u2's rows.
   */
  @Override
  public void deleteFavouriteWithType(final String type, final String userIdentifier) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // userIdentifier fills placeholder 2, after type.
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
      __preparedStmtOfDeleteFavouriteWithType.release(_stmt);
    }
  }

  /**
   * Reads every row of every user synchronously on the calling thread and returns a new list,
   * empty when the table has no rows.
   */
  @Override
  public List<Favourite> getAll() {
    final String _sql = "SELECT * FROM Favourite";
    // Borrows a pooled query with no arguments; it returns to the pool in finally once the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // when a column is missing, so a table without isPredefine fails here rather than halfway
      // through a row.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBlkNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blkNo");
      final int _cursorIndexOfRoadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
      final int _cursorIndexOfBuilding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "building");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPostal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postal");
      final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsPredefine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPredefine");
      // Sized from the cursor's row count so the list does not need to grow while being filled.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favourite _item;
        _item = new Favourite();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserIdentifier;
        // getString yields null for a NULL column, so text fields stored as NULL come back as
        // null, mirroring how the adapters wrote them.
        _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
        _item.setUserIdentifier(_tmpUserIdentifier);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpBlkNo;
        _tmpBlkNo = _cursor.getString(_cursorIndexOfBlkNo);
        _item.setBlkNo(_tmpBlkNo);
        final String _tmpRoadName;
        _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
        _item.setRoadName(_tmpRoadName);
        final String _tmpBuilding;
        _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
        _item.setBuilding(_tmpBuilding);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpPostal;
        _tmpPostal = _cursor.getString(_cursorIndexOfPostal);
        _item.setPostal(_tmpPostal);
        final String _tmpX;
        _tmpX = _cursor.getString(_cursorIndexOfX);
        _item.setX(_tmpX);
        final String _tmpY;
        _tmpY = _cursor.getString(_cursorIndexOfY);
        _item.setY(_tmpY);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final Long _tmpUnixTimeStamp;
        // The NULL check matters because getLong on a NULL column gives 0, which would turn a
        // missing timestamp into 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
          _tmpUnixTimeStamp = null;
        } else {
          _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
        }
        _item.setUnixTimeStamp(_tmpUnixTimeStamp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsPredefine;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPredefine);
        // Any nonzero stored value reads as true, the inverse of the 1/0 written by the insert
        // adapters.
        _tmpIsPredefine = _tmp != 0;
        _item.setPredefine(_tmpIsPredefine);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData for one user's rows without querying now; the callable runs when the data is
   * observed and again after any write to Favourite, so observers see inserts and deletes as they
   * happen.
   */
  @Override
  public LiveData<List<Favourite>> getAllFavourite(final String userIdentifier) {
    final String _sql = "Select * from Favourite where userIdentifier=?";
    // Bound once here and reused on every rerun, so the user value is fixed for the life of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    // Watches only the Favourite table; the false flag means each rerun of the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() {
        // Runs off the caller's thread each time the LiveData refreshes, reusing the already-bound
        // statement.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBlkNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blkNo");
          final int _cursorIndexOfRoadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
          final int _cursorIndexOfBuilding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "building");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postal");
          final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPredefine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPredefine");
          // Same row-to-Favourite mapping as getAll; a change to one column's handling has to be
          // repeated in every reader of this class.
          final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favourite _item;
            _item = new Favourite();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBlkNo;
            _tmpBlkNo = _cursor.getString(_cursorIndexOfBlkNo);
            _item.setBlkNo(_tmpBlkNo);
            final String _tmpRoadName;
            _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
            _item.setRoadName(_tmpRoadName);
            final String _tmpBuilding;
            _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
            _item.setBuilding(_tmpBuilding);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpPostal;
            _tmpPostal = _cursor.getString(_cursorIndexOfPostal);
            _item.setPostal(_tmpPostal);
            final String _tmpX;
            _tmpX = _cursor.getString(_cursorIndexOfX);
            _item.setX(_tmpX);
            final String _tmpY;
            _tmpY = _cursor.getString(_cursorIndexOfY);
            _item.setY(_tmpY);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final Long _tmpUnixTimeStamp;
            // A NULL timestamp stays null here too rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfUnixTimeStamp)) {
              _tmpUnixTimeStamp = null;
            } else {
              _tmpUnixTimeStamp = _cursor.getLong(_cursorIndexOfUnixTimeStamp);
            }
            _item.setUnixTimeStamp(_tmpUnixTimeStamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final boolean _tmpIsPredefine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPredefine);
            _tmpIsPredefine = _tmp != 0;
            _item.setPredefine(_tmpIsPredefine);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay usable for the next
          // refresh.
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage collected, because every
      // refresh of the LiveData needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts the rows of all users together, not of one user.
   */
  @Override
  public int getCount() {
    final String _sql = "Select COUNT(*) from Favourite";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row; the 0 fallback covers a cursor that returns none.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData over a search query. The six arguments are bound in the order their placeholders
   * appear, which is not the parameter order: type, userIdentifier, name, postal, roadName,
   * building.
   */
  @Override
  public LiveData<List<Favourite>> getFavouriteWithSpecificSearch(final String type,
      final String name, final long postal, final String roadName, final String building,
      final String userIdentifier) {
    // LIKE patterns are used as given and no wildcards are added here, so a name without % or _
    // must match the whole stored value, ignoring ASCII case as SQLite's LIKE does.
    final String _sql = "Select * from Favourite where type = ?  and userIdentifier=? and name Like ? or postal Like ? or roadName Like ? or building Like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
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
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 4;
    // postal is a long and is bound as an integer; LIKE compares its text form, so 12345 acts as
    // the pattern "12345".
    _statement.bindLong(_argIndex, postal);
    _argIndex = 5;
    if (roadName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roadName);
    }
    _argIndex = 6;
    if (building == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, building);
    }
    // Refreshes on any change to Favourite, as the other LiveData readers do.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBlkNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blkNo");
          final int _cursorIndexOfRoadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
          final int _cursorIndexOfBuilding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "building");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postal");
          final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPredefine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPredefine");
          // Same column mapping as getAll, applied to each row the search returns.
          final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favourite _item;
            _item = new Favourite();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBlkNo;
            _tmpBlkNo = _cursor.getString(_cursorIndexOfBlkNo);
            _item.setBlkNo(_tmpBlkNo);
            final String _tmpRoadName;
            _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
            _item.setRoadName(_tmpRoadName);
            final String _tmpBuilding;
            _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
            _item.setBuilding(_tmpBuilding);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpPostal;
            _tmpPostal = _cursor.getString(_cursorIndexOfPostal);
            _item.setPostal(_tmpPostal);
            final String _tmpX;
            _tmpX = _cursor.getString(_cursorIndexOfX);
            _item.setX(_tmpX);
            final String _tmpY;
            _tmpY = _cursor.getString(_cursorIndexOfY);
            _item.setY(_tmpY);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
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
            final boolean _tmpIsPredefine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPredefine);
            _tmpIsPredefine = _tmp != 0;
            _item.setPredefine(_tmpIsPredefine);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getAllFavourite, the bound statement lives until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of one user's rows of a single type; a null type or user matches nothing, because =
   * NULL never holds.
   */
  @Override
  public LiveData<List<Favourite>> getFavouriteWithType(final String type,
      final String userIdentifier) {
    final String _sql = "Select * from Favourite where type =? and userIdentifier=?";
    // Two arguments: type at placeholder 1, user at placeholder 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    // Reruns whenever Favourite changes, so a newly inserted row of this type appears without a
    // new call.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBlkNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blkNo");
          final int _cursorIndexOfRoadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
          final int _cursorIndexOfBuilding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "building");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postal");
          final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPredefine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPredefine");
          // Same column mapping as getAll; the list is empty when no row has this type for this
          // user.
          final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favourite _item;
            _item = new Favourite();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBlkNo;
            _tmpBlkNo = _cursor.getString(_cursorIndexOfBlkNo);
            _item.setBlkNo(_tmpBlkNo);
            final String _tmpRoadName;
            _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
            _item.setRoadName(_tmpRoadName);
            final String _tmpBuilding;
            _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
            _item.setBuilding(_tmpBuilding);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpPostal;
            _tmpPostal = _cursor.getString(_cursorIndexOfPostal);
            _item.setPostal(_tmpPostal);
            final String _tmpX;
            _tmpX = _cursor.getString(_cursorIndexOfX);
            _item.setX(_tmpX);
            final String _tmpY;
            _tmpY = _cursor.getString(_cursorIndexOfY);
            _item.setY(_tmpY);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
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
            final boolean _tmpIsPredefine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPredefine);
            _tmpIsPredefine = _tmp != 0;
            _item.setPredefine(_tmpIsPredefine);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on collection, for the same reason as in the other LiveData readers.
        _statement.release();
      }
    });
  }

  /**
   * LiveData of one user's rows whose type equals either of two values; passing the same value
   * twice just selects that one type.
   */
  @Override
  public LiveData<List<Favourite>> getHomeAndWork(final String firstType, final String secondType,
      final String userIdentifier) {
    // Inside IN a NULL entry matches nothing, so with firstType null and secondType "B" only "B"
    // rows come back.
    final String _sql = "Select * from Favourite where type In (? , ?)  and userIdentifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (firstType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstType);
    }
    _argIndex = 2;
    if (secondType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, secondType);
    }
    // The user is bound last, at placeholder 3, after both type values.
    _argIndex = 3;
    if (userIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userIdentifier);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserIdentifier = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBlkNo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blkNo");
          final int _cursorIndexOfRoadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
          final int _cursorIndexOfBuilding = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "building");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postal");
          final int _cursorIndexOfX = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfUnixTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unixTimeStamp");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsPredefine = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPredefine");
          // Same column mapping as getAll, so rows of either type come back in one list with their
          // own type field set.
          final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favourite _item;
            _item = new Favourite();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            _item.setUserIdentifier(_tmpUserIdentifier);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBlkNo;
            _tmpBlkNo = _cursor.getString(_cursorIndexOfBlkNo);
            _item.setBlkNo(_tmpBlkNo);
            final String _tmpRoadName;
            _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
            _item.setRoadName(_tmpRoadName);
            final String _tmpBuilding;
            _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
            _item.setBuilding(_tmpBuilding);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpPostal;
            _tmpPostal = _cursor.getString(_cursorIndexOfPostal);
            _item.setPostal(_tmpPostal);
            final String _tmpX;
            _tmpX = _cursor.getString(_cursorIndexOfX);
            _item.setX(_tmpX);
            final String _tmpY;
            _tmpY = _cursor.getString(_cursorIndexOfY);
            _item.setY(_tmpY);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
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
            final boolean _tmpIsPredefine;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPredefine);
            _tmpIsPredefine = _tmp != 0;
            _item.setPredefine(_tmpIsPredefine);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Kept until collection, like every statement held by a LiveData reader here.
        _statement.release();
      }
    });
  }

  /**
   * Writes one Favourite with OR REPLACE inside a transaction, so saving an existing id overwrites
   * that row instead of failing.
   */
  @Override
  public void insertFavourite(final Favourite favourite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, the one with the _1 suffix, not the OR ABORT one used for
      // lists.
      __insertionAdapterOfFavourite_1.insert(favourite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction with the OR ABORT adapter. If any element clashes
   * with an existing key, the exception skips setTransactionSuccessful and none of the list is
   * kept. An empty list writes nothing and commits.
   */
  @Override
  public void insertFavouriteList(final List<Favourite> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the elements one after another with the same compiled statement.
      __insertionAdapterOfFavourite.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // Commits every element together, or rolls them all back if any insert threw.
      __db.endTransaction();
    }
  }
}
