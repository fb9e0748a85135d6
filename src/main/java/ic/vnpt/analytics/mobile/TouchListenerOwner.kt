package ic.vnpt.analytics.mobile

/**
 * A TouchTracker that hands pointer presses, releases and moves to its listener.
 */
interface TouchListenerOwner {
    val touchListener: InterceptorBase.MultitouchListener
}
