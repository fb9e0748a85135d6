package ic.vnpt.analytics.mobile

import android.view.Window
import java.lang.ref.WeakReference

/**
 * Attaches a [WindowTouchInterceptor] to a [Window].
 *
 * Returns 0 when the interceptor was installed and 1 when the callback was already wrapped.
 */
internal class WindowAttacher(
    private val window: Window
) : InterceptorBase() {

    /**
     * Only the outermost callback is checked, so repeated calls on the same window do not wrap it
     * twice.
     */
    override fun attachInterceptor(listener: MultitouchListener): Int {
        val initialCallback: Window.Callback = window.callback
        when {
            initialCallback is WindowTouchInterceptor -> {
                return 1
            }

            else -> {
                val interceptor =
                    WindowTouchInterceptor(initialCallback, listener, WeakReference(window))
                // The previous callback stays inside the interceptor, so window events still reach
                // it.
                window.callback = interceptor
                return 0
            }
        }
    }
}
