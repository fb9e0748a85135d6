/*
 * Computes pixel statistics on bitmaps: alpha-premultiplied channel means and blue-to-red ratios,
 * the share of bright pixels, a grayscale motion map across a frame sequence, and a per-channel
 * division that carries remainders. forEachPixel and forEachPixelPair unpack packed ARGB ints row
 * by row and premultiply by alpha, and the statistics are built on them; fitChannelTrends,
 * colorMeanDifference and ratioDifference all go through channelMeans. Apart from the label, no
 * state is kept between calls, so methods can be called in any order.
 */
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

    // Moves the integer quotient of (source + carries) / weight into quotients and keeps the remainder in carries
    fun blendChannels(source: Bitmap, quotients: Bitmap?, carries: Bitmap?, weight: Int): Pair<Bitmap, Bitmap> {
        // Weight must be at least 1; zero would make the integer division below throw.
        if (weight <= 0) {
            throw IllegalArgumentException(NativeCore.string(2851))
        }
        val width = source.width
        val height = source.height
        // Bitmap config can be null, so ARGB_8888 is the fallback type for newly created
        // accumulators.
        val pixelType = source.config ?: Bitmap.Config.ARGB_8888
        val argb = Bitmap.Config.ARGB_8888
        val quotientsBase = quotients ?: Bitmap.createBitmap(width, height, pixelType)
        // The results are written into mutable ARGB_8888 copies, so the caller's bitmaps stay
        // unchanged, and a missing accumulator starts as all-zero pixels.
        val quotientsCopy = quotientsBase.copy(argb, true)
        val carriesBase = carries ?: Bitmap.createBitmap(width, height, pixelType)
        val carriesCopy = carriesBase.copy(argb, true)
        val pixelCount = width * height
        val sourcePixels = IntArray(pixelCount)
        val quotientPixels = IntArray(pixelCount)
        val carryPixels = IntArray(pixelCount)
        source.getPixels(sourcePixels, 0, width, 0, 0, width, height)
        quotientsCopy.getPixels(quotientPixels, 0, width, 0, 0, width, height)
        carriesCopy.getPixels(carryPixels, 0, width, 0, 0, width, height)
        // Example with weight 16: source red 200 plus carry red 3 sums to 203, so 12 is added to
        // the quotient red and 11 becomes the new carry red.
        for (index in 0 until pixelCount) {
            val sourcePixel = sourcePixels[index]
            val quotientPixel = quotientPixels[index]
            val carryPixel = carryPixels[index]
            val r = Color.red(sourcePixel)
            val g = Color.green(sourcePixel)
            val b = Color.blue(sourcePixel)
            val kr = Color.red(quotientPixel)
            val kg = Color.green(quotientPixel)
            val kb = Color.blue(quotientPixel)
            val dr = Color.red(carryPixel)
            val dg = Color.green(carryPixel)
            val db = Color.blue(carryPixel)
            val rsum = r + dr
            val qr = rsum / weight
            val gsum = g + dg
            val qg = gsum / weight
            val bsum = b + db
            val qb = bsum / weight
            // Quotient channels wrap modulo 256 to fit a byte, so 250 + 12 becomes 6.
            val kr2 = (kr + qr) % 256
            val kg2 = (kg + qg) % 256
            val kb2 = (kb + qb) % 256
            val dr2 = rsum % weight
            val dg2 = gsum % weight
            val db2 = bsum % weight
            // Alpha is forced to 255 in both outputs, and source alpha is ignored.
            quotientPixels[index] = Color.argb(255, kr2, kg2, kb2)
            carryPixels[index] = Color.argb(255, dr2, dg2, db2)
        }
        quotientsCopy.setPixels(quotientPixels, 0, width, 0, 0, width, height)
        carriesCopy.setPixels(carryPixels, 0, width, 0, 0, width, height)
        return Pair(quotientsCopy, carriesCopy)
    }
    /**
     * Returns the fraction of pixels whose largest premultiplied channel exceeds threshold × 255;
     * with threshold 0.5 an opaque (130, 20, 20) counts and (120, 120, 120) does not. An empty
     * bitmap gives 0/0, which is NaN.
     */
    fun brightPixelRatio(bitmap: Bitmap, threshold: Float): Float {
        var bright = 0
        val thr = threshold * 255
        val total = (bitmap.width * bitmap.height).toFloat()
        forEachPixel(bitmap) { red, green, blue ->
            val m = max(max(red, green), blue)
            if (m > thr) {
                bright++
            }
        }
        return bright / total
    }
    /**
     * Euclidean distance: (0, 0) to (3, 4) gives 5.
     */
    fun pointDistance(a: PointF, b: PointF): Float {
        val dx = (a.x - b.x).toDouble()
        return sqrt(dx.pow(2.0).toFloat() + (a.y - b.y).toDouble().pow(2.0).toFloat())
    }
    /**
     * Returns a grayscale bitmap of how much each pixel changed across the sequence, or null for
     * an empty list. With a single bitmap no pair is compared, so every pixel comes out fully
     * transparent black.
     */
    fun motionMap(bitmaps: List<Bitmap>): Bitmap? {
        if (bitmaps.isEmpty()) return null
        val width = bitmaps.first().width
        val height = bitmaps.first().height
        val pixelCount = width * height
        // Each pixel gets four ints: summed red, green and blue differences, then an alpha flag.
        val slotCount = pixelCount * 4
        val rgba = IntArray(slotCount)
        // Accumulates per-channel differences between consecutive frames; the fourth slot marks visible pixels
        for (k in 1 until bitmaps.size) {
            // The index restarts for every frame pair, so each pair adds into the same pixel
            // slots.
            var index = 0
            forEachPixelPair(bitmaps[k - 1], bitmaps[k]) { aRGBCold, aRGBCnew ->
                rgba[index] += abs(aRGBCold[0] - aRGBCnew[0])
                index++; rgba[index] += abs(aRGBCold[1] - aRGBCnew[1])
                index++; rgba[index] += abs(aRGBCold[2] - aRGBCnew[2])
                // This steps to the alpha slot, which becomes 255 once either frame of any pair is
                // non-transparent at that pixel and otherwise stays 0.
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
        for (k in 0 until slotCount / 4) {
            val i = k * 4
            maxR = max(rgba[i].toFloat(), maxR)
            maxG = max(rgba[i + 1].toFloat(), maxG)
            maxB = max(rgba[i + 2].toFloat(), maxB)
        }
        val flat = IntArray(pixelCount)
        for (k in 0 until slotCount / 4) {
            val i = k * 4
            val a = rgba[i + 3]
            val r = rgba[i].toFloat() / maxR * 255
            val g = rgba[i + 1].toFloat() / maxG * 255
            val b = rgba[i + 2].toFloat() / maxB * 255
            // Gray is the mean of the three normalized channels: red 50 with max 100 gives 127.5,
            // green 0 gives 0 and blue at its max gives 255, so l = round(127.5) = 128.
            val l = ((r + g + b) / 3).roundToInt()
            // The flag is packed as alpha and the gray level into red, green and blue.
            flat[k] = a shl 24 or (l shl 16) or (l shl 8) or l
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(flat, 0, width, 0, 0, width, height)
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
                // Channels are premultiplied and rounded: red 200 at alpha 128 gives 200 × 128 /
                // 255 ≈ 100.4, which rounds to 100.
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
                action(aRGBC1.toList(), aRGBC2)
            }
        }
    }

    /**
     * Calls action once per pixel in row-major order with premultiplied red, green and blue as
     * unrounded floats in 0..255.
     */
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
                action(
                    (red * alpha / 255.0f),
                    (green * alpha / 255.0f),
                    (blue * alpha / 255.0f)
                )
            }
        }
    }

    /**
     * Returns mean premultiplied red, green and blue; an empty bitmap divides by zero and yields
     * NaN means.
     */
    fun channelMeans(bitmap: Bitmap): Array<Float> {
        val means = Array(3) { 0f }
        var redSum = 0.0f
        var greenSum = 0.0f
        var blueSum = 0.0f
        val total = bitmap.width * bitmap.height

        forEachPixel(bitmap) { r, g, b ->
            redSum += r
            greenSum += g
            blueSum += b
        }
        means[0] = redSum / total
        means[1] = greenSum / total
        means[2] = blueSum / total
        return means
    }

    /**
     * Sums the absolute differences of the channel means: (100, 50, 20) against (110, 40, 20)
     * gives 10 + 10 + 0 = 20.
     */
    fun colorMeanDifference(v1: Bitmap, v2: Bitmap): Float {
        val v1Means = channelMeans(v1)
        val v2Means = channelMeans(v2)
        val difference =
            abs(v2Means[0] - v1Means[0]) + abs(v2Means[1] - v1Means[1]) + abs(v2Means[2] - v1Means[2])
        return difference
    }

    /**
     * Only v1 and v3 feed the first value, while all four bitmaps feed the second.
     */
    fun fitChannelTrends(
        v1: Bitmap,
        v2: Bitmap,
        v3: Bitmap,
        v4: Bitmap
    ): Pair<Float, Float> {
        val means1 = channelMeans(v1)
        val means2 = channelMeans(v2)
        val means3 = channelMeans(v3)
        val means4 = channelMeans(v4)
        val pixels1 = v1.width * v1.height
        val pixels2 = v2.width * v2.height
        val pixels3 = v3.width * v3.height
        val pixels4 = v4.width * v4.height
        // Mean times pixel count gives back each channel's premultiplied sum.
        val redSum1 = (means1[0] * pixels1)
        val blueSum1 = (means1[2] * pixels1)
        val redSum2 = (means2[0] * pixels2)
        val blueSum2 = (means2[2] * pixels2)
        val redSum3 = (means3[0] * pixels3)
        val blueSum3 = (means3[2] * pixels3)
        val redSum4 = (means4[0] * pixels4)
        val blueSum4 = (means4[2] * pixels4)
        // Change in the blue-to-red mean ratio from v1 to v3, computed the same way as
        // ratioDifference.
        val firstDelta = (means3[2] / means3[0]) - (means1[2] / means1[0])
        // Each term is the change in blue sum over the change in red sum. The pair v1, v2 is
        // subtracted from the pair v3, v4.
        val secondDelta = (blueSum4 - blueSum3) / (redSum4 - redSum3) - (blueSum2 - blueSum1) / (redSum2 - redSum1)
        // Under float division, a zero red mean or equal red sums within a pair give Infinity or
        // NaN instead of throwing.
        return Pair(first = firstDelta, second = secondDelta)
    }

    /**
     * Change in the blue-to-red mean ratio from v1 to v2: blue 60 over red 120 (0.5), then blue 90
     * over red 100 (0.9), gives 0.4.
     */
    fun ratioDifference(v1: Bitmap, v2: Bitmap): Float {
        val v1Means = channelMeans(v1)
        val v2Means = channelMeans(v2)
        val diff = (v2Means[2] / v2Means[0]) - (v1Means[2] / v1Means[0])
        return diff
    }
}
