package com.zenlabex.gsd.liveness

import android.Manifest
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.Image
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.concurrent.thread

/**
 * A front camera for Robolectric's camera2 shadows, whose sensor is turned 270°, and camera frames
 * that the tests make: a bright oval face on a dark ground.
 */
object TestCamera {
    const val WIDTH = 320
    const val HEIGHT = 240
    const val ROTATION = 270
    private const val IMPLEMENTATION_DEFINED = 0x22

    fun install() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT)
            set(CameraCharacteristics.SENSOR_ORIENTATION, ROTATION)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMap(
                arrayOf(ImageFormat.YUV_420_888, IMPLEMENTATION_DEFINED).map { StreamConfiguration(it, WIDTH, HEIGHT, false) }.toTypedArray(),
                arrayOf(ImageFormat.YUV_420_888, IMPLEMENTATION_DEFINED).map { StreamConfigurationDuration(it, WIDTH, HEIGHT, 33_333_333L) }.toTypedArray(),
                arrayOf(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, false))
        }
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
    }

    /** A frame whose face has luma [face] on a ground of luma [ground]; ground alone is no face. */
    fun frame(face: Int, ground: Int): Image = object : Image() {
        private val planes = arrayOf(
            plane(WIDTH, HEIGHT) { x, y -> if (sq((x - 160) / 70.0) + sq((y - 120) / 55.0) <= 1) face else ground },
            plane(WIDTH / 2, HEIGHT / 2) { _, _ -> 128 },
            plane(WIDTH / 2, HEIGHT / 2) { _, _ -> 128 })

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = WIDTH
        override fun getHeight() = HEIGHT
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = planes
        override fun close() {}
    }

    /**
     * Has the fragment analyse [frame], if any, on a worker thread, as the camera thread would, and
     * lets the main looper and the timers run, until [done] or 30 s have passed.
     */
    fun run(fragment: LumaLivenessFragment, frame: Image?, done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            if (frame != null) thread { fragment.analyser.analyse(frame, ROTATION) }.join()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    private fun sq(value: Double) = value * value

    private fun plane(width: Int, height: Int, value: (Int, Int) -> Int): Image.Plane = object : Image.Plane() {
        private val bytes = ByteBuffer.wrap(ByteArray(width * height) { value(it % width, it / width).toByte() })

        override fun getRowStride() = width
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = bytes
    }
}
