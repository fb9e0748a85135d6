package com.telvonor.biometric

import android.hardware.fingerprint.FingerprintManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class BiometricModuleTest {

    @Test
    fun fingerprintCheckAndKeyCheckStopAtTheHiddenServiceAndKeyStoreNames() {
        val application = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowFingerprintManager>(application.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)
        val module = BiometricModule(ReactApplicationContext(application))

        // The fingerprint service is looked up under ybie(6056), which a placeholder does not name.
        val error = Callback()
        val success = Callback()
        module.hasFingerPrintChanged(error, success)
        assertArrayEquals(arrayOf<Any>(false), success.args)
        assertNull(error.args)

        // The key store type ybie(6057) is unknown, so a new pair is asked for (provider ybie(6050))
        // and the answer is no change.
        val initSignature = BiometricModule::class.java.getDeclaredMethod("initSignature", Callback::class.java, Callback::class.java)
        initSignature.isAccessible = true
        initSignature.invoke(module, error, success)
        assertArrayEquals(arrayOf<Any>(false), success.args)
        assertNull(error.args)
    }
}
