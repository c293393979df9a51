/*
 * Holds one flattened search entry: an id string, a member id, a name, two detail lines, a type
 * label and a lastUpdated text that defaults to empty.
 */
package com.ixlatix.nokepro.database.entities

import java.util.Locale

class SearchModel(
    var uuid: String,
    var memberId: Int,
    var name: String,
    var detail: String,
    var subdetail: String,
    var type: String,
    var lastUpdated: String = ""
) {
    companion object {
        const val TABLE_NAME = "search_models"
    }
    /**
     * Same rule as the user initials: first letter of the first and last non-empty word,
     * uppercased, so "Bo" gives "BB".
     */
    val initials: String
        get() {
            val words = this.name.split(" ").filterNot { it == "" }

            val firstInitial = words.firstOrNull()?.let {
                if (it != "") {
                    it[0].toString()
                } else {
                    ""
                }
            } ?: ""
            val lastInitial = if (words.isNotEmpty()) {
                words.last()[0].toString()
            } else {
                ""
            }

            return firstInitial.uppercase(Locale.getDefault()) + lastInitial.uppercase(Locale.getDefault())
        }
}
