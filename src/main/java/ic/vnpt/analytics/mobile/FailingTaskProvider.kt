package ic.vnpt.analytics.mobile

import oiad.NativeCore

/**
 * Default task provider that always returns an error result.
 */
internal class FailingTaskProvider : TaskProvider<ApiResponse<FailingTaskProvider>> {
    /**
     * Every call returns a new holder already in the error state; no request is made.
     */
    override fun capture(): ResultSource<ApiResponse<FailingTaskProvider>> {
        return ResultHolder<ApiResponse<FailingTaskProvider>>(null).apply {
            setError(CaptureException(NativeCore.ybie(1154)))
        }
    }
}
