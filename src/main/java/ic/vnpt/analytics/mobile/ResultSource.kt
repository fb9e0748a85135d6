package ic.vnpt.analytics.mobile

/**
 * A source of one outcome, a result or an error, handed to its subscribers.
 */
interface ResultSource<T> {
    fun subscribe(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Subscription

    interface Subscription
}

internal object Subscriptions {
    /**
     * Returned when the outcome was handed over at once and nothing stays registered.
     */
    val EMPTY: ResultSource.Subscription = object : ResultSource.Subscription {}
}
