/*
 * Publishes the rotation in degrees that the camera image needs for the current device
 * orientation. The orientation listener is enabled only while the LiveData has active observers.
 * Each callback snaps the angle to a quadrant, converts it using the sensor orientation and lens
 * facing, and posts the result only when it changes.
 */
package com.zenlabex.gsd.liveness.internal

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

class OrientationLiveData(
    context: Context,
    characteristics: CameraCharacteristics
) : LiveData<Int>() {

    private val listener = OrientationListener(characteristics, context.applicationContext)

    override fun onActive() {
        super.onActive()
        listener.enable()
    }

    override fun onInactive() {
        super.onInactive()
        listener.disable()
    }

    private inner class OrientationListener(
        private val characteristics: CameraCharacteristics,
        context: Context
    ) : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // Angles snap to the nearest quadrant, so 100° gives 1; 316..359, 0..45 and the
            // unknown value -1 give 0.
            val quadId = when (orientation) {
                in 46..135 -> 1
                in 136..225 -> 2
                in 226..315 -> 3
                else -> 0
            }
            val computed = computeRotation(characteristics, quadId)
            val old = this@OrientationLiveData.value
            // Skipping equal values avoids notifying observers on every sensor event within the
            // same quadrant.
            if (old == null || computed != old) {
                this@OrientationLiveData.value = computed
            }
        }
    }

    companion object {
        // Rotation of the sensor relative to the device rotation quadrant
        @JvmStatic
        private fun computeRotation(characteristics: CameraCharacteristics, quadId: Int): Int {
            // This throws if the characteristics lack SENSOR_ORIENTATION.
            val sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
            fun degOf(x: Int) = when (x) {
                Surface.ROTATION_90  -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else                  -> 0
            }
            // quadId is matched against Surface.ROTATION_* constants, which are 0 to 3.
            val deg = degOf(quadId)
            val dir = characteristics.get(CameraCharacteristics.LENS_FACING)
                ?.let { if (it == CameraMetadata.LENS_FACING_FRONT) 1 else -1 } ?: -1
            // Front lenses subtract the device angle and other lenses add it: a front sensor at
            // 270 in quadrant 1 gives (270 − 90 + 360) % 360 = 180, and a back sensor at 90 also
            // gives 180.
            return (sensor - deg * dir + 360) % 360
        }
    }
}
