/*
 * Merges the lock ids just received with those from earlier pages and broadcasts "UpdateChart". It
 * then either fetches the next page or passes the merged list to the completion.
 */
package com.ixlatix.nokepro.api

import org.json.JSONObject

/**
 * @suppress
 */
internal class GetLocksHandler(
    private val existingLockIds: List<Int>,
    private val client: ApiClient,
    private val data: JSONObject,
    private val page: Int,
    private val deviceIdsWithAccess: List<Int>,
    private val completion: (List<Int>) -> Unit
) : (List<Int>) -> Unit {
    /**
     * @suppress
     */
    override fun invoke(ids: List<Int>) {

        val newIds = ids.plus(existingLockIds)
        client.sendBroadcast(client.context, "UpdateChart")
        // pageCount comes from the data object given at construction, not from the ids passed to
        // invoke.
        if (page <= data.getInt("pageCount")) {
            client.getLocks(page + 1, deviceIdsWithAccess, newIds, completion)
        }
        else {
            completion.invoke(newIds)
        }
    }
}
