/*
 * Reports a failed BAC step of a passport read. With dialogs on, an error dialog with id 4 appears
 * and the activity stays open. Otherwise the activity finishes with RESULT_OK, carrying error code
 * 2002 and the BAC-failed message.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.content.Intent;

import nec.com.epassport.mrzreader.Utils.DialogHelper;

public final class BacFailedRunnable implements Runnable {
    public final PassportReadTask owner;

    public BacFailedRunnable(PassportReadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Set before either branch, so the tag stays flagged busy whether a dialog shows or the
        // activity finishes.
        this.owner.activity.nfcTagBusy = true;
        if(AppSettings.getInstance().showDialogs){
            String ERRORTITLE = this.owner.activity.getString(ResourceIds.StringResources.error);
            String ERRORMESSAGE =this.owner.activity.getString(ResourceIds.StringResources.nfcBACfailed);
            DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,4,this.owner.activity,this.owner.activity.context);
        }else{
            Intent intent = this.owner.activity.buildResultIntent();
            String errorMessage = this.owner.activity.getString(ResourceIds.StringResources.nfcBACfailed);
            intent.putExtra(this.owner.activity.getString(ResourceIds.StringResources.errorCode),2002);
            intent.putExtra(this.owner.activity.getString(ResourceIds.StringResources.errorMessage),errorMessage);
            this.owner.activity.setResult(Activity.RESULT_OK,intent);
            this.owner.activity.finish();
        }
    }
}
