package ic.vnpt.analytics.mobile

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import oiad.NativeCore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs tryAction() once after delay, or repeatedly every period when a period is given,
 * until stop() clears running.
 */
abstract class DelayTimerTask(
    actionName: String,
    delay: Long,
    period: Long?,
    private val scope: CoroutineScope,
) {
    private val delayMillis = delay
    private val periodMillis = period
    private val running = AtomicBoolean(true)
    private var job: Job? = null

    fun stop() {
        running.set(false)
        job?.cancel(NativeCore.ybie(7814))
    }

    fun start() {
        job = scope.launch {
            delay(delayMillis)
            if (periodMillis != null) {
                while (running.get()) {
                    runAction()
                    delay(periodMillis)
                }
            } else {
                if (running.get()) {
                    runAction()
                }
            }
        }
    }

    /**
     * Any Throwable from tryAction() is logged and swallowed, so one failing run does not end the
     * periodic loop.
     */
    private val runAction: suspend () -> Unit = {
        try {
            tryAction()
        } catch (e: Throwable) {
            Log.e(NativeCore.ybie(4097), actionName + NativeCore.ybie(4096))
        }
    }

    protected abstract suspend fun tryAction()
}
