/*
 * Adds one to the fragment's progress on each 100 ms tick of a 3.3 s countdown and stops at 100.
 * The bar follows every step, while the text is refreshed only on multiples of 5, for example 70
 * and 75.
 */
package com.zenlabex.gsd.liveness

import android.os.CountDownTimer
import oiad.NativeCore

internal class GradientProgressTimer(
    private val fragment: LumaLivenessFragment
) : CountDownTimer(3300L, 100L) {
    override fun onTick(millisUntilFinished: Long) {
        if (fragment.getProgress() < 100) {
            fragment.setProgress(fragment.getProgress() + 1)
            fragment.getProgressBar().setProgress(fragment.getProgress())
            if (fragment.getProgress() % 5 == 0) {
                fragment.getProgressText().setText(fragment.getProgress().toString() + NativeCore.decode(54))
            }
        }
    }

    override fun onFinish() {
    }
}
