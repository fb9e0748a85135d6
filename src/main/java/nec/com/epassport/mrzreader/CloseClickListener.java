package nec.com.epassport.mrzreader;

import android.view.View;

public final class CloseClickListener
        implements View.OnClickListener {
    public final CaptureActivity activity;

    public CloseClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Result code 0 equals RESULT_CANCELED. The activity finishes with no result intent.
     */
    @Override
    public final void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
