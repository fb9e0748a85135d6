package ic.vnpt.analytics.mobile

import android.view.Window
import ic.vnpt.analytics.heatmap.model.Multitouch

/**
 * Installs a touch hook on a window or popup. attachInterceptor returns 0 when installed, 1 when
 * already hooked and 2 on failure.
 */
abstract class InterceptorBase {

    abstract fun attachInterceptor(listener: MultitouchListener): Int

    /**
     * Receives the gestures of a hooked window.
     */
    interface MultitouchListener {
        fun onPressed(multitouch: Multitouch)
        fun onReleased(multitouch: Multitouch)
        fun onMoved(multitouch: Multitouch)
        fun onTouch(multitouch: Multitouch, type: Multitouch.Type)
    }

    abstract class WindowLifecycleListener {
        abstract fun onAttached(window: Window)
        abstract fun onDetached(window: Window)
    }
}
