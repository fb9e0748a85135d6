/*
 * Shows a long toast with the no-information error text, using the read task's activity as
 * context; it neither finishes the activity nor sets a result.
 */
package nec.com.epassport.mrzreader;

import android.content.Context;
import android.widget.Toast;

public final class NoInfoToastRunnable implements Runnable {
    public final PassportReadTask owner;

    public NoInfoToastRunnable(PassportReadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Context context = this.owner.activity;
        String toastText =context.getString(ResourceIds.StringResources.no_information_given_error);
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
    }
}
