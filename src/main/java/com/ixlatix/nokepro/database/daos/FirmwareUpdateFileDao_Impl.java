/*
 * Keeps firmware files as filename and byte-array rows in firmware_files. insert writes or
 * replaces a file, fetchFileByFilename reads one back with its full contents, and clearTable
 * empties the table. Each write runs in its own transaction on the RoomDatabase given to the
 * constructor.
 */
package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.database.entities.FirmwareUpdateFile;
import java.util.Collections;
import java.util.List;

/**
 * Room data access object for the firmware_files table; the file bytes are stored as a BLOB.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FirmwareUpdateFileDao_Impl implements FirmwareUpdateFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FirmwareUpdateFile> __insertionAdapterOfFirmwareUpdateFile;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public FirmwareUpdateFileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirmwareUpdateFile = new EntityInsertionAdapter<FirmwareUpdateFile>(__db) {
      @Override
      public String createQuery() {
        // A second insert that clashes on a key replaces the earlier row instead of failing.
        return "INSERT OR REPLACE INTO `firmware_files` (`filename`,`byteArray`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final FirmwareUpdateFile value) {
        stmt.bindString(1, value.getFilename());
        // The whole byte array is bound as a single BLOB value.
        stmt.bindBlob(2, value.getByteArray());
      }
    };
    // SharedSQLiteStatement compiles the delete once and lends the same statement out on each
    // clearTable call.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firmware_files";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FirmwareUpdateFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirmwareUpdateFile.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FirmwareUpdateFile fetchFileByFilename(final String filename) {
    final String _sql = "SELECT * FROM firmware_files WHERE filename = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, filename);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfByteArray = CursorUtil.getColumnIndexOrThrow(_cursor, "byteArray");
      // Only the first matching row is mapped, and its entire blob is read into memory; when no
      // row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        return new FirmwareUpdateFile(_cursor.getString(_cursorIndexOfFilename), _cursor.getBlob(_cursorIndexOfByteArray));
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is released after endTransaction
    // in the finally block, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored, so clearing a table that is already empty still
      // succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
