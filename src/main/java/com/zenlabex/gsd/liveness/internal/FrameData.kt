package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import android.graphics.Color
import java.nio.ByteBuffer

/**
 * The three planes of one YUV_420_888 camera frame, copied so they outlive the Image, and the
 * clockwise rotation that turns the frame upright.
 */
internal class FrameData(
    private val width: Int,
    private val height: Int,
    private val y: ByteBuffer,
    private val u: ByteBuffer,
    private val v: ByteBuffer,
    private val yRowStride: Int,
    private val yPixelStride: Int,
    private val uRowStride: Int,
    private val uPixelStride: Int,
    private val vRowStride: Int,
    private val vPixelStride: Int,
    private val rotationDegrees: Int
) {
    /**
     * Converts to ARGB_8888 with the full-range BT.601 matrix, each chroma sample covering 2×2
     * pixels, and turns it upright, into the space the face landmarks are given in.
     */
    fun toBitmap(): Bitmap {
        val turned = rotationDegrees % 180 != 0
        val outWidth = if (turned) height else width
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val luma = y.get(row * yRowStride + col * yPixelStride).toInt() and 0xFF
                val cb = (u.get(row / 2 * uRowStride + col / 2 * uPixelStride).toInt() and 0xFF) - 128
                val cr = (v.get(row / 2 * vRowStride + col / 2 * vPixelStride).toInt() and 0xFF) - 128
                // Where this pixel lands once the frame is turned clockwise by rotationDegrees.
                val outX = when (rotationDegrees) { 90 -> height - 1 - row; 180 -> width - 1 - col; 270 -> row; else -> col }
                val outY = when (rotationDegrees) { 90 -> col; 180 -> height - 1 - row; 270 -> width - 1 - col; else -> row }
                pixels[outY * outWidth + outX] = Color.rgb(
                    (luma + 1.402f * cr).toInt().coerceIn(0, 255),
                    (luma - 0.344136f * cb - 0.714136f * cr).toInt().coerceIn(0, 255),
                    (luma + 1.772f * cb).toInt().coerceIn(0, 255)
                )
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, if (turned) width else height, Bitmap.Config.ARGB_8888)
    }
}
