package ic.vnpt.analytics.mobile

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import oiad.NativeCore

internal object AppContext {
    /**
     * Looked up once on first access. A failed lookup is cached as null and never retried.
     */
    private val applicationHolder: Lazy<Application?> = lazy(ApplicationLookup())

    /**
     * The application SmartUX.start was handed; the lookup is used only while this is unset.
     */
    @Volatile
    var started: Application? = null

    @PublishedApi
    internal val context: Context
        get() = (started ?: applicationHolder.value)!!.applicationContext

    val application: Application?
        get() = started ?: applicationHolder.value

    /**
     * Retrieves the application's version code.
     *
     * Automatically selects the correct API based on Android SDK version:
     * - Android 9.0 (API 28) and above: Returns long versionCode
     * - Android 8.1 (API 27) and below: Returns int versionCode
     *
     * @return Application version code, or 0 if PackageManager fails to retrieve version
     */
    internal fun getVersionCode(): Long {
        // Only NameNotFoundException is caught; a null application still throws here through
        // context.
        return try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }

    private class ApplicationLookup : () -> Application? {
        override fun invoke(): Application? {
            return try {
                // Any reflection failure, including a result that is not an Application, yields
                // null instead of throwing.
                val clazz = Class.forName(NativeCore.ybie(2075))
                val method = clazz.getDeclaredMethod(NativeCore.ybie(2076))
                val result = method.invoke(null)
                Application::class.java.cast(result)
            } catch (e: Exception) {
                null
            }
        }
    }
}
