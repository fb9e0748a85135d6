package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.prefs.DataStore

/**
 * Reads the FilePush stored as JSON under the app id key. Returns null when nothing is stored or
 * when reading or parsing fails.
 */
internal object FilePushLoader : (String) -> FilePush? {
    override fun invoke(appId: String): FilePush? {
        return try {
            val filePush = DataStore.prefs.value.getString(appId, null)
            if (filePush != null) {
                HttpModule.gson.fromJson(filePush, FilePush::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
