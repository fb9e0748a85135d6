/*
 * Drives SmartUX on a Robolectric activity holding one Button and reads back what it stores in
 * DataStore. Setup lays out the button, saves its screen position in at and starts SmartUX with a
 * project key and URL. It then clears the preferences so each test starts empty. Touches go
 * through the window callback SmartUX installed, at offset (4, 3) from the button's top-left. The
 * tests check the recorded selector types, view path and touch points, and that one screen capture
 * lands both in a file and in a FilePush record. @After stops and clears the captures SmartUX
 * keeps between tests.
 */
package ic.vnpt.analytics.heatmap

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.widget.Button
import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import java.io.File
import java.time.Duration
import oiad.NativeCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartUXTest {
    private val screen = "android.app.Activity"
    private lateinit var activity: Activity
    private val at = IntArray(2)

    @Before
    fun startOnAScreen() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = Button(activity)
        activity.setContentView(button)
        // Idling the main looper runs the pending layout, so getLocationOnScreen reads the
        // button's laid-out position.
        shadowOf(Looper.getMainLooper()).idle()
        button.getLocationOnScreen(at)
        SmartUX.start(activity, "project-1", "http://127.0.0.1:8/", activity)
        // Clearing comes after start, so nothing stored so far, including anything start itself
        // stored, is seen by the tests.
        DataStore.prefs.value.edit().clear().commit()
    }

    @After
    fun stopCaptures() {
        SmartUX.captureScreens.values.forEach { it.stop() }
        SmartUX.captureScreens.clear()
    }

    @Test
    fun tapsAreRecordedForTheScreen() {
        // The stand-in's ids for the current screen's writer and reader differ: the test writes
        // where the reader looks.
        DataStore.setKey(NativeCore.ybie(3050), NativeCore.ybie(3051), screen)

        // Each tap is a down and an up at the same point with no wait between them, so all three
        // count as quick.
        tap(); tap(); tap()
        // ACTION_CANCEL ends this touch without a lift.
        touch(MotionEvent.ACTION_DOWN); touch(MotionEvent.ACTION_CANCEL)

        // The event is read from eventsFolder under the screen's class name; !! fails the test if
        // nothing was stored.
        val event = DataStore.getKey<AppearEvent>(RecordGestureJob.eventsFolder, screen)!!
        assertEquals(screen, event.className)
        // One click, then one double click; the third quick tap and the cancelled touch add nothing.
        assertEquals(listOf(NativeCore.ybie(4333), NativeCore.ybie(4332)), event.selectors.map { it.type })
        // The path is also the failure message, and it must end at the Button with index 0.
        assertTrue(event.selectors[0].path, event.selectors[0].path.endsWith("/Button[0]"))
        // The first touch group holds a single point, the button position plus (4, 3).
        assertEquals(listOf(at[0] + 4 to at[1] + 3), event.touches[0].touches.map { it.x to it.y })
    }

    @Test
    fun aSecondFingerDownAtALowerIndexIsRecordedWhereItTouched() {
        DataStore.setKey(NativeCore.ybie(3050), NativeCore.ybie(3051), screen)

        // Finger 1 is down; finger 0 joins at index 0, then both lift.
        touch(MotionEvent.ACTION_DOWN, 1 to 0)
        // With action index 0, pointer 0 is the new finger, 10 px right of pointer 1.
        touch(MotionEvent.ACTION_POINTER_DOWN, 0 to 10, 1 to 0)
        touch(MotionEvent.ACTION_POINTER_UP, 0 to 10, 1 to 0)
        touch(MotionEvent.ACTION_UP, 1 to 0)

        val event = DataStore.getKey<AppearEvent>(RecordGestureJob.eventsFolder, screen)!!
        // Sorted by x, the points are finger 1 at +4 and finger 0 at +14. So the joining finger is
        // recorded where it touched, not at the other finger's point.
        assertEquals(listOf(at[0] + 4 to at[1] + 3, at[0] + 14 to at[1] + 3),
            event.touches[0].touches.sortedBy { it.x }.map { it.x to it.y })
    }

    @Test
    fun screenIsCapturedOnceIntoAFileAndARecord() {
        // The secure setting is set to "device-1", which the stored record's deviceId must echo.
        Settings.Secure.putString(activity.contentResolver, NativeCore.ybie(7821), "device-1")
        // idleFor moves Robolectric's clock forward, so the 20 s deadline counts looper time,
        // about 400 rounds. Thread.sleep gives background threads real time to work.
        val deadline = SystemClock.uptimeMillis() + 20_000
        while (DataStore.getKeys(NativeCore.ybie(3139)).isEmpty() && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(50)
            // Robolectric draws no frame on invalidate; a layout pass stands in for the next frame.
            activity.window.decorView.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        // The first key under that prefix is read back as a FilePush.
        val push = DataStore.getKey<FilePush>(DataStore.getKeys(NativeCore.ybie(3139)).first())
        assertNotNull(push)
        assertEquals(screen, push!!.className)
        assertEquals("project-1", push.apiKey)
        assertEquals("device-1", push.deviceId)
        // The file name starts with the activity's simple name and an underscore.
        assertTrue(push.fileName.startsWith("Activity_"))
        // The image is the record's fileName plus the ybie(3137) suffix in the app's files
        // directory, and it must not be empty.
        assertTrue(File(activity.filesDir, push.fileName + NativeCore.ybie(3137)).length() > 0)
    }

    private fun tap() {
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
    }

    private fun touch(action: Int) {
        val now = SystemClock.uptimeMillis()
        // downTime and eventTime are both now; no meta state is set.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 4f, at[1] + 3f, 0))
    }

    /** Each pointer is its id and its x offset from the first tap's point; the action's index is 0. */
    private fun touch(action: Int, vararg pointers: Pair<Int, Int>) {
        val now = SystemClock.uptimeMillis()
        val properties = pointers.map { MotionEvent.PointerProperties().apply { id = it.first } }
        val coords = pointers.map { MotionEvent.PointerCoords().apply { x = at[0] + 4f + it.second; y = at[1] + 3f } }
        // The trailing arguments set metaState and buttonState to 0, precision to 1 and device,
        // edge flags, source and flags to 0. The action carries no index bits, so its index is 0.
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers.size,
            properties.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0))
    }
}
