/*
 * Runs an OCR message handler on its own looper thread. Callers wait on handlerReady before using
 * handler.
 */
package nec.com.epassport.mrzreader;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class OcrThread extends Thread {
    public final CaptureActivity activity;
    public final CountDownLatch handlerReady;

    public OcrDecodeHandler handler;

    public OcrThread(CaptureActivity activity) {
        this.activity = activity;
        handlerReady = new CountDownLatch(1);
    }

    @Override
    public void run() {
        Looper.prepare();

        handler = new OcrDecodeHandler(activity);

        // Counted down only after the handler exists, so a caller waiting on the latch sees a
        // non-null handler before the loop starts.
        handlerReady.countDown();

        Looper.loop();
    }
}
