/*
 * Handles one page of the fob listing by collecting the page's fob ids, caching the fobs in the
 * local database, and then either requesting the next page or handing all collected ids to the
 * completion. The ids reference is shared across pages, so every page appends to one list.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.extensions.map
import com.ixlatix.nokepro.models.NokeError
import kotlin.jvm.internal.Ref

/**
 * @suppress
 */
internal class GetFobsHandler(
    private val ids: Ref.ObjectRef<List<Int>>,
    private val client: ApiClient,
    private val page: Int,
    private val completion: (List<Int>) -> Unit
) : (NokeError?, String) -> Unit {

    /**
     * @suppress
     */
    override fun invoke(error: NokeError?, response: String) {
        // A response that yields no data JSON, including any error, ends the paging chain with the
        // ids fetched so far.
        val json = getDataJSONFromServerJSONString(response)
        json?.run {
            val jsonFobs = this.getJSONArray("fobs")
            (ids.element as MutableList).apply {
                this.addAll(jsonFobs.map("id"))
            }

            val databaseHelper = DatabaseHelper(client.context)
            databaseHelper.saveFobs(jsonFobs)

            // Paging continues while the current page is at most pageCount. For example, with
            // pageCount 2, pages 1 and 2 each request another page, and page 3 completes.
            if (page <= this.getInt("pageCount")) {
                client.getFobs(page + 1, ids.element, completion)
            } else {
                completion.invoke(ids.element)
            }
        } ?: completion.invoke(ids.element)
    }
}
