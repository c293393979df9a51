/*
 * Stores, reads and removes BiometricCompany rows in the biometric_company table through the
 * RoomDatabase given to the constructor. Writes go through two adapters built once per instance,
 * and each write runs in its own transaction. Both reads build a pooled query and pass it to one
 * shared helper, which maps each cursor row to an entity and then frees the query. Every path
 * first checks that it is not running inside a suspending Room transaction.
 */
package com.ixlatix.nokepro.database.daos;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlatix.nokepro.database.entities.BiometricCompany;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access object for the biometric_company table, keyed by domain.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BiometricCompanyDao_Impl implements BiometricCompanyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BiometricCompany> __insertionAdapterOfBiometricCompany;

  private final EntityDeletionOrUpdateAdapter<BiometricCompany> __deletionAdapterOfBiometricCompany;

  public BiometricCompanyDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE removes any row that clashes on a key and writes the new one, so insert
    // acts as an upsert.
    this.__insertionAdapterOfBiometricCompany = new EntityInsertionAdapter<BiometricCompany>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `biometric_company` (`domain`,`name`,`id`,`projectId`,`environment`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BiometricCompany value) {
        // All five columns are bound without a null check, so each getter must return a value; the
        // Android statement rejects a null string.
        stmt.bindString(1, value.getDomain());
        stmt.bindString(2, value.getName());
        stmt.bindLong(3, value.getId());
        stmt.bindString(4, value.getProjectId());
        stmt.bindString(5, value.getEnvironment());
      }
    };
    // Deletion matches on domain only, and every other field of the passed entity is ignored.
    this.__deletionAdapterOfBiometricCompany = new EntityDeletionOrUpdateAdapter<BiometricCompany>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `biometric_company` WHERE `domain` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final BiometricCompany value) {
        stmt.bindString(1, value.getDomain());
      }
    };
  }

  private List<BiometricCompany> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so a result lacking any of the five
      // columns throws before any row is read.
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      // Capacity is preset from the row count; a query with no matches yields an empty list, not
      // null.
      final List<BiometricCompany> _result = new ArrayList<BiometricCompany>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new BiometricCompany(_cursor.getString(_cursorIndexOfDomain), _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfProjectId), _cursor.getString(_cursorIndexOfEnvironment)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final BiometricCompany company) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached; if the adapter throws,
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiometricCompany.insert(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BiometricCompany> fetchAll(final String environment) {
    final String _sql = "SELECT * FROM biometric_company where environment = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Filters on the exact environment string: with two rows in "prod" and one in "dev", passing
    // "prod" returns two entities.
    _statement.bindString(1, environment);
    return __queryList(_statement);
  }

  @Override
  public BiometricCompany fetchByDomain(final String domain) {
    final String _sql = "SELECT * FROM biometric_company WHERE domain = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, domain);
    final List<BiometricCompany> _result = __queryList(_statement);
    // When no domain matches, the list is empty and null is returned.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public void delete(final BiometricCompany company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped, so deleting a domain that is
      // not stored does nothing.
      __deletionAdapterOfBiometricCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
