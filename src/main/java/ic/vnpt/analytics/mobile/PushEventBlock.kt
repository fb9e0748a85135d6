/*
 * Posts one batch of appear events as JSON to the tracking endpoint and, after a successful
 * response, removes those events from DataStore. The URL path, media type and preferences name are
 * companion fields set by the native initializer when the class is initialized, so run depends on
 * that initializer having filled them. Exceptions from the call propagate to ApiHandler.pushEvent,
 * which drops them.
 */
package ic.vnpt.analytics.mobile

import oiad.NativeCore
import ic.vnpt.analytics.heatmap.SmartUX
import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.EventPush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PushEventBlock(
    private val push: EventPush,
    private val events: List<AppearEvent>,
    private val apiHandler: ApiHandler
) {

    companion object {
        // Filled by the native initializer below.
        private lateinit var jsonMediaType: String
        private lateinit var trackingPath: String
        private lateinit var prefsName: String
        private lateinit var jsonLabel: String
        private lateinit var appearEventLabel: String
        private lateinit var stringLabel: String
        private lateinit var stateErrorMessage: String

        init {
            NativeCore.evxx(PushEventBlock::class.java, 48008, 48014)
        }
    }

    suspend fun run() {
        // The body carries only the filtered events, not the full list held by push.
        val eventPush = push.copy(appearEvents = events)
        val json = HttpModule.gson.toJson(eventPush)
        // toMediaType throws if jsonMediaType is not a valid media type string.
        val requestBody = json.toRequestBody(jsonMediaType.toMediaType())

        val request = Request.Builder()
            .url(SmartUX.URL_TRACKING + trackingPath)
            .post(requestBody)
            .build()


        val response = apiHandler.client.newCall(request).await()
        // On a non-success response nothing is removed, so the stored events stay in DataStore.
        if (response.isSuccessful) {
            response.body!!.string()
            // Removal walks push.appearEvents, the list given to the block, and deletes each entry
            // under prefsName by its className.
            for (event in push.appearEvents) {
                DataStore.removeKey(prefsName, event.className)
            }
            // Entries that are missing or fail to parse become null and are skipped.
            val remainingEvents = DataStore.getKeys(prefsName).mapNotNull { key ->
                try {
                    val json = DataStore.prefs.value.getString(key, null)
                    json?.let { jsonStr ->
                        HttpModule.gson.fromJson(jsonStr, AppearEvent::class.java)
                    }
                } catch (e: Exception) {
                    null
                }
            }
            remainingEvents.toString()
        }
    }
}
