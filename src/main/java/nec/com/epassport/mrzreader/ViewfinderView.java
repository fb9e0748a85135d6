package nec.com.epassport.mrzreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import nec.com.epassport.mrzreader.camera.CameraManager;

/**
 * The view over the camera preview that the scan redraws.
 */
public final class ViewfinderView extends View {
    /** The result last shown; cleared whenever scanning restarts. */
    public AbstractValueField lastResult;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }
}
