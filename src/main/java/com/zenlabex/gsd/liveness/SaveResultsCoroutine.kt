/*
 * Awaits each of the fragment's save jobs in list order and stores every returned image in results
 * under its label. It then builds and awaits one deferred for the gradient frames, tagged with the
 * session id, and stores its images in gradientResults. A null result adds nothing, and a repeated
 * label overwrites the earlier bytes.
 */
package com.zenlabex.gsd.liveness

import oiad.NativeCore

internal class SaveResultsCoroutine(
    private val fragment: LumaLivenessFragment,
    private val sessionFragment: LumaLivenessFragment,
    private val results: MutableMap<String, ByteArray>,
    private val gradientResults: MutableMap<String, ByteArray>
) {
    suspend fun run() {
        fragment.getJobs().forEach { job ->
            val pairs = job.await()
            if (pairs != null) {
                pairs.forEach { pair ->
                    results[pair.second] = pair.first
                }
            }
        }

        val gradientFrames = fragment.getGradientFrames()
        val tag = NativeCore.decode(3663) + sessionFragment.getSessionId()
        val gradientDeferred = fragment.createDeferred(gradientFrames, tag)
        val gradientPairs = gradientDeferred.await()
        if (gradientPairs != null) {
            gradientPairs.forEach { pair ->
                gradientResults[pair.second] = pair.first
            }
        }
    }
}
