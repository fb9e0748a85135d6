/*
 * Toggles the camera torch from a button, keeping the button icon and the activity's torchOn flag
 * in step with the request. Nothing changes when the device lacks the feature queried through
 * hasSystemFeature, and failures go to the flashlight error handling.
 */
package nec.com.epassport.mrzreader;

import android.hardware.Camera;
import android.view.View;

import oiad.NativeCore;
import nec.com.epassport.mrzreader.Utils.DialogHelper;
import nec.com.epassport.mrzreader.camera.CameraManager;

public final class FlashToggleListener
        implements View.OnClickListener {

    public final CaptureActivity activity;

    public FlashToggleListener(CaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // torchOn picks the direction; it flips only after the feature check passes and no
        // exception occurs, so a failed call leaves it at its old value.
        if(!activity.torchOn) {
            try {
                if(activity.getPackageManager().hasSystemFeature(NativeCore.ybie(5843))) {
                    // The icon changes before the camera call, so after a failure the icon shows
                    // on while torchOn stays false.
                    activity.torchButton.setImageResource(ResourceIds.DrawableResources.ic_flash_on);
                    CameraManager mgr = activity.cameraManager;
                    Camera camera = mgr.camera;
                    // With no open camera the torch is not touched, yet torchOn and the icon still
                    // switch.
                    if (camera != null) {
                        mgr.configManager.setTorch(true, camera);
                    }
                    activity.torchOn = true;
                }
            }
            catch (Exception e) {
                // Any failure either shows dialog 10 or ends the activity with error 2008,
                // depending on showDialogs.
                e.printStackTrace();
                if(AppSettings.getInstance().showDialogs) {
                    String ERRORTITLE = activity.getString(ResourceIds.StringResources.error);
                    String ERRORMESSAGE =activity.getString(ResourceIds.StringResources.exceptionFlashLight);
                    DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,10,activity,activity.context);
                } else {
                    activity.finishWithError(2008,activity.getString(ResourceIds.StringResources.exceptionFlashLight) );
                }
            }

        } else {
            try {
                if(activity.getPackageManager().hasSystemFeature(NativeCore.ybie(5843))) {
                    activity.torchButton.setImageResource(ResourceIds.DrawableResources.ic_flash_off_white);
                    CameraManager mgr = activity.cameraManager;
                    Camera camera = mgr.camera;
                    if (camera != null) {
                        mgr.configManager.setTorch(false, camera);
                    }
                    activity.torchOn = false;
                }
            }
            catch (Exception e) {
                // Here torchOn stays true while the icon already shows off, since the failure
                // comes after the icon change.
                e.printStackTrace();
                if(AppSettings.getInstance().showDialogs) {
                    String ERRORTITLE = activity.getString(ResourceIds.StringResources.error);
                    String ERRORMESSAGE =activity.getString(ResourceIds.StringResources.exceptionFlashLight);
                    DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,10,activity,activity.context);
                } else {
                    activity.finishWithError(2008,activity.getString(ResourceIds.StringResources.exceptionFlashLight) );
                }
            }
        }
    }
}
