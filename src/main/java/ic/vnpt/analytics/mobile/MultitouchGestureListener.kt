package ic.vnpt.analytics.mobile

import android.view.MotionEvent
import ic.vnpt.analytics.heatmap.model.Multitouch

/**
 * Reports a recognised gesture of the event's pointers.
 */
interface MultitouchGestureListener {
    fun emitMultitouch(event: MotionEvent, type: Multitouch.Type)
}
