/*
 * Runs the same 3.3 s countdown with 100 ms ticks as the gradient timer, but stops progress at 66,
 * the value GradientStartRunnable later sets. Each tick adds one, updates the bar and, on
 * multiples of 5, the text.
 */
package com.zenlabex.gsd.liveness

import android.os.CountDownTimer
import oiad.NativeCore

internal class ProgressCountDownTimer(
    private val fragment: LumaLivenessFragment
) : CountDownTimer(3300L, 100L) {
    override fun onTick(millisUntilFinished: Long) {
        if (fragment.getProgress() < 66) {
            fragment.setProgress(fragment.getProgress() + 1)
            fragment.getProgressBar().setProgress(fragment.getProgress())
            if (fragment.getProgress() % 5 == 0) {
                fragment.getProgressText().setText(fragment.getProgress().toString() + NativeCore.decode(3978))
            }
        }
    }

    override fun onFinish() {
    }
}
