/*
 * Checks that TtxtPackage registers exactly one native module, since single() throws on zero or
 * several. That module is a TCTModule named by NativeCore.getString(5474), and its start runs once
 * the context has a resumed activity.
 */
package com.telvonor.ttxt

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import com.telvonor.TCTModule
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TtxtPackageTest {

    @Test
    fun registersTctModuleWhoseStartRunsOnTheCurrentActivity() {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())

        val module = TtxtPackage().createNativeModules(context).single() as TCTModule
        assertEquals(NativeCore.getString(5474), module.name)
        // No result is checked; the test passes as long as start does not throw.
        module.start()
    }
}
