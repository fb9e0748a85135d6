/*
 * Drives LumaLivenessFragment end to end under Robolectric and checks the ParallelMapCoroutine
 * helper. RecordingHost is a FragmentActivity that adds the fragment on create and implements its
 * LivenessCallback, storing every light level, status stage and the final result. The first test
 * installs TestCamera's front camera and feeds one synthetic face frame until onResult fires. It
 * then inspects the stages, the metadata keys, the image map and the face bitmap. The second test
 * checks that one failing item makes run throw that item's exception and stops the other item
 * before it finishes.
 */
package com.zenlabex.gsd.liveness

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import oiad.NativeCore
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumaLivenessFragmentTest {

    /** A host that records what the fragment reports. */
    class RecordingHost : FragmentActivity(), LumaLivenessFragment.LivenessCallback {
        val fragment = LumaLivenessFragment()
        val lights = mutableListOf<Int>()
        val stages = mutableListOf<LivenessState>()
        var result: Map<String, Any>? = null
        var face: Bitmap? = null
        var error: LivenessError? = null
        var finished = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // commitNow attaches the fragment synchronously, so it is in place by the time setup()
            // returns the host.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

        override fun onLightLevel(value: Int) { lights += value }
        /**
         * onError is not recorded; errors are checked only through the debugInfo passed to
         * onResult.
         */
        override fun onError(e: LivenessError) {}
        override fun onResult(metadata: Map<String, Any>?, frame: Bitmap?, debugInfo: LivenessError?) {
            result = metadata
            face = frame
            error = debugInfo
            finished = true
        }
        /**
         * Only each status's state is kept, so the test can compare the stages in order.
         */
        override fun onStatus(e: LivenessStatus) { stages += e.state() }
    }

    @Test
    fun cameraFramesGoThroughTheGradientSequenceToTheResult() {
        TestCamera.install()
        val host = Robolectric.buildActivity(RecordingHost::class.java).setup().get()

        // Face luma 200 on a ground of 30. run stops once finished is set or its rounds run out,
        // so a stuck sequence fails the assertion below instead of hanging.
        TestCamera.run(host.fragment, TestCamera.frame(face = 200, ground = 30)) { host.finished }

        assertTrue(host.finished)
        assertNull(host.error)
        // distinct() drops repeats but keeps first-seen order, so STARTED must come before
        // PROCESSING and no other state may appear.
        assertEquals(listOf(LivenessState.FACIAL_LIVENESS_STARTED, LivenessState.FACIAL_LIVENESS_PROCESSING), host.stages.distinct())
        // At least one light level must be reported, and every one must fall within 40..220.
        assertTrue(host.lights.isNotEmpty() && host.lights.all { it in 40..220 })
        // The face comes back upright: the sensor's 320×240 turned by 270°.
        assertEquals(240 to 320, host.face!!.width to host.face!!.height)
        val result = host.result!!
        // Exactly two top-level keys: the first holds the three named scores and the second holds
        // the images.
        assertEquals(setOf(NativeCore.decode(2318), NativeCore.decode(2319)), result.keys)
        assertEquals(setOf("ratioDifference", "colorMeanDifference", "brightPixelRatio"), (result[NativeCore.decode(2318)] as Map<*, *>).keys)
        // The images sit two levels down, under the second top-level key and then under
        // decode(2317), each keyed by name.
        val images = (result[NativeCore.decode(2319)] as Map<*, *>)[NativeCore.decode(2317)] as Map<*, *>
        // Two eye motion maps from each batch, then the frames seen during the gradient.
        assertEquals(2, images.keys.count { (it as String).endsWith(NativeCore.decode(4051)) })
        assertEquals(2, images.keys.count { (it as String).endsWith(NativeCore.decode(4052)) })
        // More than the four motion maps means at least one gradient frame was kept too.
        assertTrue(images.size > 4)
        for (image in images.values) {
            val bytes = image as ByteArray
            // Each image must be a ByteArray that BitmapFactory decodes into a bitmap with nonzero
            // width.
            assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width > 0)
        }
    }

    @Test
    fun aFailingItemOfAParallelMapCancelsTheOthers() = runBlocking {
        var finished = false
        val failure = runCatching {
            // Item 1 throws at once, while item 2 sleeps 300 ms before setting finished.
            ParallelMapCoroutine(listOf(1, 2)) { if (it == 1) error("item 1") else { delay(300); finished = true } }.run()
        }
        // 600 ms is twice item 2's delay, so an item 2 that was not cancelled would have set
        // finished by now.
        delay(600)

        assertEquals("item 1", failure.exceptionOrNull()?.message)
        assertFalse(finished)
    }
}
