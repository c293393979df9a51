/*
 * Logs the raw text of a successful response, deserializes its "activity" array into log entities
 * and saves them locally. The completion then reports whether an error was returned.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

/**
 * @suppress
 */
internal class GetLogsHandler(
        private val completion: (Boolean) -> Unit,
        private val client: ApiClient
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        error.also { e ->
            if (e == null) {
                Log.d(ApiClient.TAG, response)
                val data = getDataJSONFromServerJSONString(response)
                // If no data JSON can be read, nothing is saved, but the completion still reports
                // success because error was null.
                data?.run {
                    val databaseHelper = DatabaseHelper(client.context)
                    val jsonLogs = this.getJSONArray("activity")
                    val logs = NokeLog.Deserializer().deserializeArray(jsonLogs)
                    databaseHelper.saveLogs(logs)
                }
            }
            // Runs on both paths and passes true only when no error was reported.
            completion.invoke(e == null)
        }
    }
}
