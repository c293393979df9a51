/*
 * Represents an error from the server, the device layer or the local library as a numeric code
 * plus an optional message, and turns that code into something the UI can use. Gson fills the two
 * backing fields through the nested Deserializer. getUserFacingString maps the code to a localized
 * string resource, and actionType maps it to a follow-up action tag. Both lookups compare against
 * the ErrorCodes constants, and any code without a branch falls to generic_error or an empty tag.
 */
package com.ixlatix.nokepro.models

import android.content.Context
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixlatix.nokepro.R

/**
 * Both parameters have defaults, so Kotlin emits a no-argument constructor that Gson uses; a
 * missing key keeps 0 or an empty message, but an explicit JSON null can still land in _message,
 * hence the nullable type.
 */
data class NokeError(
        @SerializedName("errorCode") val _errorCode: Int = 0,
        @SerializedName("message") var _message: String? = ""
) {

	/**
	 * The JVM getter names are renamed because the default names getErrorCode and getMessage would
	 * clash with the explicit functions of the same signature below; Kotlin callers still read
	 * errorCode and message.
	 */
	@get:JvmName("errorCodeProperty") val errorCode: Int get() = _errorCode
	@get:JvmName("messageProperty") val message: String get() = getMessage()
	val errorString: String get() = getMessage()

	fun getErrorCode(): Int {
		return _errorCode
	}

    /**
     * Folds a null message to an empty string, so message, errorString and callers never see null.
     */
    fun getMessage(): String {
        return this._message ?: ""
    }

    /**
     * Several codes share one resource: 27 and 45 both give no_quick_clicks, and 5 and 64 both
     * give login_failed_payment. Codes with no branch, such as 9 or 10, resolve to generic_error.
     */
    fun getUserFacingString(context: Context): String {
        return when (this.getErrorCode()) {
            NetworkError -> context.getString(R.string.request_timed_out)
            CompanyAccessRevoked -> context.getString(R.string.login_failed_payment)
            InvalidCredentials -> context.getString(R.string.invalid_credentials)
            ItemAlreadyDeleted -> context.getString(R.string.item_already_deleted)
            GroupNotFound -> context.getString(R.string.group_not_found)
            ExpiredPin -> context.getString(R.string.pin_expired)
            AccountLocked -> context.getString(R.string.account_locked)
            EmailNotFound -> context.getString(R.string.email_not_found)
            IncorrectAppKey -> context.getString(R.string.multiple_logins_detected)
            NoQuickClicksAvailable -> context.getString(R.string.no_quick_clicks)
            NoQuickClicks -> context.getString(R.string.no_quick_clicks)
            ItemNotFound -> context.getString(R.string.item_not_found)
            FobNeedsSetup -> context.getString(R.string.fob_needs_setup)
            FobAlreadySetup -> context.getString(R.string.fob_already_exists)
            FobNotFound -> context.getString(R.string.fob_not_found)
            LockAlreadySetup -> context.getString(R.string.lock_already_exists)
            LockNotSetup -> context.getString(R.string.lock_not_setup_error)
            NoUserFound -> context.getString(R.string.user_not_found)
            CompanyNotFound -> context.getString(R.string.company_not_found)
            NoScheduleFound -> context.getString(R.string.no_schedule_found)
            UsernameAlreadyExists -> context.getString(R.string.username_exists)
            ParseSession -> context.getString(R.string.lock_already_exists)
            LockNotFound -> context.getString(R.string.lock_not_found)
            ErrDeviceLock -> context.getString(R.string.multiple_logins_detected)
            NoActiveSchedule -> context.getString(R.string.no_active_schedule_error)
            NoActivityFound -> context.getString(R.string.activity_not_found)
            InvalidPhone -> context.getString(R.string.invalid_phone)
            EmailOrPhoneRequired -> context.getString(R.string.email_or_phone_required)
            PermissionDenied -> context.getString(R.string.permission_denied_error)
            DelinquentPayment -> context.getString(R.string.login_failed_payment)
            nokeDeviceErrorInvalidKey -> context.getString(R.string.invalid_key_error)
            nokeDeviceErrorInvalidData -> context.getString(R.string.invalid_data_error)
            nokeDeviceErrorInvalidResult -> context.getString(R.string.invalid_result_error)
            failedToLock -> context.getString(R.string.failed_to_lock)
            failedToUnlock -> context.getString(R.string.failed_to_unlock)
            failedToUnshackle -> context.getString(R.string.failed_to_unshackle)
            else -> context.getString(R.string.generic_error)
        }
    }

    /**
     * Returns a tag for the next step the UI should offer, or an empty string when none applies.
     * For example, 32 gives addLockTutorial, 269 gives jumpStartTutorial, 263 gives
     * contactSupport, and 8 gives an empty string.
     */
    fun actionType(): String {
        return when (this.getErrorCode()) {
            LockNotSetup -> "addLockTutorial"
            nokeDeviceErrorInvalidData -> "jumpStartTutorial"
            failedToLock -> "jumpStartTutorial"
            failedToUnlock -> "jumpStartTutorial"
            failedToUnshackle -> "jumpStartTutorial"
            nokeDeviceErrorInvalidCmd -> "contactSupport"
            nokeDeviceErrorInvalidPermission -> "contactSupport"
            nokeDeviceErrorUnknown -> "contactSupport"
            else -> ""
        }
    }

    class Deserializer : ResponseDeserializable<NokeError> {
        /**
         * Gson returns null for an empty body, so the elvis builds NokeError(-1, content), whose
         * user-facing text is request_timed_out. A malformed non-empty body is not caught here, so
         * Gson's exception propagates to the caller.
         */
        override fun deserialize(content: String): NokeError {
            // A failed request without a body (no network, server down) is a network error.
            return Gson()
                    .fromJson(content, NokeError::class.java) ?: NokeError(NetworkError, content)
        }
    }

    /**
     * Because the companion is named, the codes are reachable both as NokeError.NetworkError and
     * as NokeError.ErrorCodes.NetworkError.
     */
    companion object ErrorCodes {
        // Network error
        const val NetworkError = -1

        // SERVER ERROR CODES
        const val CompanyAccessRevoked = 5
        const val InvalidCredentials = 8
        const val ExpiredToken = 9
        const val InternalServerError = 10
        const val PermissionDenied = 11
        const val LockNotFound = 12
        const val NoActivityFound = 13
        const val UsernameAlreadyExists = 14
        const val ItemAlreadyDeleted = 18
        const val GroupNotFound = 20
        const val EmailNotFound = 25
        const val IncorrectAppKey = 26
        const val NoQuickClicks = 27
        const val ItemNotFound = 28
        const val FobNeedsSetup = 29
        const val LockNotSetup = 32
        const val NoActiveSchedule = 33
        const val ParseSession = 34
        const val LockAlreadySetup = 43
        const val FobAlreadySetup = 42
        const val FobNotFound = 44
        const val NoQuickClicksAvailable = 45
        const val NoScheduleFound = 47
        const val NoUserFound = 48
        const val CompanyNotFound = 49
        const val DelinquentPayment = 64
        const val ExpiredPin = 68
        const val AccountLocked = 78
        const val ErrDeviceLock = 82
        const val InvalidPhone = 70
        const val EmailOrPhoneRequired = 71
        const val MultipleCompanies = 103

        // ANDROID ERROR CODES
        const val nokeDeviceErrorInvalidKey = 261
        const val nokeDeviceErrorInvalidCmd = 262
        const val nokeDeviceErrorInvalidPermission = 263
        /**
         * This code and nokeDeviceBatteryDataResult have no branch in either lookup, so they yield
         * generic_error and an empty action tag; the library codes 301 and 302 behave the same
         * way.
         */
        const val nokeDeviceShutdownResult = 264
        const val nokeDeviceErrorInvalidData = 265
        const val nokeDeviceBatteryDataResult = 266
        const val nokeDeviceErrorInvalidResult = 267
        const val nokeDeviceErrorUnknown = 268
        const val failedToLock = 269
        const val failedToUnlock = 270
        const val failedToUnshackle = 271

        // ANDROID LIBRARY ERROR CODES
        const val nokeLibraryErrorInvalidOfflineKey = 301
        const val nokeLibraryErrorNoModeSet = 302

        /**
         * This code sits outside the server block but is treated the same way: it has no branch,
         * so it yields generic_error and no action.
         */
        const val NeedsRefresh = 83

        // Unknown error
        const val Unknown = 1000
        /**
         * Shares the value 1000 with Unknown, so either name matches that code, which maps to
         * generic_error.
         */
        const val UnknownError = 1000

    }
}
