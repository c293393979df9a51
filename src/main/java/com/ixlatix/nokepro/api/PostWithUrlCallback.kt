/*
 * Fuel POST handler identified by a full URL instead of a path. It logs the URL, the request JSON
 * and the body, then passes the body along with the NokeError that ApiClient.getError derives from
 * that body and the HTTP status code.
 */
package com.ixlatix.nokepro.api

import android.util.Log
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class PostWithUrlCallback(val url: String, val json: JSONObject, val completion: (error: NokeError?, result: String) -> Unit, val client: ApiClient):
    Function3<Request, Response, Result<String, FuelError>, Unit>  {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        val jsonString = String(response.data)
        val responseCode = response.statusCode
        Log.w(ApiClient.TAG,"URL: $url")
        Log.w(ApiClient.TAG,"JSON: $json")
        Log.w(ApiClient.TAG,"RESPONSE: $jsonString")

        // The completion runs for every response, and getError alone decides whether the error it
        // receives is null.
        completion(client.getError(jsonString, responseCode), jsonString)
    }
}
