package ic.vnpt.analytics.mobile

/**
 * Adapter that forwards an error to [ResultHolder.setError] as a (Throwable) -> Unit callback.
 *
 * @param T The type of result held by the receiver
 * @property receiver The ResultHolder to pass the error to
 */
internal class ErrorForwarder<T>(private val receiver: ResultHolder<T>) : (Throwable) -> Unit {
    /**
     * The receiver is held strongly for as long as this callback stays referenced.
     */
    override operator fun invoke(value: Throwable) = receiver.setError(value)
}
