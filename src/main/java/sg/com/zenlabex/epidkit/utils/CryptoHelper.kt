/*
 * Encrypts data with an RSA public key or an AES key using a GCM parameter spec, decrypts an
 * IV-prefixed AES payload back into a key, frames key bytes behind a length prefix, and makes
 * random alphanumeric strings. Algorithm and transformation names come from NativeCore.ybie at
 * each call. encryptAesGcm writes, and decryptAesGcm reads, one layout: a 12-byte IV followed by
 * the cipher output, Base64 without line wraps. prefixKeyLength builds the
 * four-byte-length-plus-key form whose first four bytes decryptAesGcm skips after decrypting.
 */
package sg.com.zenlabex.epidkit.utils

import android.util.Base64

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import oiad.NativeCore

object CryptoHelper {
    /**
     * Any exception is printed and yields an empty string, so callers must test for empty rather
     * than catch. On success the Base64 text gets a prefix from NativeCore.ybie(4108).
     */
    fun encryptRsa(data: ByteArray?, rsaPublicKey: PublicKey): String {
        try {
            val cipher =
                Cipher.getInstance(NativeCore.ybie(4104), NativeCore.ybie(4105))
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
            val encrypted = Base64.encodeToString(cipher.doFinal(data)!!, Base64.NO_WRAP)
                .trim()
            return NativeCore.ybie(4108) + encrypted
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptAesGcm(data: ByteArray, aesKey: SecretKeySpec): String {
        // A fresh IV is drawn on every call and stored in front of the ciphertext so decryption
        // can read it back.
        val iv = ByteArray(12) // random 12-byte IV
        SecureRandom().nextBytes(iv)

        val aeadCipher = Cipher.getInstance(NativeCore.ybie(4111))
        val spec = GCMParameterSpec(128, iv) // 128-bit auth tag
        aeadCipher.init(Cipher.ENCRYPT_MODE, aesKey, spec)

        // With a GCM transformation the output is the input length plus the 16-byte tag: 32 bytes
        // in gives 48 out, so the Base64 payload carries 60 bytes.
        val ciphertext = aeadCipher.doFinal(data)

        val full = ByteArray(iv.size + ciphertext.size)
        System.arraycopy(iv, 0, full, 0, iv.size)
        System.arraycopy(ciphertext, 0, full, iv.size, ciphertext.size)

        return Base64.encodeToString(full, Base64.NO_WRAP)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptAesGcm(encrypted: String, aesKey: SecretKeySpec): SecretKeySpec {
        val full = Base64.decode(encrypted, Base64.NO_WRAP)
        val bb = ByteBuffer.wrap(full)

        val iv = ByteArray(12)
        // The first 12 bytes are taken as the IV, and the rest is ciphertext. Input shorter than
        // 12 bytes makes ByteBuffer.get throw BufferUnderflowException.
        bb.get(iv)

        val ciphertext = ByteArray(bb.remaining())
        bb.get(ciphertext)

        val cipher = Cipher.getInstance(NativeCore.ybie(4116))
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec)

        val wrappedKeyWithPrefix = cipher.doFinal(ciphertext)
        // Strip 4-byte length prefix
        val payload = ByteBuffer.wrap(wrappedKeyWithPrefix)
        // Exactly four bytes are dropped whatever their value, matching the prefixKeyLength
        // framing, and every byte after them becomes the key.
        payload.get(ByteArray(4)) // skip the 4 bytes
        val rawKeyBytes = ByteArray(payload.remaining())
        payload.get(rawKeyBytes)

        return SecretKeySpec(rawKeyBytes, NativeCore.ybie(4117))
    }

    fun prefixKeyLength(aesKek: SecretKeySpec): ByteArray {
        val value = aesKek.encoded
        val byteOrder = ByteOrder.BIG_ENDIAN
        val length = value.size

        // Encode 32-bit length prefix (big-endian)
        val lengthPrefix = ByteArray(4)
        for (idx in 0..3) {
            // byteOrder is fixed to big-endian, so the shift runs 24, 16, 8, 0. A 32-byte key
            // gives the prefix 00 00 00 20.
            val shift = if (byteOrder == ByteOrder.BIG_ENDIAN) (3 - idx) * 8 else idx * 8
            lengthPrefix[idx] = (length ushr shift).toByte()
        }
        // Create full payload
        val data = ByteBuffer.allocate(4 + value.size)
        data.put(lengthPrefix)
        data.put(value)

        return data.array()
    }

    fun randomAlphanumeric(length: Int): String {
        // The pool has 62 characters, and random() uses Kotlin's default Random. A length of 0 or
        // less gives an empty string.
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length)
            .map { charPool.random() }
            .joinToString("")
    }

}
