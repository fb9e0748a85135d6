package ic.vnpt.analytics.mobile

/**
 * A TouchTracker that hands pointer presses, releases and moves to its listener.
 */
interface TouchTrackerImpl {
    val touchListener: InterceptorBase.MultitouchListener
}
