package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

/**
 * The view a touch landed on: its path from the screen's root view, e.g.
 * "DecorView/LinearLayout[0]/Button[1]", with the gesture's label and the touch point.
 */
@Keep
data class Selector(
    val screenName: String,
    val type: String,
    val path: String,
    val x: Int,
    val y: Int
)
