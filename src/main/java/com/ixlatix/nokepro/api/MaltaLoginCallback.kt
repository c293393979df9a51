/*
 * Handles the result of a second login request while holding the first request's error and body.
 * If this request succeeds, the stored production URL is switched so that later requests use the
 * second server. If it fails too, the completion gets the first request's result instead.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError

class MaltaLoginCallback(val client: ApiClient, val completion: (error: NokeError?, jsonString: String) -> Unit, val firstError: NokeError?, val jsonString: String):
    Function2<NokeError?, String, Unit>  {
    override fun invoke(error: NokeError?, maltaJsonString: String) {
        Log.d(ApiClient.TAG,"malta error: $error")
        // No error, MultipleCompanies and error code 0 all count as success. The error itself
        // still reaches the completion, so the caller can tell the multiple-companies case apart.
        if (error == null || error.errorCode == NokeError.MultipleCompanies || error.errorCode == 0) {
            Log.d(ApiClient.TAG, "MALTA LOGIN SUCCESS")
            SharedPreferencesHelper(client.context).setProdUrl("https://backup-api.example/")
            completion(error, maltaJsonString)
        } else {
            // Both servers failed: report the error of the first login attempt
            Log.d(ApiClient.TAG, "ALL LOGIN FAILURE")
            completion(firstError, jsonString)
        }
    }

}
