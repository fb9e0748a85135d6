package ic.vnpt.analytics.mobile

import android.app.Activity
import androidx.fragment.app.Fragment
import ic.vnpt.analytics.heatmap.model.PlatformType
import ic.vnpt.analytics.heatmap.prefs.DataStore
import ic.vnpt.analytics.heatmap.sensitive.SensitiveScreen
import oiad.NativeCore

fun Activity.screenNameOf(screenId: String): String {
    return buildKey(this::class.java, screenId)
}

/**
 * Screen key của Fragment: [DataStore.getCurrentScreenName], nếu chưa có thì lấy tên class của Fragment.
 */
fun fragmentScreenName(fragment: Fragment): String {
    val fragmentClass = fragment.javaClass
    return DataStore.getCurrentScreenName()
        ?: fragmentClass.simpleName
}


/**
 * Produces "<package>.<screenId>" and never includes the class's simple name. Example:
 * com.example.MainActivity with screenId "Home" gives "com.example.Home".
 */
internal fun buildKey(clazz: Class<*>, screenId: String): String = buildString {
    // Classes without a package fall back to the stored value. If that fallback is null too, the
    // string "null" is appended.
    val packageName = clazz.`package`?.name ?: fetchPackageName()
    append(packageName)
    append('.')
    append(screenId)
}

/**
 * The stored value is decoded as a JSON string. If nothing is stored, the platform name is used.
 * Any exception gives null.
 */
private fun fetchPackageName(): String? = try {
    val stored = DataStore.prefs.value.getString(NativeCore.ybie(8353), null)
    if (stored != null) {
        HttpModule.gson.fromJson(stored, String::class.java)
    } else {
        PlatformType.Android.name
    }
} catch (e: Exception) {
    null
}

/**
 * Màn nhạy cảm khi class nằm trong [SensitiveScreen.screensAndroid]
 * hoặc screenId nằm trong [SensitiveScreen.screensCrossPlatform].
 */
fun isSensitive(screen: SensitiveScreen, cls: Class<*>, screenId: String): Boolean {
    // Matching either list is enough.
    if (cls in screen.screensAndroid) return true
    if (screenId in screen.screensCrossPlatform) return true
    return false
}
