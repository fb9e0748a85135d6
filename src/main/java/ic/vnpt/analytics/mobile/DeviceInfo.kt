/*
 * Reads device values: a secure-settings string, the system display's pixel width and height as
 * floats, and a status bar height looked up by resource name. The settings and status-bar reads go
 * through AppContext.context, which throws when no application is known.
 */
package ic.vnpt.analytics.mobile

import android.annotation.SuppressLint
import android.content.res.Resources
import android.provider.Settings
import oiad.NativeCore

internal object DeviceInfo {
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val context = AppContext.context
        return Settings.Secure.getString(
            context.contentResolver,
            NativeCore.ybie(7821)
        )
    }

    fun getScreenWidth(): Float {
        // System resources give the whole display's metrics without needing the application
        // context.
        return Resources.getSystem().displayMetrics.widthPixels.toFloat()
    }

    fun getScreenHeight(): Float {
        return Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }

    @SuppressLint("InternalInsetResource")
    fun getStatusBarHeight(): Float {
        val context = AppContext.context
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            NativeCore.ybie(7826),
            NativeCore.ybie(7824),
            NativeCore.ybie(7825)
        )
        // getIdentifier returns 0 when no resource matches, so a missing dimension yields 0f
        // instead of an exception.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId).toFloat()
        } else {
            0f
        }
    }
}
