package com.zenlabex.gsd.liveness

import java.util.Timer

internal class GradientCompletion(
    private val fragment: LumaLivenessFragment,
    private val otherFragment: LumaLivenessFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isDisplayed()) {
            fragment.getActivity()?.runOnUiThread(GradientStartRunnable(fragment))
        }
        val nextTask = GradientEndTask(otherFragment)
        fragment.getGradientTasks().add(nextTask)
        // Contrast below 8.0 adds 250 ms, so the end task fires after 650 ms instead of 400 ms.
        val delay = if (fragment.getSessionPrefs().contrast() < 8.0) 250L else 0L
        Timer().schedule(nextTask, 400L + delay)
    }
}
