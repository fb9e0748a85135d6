/*
 * Sorts one stream of MotionEvents into clicks, double clicks, drag moves, and extra-pointer
 * presses and releases, keeping per-gesture state in fields that ACTION_DOWN resets. Taps go
 * through emitMultitouch to the abstract dispatch methods, while moves and pointer presses and
 * releases go straight to the owner's touch listener. Points are reported in screen space by
 * adding the offset between raw and local positions captured at the down. Both slop thresholds
 * scale with the screen diagonal.
 */
package ic.vnpt.analytics.mobile

import android.content.res.Configuration
import android.content.res.Resources
import android.view.MotionEvent
import ic.vnpt.analytics.heatmap.model.FloatPoint
import ic.vnpt.analytics.heatmap.model.Multitouch
import ic.vnpt.analytics.heatmap.model.PointerTouch
import kotlin.math.abs
import kotlin.math.hypot
import oiad.NativeCore

/**
 * Turns raw MotionEvents into clicks, double clicks, moves and pointer events. Move and pointer
 * events cast this to TouchListenerOwner, so other subclasses throw ClassCastException there.
 */
abstract class TouchTracker : TouchGestureListener(), MultitouchGestureListener {

    // Point movements
    private var pointers: MutableMap<Int, FloatPoint> = mutableMapOf()
    /**
     * Travel summed over all pointers since the down or the last reported move; it resets once it
     * reaches DRAG_SLOP.
     */
    private var moveDistance = 0f
    private var startPoints: MutableMap<Int, FloatPoint> = mutableMapOf()
    /**
     * True from ACTION_DOWN until total travel reaches TAP_SLOP; while true, emitMultitouch
     * reports the positions recorded at press time.
     */
    private var moving = false

    // Screen
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Only presses that land below the top limit and inside the screen width can count as quick
     * clicks.
     */
    private var inScreenArea = false

    private var lastDownTime: Long? = null
    /**
     * Set at every ACTION_UP, even for long or rejected presses, so the gap between ups decides
     * double clicks.
     */
    var lastClickTime = 0L
    /**
     * Stays 0 after single clicks and becomes 1 after a double click; a third quick tap makes it 2
     * and emits nothing.
     */
    var clickCount = 0

