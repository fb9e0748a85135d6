package ic.vnpt.analytics.mobile

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import java.lang.ref.WeakReference
import oiad.NativeCore

/**
 * Chụp viewport bằng [PixelCopy] (API 26+) trên Window.
 */
@TargetApi(Build.VERSION_CODES.O)
internal class ScreenshotCapture(
    activity: Activity,
    private val composer: ScreenshotComposer
) : TaskProvider<CaptureResult> {

    /**
     * Held weakly so a pending capture does not keep a finished Activity alive.
     */
    private val activityRef = WeakReference(activity)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * At most one capture is in flight. The field is cleared on completion or error so the next
     * call starts a new copy.
     */
    private var pendingRequest: ResultHolder<CaptureResult>? = null

    /**
     * Phải gọi từ main thread.
     */
    override fun capture(): ResultSource<CaptureResult> {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalAccessException(NativeCore.ybie(8315))
        }

        // Đang có request in-flight -> trả lại cùng ResultHolder, không fire PixelCopy thứ 2.
        pendingRequest?.let { return it }

        // With no Activity, an already-failed holder is returned and is not stored as pending.
        val activity = activityRef.get() ?: return ResultHolder<CaptureResult>(null).apply {
            setError(CaptureException(NativeCore.ybie(8310)))
        }

        val size = DisplaySize(activity)
        val request = ResultHolder<CaptureResult>(size)
        val decorView = activity.window.decorView

        // Đợi lần vẽ tiếp theo rồi mới request capture
        val onDrawDone = PostDrawAction(this, activity, size)
        val observer = decorView.viewTreeObserver
        // The pre-draw listener waits for the next frame, and postInvalidate forces that frame to
        // happen.
        observer.addOnPreDrawListener(PreDrawListener(observer, onDrawDone))
        decorView.postInvalidate()

        // Set on the main thread before any draw can run, so the later callbacks find it.
        pendingRequest = request
        return request
    }

    fun requestCapture(activity: Activity, size: DisplaySize) {
        var bitmap: Bitmap? = null
        val window: Window = activity.window

        try {
            val created = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
            bitmap = created

            // The callback is posted to mainHandler, so onPixelCopyFinished runs on the main
            // thread.
            PixelCopy.OnPixelCopyFinishedListener { result ->
                onPixelCopyFinished(created, result)
            }.also { PixelCopy.request(window, created, it, mainHandler) }
        } catch (e: Exception) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalAccessException(NativeCore.ybie(8316))
            }
            pendingRequest?.let {
                it.setError(e)
                pendingRequest = null
            }
            // The bitmap is recycled only if it was created before the failure.
            bitmap?.recycle()
        }
    }

    private fun onPixelCopyFinished(bitmap: Bitmap, result: Int) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalAccessException(NativeCore.ybie(8309))
        }
        val request = pendingRequest ?: return
        if (result != PixelCopy.SUCCESS) {
            // The PixelCopy result code is appended to the error message.
            request.setError(CaptureException(NativeCore.ybie(8308) + result))
            bitmap.recycle()
        } else {
            val activity = activityRef.get()
            // The activity's other windows (dialogs, popups) are drawn over the copy.
            val composed = activity?.let { composer.drawOverlays(it, bitmap) } ?: bitmap
            request.setResult(BitmapCaptureResult(composed))
        }
        pendingRequest = null
    }
}
