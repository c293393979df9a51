package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

/**
 * @suppress
 */
internal class GetUserFobsHandler(
    private val completion: () -> Unit,
    private val client: ApiClient
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        val json = getDataJSONFromServerJSONString(response)
        json?.run {
            val jsonFobs = this.getJSONArray("fobs")
            val databaseHelper = DatabaseHelper(client.context)
            databaseHelper.saveFobs(jsonFobs)

            // Called after saveFobs has queued its write, so DatabaseHelper reads that the caller
            // queues next run after it.
            completion.invoke()
        } ?: completion.invoke()
    }
}
