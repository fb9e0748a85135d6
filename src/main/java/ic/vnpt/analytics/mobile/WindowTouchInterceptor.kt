/*
 * Wraps a window's callback to observe touches: each dispatched MotionEvent goes to trackTouch
 * before the wrapped callback, and the Multitouch hooks forward moves and typed touches to the
 * touch listener.
 */
package ic.vnpt.analytics.mobile

import android.view.MotionEvent
import android.view.Window
import ic.vnpt.analytics.heatmap.model.Multitouch
import java.lang.ref.WeakReference

class WindowTouchInterceptor(
    callback: Window.Callback,
    override val touchListener: InterceptorBase.MultitouchListener,
    private val windowRef: WeakReference<Window>
) : WindowCallbackWrapper(callback), TouchListenerOwner {

    private val windowListener: InterceptorBase.WindowLifecycleListener = DefaultWindowListener

    override fun onMultitouch(multitouch: Multitouch) {
        touchListener.onMoved(multitouch)
    }

    override fun onMultitouchEvent(multitouch: Multitouch, type: Multitouch.Type) {
        this.touchListener.onTouch(multitouch, type)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Tracking runs before delivery, so the event is recorded even when the wrapped callback
        // consumes it.
        trackTouch(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        // The window is held weakly; once it is collected the listener is skipped, but the wrapped
        // callback still gets the call.
        windowRef.get()?.let { windowListener.onAttached(it) }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        windowRef.get()?.let { windowListener.onDetached(it) }
        super.onDetachedFromWindow()
    }
}
