/*
 * Closed set of two tracking modes, each a singleton object; getAll returns both in a new set.
 */
package ic.vnpt.analytics.mobile

internal sealed class TrackingMode {

    object RealtimeMode : TrackingMode()

    object BatchMode : TrackingMode()

    companion object ModeRegistry {
        fun getAll(): Set<TrackingMode> {
            return setOf(
                RealtimeMode,
                BatchMode
            )
        }
    }

}
