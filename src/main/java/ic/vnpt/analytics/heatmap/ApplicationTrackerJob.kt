/*
 * Uploads stored screenshot files, then posts the stored screen events in one batch. run maps each
 * key under imagesFolder through FilePushLoader, drops nulls and whatever FailedPushFilter
 * rejects, and pushes the rest on the IO dispatcher. Then, only if SmartUX.projectKey is set, it
 * parses every stored event under eventsFolder and posts them in one EventPush with device
 * details.
 */
package ic.vnpt.analytics.heatmap

import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.EventPush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import ic.vnpt.analytics.mobile.DeviceInfo
import ic.vnpt.analytics.mobile.EventTimerTask
import ic.vnpt.analytics.mobile.FailedPushFilter
import ic.vnpt.analytics.mobile.FilePushLoader
import ic.vnpt.analytics.mobile.HttpModule
import ic.vnpt.analytics.mobile.pushImages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oiad.NativeCore

internal class ApplicationTrackerJob {

    suspend fun run() {

        // PUSH KEY IMAGES
        val imageApi = SmartUX.di.apiHandler
        val filePushCollection = DataStore.getKeys(imagesFolder).asSequence()
            .map(FilePushLoader)
            .filterNotNull()
            .filter(FailedPushFilter)
            .toList()
        // withContext suspends run until pushImages returns, so events go out only after the image
        // step; when nothing is left after the filters, that step is skipped.
        if (filePushCollection.isNotEmpty()) {
            // push images
            withContext(Dispatchers.IO) {
                pushImages(filePushCollection, imageApi)
            }
        }

        // PUSH EVENTS
        val projectKey = SmartUX.projectKey
        if (projectKey != null) {
            val api = SmartUX.di.apiHandler
            // A key whose stored string is missing or fails to parse is skipped rather than fatal;
            // an empty list is still posted.
            val eventCollection = DataStore.getKeys(eventsFolder)
                .mapNotNull { appearKey ->
                    try {
                        val json = DataStore.prefs.value.getString(appearKey, null)
                        if (json != null) {
                            HttpModule.gson.fromJson(json, AppearEvent::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
            // screenY adds the status bar height to the screen height, so a height of 2000 with a
            // bar of 80 gives 2080.
            val eventPush = EventPush(
                deviceId = DeviceInfo.getAndroidId(),
                deviceOs = deviceOs,
                deviceModelName = EventTimerTask.getDeviceName(),
                appKey = projectKey,
                screenX = DeviceInfo.getScreenWidth(),
                screenY = (DeviceInfo.getScreenHeight() + DeviceInfo.getStatusBarHeight()),
                appearEvents = eventCollection
            )
            api.pushEvent(eventPush)
        }
    }

    companion object {
        // String constants assigned by the native loader
        lateinit var deviceOs: String
        lateinit var imagesFolder: String
        lateinit var hyduyp: String
        lateinit var eventsFolder: String
        lateinit var lxhxrg: String
        lateinit var wrjz: String

        /**
         * run reads deviceOs, imagesFolder and eventsFolder. Reading any of them before this
         * assignment throws UninitializedPropertyAccessException.
         */
        init {
            NativeCore.evxx(ApplicationTrackerJob::class.java, 34973, 34978)
        }
    }

}
