/*
 * Captures the real size of an activity's default display once, at construction, into read-only
 * width and height fields.
 */
package ic.vnpt.analytics.mobile

import android.app.Activity
import android.graphics.Point
import android.view.Display

class DisplaySize(activity: Activity) {
    val width: Int
    val height: Int

    init {
        val display = activity.windowManager.defaultDisplay
        val realSize = readRealSize(display)
        width = realSize.x
        height = realSize.y
    }

    /**
     * getRealSize fills the point with the full display size, without subtracting system
     * decorations.
     */
    fun readRealSize(display: Display): Point {
        val size = Point()
        display.getRealSize(size)
        return size
    }
}
