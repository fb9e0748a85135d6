/*
 * Reports a card rejected as invalid during a passport read: an error dialog with id 14 when
 * dialogs are on, otherwise finishWithError with code 2012. Unlike the BAC failure path it leaves
 * nfcTagBusy untouched.
 */
package nec.com.epassport.mrzreader;

import nec.com.epassport.mrzreader.Utils.DialogHelper;

public final class InvalidCardRunnable implements Runnable {

    public final PassportReadTask owner;

    public InvalidCardRunnable(PassportReadTask owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(AppSettings.getInstance().showDialogs){
            String ERRORTITLE = this.owner.activity.getString(ResourceIds.StringResources.error);
            String ERRORMESSAGE =this.owner.activity.getString(ResourceIds.StringResources.invalid_card);
            DialogHelper.showErrorDialog(ERRORTITLE,ERRORMESSAGE,14,this.owner.activity,this.owner.activity.context);
        }else{
            String errorMessage = this.owner.activity.getString(ResourceIds.StringResources.invalid_card);
            this.owner.activity.finishWithError(2012,errorMessage);
        }

    }
}
