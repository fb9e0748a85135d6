/*
 * Resumes a suspended capture-session setup. onConfigured hands back the session, and
 * onConfigureFailed stops the fragment's camera and resumes with an exception that names the
 * device id.
 */
package com.zenlabex.gsd.liveness

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import oiad.NativeCore
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SessionStateCallback(
    private val continuation: Continuation<CameraCaptureSession>,
    private val device: CameraDevice,
    private val fragment: LumaLivenessFragment
) : CameraCaptureSession.StateCallback() {
    override fun onConfigureFailed(session: CameraCaptureSession) {
        val error = RuntimeException(NativeCore.decode(4046) + device.id + NativeCore.decode(4047))
        fragment.stopCamera()
        // There is no isActive check here, unlike in DeviceStateCallback, because a plain
        // Continuation has no such property.
        continuation.resumeWithException(error)
    }

    override fun onConfigured(session: CameraCaptureSession) {
        continuation.resume(session)
    }
}
