/*
 * Handles a login reply from the primary server: on success it records the primary URL and hands
 * the reply to the caller; otherwise it retries the same credentials on the secondary login path.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError

class DefaultLoginCallback(val username: String, val password: String, val client: ApiClient, val completion: (error: NokeError?, jsonString: String) -> Unit):
    Function2<NokeError?, String, Unit>   {
    override fun invoke(error: NokeError?, jsonString: String) {
        // A null error, the multiple-companies code, or error code 0 all count as success.
        if (error == null || error.errorCode == NokeError.MultipleCompanies || error.errorCode == 0) {
            Log.d(ApiClient.TAG, "DEFAULT LOGIN SUCCESS")
            Log.d(ApiClient.TAG, username)
            // Records the primary base URL as the production URL in shared preferences.
            SharedPreferencesHelper(client.context).setProdUrl("https://primary-api.example/")
            completion(error, jsonString)
        } else {
            // Retry the login against the secondary server
            client.maltaLogin(username, password, MaltaLoginCallback(client, completion, error, jsonString))
        }
    }

}
