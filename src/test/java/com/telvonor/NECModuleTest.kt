/*
 * Two NECModule checks on a plain Activity. checkBlueStack resolves with getString(3703) when the
 * files it looks for are absent. openDeepLink starts nothing when its context has no resumed host.
 */
package com.telvonor

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NECModuleTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * onHostResume makes the activity the context's current one, which checkBlueStack runs with.
     */
    private val module = NECModule(ReactApplicationContext(activity).apply { onHostResume(activity) })

    @Test
    fun checkBlueStackAnswersNotFoundWithoutItsFiles() {
        val promise = Promise()
        module.checkBlueStack(promise)
        assertEquals(NativeCore.getString(3703), promise.value)
    }

    @Test
    fun openDeepLinkWithNoScreenInFrontStartsNothing() {
        // This second context is never resumed, so it has no current activity, and the shared
        // activity records no start.
        NECModule(ReactApplicationContext(activity)).openDeepLink("com.telvonor.EPASSPORT", "value1")
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
