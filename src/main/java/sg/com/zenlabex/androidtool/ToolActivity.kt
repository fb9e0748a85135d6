/*
 * An Android activity receives a device code and an id through its intent, looks up the
 * advertising id on a background coroutine, and then has native methods check either that device
 * code or a license code and expiry date typed by the user; a zero status returns RESULT_OK with
 * the id and finishes. Nested types describe keystore key specs and wrap keystore keys so that
 * strings can be encrypted to Base64 and decrypted back. These wrappers share Cipher instances and
 * a SharedPreferences held by the KeyStoreHelper object. onCreate calls KeyStoreHelper.setup
 * before anything else, because prefs is lateinit and SymmetricCipher reads stored IVs from it.
 */
package sg.com.zenlabex.androidtool

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import java.util.Random

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import oiad.NativeCore

import unnamed.TonePlayer

class ToolActivity : AppCompatActivity() {

    /**
     * Common mutable fields of both key spec classes, so that KeyStoreHelper's store methods can
     * take either kind in one vararg list and branch on the concrete type.
     */
    abstract class KeySpecBase {
        abstract var alias: String
        abstract var keySize: Int
        abstract var subject: X500Principal
        abstract var notBefore: Date
        abstract var notAfter: Date
    }

    private val tag = ToolActivity::class.java.simpleName
    /**
     * Read from the intent in onCreate, which cancels and finishes when it is null; later code
     * relies on this and uses !! on it.
     */
    private var deviceCode: String? = null
    /**
     * Written on the coroutine thread launched in onCreate and returned by prepareSecretsFromAdId;
     * it stays null until that write, and is never set when ad tracking is limited.
     */
    private var advertisingId: String? = null
    /**
     * Publicly readable and set only inside the onCreate coroutine, to the limit-ad-tracking text
     * or a Play services exception message.
     */
    var statusMessage: String? = null
        private set
    /**
     * Echoed back in every result intent; it stays 0 when the intent has no such extra.
     */
    private var activityId: Int = 0

    /**
     * These four fields are filled by the prepareSecrets methods, and each call overwrites all of
     * them with fresh random keys and results.
     */
    private var wrapKey: ByteArray? = null
    private var macKey: ByteArray? = null
    private var encryptedKey: EncryptedResult? = null
    private var macResult: ByteArray? = null

    /**
     * Passes the device code to native check 01 with 321 as the first argument and treats the
     * result minus 321 as a status. For example, a return of 321 gives 0, which shows the success
     * text, returns RESULT_OK with activityId and finishes; a return of 324 shows the failure text
     * with 3 appended. It touches views, so callers run it on the UI thread.
     */
    private fun reportResult(c: String) {
        val msg = findViewById<TextView>(R.id.tvMsg)
        val result = mpidxxxxx01(321, c, "", "")
        when (result - 321) {
            0 -> {
                msg.text = NativeCore.string(3007)
                val returnIntent = Intent()
                returnIntent.putExtra(NativeCore.string(3008), activityId)
                setResult(RESULT_OK, returnIntent)
                finish()
            }

            else -> {
                msg.text = NativeCore.string(3006) + (result - 321)
            }
        }
    }

    /**
     * Type-safe builder: it starts from SymmetricKeySpec defaults and applies the lambda with the
     * spec as receiver, so buildSymmetricSpec { keySize = 128 } keeps the default alias, subject
     * and dates.
     */
    fun buildSymmetricSpec(init: SymmetricKeySpec.() -> Unit): SymmetricKeySpec {
        val item = SymmetricKeySpec()
        item.init()
        return item
    }

    /**
     * The size is given in bits and integer division turns it into bytes: 256 gives 32 bytes, and
     * 100 rounds down to 12.
     */
    private fun randomBytes(size: Int): ByteArray {
        val data = ByteArray(size / 8)
        random.nextBytes(data)
        return data
    }

