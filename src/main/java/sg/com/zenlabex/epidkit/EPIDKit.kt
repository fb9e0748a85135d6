package sg.com.zenlabex.epidkit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import org.json.JSONObject
import sg.com.zenlabex.epidkit.utils.CryptoHelper
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.crypto.spec.SecretKeySpec

/**
 * Session keys, data encryption and image conversion for the app. Every result is the text of a
 * JSON object.
 */
class EPIDKit {

    enum class IMAGEFORMAT { JPEG }

    /**
     * Makes a random 256-bit session key. It is returned in Base64 for later encryptData calls,
     * and, with its length in front, wrapped with the public key of the certificate read from the
     * stream, for the server.
     */
    fun createSessionKey(certificate: InputStream): String {
        val publicKey = CertificateFactory.getInstance("X.509").generateCertificate(certificate).publicKey
        val key = ByteArray(32)
        SecureRandom().nextBytes(key)
        val wrapped = CryptoHelper.encryptRsa(CryptoHelper.prefixKeyLength(SecretKeySpec(key, "AES")), publicKey)
        return JSONObject()
            .put("sessionKey", Base64.encodeToString(key, Base64.NO_WRAP))
            .put("encryptedSessionKey", wrapped)
            .toString()
    }

    /**
     * bioKey is the data key that the server wrapped with the session key (Base64 of the session
     * key's bytes); the data is encrypted under the unwrapped data key.
     */
    fun encryptData(bioKey: String, sessionKey: String, data: ByteArray): String {
        val dataKey = CryptoHelper.decryptAesGcm(bioKey, SecretKeySpec(Base64.decode(sessionKey, Base64.NO_WRAP), "AES"))
        return JSONObject().put("encryptedData", CryptoHelper.encryptAesGcm(data, dataKey)).toString()
    }

    /** Decodes the image and encodes it again in the given format and quality, in Base64. */
    fun convertImage(image: ByteArray, format: IMAGEFORMAT, quality: Int): String {
        val output = ByteArrayOutputStream()
        BitmapFactory.decodeByteArray(image, 0, image.size)
            .compress(Bitmap.CompressFormat.valueOf(format.name), quality, output)
        return JSONObject().put("image", Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)).toString()
    }
}
