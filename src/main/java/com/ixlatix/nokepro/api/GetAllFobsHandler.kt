package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.database.DatabaseHelper

/**
 * @suppress
 *
 * Completion for finding locally cached fobs that are no longer on the server
 */
internal class GetAllFobsHandler(
    private val completion: () -> Unit,
    private val client: ApiClient
) : (List<Int>) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(fobsOnServer: List<Int>) {
        // The caller is notified before the stale-fob cleanup runs, so the completion sees the
        // cache as it was before the deletion.
        completion.invoke()
        DatabaseHelper(client.context).deleteStaleFobs(fobsOnServer)
    }
}
