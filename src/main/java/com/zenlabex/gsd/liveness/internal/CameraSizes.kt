package com.zenlabex.gsd.liveness.internal

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display
import java.util.NoSuchElementException
import kotlin.math.abs
import oiad.NativeCore

/**
 * Picks a camera output size close to the display size. Once the display
 * reaches VGA in either dimension, VGA is used as the target instead.
 */
internal fun <T> chooseCameraSize(
    display: Display,
    characteristics: CameraCharacteristics,
    targetClass: Class<T>,
    format: Int? = null
): Size {
    // The display size is replaced by VGA once either side reaches VGA's matching side. Smaller
    // displays keep their own size as the target.
    val displaySize = display.getRealDisplaySize().let {
        if (it.longerSide >= VGA.longerSide ||
            it.shorterSide >= VGA.shorterSide) VGA else it
    }

    // This throws NullPointerException when the characteristics carry no stream configuration map.
    val config = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]!!

    // the support check result is not used
    if (format == null)
        StreamConfigurationMap.isOutputSupportedFor(targetClass)
    else
        config.isOutputSupportedFor(format)

    val allSizes = if (format == null)
        // A null result from getOutputSizes fails at the !! below.
        config.getOutputSizes(targetClass)
    else
        config.getOutputSizes(format)

    // Sizes are sorted by pixel area in ascending order, so 640×480 (307,200) comes before
    // 1280×720 (921,600). sortedWith is stable, so equal areas keep the camera's order.
    val sortedSizes = allSizes!!.sortedWith(Comparator<Size> { s1, s2 -> (s1.height * s1.width).compareTo(s2.height * s2.width) })

    pickClosestSize(
        sortedSizes,
        displaySize.size
    )?.run { return this }

    // Walking in reverse visits the largest area first, so the first size that fits within the
    // target on both sides is the largest one that fits.
    sortedSizes
        .map { PreviewSize(it.width, it.height) }.asReversed()
        .forEach {
            if (it.longerSide <= displaySize.longerSide &&
                it.shorterSide <= displaySize.shorterSide) return it.size
        }

    // This is reached when no size is returned above, for example on an empty size list.
    throw NoSuchElementException(NativeCore.getString(2110))
}

// picks the size whose height is closest to the target, preferring a matching aspect ratio
private fun pickClosestSize(
    availableSizes: List<Size>,
    target: Size
): Size? {
    val aspectRatioTolerance = 0.1
    // The ratio is height over width. A 640×480 target gives 0.75, so 1280×960 (0.75) matches,
    // while 1280×720 (0.5625) is more than 0.1 away.
    val targetRatio = target.height.toDouble() / target.width

    var closestSize: Size? = null
    var minDiff = Double.MAX_VALUE

    // 1st pass: find closest to target among sizes with a matching aspect ratio
    availableSizes.forEach {
        if (abs((it.height.toDouble() / it.width) - targetRatio) > aspectRatioTolerance) return@forEach
        // The strict less-than keeps the first of tied sizes, which is the smaller one since the
        // input is sorted by area. For a 480 target, 470 wins over 490.
        if (abs(it.height - target.height) < minDiff) {
            closestSize = it
            minDiff = abs(it.height - target.height).toDouble()
        }
    }

    // 2nd pass: if not found, allow any aspect ratio
    if (closestSize == null) {
        // Any non-empty list yields a size in this pass, because every difference is below
        // Double.MAX_VALUE.
        minDiff = Double.MAX_VALUE

        availableSizes.forEach {
            if (abs(it.height - target.height) < minDiff) {
                closestSize = it
                minDiff = abs(it.height - target.height).toDouble()
            }
        }
    }

    return closestSize
}

private val VGA = PreviewSize(640, 480)
private val FULL_HD = PreviewSize(1920, 1080)

@Suppress("DEPRECATION")
internal fun Display.getRealDisplaySize(): PreviewSize {
    val realSize = Point()
    getRealSize(realSize)

    return PreviewSize(realSize.x, realSize.y)
}
