/*
 * Reduces an unlock response to its command strings through the dataJSONFromServerJSONString and
 * commandsArray extensions, then hands them on with the unchanged error. The list is null whenever
 * the data JSON is null.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.extensions.commandsArray
import com.ixlatix.nokepro.extensions.dataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

class LockUnlockCallback(val completion: (error: NokeError?, commandsArray: ArrayList<String>?) -> Unit): (NokeError?, String)->Unit {
    override fun invoke(error: NokeError?, jsonString: String) {
        completion(error, jsonString.dataJSONFromServerJSONString?.commandsArray)
    }
}
