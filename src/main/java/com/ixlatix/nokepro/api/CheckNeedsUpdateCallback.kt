/*
 * Turns a server reply into a yes/no update flag read from the reply's data object; the error
 * argument is ignored.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

internal class CheckNeedsUpdateCallback(
    private val completion: (Boolean) -> (Unit)
) : (NokeError?, String) -> (Unit) {
    /**
     * Falls back to false when no data object is extracted; getBoolean throws if the key is
     * absent.
     */
    override fun invoke(error: NokeError?, jsonString: String) =
        completion(jsonString.getDataJSONFromServerJSONString()?.getBoolean("shouldUpdate") ?: false)
}
