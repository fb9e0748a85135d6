package ic.vnpt.analytics.mobile

import oiad.NativeCore

/**
 * Default task provider that always returns an error result.
 */
internal class SessionFactory : TaskProvider<ApiResponse<SessionFactory>> {
    /**
     * Every call returns a new holder already in the error state; no request is made.
     */
    override fun capture(): ResultSource<ApiResponse<SessionFactory>> {
        return ResultHolder<ApiResponse<SessionFactory>>(null).apply {
            setError(CaptureException(NativeCore.ybie(1154)))
        }
    }
}
