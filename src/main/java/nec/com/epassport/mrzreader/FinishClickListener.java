/*
 * Click listener that closes the help activity it was given, whatever view is clicked.
 */
package nec.com.epassport.mrzreader;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final HelpActivity activity;

    public FinishClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
