/*
 * Stores one string preference, writing it synchronously with commit rather than apply.
 */
package nec.com.epassport.mrzreader;

import android.content.SharedPreferences;

public abstract class PreferenceUtils {
    public static void savePreference(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