    /**
     * The same algorithm name serves both the key spec and the Mac instance, so the key is always
     * interpreted for the algorithm that computes the tag.
     */
    private fun computeMac(data: ByteArray, key: ByteArray): ByteArray {
        val algorithm = NativeCore.string(3009)
        val spec = SecretKeySpec(key, algorithm)
        val mac = Mac.getInstance(algorithm)
        mac.init(spec)
        return mac.doFinal(data)
    }

    /**
     * Every call draws a fresh IV, which is returned with the ciphertext because decryption needs
     * it. The key length must suit the algorithm named for the SecretKeySpec.
     */
    private fun encryptWithKey(data: ByteArray, key: ByteArray): EncryptedResult {
        val cipher = Cipher.getInstance(NativeCore.string(3022))
        val spec = SecretKeySpec(key, NativeCore.string(3023))
        val iv = generateIv()
        cipher.init(Cipher.ENCRYPT_MODE, spec, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(data)
        return EncryptedResult(encrypted, iv)
    }

    @Suppress("SameParameterValue")
    private fun generateIv(): ByteArray {
        // The IV is always 16 bytes, whatever cipher is in use.
        val iv = ByteArray(16)
        random.nextBytes(iv)
        return iv
    }

    /**
     * Wraps a key pair under an alias. Both operations re-init the single asymmetricCipher shared
     * in KeyStoreHelper, so encrypt and decrypt calls must not interleave across threads.
     */
    data class AsymmetricCipher(
        override val alias: String,
        override val transformation: String,
        override val label: String,
        val publicKey: PublicKey,
        val privateKey: PrivateKey
    ) : CipherBase() {
        override fun encrypt(data: String, iv: ByteArray?): String {
            // The iv argument never reaches the cipher here. A non-null value only triggers the
            // log call.
            if (iv != null) {
                ToolLauncher.log(NativeCore.string(8178))
            }

            // Encrypts the UTF-8 bytes with the public key and returns Base64 with NO_WRAP, so the
            // output has no line breaks; decrypt reverses each of these steps.
            KeyStoreHelper.asymmetricCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val keyBytes = data.toByteArray(charset = Charsets.UTF_8)
            val returnBytes = KeyStoreHelper.asymmetricCipher.doFinal(keyBytes)
            return Base64.encodeToString(returnBytes, Base64.NO_WRAP)
        }

        override fun decrypt(data: String, iv: ByteArray?): String {
            if (iv != null) {
                ToolLauncher.log(NativeCore.string(8176))
            }
            // Decryption uses the private key, and the input must be NO_WRAP Base64 of ciphertext
            // produced by the matching public key.
            KeyStoreHelper.asymmetricCipher.init(Cipher.DECRYPT_MODE, privateKey)
            val keyBytes = Base64.decode(data, Base64.NO_WRAP)
            val returnBytes = KeyStoreHelper.asymmetricCipher.doFinal(keyBytes)
            return String(returnBytes, charset = Charsets.UTF_8)
        }

        /**
         * Reads KeyInfo through a KeyFactory for the key's own algorithm and a provider named
         * through NativeCore; KeyInfo needs API 23, hence the annotation.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun isHardwareBacked(): Boolean {
            val factory = KeyFactory.getInstance(privateKey.algorithm, NativeCore.string(8181))
            val info = factory.getKeySpec(privateKey, KeyInfo::class.java)
            return info.isInsideSecureHardware
        }

        /**
         * Hand-written in place of the data class default, joining every property, the key objects
         * included, between NativeCore strings.
         */
        override fun toString(): String {
            return NativeCore.string(8187) + alias + NativeCore.string(8188) + transformation + NativeCore.string(8189) + label + NativeCore.string(8190) + publicKey + NativeCore.string(8191) + privateKey + NativeCore.string(8192)
        }
    }

    /**
     * Wraps one secret key and the shared symmetricCipher; when no IV is given, it falls back to
     * an IV kept in KeyStoreHelper.prefs.
     */
    data class SymmetricCipher(
        override val alias: String,
        override val transformation: String,
        override val label: String,
        val secretKey: SecretKey
    ) : CipherBase() {

        override fun decrypt(data: String, iv: ByteArray?): String {
            // An explicit IV takes priority; otherwise the Base64 IV saved in prefs under a
            // NativeCore-named key is decoded.
            val ivBytes = iv ?: Base64.decode(KeyStoreHelper.prefs.getString(NativeCore.string(8237), ""), Base64.NO_WRAP)
            KeyStoreHelper.symmetricCipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            val returnBytes = KeyStoreHelper.symmetricCipher.doFinal(bytes)
            return String(returnBytes, charset = Charsets.UTF_8)
        }

        override fun encrypt(data: String, iv: ByteArray?): String {
            // With a null iv, the first call creates a random 16-byte IV and stores it; that call
            // and every later call without an IV then read the stored value, so all of them reuse
            // one IV.
            var ivBytes = iv
            if (ivBytes == null) {
                val key = NativeCore.string(8239)
                if (!KeyStoreHelper.prefs.contains(key)) {
                    ivBytes = ByteArray(16)
                    SecureRandom().nextBytes(ivBytes)
                    val editor = KeyStoreHelper.prefs.edit()
                    editor.putString(
                        key,
                        Base64.encodeToString(ivBytes, Base64.NO_WRAP)
                    )
                    // commit writes synchronously, so the read just below already sees the new
                    // entry.
                    editor.commit()
                }
                ivBytes = Base64.decode(KeyStoreHelper.prefs.getString(key, ""), Base64.NO_WRAP)
            }
            KeyStoreHelper.symmetricCipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
            val bytes = data.toByteArray(charset = Charsets.UTF_8)
            val output = KeyStoreHelper.symmetricCipher.doFinal(bytes)
            return Base64.encodeToString(output, Base64.NO_WRAP)
        }

        /**
         * Gets KeyInfo from a SecretKeyFactory for the key's algorithm and casts the result,
         * because getKeySpec is declared to return a general KeySpec.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun isHardwareBacked(): Boolean {
            val factory = SecretKeyFactory.getInstance(secretKey.algorithm, NativeCore.string(8242))
            val info = factory.getKeySpec(secretKey, KeyInfo::class.java) as KeyInfo
            return info.isInsideSecureHardware
        }

        /**
         * Lists alias, transformation, label and the key object between NativeCore strings.
         */
        override fun toString(): String {
            return NativeCore.string(8248) + alias + NativeCore.string(8249) + transformation + NativeCore.string(8250) + label + NativeCore.string(8251) + secretKey + NativeCore.string(8252)
        }
    }

    /**
     * Both implementations default iv to null, which lets callers omit it and leaves each subclass
     * to decide what a missing IV means.
     */
    abstract class CipherBase {
        abstract val alias: String
        abstract val transformation: String
        abstract val label: String
        abstract fun decrypt(data: String, iv: ByteArray? = null): String
        abstract fun encrypt(data: String, iv: ByteArray? = null): String
        abstract fun isHardwareBacked(): Boolean
    }

    /**
     * Maps the holder onto a KeyGenParameterSpec for encrypt and decrypt. The same notBefore and
     * notAfter set both key validity and certificate validity, and the serial is a non-negative
     * random integer below 2^256. Block mode, padding and digests come from NativeCore.
     */
    private fun buildKeySpec(holder: AsymmetricKeySpec): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            holder.alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
        builder.setBlockModes(NativeCore.string(3001))
        builder.setEncryptionPaddings(NativeCore.string(3002))
        builder.setKeySize(holder.keySize)
        builder.setCertificateSubject(holder.subject)
        builder.setKeyValidityStart(holder.notBefore)
        builder.setKeyValidityEnd(holder.notAfter)
        builder.setCertificateNotBefore(holder.notBefore)
        builder.setCertificateNotAfter(holder.notAfter)
        builder.setCertificateSerialNumber(BigInteger(256, Random()))
        builder.setDigests(NativeCore.string(3003), NativeCore.string(3004))
        return builder.build()
    }

