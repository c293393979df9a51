/*
 * Saves the group returned by a create-group request into the local database, then reports the
 * request's error to the caller.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

internal class CreateGroupCallback(
    private val completion: (NokeError?) -> (Unit),
    private val apiClient: ApiClient
) : (NokeError?, String) -> Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        // Parsing runs whatever the error; a null data object or null parse result skips the save.
        jsonString.getDataJSONFromServerJSONString()?.let {
            NokeGroup.parse(it)?.let { group ->
                Log.d(ApiClient.TAG, "SAVING THE NEW GROUP!!!!!!!!!!!")
                DatabaseHelper(apiClient.context).saveGroup(group)
            }
        }
        // Called after saveGroup returns, and also when nothing was saved.
        completion(error)
    }
}
