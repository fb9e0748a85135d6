/*
 * Merges one touch and its selectors into the AppearEvent stored for the current screen. run
 * writes nothing when DataStore has no current screen name. Otherwise it reads the JSON kept under
 * DataStore.getFolderName(eventsFolder, screen) and parses it with HttpModule.gson. It then stores
 * through DataStore.setKey either a new event or a copy with both lists extended.
 */
package ic.vnpt.analytics.heatmap

import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.Multitouch
import ic.vnpt.analytics.heatmap.model.Selector
import ic.vnpt.analytics.heatmap.prefs.DataStore
import ic.vnpt.analytics.mobile.HttpModule
import oiad.NativeCore

/**
 * Record gesture event job
 */
internal class RecordGestureJob(
    private val touch: Multitouch,
    private val selectors: List<Selector>
){

    fun run() {
        val currentScreenName = DataStore.getCurrentScreenName()
        if (currentScreenName != null) {
            val folderName = DataStore.getFolderName(eventsFolder, currentScreenName)
            // A missing or unparsable record is treated as absent, so it is replaced by a fresh
            // event that holds only this touch.
            val appearEvent = try {
                val json = DataStore.prefs.value.getString(folderName, null)
                if (json != null) {
                    HttpModule.gson.fromJson(json, AppearEvent::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            if (appearEvent == null) {
                DataStore.setKey(
                    parent = eventsFolder,
                    child = currentScreenName,
                    value = AppearEvent(
                        className = currentScreenName,
                        touches = listOf(touch),
                        selectors = selectors
                    )
                )
            } else {
                // Lists are concatenated, not deduplicated, so a selector reported twice is stored
                // twice; for example, 3 stored touches become 4.
                val updatedEvent = appearEvent.copy(
                    touches = appearEvent.touches + touch,
                    selectors = appearEvent.selectors + selectors
                )
                DataStore.setKey(
                    parent = eventsFolder,
                    child = currentScreenName,
                    value = updatedEvent
                )
            }
        }
    }

    companion object {
        // String constants assigned by the native loader
        lateinit var eventsFolder: String
        lateinit var ngzolxb: String
        lateinit var wvkvm: String

        /**
         * run writes under the eventsFolder scope, which is assigned here. Using it before this runs
         * throws.
         */
        init {
            NativeCore.evxx(RecordGestureJob::class.java, 34970, 34972)
        }
    }
}
