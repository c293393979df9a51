/*
 * Wraps a CountryCode for a picker row, passing through its dial code and name and finding its
 * flag drawable by resource name.
 */
package com.ixlatix.nokepro.view_models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ixlatix.nokepro.models.CountryCode

class CountryCodeViewModel (
        private var countryCode: CountryCode,
        private var context : Context) {

    fun getDialCode() : String {
        return countryCode.dial_code
    }

    fun getFlagImage() : Drawable? {
        return try {
            // Resolves a drawable named from the lowercased code plus "_flag", so "US" looks for
            // us_flag. A missing one gives id 0, getDrawable then throws, and the catch turns that
            // into null.
            val id = context.resources.getIdentifier(
                    countryCode.code.toLowerCase() + "_flag",
                    "drawable",
                    context.packageName)
            ContextCompat.getDrawable(context, id)
        } catch (e : Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getCountryName() : String {
        return countryCode.name
    }

}
