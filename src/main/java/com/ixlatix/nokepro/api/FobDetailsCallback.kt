/*
 * Refreshes a stored fob from a details reply: the device with the given id is looked up, updated
 * from the reply's fob object as a Fob, and written back.
 */
package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.models.NokeError

internal class FobDetailsCallback(
    private val completion: (NokeError?) -> (Unit),
    private val apiClient: ApiClient, private val id: Int
) : (NokeError?, String) -> (Unit) {
    override fun invoke(error: NokeError?, jsonString: String) {
        jsonString.getDataJSONFromServerJSONString()?.let {
            DatabaseHelper(apiClient.context).deviceById(id) { device ->
                if (null != device) {
                    // getJSONObject throws if the data has no fob object.
                    val details = it.getJSONObject("fob")
                    // update and save
                    device.parseData(details, true, HardwareType.Fob)
                    DatabaseHelper(apiClient.context).updateDevice(device)
                }
            }
        }
        // Reached even when the reply had no data object.
        completion(error)
    }
}
