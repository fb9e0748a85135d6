package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import oiad.NativeCore
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class LumaLiveness {
    val label: String = NativeCore.string(2849)

    // Moves the integer quotient of (first + third) / weight into the second bitmap and keeps the remainder in the third
    fun blendChannels(keep_first: Bitmap, keep_second: Bitmap?, keep_third: Bitmap?, weight: Int): Pair<Bitmap, Bitmap> {
        // Zero and negative weights are rejected before any bitmap is allocated or copied; zero
        // would otherwise make the integer division below throw.
        if (weight <= 0) {
            throw IllegalArgumentException(NativeCore.string(2851))
        }
        val cam = keep_first.width
        val height = keep_first.height
        // A bitmap can report a null config, so newly created bitmaps fall back to ARGB_8888.
        val pixelType = keep_first.config ?: Bitmap.Config.ARGB_8888
        val argb = Bitmap.Config.ARGB_8888
        val bcg = keep_second ?: Bitmap.createBitmap(cam, height, pixelType)
        // Results are written to mutable ARGB_8888 copies, so the passed bitmaps are never
        // modified.
        val bcgfg = bcg.copy(argb, true)
        val fg = keep_third ?: Bitmap.createBitmap(cam, height, pixelType)
        val fgfg = fg.copy(argb, true)
        val data = cam * height
        val bcgPixels = IntArray(data)
        val bcgfgPixels = IntArray(data)
        val fgfgPixels = IntArray(data)
        keep_first.getPixels(bcgPixels, 0, cam, 0, 0, cam, height)
        bcgfg.getPixels(bcgfgPixels, 0, cam, 0, 0, cam, height)
        fgfg.getPixels(fgfgPixels, 0, cam, 0, 0, cam, height)
        // Example with weight 100: red 200 plus carried red 50 gives 250, so 2 is added to the
        // second bitmap's red and 50 stays as the new carry.
        for (index in 0 until data) {
            val main = bcgPixels[index]
            val bcoer = bcgfgPixels[index]
            val fgcoer = fgfgPixels[index]
            val r = Color.red(main)
            val g = Color.green(main)
            val b = Color.blue(main)
            val kr = Color.red(bcoer)
            val kg = Color.green(bcoer)
            val kb = Color.blue(bcoer)
            val dr = Color.red(fgcoer)
            val dg = Color.green(fgcoer)
            val db = Color.blue(fgcoer)
            val rsum = r + dr
            val qr = rsum / weight
            val gsum = g + dg
            val qg = gsum / weight
            val bsum = b + db
            val qb = bsum / weight
            // Wraps at 256, so a kept channel of 255 plus a quotient of 2 becomes 1.
            val kr2 = (kr + qr) % 256
            val kg2 = (kg + qg) % 256
            val kb2 = (kb + qb) % 256
            // The carry is always in 0 until weight.
            val dr2 = rsum % weight
            val dg2 = gsum % weight
            val db2 = bsum % weight
            // Alpha is forced to opaque in both outputs, whatever the inputs held.
            bcgfgPixels[index] = Color.argb(255, kr2, kg2, kb2)
            fgfgPixels[index] = Color.argb(255, dr2, dg2, db2)
        }
        bcgfg.setPixels(bcgfgPixels, 0, cam, 0, 0, cam, height)
        fgfg.setPixels(fgfgPixels, 0, cam, 0, 0, cam, height)
        return Pair(bcgfg, fgfg)
    }
    fun brightPixelRatio(wCroppedByResizeRatio: Bitmap, threshold: Float): Float {
        var bright = 0
        // The threshold is a fraction of full scale, for example 0.9 gives 229.5.
        val thr = threshold * 255
        val total = (wCroppedByResizeRatio.width * wCroppedByResizeRatio.height).toFloat()
        // Channels arrive premultiplied by alpha, so fully transparent pixels never count as
        // bright.
        forEachPixel(wCroppedByResizeRatio) { red, green, blue ->
            val m = max(max(red, green), blue)
            if (m > thr) {
                bright++
            }
        }
        // Returns a fraction in 0..1. A zero-size bitmap gives 0/0, which is NaN in float.
        return bright / total
    }
    fun pointDistance(a: PointF, b: PointF): Float {
        val dx = (a.x - b.x).toDouble()
        // Euclidean distance between the two points.
        return sqrt(dx.pow(2.0).toFloat() + (a.y - b.y).toDouble().pow(2.0).toFloat())
    }
    fun motionMap(bitmaps: List<Bitmap>): Bitmap? {
        // With no frames there is nothing to compare, so null is returned.
        if (bitmaps.isEmpty()) return null
        val fino = bitmaps.first().width
        val epro = bitmaps.first().height
        val base = fino * epro
        // Four slots per pixel: summed red, green and blue differences, then a visibility marker.
        val data = base * 4
        val rgba = IntArray(data)
        // Accumulates per-channel differences between consecutive frames; the fourth slot marks visible pixels
        for (k in 1 until bitmaps.size) {
            // The index restarts for every frame pair, so each pair adds into the same per-pixel
            // slots.
            var index = 0
            forEachPixelPair(bitmaps[k - 1], bitmaps[k]) { aRGBCold, aRGBCnew ->
                rgba[index] += abs(aRGBCold[0] - aRGBCnew[0])
                index++; rgba[index] += abs(aRGBCold[1] - aRGBCnew[1])
                index++; rgba[index] += abs(aRGBCold[2] - aRGBCnew[2])
                index++
                if (aRGBCold[3] != 0 || aRGBCnew[3] != 0) rgba[index] = 255
                index++
            }
        }
        // Per-channel maxima over all pixels scale each channel to 0..255 independently; starting
        // them at 1 leaves a channel without motion at 0 instead of dividing 0 by 0.
        var maxR = 1.0f
        var maxG = 1.0f
        var maxB = 1.0f
        for (k in 0 until data / 4) {
            val scale = k * 4
            maxR = max(rgba[scale].toFloat(), maxR)
            maxG = max(rgba[scale + 1].toFloat(), maxG)
            maxB = max(rgba[scale + 2].toFloat(), maxB)
        }
        val flat = IntArray(base)
        for (k in 0 until data / 4) {
            val i = k * 4
            val a = rgba[i + 3]
            // Example: a summed red of 30 with a red maximum of 120 becomes 63.75.
            val r = rgba[i].toFloat() / maxR * 255
            val g = rgba[i + 1].toFloat() / maxG * 255
            val b = rgba[i + 2].toFloat() / maxB * 255
            // The grey level is the mean of the three normalized channels.
            val l = ((r + g + b) / 3).roundToInt()
            // The output is grey with alpha 0 or 255 taken from the marker slot.
            flat[k] = a shl 24 or (l shl 16) or (l shl 8) or l
        }
        val result = Bitmap.createBitmap(fino, epro, Bitmap.Config.ARGB_8888)
        result.setPixels(flat, 0, fino, 0, 0, fino, epro)
        return result
    }
    // Both bitmaps are read with the dimensions of the first one; channels are premultiplied by alpha
    fun forEachPixelPair(bitmap1: Bitmap, bitmap2: Bitmap, action: (List<Int>, List<Int>) -> Unit) {
        val data = IntArray(bitmap1.width * bitmap1.height)
        val data2 = IntArray(bitmap1.width * bitmap1.height)
        bitmap1.getPixels(data, 0, bitmap1.width, 0, 0, bitmap1.width, bitmap1.height)
        bitmap2.getPixels(data2, 0, bitmap2.width, 0, 0, bitmap2.width, bitmap2.height)
        for (y in 0 until bitmap1.height) {
            for (x in 0 until bitmap1.width) {
                val aRGBC1 = IntArray(4)
                val pixel = data[y * bitmap1.width + x]
                val alpha1 = pixel shr 24 and 0xFF
                val red1 = pixel shr 16 and 0xFF
                val green1 = pixel shr 8 and 0xFF
                val blue1 = pixel and 0xFF
                // Example: red 200 at alpha 128 becomes 200 * 128 / 255 = 100.39, rounded to 100.
                aRGBC1[0] = (red1 * alpha1 / 255.0f).roundToInt()
                aRGBC1[1] = (green1 * alpha1 / 255.0f).roundToInt()
                aRGBC1[2] = (blue1 * alpha1 / 255.0f).roundToInt()
                aRGBC1[3] = alpha1
                val pixel2 = data2[y * bitmap1.width + x]
                val alpha2 = pixel2 shr 24 and 0xFF
                val red2 = pixel2 shr 16 and 0xFF
                val green2 = pixel2 shr 8 and 0xFF
                val blue2 = pixel2 and 0xFF
                val aRGBC2 = listOf(
                    (red2 * alpha2 / 255.0f).roundToInt(),
                    (green2 * alpha2 / 255.0f).roundToInt(),
                    (blue2 * alpha2 / 255.0f).roundToInt(),
                    alpha2
                )
                // Both callback arguments are fresh lists for each pixel.
                action(aRGBC1.toList(), aRGBC2)
            }
        }
    }

    fun forEachPixel(bitmap: Bitmap, action: (Float, Float, Float) -> Unit) {
        val data = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(data, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val pixel = data[y * bitmap.width + x]
                val alpha = pixel shr 24 and 0xFF
                val red = pixel shr 16 and 0xFF
                val green = pixel shr 8 and 0xFF
                val blue = pixel and 0xFF
                // Unlike the paired variant, premultiplied values are passed unrounded, each in
                // 0..255.
                action(
                    (red * alpha / 255.0f),
                    (green * alpha / 255.0f),
                    (blue * alpha / 255.0f)
                )
            }
        }
    }

    /**
     * Returns the premultiplied means in red, green, blue order. A zero-size bitmap yields NaN
     * means.
     */
    fun channelMeans(bitmap: Bitmap): Array<Float> {
        val iris = Array(3) { 0f }
        var adb = 0.0f
        var adbcom = 0.0f
        var adbcsd = 0.0f
        val total = bitmap.width * bitmap.height

        forEachPixel(bitmap) { r, g, b ->
            adb += r
            adbcom += g
            adbcsd += b
        }
        iris[0] = adb / total
        iris[1] = adbcom / total
        iris[2] = adbcsd / total
        return iris
    }

    fun colorMeanDifference(v1: Bitmap, v2: Bitmap): Float {
        val v1Means = channelMeans(v1)
        val v2Means = channelMeans(v2)
        // Sum of absolute per-channel mean differences, in 0..765.
        val difference =
            abs(v2Means[0] - v1Means[0]) + abs(v2Means[1] - v1Means[1]) + abs(v2Means[2] - v1Means[2])
        v1Means.contentToString()
        v2Means.contentToString()
        return difference
    }

    fun fitChannelTrends(
        v1: Bitmap,
        v2: Bitmap,
        v3: Bitmap,
        v4: Bitmap
    ): Pair<Float, Float> {
        val m1 = channelMeans(v1)
        val m2 = channelMeans(v2)
        val m3 = channelMeans(v3)
        val m4 = channelMeans(v4)
        val p1 = v1.width * v1.height
        val p2 = v2.width * v2.height
        val p3 = v3.width * v3.height
        val p4 = v4.width * v4.height
        // Mean times pixel count recovers the channel sum.
        val avg1 = (m1[0] * p1)
        val avg1b = (m1[2] * p1)
        val avg2 = (m2[0] * p2)
        val avg2b = (m2[2] * p2)
        val avg3 = (m3[0] * p3)
        val avg3b = (m3[2] * p3)
        val avg4 = (m4[0] * p4)
        val avg4b = (m4[2] * p4)
        // Change in the blue-to-red mean ratio from the first bitmap to the third.
        val firstDelta = (m3[2] / m3[0]) - (m1[2] / m1[0])
        // Each term is the change in blue sum over the change in red sum. The pair v1, v2 is
        // subtracted from the pair v3, v4.
        val secondDelta = (avg4b - avg3b) / (avg4 - avg3) - (avg2b - avg1b) / (avg2 - avg1)
        return Pair(first = firstDelta, second = secondDelta)
    }

    fun ratioDifference(v1: Bitmap, v2: Bitmap): Float {
        val v1Means = channelMeans(v1)
        val v2Means = channelMeans(v2)
        // Example: blue 50 and red 100 give 0.5, blue 60 and red 100 give 0.6, so the result is
        // 0.1.
        val diff = (v2Means[2] / v2Means[0]) - (v1Means[2] / v1Means[0])
        v1Means.contentToString()
        v2Means.contentToString()
        return diff
    }
}
