/*
 * Keeps the app's settings in one private SharedPreferences file: login state, company and user
 * ids, environment and project ids, passwords encrypted through CredentialHelper, and lock flags.
 * Each getter reads one key with a fallback default, and each setter writes one key with apply(),
 * so writes are asynchronous and separate calls are not atomic. saveSettings stores a parsed login
 * response, and clearSettings undoes it. Two flags are keyed by the current company id and the
 * project ids by the current environment, so setCompanyId and setEnvironment decide which keys
 * later calls touch.
 */
package com.ixlatix.nokepro.helpers

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.ixlatix.nokepro.extensions.getOptionalString
import org.json.JSONObject

/**
 * Token key, declared at file level; only saveSettings fills it and clearSettings blanks it.
 */
const val PREF_TOKEN = "token"

/**
 * Holds no cached values, only the context, so every instance reads and writes the same file.
 */
class SharedPreferencesHelper(internal var context: Context) {

    companion object {
        val TAG = SharedPreferencesHelper::class.java.simpleName

        /**
         * Renaming the file name or any key below leaves values saved under the old name unread.
         */
        const val PREFS_NAME = "nokeSharedPreferences"
        const val PREF_LOGIN_STATUS = "userLoginStatus"
        const val PREF_USERNAME = "username"
        const val PREF_PASSWORD = "password"
        const val PREF_COMPANY_NAME = "companyName"
        const val PREF_COMPANY_DOMAIN = "companyDomain"
        const val PREF_COMPANY_ID = "companyId"
        const val PREF_USER_ID = "kUserId"
        const val PREF_LAST_LOCKS_UPDATE_DATE = "kLastLocksUpdatedDate"
        const val PREF_USER_LOCKS_HASH = "kUserLocksHash"
        const val PREF_PROD_PROJECT_ID = "kProdProjectId"
        const val PREF_DEV_PROJECT_ID = "KDevProjectId"
        const val PREF_CUSTOM_ENVIRONMENT = "kCustomEnvironment"
        const val PREF_COUNTRY_DIAL_CODE = "kCountryDialCode"
        const val PREF_COUNTRY_ABBREVIATION = "kCountryAbbreviation"
        const val PREF_HAS_SEEN_TUTORIAL = "kHasSeenTutorial"
        const val PREF_LOGIN_METHOD = "kLoginMethod"
        const val PREF_SHOW_INACTIVE_LOCKS = "kShowInactiveLocks"
        const val PREF_PROD_URL = "kProdUrl"
        const val PREF_DATABASE_VERSION = "kDatabaseVersion"
        const val ENVIRONMENT_KEY = "kEnvironment"
        const val NEEDS_REFRESH = "kNeedsRefresh"
        const val USER_LOCK_DEBUG_START = "kUserDebugStartTime"
        /**
         * This key and LOCKED_CONFIRMATION are suffixes: the stored key starts with the company
         * id, so company 42 gives "42kEnableLockNotifications".
         */
        const val PREF_LOCK_NOTIFICATIONS_ENABLED = "kEnableLockNotifications"
        /**
         * These two strings serve both as preference keys and as the field names that saveSettings
         * reads from the response.
         */
        const val REQUIRE_LOCK_NOTIFICATIONS = "requireLockNotifications"
        const val LOCKED_CONFIRMATION = "kLockedConfirmation"
        const val REQUIRE_LOCK_LOCKED_CONFIRMATION = "requireLockLockedConfirmation"
        const val ENABLE_TOUCH_UNLOCK = "kTouchUnlockEnabled"
        const val ENABLE_ONE_STEP = "kOneStepUnlockEnabled"
    }

