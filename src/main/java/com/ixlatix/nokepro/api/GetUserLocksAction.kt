/*
 * Loads the stored devices, then branches on the ManageLocks permission. With the permission, it
 * fetches all locks for deviceIds and relays completion. Without it, it deletes locally stored
 * devices not in deviceIds and completes at once.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper

/**
 * @suppress
 */
internal class GetUserLocksAction(
    private val client: ApiClient,
    private val deviceIds: List<Int>,
    private val completion: (() -> Unit)?
) : () -> Unit {

    /**
     * @suppress
     */
    override fun invoke() {
        val databaseHelper = DatabaseHelper(client.context)
        databaseHelper.loadDevices()

        val permissionManager = PermissionManager(client.context)
        if (permissionManager.hasPermission(Permission.ManageLocks)) {
            // The nullable completion is wrapped so that it runs only if it was given.
            client.getAllLocks(deviceIds, GetUserLocksCompletion(completion))
        }
        else {
            databaseHelper.deleteStaleDevices(deviceIds)
            completion?.invoke()
        }
    }
}
