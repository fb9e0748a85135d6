package ic.vnpt.analytics.mobile

import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * Holder for a view together with its bounds and window layout parameters.
 *
 * @property view The view instance
 * @property bounds The bounds of the view
 * @property params The layout parameters of the view
 */
internal class ViewInfo(
    val view: View,
    val bounds: Rect,
    val params: WindowManager.LayoutParams
)
