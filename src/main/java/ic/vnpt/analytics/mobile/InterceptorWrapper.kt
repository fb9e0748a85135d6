package ic.vnpt.analytics.mobile

import android.view.MotionEvent
import android.view.View
import ic.vnpt.analytics.heatmap.model.Multitouch

/**
 * A popup's touch interceptor: tracks each touch, then hands it to the popup's own interceptor,
 * if it had one.
 */
internal class InterceptorWrapper(
    private val wrapped: View.OnTouchListener?,
    override val touchListener: InterceptorBase.MultitouchListener
) : TouchTracker(), TouchListenerOwner, View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        onTouchEvent(event)
        return wrapped?.onTouch(view, event) ?: false
    }

    override fun dispatchMultitouch(multitouch: Multitouch) = touchListener.onMoved(multitouch)

    override fun dispatchMultitouchType(multitouch: Multitouch, type: Multitouch.Type) =
        touchListener.onTouch(multitouch, type)
}
