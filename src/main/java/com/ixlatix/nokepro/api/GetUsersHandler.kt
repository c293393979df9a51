/*
 * Handles one page of the user listing by appending user ids to a mutable list shared across pages
 * and saving the deserialized users locally. It then requests the next page or completes with
 * every id collected.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.extensions.map
import com.ixlatix.nokepro.models.NokeError

/**
 * @suppress
 */
internal class GetUsersHandler(
    private val ids: MutableList<Int>,
    private val client: ApiClient,
    private val page: Int,
    private val completion: (List<Int>) -> Unit
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        // An error ends the paging chain with the ids fetched so far.
        error?.run { completion.invoke(ids); return }

        val json = getDataJSONFromServerJSONString(response)
        // A response without data JSON also ends the chain with the ids gathered so far.
        json?.run {
            val jsonUsers = this.getJSONArray("users")
            ids.addAll(jsonUsers.map("id"))

            val databaseHelper = DatabaseHelper(client.context)
            val users = NokeUser.Deserializer().deserializeArray(jsonUsers)
            databaseHelper.saveUsers(users)

            // With pageCount 3, pages 1 to 3 each request another page, and page 4 completes.
            if (page <= this.getInt("pageCount")) {
                // The same list instance is passed on, so later pages append to it.
                client.getUsers(page + 1, ids, completion)
            } else {
                completion.invoke(ids)
            }
        } ?: completion.invoke(ids)
    }
}
