/*
 * Finishes a successful passport read by putting the holder's fields, three raw data lines and two
 * images into a new result intent, then ending the activity with RESULT_OK.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.content.Intent;

import oiad.NativeCore;

public final class ResultExtrasRunnable implements Runnable {

    public final PassportReadTask owner;

    public ResultExtrasRunnable(PassportReadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A fresh Intent is used instead of buildResultIntent, so this result carries only the
        // fourteen extras set below.
        Intent intent = new Intent();
        intent.putExtra(NativeCore.ybie(5780), this.owner.activity.surname);
        intent.putExtra(NativeCore.ybie(5781), this.owner.activity.givenNames);
        intent.putExtra(NativeCore.ybie(5782), this.owner.activity.sex);
        intent.putExtra(NativeCore.ybie(5783), this.owner.activity.dateOfBirth);
        intent.putExtra(NativeCore.ybie(5784), this.owner.activity.documentNumber);
        // The portrait and document image come from static fields of CaptureActivity, and the rest
        // from the activity instance.
        intent.putExtra(NativeCore.ybie(5785), CaptureActivity.portraitJpeg);
        intent.putExtra(NativeCore.ybie(5786), CaptureActivity.documentImageRaw);
        intent.putExtra(NativeCore.ybie(5787), this.owner.activity.dateOfExpiry);
        // Casting null to String picks the String overload of putExtra, so the key is present with
        // a null value.
        intent.putExtra(NativeCore.ybie(5788), (String)null);
        intent.putExtra(NativeCore.ybie(5789), this.owner.activity.nationality);
        intent.putExtra(NativeCore.ybie(5790), this.owner.activity.optionalData);
        intent.putExtra(NativeCore.ybie(5791), this.owner.activity.rawDataLine1);
        intent.putExtra(NativeCore.ybie(5792), this.owner.activity.rawDataLine2);
        intent.putExtra(NativeCore.ybie(5793), this.owner.activity.rawDataLine3);
        this.owner.activity.setResult(Activity.RESULT_OK, intent);
        this.owner.activity.finish();
    }
}
