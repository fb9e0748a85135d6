/*
 * Tests the two liveness screens by feeding camera frames to each screen's LumaLivenessFragment
 * through TestCamera. They check the status text, its colour, the light meter, and the cancel
 * result each screen sets when it is closed. The camera is installed before every test, and open
 * builds a screen and returns it together with its status view.
 */
package com.telvonor.FaceLive

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telvonor.R
import com.zenlabex.gsd.liveness.LumaLivenessFragment
import com.zenlabex.gsd.liveness.TestCamera
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {

    @Before
    fun camera() = TestCamera.install()

    private fun <T : AppCompatActivity> open(screen: Class<T>): Pair<T, TextView> {
        val activity = Robolectric.buildActivity(screen).setup().get()
        return activity to activity.findViewById(R.id.cameraDescriptionTextView)
    }

    /**
     * The cast fails the test if the fragment under livenessFragment is not a
     * LumaLivenessFragment.
     */
    private fun AppCompatActivity.fragment() = supportFragmentManager.findFragmentById(R.id.livenessFragment) as LumaLivenessFragment

    @Test
    fun mainScreenShowsStatusErrorAndLightAndClosesWithItsReason() {
        val (screen, status) = open(LiveMainActivity::class.java)
        // A null frame runs the fragment until some status appears; the first status is expected
        // to be ybie(7402).
        TestCamera.run(screen.fragment(), null) { status.text.isNotEmpty() }
        assertEquals(NativeCore.ybie(7402), status.text)

        // Too dark a face: the light meter shows its level and the error shows in red.
        TestCamera.run(screen.fragment(), TestCamera.frame(face = 60, ground = 5)) { status.text == NativeCore.ybie(7398) }
        assertEquals(NativeCore.ybie(7398), status.text)
        // Opaque red with RGB 255, 59, 48, compared as one ARGB int.
        assertEquals(Color.argb(255, 255, 59, 48), status.currentTextColor)
        // The meter text must parse as an integer (toInt throws otherwise), and a face of 60 on a
        // ground of 5 must read below 40.
        assertTrue(screen.findViewById<TextView>(R.id.lightMeterTextView).text.toString().toInt() < 40)

        // img_close must finish the screen with RESULT_CANCELED and put reason ybie(7380) under
        // key ybie(7388).
        screen.findViewById<View>(R.id.img_close).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals(NativeCore.ybie(7380), shadowOf(screen).resultIntent.getStringExtra(NativeCore.ybie(7388)))
    }

    @Test
    fun enScreenShowsTheSdkStatusAndBackCancelsWithItsReason() {
        val (screen, status) = open(LiveEnActivity::class.java)
        TestCamera.run(screen.fragment(), null) { status.text.isNotEmpty() }
        // This screen shows the SDK's status name as it is, not a message of its own.
        assertEquals("FACIAL_LIVENESS_STARTED", status.text)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        // This screen uses its own reason key and value, ybie(3109) and ybie(3128), not those of
        // LiveMainActivity.
        assertEquals(NativeCore.ybie(3128), shadowOf(screen).resultIntent.getStringExtra(NativeCore.ybie(3109)))
    }
}