    @Suppress("unused")
    fun createKeyPair(ctx: Context, holder: AsymmetricKeySpec) {
        when (holder.keySize) {
            1024, 2048 -> {
                val spec = buildKeySpec(holder)
                val generator = KeyPairGenerator.getInstance(NativeCore.string(3013), NativeCore.string(3014))
                generator.initialize(spec)
                generator.generateKeyPair()
                ToolLauncher.log(NativeCore.string(3015) + holder.alias + NativeCore.string(3016))
            }
            else -> throw Exception(NativeCore.string(3012))
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun createKeyPairApi23(holder: AsymmetricKeySpec) {
        val spec = buildKeySpec(holder)
        val generator = KeyPairGenerator.getInstance(NativeCore.string(3018), NativeCore.string(3019))
        generator.initialize(spec)
        generator.generateKeyPair()
        ToolLauncher.log(NativeCore.string(3020) + holder.alias + NativeCore.string(3021))
    }

    /**
     * Process-wide singleton whose properties are created when the object is first accessed; the
     * keystore is loaded right then.
     */
    object KeyStoreHelper {

        private val keyStore: KeyStore = KeyStore.getInstance(NativeCore.string(8284)).apply { load(null) }
        /**
         * Must be set through setup or initialize before SymmetricCipher needs a stored IV;
         * reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var prefs: SharedPreferences
        val symmetricCipher: Cipher = Cipher.getInstance(NativeCore.string(8286))
        val asymmetricCipher: Cipher = Cipher.getInstance(NativeCore.string(8288))
        var ready: Boolean = true

        /**
         * Binds prefs first, then checks two fixed aliases; for each missing one, a default spec
         * goes to a store method, which checks that spec's own alias again before handing it on.
         */
        fun setup(ctx: Context) {
            initPrefs(ctx)
            if (!hasAlias(NativeCore.string(8299))) {
                this.storeSpecs(SymmetricKeySpec())
            }
            if (!hasAlias(NativeCore.string(8300))) {
                this.storeSpecsWithContext(ctx, AsymmetricKeySpec())
            }
        }

        /**
         * Only binds prefs and performs no alias checks.
         */
        fun initialize(ctx: Context) {
            initPrefs(ctx)
        }

        private fun onAsymmetricKeySpec(spec: AsymmetricKeySpec) {}

        private fun onSymmetricKeySpec(spec: SymmetricKeySpec) {}

        /**
         * For each spec, it logs when the alias already exists and otherwise calls the per-type
         * handler; a KeySpecBase of any other subclass matches no branch and is skipped.
         */
        private fun storeSpecs(vararg list: KeySpecBase) {
            list.forEach {
                when (it) {
                    is SymmetricKeySpec -> {
                        if (hasAlias(it.alias)) {
                            ToolLauncher.log(it.alias + NativeCore.string(8291))
                        } else {
                            onSymmetricKeySpec(it)
                        }
                    }
                    is AsymmetricKeySpec -> {
                        if (hasAlias(it.alias)) {
                            ToolLauncher.log(it.alias + NativeCore.string(8291))
                        } else {
                            onAsymmetricKeySpec(it)
                        }
                    }
                }
            }
        }

        private fun hasAlias(alias: String): Boolean {
            return keyStore.containsAlias(alias)
        }

        private fun onAsymmetricKeyAdded(ctx: Context, holder: AsymmetricKeySpec) {
        }

        /**
         * Always opens the same MODE_PRIVATE preferences file, so repeated calls just rebind the
         * same data.
         */
        private fun initPrefs(ctx: Context) {
            prefs = ctx.getSharedPreferences(NativeCore.string(8289), Context.MODE_PRIVATE)
            return
        }

        /**
         * Works like storeSpecs, but the asymmetric branch also passes the context to
         * onAsymmetricKeyAdded, and the log texts use different NativeCore strings.
         */
        fun storeSpecsWithContext(ctx: Context, vararg list: KeySpecBase) {
            list.forEach {
                when (it) {
                    is SymmetricKeySpec -> {
                        if (hasAlias(it.alias)) {
                            ToolLauncher.log(it.alias + NativeCore.string(8296))
                        } else {
                            onSymmetricKeySpec(it)
                        }
                    }
                    is AsymmetricKeySpec -> {
                        if (hasAlias(it.alias)) {
                            ToolLauncher.log(it.alias + NativeCore.string(8297))
                        } else {
                            onAsymmetricKeyAdded(ctx, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by randomBytes and generateIv; field initializers run at construction, so it exists
     * before any method uses it.
     */
    private val random: SecureRandom = SecureRandom()

    /**
     * A plain class rather than a data class, so two results compare by reference, not by content.
     */
    class EncryptedResult(val ciphertext: ByteArray, val iv: ByteArray)

    /**
     * Defaults are evaluated per instance: each new spec gets the current time as notBefore and a
     * time 24 years later as notAfter, with a 2048-bit size.
     */
    data class AsymmetricKeySpec(
        override var alias: String = NativeCore.string(8199),
        override var keySize: Int = 2048,
        override var subject: X500Principal = X500Principal(NativeCore.string(8200)),
        override var notBefore: Date = Calendar.getInstance().time,
        override var notAfter: Date = Calendar.getInstance().apply { add(Calendar.YEAR, 24) }.time
    ) : KeySpecBase() {

        override fun toString(): String {
            return NativeCore.string(8210) + alias + NativeCore.string(8211) + keySize + NativeCore.string(8212) + subject + NativeCore.string(8213) + notBefore + NativeCore.string(8214) + notAfter + NativeCore.string(8215)
        }
    }

    /**
     * Defaults to a 256-bit size, with the same per-instance 24-year validity window.
     */
    data class SymmetricKeySpec(
        override var alias: String = NativeCore.string(8257),
        override var keySize: Int = 256,
        override var subject: X500Principal = X500Principal(NativeCore.string(8258)),
        override var notBefore: Date = Calendar.getInstance().time,
        override var notAfter: Date = Calendar.getInstance().apply { add(Calendar.YEAR, 24) }.time
    ) : KeySpecBase() {

        override fun toString(): String {
            return NativeCore.string(8268) + alias + NativeCore.string(8269) + keySize + NativeCore.string(8270) + subject + NativeCore.string(8271) + notBefore + NativeCore.string(8272) + notAfter + NativeCore.string(8273)
        }
    }

    /**
     * Makes fresh 32-byte wrap and MAC keys and encrypts a fixed NativeCore string under the wrap
     * key. It returns advertisingId, which is null if the coroutine has not set it yet or ad
     * tracking is limited.
     */
    private fun prepareSecretsFromAdId(): String? {
        wrapKey = randomBytes(256)
        macKey = randomBytes(256)
        val data = NativeCore.string(3024)
        encryptedKey = encryptWithKey(data.toByteArray(), wrapKey!!)
        // MAC covers the IV followed by the ciphertext
        val blob = encryptedKey!!.iv + encryptedKey!!.ciphertext
        macResult = computeMac(blob, macKey!!)
        return advertisingId
    }

    @Suppress("unused")
    private fun prepareSecretsFromPath(): String {
        wrapKey = randomBytes(256)
        macKey = randomBytes(256)
        val path = filesDir.toString()
        encryptedKey = encryptWithKey((path + NativeCore.string(3027)).toByteArray(), wrapKey!!)
        val blob = encryptedKey!!.iv + encryptedKey!!.ciphertext
        macResult = computeMac(blob, macKey!!)
        return path
    }

    /**
     * Native methods come from the library loaded in the companion init.
     */
    external fun stringFromJNI(): String

    external fun mpidxxxxx02(): String

    @Suppress("unused")
    companion object {
        @JvmField
        val encodedLabel: String = NativeCore.string(2999)

        /**
         * The companion's init runs during ToolActivity's class initialization, so the library is
         * loaded before any external method can be called.
         */
        init {
            System.loadLibrary(NativeCore.string(3000))
        }
    }

    @Suppress("SameParameterValue")
    external fun mpidxxxxx01(a: Int, b: String, c: String, d: String): Int

    /**
     * Click handler. It rejects the input with an error text and a tone unless the license code is
     * exactly 32 characters and the expiry field exactly 8; for example, a 31-character code fails
     * the first check. Native check 03 then gets 123 as the first argument, and the result minus
     * 123 is the status, so a return of 123 succeeds.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun mpidxxxxxp1(v: View) {
        val etLicenseCode = findViewById<EditText>(R.id.etLicenseCode)
        val tvMsg = findViewById<TextView>(R.id.tvMsg)
        val etLicenseCodeExpiryDate = findViewById<EditText>(R.id.etExpiryDate)

        if (etLicenseCode.text.isEmpty() || etLicenseCode.text.length .let { it != 32 }) {
            tvMsg.text = NativeCore.string(3031)
            TonePlayer().playTone(300)
            return
        }

        if (etLicenseCode.text.isEmpty() || etLicenseCodeExpiryDate.text.length .let { it != 8 }) {
            tvMsg.text = NativeCore.string(3032)
            TonePlayer().playTone(300)
            return
        }

        // Arguments are 123, the device code, the expiry text and the license code, in that order.
        val result = mpidxxxxx03(
            123,
            deviceCode!!,
            etLicenseCodeExpiryDate.text.toString(),
            etLicenseCode.text.toString()
        )

        when (result.minus(123)) {
            0 -> {
                tvMsg.text = NativeCore.string(3034)
                val returnIntent = Intent()
                returnIntent.putExtra(NativeCore.string(3035), activityId)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            else -> {
                tvMsg.text = NativeCore.string(3033)
            }
        }
    }
    external fun mpidxxxxx03(a: Int, b: String, c: String, d: String): Int

    /**
     * The order matters: the keystore helper is set up, the extras are read, the device code is
     * shown, and the activity cancels if the code is missing, all before the background lookup
     * starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mpidtool)
        KeyStoreHelper.setup(this)

        if (intent.hasExtra(NativeCore.string(3036))) {
            activityId = intent.getIntExtra(NativeCore.string(3036), 0)
        }

        if (intent.hasExtra(NativeCore.string(3037))) {
            deviceCode = intent.getStringExtra(NativeCore.string(3037))
        }
        findViewById<TextView>(R.id.sample_text).text = deviceCode
        if (null == deviceCode) {
            // no device code: cancel
            val returnIntent = Intent()
            returnIntent.putExtra(NativeCore.string(3036), activityId)
            setResult(RESULT_CANCELED, returnIntent)
            finish()
            return
        }

        // GlobalScope.launch without a context runs on Dispatchers.Default, which keeps the
        // blocking advertising id call off the main thread; every view update goes through
        // runOnUiThread. Only the two Play services exceptions are caught here.
        GlobalScope.launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@ToolActivity)
                // Check if user has opted out of tracking
                if (adInfo.isLimitAdTrackingEnabled) {
                    statusMessage = NativeCore.string(8280)
                    this@ToolActivity.runOnUiThread {
                        findViewById<TextView>(R.id.tvMsg).text = NativeCore.string(8278)
                    }
                } else {
                    // Saves the id, fetches the device string from native code, then fills the
                    // device field and runs the native device-code check on the UI thread.
                    advertisingId = adInfo.id
                    val device = mpidxxxxx02()
                    this@ToolActivity.runOnUiThread {
                        findViewById<EditText>(R.id.etDeviceID).setText(device, TextView.BufferType.NORMAL)
                        reportResult(deviceCode!!)
                    }
                }
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Each Play services failure is logged when it has a message, stored in
                // statusMessage and shown to the user.
                e.message?.let { Log.d(tag, it) }
                statusMessage = e.message
                this@ToolActivity.runOnUiThread {
                    findViewById<TextView>(R.id.tvMsg).text = e.message
                }
            } catch (e: GooglePlayServicesRepairableException) {
                e.message?.let { Log.d(tag, it) }
                statusMessage = e.message
                this@ToolActivity.runOnUiThread {
                    findViewById<TextView>(R.id.tvMsg).text = e.message
                }
            }
        }
    }

}
