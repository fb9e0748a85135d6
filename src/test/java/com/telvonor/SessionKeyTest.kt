/*
 * Runs the session-key entry points of NECModule and FaceLiveManager with none of their assets
 * present and checks which exception each throws. It then calls SessionKeyHelper.createSessionKey
 * on the server.pem resource and checks the JSON it returns.
 */
package com.telvonor

import android.util.Base64
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class SessionKeyTest {

    @Test
    fun modulesStopAtTheHiddenAssetNames() {
        // The context wraps the bare application, with no activity attached.
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // NECModule opens asset getString(3699) once; with no such asset it hands EPIDKit no stream.
        assertThrows(NullPointerException::class.java) { NECModule(context).createSessionKey(Promise()) }
        val manager = FaceLiveManager(context)
        // The FaceLiveManager methods fail earlier, with FileNotFoundException, rather than with
        // the NullPointerException that NECModule gives.
        assertThrows(FileNotFoundException::class.java) { manager.CreateSessionKey(Callback()) }
        assertThrows(FileNotFoundException::class.java) { manager.EncryptData("", Callback()) }
        assertThrows(FileNotFoundException::class.java) { manager.ConvertImage("") }
    }

    @Test
    fun sessionKeyIsMadeForTheCertificateAndItsRsaWrapStopsAtTheHiddenCipher() {
        // The resource is looked up relative to this class's package, and !! fails the test if it
        // is not there.
        val json = JSONObject(SessionKeyHelper.createSessionKey(javaClass.getResourceAsStream("server.pem")!!))

        // 32 decoded bytes is a 256-bit key; NO_WRAP matches an encoding without line breaks.
        assertEquals(32, Base64.decode(json.getString("sessionKey"), Base64.NO_WRAP).size)
        // CryptoHelper.encryptRsa needs the hidden transformation and provider ybie(4104)/(4105);
        // for any other name it returns "".
        assertEquals("", json.getString("encryptedSessionKey"))
    }
}
