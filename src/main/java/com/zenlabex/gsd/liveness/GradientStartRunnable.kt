/*
 * Runs on the UI thread to show the progress bar and text and set progress to 66. It then replaces
 * any running progress timer with a GradientProgressTimer, which continues the count toward 100.
 */
package com.zenlabex.gsd.liveness

import android.view.View
import oiad.NativeCore

internal class GradientStartRunnable(
    private val fragment: LumaLivenessFragment
) : Runnable {
    override fun run() {
        fragment.getProgressBar().setVisibility(View.VISIBLE)
        fragment.getProgressText().setVisibility(View.VISIBLE)
        fragment.getProgressText().setText(NativeCore.decode(3302))
        fragment.setProgress(66)
        val timer = fragment.getProgressTimer()
        // Cancelling first stops two timers from incrementing the same progress value.
        timer?.cancel()
        fragment.setProgressTimer(GradientProgressTimer(fragment).start())
    }
}
