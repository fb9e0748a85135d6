package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.FilePush
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Pushes multiple image files in parallel coroutines and waits until all uploads are done.
 *
 * @param files The list of [FilePush] objects to upload
 * @param apiHandler The [ApiHandler] instance to use for API calls
 */
internal suspend fun CoroutineScope.pushImages(files: List<FilePush>, apiHandler: ApiHandler) {
    // An empty list returns at once; if any upload throws, awaitAll rethrows that exception
    // immediately.
    files.map { file ->
        async {
            apiHandler.pushImageFile(
                push = file,
                onComplete = NoOpAction
            )
        }
    }.awaitAll()
}
