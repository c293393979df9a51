/*
 * Fuel POST handler that logs the path, the request JSON and the response text, then hands only
 * the body string to the completion. Neither the status code nor the Result is checked, so a
 * failed request delivers its body like any other.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import org.json.JSONObject

class PostNoErrorCallback(val path: String, val json: JSONObject, val completion: (jsonString: String) -> Unit): (Request, Response, Result<String, FuelError>)->Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        val jsonString = String(response.data)
        Log.w(ApiClient.TAG,"URL: $path")
        Log.w(ApiClient.TAG,"JSON: $json")
        Log.w(ApiClient.TAG,"RESPONSE: $jsonString")

        completion(jsonString)
    }
}
