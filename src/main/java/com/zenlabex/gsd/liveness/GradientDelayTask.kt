/*
 * A timer task that sets the gradient-running flag and then posts GradientRunnable, with both
 * fragments, to the UI thread.
 */
package com.zenlabex.gsd.liveness

import java.util.TimerTask

internal class GradientDelayTask(
    private val fragment: LumaLivenessFragment,
    private val otherFragment: LumaLivenessFragment
) : TimerTask() {
    override fun run() {
        fragment.setGradientRunning(true)
        fragment.getActivity()?.runOnUiThread(GradientRunnable(fragment, otherFragment))
    }
}
