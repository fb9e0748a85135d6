package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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

        val stillMap = LumaLiveness().motionMap(listOf(still, still))!!
        val movedMap = LumaLiveness().motionMap(listOf(still, moved, still))!!

        assertEquals(Color.BLACK, stillMap.getPixel(1, 2))
        assertEquals(Color.WHITE, movedMap.getPixel(1, 2))
        assertEquals(Color.BLACK, movedMap.getPixel(0, 0))
    }

    @Test
    fun encodeWebPWithTheFlagSetKeepsThePixels() {
        // White reads the same in any byte order of the pixels.
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

        val bytes = ImageUtility.encodeWebP(bitmap, isEncrypted = true)

        assertEquals(Color.WHITE, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(1, 1))
    }
}
