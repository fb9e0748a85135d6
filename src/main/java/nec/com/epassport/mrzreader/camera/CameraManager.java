package nec.com.epassport.mrzreader.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on the preview surface and hands single preview frames to the decoder.
 * Callers lock on this object while they change the camera.
 */
public final class CameraManager {
    public final Context context;
    public final CameraConfigManager configManager = new CameraConfigManager();
    public final PreviewCallback previewCallback = new PreviewCallback();
    public Camera camera;
    public boolean previewing;
    public AutoFocusManager autoFocusManager;
    public Rect framingRect;
    public Rect framingRectInPreview;
    /** Whether frames are mirrored before they are read; the back camera needs no mirroring. */
    public boolean mirrorPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
    }

    /** The part of the preview frame that is read: the whole frame. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            framingRect = new Rect(0, 0, size.width, size.height);
        }
        return framingRect;
    }

    public synchronized void requestOcrDecode(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