    fun onTouchEvent(event: MotionEvent) {
        val action = event.action
        val point = FloatPoint(event.x, event.y)
        detector.onTouchEvent(event)
        when (action and MotionEvent.ACTION_MASK) {
            // Bắt đầu cử chỉ chạm
            MotionEvent.ACTION_DOWN -> {
                // Kiểm tra điểm chạm có nằm trong vùng màn hình hợp lệ
                val context = AppContext.context
                val resources = context.resources
                // Looks up a dimension resource by name; when it is missing the identifier is 0,
                // so the top limit falls back to 0.
                val identifier = resources.getIdentifier(NativeCore.ybie(8400), NativeCore.ybie(8398), NativeCore.ybie(8399))
                val topLimit = if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0
                // Example: with a top limit of 63 px and a width of 1080 px, a down at (500, 40)
                // is outside and one at (500, 400) is inside.
                inScreenArea = if (point.y > topLimit) {
                    val displayMetrics = Resources.getSystem().displayMetrics
                    val screenWidth =
                        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                            displayMetrics.heightPixels
                        else
                            displayMetrics.widthPixels
                    point.x < screenWidth
                } else {
                    false
                }
                if (inScreenArea) {
                    lastDownTime = System.currentTimeMillis()
                }
                val pointerId = event.getPointerId(0)
                val x = event.getX(0)
                val y = event.getY(0)
                // Gap between the first pointer's raw screen position and its view-local position,
                // added to every reported point.
                offsetX = event.rawX - x
                offsetY = event.rawY - y
                pointers.apply {
                    clear()
                    this[pointerId] = FloatPoint(x, y)
                }
                startPoints.apply {
                    clear()
                    this[pointerId] = FloatPoint(x, y)
                }
                moveDistance = 0f
                moving = true
            }
            // Kết thúc cử chỉ chạm
            MotionEvent.ACTION_UP -> {
                // Null when the down fell outside the screen area, which rules out a quick click.
                val duration = lastDownTime?.let { System.currentTimeMillis() - it }
                // Xử lý gesture click/double-click
                if (inScreenArea && duration != null && duration < 200L) {
                    // Chỉ chấp nhận click khi click lần 2 trở đi có thời gian cách click trước đó dưới 200ms
                    if (System.currentTimeMillis() - lastClickTime < 200L) {
                        // Example: a press under 200 ms whose up comes 150 ms after the previous
                        // up raises clickCount from 0 to 1 and emits DOUBLE_CLICKED, so the check
                        // below skips CLICKED.
                        if (++clickCount == 1) {
                            emitMultitouch(event, Multitouch.Type.DOUBLE_CLICKED)
                        }
                    } else {
                        clickCount = 0
                    }
                } else {
                    clickCount = 0
                }
                // A plain click is sent only when no double-click run is active and the inherited
                // longPressed flag is clear.
                if (clickCount == 0 && !longPressed) {
                    emitMultitouch(event, Multitouch.Type.CLICKED)
                }
                // Cleared on up and on cancel so that a long press does not suppress the next
                // gesture's click.
                longPressed = false

                inScreenArea = false
                lastDownTime = null
                lastClickTime = System.currentTimeMillis()
            }
            // Cancel cử chỉ chạm
            MotionEvent.ACTION_CANCEL -> {
                longPressed = false
            }
            // Quá trình chạm và kéo điểm chạm
            MotionEvent.ACTION_MOVE -> {
                for (index in pointerIndices(event)) {
                    val pointerId = event.getPointerId(index)
                    val current = FloatPoint(event.getX(index), event.getY(index))
                    // Distance is measured from the pointer's last seen position, so each move
                    // event adds only its new travel.
                    val previous = startPoints[pointerId]
                    if (previous != null) {
                        moveDistance += hypot(
                            abs(current.x - previous.x),
                            abs(current.y - previous.y)
                        )
                    }
                    // Once cleared, moving stays false until the next ACTION_DOWN, so
                    // emitMultitouch then reports the event's current positions.
                    if (moving && moveDistance >= TAP_SLOP) {
                        moving = false
                    }
                    // The counter restarts after each onMoved, so moves are reported about once per
                    // DRAG_SLOP of travel.
                    if (moveDistance >= DRAG_SLOP) {
                        // Example on a 1080x1920 screen: DRAG_SLOP is about 154 px, so a steady
                        // 500 px drag reports onMoved about three times.
                        moveDistance = 0f
                        (this as TouchListenerOwner).touchListener.onMoved(Multitouch(pointers = toPointerTouches(event)))
                    }
                    startPoints[pointerId] = current
                }
            }
            // Multitouch khi có pointer lần 2 chạm vào screen
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                val pointerId = event.getPointerId(index)
                val value = FloatPoint(event.getX(index), event.getY(index))
                // Only down events fill pointers, while moves update startPoints alone, so
                // pointers keeps the press positions.
                pointers[pointerId] = value
                startPoints[pointerId] = value
                (this as TouchListenerOwner).touchListener.onPressed(Multitouch(pointers = toPointerTouches(event)))
            }
            // Pointer lần 2 ngừng chạm vào screen
            MotionEvent.ACTION_POINTER_UP -> {
                (this as TouchListenerOwner).touchListener.onReleased(Multitouch(pointers = toPointerTouches(event)))
            }
        }
    }

    /**
     * Receives emitMultitouch calls made after travel passed TAP_SLOP, with current positions and
     * no type.
     */
    abstract fun dispatchMultitouch(multitouch: Multitouch)

    /**
     * Receives emitMultitouch calls made while travel stays under TAP_SLOP, with the type and the
     * press positions.
     */
    abstract fun dispatchMultitouchType(multitouch: Multitouch, type: Multitouch.Type)

    /**
     * Converts each pointer in the event to screen pixels by adding the down offset and truncating
     * to Int.
     */
    private fun toPointerTouches(event: MotionEvent): List<PointerTouch> {
        val touches = mutableListOf<PointerTouch>()
        for (index in pointerIndices(event)) {
            touches += PointerTouch(
                event.getPointerId(index),
                (event.getX(index) + offsetX).toInt(),
                (event.getY(index) + offsetY).toInt()
            )
        }
        return touches
    }

    override fun emitMultitouch(event: MotionEvent, type: Multitouch.Type) {
        if (moving) {
            val list = pointers.map { (pointerId, point) ->
                PointerTouch(
                    pointerId,
                    (point.x + offsetX).toInt(),
                    (point.y + offsetY).toInt()
                )
            }
            dispatchMultitouchType(
                Multitouch(pointers = list),
                type
            )
        } else {
            dispatchMultitouch(
                Multitouch(pointers = toPointerTouches(event))
            )
        }
    }

    private fun pointerIndices(event: MotionEvent): Iterator<Int> {
        return if (event.pointerCount <= Int.MIN_VALUE)
            emptyArray<Int>().iterator()
        else
            (0 until event.pointerCount).iterator()
    }


    companion object {
        /**
         * 3% of the screen diagonal: on a 1080x1920 screen the diagonal is about 2203 px, which
         * gives about 66 px.
         */
        private val TAP_SLOP = hypot(
            Resources.getSystem().displayMetrics.widthPixels.toFloat(),
            Resources.getSystem().displayMetrics.heightPixels.toFloat(),
        ) * 0.03f

        // Quãng đường kéo điểm chạm tối thiểu (Unit: Pixel = px)
        private val DRAG_SLOP = hypot(
            Resources.getSystem().displayMetrics.widthPixels.toFloat(),
            Resources.getSystem().displayMetrics.heightPixels.toFloat(),
        ) * 0.07f
    }
}
