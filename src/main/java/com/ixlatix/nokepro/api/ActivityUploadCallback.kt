package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.models.NokeError

class ActivityUploadCallback(private val client: ApiClient) : (NokeError?, String?) -> Unit {
    override fun invoke(error: NokeError?, uuid: String?) {
        // On success, the uploaded activity item is removed from the local database
        error?.let {
            Log.d(ApiClient.TAG, "ACTIVITY UPLOAD ERROR: " + error)
        } ?: uuid?.let {
            DatabaseHelper(client.context).deleteActivityItem(it)
        }
    }
}
