/*
 * Sends the app's JSON requests to the lock-management server through Fuel, returns the results
 * through callbacks, and copies server data for locks, fobs, users and groups into the local
 * database through DatabaseHelper. Most requests build a JSONObject body and pass it to post. Post
 * joins a relative path to baseUrl(), adds a bearer token from shared preferences and a
 * deviceDetails header, writes event-log rows, and gives the caller getError's verdict together
 * with the raw body. Paged fetches such as getLocks, getFobs, getUsers and getGroups recurse one
 * page per request and carry the collected ids forward; at the end they hand those ids to a
 * delete-stale call. Login, firmware and download requests go to fixed hosts through postWithURL,
 * postNoError and postDownload. Fuel delivers responses asynchronously, so the order between
 * requests depends only on chaining through completions.
 */
package com.ixlatix.nokepro.api

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.daos.serverString
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.extensions.getCommandsArray
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.extensions.getOptionalJsonArray
import com.ixlatix.nokepro.extensions.getOptionalString
import com.ixlatix.nokepro.extensions.map
import com.ixlatix.nokepro.extensions.putList
import com.ixlatix.nokepro.extensions.toServerDateString
import com.ixlatix.nokepro.helpers.Environment
import com.ixlatix.nokepro.helpers.LoginMethod
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.nokemobilelibrary.NokeMobileLibrary
import java.io.File
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject


/**
 * Relative endpoint paths. Post appends the path directly to baseUrl(), and the Dev, Beta and
 * Custom base URLs end in a slash, so these paths start without one.
 */
const val LOGIN = "company/app/login/"
const val USER_PROFILE = "user/profile/"
const val UPDATE_CHECK = "company/app/login/update/check/"
const val COMPANY_REFRESH = "company/refresh/"
const val USER_GET_ALL = "user/get/all/"
const val USER_GET_LIST = "user/get/list/"
const val USER_CREATE = "user/create/"
const val USER_UPDATE = "user/edit/"
const val USER_DELETE = "user/delete/"
const val USER_PASSWORD_FORGET = "user/password/forget/"
const val USER_PASSWORD_UPDATE = "user/password/update/"
const val USER_LOCKS = "user/locks/"
const val USER_FOBS = "user/fobs/"
const val LOCK_PROFILE = "lock/profile/"
const val LOCK_FIRMWARE_UPDATE = "lock/firmwareupdate/"
const val LOCK_SETTINGS = "lock/settings/"
const val LOCK_SYNC = "lock/sync/"
const val LOCK_UNLOCK = "lock/unlock/"
const val LOCK_STATE_UPDATE = "lock/state/update/"
const val LOCK_LOCATION_UPDATE = "lock/location/update/"
const val ACTIVITY_UPLOAD = "activity/upload/"
const val LOCK_SETUP = "lock/setup/"
const val LOCK_GET_ALL = "lock/get/all/"
const val LOCK_GET_LIST = "lock/get/list"
const val LOCK_REMOVE_SHACKLE = "lock/unshackle/"
const val LOCK_EDIT = "lock/edit/"
const val LOCK_DELETE = "lock/delete/"
const val LOCK_FIND = "lock/find/"
const val LOCK_DETAILS = "lock/details/"
const val LOCK_UPLOAD = "lock/upload/"
const val RECENT_LOCKS = "lock/since/"
const val FOB_SETUP = "fob/setup/"
const val FOB_GET_ALL = "fob/get/all/"
const val FOB_EDIT = "fob/edit/"
const val FOB_FIND = "fob/find/"
const val FOB_DETAIL = "fob/details/"
const val FOB_SYNC = "fob/sync/"
const val FOB_FIRMWARE_UPDATE = "fob/firmwareupdate/"
const val GROUP_CREATE = "group/create/"
const val GROUP_GET_ALL = "group/get/all/"
const val GROUP_EDIT = "group/edit/"
const val GROUP_DELETE = "group/delete/"
const val GROUP_LOCK_ADD = "group/lock/add/"
const val GROUP_LOCK_REMOVE = "group/lock/remove/"
const val GROUP_USER_ADD = "group/user/add/"
const val GROUP_USER_REMOVE = "group/user/remove/"
const val ACTIVITY = "activity/"
const val ACTIVITY_DETAILS = "activity/details/"
const val QUICK_CLICK_DELETE = "quickclick/delete/"
const val QUICK_CLICK_ASSIGN = "quickclick/assign/"
const val GROUP_PROFILE = "group/profile/"


/**
 * All request are made through the ApiClient. In order to return data to the user the request is asynchronous and return a callback with the data
 */
