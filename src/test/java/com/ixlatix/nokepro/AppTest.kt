/*
 * Base class for the app's Robolectric tests: startWorld seeds the server with one company, a
 * manager holding every permission, a user holding one, two locks and a fob, and clears shared
 * state before each test; stopWorld winds it all down after. Tests drive real activities through
 * helpers that pump the paused main looper in step with wall time, so delayed timers and work
 * posted from background threads get run. KeyStoreStandIn lets CredentialHelper encrypt on the
 * JVM.
 */
package com.ixlatix.nokepro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.recyclerview.widget.RecyclerView
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.database.AppDatabase
import com.ixlatix.nokepro.nokemobilelibrary.NokeDeviceManagerService
import com.ixlatix.nokepro.server.StandInServer
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.login.LoginActivity
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.time.Duration
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * The world a job test runs in: the server stand-in on 127.0.0.1:443 with a seeded company, the Bluetooth
 * stand-in bound as the app binds it, a keystore stand-in for "AndroidKeyStore", and fresh app singletons.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class AppTest {
    /**
     * Set in each startWorld; a test that stops it must start a new one, since stopWorld stops it
     * again.
     */
    lateinit var server: StandInServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Ids the server returns while seeding, set anew in every startWorld, so tests read these
     * instead of fixed numbers.
     */
    var managerId = 0
    var userId = 0
    var gateId = 0
    var doorId = 0
    var fobId = 0

    @Before
    fun startWorld() {
        // Removing first lets addProvider register this instance even when a provider named
        // AndroidKeyStore is already installed; clearing keys drops those an earlier test
        // generated.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(KeyStoreStandIn())
        KeyStoreStandIn.keys.clear()
        // Port 443 is fixed, so the previous test's server must already be stopped.
        server = StandInServer.start(443)
        server.addCompany("Acme", "acme")
        managerId = server.addUser("acme", "Mia Manager", MANAGER, "5550100", PASSWORD, *ALL_PERMISSIONS)
        userId = server.addUser("acme", "Uma User", USER, "5550101", PASSWORD, "app_flag")
        gateId = server.addLock("acme", "Front Gate", GATE, "3P")
        doorId = server.addLock("acme", "Back Door", DOOR, "2I")
        fobId = server.addFob("acme", "Fob One", FOB, userId)
        server.giveLock(userId, gateId)
        // Nulls the static singleton fields by reflection so nothing from the previous test's
        // instances is reused.
        for (name in listOf("sharedInstance")) NokeDeviceController::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        LocationController::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        AppDatabase.destroyInstance()
        NokeDeviceManagerService.takeAllOutOfRange()
        // Creates the service once and routes every bindService with this intent to its binder, so
        // the app binds to this instance.
        val service = Robolectric.setupService(NokeDeviceManagerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, NokeDeviceManagerService::class.java),
            ComponentName(app, NokeDeviceManagerService::class.java), service.onBind(null))
        // Granted up front so location and Bluetooth permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java) // the host starts manifest providers
    }

    @After
    fun stopWorld() {
        settle(300) // lets requests still in flight answer before the server goes
        // This test's controller lives on with its timer; without a service it no longer touches the next test's devices.
        (NokeDeviceController::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }
            .get(null) as NokeDeviceController?)?.mNokeService = null
        NokeDeviceManagerService.takeAllOutOfRange()
        server.stop()
        // The process lifecycle is a static singleton: the next test starts it afresh, as a new process would.
        val owner = ProcessLifecycleOwner.get()
        // A fresh registry, zero counters and both sent flags true make the next test's first
        // started activity count as the first, so the owner dispatches its start events again.
        for ((name, value) in listOf("mRegistry" to LifecycleRegistry(owner), "mStartedCounter" to 0, "mResumedCounter" to 0,
                "mPauseSent" to true, "mStopSent" to true))
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
    }

    /** Runs the main looper, its clock kept in step with real time, until [cond] holds. */
    fun waitFor(what: String, seconds: Long = 15, cond: () -> Boolean) {
        // With seconds 15 the deadline is 15000 ms ahead; each pass moves the looper's clock by
        // the real time since the last pass, at least 1 ms, so a 300 ms postDelayed runs after
        // about 300 ms of wall time.
        val end = System.currentTimeMillis() + seconds * 1000
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(1, now - last)))
            last = now
            // Checked before the deadline, so a condition that holds on the last pass still
            // counts; the 20 ms sleep lets other threads progress.
            if (cond()) return
            if (now > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Runs [block] on the app's database off the main thread, as Room requires. */
    fun <T> db(block: (AppDatabase) -> T): T {
        var result: Result<T>? = null
        // join makes this synchronous; runCatching catches every throwable, so result is set
        // afterwards and getOrThrow rethrows a failure on the test thread.
        Thread { result = runCatching { block(AppDatabase.getAppDatabase(app)) } }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** Lets pending work run for [millis] of real time. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        // waitFor keeps its 15 second default here, so millis well past 15000 ends in a timeout
        // instead of settling.
        waitFor("settle") { System.currentTimeMillis() >= end }
    }

    /** Logs in as [email] and opens the main screen. */
    open fun openMain(email: String = MANAGER): MainActivity {
        logIn(email)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The rows [list] shows after one layout pass on a screen [height] pixels tall. */
    fun cells(list: RecyclerView, height: Int = 1600): List<View> {
        // Measured exactly at 1080 by height, so only rows that fit are laid out; rows past the
        // bottom are absent, and indices count from the first row shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * performClick returns false when no click listener ran, and check then fails the test.
     */
    fun tap(activity: Activity, id: Int) = check(activity.findViewById<View>(id).performClick())

    /** Logs in through the login screen, as a user does, and returns the activity it starts next. */
    fun logIn(email: String = MANAGER, password: String = PASSWORD): Intent {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = screen.get()
        type(login, R.id.emailField, email)
        type(login, R.id.passwordField, password)
        tap(login, R.id.login_btn)
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept in next; the caller gets it
        // without that activity being started.
        waitFor("login") { next = shadowOf(login).nextStartedActivity; next != null }
        // Gives work started by the login time to finish before the caller builds the next screen.
        settle(1500)
        screen.pause().stop() // the next screen covers it
        return next!!
    }

    /** A stand-in for the platform's "AndroidKeyStore": keeps AES keys in memory. */
    class KeyStoreStandIn : Provider("AndroidKeyStore", "1", "keystore stand-in for tests") {
        init {
            // The framework instantiates these class names by reflection, so both nested classes
            // need public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        /**
         * Static, so every Store and Generator shares it; synchronized because keys may be made
         * and read off the main thread.
         */
        companion object { val keys = Collections.synchronizedMap(HashMap<String, SecretKey>()) }

        class Store : KeyStoreSpi() {
            /**
             * The password is ignored; an unknown alias gives null, which is how
             * CredentialHelper.key decides to generate a key.
             */
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String?): Certificate? = null
            override fun engineGetCreationDate(alias: String?): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
            override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            /**
             * Copies the aliases first, so the enumeration does not change as keys are added.
             */
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
            override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
            override fun engineSize() = keys.size
            override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String?) = false
            override fun engineGetCertificateAlias(cert: Certificate?): String? = null
            /**
             * Nothing is persisted, and load(null) leaves the in-memory keys as they are.
             */
            override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
            override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
        }

        class Generator : KeyGeneratorSpi() {
            private var alias = ""
            override fun engineInit(random: SecureRandom?) {}
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
                // Reads getKeystoreAlias by reflection, so the spec need not be typed here; a spec
                // without that method throws.
                alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            }
            override fun engineInit(keysize: Int, random: SecureRandom?) {}
            /**
             * 32 random bytes make a 256-bit AES key, saved under the alias so a later getKey
             * finds it.
             */
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
        }
    }

    companion object {
        /**
         * Every seeded account uses this password, so logIn's default fits both.
         */
        const val PASSWORD = "secret-pass1"
        const val MANAGER = "mia@acme.example"
        const val USER = "uma@acme.example"
        /**
         * The seeded devices are registered under these MACs; tests look devices up and put them
         * in range by them.
         */
        const val GATE = "AA:BB:CC:DD:EE:01"
        const val DOOR = "AA:BB:CC:DD:EE:02"
        const val FOB = "AA:BB:CC:DD:EE:F1"
        /**
         * Given to the manager in startWorld; the user gets only app_flag.
         */
        val ALL_PERMISSIONS = arrayOf("web_portal_flag", "app_flag", "installer_flag", "manage_users", "manage_locks",
            "manage_groups", "manage_qc", "manage_fobs", "company_settings", "export_data", "company_billing",
            "manage_groups_users", "create_app_users", "create_group_qc")
    }
}
