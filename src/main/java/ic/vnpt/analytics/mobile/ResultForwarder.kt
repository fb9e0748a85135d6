package ic.vnpt.analytics.mobile

/**
 * Adapter that forwards a value to [ResultHolder.setResult] as a (T) -> Unit callback.
 *
 * @param T The type of result to be set
 * @property receiver The ResultHolder<T> to set when callback is invoked
 */
internal class ResultForwarder<T>(private val receiver: ResultHolder<T>) : (T) -> Unit {
    /**
     * The receiver is held strongly for as long as this callback stays referenced.
     */
    override operator fun invoke(value: T): kotlin.Unit = receiver.setResult(value)
}
