package com.ixlatix.nokepro.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Locale

@Entity(tableName = BiometricCompany.TABLE_NAME)
class BiometricCompany(
        @PrimaryKey val domain: String,
        val name: String,
        val id: Int,
        val projectId: String,
        val environment: String
) {

    /**
     * The name is compared with domain ignoring case, for example "Acme" and "acme" give "Acme",
     * while "Acme" and "acme2" give "Acme (acme2)". The comparison uses the default locale.
     */
    val nameString: String
        get() = if (name.lowercase(Locale.getDefault()) != domain.lowercase(Locale.getDefault())) "$name ($domain)" else name

    companion object {
        const val TABLE_NAME = "biometric_company"
    }
}
