package ic.vnpt.analytics.mobile

import android.app.Activity

/**
 * Post yêu cầu capture lên main handler của [ScreenshotCapture].
 */
internal class PostDrawAction(
    private val owner: ScreenshotCapture,
    private val activity: Activity,
    private val size: DisplaySize,
) : () -> Unit {
    override fun invoke() {
        postDrawing()
    }

    /**
     * Capture runs later as a main-handler message, not inside the current callback.
     */
    fun postDrawing() {
        owner.mainHandler.post {
            owner.requestCapture(activity, size)
        }
    }
}
