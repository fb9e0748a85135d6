/*
 * A shared, stateless FilePush handler that accepts each push and discards it; the private
 * constructor leaves the companion instance as the only one.
 */
package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.FilePush

class FilePushNoOp private constructor() : Function1<FilePush, Unit> {
    override fun invoke(filePush: FilePush) {
        // Intentionally does nothing
    }

    companion object {
        @JvmStatic
        val instance: FilePushNoOp = FilePushNoOp()
    }
}
