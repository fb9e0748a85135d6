/*
 * Checks DataStore's keyed JSON storage and the screen-name and sensitivity helpers. Before each
 * test AppContext.started is set to the application and DataStore.prefs is cleared, so stored keys
 * never carry over between tests. The first test writes FilePush values under parent/child keys
 * plus a raw int, and reads them back in both key forms and with a default for a missing key. It
 * then removes keys by prefix. The second test checks how screen names are built and matched
 * against a SensitiveScreen set.
 */
package ic.vnpt.analytics.heatmap.prefs

import android.app.Activity
import androidx.fragment.app.Fragment
import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.sensitive.SensitiveScreen
import ic.vnpt.analytics.mobile.AppContext
import ic.vnpt.analytics.mobile.fragmentScreenName
import ic.vnpt.analytics.mobile.isSensitive
import ic.vnpt.analytics.mobile.screenNameOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {

    @Before
    fun emptyStore() {
        AppContext.started = RuntimeEnvironment.getApplication()
        DataStore.prefs.value.edit().clear().commit()
    }

    @Test
    fun valuesGoThroughJsonUnderParentChildKeys() {
        val push = FilePush(deviceId = "d", className = "Home", fileName = "Home_1_1", apiKey = "k", orientation = 1)
        // setKey(parent, child, value) stores value under a combined key; the one-string getKey
        // below shows that key is parent/child.
        DataStore.setKey("images", "Home_1_1", push)
        DataStore.setKey("images", "Home_1_2", push.copy(isSuccessFull = true))
        DataStore.setKey("imagesOld", "x", 1)
        // setKeyRaw stores the int as it is, so plain getInt reads it back.
        DataStore.setKeyRaw("raw", 7)

        assertEquals(push, DataStore.getKey<FilePush>("images", "Home_1_1"))
        assertTrue(DataStore.getKey<FilePush>("images/Home_1_2")!!.isSuccessFull)
        assertEquals(7, DataStore.prefs.value.getInt("raw", 0))
        // A missing key returns the given default, 5L.
        assertEquals(5L, DataStore.getKey("images", "missing", 5L))
        // Keys match by prefix, so "imagesOld/x" is under "images" too.
        assertEquals(3, DataStore.removeKeys("images"))
        // After removal none of the three prefixed entries remain, while raw is untouched.
        assertFalse(DataStore.containsKey("images", "Home_1_1"))
        assertTrue(DataStore.containsKey("raw"))
    }

    @Test
    fun screenNamesAndSensitiveScreens() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val sensitive = SensitiveScreen.Builder()
            .screensAndroid(setOf(Activity::class.java))
            .screensCrossPlatform(setOf("Payment"))
            .build()

        // screenNameOf joins the activity's package, android.app, with the given name.
        assertEquals("android.app.Home", activity.screenNameOf("Home"))
        // A fragment's screen name here is its class's simple name.
        assertEquals("Fragment", fragmentScreenName(Fragment()))
        // Activity is listed among the Android screens, so it matches whatever name is passed.
        assertTrue(isSensitive(sensitive, Activity::class.java, "Home"))
        // Fragment is not listed, but the name Payment is, so this matches.
        assertTrue(isSensitive(sensitive, Fragment::class.java, "Payment"))
        // Neither the Fragment class nor the name Home is listed, so this does not match.
        assertFalse(isSensitive(sensitive, Fragment::class.java, "Home"))
    }
}
