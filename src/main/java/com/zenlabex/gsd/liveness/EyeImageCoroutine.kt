/*
 * Builds one motion image from all left-eye crops and one from all right-eye crops. It encodes
 * both as WebP in parallel through ParallelMapCoroutine and returns them labelled.
 */
package com.zenlabex.gsd.liveness

import com.zenlabex.gsd.liveness.internal.FaceLandmarkCrop
import oiad.NativeCore

internal class EyeImageCoroutine(
    private val processedFaces: List<FaceLandmarkCrop>,
    private val fragment: LumaLivenessFragment?,
    private val frameEncoder: LumaLivenessFragment,
    private val label: String
) {
    suspend fun run(): List<Pair<ByteArray, String>>? {
        // Faces whose cropEyes returns null are skipped, so these lists can be shorter than
        // processedFaces. Element 0 of the crop is taken as the left eye and element 1 as the
        // right.
        val leftEyes = processedFaces.mapNotNull { it.cropEyes()?.get(0) }
        val rightEyes = processedFaces.mapNotNull { it.cropEyes()?.get(1) }
        val liveness = fragment?.getLumaLiveness()
        val leftEye = liveness?.motionMap(leftEyes)
        val rightEye = liveness?.motionMap(rightEyes)

        // A null fragment, or a null motionMap result for either side, makes the whole result
        // null.
        if (leftEye == null || rightEye == null) return null

        val encodedEyes = ParallelMapCoroutine(listOf(leftEye, rightEye)) { bitmap ->
            BitmapEncodingCoroutine().encode(bitmap)
        }.run()

        // Output order follows the input list: left first, then right, each labelled with
        // label plus a fixed suffix.
        return listOf(
            Pair(encodedEyes[0], label + NativeCore.decode(4051)),
            Pair(encodedEyes[1], label + NativeCore.decode(4052))
        )
    }
}
