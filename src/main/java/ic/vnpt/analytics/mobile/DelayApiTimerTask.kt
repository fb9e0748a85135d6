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
 * Runs execute() once after delayMillis, or repeatedly every periodMillis when a period is given,
 * until cancel() clears running.
 */
abstract class DelayApiTimerTask(
    name: String,
    private val delayMillis: Long,
    private val periodMillis: Long?,
    private val scope: CoroutineScope,
) {
    private val running = AtomicBoolean(true)
    private var job: Job? = null

    fun cancel() {
        running.set(false)
        job?.cancel(NativeCore.ybie(7814))
    }

    fun start() {
        job = scope.launch {
            delay(delayMillis)
            if (periodMillis != null) {
                while (running.get()) {
                    tryAction()
                    delay(periodMillis)
                }
            } else {
                if (running.get()) {
                    tryAction()
                }
            }
        }
    }

    /**
     * Any Throwable from execute() is logged and swallowed, so one failing run does not end the
     * periodic loop.
     */
    private val tryAction: suspend () -> Unit = {
        try {
            execute()
        } catch (e: Throwable) {
            Log.e(NativeCore.ybie(4097), name + NativeCore.ybie(4096))
        }
    }

    protected abstract suspend fun execute()
}
