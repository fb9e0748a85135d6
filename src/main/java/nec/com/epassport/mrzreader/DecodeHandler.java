/*
 * Runs the OCR scan loop for the capture screen: it starts the camera preview and an OcrThread
 * whose handler receives decode requests, and it receives frames and results back on this handler.
 * The static state decides whether each result triggers another request, and only 3 does, so any
 * other value ends the loop after the current frame. startDecoding blocks until the decode
 * thread's handler is ready, so the thread must already be started, as the constructor does.
 * Preview fields are changed here only while holding the CameraManager's lock.
 */
package nec.com.epassport.mrzreader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import oiad.NativeCore;
import nec.com.epassport.mrzreader.camera.AutoFocusManager;
import nec.com.epassport.mrzreader.camera.CameraManager;
import nec.com.epassport.mrzreader.camera.PreviewCallback;

public final class DecodeHandler extends Handler {

    public final CaptureActivity activity;
    public final OcrThread decodeThread;
    public final CameraManager cameraManager;

    /**
     * Static, so all instances share it; the values set here are 1, 3, 4, 5 and 6, and a new
     * handler overwrites whatever an older one left.
     */
    public static int state;

    public DecodeHandler(CaptureActivity activity, CameraManager cameraManager , boolean autoCapture) {
        this.activity = activity;
        this.cameraManager = cameraManager;

        // Starts the preview only if a camera is open and not yet previewing, attaching a fresh
        // autofocus manager with it; startDecoding repeats this check so it can resume after
        // stopDecoding.
        synchronized(cameraManager) {
            if(cameraManager.camera != null && !cameraManager.previewing) {
                cameraManager.camera.startPreview();
                cameraManager.previewing = true;
                cameraManager.autoFocusManager = new AutoFocusManager(cameraManager.context, cameraManager.camera);
            }
        }

        decodeThread = new OcrThread(activity);
        decodeThread.start();

        // With auto capture the loop starts at once; without it the state ends at 1, no decode
        // request is sent and only the viewfinder is redrawn.
        if(autoCapture == true) {
            state = 3;
            activity.viewfinderView.lastResult = null;
            String statusText = NativeCore.ybie(5833) + activity.cancelText + NativeCore.ybie(5834);
            activity.statusBottomView.setText(statusText);
            startDecoding();
        } else {
            state = 5;
            state = 1;
            activity.viewfinderView.invalidate();
        }
    }

    public final void stopDecoding() {
        // Set first so that a result arriving during shutdown does not request another frame.
        state = 6;

        CameraManager cameraManager = this.cameraManager;
        if(cameraManager != null) {
            synchronized(cameraManager) {
                if(cameraManager.autoFocusManager != null) {
                    cameraManager.autoFocusManager.stop();
                    cameraManager.autoFocusManager = null;
                }
                if(cameraManager.camera != null && cameraManager.previewing) {
                    cameraManager.camera.stopPreview();
                    PreviewCallback previewCallback = cameraManager.previewCallback;
                    previewCallback.handler = null;
                    previewCallback.message = 0;
                    cameraManager.previewing = false;
                }
            }
        }

        try{
            // Waits at most 500 ms for the decode thread to end; a timeout or any exception is
            // ignored and shutdown continues.
            decodeThread.join(500L);
        }
        catch (Exception e){

        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(ResourceIds.IdResources.ocr_continuous_decode);
        removeMessages(ResourceIds.IdResources.ocr_decode);
    }

    public final void startDecoding() {
        CameraManager cameraManager = this.cameraManager;
        synchronized(cameraManager) {
            if(cameraManager.camera != null && !cameraManager.previewing) {
                cameraManager.camera.startPreview();
                cameraManager.previewing = true;
                cameraManager.autoFocusManager = new AutoFocusManager(cameraManager.context, cameraManager.camera);
            }
        }

        try {
            // The request below is addressed to decodeThread.handler, so this blocks until the
            // thread reports it ready; an interruption is swallowed and the request is sent
            // anyway.
            decodeThread.handlerReady.await();
        } catch (InterruptedException e) {
        }

        // Results for the continuous loop come back through handleMessage, which calls this method
        // again while state is 3.
        this.cameraManager.requestOcrDecode(decodeThread.handler, ResourceIds.IdResources.ocr_continuous_decode);
        activity.viewfinderView.invalidate();
    }

    /**
     * Stops decoding for good: the decode thread's looper quits, then the preview stops.
     */
    public final void quit() {
        // Waiting here guarantees the quit message below has a handler to target.
        try {
            decodeThread.handlerReady.await();
        } catch (InterruptedException e) {
        }
        Message.obtain(decodeThread.handler, R.id.quit).sendToTarget();
        stopDecoding();
    }

    public final void quitSynchronously() {
        // Unlike stopDecoding, this leaves the preview and the decode thread running; it only ends
        // the restart loop and drops the four kinds of queued messages.
        state = 4;

        removeMessages(ResourceIds.IdResources.ocr_continuous_decode);
        removeMessages(ResourceIds.IdResources.ocr_decode);
        removeMessages(ResourceIds.IdResources.ocr_continuous_decode_failed);
        removeMessages(ResourceIds.IdResources.ocr_continuous_decode_succeeded);
    }

    @Override
    public final void handleMessage(Message message) {

        // Branches are tested in order and only the first match runs; restart_preview acts only in
        // state 5, moving it to 1.
        if(message.what == ResourceIds.IdResources.restart_preview) {
            if(state == 5) {
                state = 1;
                activity.viewfinderView.invalidate();
                return;
            }
        }
        else if (message.what==ResourceIds.IdResources.sendcamerabitmap) {
            // Each of the three continuous-loop branches first clears the shared isDecoding flag,
            // then updates the screen; a null pointer from that update is swallowed so the loop
            // can still continue.
            OcrDecodeHandler.isDecoding=false;
            try {
                activity.parseFrame((Bitmap)message.obj);
            }
            catch (NullPointerException e) {}
            if(state == 3) {
                startDecoding();
            }
        }
        else if(message.what == ResourceIds.IdResources.ocr_continuous_decode_succeeded) {
            OcrDecodeHandler.isDecoding=false;
            try{
                activity.processScanResult((AbstractValueField)message.obj);
            }
            catch (NullPointerException e) {}
            if(state == 3) {
                startDecoding();
            }
        }
        else if(message.what == ResourceIds.IdResources.ocr_continuous_decode_failed) {
            OcrDecodeHandler.isDecoding=false;
            try{
                // A failed continuous decode clears the last drawn result and the OCR text and
                // shows the scan-failed message at 14 sp.
                activity.viewfinderView.lastResult = null;
                activity.ocrResultView.setText("");
                activity.statusBottomView.setTextSize(14.0F);
                activity.statusBottomView.setText(activity.getResources().getString(ResourceIds.StringResources.mrzscanfailed));
            }
            catch (NullPointerException e) {}
            if(state == 3) {
                startDecoding();
            }
        }
        else if(message.what == ResourceIds.IdResources.ocr_decode_succeeded) {
            state = 5;
            throw new NullPointerException();
        }
        else if(message.what == ResourceIds.IdResources.ocr_decode_failed) {
            state = 1;
            throw new NullPointerException();
        }
        else return;
    }
}
