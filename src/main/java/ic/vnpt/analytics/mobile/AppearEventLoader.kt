/*
 * Reads the JSON stored under a key in DataStore's preferences and parses it into an AppearEvent,
 * giving null when the key has no value or parsing throws.
 */
package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.prefs.DataStore

object AppearEventLoader : (String) -> AppearEvent? {
    override fun invoke(key: String): AppearEvent? =
        try {
            val json = DataStore.prefs.value.getString(key, null)
            json?.let {
                HttpModule.gson.fromJson(json, AppearEvent::class.java)
            }
        } catch (e: Exception) {
            null
        }
}
