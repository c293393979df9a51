package com.ixlatix.nokepro.api

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import org.json.JSONObject

/**
 * Hands the response bytes of a successful request to the completion; a failed request yields
 * nothing.
 */
class PostDownloadCallback(val path: String, val json: JSONObject, val completion: (data: ByteArray) -> Unit):
    Function3<Request, Response, Result<String, FuelError>, Unit> {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        Log.w(ApiClient.TAG,"URL: $path")
        Log.w(ApiClient.TAG,"JSON: $json")
        // This logs the array reference, not its contents.
        Log.w(ApiClient.TAG,"RESPONSE: ${response.data}")
        if (result is Result.Success) completion(response.data)
    }
}
