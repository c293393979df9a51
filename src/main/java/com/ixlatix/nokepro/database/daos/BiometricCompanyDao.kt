/*
 * Room data access for biometric company rows keyed by domain, read back either per environment or
 * by one domain.
 */
package com.ixlatix.nokepro.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixlatix.nokepro.database.entities.BiometricCompany

@Dao
interface BiometricCompanyDao {

    /**
     * Because domain is the primary key, inserting a company whose domain is already stored
     * overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(company: BiometricCompany)


    /**
     * Returns only rows whose environment equals the argument exactly; an unknown environment
     * gives an empty list.
     */
    @Query("SELECT * FROM ${BiometricCompany.TABLE_NAME} where environment = :environment")
    fun fetchAll(environment: String): List<BiometricCompany>


    @Query("SELECT * FROM ${BiometricCompany.TABLE_NAME} WHERE domain = :domain limit 1")
    fun fetchByDomain(domain: String): BiometricCompany


    @Delete
    fun delete(company: BiometricCompany)

}