class ApiClient(//region Properties
        var context: Context) {

    //region URL Setup
    //Resolves the server URL for the environment saved in shared preferences
    fun baseUrl(): String {
        // The environment is read from preferences on every call, so a newly saved environment
        // applies to the next request without recreating the client. Prod returns whatever prodUrl
        // is stored. Custom puts customEnvironmentString in front of a fixed host suffix: a stored
        // value qa becomes the first host label, followed by -dot-.
        return when (SharedPreferencesHelper(context).environment) {
            Environment.Dev -> {
                "https://api-dev.service.example/"
            }
            Environment.Beta -> {
                "https://api-beta.service.example/"
            }
            Environment.Prod -> {
                SharedPreferencesHelper(context).prodUrl
            }
            Environment.Custom -> {
                "https://" + SharedPreferencesHelper(context).customEnvironmentString + "-dot-api-dev.service.example/"
            }
        }
    }

    /**
     * Posts a JSON body without authorization and gives the raw response text to handler only on
     * success. On failure it only logs, and handler is not called, so the caller gets no callback.
     * A null jsonObject is sent as an empty object {}.
     */
    private fun postNoError(url: String, jsonObject: JSONObject? = null, handler: (String) -> Unit) {
        try {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json; charset=utf-8"
            headers["Accept"] = "application/json; charset=utf-8"
            var json = JSONObject()
            if (jsonObject != null) {
                json = jsonObject
            }

            // timeoutRead takes milliseconds, so this read timeout is 30 seconds, as in
            // postDownload and postWithURL.
            Fuel.post(url)
                    .timeoutRead(30 * 1000)
                    .header(headers)
                    .body(json.toString())
                    .responseString { _, _, result ->
                        Log.d(TAG, "POST responded")
                        when (result) {
                            is Result.Failure -> {
                                Log.e(TAG, "ERROR: " + result.error)
                                Log.e(TAG, result.error.toString())
                            }
                            is Result.Success -> {
                                val json = result.value
                                Log.d(TAG, "Got JSON: $json")
                                handler(json)
                            }
                        }
                    }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Has the same request shape as postNoError, but the successful body is delivered as raw
     * bytes, which lockFirmwareUpdate writes straight to a file. A failure is only logged, and
     * handler is not invoked.
     */
    private fun postDownload(url: String, jsonObject: JSONObject? = null, handler: (ByteArray) -> Unit) {
        try {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json; charset=utf-8"
            headers["Accept"] = "application/json; charset=utf-8"
            var json = JSONObject()
            if (jsonObject != null) {
                json = jsonObject
            }

            Fuel.post(url)
                    .timeoutRead(30 * 1000)
                    .header(headers)
                    .body(json.toString())
                    .response { _, _, result ->
                        Log.d(TAG, "POST responded")
                        when (result) {
                            is Result.Failure -> {
                                Log.e(TAG, "ERROR: " + result.error)
                                Log.e(TAG, result.error.toString())
                                // Reading the response message has its own try so that a failure
                                // without a readable response only loses this log line.
                                try {
                                    Log.e(TAG, "ERROR Message: " + result.error.response.responseMessage)
                                } catch (e: Exception) {
                                }
                            }
                            is Result.Success -> {
                                Log.e(TAG, "file size is ${result.value.size}")
                                handler(result.value)
                            }
                        }
                    }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * A variant of post for absolute URLs, used by the login calls against fixed hosts. Unlike
     * post, it sends no deviceDetails header, keeps a 30 second timeout, and does not store the
     * successful response body in the event log.
     */
    private fun postWithURL(url: String, jsonObject: JSONObject? = null, authorized: Boolean = true, completion: (error: NokeError?, json: String) -> Unit) {
        try {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json; charset=utf-8"
            headers["Accept"] = "application/json; charset=utf-8"
            // The Authorization header is added only when authorized is true. The login variants
            // pass false, so their requests carry no bearer token.
            if (authorized) {
                headers["Authorization"] = "Bearer " + authToken()
            }
            var json = JSONObject()
            if (jsonObject != null) {
                json = jsonObject
            }

            Fuel.post(url)
                    .timeoutRead(30 * 1000)
                    .header(headers)
                    .body(json.toString())
                    .responseString { _, _, result ->
                        Log.d(TAG, "POST responded")
                        // Event logging reads securityObjectJSONString and log from the request
                        // body. A body without those keys throws JSONException here, which is
                        // caught and logged so the response still reaches the caller, but no
                        // event-log row is written for it. A null body writes a "Value is null"
                        // row instead.
                        if (jsonObject != null) {
                            val securityManagerJson: JSONObject
                            try {
                                securityManagerJson = JSONObject(jsonObject.get("securityObjectJSONString").toString())
                                val logData = jsonObject.get("log").toString()
                                DatabaseHelper(context).saveEventLog("POST", url, "Data Allocated | " + securityManagerJson.getString("fileName"), logData)
                            } catch (err: JSONException) {
                                Log.e(TAG, "field get error: $err")
                            }

                        } else {
                            DatabaseHelper(context).saveEventLog("POST", url, "Value is null")
                        }

                        when (result) {
                            is Result.Failure -> {
                                Log.e(TAG, "ERROR: " + result.error)
                                Log.e(TAG, result.error.toString())

                                // If reading responseMessage throws, the response's toString is
                                // used as the error text. Either text is stored in the event log
                                // and parsed by NokeError.Deserializer, and the caller gets an
                                // empty string as the body.
                                var errorText: String
                                try {
                                    errorText = result.error.response.responseMessage
                                } catch (e: Exception) {
                                    errorText = result.error.response.toString()
                                }

                                DatabaseHelper(context).saveEventLog("POST", url, "Failure | " + result.error, errorText)
                                completion(NokeError.Deserializer().deserialize(errorText), "")
                            }
                            is Result.Success -> {
                                val json = result.value
                                Log.d(TAG, "Got JSON: $json")
                                // A successful HTTP exchange can still carry a server-side error,
                                // so the error passed on is whatever getError derives from the
                                // body, sent together with the body itself.
                                completion(getError(json, 1), json)
                            }
                        }
                    }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * The main request path for server calls. It joins path to baseUrl(), adds JSON content
     * headers, an optional bearer token and a deviceDetails header, then reports (error, body) to
     * completion. After an HTTP failure the body argument is an empty string.
     */
    private fun post(path: String, jsonObject: JSONObject? = null, authorized: Boolean = true, completion: (error: NokeError?, json: String) -> Unit) {
        try {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json; charset=utf-8"
            headers["Accept"] = "application/json; charset=utf-8"
            if (authorized) {
                headers["Authorization"] = "Bearer " + authToken()
            }
            var json = JSONObject()
            val url = baseUrl() + path
            if (jsonObject != null) {
                json = jsonObject
            }
            Log.d(TAG, "URL: $url")
            Log.d(TAG, "JSON: $jsonObject")

            // deviceDetails is a hand-built JSON text with the OS release, the device model and
            // the app name from resources. The appVersion and build values are fixed in the
            // string.
            val appName = context.getString(R.string.app_name)
            headers["deviceDetails"] = "{\"platform\": \"Android\", \"platformVersion\": \"" + Build.VERSION.RELEASE + "\", \"device\": \"" + Build.MODEL + "\", \"appVersion\": \"3.2.0\", \"build\": 121, \"appName\": \"" + appName + "\"}"
            // Only logs a marker when the full URL equals user/locks/ on the same fixed host that
            // defaultLogin uses. It does not change the request.
            if(url == "https://api.service.example/user/locks/") {
                Log.d(TAG, "START USER LOCKS DEBUG")
            }
            // The read timeout here is 300 seconds, ten times that of the other helpers. The call
            // returns at once and the lambda runs when the response arrives, so the enclosing
            // catch only covers building the request, not exceptions thrown inside the lambda.
            Fuel.post(url)
                    .timeoutRead(300 * 1000)
                    .header(headers)
                    .body(json.toString())
                    .responseString { _, _, result ->
                        Log.d(TAG, "POST responded")
                        // Makes the same event-log attempt as postWithURL, except that the
                        // fileName value is stored as the log data. Requests without
                        // securityObjectJSONString skip this row.
                        if (jsonObject != null) {
                            val securityManagerJson: JSONObject
                            try {
                                securityManagerJson = JSONObject(jsonObject.get("securityObjectJSONString").toString())
                                val logData = securityManagerJson.getString("fileName")
                                DatabaseHelper(context).saveEventLog("POST", path, "Data Allocated | " + securityManagerJson.getString("fileName"), logData)
                            }catch (err: JSONException) {
                                Log.e(TAG, "field get error: $err")
                            }
                        } else {
                            DatabaseHelper(context).saveEventLog("POST", path, "Value is null")
                        }
                        when (result) {
                            is Result.Failure -> {
                                Log.e(TAG, "ERROR: " + result.error)
                                Log.e(TAG, result.error.toString())

                                var errorText: String
                                try {
                                    errorText = result.error.response.responseMessage
                                } catch (e: Exception) {
                                    errorText = result.error.response.toString()
                                }

                                // The failure row records both the path and the full URL, so the
                                // log shows which environment's host was called.
                                DatabaseHelper(context).saveEventLog("POST", path, "Failure | $url | " + result.error, errorText)
                                completion(NokeError.Deserializer().deserialize(errorText), "")
                            }
                            is Result.Success -> {
                                val json = result.value

                                Log.d(TAG, "Got JSON: $json")
                                // completion runs before the response body is written to the event
                                // log. A callback that throws therefore stops that "Data
                                // Allocated" row from being written.
                                completion(getError(json, 1), json)
                                DatabaseHelper(context).saveEventLog("POST", path, "Data Allocated", json)
                            }
                        }
                    }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * The token is read from preferences on each request, so a token saved after login is used by
     * the next call without rebuilding ApiClient.
     */
    private fun authToken(): String {
        return SharedPreferencesHelper(context).token.toString()
    }

    /**
     * Derives the error for a response body in a fixed order. Code -1 becomes a network error. An
     * empty or null body means no error. responseType "companies" becomes MultipleCompanies.
     * errorCode 0 means success. Anything else is parsed by NokeError.Deserializer. Every call in
     * this class passes code 1.
     */
    internal fun getError(jsonString: String?, code: Int): NokeError? {
        Log.d(TAG, "json string: $jsonString")
        Log.d(TAG, code.toString())

        if (code == -1) {
            return NokeError(NokeError.NetworkError, "")
        }

        //check for empty json
        if (jsonString == "" || jsonString == null) {
            return null
        }

        // A body that is not a JSON object makes this constructor throw JSONException, and
        // getError does not catch it. For example, {"responseType":"companies","errorCode":0}
        // yields MultipleCompanies, because that check runs before the errorCode check.
        val jsonResponse = JSONObject(jsonString)

        //check for companies redirect message
        try {
            if (jsonResponse.get("responseType") == "companies") {
                return NokeError(NokeError.MultipleCompanies, "")
            }
        } catch (e: JSONException) {
            //do nothing, responseType field doesn't exist
        }

        //check errorCode field
        try {
            // JSONObject.get returns a boxed number here, so this matches only a numeric errorCode
            // of 0. A string "0" is not equal and falls through to the deserializer.
            if (jsonResponse.get("errorCode") == 0) {
                return null
            }
        } catch (e: JSONException) {
            //do nothing, errorCode field doesn't exist
        }

        //response has other error codes we haven't handled yet
        return NokeError.Deserializer().deserialize(jsonString)
    }

    //endregion

    //region Login

    fun devLogin(username: String, password: String, completion: ((error: NokeError?, json: String) -> Unit)) {
        // Builds the login body shared by all three login variants: userName and password,
        // countryCode only when the stored login method is Phone, and companyDomain only when the
        // stored domain text is non-empty. This variant goes through post, so the host follows
        // baseUrl() for the current environment, and no bearer token is sent.
        try {
            val json = JSONObject()
            json.accumulate("userName", username)
            json.accumulate("password", password)

            if (SharedPreferencesHelper(context).loginMethod === LoginMethod.Phone) {
                json.accumulate("countryCode", SharedPreferencesHelper(context).countryDialCode)
            }

            val companyDomain = SharedPreferencesHelper(context).companyDomain.toString()
            if (companyDomain.isNotEmpty()) {
                json.accumulate("companyDomain", companyDomain)
            }

            Log.d(TAG, "Logging in : $username")

            post("company/app/login/", json, false, { error, jsonDev ->
                if (error != null) {
                    Log.e(TAG, "error: errorCode - ${error.errorCode}, errorString - ${error.errorString}")
                    // The error is copied into a new NokeError built only from errorCode and
                    // errorString before being handed on.
                    completion(NokeError(error.errorCode, error.errorString), jsonDev)
                } else {
                    completion(null, jsonDev)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the same body as devLogin, but through postWithURL to a fixed alternate login host,
     * whatever environment is stored.
     */
    fun maltaLogin(username: String, password: String, completion: ((error: NokeError?, json: String) -> Unit)) {
        try {
            val json = JSONObject()
            json.accumulate("userName", username)
            json.accumulate("password", password)

            if (SharedPreferencesHelper(context).loginMethod === LoginMethod.Phone) {
                json.accumulate("countryCode", SharedPreferencesHelper(context).countryDialCode)
            }

            val companyDomain = SharedPreferencesHelper(context).companyDomain.toString()
            if (companyDomain.isNotEmpty()) {
                json.accumulate("companyDomain", companyDomain)
            }

            Log.d(TAG, "Logging in : $username")

            postWithURL("https://login-alt.service.example/" + "company/app/login/", json, false, { error, jsonMalta ->
                if (error != null) {
                    Log.e(TAG, "error: errorCode - ${error.errorCode}, errorString - ${error.errorString}")
                    completion(NokeError(error.errorCode, error.errorString), jsonMalta)
                } else {
                    completion(null, jsonMalta)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the same body again through postWithURL to the fixed host. This is the variant login
     * chooses in Prod.
     */
    fun defaultLogin(username: String, password: String, completion: ((error: NokeError?, json: String) -> Unit)) {
        try {
            val json = JSONObject()
            json.accumulate("userName", username)
            json.accumulate("password", password)

            if (SharedPreferencesHelper(context).loginMethod === LoginMethod.Phone) {
                json.accumulate("countryCode", SharedPreferencesHelper(context).countryDialCode)
            }

            val companyDomain = SharedPreferencesHelper(context).companyDomain.toString()
            if (companyDomain.isNotEmpty()) {
                json.accumulate("companyDomain", companyDomain)
            }

            Log.d(TAG, "Logging in : $username")

            postWithURL("https://api.service.example/" + "company/app/login/", json, false, { error, jsonDefault ->
                if (error != null) {
                    Log.e(TAG, "error: errorCode - ${error.errorCode}, errorString - ${error.errorString}")
                    completion(NokeError(error.errorCode, error.errorString), jsonDefault)
                } else {
                    completion(null, jsonDefault)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The login method that picks the login request for the current environment
     *
     * @param username Username that is passed to the user
     * @param password Password that is passed to the user
     * @param completion Returns the NokeError and the server response
     */
    fun login(username: String, password: String, completion: (error: NokeError?, jsonString: String) -> Unit) {
        Log.d("LOGIN", "current environment: " + SharedPreferencesHelper(context).environment)
        // Every environment other than Prod (Dev, Beta and Custom) logs in through devLogin
        // against baseUrl(). Prod uses defaultLogin and passes the result to DefaultLoginCallback,
        // which also receives the credentials and this client.
        if (SharedPreferencesHelper(context).environment != Environment.Prod) {
            // Both branches pass the error and body on unchanged.
            devLogin(username, password, { error, jsonString ->
                if (error != null) {
                    completion(error, jsonString)
                } else {
                    completion(null, jsonString)
                }
            })
        } else {
            defaultLogin(username, password, DefaultLoginCallback(username, password, this, completion))
        }
    }
    //endregion

    fun checkNeedsUpdate(completion: (result: Boolean) -> Unit) {
        // Any request error yields false. Otherwise the hasUpdated flag decides, and a body
        // without that boolean counts as true.
        post("company/app/login/update/check/", JSONObject(), true, { error, jsonString ->
            if (error != null) return@post completion(false)
            val json = JSONObject(jsonString)
            try {
                completion(json.getBoolean("hasUpdated"))
            } catch (err: JSONException) {
                completion(true)
            }
        })
    }


    /**
     * An authorized request carrying only newPassword. The response body is dropped, and only the
     * error reaches completion.
     */
    fun updatePassword(newPassword: String, completion: (NokeError?) -> Unit) {
        try {

            val json = JSONObject()
            json.put("newPassword", newPassword)

            post("user/password/update/", json, true, { error, _ ->
                completion(error)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fetches all fobs to save for offline use
     */
    private fun getAllFobs(completion: () -> Unit) {
        // Starts paging at page 1 with an empty id list. When every page has been fetched, the
        // collected ids go to deleteStaleFobs.
        getFobs(1, listOf(), { fobIds ->
            DatabaseHelper(context).deleteStaleFobs(fobIds)
            completion()
        })
    }

    /**
     * Fetches all fobs for 1 page and saves them
     *
     * @param page Page number to fetch
     * @param fobIds List of fob id's that have already been fetched
     * @param completion Returns fob id's that have already been fetched including this page's
     */
    internal fun getFobs(page: Int, fobIds: List<Int>, completion: (List<Int>) -> Unit) {
        try {
            var mutableFobIds = fobIds.toMutableList()

            val json = JSONObject()
            json.put("page", page)
            // The request error is ignored and the body is parsed anyway. A failed request gives
            // an empty body, and any exception while parsing ends paging with the ids gathered so
            // far.
            post("fob/get/all/", json, true, fun(_, jsonString) {
                // Stored fobs are loaded first, and the response is handled inside that callback,
                // so the current user's stored fobs are at hand for the branch below.
                DatabaseHelper(context).loadFobs { oldUserFobs ->
                    var userFobs = getDataJSONFromServerJSONString(jsonString)
                    try {
                        val userFobsString = userFobs!!.getString("userFobs")
                        // When the server sends userFobs as JSON null, getString returns the text
                        // "null". This check treats that as no fobs and ends paging with the
                        // current ids.
                        if (userFobsString != null && userFobsString != "null") {
                            val fobsArray = userFobs.getJSONArray("userFobs")

                            DatabaseHelper(context).saveFobs(fobsArray)
                            for (i in 0 until fobsArray.length())
                                mutableFobIds.add(fobsArray.getJSONObject(i).getInt("id"))


                            //if I just got fobs for others, filter existing fobs for user
                            if (!PermissionManager(context).hasPermission(Permission.ManageFobs)) {
                                val filteredFobs = oldUserFobs.filter { fob ->
                                    fob.assignedTo == SharedPreferencesHelper(context).userId
                                }
                                // For accounts without ManageFobs, adds the lockId values of the
                                // stored fobs assigned to the current userId to the returned list.
                                mutableFobIds.addAll(filteredFobs.mapNotNull { it.lockId })
                            }
                            // Recursion continues while page is at most pageCount and ends on the
                            // first page number above it. Each call passes its accumulated ids
                            // into the next one.
                            if (page <= userFobs.getInt("pageCount")) {
                                getFobs(page + 1, mutableFobIds, completion)
                            } else {
                                completion(mutableFobIds)
                            }
                        } else {
                            completion(mutableFobIds)
                        }
                    } catch (err: Exception) {
                        completion(mutableFobIds)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Determines whether to get all fobs or get user fobs
     */
    fun getFobs(completion: () -> Unit) {
        // Accounts with ManageFobs page through every fob through getAllFobs. Everyone else
        // fetches only their own fobs through user/fobs/.
        val permissionManager = PermissionManager(context)
        if (permissionManager.hasPermission(Permission.ManageFobs)) {
            getAllFobs() { completion() }
        } else {
            getUserFobs() { completion() }
        }
    }

    /**
     * Fetches user fobs
     */
    private fun getUserFobs(completion: () -> Unit) {
        // After saving the user's fobs, this refreshes group users and recent locks, checks the
        // connected lock against the stored devices, and then prunes stale fobs. Its completion
        // waits on recentLocks.
        post("user/fobs/", null, true, fun(_, jsonString) {
            DatabaseHelper(context).loadFobs { oldUserFobs ->
                try {
                    val userFobs = JSONObject(jsonString).getJSONObject("data")
                    val userFobsString = userFobs.getString("userFobs")
                    if (userFobsString != null && userFobsString != "null") {
                        val noke = NokeMobileLibrary.getInstance(context)
                        val connection = noke.connectedNoke()

                        val fobsArray = userFobs.getJSONArray("userFobs")
                        DatabaseHelper(context).saveFobs(fobsArray)
                        // Stale fobs are pruned first against the ids just received, and again
                        // further down with the stored fobs assigned to this user added to that
                        // list.
                        DatabaseHelper(context).deleteStaleFobs(fobsArray.map("id"))

                        //Adding old fobs to list in case completion happens before server responds with userLocks
                        val oldFilteredUserFobs = oldUserFobs.filter {
                            it.assignedTo == SharedPreferencesHelper(context).userId
                        }
                        val oldUserFobIds = oldFilteredUserFobs.mapNotNull { it.lockId }.toMutableList()

                        //Save Users for Groups
                        ApiClient(context).saveUserGroups(SharedPreferencesHelper(context).userId)

                        // completion is reached only through the recentLocks callback, and
                        // recentLocks does not call back when its request fails with anything
                        // other than NeedsRefresh or returns an empty body.
                        recentLocks {
                            DatabaseHelper(context).loadDevices { localDevices ->
                                val deviceError = !localDevices.any {
                                    connection?.mac.equals(it.mac)
                                }
                                if (deviceError) {
                                    noke.disconnect()
                                }

                                oldUserFobIds.addAll(fobsArray.map("id"))
                                DatabaseHelper(context).deleteStaleFobs(oldUserFobIds)
                                completion()
                            }
                        }
                    } else {
                        //deleting stale userFobs
                        DatabaseHelper(context).deleteStaleFobs(listOf())
                        completion()
                    }
                } catch (err: Exception) {
                    // An exception while parsing or saving in this step still calls completion, so
                    // the caller is not left waiting on a malformed body.
                    completion()
                }
            }
        })
    }


    /**
     * Fetches the fob details for the lock saved under the noke's mac
     *
     * @param noke Bluetooth connected noke device
     */
    fun fobDetails(noke: NokeDevice) {
        // Looks up the stored device for this lock's mac and requests fob details with that
        // device's lockId as the id. Nothing happens when the mac is unknown or has no lockId, and
        // the result is discarded.
        DatabaseHelper(context).deviceByMac(noke.mac) {
            if (it != null) {
                val lockId = it.lockId
                if (lockId != null) {
                    fobDetails(lockId, {})
                }
            }
        }
    }

    fun fobDetails(id: Int, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", id)
            // Fetches the fob list for the id and writes it to the connected lock through setFobs,
            // using that connection's session. completion receives setFobs' error.
            post("fob/details/", json, true, fun(_, jsonString) {
                val noke = NokeMobileLibrary.getInstance(context)
                val connection = noke.connectedNoke()

                try {
                    val userFobs = JSONObject(jsonString).getJSONObject("data")
                    val userFobsString = userFobs.getString("userFobs")

                    // When userFobs is JSON null, neither setFobs nor completion is called.
                    if (userFobsString != null && userFobsString != "null") {
                        val fobsArray = userFobs.getJSONArray("userFobs")
                        noke.setFobs(connection.session, fobsArray, 1, { error ->
                            Log.e(TAG, if (error?.errorCode == 0) "Setting Fobs was successful" else "Setting Fobs was unsuccessful")
                            completion(error)
                        })
                    }
                } catch (err: Exception) {
                    // A parsing failure is reported through getError on the raw body; the
                    // request's own error is ignored by this callback.
                    completion(getError(jsonString, 1))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    //endregion

    //region Locks
    /**
     * Getting quick click data for the fob user
     *
     * @param completion Returns the data to add to the fob
     */
    fun fobSync(noke: NokeDevice, userId: Int, completion: (NokeError?, dataArray: ArrayList<String>) -> Unit) {
        // Sends the fob's current session, mac and name with the target userId. completion gets
        // the request error and the command strings that getCommandsArray pulls from the body.
        try {
            val json = JSONObject()
            json.put("userId", userId)
            json.put("session", noke.session)
            json.put("mac", noke.mac)
            json.put("name", noke.name)

            post("fob/sync/", json, true, fun(error, jsonString) {
                completion(error, getCommandsArray(jsonString))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assign existing fob to a user and update fob name
     */
    fun assignFob(name: String, fobId: Int, userId: Int, completion: (NokeError?, String) -> Unit) {
        // Uses the same fob/edit/ endpoint as editFob. The only difference is the assignedTo
        // field, which carries the user id.
        try {
            val json = JSONObject()
            json.put("name", name)
            json.put("id", fobId)
            json.put("assignedTo", userId)
            post("fob/edit/", json, true, fun(error, jsonString) {
                completion(error, jsonString)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Edit existing fob
     */
    fun editFob(name: String, fobId: Int, completion: (NokeError?, String) -> Unit) {
        try {
            val json = JSONObject()
            json.put("name", name)
            json.put("id", fobId)
            post("fob/edit/", json, true, fun(error, jsonString) {
                completion(error, jsonString)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setup fob for the first time
     */
    fun fobSetup(noke: NokeDevice, userId: Int, completion: (NokeError?, dataArray: ArrayList<String>) -> Unit) {
        // Has the same body shape as fobSync but goes to fob/setup/. completion again receives the
        // command strings from getCommandsArray.
        try {
            val json = JSONObject()
            json.put("userId", userId)
            json.put("session", noke.session)
            json.put("mac", noke.mac)
            json.put("name", noke.name)
            post("fob/setup/", json, true, fun(error, jsonString) {
                completion(error, getCommandsArray(jsonString))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes the quick click with this id. Only the error is reported.
     */
    fun deleteQuickClick(id: Int, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", id)
            post("quickclick/delete/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun assignQuickClick(body: JSONObject, completion: (NokeError?) -> Unit) {
        post("quickclick/assign/", body, true, fun(error, _) {
            completion(error)
        })
    }

    /**
     * Does nothing when LocationController has no current location. Otherwise latitude and
     * longitude are sent as strings for this lock's mac, and the response and any error are
     * ignored.
     */
    fun updateLockLocation(noke: NokeDevice) {
        val currentLocation = LocationController.getInstance(context).getCurrentLocation()
        if (currentLocation != null) {
            try {
                val json = JSONObject()
                json.put("mac", noke.mac)
                json.put("latitude", currentLocation.first.toString())
                json.put("longitude", currentLocation.second.toString())

                post("lock/location/update/", json, true, fun(_, _) {})
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteLock(id: Int, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", id)
            post("lock/delete/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateLock(jsonObject: JSONObject, completion: (NokeError?) -> Unit) {
        post("lock/edit/", jsonObject, true, fun(error, _) {
            completion(error)
        })
    }

    /**
     * Sends the lock id with LockState.serverString() and drops the response and any error.
     */
    fun updateLockState(id: Int, state: LockState) {
        Log.d(TAG, "UPDATING LOCK STATE")
        Log.d(TAG, state.serverString())
        try {
            val json = JSONObject()
            json.put("id", id)
            json.put("lockState", state.serverString())
            post("lock/state/update/", json, true, fun(_, _) {})
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Errors are ignored. When completion is given, it receives the body's data object, or an
     * empty JSONObject when getDataJSONFromServerJSONString returns null.
     */
    fun findLock(mac: String, version: String, addingLock: Boolean = false, completion: ((json: JSONObject) -> Unit)? = null) {
        try {
            val json = JSONObject()
            json.put("macAddress", mac)
            json.put("version", version)
            post("lock/find/", json, true, fun(_, jsonString) {
                completion?.invoke(getDataJSONFromServerJSONString(jsonString) ?: JSONObject())
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    //region Locks Make Requests to Server

    /**
     * Incremental fetch of any new data on the user's locks
     *
     * @param completion Returns callback when done fetching existing devices
     */
    fun recentLocks(completion: (() -> Unit)? = null) {
        // The incremental sync is keyed by the stored userLocksHash and lastLocksUpdatedDate.
        // saveUserLocksHash writes both after each successful sync here or in getUserLocks.
        try {
            val json = JSONObject()
            json.put("userLocksHash", SharedPreferencesHelper(context).userLocksHash)
            json.put("lastUpdated", SharedPreferencesHelper(context).lastLocksUpdatedDate)
            post("lock/since/", json, true, fun(e, jsonString) {
                if (e != null) {
                    // A NeedsRefresh error falls back to the full getUserLocks fetch with the same
                    // completion. Any other error ends here without calling completion.
                    if (e.errorCode == NokeError.NeedsRefresh) {
                        Log.d("EXISTINGDEVICES", "NEEDS REFRESH")
                        getUserLocks(completion)
                    }
                } else {
                    // The hash and date are stored before the locks are parsed, so they advance
                    // even if handling the locks below fails.
                    saveUserLocksHash(jsonString)
                    // An empty body skips both saving and completion.
                    if (jsonString != "") {
                        val json = JSONObject(jsonString)
                        val data = json.getJSONObject("data")
                        val locksString = data.getString("locks")
                        // When locks is JSON null, completion runs without saving anything.
                        // Otherwise the array is saved first, and completion runs from the
                        // saveDevices callback.
                        if (locksString != null && locksString != "null") {
                            val locksArray = data.getJSONArray("locks")
                            DatabaseHelper(context).saveDevices(locksArray, true, completion = {
                                completion?.invoke()
                            })
                        } else {
                            completion?.invoke()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetch all user locks to save even if no bluetooth changes have been made (or userLocksHash is the same)
     *
     * @param completion Returns callback when done fetching locks
     */
    fun getUserLocks(completion: (() -> Unit)? = null) {
        // The request start time is stored in preferences before posting; here it is only logged.
        SharedPreferencesHelper(context).userLockDebugStart = Date().time
        Log.d("USERLOCKS", SharedPreferencesHelper(context).userLockDebugStart.toString())
        post("user/locks/", null, true, fun(e, jsonString) {
            try {
                // A request error is only logged; completion is not called.
                if (e != null) {
                    Log.d(TAG, e.toString())
                } else {
                    saveUserLocksHash(jsonString)
                    val data = JSONObject(jsonString).getJSONObject("data")
                    // getOptionalJsonArray decides whether a locks array is present. If it is, the
                    // whole array is saved, and its ids are later used as the ids this user has
                    // access to.
                    val jsonArray = data.getOptionalJsonArray("locks")
                    if (jsonArray != null) {
                        val locksArray = data.getJSONArray("locks")
                        val lockIds = locksArray.map("id")
                        DatabaseHelper(context).saveDevices(locksArray, true, true, {
                            // Accounts with ManageLocks then page through every lock through
                            // getAllLocks, passing these ids as deviceIdsWithAccess. Other
                            // accounts prune stored devices against these ids directly.
                            if (PermissionManager(context).hasPermission(Permission.ManageLocks)) {
                                getAllLocks(lockIds, { completion?.invoke() })
                            } else {
                                DatabaseHelper(context).deleteStaleDevices(lockIds)
                                completion?.invoke()
                            }
                        })
                    } else {
                        //deleting stale userLocks
                        DatabaseHelper(context).loadDevices()
                        if (PermissionManager(context).hasPermission(Permission.ManageLocks)) {
                            getAllLocks(listOf(), { completion?.invoke() })
                        } else {
                            DatabaseHelper(context).deleteStaleDevices(listOf())
                            completion?.invoke()
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    //endregion

    //region Single Docking Station
    internal fun sendBroadcast(context: Context, action: String) {
        // The broadcast is sent only when the given context is an AppCompatActivity; for any other
        // context the safe cast gives null and nothing is sent. This parameter shadows the class's
        // context property.
        val broadcastIntent = Intent()
        broadcastIntent.action = action
        (context as? AppCompatActivity)?.sendBroadcast(broadcastIntent)
    }
    //endregion

    //region New Split Up Server Communication

    //region NokeDevice Methods

    /**
     * Gets the data array for unlocking the Noke
     */
    fun lockUnlock(noke: NokeDevice, completion: (NokeError?, dataArray: ArrayList<String>) -> Unit) {
        // Sends the lock's current session and mac. completion receives the error and the command
        // strings from getCommandsArray.
        try {
            val json = JSONObject()
            json.accumulate("session", noke.session)
            json.accumulate("mac", noke.mac)

            post("lock/unlock/", json, true, fun(error, jsonString) {
                completion(error, getCommandsArray(jsonString))
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads lock data to the server
     *
     * @param body Json that will be uploaded
     */
    fun uploadData(body: JSONObject, completion: (NokeError?) -> Unit) {
        // Posts the caller's body unchanged and drops the response body.
        post("lock/upload/", body, true, fun(error, _) {
            completion(error)
        })
    }

    /**
     * Has the same body and result shape as lockUnlock, sent to lock/unshackle/.
     */
    fun lockUnshackle(noke: NokeDevice, completion: (NokeError?, dataArray: ArrayList<String>) -> Unit) {
        try {
            val json = JSONObject()
            json.accumulate("session", noke.session)
            json.accumulate("mac", noke.mac)
            post("lock/unshackle/", json, true, fun(error, jsonString) {
                completion(error, getCommandsArray(jsonString))
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Has the same body as lockUnlock plus the lock name, sent to lock/setup/.
     */
    fun lockSetup(noke: NokeDevice, completion: (NokeError?, ArrayList<String>) -> Unit) {
        try {
            val json = JSONObject()
            json.accumulate("session", noke.session)
            json.accumulate("mac", noke.mac)
            json.accumulate("name", noke.name)
            post("lock/setup/", json, true, fun(error, jsonString) {
                completion(error, getCommandsArray(jsonString))
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Gets the remote details for any lock.
     *
     * @param mac MacAddress that you are using to get the profile of the lock.
     * @param completion Gives back an error and the data json of the response.
     */
    fun lockProfile(mac: String, completion: (NokeError?, JSONObject) -> Unit) {
        try {
            val json = JSONObject()
            json.accumulate("macAddress", mac)

            post("lock/profile/", json, true, fun(error, jsonString) {
                // On any error, including one getError derived from a successful body, the caller
                // gets an empty JSONObject. Otherwise it gets the body's data object.
                completion(error, if (error != null) JSONObject() else JSONObject(jsonString).getJSONObject("data"))
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Works like the mac variant, but identifies the lock by its id.
     */
    fun lockProfile(lockId: Int, completion: (NokeError?, JSONObject) -> Unit) {
        try {
            val json = JSONObject()
            json.accumulate("id", lockId)

            post("lock/profile/", json, true, fun(error, jsonString) {
                completion(error, if (error != null) JSONObject() else JSONObject(jsonString).getJSONObject("data"))
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    //endregion

    fun getAllLocks(deviceIdsWithAccess: List<Int>, completion: () -> Unit) {
        // Pages through all locks starting at page 1, then prunes stored devices whose ids were
        // not among those saved.
        getLocks(1, deviceIdsWithAccess, listOf(), { allDeviceIds ->
            DatabaseHelper(context).deleteStaleDevices(allDeviceIds)
            completion()
        })
    }

    fun getLocks(page: Int, deviceIdsWithAccess: List<Int>, existingLockIds: List<Int>, completion: (List<Int>) -> Unit) {
        try {
            val json = JSONObject()
            json.accumulate("page", page)

            post("lock/get/all/", json, true, fun(_, jsonString) {
                // The request error is ignored. A body without data ends paging with the ids
                // gathered so far.
                val data = JSONObject(jsonString)
                if (data.has("data")) {
                    val serverDevices = data.getJSONObject("data")
                    val locks = serverDevices.getJSONArray("locks")
                    // saveDevices receives deviceIdsWithAccess and reports the ids it saved. These
                    // are appended to the running list before the next page is requested.
                    DatabaseHelper(context).saveDevices(locks, deviceIdsWithAccess, { savedLockIds ->
                        val lockIds = existingLockIds + savedLockIds
                        // Paging continues while page is below pageCount. With pageCount 3, pages
                        // 1, 2 and 3 are fetched, and completion gets the ids from all three.
                        if (page < serverDevices.getInt("pageCount")) {
                            getLocks(page + 1, deviceIdsWithAccess, lockIds, completion)
                        } else {
                            completion(lockIds)
                        }
                    })
                } else {
                    completion(existingLockIds)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    //region Super User Data
    /**
     * Requests a password reset for the user
     *
     * @param username - Username of the account to reset.
     * @param completion - Gives back an error and a json.
     */
    fun resetPassword(username: String, completion: (NokeError?, String) -> Unit) {
        // Sends userName, plus companyDomain when one is stored and non-empty, plus countryCode
        // when the login method is Phone. The request is authorized with whatever token is
        // currently stored.
        try {
            val json = JSONObject()
            json.put("userName", username)

            val companyDomain = SharedPreferencesHelper(context).companyDomain
            if (companyDomain != null && companyDomain != "") {
                json.put("companyDomain", companyDomain)
            }

            if (SharedPreferencesHelper(context).loginMethod === LoginMethod.Phone) {
                json.put("countryCode", SharedPreferencesHelper(context).countryDialCode)
            }

            post("user/password/forget/", json, true, fun(error, jsonString) {
                completion(error, jsonString)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region User Data

    fun deleteUser(id: Int, completion: (NokeError?) -> Unit) {
        // Deletes the user with this id. Only the error is reported.
        try {
            val json = JSONObject()
            json.put("id", id)
            post("user/delete/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateUser(body: JSONObject, completion: (NokeError?) -> Unit) {
        post("user/edit/", body, true, fun(error, _) {
            completion(error)
        })
    }

    /**
     * Accounts with ManageUsers page through all users and then prune stored users that were not
     * returned. Others make no request and prune with only their own user id. No completion is
     * offered, so callers cannot tell when it finishes.
     */
    fun getAllUsers() {
        if (PermissionManager(context).hasPermission(Permission.ManageUsers)) {
            getUsers(1, listOf(), { userIds ->
                DatabaseHelper(context).deleteStaleUsers(userIds)
            })
        } else {
            val currentUserId = SharedPreferencesHelper(context).userId
            DatabaseHelper(context).deleteStaleUsers(listOf(currentUserId))
        }
    }

    fun getUsers(page: Int, userIds: List<Int>, completion: (List<Int>) -> Unit) {
        try {
            val json = JSONObject()
            val curUserIds = userIds.toMutableList()
            json.accumulate("page", page)

            // The request error is not checked. The body is parsed directly, and each page's ids
            // are appended before its users are saved.
            post("user/get/all/", json, true, fun(_, jsonString) {
                val users = JSONObject(jsonString).getJSONObject("data")
                val usersArray = users.getJSONArray("users")
                for (i in 0 until usersArray.length())
                    curUserIds.add(usersArray.getJSONObject(i).getInt("id"))

                DatabaseHelper(context).saveUsers(NokeUser.Deserializer().deserializeArray(usersArray))

                if (page < users.getInt("pageCount")) {
                    // The next page is requested through a new ApiClient on the same context. With
                    // pageCount 3, pages 1 to 3 are fetched.
                    ApiClient(context).getUsers(page + 1, curUserIds, completion)
                } else {
                    completion(curUserIds)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun userProfile(userId: Int, completion: (NokeError?, JSONObject) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", userId)
            post("user/profile/", json, true, fun(error, jsonString) {
                completion(error, JSONObject(jsonString).getJSONObject("data"))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds local group data from the user's profile. It collects every member of every group
     * plus the current user, saves those users, prunes users and groups no longer present, and
     * saves the groups.
     */
    fun saveUserGroups(userId: Int) {
        try {
            val json = JSONObject()
            json.put("id", userId)
            post("user/profile/", json, true, fun(_, jsonString) {
                val data = getDataJSONFromServerJSONString(jsonString)
                if (data != null) {
                    val groups = data.getJSONArray("groups")
                    // The current user id starts the id list, so it is always among the ids passed
                    // to deleteStaleUsers.
                    val userIds = mutableListOf(SharedPreferencesHelper(context).userId)
                    for (i in 0 until groups.length()) {
                        val group = groups.getJSONObject(i)
                        if (group.has("users")) {
                            val users = group.getJSONArray("users")
                            val usersArray = NokeUser.Deserializer().deserializeArray(users) ?: arrayOf()
                            // A user with a null id becomes 0 and is dropped from the id list, but
                            // it is still passed to saveUsers.
                            userIds.addAll(usersArray.map { it.userid ?: 0 }.filter { it != 0 }.toMutableList())

                            DatabaseHelper(context).saveUsers(usersArray)
                        }
                    }
                    DatabaseHelper(context).deleteStaleUsers(userIds)
                    // Group pruning uses the ids of every returned group, including setup groups
                    // that the next line leaves out of saving.
                    DatabaseHelper(context).deleteStaleGroups(groups.map("id"))

                    // Groups whose lowercased name contains setupgroup are not saved. For example,
                    // SetupGroup-7 lowercases to setupgroup-7 and is skipped.
                    val groupsArray = (NokeGroup.Deserializer().deserializeArray(groups) ?: arrayOf()).filter { !it.name.lowercase(Locale.getDefault()).contains("setupgroup") }.toTypedArray()
                    DatabaseHelper(context).saveGroups(groupsArray)
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Exception: $e")
        }
    }

    /**
     * On an error, or when there is no data, completion gets a null id. Otherwise the created user
     * is saved locally first, then completion gets optInt("id"), which is 0 when data has no id.
     */
    fun userCreate(jsonObject: JSONObject, completion: (NokeError?, Int?) -> Unit) {
        post("user/create/", jsonObject, true, fun(error, jsonString) {
            val data = getDataJSONFromServerJSONString(jsonString)
            if (error != null || data == null) {
                completion(error, null)
            } else {
                Log.d("GROUPSTUFF", "USER CREATE JSON: $data")
                DatabaseHelper(context).saveUser(data, { completion(error, data.optInt("id")) })
            }
        })
    }
    //endregion

    //region Group Data

    fun groupLockAdd(groupId: Int, lockIds: List<Int>, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", groupId)
            // putList stores the id list in the body. An exception while building the body is only
            // logged, and completion is not called.
            json.putList("lockIds", lockIds)
            post("group/lock/add/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            Log.e(TAG, "exception: $e")
        }
    }

    fun groupLockRemove(groupId: Int, lockIds: List<Int>, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", groupId)
            json.putList("lockIds", lockIds)
            post("group/lock/remove/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            Log.e(TAG, "exception: $e")
        }
    }

    fun groupUserAdd(groupId: Int, userIds: List<Int>, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", groupId)
            json.putList("userIds", userIds)
            post("group/user/add/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            Log.e(TAG, "exception: $e")
        }
    }

    fun groupUserRemove(groupId: Int, userIds: List<Int>, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", groupId)
            json.putList("userIds", userIds)
            post("group/user/remove/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            Log.e(TAG, "exception: $e")
        }
    }

    /**
     * Deletes the group with this id. Only the error is reported.
     */
    fun deleteGroup(groupId: Int, completion: (NokeError?) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", groupId)

            post("group/delete/", json, true, fun(error, _) {
                completion(error)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun editGroup(groupJson: JSONObject, completion: (NokeError?) -> Unit) {
        post("group/edit/", groupJson, true, fun(error, _) {
            completion(error)
        })
    }

    fun groupProfile(id: Int, completion: (NokeError?, String) -> Unit) {
        try {
            val json = JSONObject()
            json.put("id", id)

            post("group/profile/", json, true, fun(error, jsonString) {
                completion(error, jsonString)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The error from post is ignored, and the error is recomputed from the body with getError.
     */
    fun createGroup(groupJson: JSONObject, completion: (NokeError?) -> Unit) {
        post("group/create/", groupJson, true, fun(_, jsonString) {
            completion(getError(jsonString, 1))
        })
    }

    //region Group Data Get and Save To Sqlite
    /**
     * Method that makes a request to the server for all the groups and saves them to sqlite.
     */
    fun getAllGroups() {
        // Accounts with ManageGroups page through all groups and prune those not returned. Others
        // make no request and prune with an empty id list.
        if (PermissionManager(context).hasPermission(Permission.ManageGroups)) {
            getGroups(1, listOf(), { groupIds ->
                DatabaseHelper(context).deleteStaleGroups(groupIds)
            })
        } else {
            DatabaseHelper(context).deleteStaleGroups(listOf())
        }
    }

    fun getGroups(page: Int, groupIds: List<Int>, completion: (List<Int>) -> Unit) {
        try {
            val json = JSONObject()
            val curGroupIds = groupIds.toMutableList()
            json.accumulate("page", page)
            // When the request fails or the body has no data, neither the next page nor completion
            // follows.
            post("group/get/all/", json, true, fun(e, jsonString) {
                Log.d("SUP", "GOT RESPONSE FROM GROUPS GET ALL")
                if (e == null) {
                    val data = getDataJSONFromServerJSONString(jsonString)
                    if (data != null) {
                        val groupsArray = data.getJSONArray("groups")
                        // Setup groups are left out of this save and out of the collected ids, and
                        // groups with a null id are dropped from the id list.
                        var groups = (NokeGroup.Deserializer().deserializeArray(groupsArray) ?: arrayOf()).filter { !it.name.lowercase(Locale.getDefault()).contains("setupgroup") }.toTypedArray()
                        DatabaseHelper(context).saveGroups(groups)
                        curGroupIds.addAll(groups.map { it.groupId ?: 0 }.filter { it != 0 }.toMutableList())
                        DatabaseHelper(context).saveGroups(NokeGroup.Deserializer().deserializeArray(groupsArray))
                        // Paging continues while page is at most pageCount, so the last request is
                        // for the first page number above pageCount.
                        if (page <= data.getInt("pageCount")) {
                            getGroups(page + 1, curGroupIds, completion)
                        } else {
                            completion(curGroupIds)
                        }
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    //endregion
    //endregion

    //region Get Activity, Upload Activity, and Get Activity Detail

    /**
     * Gets the logs that have been created by the current user or by all the users within the company.
     *
     * @param page - It is the Integer value of the page number.
     * @param completion - Called with the result of the request.
     */
    fun getLogs(page: Int = 1, completion: (Boolean) -> Unit) {
        try {
            val userId = SharedPreferencesHelper(context).userId

            val json = JSONObject()
            // Accounts without ManageUsers send their own userId so only their activity is
            // requested. Managers omit it to get logs for the whole company.
            if (!PermissionManager(context).hasPermission(Permission.ManageUsers)) {
                json.accumulate("userId", userId)
            }
            json.accumulate("page", page)

            // GetLogsHandler receives the response. If building the body fails, completion(true)
            // is called at once instead.
            post("activity/", json, true, GetLogsHandler(completion, this))
        } catch (e: JSONException) {
            e.printStackTrace()
            completion(true)
        }
    }

    /**
     * Gets the activity detail for a given activity Id.
     *
     * @param activityId - It is the Integer value of the activity Id.
     * @param completion - It is the callback value that holds the error and the JSONObject.
     */
    fun getActivityDetail(activityId: Int, completion: (error: NokeError?, json: JSONObject) -> Unit) {
        try {
            val json = JSONObject()
            // Sends the event id with the stored companyId. completion gets the whole parsed body,
            // not just its data object.
            json.put("eventId", activityId)
            json.put("companyId", SharedPreferencesHelper(context).companyId)
            post("activity/details/", json, true, fun(e, jsonString) {
                completion(e, JSONObject(jsonString))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads device activity to the sever.
     *
     * @param activityJSON - It is the JSONObject which holds the Activity.
     * @param completion - It is the callback value that holds the error and the uuid of the activity.
     */
    fun activityUpload(activityJSON: JSONObject, completion: (error: NokeError?, activityId: String) -> Unit) {
        // An activity without a uuid is skipped: no request is made and no completion is called.
        val uuid = activityJSON.getOptionalString("uuid") ?: return

        val json = JSONObject()
        // Each upload wraps a single activity in a one-element details list.
        json.putList("details", listOf(activityJSON))
        post("activity/upload/", json, true, fun(error, _) {
            // completion gets the uuid read before posting, together with the request error.
            completion(error, uuid)
        })
    }

    fun uploadAppGeneratedActivity()  {
        // Loads the stored activity items, converts each to JSON and starts one upload per item.
        // The uploads are not chained, and each result goes to its own ActivityUploadCallback.
        DatabaseHelper(context).fetchActivityItems { activityItems ->
            val jsonList = mutableListOf<JSONObject>()
            activityItems.forEach {
                jsonList.add(it.toJSONObject())
            }
            jsonList.forEach {
                activityUpload(it, ActivityUploadCallback(this))
            }
        }
    }

    /**
     * Sets the last UserLocks hash value
     *
     * @param jsonString The jsonString of the last updated UserLocks hash
     */
    private fun saveUserLocksHash(jsonString: String?) {
        try {
            // The hash is read before either preference is written, so a body without
            // data.userLocksHash leaves both values unchanged. The stored date is the device's
            // current time, not a value from the server.
            val userLocksHash = JSONObject(jsonString).getJSONObject("data").getString("userLocksHash")
            SharedPreferencesHelper(context).lastLocksUpdatedDate = Date().toServerDateString()
            SharedPreferencesHelper(context).userLocksHash = userLocksHash
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //endregion

    //region Firmware Update
    fun lockFirmwareUpdate(noke: NokeDevice, completion: (commandsArray: ArrayList<String>, file: File) -> Unit) {
        // Username, password and domain come from preferences and are put in the firmware request
        // body. A missing username or domain is sent as an empty string.
        val username = SharedPreferencesHelper(context).username ?: ""
        val password = SharedPreferencesHelper(context).password
        val domain = SharedPreferencesHelper(context).companyDomain ?: ""

        try {
            //converting args into a json object to be sent
            val json = JSONObject()
            json.put("session", noke.session)
            json.put("mac", noke.mac)
            json.put("domain", domain)
            json.put("username", username)
            json.put("password", password)

            // Because this uses postNoError, a failed request gives no callback, and completion is
            // not called.
            postNoError("https://firmware.service.example/device/", json, fun(jsonString) {
                if (jsonString != "") {
                    val firmwareJson = JSONObject(jsonString)
                    val commands = firmwareJson.getCommandsArray()
                    val images = firmwareJson.getJSONArray("liveImages")

                    // Only the first entry of liveImages is used. An empty list ends here without
                    // calling completion.
                    if (images.length() > 0) {
                        val imageJson = images.getJSONObject(0)
                        val file = imageJson.getString("file")
                        val assetFile = File(context.filesDir, file)
                        // The file name comes from the server response. It is resolved under
                        // filesDir, and a name whose canonical path leaves that directory, such as
                        // ../other.zip, is logged and dropped without completion.
                        if (!isInsideDirectory(context.filesDir, assetFile)) {
                            Log.e(TAG, "Firmware file name does not resolve inside the files directory: $file")
                            return
                        }

                        // An image already present in filesDir is reused without another request.
                        if (assetFile.exists()) {
                            completion(commands, assetFile)
                        } else {
                            // The same body, still holding the session and credentials, is reused
                            // for the download with file, fileType and folder added.
                            json.put("file", file)
                            json.put("fileType", "zip")
                            json.put("folder", "live")
                            // The empty file is created before the download and filled by
                            // writeBytes once the bytes arrive.
                            assetFile.createNewFile()
                            requestFile(json, { bytes ->
                                assetFile.writeBytes(bytes)
                                completion(commands, assetFile)
                            })
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes a call to the download endpoint and passes the downloaded firmware to the completion function.
     *
     * @param body request body naming the firmware file to download
     * @param completion receives the downloaded file content
     */
    private fun requestFile(body: JSONObject, completion: (file: ByteArray) -> Unit) {
        // Posts to the fixed firmware download endpoint through postDownload, which calls back
        // only on success.
        postDownload("https://firmware.service.example/download/", body, { completion(it) })
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so a sibling sharing a prefix fails: base /data/files with target /data/files2/a
     * gives false, and a target equal to the base also gives false.
     */
    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }
    //endregion

    //region Companion Object
    companion object {
        val TAG: String = ApiClient::class.java.simpleName //This is used for logging
    }
    //endregion
}
