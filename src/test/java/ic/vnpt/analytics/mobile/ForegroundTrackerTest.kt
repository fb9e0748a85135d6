/*
 * Checks that ForegroundTracker calls its foreground callback only when the first activity starts,
 * and its background callback only when the last one stops. Two activities are started and stopped
 * to test this. The tracker is registered on the application so Robolectric's lifecycle calls
 * reach it.
 */
package ic.vnpt.analytics.mobile

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForegroundTrackerTest {

    @Test
    fun onlyTheFirstStartAndTheLastStopCount() {
        val calls = mutableListOf<String>()
        val tracker = object : ForegroundTracker({ calls += "foreground" }, { calls += "background" }) {
            // Overriding onActivityResumed with Unit keeps resumes out of this test.
            override fun onActivityResumed(activity: Activity) = Unit
        }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)

        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        first.stop()
        // Stopping one of two started activities leaves one running, so there is no background
        // call yet.
        assertEquals(listOf("foreground"), calls)
        second.stop()
        // Starting again after both stopped counts as a new first start.
        first.start()

        assertEquals(listOf("foreground", "background", "foreground"), calls)
    }
}
