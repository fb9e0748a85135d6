package ic.vnpt.analytics.mobile

import android.view.ViewTreeObserver

/**
 * Runs action at the next pre-draw, once: the listener removes itself first. The draw goes ahead.
 */
internal class PreDrawListener(
    private val observer: ViewTreeObserver,
    private val action: () -> Unit
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (observer.isAlive) observer.removeOnPreDrawListener(this)
        action()
        return true
    }
}
