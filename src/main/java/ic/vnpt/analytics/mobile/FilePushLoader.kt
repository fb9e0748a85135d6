package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.prefs.DataStore

/**
 * Reads the FilePush stored as JSON under the given key. Returns null when nothing is stored or
 * when reading or parsing fails.
 */
internal object FilePushLoader : (String) -> FilePush? {
    override fun invoke(key: String): FilePush? {
        return try {
            val json = DataStore.prefs.value.getString(key, null)
            if (json != null) {
                HttpModule.gson.fromJson(json, FilePush::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
