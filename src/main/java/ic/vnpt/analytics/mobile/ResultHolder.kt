/*
 * A one-shot result container, settled once by setResult or setError, after which the value or
 * error is handed at once to every later subscriber. Subscribers that arrive earlier are queued as
 * Listener objects, which also serve as their Subscription, and are called and dropped when it
 * settles. All three methods demand the main looper, so the fields are read and written without
 * locking.
 */
package ic.vnpt.analytics.mobile

import android.os.Looper
import oiad.NativeCore

class ResultHolder<T>(val tag: Any?) : ResultSource<T> {
    private var result: T? = null
    private var error: Throwable? = null
    val listeners = arrayListOf<Listener<T>>()

    override fun subscribe(
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): ResultSource.Subscription {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException(NativeCore.ybie(7703))

        val result = result
        val error = error

        return if (result != null) {
            onSuccess(result)
            Subscriptions.EMPTY
        } else if (error != null) {
            onError(error)
            Subscriptions.EMPTY
        } else {
            val listener = Listener(onSuccess, onError)
            listeners += listener
            listener
        }
    }

    /**
     * The already-settled check runs before the thread check, so a second call throws
     * IllegalStateException on any thread.
     */
    fun setResult(result: T) {
        if (this.result != null || this.error != null)
            throw IllegalStateException(NativeCore.ybie(7706))
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException(NativeCore.ybie(7705))

        this.result = result
        // The ?. calls skip listeners whose callbacks have been set to null.
        for (listener in listeners) {
            listener.onSuccess?.invoke(result)
        }
        listeners.clear()
    }

    fun setError(error: Throwable) {
        if (result != null || this.error != null)
            throw IllegalStateException(NativeCore.ybie(7709))
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException(NativeCore.ybie(7708))

        this.error = error
        for (listener in listeners) {
            listener.onError?.invoke(error)
        }
        listeners.clear()
    }

    class Listener<T>(var onSuccess: ((T) -> Unit)?, var onError: ((Throwable) -> Unit)?) :
        ResultSource.Subscription
}
