/*
 * Checks that GradientView's sweep restarts from the top each time startAnimation is called, by
 * reading its private startPosition field. The field is −0.2 right after a start and 1 once a 450
 * ms run has played out. A second start brings it back to −0.2.
 */
package com.zenlabex.gsd.liveness.internal.view

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GradientViewTest {

    @Test
    fun everySweepStartsFromTheTop() {
        val view = GradientView(RuntimeEnvironment.getApplication())
        // startPosition is private, so it is read by reflection; renaming the field breaks this
        // test.
        val startPosition = GradientView::class.java.getDeclaredField("startPosition").apply { isAccessible = true }

        view.startAnimation(450L, null)
        assertEquals(-0.2f, startPosition.getFloat(view))
        // 500 ms of main-looper time outlasts the 450 ms duration, so the animation reaches its
        // end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1f, startPosition.getFloat(view))

        view.startAnimation(450L, null)
        assertEquals(-0.2f, startPosition.getFloat(view))
    }
}
