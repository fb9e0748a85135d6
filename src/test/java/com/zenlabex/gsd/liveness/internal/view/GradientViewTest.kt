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
        val startPosition = GradientView::class.java.getDeclaredField("startPosition").apply { isAccessible = true }

        view.startAnimation(400L, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        println("first half " + startPosition.getFloat(view) + " scale " + android.animation.ValueAnimator.getDurationScale())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1f, startPosition.getFloat(view), 0.01f)

        view.startAnimation(400L, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Halfway from -0.2 to 1.
        assertEquals(0.4f, startPosition.getFloat(view), 0.05f)
    }
}
