/*
 * Robolectric tests of EPIDKit and CryptoHelper. convertImage is given a PNG and must return JSON
 * whose "image" field holds Base64 of a JPEG of the same width. encryptData must fail with
 * NoSuchAlgorithmException. prefixKeyLength must put a 4-byte length before the key bytes.
 * encryptRsa runs through a provider that the test adds, and its output is decrypted back with
 * standard RSA and PKCS#1 padding.
 */
package sg.com.zenlabex.epidkit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import oiad.NativeCore
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sg.com.zenlabex.epidkit.utils.CryptoHelper
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class EPIDKitTest {

    @Test
    fun convertImageReencodesAsJpeg() {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)

        val image = Base64.decode(JSONObject(EPIDKit().convertImage(png.toByteArray(), EPIDKit.IMAGEFORMAT.JPEG, 80)).getString("image"), Base64.NO_WRAP)

        // FF D8 is the JPEG start-of-image marker, so these two bytes show the PNG was re-encoded,
        // and the width shows the same 8×6 image came through.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), image.copyOf(2))
        assertEquals(8, BitmapFactory.decodeByteArray(image, 0, image.size).width)
    }

    @Test
    fun encryptDataStopsAtTheHiddenGcmCipherName() {
        val sessionKey = Base64.encodeToString(ByteArray(32), Base64.NO_WRAP)
        val bioKey = Base64.encodeToString(ByteArray(12 + 36 + 16), Base64.NO_WRAP)
        // CryptoHelper.decryptAesGcm asks for Cipher ybie(4116), which a placeholder does not name.
        assertThrows(NoSuchAlgorithmException::class.java) { EPIDKit().encryptData(bioKey, sessionKey, byteArrayOf(1)) }
    }

    @Test
    fun sessionKeyIsWrappedWithItsLengthInFront() {
        val wrapped = CryptoHelper.prefixKeyLength(SecretKeySpec(ByteArray(32) { 7 }, "AES"))
        // The length is a big-endian int: 32 becomes 00 00 00 20, and 4 + 32 gives the 36 bytes
        // checked next.
        assertArrayEquals(byteArrayOf(0, 0, 0, 32), wrapped.copyOf(4))
        assertEquals(36, wrapped.size)
    }

    @Test
    fun rsaWrapKeepsItsPrefix() {
        // A provider under the hidden provider name serves RSA under the hidden transformation.
        val provider = object : Provider(NativeCore.ybie(4105), "1", "") {}
        // Maps the transformation named by NativeCore.ybie(4104) to the JDK's RSA cipher class
        // within this provider, so looking up that name through it gives plain RSA.
        provider["Cipher." + NativeCore.ybie(4104)] = "com.sun.crypto.provider.RSACipher"
        Security.addProvider(provider)
        try {
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
            val wrapped = CryptoHelper.encryptRsa(byteArrayOf(1, 2, 3), keys.public)
            assertTrue(wrapped.startsWith(NativeCore.ybie(4108)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            // Removing the prefix and decoding the rest as Base64 must give back the input, so
            // encryptRsa returns the prefix followed by the Base64 RSA ciphertext.
            assertArrayEquals(byteArrayOf(1, 2, 3), cipher.doFinal(Base64.decode(wrapped.removePrefix(NativeCore.ybie(4108)), Base64.NO_WRAP)))
        } finally {
            // Done in finally so the provider, added to the JVM-wide Security list, cannot leak
            // into later tests even when an assertion fails.
            Security.removeProvider(provider.name)
        }
    }
}
