/*
 * Keeps app settings in one private SharedPreferences file as JSON text: setKey serialises values
 * with HttpModule.gson and getKey parses them back, while setKeyRaw stores native types. Keys are
 * either flat or "parent/child" strings from getFolderName, so getKeys and removeKeys can act on
 * every key that shares a prefix. Reads return null or a default on failure, and write errors are
 * swallowed.
 */
package ic.vnpt.analytics.heatmap.prefs

import android.content.SharedPreferences
import ic.vnpt.analytics.mobile.HttpModule
import oiad.NativeCore

object DataStore {
    private lateinit var TAG: String
    private lateinit var PREFS_NAME: String

    lateinit var PREF_VERSION_CODE: String
        private set
    lateinit var PREF_IMAGES: String
        private set
    lateinit var PREF_EVENTS: String
        private set

    init {
        // Sets up the string fields of this object
        NativeCore.evxx(DataStore::class.java, 32826, 32830)
    }

    /**
     * The preferences are opened on the first access to prefs.value, by invoking PrefsProvider
     * once; later calls reuse the same SharedPreferences.
     */
    val prefs: Lazy<SharedPreferences> = lazy(PrefsProvider)

    fun containsKey(key: String): Boolean =
        prefs.value.contains(key)

    fun containsKey(parent: String, child: String): Boolean =
        containsKey(getFolderName(parent, child))

    /**
     * setKey stores the value as JSON, so the string is parsed back with gson; a missing key or
     * bad JSON yields null.
     */
    fun getCurrentScreenName(): String? {
        val folderName = getFolderName(NativeCore.ybie(3050), NativeCore.ybie(3051))
        return try {
            prefs.value.getString(folderName, null)?.let {
                HttpModule.gson.fromJson(it, String::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getLastScreenName(): String? {
        val folderName = getFolderName(NativeCore.ybie(3075), NativeCore.ybie(3076))
        return try {
            prefs.value.getString(folderName, null)?.let {
                HttpModule.gson.fromJson(it, String::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This is a plain prefix match with no separator added, so getKeys("user") returns "users/x"
     * as well as "user/x".
     */
    fun getKeys(parent: String): List<String> {
        val result = mutableListOf<String>()
        for (key in prefs.value.all.keys)
            if (key.startsWith(parent))
                result.add(key)

        return result
    }

    inline fun <reified T> getKey(key: String): T? {
        return try {
            prefs.value.getString(key, null)?.let {
                HttpModule.gson.fromJson(it, T::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A missing key returns default, but a parse error returns null rather than default.
     */
    inline fun <reified T> getKey(key: String, default: T?): T? {
        return try {
            val json = prefs.value.getString(key, null) ?: return default
            HttpModule.gson.fromJson(json, T::class.java)
        } catch (e: Exception) {
            null
        }
    }

    inline fun <reified T> getKey(parent: String, child: String): T? {
        val folderName = getFolderName(parent, child)
        return try {
            prefs.value.getString(folderName, null)?.let {
                HttpModule.gson.fromJson(it, T::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Default covers a missing key, a parse error and JSON that decodes to null: setKey(p, c,
     * null) stores "null", which reads back as default.
     */
    inline fun <reified T> getKey(parent: String, child: String, default: T?): T? {
        val folderName = getFolderName(parent, child)
        var result: T? = default
        try {
            prefs.value.getString(folderName, null)?.let {
                result = HttpModule.gson.fromJson(it, T::class.java)
            }
        } catch (e: Exception) {
        }

        return result ?: default
    }

    /**
     * Joins the parts with a slash, so ("screen", "home") gives "screen/home"; every parent/child
     * overload builds its key this way.
     */
    fun getFolderName(parent: String, child: String) =
        "${parent}/${child}"

    /**
     * Every value is stored as gson JSON text, so a String "home" is saved with its quotes and
     * must be read through getKey; apply saves to disk asynchronously, and errors are ignored.
     */
    fun <T> setKey(key: String, value: T) {
        try {
            val editor = prefs.value.edit()

            val jsonValues = HttpModule.gson.toJson(value)
            editor.putString(key, jsonValues)

            editor.apply()
        } catch (e: Exception) {
        }
    }

    fun <T> setKey(parent: String, child: String, value: T) {
        val folderName = getFolderName(parent, child)
        setKey(folderName, value)
    }

    /**
     * Stores the value in its native preference type, not as JSON; a type outside the branches
     * below matches nothing, so only an empty edit is applied.
     */
    fun <T> setKeyRaw(key: String, value: T, isDefault: Boolean = false) {
        try {
            // Both choices use the same preferences
            val pref = if (isDefault) prefs.value else prefs.value
            val editor = pref.edit()

            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is String -> editor.putString(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
                // This branch matches when the cast yields value itself, which happens for any
                // Set.
                value as? Set<*> -> editor.putStringSet(key, value as Set<String>)
            }
            editor.apply()
        } catch (e: Exception) {
        }
    }

    inline fun <reified T> toKotlinObject(jsonString: String): T {
        return HttpModule.gson.fromJson(jsonString, T::class.java)
    }

    fun removeKey(key: String) {
        try {
            // Skips creating an editor when the key is absent.
            if (prefs.value.contains(key)) {
                val editor = prefs.value.edit()
                editor.remove(key)
                editor.apply()
            }
        } catch (e: Exception) {
        }
    }

    fun removeKey(parent: String, child: String) {
        val folderName = getFolderName(parent, child)
        removeKey(folderName)
    }

    /**
     * Returns how many keys matched the prefix, counted from the list taken before removal.
     */
    fun removeKeys(parent: String): Int {
        val list = getKeys(parent)
        for (key in list)
            removeKey(key)
        return list.size
    }

    fun setCurrentScreenName(value: String?) {
        setKey(NativeCore.ybie(3084), NativeCore.ybie(3085), value)
    }

    fun setLastScreenName(value: String?) {
        setKey(NativeCore.ybie(3093), NativeCore.ybie(3094), value)
    }
}