    // Property forms of the accessors below, as the callers use them.
    @get:JvmName("userIdProperty") @set:JvmName("userIdProperty") var userId: Int get() = getUserId(); set(value) = setUserId(value)
    @get:JvmName("loginMethodProperty") @set:JvmName("loginMethodProperty") var loginMethod: LoginMethod get() = getLoginMethod(); set(value) = setLoginMethod(value)
    @get:JvmName("environmentProperty") @set:JvmName("environmentProperty") var environment: Environment get() = getEnvironment(); set(value) = setEnvironment(value)
    @get:JvmName("countryDialCodeProperty") @set:JvmName("countryDialCodeProperty") var countryDialCode: String get() = getCountryDialCode(); set(value) = setCountryDialCode(value)
    @get:JvmName("companyDomainProperty") @set:JvmName("companyDomainProperty") var companyDomain: String? get() = getCompanyDomain(); set(value) = setCompanyDomain(value)
    @get:JvmName("usernameProperty") @set:JvmName("usernameProperty") var username: String? get() = getUsername(); set(value) = setUsername(value)
    @get:JvmName("showInactiveLocksProperty") @set:JvmName("showInactiveLocksProperty") var showInactiveLocks: Boolean get() = getShowInactiveLocks(); set(value) = setShowInactiveLocks(value)
    @get:JvmName("needsRefreshProperty") @set:JvmName("needsRefreshProperty") var needsRefresh: Boolean get() = getNeedsRefresh(); set(value) = setNeedsRefresh(value)
    @get:JvmName("lockedConfirmationProperty") @set:JvmName("lockedConfirmationProperty") var lockedConfirmation: Boolean get() = getLockedConfirmation(); set(value) = setLockedConfirmation(value)
    /**
     * Read-only; each access reads both stored pieces and decrypts again.
     */
    @get:JvmName("passwordProperty") val password: String get() = getPassword()
    @get:JvmName("lockNotificationsEnabledProperty") @set:JvmName("lockNotificationsEnabledProperty") var lockNotificationsEnabled: Boolean get() = getLockNotificationsEnabled(); set(value) = setLockNotificationsEnabled(value)
    @get:JvmName("hasSeenTutorialProperty") @set:JvmName("hasSeenTutorialProperty") var hasSeenTutorial: Boolean get() = getHasSeenTutorial(); set(value) = setHasSeenTutorial(value)
    @get:JvmName("companyIdProperty") @set:JvmName("companyIdProperty") var companyId: Int get() = getCompanyId(); set(value) = setCompanyId(value)
    @get:JvmName("userLocksHashProperty") @set:JvmName("userLocksHashProperty") var userLocksHash: String get() = getUserLocksHash(); set(value) = setUserLocksHash(value)
    @get:JvmName("userLockDebugStartProperty") @set:JvmName("userLockDebugStartProperty") var userLockDebugStart: Long get() = getUserLockDebugStart(); set(value) = setUserLockDebugStart(value)
    @get:JvmName("requireLockLockedConfirmationProperty") @set:JvmName("requireLockLockedConfirmationProperty") var requireLockLockedConfirmation: Boolean get() = getRequireLockLockedConfirmation(); set(value) = setRequireLockLockedConfirmation(value)
    @get:JvmName("lastLocksUpdatedDateProperty") @set:JvmName("lastLocksUpdatedDateProperty") var lastLocksUpdatedDate: String get() = getLastLocksUpdatedDate(); set(value) = setLastLocksUpdatedDate(value)
    @get:JvmName("databaseVersionProperty") @set:JvmName("databaseVersionProperty") var databaseVersion: Int get() = getDatabaseVersion(); set(value) = setDatabaseVersion(value)
    @get:JvmName("companyNameProperty") @set:JvmName("companyNameProperty") var companyName: String? get() = getCompanyName(); set(value) = setCompanyName(value)
    /**
     * Read-only here; the token is written only inside saveSettings.
     */
    @get:JvmName("tokenProperty") val token: String? get() = getToken()
    @get:JvmName("requireLockNotificationsProperty") @set:JvmName("requireLockNotificationsProperty") var requireLockNotifications: Boolean get() = getRequireLockNotifications(); set(value) = setRequireLockNotifications(value)
    /**
     * Which key this reads or writes depends on the environment stored at the moment of access.
     */
    @get:JvmName("projectIdProperty") @set:JvmName("projectIdProperty") var projectId: String get() = getProjectId(); set(value) = setProjectId(value)
    @get:JvmName("prodUrlProperty") @set:JvmName("prodUrlProperty") var prodUrl: String get() = getProdUrl(); set(value) = setProdUrl(value)
    @get:JvmName("customEnvironmentStringProperty") @set:JvmName("customEnvironmentStringProperty") var customEnvironmentString: String get() = getCustomEnvironmentString(); set(value) = setCustomEnvironmentString(value)
    @get:JvmName("countryAbbreviationProperty") @set:JvmName("countryAbbreviationProperty") var countryAbbreviation: String get() = getCountryAbbreviation(); set(value) = setCountryAbbreviation(value)

    /**
     * Fetched again on every call; Android keeps one instance per file name in the process, so
     * repeated lookups are cheap.
     */
    fun sharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Expects an object with a "token" string and a "data" field. getString returns a nested
     * object as its JSON text, so data may be an object or a string holding JSON. Any missing
     * required field throws inside the try, so the method never throws to its caller.
     */
    fun saveSettings(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)

