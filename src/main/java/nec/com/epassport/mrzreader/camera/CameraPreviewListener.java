package nec.com.epassport.mrzreader.camera;

/**
 * The screen that shows the camera preview.
 */
public interface CameraPreviewListener {
}
