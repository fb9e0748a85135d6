package com.zenlabex.gsd.liveness

import java.util.Timer
import kotlin.concurrent.timerTask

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
        val timer = Timer()
        timer.schedule(nextTask, 400L + delay)
        // Queued after the task for the same time, this ends the timer's thread once the task has
        // run or been cancelled.
        timer.schedule(timerTask { timer.cancel() }, 400L + delay)
    }
}
