/*
 * Checks that the React Native module made by SmartUXPackage starts SmartUX from a
 * JavaScript-style call. The module is built on a ReactApplicationContext whose host activity has
 * been resumed. After start, the Promise is resolved and SmartUX holds the project key and
 * tracking URL. The activity window's callback is also a WindowTouchInterceptor, and one screen
 * capture is kept under the activity's class name. The @After hook stops and clears those
 * captures, because the map lives on SmartUX itself and would otherwise carry them into the next
 * test.
 */
package com.telvonor.smartux

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import ic.vnpt.analytics.heatmap.SmartUX
import ic.vnpt.analytics.mobile.WindowTouchInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmartUXModuleTest {

    @After
    fun stopCaptures() {
        SmartUX.captureScreens.values.forEach { it.stop() }
        SmartUX.captureScreens.clear()
    }

    @Test
    fun startFromJavaScriptHooksTheShownScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(activity)
        // onHostResume makes this activity the context's current one, which is the screen the
        // module's start hooks.
        context.onHostResume(activity)
        val module = SmartUXPackage().createNativeModules(context).single() as SmartUXModule
        val promise = Promise()

        module.start("project-1", "http://127.0.0.1:8/", promise)

        // promise.toString() is the failure message, so a failed start shows the promise's state.
        assertTrue(promise.toString(), promise.resolved)
        assertEquals("project-1", SmartUX.projectKey)
        assertEquals("http://127.0.0.1:8/", SmartUX.URL_TRACKING)
        assertTrue(activity.window.callback is WindowTouchInterceptor)
        // Captures are keyed by the activity's class name, here the plain android.app.Activity.
        assertEquals(setOf("android.app.Activity"), SmartUX.captureScreens.keys)
    }
}
