/*
 * Lets JavaScript ask, through React Native, whether the device's enrolled fingerprints have
 * changed. hasFingerPrintChanged first checks for fingerprint hardware. It then compares the
 * enrolled-fingerprint count, read by reflection on FingerprintManager, with the count saved in
 * default SharedPreferences; a mismatch saves the new count and reports true. When the counts
 * match, initSignature tries to set up signing with the keystore key and reports true only if that
 * key was permanently invalidated. createKeyPair runs whenever the key is absent or signing setup
 * fails, so a later check has a key to test.
 */
package com.telvonor.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.List;

import oiad.NativeCore;

public class BiometricModule extends ReactContextBaseJavaModule {

    private final String LAST_KEY_ID = NativeCore.ybie(6046);
    private final String TAG = NativeCore.ybie(6047);
    private final String KEY_STORE_BIOMETRIC = NativeCore.ybie(6048);

    private final ReactApplicationContext reactContext;
    /**
     * Default SharedPreferences for the app context; keeps the last seen fingerprint count between
     * calls.
     */
    private SharedPreferences spref;

    public BiometricModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        spref = PreferenceManager.getDefaultSharedPreferences(reactContext);
    }

    /**
     * Reports through success whether the key check saw an invalidation: false when the key exists
     * and initSign succeeds, false when no key exists and a new pair is made, true when the key
     * was permanently invalidated, and false for any other exception. Both catch branches also
     * call createKeyPair.
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initSignature(Callback error, Callback success) {
        try {
            KeyStore keyStore = KeyStore.getInstance(NativeCore.ybie(6057));
            // A KeyStore must be loaded before getKey; null supplies no stream and no password.
            keyStore.load(null);

            // getKey returns null for an alias with no entry, which the next check handles by
            // creating a pair.
            PrivateKey key = (PrivateKey) keyStore.getKey(NativeCore.ybie(6058), null);

            if (key == null) {
                // No key in the store yet: create a new pair
                createKeyPair();
                success.invoke(false);
                return;
            }
            Signature signature = Signature.getInstance(NativeCore.ybie(6059));
            // For a key that requires user authentication, Android Keystore throws
            // KeyPermanentlyInvalidatedException here once the key is invalidated; the first catch
            // turns that into a true result.
            signature.initSign(key);
            success.invoke(false);
        } catch (KeyPermanentlyInvalidatedException e) {
            e.printStackTrace();
            // Generates a new pair before reporting the change.
            createKeyPair();
            success.invoke(true);
        } catch (Exception e) {
            e.printStackTrace();
            createKeyPair();
            success.invoke(false);
        }
    }

    /**
     * Counts enrolled fingerprints by reflectively invoking the FingerprintManager method named by
     * NativeCore.ybie(6055) and treating its result as a List; a null result counts as 0.
     * Reflection failures surface as the four declared checked exceptions, which
     * hasFingerPrintChanged catches.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private int getFingerprintInfo(Context context) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(NativeCore.ybie(6054));

        Method listRequest = FingerprintManager.class.getDeclaredMethod(NativeCore.ybie(6055));
        Object enrolled = listRequest.invoke(manager);

        Method[] methods = FingerprintManager.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            methods[i].toString();
        }

        if (enrolled != null) {
            return ((List) enrolled).size();
        }

        return 0;
    }

    /**
     * Returns false when the system service is unavailable, otherwise whether fingerprint hardware
     * is present; enrollment is not checked here.
     */
    private boolean hasFingerprintHardware(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(NativeCore.ybie(6056));

        if (fingerprintManager == null) {
            return false;
        }

        return fingerprintManager.isHardwareDetected();
    }


    /**
     * Name under which React Native exposes this module to JavaScript.
     */
    @Override
    public String getName() {
        return NativeCore.ybie(6060);
    }

    /**
     * Example: the stored count defaults to 0, so a first call with two enrolled fingers saves 2
     * and reports true; a later call that still sees 2 goes on to initSignature. A device without
     * fingerprint hardware reports false without reading or writing preferences.
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void hasFingerPrintChanged(final Callback error, final Callback success) {
        // Preference key for the last recorded fingerprint count.
        String FINGER_COUNT = NativeCore.ybie(6061);

        if (!hasFingerprintHardware(reactContext)) {
            success.invoke(false);
            return;
        }

        try {
            int fingerCount = getFingerprintInfo(reactContext);

            if (spref.getInt(FINGER_COUNT, 0) != fingerCount) {
                // apply writes to disk asynchronously but updates the in-memory value at once, so
                // an immediate second call already sees the new count.
                spref.edit().putInt(FINGER_COUNT, fingerCount).apply();
                success.invoke(true);
                return;
            }

            // The counts match, so the key check decides the result; the same callbacks are passed
            // on.
            initSignature(error, success);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
            success.invoke(false);
        }
    }

    /**
     * Generates a signing key pair whose algorithm, provider, alias, digest and curve all come
     * from NativeCore.ybie, with user authentication required before the private key can be used.
     * InvalidAlgorithmParameterException is rethrown unchecked. A missing algorithm or provider is
     * only printed, and the method returns with no new key.
     */
    @ReactMethod
    @TargetApi(Build.VERSION_CODES.M)
    private void createKeyPair() {
        try {
            KeyPairGenerator kpg =
                    KeyPairGenerator.getInstance(NativeCore.ybie(6049), NativeCore.ybie(6050));

            kpg.initialize(new KeyGenParameterSpec.Builder(
                    NativeCore.ybie(6051),
                    KeyProperties.PURPOSE_SIGN)
                    .setDigests(NativeCore.ybie(6052))
                    .setAlgorithmParameterSpec(new ECGenParameterSpec(NativeCore.ybie(6053)))
                    .setUserAuthenticationRequired(true)
                    .build()
            );

            // The returned pair is discarded; initSignature only finds keys through the KeyStore.
            kpg.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            // This unchecked exception also escapes the catch blocks in initSignature that call
            // this method.
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }
}
