/*
 * Robolectric tests of ToolActivity, launched with two extras named by NativeCore.string(3036) and
 * NativeCore.string(3037). The first test lets create() fail and finds a KeyStoreException among
 * the causes. On the activity left by that call it then uses the licence form. A 31-character code
 * gives one message; a 32-character code with expiry "2030" gives another. Two 300 ms tones are
 * played and the activity does not finish. The second test shows createKeyPair failing with a
 * different error for sizes 2048 and 4096.
 */
package sg.com.zenlabex.androidtool

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import oiad.NativeCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToneGenerator
import java.security.KeyStoreException
import java.security.NoSuchProviderException
import java.util.Date
import javax.security.auth.x500.X500Principal

// The licence library is native: robolectric.properties instruments the package, which makes its
// loading a no-op and its functions answer 0, which no check accepts.
@RunWith(RobolectricTestRunner::class)
class ToolActivityTest {

    private fun launch() = Robolectric.buildActivity(ToolActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ToolActivity::class.java)
            .putExtra(NativeCore.string(3036), 1212)
            .putExtra(NativeCore.string(3037), "device"))

    @Test
    fun screenStopsAtTheHiddenKeyStoreTypeAndTheLicenceFormBeepsOnBadInput() {
        val controller = launch()
        // KeyStoreHelper opens the key store of type string(8284), which a placeholder does not name.
        val error = assertThrows(ExceptionInInitializerError::class.java) { controller.create() }
        // generateSequence follows the cause links until null, so the KeyStoreException is found
        // however deeply it is wrapped.
        assertTrue(generateSequence<Throwable>(error) { it.cause }.any { it is KeyStoreException })

        val activity = controller.get()
        val message = activity.findViewById<TextView>(R.id.tvMsg)
        val licence = activity.findViewById<EditText>(R.id.etLicenseCode)
        val button = activity.findViewById<Button>(R.id.btnLicence)
        licence.setText("x".repeat(31))
        button.performClick()
        assertEquals(NativeCore.string(3031), message.text.toString())

        licence.setText("x".repeat(32))
        activity.findViewById<EditText>(R.id.etExpiryDate).setText("2030")
        button.performClick()
        assertEquals(NativeCore.string(3032), message.text.toString())
        assertEquals(listOf(300L, 300L), ShadowToneGenerator.getPlayedTones().map { it.duration().toMillis() })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun keyGenerationTakesTwoSizesAndStopsAtTheHiddenGeneratorName() {
        val activity = launch().get()
        val spec = ToolActivity.AsymmetricKeySpec("alias", 2048, X500Principal("CN=test"), Date(), Date())
        assertThrows(NoSuchProviderException::class.java) { activity.createKeyPair(activity, spec) }
        // keySize can be changed, so the same spec serves for the second size; 4096 gives a plain
        // Exception carrying the text of NativeCore.string(3012).
        spec.keySize = 4096
        val refused = assertThrows(Exception::class.java) { activity.createKeyPair(activity, spec) }
        assertEquals(NativeCore.string(3012), refused.message)
    }
}
