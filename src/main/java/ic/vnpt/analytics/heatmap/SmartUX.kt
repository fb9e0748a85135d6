package ic.vnpt.analytics.heatmap

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.PopupWindow
import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.model.Multitouch
import ic.vnpt.analytics.heatmap.model.Selector
import ic.vnpt.analytics.heatmap.prefs.DataStore
import ic.vnpt.analytics.heatmap.sensitive.SensitiveScreen
import ic.vnpt.analytics.mobile.ApiHandler
import ic.vnpt.analytics.mobile.AppContext
import ic.vnpt.analytics.mobile.CaptureTimerTask
import ic.vnpt.analytics.mobile.EventTimerTask
import ic.vnpt.analytics.mobile.ForegroundTracker
import ic.vnpt.analytics.mobile.HttpModule
import ic.vnpt.analytics.mobile.MultitouchDispatcher
import ic.vnpt.analytics.mobile.PopupTouchInterceptor
import ic.vnpt.analytics.mobile.WindowAttacher
import ic.vnpt.analytics.mobile.isSensitive
import ic.vnpt.analytics.mobile.screenNameOf
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * The SDK's entry point. start takes the app's context, the project key and the tracking server's
 * base URL, then runs the event timer, hooks each resumed activity (touches, and one screenshot
 * per screen) and flushes stored images and events when the app goes to the background.
 */
object SmartUX {
    /** Base URL of the tracking server, ending with '/'. */
    var URL_TRACKING: String = ""
        private set

    var projectKey: String? = null
        private set

    /** Screens that are never captured. */
    var sensitiveScreens: SensitiveScreen = SensitiveScreen.Builder().build()

    /** Capture task of each screen whose screenshot is not uploaded yet. */
    internal val captureScreens: MutableMap<String, CaptureTimerTask> = ConcurrentHashMap()

    internal object di {
        private val httpModule by lazy { HttpModule() }

        /** Built on first use, with the client's certificate pins. */
        val apiHandler: ApiHandler get() = httpModule.api
    }

    private var screenTracker: ScreenTracker? = null
    private var eventTimer: EventTimerTask? = null

    /**
     * The activity already shown, if any, counts as started and is hooked at once.
     */
    @JvmStatic
    fun start(context: Context, projectKey: String, urlTracking: String, activity: Activity?) {
        val application = context.applicationContext as Application
        AppContext.started = application
        this.projectKey = projectKey
        URL_TRACKING = urlTracking
        screenTracker?.let { application.unregisterActivityLifecycleCallbacks(it) }
        val tracker = ScreenTracker()
        screenTracker = tracker
        application.registerActivityLifecycleCallbacks(tracker)
        activity?.runOnUiThread {
            tracker.onActivityStarted(activity)
            tracker.onActivityResumed(activity)
        }
        eventTimer?.stop()
        // The client is built off the main thread.
        HttpModule.scope.launch {
            eventTimer = EventTimerTask(projectKey, di.apiHandler).also { it.start() }
        }
    }

    /**
     * Tracks the touches of a popup; returns 0 when hooked, 1 when it already was, 2 on failure.
     */
    @JvmStatic
    fun trackPopup(popupWindow: PopupWindow): Int =
        PopupTouchInterceptor(popupWindow)
            .attachInterceptor(MultitouchDispatcher(::recordGesture, WeakReference(popupWindow.contentView)))

    private fun recordGesture(touch: Multitouch, selectors: List<Selector>) =
        RecordGestureJob(touch, selectors).run()

    private fun track(activity: Activity) {
        val screenId = activity.javaClass.simpleName
        val screenName = activity.screenNameOf(screenId)
        DataStore.setCurrentScreenName(screenName)
        val window = activity.window
        WindowAttacher(window).attachInterceptor(MultitouchDispatcher(::recordGesture, WeakReference(window.decorView)))
        if (captureScreens.containsKey(screenName) || isSensitive(sensitiveScreens, activity.javaClass, screenId)) return
        val task = CaptureTimerTask(screenName, activity, { push -> upload(screenName, push) }, screenId)
        captureScreens[screenName] = task
        task.startIfNeeded()
    }

    private fun upload(screenName: String, push: FilePush) {
        HttpModule.scope.launch { ScreenshotUploadJob(screenName, push).run() }
    }

    private class ScreenTracker : ForegroundTracker(
        onForeground = {},
        onBackground = { HttpModule.scope.launch { ApplicationTrackerJob().run() } }
    ) {
        override fun onActivityResumed(activity: Activity) = track(activity)
    }
}
