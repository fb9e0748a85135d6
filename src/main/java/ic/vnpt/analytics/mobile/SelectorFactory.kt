/*
 * Turns a touch in screen coordinates into a Selector by walking down the view tree and recording
 * the class and child index of each view on the way.
 */
package ic.vnpt.analytics.mobile

import android.view.View
import android.view.ViewGroup
import ic.vnpt.analytics.heatmap.model.Selector
import ic.vnpt.analytics.heatmap.model.Touch

internal object SelectorFactory {

    /**
     * Follows the touch from root down to the topmost visible view under it. A touch outside root
     * gives null.
     */
    fun createSelector(screenName: String, root: View, touch: Touch, type: String): Selector? {
        if (!contains(root, touch)) return null
        val path = StringBuilder(root.javaClass.simpleName)
        var view = root
        while (true) {
            val group = view as? ViewGroup ?: break
            // Children are scanned from the last index down because later children draw on top;
            // the index kept is the position among all children, with invisible ones counted.
            val index = (group.childCount - 1 downTo 0).firstOrNull {
                group.getChildAt(it).visibility == View.VISIBLE && contains(group.getChildAt(it), touch)
            } ?: break
            view = group.getChildAt(index)
            path.append('/').append(view.javaClass.simpleName).append('[').append(index).append(']')
        }
        return Selector(screenName, type, path.toString(), touch.x, touch.y)
    }

    private fun contains(view: View, touch: Touch): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The bounds are half-open: a view 50 pixels wide at x=100 contains x=149 but not x=150,
        // so two side-by-side views never both match.
        return touch.x >= location[0] && touch.x < location[0] + view.width &&
            touch.y >= location[1] && touch.y < location[1] + view.height
    }
}
