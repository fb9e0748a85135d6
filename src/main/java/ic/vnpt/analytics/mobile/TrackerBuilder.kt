package ic.vnpt.analytics.mobile

import android.app.Activity
import oiad.NativeCore

internal class TrackerBuilder(private val activity: Activity) {
    internal val entries = ArrayList<TouchItem>()

    /**
     * All modes are tracked unless withTypes narrows them.
     */
    private var enabledTypes: Set<TrackingMode> = TrackingMode.getAll()

    fun build(): Tracker =
        TrackerImpl(activity, entries, enabledTypes)

    fun withTypes(types: Set<TrackingMode>) = apply {
        // An empty set is rejected with IllegalArgumentException.
        require(types.isNotEmpty()) { NativeCore.ybie(8361) }
        enabledTypes = types
    }
}
