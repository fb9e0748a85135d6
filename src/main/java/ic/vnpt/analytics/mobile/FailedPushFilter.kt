package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.FilePush

/**
 * Returns true for pushes that did not succeed, for use as a filter predicate.
 */
internal object FailedPushFilter : (FilePush) -> Boolean {
    override fun invoke(push: FilePush): Boolean {
        return !push.isSuccessFull
    }
}
