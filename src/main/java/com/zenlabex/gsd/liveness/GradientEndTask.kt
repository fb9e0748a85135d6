/*
 * Ends the gradient step only when processing is known to be false. It turns detection off, turns
 * detecting and capture on and clears the gradient flag; a null or true flag changes nothing.
 */
package com.zenlabex.gsd.liveness

import java.util.TimerTask

internal class GradientEndTask(
    private val fragment: LumaLivenessFragment
) : TimerTask() {
    override fun run() {
        val processing = fragment.isProcessing()
        if (processing != null && processing == false) {
            fragment.setDetectionEnabled(false)
            fragment.setDetecting(true)
            fragment.setCaptureActive(true)
            fragment.setGradientRunning(false)
        }
    }
}
