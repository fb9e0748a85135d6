/*
 * Waits up to 30 seconds for the saved image bytes and reports the outcome to the fragment's
 * liveness callback on the UI thread. SaveResultsCoroutine first fills results and
 * gradientResults, and then the camera is stopped. Fewer than four result entries count as a
 * validation failure. Otherwise the batch labels, the merged images and the fragment's analysis
 * map go to onResult. A timeout reports a timeout error, while any other cancellation only stops
 * the camera.
 */
package com.zenlabex.gsd.liveness

import android.graphics.Bitmap
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import oiad.NativeCore
import java.util.concurrent.CancellationException

internal class ResultCoroutine(
    private val owner: LumaLivenessFragment,
    private val results: MutableMap<String, ByteArray>,
    private val fragment: LumaLivenessFragment,
    private val firstBatchLabel: String,
    private val finalBatchLabel: String,
    private val gradientResults: MutableMap<String, ByteArray>,
    private val bitmap: Bitmap?
) {
    suspend fun run() {
        try {
            withTimeout(30000L) {
                SaveResultsCoroutine(fragment, owner, results, gradientResults).run()
            }

            owner.stopCamera()

            // Only results is counted here, not gradientResults. For example, save jobs that yield
            // three labelled images give a size of 3, which fails.
            if (results.isEmpty() || results.size < 4) {
                fragment.getActivity()?.runOnUiThread { notifyFailure(fragment, bitmap) }
            } else {
                // The payload holds the two batch labels and the merged image map; on a
                // duplicate key the gradientResults entry wins.
                val imageLabels = mapOf(
                    NativeCore.decode(2314) to mapOf(
                        NativeCore.decode(2315) to (firstBatchLabel + NativeCore.decode(2312)),
                        NativeCore.decode(2316) to (finalBatchLabel + NativeCore.decode(2312))
                    ),
                    NativeCore.decode(2317) to (results + gradientResults)
                )
                val analysisResult = fragment.getAnalysisMap()
                // Without an analysis map, no callback is made at all.
                if (analysisResult != null) {
                    val callbackData: Map<String, Any> = mapOf(
                        NativeCore.decode(2318) to analysisResult,
                        NativeCore.decode(2319) to imageLabels
                    )
                    fragment.getActivity()?.runOnUiThread { notifySuccess(fragment, callbackData, bitmap) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            owner.stopCamera()
            fragment.getActivity()?.runOnUiThread { notifyTimeout(fragment, bitmap) }
        } catch (e: CancellationException) {
            owner.stopCamera()
        }
    }

    /**
     * Each helper passes either data or an error, never both, along with the same face bitmap.
     */
    companion object {
        fun notifySuccess(fragment: LumaLivenessFragment, data: Map<String, Any>, bitmap: Bitmap?) {
            val callback = fragment.getLivenessCallback()
            callback?.onResult(data, bitmap, null)
        }

        fun notifyFailure(fragment: LumaLivenessFragment, bitmap: Bitmap?) {
            val error = LivenessError(LivenessErrorType.LIVENESS_VALIDATION_FAILED, NativeCore.decode(2310))
            val callback = fragment.getLivenessCallback()
            callback?.onResult(null, bitmap, error)
        }

        fun notifyTimeout(fragment: LumaLivenessFragment, bitmap: Bitmap?) {
            val error = LivenessError(LivenessErrorType.LIVENESS_TIMEOUT, NativeCore.decode(2311))
            val callback = fragment.getLivenessCallback()
            callback?.onResult(null, bitmap, error)
        }
    }
}
