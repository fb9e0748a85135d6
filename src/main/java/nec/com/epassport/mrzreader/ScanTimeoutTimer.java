/*
 * Counts down the scan time limit in one-second ticks, mirroring the remaining time into the
 * activity, and on expiry stops scanning and reports a timeout. The activity's firstTimeoutStarted
 * and secondTimeoutStarted flags decide whether that is reported as an OCR or an NFC timeout.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.CountDownTimer;

import nec.com.epassport.mrzreader.Utils.DialogHelper;

public final class ScanTimeoutTimer extends CountDownTimer {

    public final CaptureActivity activity;

    public ScanTimeoutTimer(CaptureActivity activity, long time){
        super(time, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stores the time left on each tick so the activity can read it.
        activity.timeoutMillis = millisUntilFinished;
    }

    @Override
    public final void onFinish() {
        // Stop ocr scan
        if (activity.scanController!= null) {
            activity.scanController.quitSynchronously();
        }

        // Foreground dispatch is turned off only when the activity uses NFC and an adapter exists;
        // any exception here is printed and the timeout is still reported.
        try{
            if(activity.useNfc) {
                // Stop NFC wake up
                NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
                if(nfc != null){
                    nfc.disableForegroundDispatch(activity);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Only the first timeout running alone counts as an OCR timeout (dialog 5 or code 2007);
        // every other combination, including both flags false, is reported as an NFC timeout
        // (dialog 6 or code 2003).
        if(activity.firstTimeoutStarted && !activity.secondTimeoutStarted){
            if(AppSettings.getInstance().showDialogs){
                String ERRORTITLE = activity.getString(ResourceIds.StringResources.error);
                String ERRORMESSAGE =activity.getString(ResourceIds.StringResources.ocrScanTimeOut);
                DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,5,activity,activity.context);
            }else{
                Intent intent = activity.buildResultIntent();
                String errorMessage = activity.getString(ResourceIds.StringResources.ocrScanTimeOut);
                intent.putExtra(activity.getString(ResourceIds.StringResources.errorCode),2007);
                intent.putExtra(activity.getString(ResourceIds.StringResources.errorMessage),errorMessage);
                // Even a timeout returns RESULT_OK, so the caller must check the error code extra.
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        }else{
            if(AppSettings.getInstance().showDialogs) {
                String ERRORTITLE = activity.getString(ResourceIds.StringResources.error);
                String ERRORMESSAGE =activity.getString(ResourceIds.StringResources.nfcScanTimeOut);
                DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,6,activity,activity.context);
            } else {
                Intent intent = activity.buildResultIntent();
                String errorMessage = activity.getString(ResourceIds.StringResources.nfcScanTimeOut);
                intent.putExtra(activity.getString(ResourceIds.StringResources.errorCode),2003);
                intent.putExtra(activity.getString(ResourceIds.StringResources.errorMessage),errorMessage);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        }
    }
}
