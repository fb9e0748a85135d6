/*
 * Keeps the camera refocusing while the preview runs. The constructor schedules a focus at once on
 * the main looper. Each completed autofocus, and each one that throws, schedules the next two
 * seconds later. This goes on until stop is called.
 */
package nec.com.epassport.mrzreader.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Focuses the camera again and again while the preview runs.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final long INTERVAL_MS = 2000L;

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks can find and drop the pending post.
     */
    private final Runnable focus = this::focus;
    private boolean stopped;

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        start(0L);
    }

    public synchronized void start(long delayMs) {
        stopped = false;
        // Dropping any pending post first keeps at most one focus queued, however often start is
        // called.
        handler.removeCallbacks(focus);
        handler.postDelayed(focus, delayMs);
    }

    public synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focus);
        // An exception from cancelAutoFocus is swallowed so stop still completes.
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException ignored) {
        }
    }

    private synchronized void focus() {
        if (!stopped) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // A failed autoFocus call retries after the interval instead of ending the cycle.
                start(INTERVAL_MS);
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        start(INTERVAL_MS);
    }
}
