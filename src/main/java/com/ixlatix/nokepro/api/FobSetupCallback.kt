/*
 * Extracts the command strings from a fob-setup reply's data object and passes them, with the
 * error, to the caller.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.getCommandsArray
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError
import java.util.ArrayList

internal class FobSetupCallback(
    private val completion: (NokeError?, ArrayList<String>?) -> Unit,
) : (NokeError?, String) -> Unit {
    /**
     * Commands are null when no data object is extracted.
     */
    override fun invoke(error: NokeError?, jsonString: String) =
        completion(error, jsonString.getDataJSONFromServerJSONString()?.getCommandsArray())
}
