package ic.vnpt.analytics.mobile

import android.app.Activity

/**
 * Something looked up in an activity.
 */
internal fun interface TouchItem {
    fun resolve(activity: Activity): Any?
}

/**
 * Pairs each item with the composer that draws the activity's windows.
 */
internal class ItemMapperFunction(
    private val composer: ScreenshotComposer
) : (TouchItem) -> Pair<TouchItem, ScreenshotComposer> {
    override fun invoke(item: TouchItem) = item to composer
}
