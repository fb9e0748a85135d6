/*
 * A timer task that rearms capture, but only while the owner fragment exists and is running.
 * Detection follows the other fragment's liveness preference, detecting is cleared and capture is
 * turned on.
 */
package com.zenlabex.gsd.liveness

import java.util.TimerTask

internal class CaptureTimerTask(
    private val ownerFragment: LumaLivenessFragment?,
    private val otherFragment: LumaLivenessFragment
) : TimerTask() {
    override fun run() {
        if (ownerFragment != null && ownerFragment.isRunning()) {
            ownerFragment.setDetectionEnabled(otherFragment.getLivenessPrefs().isEnabled())
            ownerFragment.setDetecting(false)
            ownerFragment.setCaptureActive(true)
        }
    }
}
