/*
 * A Window.Callback decorator that forwards each callback to the wrapped one and routes
 * TouchTracker's two dispatch callbacks to the open hooks onMultitouch and onMultitouchEvent.
 */
package ic.vnpt.analytics.mobile

import android.view.MotionEvent
import android.view.Window
import ic.vnpt.analytics.heatmap.model.Multitouch

/**
 * Passes every window callback on to the wrapped one, and tracks the touches handed to trackTouch.
 */
abstract class WindowCallbackWrapper(
    private val callback: Window.Callback
) : TouchTracker(), Window.Callback by callback {

    open fun trackTouch(event: MotionEvent) = onTouchEvent(event)

    open fun onMultitouch(multitouch: Multitouch) {}

    open fun onMultitouchEvent(multitouch: Multitouch, type: Multitouch.Type) {}

    /**
     * Final, so subclasses receive gestures only through the two hooks above, which do nothing
     * unless overridden.
     */
    final override fun dispatchMultitouch(multitouch: Multitouch) = onMultitouch(multitouch)

    final override fun dispatchMultitouchType(multitouch: Multitouch, type: Multitouch.Type) =
        onMultitouchEvent(multitouch, type)

    /**
     * Forwards unchanged; it does not call trackTouch, so touches are tracked only where a
     * subclass calls it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean = callback.dispatchTouchEvent(event)

    override fun onAttachedToWindow() = callback.onAttachedToWindow()

    override fun onDetachedFromWindow() = callback.onDetachedFromWindow()
}
