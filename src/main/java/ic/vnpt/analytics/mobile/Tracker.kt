package ic.vnpt.analytics.mobile

import android.app.Activity

internal interface Tracker

internal interface WindowTracker : Tracker {
    val modes: List<TrackingMode>

    fun stageFor(mode: TrackingMode): () -> ResultSource<CaptureResult>
}

/**
 * Captures the activity's window through PixelCopy, with its other windows drawn in. Every mode
 * captures the same way, so a later mode retries after an earlier one failed.
 */
internal class TrackerImpl(
    activity: Activity,
    entries: List<TouchItem>,
    types: Set<TrackingMode>
) : WindowTracker {
    override val modes = types.toList()

    private val screenshot = ScreenshotCapture(activity, ScreenshotComposer(WindowViewLocator.getInstance()))

    override fun stageFor(mode: TrackingMode): () -> ResultSource<CaptureResult> = screenshot::capture
}
