/*
 * Stores and reads Favourite rows in the Room table named Favourite for the RoomDatabase passed to
 * the constructor. Two insertion adapters write all fifteen columns in the same placeholder order:
 * one aborts on a key conflict and the other replaces the existing row. A deletion adapter removes
 * rows by id, and five reusable statements delete rows filtered by user, type, name and address,
 * or delete everything. Every write runs inside a transaction that commits only if its statement
 * finishes without throwing. getAll and getCount block the calling thread, while the LiveData
 * queries bind their arguments once and run again whenever Room reports a change to the Favourite
 * table.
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

@SuppressWarnings("unchecked")
public final class FavouriteDao_AppSqlCipherDatabase_Impl implements FavouriteDao {
  /**
   * The single database that every adapter and statement below is built against, and on which
   * every transaction in this class is opened and closed.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapter whose SQL uses INSERT OR ABORT. insertFavouriteList uses it, so a key
   * conflict throws instead of overwriting a stored row.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  /**
   * Insertion adapter whose SQL uses INSERT OR REPLACE, used by insertFavourite. A row with a
   * conflicting key is replaced instead of causing an error.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite_1;

  /**
   * Deletes by primary key alone and is used by delete. Unlike the statement in the next field, it
   * never checks userIdentifier.
   */
  private final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

  /**
   * Reusable DELETE that needs both the id and the userIdentifier to match, so one user's call
   * cannot remove another user's row with the same id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithId;

  /**
   * Reusable DELETE for every row owned by one userIdentifier, used by deleteAllFavouriteByUser.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavouriteByUser;

  /**
   * Reusable DELETE that matches name, address, type and userIdentifier together. The method that
   * runs it must bind its four placeholders in exactly that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithNameAndAddress;

  /**
   * Reusable DELETE for every row of one type owned by one userIdentifier.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteWithType;

  /**
   * Reusable DELETE with no WHERE clause, so it empties the table for every user at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and statements that define the SQL text; no query runs and no table
   * is touched until a DAO method is called.
   */
  public FavouriteDao_AppSqlCipherDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A Favourite that has never been saved, with id
        // 0, therefore does not write a literal key of 0, and SQLite chooses a new key if id is
        // the integer primary key. An id such as 7 is stored as 7 and aborts the statement if row
        // 7 already exists.
        return "INSERT OR ABORT INTO `Favourite` (`id`,`userIdentifier`,`name`,`blkNo`,`roadName`,`building`,`address`,`postal`,`x`,`y`,`latitude`,`longitude`,`unixTimeStamp`,`type`,`isPredefine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Position 1 goes into the nullif in the SQL, so the 0-to-NULL rule above applies to
        // exactly this value.
        stmt.bindLong(1, value.getId());
        // Each nullable text field follows this pattern: a null Java value is written as SQL NULL,
        // and any other value is bound as text at its column's position.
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
        // x and y, and latitude and longitude further down, are bound as text, so the table stores
        // coordinates in whatever string form the caller put into the Favourite.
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
        // unixTimeStamp is a boxed Long. It is bound as an integer when present and as NULL when
        // absent, which lets the read paths give the null back.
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
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false. The readers treat any nonzero value
        // as true.
        _tmp = value.isPredefine() ? 1 : 0;
        // Position 15 is the last placeholder. The positions follow the column list in
        // createQuery, so moving one column shifts every later binding into the wrong column.
        stmt.bindLong(15, _tmp);
      }
    };
    this.__insertionAdapterOfFavourite_1 = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // Same column list and nullif rule as the aborting adapter. On a conflict with an existing
        // id, SQLite deletes the old row and inserts this one, so every column is overwritten,
        // including any the caller left null.
        return "INSERT OR REPLACE INTO `Favourite` (`id`,`userIdentifier`,`name`,`blkNo`,`roadName`,`building`,`address`,`postal`,`x`,`y`,`latitude`,`longitude`,`unixTimeStamp`,`type`,`isPredefine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // This binding sequence must stay identical to the aborting adapter's, because both feed
        // the same column list.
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
        final int _tmp;
        _tmp = value.isPredefine() ? 1 : 0;
        // As in the other adapter, true is written as 1 and false as 0 into the last placeholder.
        stmt.bindLong(15, _tmp);
      }
    };
    this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key selects the row. Every other field of the Favourite passed in is
        // ignored.
        return "DELETE FROM `Favourite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Only the id is bound, so the row with this id is removed whichever user owns it. An id
        // that matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFavouriteWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With id 5 and user "A", row 5 is deleted only if its userIdentifier is "A"; otherwise no
        // row changes.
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
        // The placeholders run name, address, type, userIdentifier, and
        // deleteFavouriteWithNameAndAddress binds its arguments in that same order.
        final String _query = "Delete from Favourite where name = ? and address =? and type = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavouriteWithType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the given type for one user and leaves that user's other types, and
        // other users' rows, in place.
        final String _query = "Delete from Favourite where type = ?  and userIdentifier=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Favourite";
        return _query;
      }
    };
  }

  /**
   * Removes the row whose id equals favouriteContact's id, inside its own transaction.
   */
  @Override
  public void delete(final Favourite favouriteContact) {
    // Checks, before any work, that the caller is not inside a suspending Room transaction, where
    // this blocking call is not allowed. Every other method in this class that blocks the calling
    // thread makes the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. Its count of affected rows is not used here.
      __deletionAdapterOfFavourite.handle(favouriteContact);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception from
      // handle skips that call, so the delete is rolled back, and the exception still reaches the
      // caller.
      __db.endTransaction();
    }
  }

  /**
   * Empties the table for all users in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // it ends, so the compiled statement goes back for reuse even when the delete throws.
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

  /**
   * A null userNRIC is bound as SQL NULL. Because userIdentifier = NULL is never true in SQL, that
   * call deletes nothing, not even rows whose userIdentifier is NULL.
   */
  @Override
  public void deleteAllFavouriteByUser(final String userNRIC) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavouriteByUser.acquire();
    int _argIndex = 1;
    if (userNRIC == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userNRIC);
    }
    __db.beginTransaction();
    try {
      // The number of rows deleted is dropped, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFavouriteByUser.release(_stmt);
    }
  }

  /**
   * Removes one row only when both its id and its owner match. The same NULL rule applies: a null
   * userNRIC deletes nothing.
   */
  @Override
  public void deleteFavouriteWithId(final long id, final String userNRIC) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // The index is set explicitly for each placeholder, so the binding order follows the SQL text
    // and not the method's parameter order.
    _argIndex = 2;
    if (userNRIC == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userNRIC);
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
   * Deletes the rows that match all four values. A null in any argument makes that comparison
   * fail, so the call removes nothing.
   */
  @Override
  public void deleteFavouriteWithNameAndAddress(final String name, final String address,
      final String type, final String userNRIC) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithNameAndAddress.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // address goes to position 2, after name, as the SQL text requires. Swapping two bindings
    // would quietly match different rows, and nothing would throw.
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
    _argIndex = 4;
    if (userNRIC == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userNRIC);
    }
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
   * Deletes one user's rows of one type. With type "HOME" and user "A", rows of user "A" with
   * other types are kept.
   */
  @Override
  public void deleteFavouriteWithType(final String type, final String userNRIC) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteWithType.acquire();
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userNRIC == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userNRIC);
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
   * Returns every row in the table, across all users, on the calling thread. An empty table gives
   * an empty list, not null.
   */
  @Override
  public List<Favourite> getAll() {
    final String _sql = "SELECT * FROM Favourite";
    // The statement comes from Room's pool with zero arguments and goes back in finally, after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and the null means there is
    // no cancellation signal. The rows are therefore read straight from the live cursor.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A changed column order in
      // the table is harmless, while a missing column throws before any row is read.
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
      // The list is sized from the row count, so filling it never grows the backing array.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favourite _item;
        _item = new Favourite();
        final int _tmpId;
        // id is read with getInt. Its value is passed to setId as read from the column.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserIdentifier;
        // For each text column, getString hands back whatever the row holds, so a NULL written
        // earlier by bindNull comes back as null.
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
        // unixTimeStamp is checked with isNull first, so a stored NULL stays null in the Favourite
        // instead of being read as a number.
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
        // A stored 1 gives true and 0 gives false, matching the 1/0 that both adapters write.
        _tmpIsPredefine = _tmp != 0;
        _item.setPredefine(_tmpIsPredefine);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, because the cursor was
      // produced from that statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Watches one user's rows. userNRIC is bound once here, and each later refresh of the LiveData
   * runs that same bound query.
   */
  @Override
  public LiveData<List<Favourite>> getAllFavourite(final String userNRIC) {
    final String _sql = "Select * from Favourite where userIdentifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userNRIC == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNRIC);
    }
    // Room observes the Favourite table and runs the Callable again on its query executor after
    // each change. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() throws Exception {
        // This runs on Room's background executor, not the caller's thread, which is why this body
        // has no assertNotSuspendingTransaction check.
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
          // Each run builds a new list. Observers receive a fresh List on every change rather than
          // an update to the previous one.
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
            // As in getAll, a NULL timestamp is returned as null, not converted to a number.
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
          // Only the cursor is closed here. The statement stays bound so that the next refresh can
          // reuse it with the same arguments.
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is garbage collected, because the
      // LiveData may run the query again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts every row in the table, across all users, on the calling thread.
   */
  @Override
  public int getCount() {
    final String _sql = "Select COUNT(*) from Favourite";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0. The else branch also yields 0
      // if the cursor has no row.
      if(_cursor.moveToFirst()) {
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
   * The placeholders are bound in SQL order: type, userNRIC, search, postal, roadName, building.
   * This differs from the parameter order, where userNRIC comes last.
   */
  @Override
  public LiveData<List<Favourite>> getFavouriteWithSpecificSearch(final String type,
      final String search, final long postal, final String roadName, final String building,
      final String userNRIC) {
    final String _sql = "Select * from Favourite where type = ?  and userIdentifier=? and name Like ? or postal Like ? or roadName Like ? or building Like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userNRIC == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNRIC);
    }
    // search is used as the LIKE pattern exactly as given. No % wildcards are added here, so a
    // search for "%mall%" matches any name containing "mall", while "mall" alone matches only a
    // name equal to it, ignoring ASCII letter case.
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    // postal arrives as a long and is bound as an integer. SQLite applies LIKE to its text form,
    // so 123456 without wildcards matches only a postal stored as the text "123456".
    _statement.bindLong(_argIndex, postal);
    _argIndex = 5;
    // roadName and building are patterns in the same way as search. A null for either binds NULL,
    // and a LIKE against NULL never matches.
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
    // Like the other LiveData queries, this one reruns on every change to Favourite, using the six
    // values bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() throws Exception {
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
          // The row-mapping loop below is the same as in getAll, so a change to the Favourite
          // columns must be made in every copy of it in this class.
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
        // This releases the six-argument statement once the LiveData's Callable is no longer
        // reachable.
        _statement.release();
      }
    });
  }

  /**
   * Watches one user's rows of a single type. A null type or userNRIC binds NULL, and the equality
   * against NULL produces an empty list.
   */
  @Override
  public LiveData<List<Favourite>> getFavouriteWithType(final String type,
      final String userNRIC) {
    // Two placeholders, type then userIdentifier, matching the two bindings below.
    final String _sql = "Select * from Favourite where type =? and userIdentifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userNRIC == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNRIC);
    }
    // Changes to any row in Favourite, including other users' rows, trigger a rerun. The user
    // filter is applied inside the query, not by the observer.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() throws Exception {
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

      // The bound type and user stay attached to the statement until this releases it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches one user's rows whose type equals either home or work. With "HOME" and "WORK", rows of
   * both types for that user are returned in one list.
   */
  @Override
  public LiveData<List<Favourite>> getHomeAndWork(final String home, final String work,
      final String userNRIC) {
    // IN (?, ?) matches either bound value. If one of them is null, that slot matches no row, and
    // the other value still selects its rows.
    final String _sql = "Select * from Favourite where type In (? , ?)  and userIdentifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (home == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, home);
    }
    _argIndex = 2;
    if (work == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, work);
    }
    // userIdentifier is the third placeholder, after the two type values.
    _argIndex = 3;
    if (userNRIC == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userNRIC);
    }
    // The list is rebuilt from the database after each table change, so it always reflects both
    // types together.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, new Callable<List<Favourite>>() {
      @Override
      public List<Favourite> call() throws Exception {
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
        _statement.release();
      }
    });
  }

  /**
   * Saves one Favourite with the replacing adapter. An id of 0 adds a new row, and an existing id
   * overwrites that row's columns.
   */
  @Override
  public void insertFavourite(final Favourite contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert returns nothing to the caller, so the key SQLite assigns for an id of 0 is not
      // written back into contact.
      __insertionAdapterOfFavourite_1.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list with the aborting adapter inside one transaction. If any element
   * conflicts with an existing key, the exception skips setTransactionSuccessful, and the rows
   * already inserted from this list are rolled back. An empty list inserts nothing.
   */
  @Override
  public void insertFavouriteList(final List<Favourite> contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement and binds and runs it for each element in list
      // order.
      __insertionAdapterOfFavourite.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
