package ic.vnpt.analytics.mobile

import android.app.Activity

/**
 * Gọi [TouchItem.resolve] với activity; trả về null nếu xảy ra lỗi.
 */
internal class ActivityInvoker(
    private val owner: ActivityHolder,
    private val activity: Activity,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast sits outside the try, so a non-TouchItem argument throws instead of returning
        // null.
        val item = p1 as TouchItem
        return try {
            item.resolve(activity)
        } catch (ex: Exception) {
            null
        }
    }
}