            val dataJson = JSONObject(jsonObject.getString("data"))

            // Only a value equal to "true" turns these on; absence or any other value gives false.
            val requireLockNotifications = dataJson.getOptionalString(REQUIRE_LOCK_NOTIFICATIONS) == "true"
            val requireLockLockedConfirmation = dataJson.getOptionalString(REQUIRE_LOCK_LOCKED_CONFIRMATION) == "true"
            // These two compare against "enabled" and read keys that differ from the ones they are
            // stored under.
            val touchUnlockEnabled = dataJson.getOptionalString("enableTouch") == "enabled"
            val oneStepEnabled = dataJson.getOptionalString("enable1step") == "enabled"

            // These four setters run before the final edit. If a later required field is missing,
            // the flags and company id stay written while login status and the rest do not. The
            // company id is stored first, so the company-scoped keys they force on are this company's.
            setCompanyId(dataJson.getInt("companyId"))
            // Passing true here also turns on the company-scoped flag for the id just stored;
            // false leaves that flag as the user set it.
            setRequireLockNotifications(requireLockNotifications)
            setRequireLockLockedConfirmation(requireLockLockedConfirmation)
            setTouchUnlockEnabled(touchUnlockEnabled)
            setOneStepEnabled(oneStepEnabled)

            Log.d(TAG, "Saving settings");

