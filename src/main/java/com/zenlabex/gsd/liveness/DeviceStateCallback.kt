/*
 * Connects Camera2's device-open callbacks to a suspended coroutine. A successful open resumes the
 * continuation with the device, and an error stops the fragment's camera and resumes it with an
 * exception.
 */
package com.zenlabex.gsd.liveness

import android.hardware.camera2.CameraDevice
import kotlinx.coroutines.CancellableContinuation
import oiad.NativeCore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DeviceStateCallback(
    private val continuation: CancellableContinuation<CameraDevice>,
    private val fragment: LumaLivenessFragment,
    private val cameraId: String
) : CameraDevice.StateCallback() {
    override fun onOpened(device: CameraDevice) {
        continuation.resume(device)
    }

    /**
     * A disconnect stops the camera and finishes the host activity, and the continuation is left
     * untouched.
     */
    override fun onDisconnected(device: CameraDevice) {
        fragment.stopCamera()
        fragment.requireActivity().finish()
    }

    override fun onError(device: CameraDevice, error: Int) {
        // Each known CameraDevice error code gets its own decoded message, and any other code
        // falls back to one shared message.
        val message = when (error) {
            ERROR_CAMERA_IN_USE -> NativeCore.decode(4038)
            ERROR_MAX_CAMERAS_IN_USE -> NativeCore.decode(4037)
            ERROR_CAMERA_DISABLED -> NativeCore.decode(4036)
            ERROR_CAMERA_DEVICE -> NativeCore.decode(4035)
            ERROR_CAMERA_SERVICE -> NativeCore.decode(4034)
            else -> NativeCore.decode(4033)
        }
        val exception = RuntimeException(NativeCore.decode(4039) + cameraId + NativeCore.decode(4040) + error + NativeCore.decode(4041) + message)
        fragment.stopCamera()
        // The isActive guard matters because onOpened may already have resumed the continuation or
        // it may be cancelled, and a second resume would throw.
        if (continuation.isActive) continuation.resumeWithException(exception)
    }
}
