/*
 * Unit checks of LumaLiveness's image helpers, the WebP encoder and FaceLandmarkCrop's rect
 * mapping. Each runs on tiny bitmaps or frames with hand-picked numbers, so every expected value
 * can be worked out by hand.
 */
package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.util.SizeF
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumaLivenessTest {

    @Test
    fun motionMapShowsStillPixelsBlackAndTheMostMovedOnesWhite() {
        val still = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val moved = still.copy(Bitmap.Config.ARGB_8888, true).apply { setPixel(1, 2, Color.WHITE) }

        // Two identical frames: nothing moved, so the pixel maps to black.
        val stillMap = LumaLiveness().motionMap(listOf(still, still))!!
        // Pixel (1, 2) differs only in the middle frame. As the only moved pixel it gets the
        // brightest value, while the unmoved (0, 0) stays black.
        val movedMap = LumaLiveness().motionMap(listOf(still, moved, still))!!

        assertEquals(Color.BLACK, stillMap.getPixel(1, 2))
        assertEquals(Color.WHITE, movedMap.getPixel(1, 2))
        assertEquals(Color.BLACK, movedMap.getPixel(0, 0))
    }

    @Test
    fun fitChannelTrendsOfEqualSizedBitmapsGivesTheChangeInBlueOverRed() {
        fun solid(red: Int, blue: Int) = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(red, 0, blue)) }

        // Blue over red goes from 50/100 to 90/100 between the first and the third; blue changes by
        // 40 for 40 red from the third to the fourth, and by 10 for 20 red from the first to the second.
        val (first, second) = LumaLiveness().fitChannelTrends(solid(100, 50), solid(120, 60), solid(100, 90), solid(140, 130))

        // first is the blue-over-red change from the first to the third bitmap, 0.9 − 0.5 = 0.4;
        // second is (60 − 50) / (120 − 100) = 0.5.
        assertEquals(0.4f, first, 1e-4f)
        assertEquals(0.5f, second, 1e-4f)
    }

    @Test
    fun encodeWebPWithTheFlagSetKeepsThePixels() {
        // White reads the same in any byte order of the pixels.
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

        // Even with isEncrypted set, the bytes must still decode as an image whose pixel reads
        // back white.
        val bytes = ImageUtility.encodeWebP(bitmap, isEncrypted = true)

        assertEquals(Color.WHITE, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(1, 1))
    }

    @Test
    fun mappedRectsKeepLeftBeforeRightFlippedOrNot() {
        // A 4×4 frame with a 16-byte Y plane and 4-byte chroma planes; its contents are all zero
        // and unused by the mapping.
        val frame = FrameData(4, 4, ByteBuffer.allocate(16), ByteBuffer.allocate(4), ByteBuffer.allocate(4), 4, 1, 2, 1, 2, 1, 0)
        val crop = FaceLandmarkCrop(frame, RectF(1f, 1f, 2f, 3f), RectF(0f, 1f, 3f, 4f), 1f)
        val viewSize = SizeF(8f, 8f)

        // The 4×4 frame maps onto an 8×8 view, so each coordinate doubles: face (1, 1, 2, 3)
        // becomes (2, 2, 4, 6).
        assertEquals(RectF(2f, 2f, 4f, 6f), crop.mapFaceRect(PointF(), viewSize, false))
        // Flipped, x mirrors across the 8-wide view: 8 − 4 = 4 and 8 − 2 = 6, so left stays below
        // right at (4, 2, 6, 6).
        assertEquals(RectF(4f, 2f, 6f, 6f), crop.mapFaceRect(PointF(), viewSize, true))
        // The crop rect (0, 1, 3, 4) doubles the same way to (0, 2, 6, 8).
        assertEquals(RectF(0f, 2f, 6f, 8f), crop.mapCropRect(PointF(), viewSize, false))
    }
}
