/*
 * Holds an activity only weakly, so it can be collected, along with its touches mapped through
 * ItemMapperFunction.
 */
package ic.vnpt.analytics.mobile

import android.app.Activity
import java.lang.ref.WeakReference

internal class ActivityHolder(
    activity: Activity,
    touches: List<TouchItem>,
    screenshotComposer: ScreenshotComposer
) {
    val activityRef = WeakReference(activity)
    val items = touches.map(ItemMapperFunction(screenshotComposer))
}
