/*
 * Two Robolectric tests, one of the help screen and its link handling, one of the preference
 * helpers. The help test shows that a full setup of HelpActivity throws. It then builds the
 * activity without setup and gives a HelpWebViewClient two URLs: one with the
 * NativeCore.ybie(6894) prefix, which is left to the WebView (false), and an outside one, which
 * the client claims and turns into a started activity whose action and data are checked. The
 * preference test saves and reads back a value, then calls defaultValueFor and readPreference with
 * known and unknown names.
 */
package nec.com.epassport.mrzreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import oiad.NativeCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPreferencesTest {

    @Test
    public void helpScreenStopsAtItsHiddenLayoutIdAndHandsLinksOn() {
        Intent intent = new Intent().putExtra(NativeCore.ybie(3329), "about.html");
        // The layout id comes from ResourceIds, which the stand-in leaves 0.
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(HelpActivity.class, intent).setup());

        // get() only constructs the activity and runs no onCreate, so the layout lookup that
        // failed above is not reached and the instance can still be passed twice to the client.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).get();
        HelpWebViewClient client = new HelpWebViewClient(help, help);
        assertFalse(client.shouldOverrideUrlLoading(null, NativeCore.ybie(6894) + "about.html"));
        assertTrue(client.shouldOverrideUrlLoading(null, "https://example.org/terms"));
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(NativeCore.ybie(6901), started.getAction());
        assertEquals("https://example.org/terms", started.getDataString());
    }

    @Test
    public void scanPreferencesFallBackToTheirDefaults() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PreferenceUtils.savePreference(prefs, "language", "tha");
        assertEquals("tha", prefs.getString("language", null));
        assertEquals("", PreferenceReader.defaultValueFor(NativeCore.lookup(7031)));
        assertThrows(IllegalArgumentException.class, () -> PreferenceReader.defaultValueFor("unknown"));
        // A language that readPreference knows must also be one that defaultValueFor knows; the
        // two hidden lists are distinct placeholders here, so the read is refused.
        assertThrows(IllegalArgumentException.class, () -> PreferenceReader.readPreference(prefs, NativeCore.lookup(6903)));
    }
}
