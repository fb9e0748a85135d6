/*
 * Wraps a plain Kotlin lambda as a java.util.TimerTask that calls it when the timer fires.
 */
package com.zenlabex.gsd.liveness

import java.util.TimerTask

internal class DelayedTask(
    private val action: () -> Unit
) : TimerTask() {
    override fun run() {
        action()
    }
}
