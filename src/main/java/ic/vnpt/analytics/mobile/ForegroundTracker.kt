package ic.vnpt.analytics.mobile

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts started-but-not-stopped activities so that moving between the app's own screens fires
 * neither callback. Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops
 * (1→0, background).
 */
abstract class ForegroundTracker(
    private val onForeground: () -> Unit,
    private val onBackground: () -> Unit
) : Application.ActivityLifecycleCallbacks {

    private var activeCount = 0

    override fun onActivityStarted(activity: Activity) {
        // Check before incrementing, so only the 0→1 transition fires onForeground.
        if (activeCount == 0) onForeground()
        activeCount++
    }

    final override fun onActivityStopped(activity: Activity) {
        // Decrement before checking, so only the 1→0 transition fires onBackground.
        activeCount--
        if (activeCount == 0) onBackground()
    }

    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    final override fun onActivityPaused(activity: Activity) = Unit
    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    final override fun onActivityDestroyed(activity: Activity) = Unit
}
