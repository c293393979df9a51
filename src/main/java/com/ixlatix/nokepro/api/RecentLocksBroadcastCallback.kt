/*
 * When invoked, reloads devices through DatabaseHelper on the client's context and only then runs
 * the optional completion, which may be null.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.ixlatix.nokepro.database.DatabaseHelper

class RecentLocksBroadcastCallback(val client: ApiClient, val completion: (() -> Unit)?): () -> Unit {
    override fun invoke() {
        Log.d(ApiClient.TAG,"Sending Broadcast: Recent Locks")

        DatabaseHelper(client.context).loadDevices()
        completion?.invoke()
    }
}
