package ic.vnpt.analytics.mobile

/**
 * No-op success action for pushImageFile.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Shared instance for uploads that need no follow-up action.
     */
    override fun invoke() {}
}
