package ic.vnpt.analytics.mobile

/**
 * Wraps a ResultHolder as a callback: each value passed in becomes its result.
 */
internal class ReceiverAdapter(
    private val receiver: ResultHolder<CaptureResult>
) : (CaptureResult) -> Unit {

    override fun invoke(result: CaptureResult) {
        receiver.setResult(result)
    }
}
