/*
 * Callback contract through which the company picker dialog reports which company the user chose.
 */
package com.ixlatix.nokepro.ui.login

import com.ixlatix.nokepro.database.entities.BiometricCompany
import com.ixlatix.nokepro.models.Company

interface CompanySelectedListener {
    fun companySelected(company: Company)

    fun biometricCompanySelected(company: BiometricCompany)
}
