package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

/**
 * One pointer of a gesture in screen coordinates, as handed to SelectorFactory.
 */
@Keep
data class Touch(
    val id: Int,
    val x: Int,
    val y: Int
)