            // All six keys go through one editor and are committed together, so login status turns
            // true only once every field above has parsed. The company id is written again with
            // the same value.
            sharedPreferences()
                .edit()
                .putBoolean(PREF_LOGIN_STATUS, true)
                .putString(PREF_COMPANY_NAME, dataJson.getString("companyName"))
                .putString(PREF_TOKEN, jsonObject.getString("token"))
                .putString(PREF_COMPANY_DOMAIN, dataJson.getString("domain"))
                .putInt(PREF_COMPANY_ID, dataJson.getInt("companyId"))
                .putInt(PREF_USER_ID, dataJson.getInt("id"))
                .apply()
        }catch (ex: Exception) {
            // Failure is only printed, so the caller gets no signal, and isLoggedIn does not
            // reveal it either, since a previous true is left in place.
            ex.printStackTrace()
        }
    }

    /**
     * Logs out without a full wipe: username, company name, company id, environment and the lock
     * flags are kept. putString with null removes a key, so the getters for removed keys return
     * their defaults; getLastLocksUpdatedDate, for example, gives its fixed timestamp.
     */
    fun clearSettings() {
        setCompanyDomain(null)

        sharedPreferences()
            .edit()
            .putBoolean(PREF_LOGIN_STATUS, false)
            .putString(PREF_TOKEN, "")
            .putString(PREF_PROD_PROJECT_ID, "your-prod-project-id")
            .putString(PREF_DEV_PROJECT_ID, "your-dev-project-id")
            .putString(PREF_PASSWORD, "")
            .putInt(PREF_USER_ID, 0)
            .putString(PREF_COMPANY_DOMAIN, null)
            .putString(PREF_LAST_LOCKS_UPDATE_DATE, null)
            .putString(PREF_USER_LOCKS_HASH, null)
            .putString(PREF_USER_LOCKS_HASH, null)
            .putString(PREF_DEV_PROJECT_ID, null)
            .putString(PREF_PROD_PROJECT_ID, null)
            .apply()
    }

    /**
     * Writes the defaults for both environments explicitly, whatever environment is current.
     */
    fun resetProjectId() {
        sharedPreferences()
            .edit()
            .putString(PREF_PROD_PROJECT_ID, "your-prod-project-id")
            .putString(PREF_DEV_PROJECT_ID, "your-dev-project-id")
            .apply()
    }

    fun isLoggedIn(): Boolean = sharedPreferences().getBoolean(PREF_LOGIN_STATUS, false)

    fun setLoggedIn(isLoggedIn: Boolean) = sharedPreferences().edit().putBoolean(PREF_LOGIN_STATUS, isLoggedIn).apply()

    /**
     * The ciphertext and the Base64 IV go to "password" and "password_iv" in two separate apply
     * calls, and getPassword needs both.
     */
    fun savePassword(password: String) {
        val encryptedPasswordWithIV = CredentialHelper().encryptPassword(password)
        val ivString = Base64.encodeToString(encryptedPasswordWithIV.iv, Base64.DEFAULT)
        Log.w(TAG, "ENCRYPTED PASSWORD: " + encryptedPasswordWithIV.data)
        sharedPreferences().edit().putString(PREF_PASSWORD, encryptedPasswordWithIV.data).apply()
        sharedPreferences().edit().putString(PREF_PASSWORD + "_iv", ivString).apply()
    }

    /**
     * Same pairing, with the domain prepended to both keys: domain "corp" uses "corppassword" and
     * "corppassword_iv".
     */
    fun savePasswordForDomain(domain: String, password: String) {
        val encryptedPasswordWithIV = CredentialHelper().encryptPasswordForDomain(domain, password)
        val ivString = Base64.encodeToString(encryptedPasswordWithIV.iv, Base64.DEFAULT)

        Log.d("BIOMETRICS", "IV STRING: $ivString")
        Log.d("BIOMETRICS", "ENCRYPTED PASSWORD: ${encryptedPasswordWithIV.data}")

        sharedPreferences().edit().putString(domain + PREF_PASSWORD, encryptedPasswordWithIV.data).apply()
        sharedPreferences().edit().putString(domain + PREF_PASSWORD + "_iv", ivString).apply()
    }

    /**
     * Null puts remove both keys, so a later fetch for this domain reads empty strings.
     */
    fun removePasswordForDomain(domain: String) {
        sharedPreferences().edit().putString(domain + PREF_PASSWORD, null).apply()
        sharedPreferences().edit().putString(domain + PREF_PASSWORD + "_iv", null).apply()
    }

    /**
     * The domain picks both stored keys and is also passed to CredentialHelper, so it must match
     * the one given to savePasswordForDomain.
     */
    fun fetchPasswordForDomain(domain: String): String {
        val encryptedPassword = sharedPreferences().getString(domain + PREF_PASSWORD, "")
        val ivString = sharedPreferences().getString(domain + PREF_PASSWORD + "_iv", "")
        Log.d("BIOMETRICS", "IV STRING: $ivString")
        Log.d("BIOMETRICS", "ENCRYPTED PASSWORD: $encryptedPassword")
        // Both sides use Base64.DEFAULT, so the line-wrapped text written at save time decodes
        // back to the same bytes.
        val iv = Base64.decode(ivString, Base64.DEFAULT)
        return CredentialHelper().decryptPasswordForDomain(domain, encryptedPassword, iv)
    }

    /**
     * Mirrors savePassword: reads the ciphertext and its IV from the fixed keys and lets
     * CredentialHelper decrypt them.
     */
    fun getPassword(): String {
        val encryptedPassword = sharedPreferences().getString(PREF_PASSWORD, "")
        Log.w(TAG, "ENCRYPTED PASSWORD: " + encryptedPassword)
        val iv = Base64.decode(sharedPreferences().getString(PREF_PASSWORD + "_iv", ""), Base64.DEFAULT)
        return CredentialHelper().decryptPassword(encryptedPassword, iv)
    }

    /**
     * A missing key returns "" rather than null; setUsername(null) removes the key, so the next
     * read also gives "".
     */
    fun getUsername(): String? {
        return sharedPreferences().getString(PREF_USERNAME, "")
    }

    fun setUsername(username: String?) {
        sharedPreferences().edit().putString(PREF_USERNAME, username).apply()
    }

    fun getCompanyName(): String? {
        return sharedPreferences().getString(PREF_COMPANY_NAME, "")
    }

    fun setCompanyName(companyName: String?) {
        sharedPreferences().edit().putString(PREF_COMPANY_NAME, companyName).apply()
    }

    /**
     * Returns "" after clearSettings, which removes this key.
     */
    fun getCompanyDomain(): String? {
        return sharedPreferences().getString(PREF_COMPANY_DOMAIN, "")
    }

    fun setCompanyDomain(companyDomain: String?) {
        sharedPreferences().edit().putString(PREF_COMPANY_DOMAIN, companyDomain).apply()
    }

    fun getToken(): String? {
        return sharedPreferences().getString(PREF_TOKEN, "")
    }

    fun getUserLocksHash(): String {
        // The elvis only narrows the type; with a "" default, a missing key already gives "".
        return sharedPreferences().getString(PREF_USER_LOCKS_HASH, "") ?: ""
    }

    fun setUserLocksHash(value: String) {
        sharedPreferences().edit().putString(PREF_USER_LOCKS_HASH, value).apply()
    }

    fun getLastLocksUpdatedDate(): String {
        // Until a date is saved, or after clearSettings removes it, this fixed timestamp is
        // returned.
        return sharedPreferences().getString(PREF_LAST_LOCKS_UPDATE_DATE, "2000-01-10T00:00:00Z") ?: "2000-01-10T00:00:00Z"
    }

    fun setLastLocksUpdatedDate(value: String) {
        sharedPreferences().edit().putString(PREF_LAST_LOCKS_UPDATE_DATE, value).apply()
    }

    fun getEnvironment(): Environment {
        val environmentName = sharedPreferences().getString(ENVIRONMENT_KEY, Environment.Prod.name)
        // valueOf throws IllegalArgumentException if the stored name matches no Environment
        // constant; a missing key gives Prod.
        return Environment.valueOf(environmentName ?: Environment.Prod.name)
    }

    fun setEnvironment(value: Environment) {
        sharedPreferences().edit().putString(ENVIRONMENT_KEY, value.name).apply()
    }

    fun getCustomEnvironmentString(): String {
        val string = sharedPreferences().getString(PREF_CUSTOM_ENVIRONMENT, "")
        return string ?: ""
    }

    fun setCustomEnvironmentString(value: String) {
        sharedPreferences().edit().putString(PREF_CUSTOM_ENVIRONMENT, value).apply()
    }

    fun getUserId(): Int {
        return sharedPreferences().getInt(PREF_USER_ID, 0)
    }

    fun setUserId(value: Int) {
        sharedPreferences().edit().putInt(PREF_USER_ID, value).apply()
    }

    fun getCountryDialCode(): String {
        // Missing values default to dial code "1" and abbreviation "us".
        val string = sharedPreferences().getString(PREF_COUNTRY_DIAL_CODE, "1")
        return string ?: "1"
    }

    fun setCountryDialCode(value: String) {
        sharedPreferences().edit().putString(PREF_COUNTRY_DIAL_CODE, value).apply()
    }

    fun getCountryAbbreviation(): String {
        val string = sharedPreferences().getString(PREF_COUNTRY_ABBREVIATION, "us")
        return string ?: "us"
    }

    fun setCountryAbbreviation(value: String) {
        sharedPreferences().edit().putString(PREF_COUNTRY_ABBREVIATION, value).apply()
    }

    fun getHasSeenTutorial(): Boolean {
        return sharedPreferences().getBoolean(PREF_HAS_SEEN_TUTORIAL, false)
    }

    fun setHasSeenTutorial(value: Boolean) {
        sharedPreferences().edit().putBoolean(PREF_HAS_SEEN_TUTORIAL, value).apply()
    }

    fun getLoginMethod(): LoginMethod {
        val string = sharedPreferences().getString(PREF_LOGIN_METHOD, "Email")
        // Same rule as getEnvironment: a stored name that is not a LoginMethod constant makes
        // valueOf throw, and a missing key means Email.
        return LoginMethod.valueOf(string ?: "Email")
    }

    fun setLoginMethod(value: LoginMethod) {
        sharedPreferences().edit().putString(PREF_LOGIN_METHOD, value.name).apply()
    }

    fun getProjectId(): String {
        // This when is an exhaustive expression, so adding an Environment constant stops
        // compilation until it gets a branch here. Custom and Beta have no project id key and
        // yield "".
        return when (getEnvironment()) {
            Environment.Prod -> sharedPreferences().getString(PREF_PROD_PROJECT_ID, "your-prod-project-id") ?: "your-prod-project-id"
            Environment.Dev -> sharedPreferences().getString(PREF_DEV_PROJECT_ID, "your-dev-project-id") ?: "your-dev-project-id"
            Environment.Custom -> ""
            Environment.Beta -> ""
        }
    }

    fun setProjectId(value: String) {
        // For Custom and Beta the value is dropped. The setter and the getter both key off the
        // current environment, so switching environment in between reads the other key.
        when (getEnvironment()) {
            Environment.Prod -> sharedPreferences().edit().putString(PREF_PROD_PROJECT_ID, value).apply()
            Environment.Dev -> sharedPreferences().edit().putString(PREF_DEV_PROJECT_ID, value).apply()
            else -> {}
        }
    }

    fun getShowInactiveLocks(): Boolean {
        return sharedPreferences().getBoolean(PREF_SHOW_INACTIVE_LOCKS, false)
    }

    fun setShowInactiveLocks(value: Boolean) {
        sharedPreferences().edit().putBoolean(PREF_SHOW_INACTIVE_LOCKS, value).apply()
    }

    fun getProdUrl(): String {
        // A default address is returned until setProdUrl stores another.
        val prefProdUrl = sharedPreferences().getString(PREF_PROD_URL, "https://v1.api.lockservice.example/")
        return prefProdUrl ?: "https://v1.api.lockservice.example/"
    }

    fun setProdUrl(value: String) {
        sharedPreferences().edit().putString(PREF_PROD_URL, value).apply()
    }


    fun getCompanyId(): Int {
        // 0 means no company is stored, and company-scoped keys then start with "0".
        return sharedPreferences().getInt(PREF_COMPANY_ID, 0)
    }

    fun setCompanyId(value: Int) {
        sharedPreferences().edit().putInt(PREF_COMPANY_ID, value).apply()
    }

    fun getDatabaseVersion(): Int {
        return sharedPreferences().getInt(PREF_DATABASE_VERSION, 0)
    }
    fun setDatabaseVersion(value: Int) {
        sharedPreferences().edit().putInt(PREF_DATABASE_VERSION, value).apply()
    }

    fun getUserLockDebugStart(): Long {
        // Stored as a Long; 0 when never set.
        return sharedPreferences().getLong(USER_LOCK_DEBUG_START, 0)
    }

    fun setUserLockDebugStart(value: Long) {
        sharedPreferences().edit().putLong(USER_LOCK_DEBUG_START, value).apply()
    }

    fun getNeedsRefresh(): Boolean {
        return sharedPreferences().getBoolean(NEEDS_REFRESH, false)
    }

    fun setNeedsRefresh(value: Boolean) {
        sharedPreferences().edit().putBoolean(NEEDS_REFRESH, value).apply()
    }

    fun getRequireLockNotifications(): Boolean {
        return sharedPreferences().getBoolean(REQUIRE_LOCK_NOTIFICATIONS, false)
    }

    fun setRequireLockNotifications(value: Boolean) {
        // Requiring notifications forces the per-company enabled flag on before the requirement is
        // stored; lifting the requirement leaves that flag as it was.
        if (value) {
            setLockNotificationsEnabled(true)
        }
        sharedPreferences().edit().putBoolean(REQUIRE_LOCK_NOTIFICATIONS, value).apply()
    }

    fun getLockNotificationsEnabled(): Boolean {
        // The key is built from the company id at call time, so the same call returns a different
        // value after the company changes.
        return sharedPreferences().getBoolean(this.getCompanyId().toString() + PREF_LOCK_NOTIFICATIONS_ENABLED, false)
    }

    fun setLockNotificationsEnabled(value: Boolean) {
        sharedPreferences().edit().putBoolean(this.getCompanyId().toString() + PREF_LOCK_NOTIFICATIONS_ENABLED, value).apply()
    }

    fun getRequireLockLockedConfirmation(): Boolean {
        return sharedPreferences().getBoolean(REQUIRE_LOCK_LOCKED_CONFIRMATION, false)
    }

    fun setRequireLockLockedConfirmation(value: Boolean) {
        // Same pattern: requiring confirmation turns the per-company confirmation flag on first.
        if (value) {
            setLockedConfirmation(true)
        }
        sharedPreferences().edit().putBoolean(REQUIRE_LOCK_LOCKED_CONFIRMATION, value).apply()
    }

    fun getLockedConfirmation(): Boolean {
        // Company-scoped like lock notifications; with company 42 the key is
        // "42kLockedConfirmation".
        return sharedPreferences().getBoolean(this.getCompanyId().toString() + LOCKED_CONFIRMATION, false)
    }

    fun setLockedConfirmation(value: Boolean) {
        sharedPreferences().edit().putBoolean(this.getCompanyId().toString() + LOCKED_CONFIRMATION, value).apply()
    }

    fun getOneStepEnabled(): Boolean {
        // Unlike the two flags above, one-step and touch unlock use global keys, which
        // saveSettings rewrites whenever it parses a companyId.
        return sharedPreferences().getBoolean(ENABLE_ONE_STEP, false)
    }

    fun setOneStepEnabled(value: Boolean) {
        sharedPreferences().edit().putBoolean(ENABLE_ONE_STEP, value).apply()
    }

    fun getTouchUnlockEnabled(): Boolean {
        return sharedPreferences().getBoolean(ENABLE_TOUCH_UNLOCK, false)
    }

    fun setTouchUnlockEnabled(value: Boolean) {
        sharedPreferences().edit().putBoolean(ENABLE_TOUCH_UNLOCK, value).apply()
    }

}
