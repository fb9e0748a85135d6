/*
 * Switches the flash between torch and off. It reads the camera's parameters, changes only the
 * flash mode and writes them back.
 */
package nec.com.epassport.mrzreader.camera;

import android.hardware.Camera;

/**
 * Sets the camera parameters that the reader changes.
 */
public final class CameraConfigManager {

    public void setTorch(boolean on, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
