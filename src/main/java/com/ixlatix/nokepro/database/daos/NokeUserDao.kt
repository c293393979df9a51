/*
 * Room data access for users. Inserts replace existing rows with the same key. Users can be looked
 * up by id, by lists of ids, or by a username pattern, alone or combined with an id filter. The
 * search methods hand the pattern straight to SQL LIKE, so callers must add any wildcards
 * themselves.
 */
package com.ixlatix.nokepro.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixlatix.nokepro.database.entities.NokeUser

@Dao
interface NokeUserDao {

    /**
     * A user whose key is already stored replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: NokeUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<NokeUser>)

    @Query("DELETE FROM ${NokeUser.TABLE_NAME}")
    fun clearTable()

    /**
     * One-time read of every user; observeAll returns the same rows as LiveData.
     */
    @Query("SELECT * FROM ${NokeUser.TABLE_NAME}")
    fun getAll(): List<NokeUser>

    @Query("SELECT * FROM ${NokeUser.TABLE_NAME}")
    fun observeAll(): LiveData<List<NokeUser>>

    /**
     * The pattern is used as given: "%ann%" matches any username containing ann, while "ann" with
     * no wildcards matches only that exact name (SQLite LIKE ignores ASCII case).
     */
    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE username LIKE :searchText")
    fun userSearch(searchText: String): MutableList<NokeUser>

    /**
     * Same pattern match, but users whose id is in ids are left out.
     */
    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE username LIKE :searchText AND id NOT IN (:ids)")
    fun userSearchNotInArray(searchText: String, ids: List<Int>): MutableList<NokeUser>

    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE id IN (:ids)")
    fun fetchUsersInArray(ids: List<Int>): MutableList<NokeUser>

    /**
     * Keeps only users whose id is in ids and whose username matches the pattern.
     */
    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE id IN (:ids) AND username LIKE :searchText")
    fun searchUsersInArray(ids: List<Int>, searchText: String): MutableList<NokeUser>

    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE id NOT IN (:ids)")
    fun fetchUsersNotInArray(ids: List<Int>): MutableList<NokeUser>

    @Query("DELETE FROM ${NokeUser.TABLE_NAME} WHERE id = :id")
    fun deleteUserById(id: Int)

    /**
     * Ids of every stored user, in no stated order.
     */
    @Query("SELECT id FROM ${NokeUser.TABLE_NAME}")
    fun allUserIds(): MutableList<Int>

    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE id = :userId LIMIT 1")
    fun userById(userId: Int): NokeUser

    /**
     * Runs the same query as userById.
     */
    @Query("SELECT * FROM ${NokeUser.TABLE_NAME} WHERE id = :id LIMIT 1")
    fun fetchUser(id: Int): NokeUser

    /**
     * Matches by primary key; an unknown user changes no row.
     */
    @Update
    fun update(user: NokeUser)

    @Delete
    fun delete(user: NokeUser)
}
