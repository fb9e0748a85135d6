/*
 * Uploads a screenshot only while its screen has an entry in SmartUX.captureScreens; the callback
 * given to pushImageFile stops that screen's capture and removes the entry, so later jobs for it
 * skip the upload.
 */
package ic.vnpt.analytics.heatmap

import ic.vnpt.analytics.heatmap.model.FilePush

/**
 * Screenshot upload job
 */
internal class ScreenshotUploadJob(
    private val screenName: String,
    private val filePush: FilePush
){

    suspend fun run() {
        if (SmartUX.captureScreens.containsKey(screenName)) {
            SmartUX.di.apiHandler.pushImageFile(filePush) {
                // stop the capture task of this screen
                SmartUX.captureScreens[screenName]!!.stop()
                SmartUX.captureScreens.remove(screenName)
            }
        }
    }
}
