package ic.vnpt.analytics.mobile

import android.view.View
import ic.vnpt.analytics.heatmap.model.Multitouch
import ic.vnpt.analytics.heatmap.model.PointerTouch
import ic.vnpt.analytics.heatmap.model.Selector
import ic.vnpt.analytics.heatmap.model.Touch
import ic.vnpt.analytics.heatmap.prefs.DataStore
import java.lang.ref.WeakReference
import oiad.NativeCore

class MultitouchDispatcher(
    private val listener: (Multitouch, List<Selector>) -> Unit,
    private val viewRef: WeakReference<View>
) : InterceptorBase.MultitouchListener {

    /**
     * Presses and releases are deliberately not forwarded. Only moves and typed touches reach the
     * listener.
     */
    override fun onPressed(multitouch: Multitouch) {
        // No-op.
    }

    override fun onReleased(multitouch: Multitouch) {
        // No-op.
    }

    override fun onMoved(multitouch: Multitouch) {
        listener(multitouch, multitouch.touches.toSelectors(Multitouch.Type.MOVED))
    }

    override fun onTouch(multitouch: Multitouch, type: Multitouch.Type) {
        val selectors = multitouch.touches.toSelectors(type)
        listener(multitouch, selectors)
    }

    /**
     * Map mỗi [PointerTouch] sang [Selector] của màn hiện tại; bỏ qua khi view đã bị thu hồi
     * hoặc không tạo được selector.
     */
    private fun List<PointerTouch>.toSelectors(type: Multitouch.Type): List<Selector> {
        // Without a current screen name, no selectors are produced.
        val screenName = DataStore.getCurrentScreenName() ?: return emptyList()
        return this.asSequence().map { touch ->
            val view = viewRef.get() ?: return@map null
            val selectorTouch = Touch(id = touch.id, x = touch.x, y = touch.y)
            // Each touch type is tagged with its own selector label.
            when (type) {
                Multitouch.Type.CLICKED -> SelectorFactory.createSelector(screenName, view, selectorTouch, NativeCore.ybie(4333))
                Multitouch.Type.DOUBLE_CLICKED -> SelectorFactory.createSelector(screenName, view, selectorTouch, NativeCore.ybie(4332))
                Multitouch.Type.LONG_PRESSED -> SelectorFactory.createSelector(screenName, view, selectorTouch, NativeCore.ybie(4331))
                Multitouch.Type.MOVED -> SelectorFactory.createSelector(screenName, view, selectorTouch, NativeCore.ybie(4330))
            }
        }.filterNotNull().toList()
    }
}
