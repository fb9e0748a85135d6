/*
 * Sends analytics data to the server off the main thread, with each request built and run by
 * PushEventBlock or PushImageFileBlock on Dispatchers.IO with the shared OkHttpClient. Callers
 * never see request failures, because both methods catch and drop every exception except
 * cancellation.
 */
package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.EventPush
import ic.vnpt.analytics.heatmap.model.FilePush
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class ApiHandler(
    val client: OkHttpClient
) {

    suspend fun pushEvent(push: EventPush) {
        if (push.appearEvents.isEmpty()) {
            return
        }

        // Only events with touches are sent; for example, of three events where one has touches,
        // just that one goes out.
        val events = push.appearEvents.filter { it.touches.isNotEmpty() }

        if (events.isEmpty()) {
            return
        }

        // Any exception from the request but cancellation is caught and dropped, so a failed push
        // never reaches the caller.
        try {
            withContext(Dispatchers.IO) {
                PushEventBlock(push, events, apiHandler = this@ApiHandler).run()
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets the calling coroutine stop normally instead of having
            // the cancel swallowed.
            if (e is CancellationException) throw e
        }
    }

    suspend fun pushImageFile(
        push: FilePush,
        onComplete: () -> Unit
    ) {
        try {
            withContext(Dispatchers.IO) {
                PushImageFileBlock(push, apiHandler = this@ApiHandler, onComplete).run()
            }
        } catch (e: Exception) {
            // As in pushEvent, a failed upload is dropped and onComplete is not called.
            if (e is CancellationException) throw e
        }
    }
}
