/*
 * Drives the liveness calls of NECModule and FaceLiveManager end to end. start builds
 * MainActivity, finds the module of type T among the React instance manager's native modules,
 * calls it with a fresh Promise, and returns the intent MainActivity recorded for a result. screen
 * builds the activity named by that intent. Each test then hands the screen's result back to
 * MainActivity so the module can settle the Promise. The last test removes the liveness screen
 * from the package manager to check the rejection path.
 */
package com.telvonor

import android.content.ComponentName
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.telvonor.FaceLive.LiveMainActivity
import com.zenlabex.gsd.liveness.LumaLivenessFragment
import com.zenlabex.gsd.liveness.TestCamera
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NECModuleLivenessTest {

    /** Starts the app as the host does, and has the module method open its screen. */
    private inline fun <reified T : NativeModule> start(call: T.(Promise) -> Unit): Triple<MainActivity, Intent, Promise> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val modules = (main.application as MainApplication).reactNativeHost.reactInstanceManager.nativeModules
        val promise = Promise()
        // single() throws unless exactly one module of type T is registered.
        modules.filterIsInstance<T>().single().call(promise)
        // If the call started nothing, this is null and reading started.intent throws
        // NullPointerException.
        val started = shadowOf(main).nextStartedActivityForResult
        return Triple(main, started.intent, promise)
    }

    private fun screen(intent: Intent): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun runLiveness(call: NECModule.(Promise) -> Unit, reasonKey: String, reason: String) {
        // Installed before screen builds the activity, so the fragment picks up the test camera.
        TestCamera.install()
        val (main, intent, promise) = start(call)
        val screen = screen(intent)
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.livenessFragment) as LumaLivenessFragment

        // Frames with a bright face (200) on a dim ground (30) run until the screen finishes
        // itself.
        TestCamera.run(fragment, TestCamera.frame(face = 200, ground = 30)) { screen.isFinishing }

        // The SDK's result reached the screen. The screen reads it under its own hidden keys, which
        // as placeholders differ from the SDK's, so it cancels with that reason.
        assertEquals(reason, shadowOf(screen).resultIntent.getStringExtra(reasonKey))
        // MainActivity forwards the screen's code and intent to the module, which settles the
        // Promise synchronously.
        shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(promise.rejected)
        // Both liveness paths reject with the same code, getString(2766).
        assertEquals(NativeCore.getString(2766), promise.code)
    }

    @Test
    fun startLivenessRunsTheCheckAndSettlesThePromise() =
        runLiveness({ startLiveness("bio-key", "session-key", it) }, NativeCore.ybie(7388), NativeCore.ybie(7412))

    @Test
    fun startLivenessEnRunsTheCheckAndSettlesThePromise() =
        runLiveness({ startLivenessEn("bio-key", "session-key", it) }, NativeCore.ybie(3109), NativeCore.ybie(3126))

    @Test
    fun faceLiveManagerScanResolvesWithItsRequestCode() {
        val (main, intent, promise) = start<FaceLiveManager> { scan(it) }
        val screen = screen(intent)
        // Closes the screen without running the camera.
        screen.findViewById<android.view.View>(R.id.img_close).performClick()

        shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(promise.resolved)
        // The close still resolves rather than rejects, with the value 1.
        assertEquals(1, promise.value)
    }

    @Test
    fun faceLiveManagerScanRejectsWhenItsScreenCannotStart() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With checkActivities on, starting an activity the package manager does not know throws
        // ActivityNotFoundException, which removeActivity then arranges.
        shadowOf(main.application).checkActivities(true)
        shadowOf(main.packageManager).removeActivity(ComponentName(main, LiveMainActivity::class.java))
        val promise = Promise()
        (main.application as MainApplication).reactNativeHost.reactInstanceManager.nativeModules
            .filterIsInstance<FaceLiveManager>().single().scan(promise)
        // The rejection is checked right away, with no result round trip, since the screen never
        // started.
        assertTrue(promise.rejected)
    }
}
