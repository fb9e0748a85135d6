package ic.vnpt.analytics.mobile

/**
 * Lets a ResultHolder serve as a (Throwable) -> Unit callback; each error is passed to
 * setError.
 */
class ErrorHandlerAdapter(
    private val receiver: ResultHolder<*>
): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        receiver.setError(error)
    }
}
