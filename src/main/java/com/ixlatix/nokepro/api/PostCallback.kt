/*
 * Fuel POST handler that logs the path, the request JSON and the response. It then turns the body
 * and HTTP status code into a NokeError through ApiClient.getError. The completion receives the
 * raw body whether or not the request succeeded.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.isSuccessful
import com.github.kittinunf.result.Result
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class PostCallback(val path: String, val json: JSONObject, val completion: (error: NokeError?, jsonString: String) -> Unit, val client: ApiClient):
    Function3<Request, Response, Result<String, FuelError>, Unit>  {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        // The body is read from response.data rather than from the Result, so an error response's
        // body is still decoded and passed on.
        val jsonString = String(response.data)
        val responseCode = response.statusCode
        Log.w(ApiClient.TAG, "URL: $path")
        Log.w(ApiClient.TAG, "JSON: $json")
        Log.w(ApiClient.TAG, "RESPONSE: $jsonString")
        // Destructuring gives the value on success or the FuelError on failure, with the other
        // left null; both are only logged.
        val (data, fuelError) = result
        Log.w(ApiClient.TAG, "$data $fuelError")

        completion(client.getError(jsonString, responseCode), jsonString)
        if (response.isSuccessful) {
            val (_, requestError) = result
            requestError?.response?.responseMessage
        }
    }
}
