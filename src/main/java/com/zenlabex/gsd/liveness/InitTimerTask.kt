/*
 * A timer task that sets the fragment's processing flag to true when it fires.
 */
package com.zenlabex.gsd.liveness

import java.util.TimerTask

internal class InitTimerTask(
    private val fragment: LumaLivenessFragment
) : TimerTask() {
    override fun run() {
        fragment.setProcessing(true)
    }
}
