package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

/**
 * The pointers of one gesture, in screen coordinates.
 */
@Keep
class Multitouch(pointers: List<PointerTouch>) {
    val touches: List<PointerTouch> = pointers

    enum class Type {
        CLICKED,
        DOUBLE_CLICKED,
        LONG_PRESSED,
        MOVED
    }
}
