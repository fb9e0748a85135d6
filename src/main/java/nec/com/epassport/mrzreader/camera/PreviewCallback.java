package nec.com.epassport.mrzreader.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it, as message with arg1 = width,
 * arg2 = height and obj = the NV21 data.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int message;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        if (target != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            target.obtainMessage(message, size.width, size.height, data).sendToTarget();
            handler = null;
        }
    }
}
