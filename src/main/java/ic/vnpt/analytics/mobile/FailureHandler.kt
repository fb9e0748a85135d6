package ic.vnpt.analytics.mobile

/**
 * Failure handler that subscribes the target to a fresh source from the supplier.
 *
 * @param T The type of result value
 * @property supplier Lambda that provides a new ResultSource<T> to subscribe
 * @property target The ResultHolder to forward values to
 */
internal class FailureHandler<T>(
    private val supplier: () -> ResultSource<T>,
    private val target: ResultHolder<T>
) : (Throwable) -> Unit {
    /**
     * The incoming error is dropped. Each failure asks the supplier for a new source, whose
     * outcome goes to the same target.
     */
    override operator fun invoke(error: Throwable) {
        supplier().subscribe(
            ResultForwarder(target),
            ErrorHandlerAdapter(target)
        )
    }
}
