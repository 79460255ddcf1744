/*
 * Implements RegisteredVisitorDao over one RoomDatabase. The constructor builds an insert adapter,
 * an update adapter and a shared delete statement, all tied to that database. Each write method
 * runs inside a transaction that is marked successful only after its statement returns. If the
 * statement throws, endTransaction rolls the write back. Both read methods run a pooled query and
 * map every cursor row, by column name, into a new RegisteredVisitor. The cursor and the query are
 * released in finally. Every public method first calls assertNotSuspendingTransaction.
 */
package sg.gov.dalrolix.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.room.entity.RegisteredVisitor;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegisteredVisitorDao_Impl implements RegisteredVisitorDao {
    // The single database handle behind every transaction, statement and query in this class.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RegisteredVisitor> __insertionAdapterOfRegisteredVisitor;

    private final EntityDeletionOrUpdateAdapter<RegisteredVisitor> __updateAdapterOfRegisteredVisitor;

    // A statement is acquired for each call and must be released afterwards so it can be reused.
    // deleteAll does this in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RegisteredVisitorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRegisteredVisitor = new EntityInsertionAdapter<RegisteredVisitor>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into SQL NULL, so a visitor whose id is still 0
                // inserts with no explicit key. OR ABORT makes a constraint conflict fail the
                // statement with an exception instead of replacing the row.
                return "INSERT OR ABORT INTO `registered_visitor` (`id`,`name`,`documentType`,`documentNumber`,`phone`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RegisteredVisitor value) {
                // The bind indexes 1 to 5 follow the column order of the INSERT above, so
                // reordering either one without the other puts values in the wrong columns.
                stmt.bindLong(1, value.getId());
                // Null strings go through bindNull so the column stores SQL NULL. The same pattern
                // repeats for documentNumber and phone.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDocumentType());
                if (value.getDocumentNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDocumentNumber());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
            }
        };
        this.__updateAdapterOfRegisteredVisitor = new EntityDeletionOrUpdateAdapter<RegisteredVisitor>(__db) {
            @Override
            public String createQuery() {
                // The SET list rewrites every column, including id. The WHERE clause uses the same
                // id, so the row is found by its current key and the key stays the same. If no row
                // has that id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `registered_visitor` SET `id` = ?,`name` = ?,`documentType` = ?,`documentNumber` = ?,`phone` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RegisteredVisitor value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDocumentType());
                if (value.getDocumentNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDocumentNumber());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                // Parameter 6 is the WHERE key and is bound from the same getId() as parameter 1.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE from registered_visitor";
                return _query;
            }
        };
    }

    @Override
    public void insert(RegisteredVisitor visitor) {
        __db.assertNotSuspendingTransaction();
        // The pattern is begin, write, setTransactionSuccessful, then endTransaction in finally.
        // If the insert throws, the success mark is skipped and endTransaction discards the write.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRegisteredVisitor.insert(visitor);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertVisitors(List<RegisteredVisitor> visitorList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in under one transaction. For example, with three visitors where
            // the second hits a constraint, the exception skips setTransactionSuccessful and none
            // of the three are kept.
            __insertionAdapterOfRegisteredVisitor.insert(visitorList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(RegisteredVisitor visitor) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE above once for this visitor.
            __updateAdapterOfRegisteredVisitor.handle(visitor);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction,
        // in finally, so it goes back even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows that executeUpdateDelete returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<RegisteredVisitor> getAll() {
        final String _sql = "SELECT * FROM registered_visitor";
        // The 0 is the number of bind arguments. The pooled query is given back by release() in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // The column indexes are looked up once, before the loop, and getColumnIndexOrThrow
            // throws if the table has no column with that name.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "documentType");
            final int _cursorIndexOfDocumentNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "documentNumber");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            // The list is created with capacity for the cursor's row count, so adding every row
            // needs no regrowth.
            final List<RegisteredVisitor> _result = new ArrayList<RegisteredVisitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RegisteredVisitor _item;
                _item = new RegisteredVisitor();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // getString returns null for a NULL column, so a visitor stored without a name
                // reads back with a null name.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpDocumentType;
                _tmpDocumentType = _cursor.getInt(_cursorIndexOfDocumentType);
                _item.setDocumentType(_tmpDocumentType);
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                _item.setDocumentNumber(_tmpDocumentNumber);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                _result.add(_item);
            }
            // With no rows, the loop never runs and an empty list is returned, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RegisteredVisitor> getAllByDocument(String docNo, int docType) {
        // Both conditions must hold, so a visitor matches only when its number and its type are
        // both equal to the arguments.
        final String _sql = "SELECT * FROM registered_visitor WHERE documentNumber = ? AND documentType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null docNo is bound as NULL, and in SQL documentNumber = NULL is never true. So
        // getAllByDocument(null, t) always returns an empty list, even for rows whose
        // documentNumber is NULL.
        if (docNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, docNo);
        }
        _argIndex = 2;
        // docType is an int, bound through bindLong.
        _statement.bindLong(_argIndex, docType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDocumentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "documentType");
            final int _cursorIndexOfDocumentNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "documentNumber");
            final int _cursorIndexOfPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final List<RegisteredVisitor> _result = new ArrayList<RegisteredVisitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RegisteredVisitor _item;
                _item = new RegisteredVisitor();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpDocumentType;
                _tmpDocumentType = _cursor.getInt(_cursorIndexOfDocumentType);
                _item.setDocumentType(_tmpDocumentType);
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                _item.setDocumentNumber(_tmpDocumentNumber);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
