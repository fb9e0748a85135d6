/*
 * Window lifecycle listener that ignores attach and detach, used as WindowTouchInterceptor's fixed
 * default.
 */
package ic.vnpt.analytics.mobile

import android.view.Window

internal object DefaultWindowListener : InterceptorBase.WindowLifecycleListener() {
    override fun onAttached(window: Window) {}
    override fun onDetached(window: Window) {}
}
