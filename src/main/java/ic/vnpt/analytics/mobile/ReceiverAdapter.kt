package ic.vnpt.analytics.mobile

/**
 * Wraps a ResultHolder as a callback: each value passed in becomes its result.
 */
internal class ReceiverAdapter(
    private val receiver: ResultHolder<Base>
) : (Base) -> Unit {

    override fun invoke(result: Base) {
        receiver.setResult(result)
    }
}
