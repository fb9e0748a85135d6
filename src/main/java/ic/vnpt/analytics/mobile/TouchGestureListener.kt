package ic.vnpt.analytics.mobile

import android.content.res.Configuration
import android.content.res.Resources
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import ic.vnpt.analytics.heatmap.model.Multitouch
import oiad.NativeCore

/**
 * Subclasses must also be MultitouchGestureListener, otherwise the cast in onLongPress throws.
 */
abstract class TouchGestureListener : GestureDetector.SimpleOnGestureListener() {

    val detector = GestureDetectorCompat(AppContext.context, this)

    var longPressed = false

    final override fun onLongPress(e: MotionEvent) {
        val ctx = AppContext.context

        val x = e.x
        val y = e.y

        val identifier = ctx.resources.getIdentifier(NativeCore.ybie(5963), NativeCore.ybie(5961), NativeCore.ybie(5962))
        // minY is 0 when the resource identifier is not found.
        val minY = if (identifier > 0) ctx.resources.getDimensionPixelSize(identifier) else 0
        val displayMetrics = Resources.getSystem().displayMetrics
        // In landscape the horizontal bound is heightPixels, otherwise widthPixels.
        val maxX = if (ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayMetrics.heightPixels
        } else {
            displayMetrics.widthPixels
        }
        val aboveMinY = y > minY
        val belowMaxX = x < maxX
        // Presses at or above minY, or at or beyond maxX, are ignored and leave longPressed
        // unchanged.
        if (aboveMinY && belowMaxX) {
            longPressed = true
            (this as MultitouchGestureListener).emitMultitouch(e, Multitouch.Type.LONG_PRESSED)
        }
    }
}
