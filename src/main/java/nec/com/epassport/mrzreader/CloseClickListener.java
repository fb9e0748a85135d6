/*
 * Click handler for the close control that cancels the capture screen; unlike the error paths,
 * which finish with RESULT_OK plus an error code, the caller gets no data.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener
        implements View.OnClickListener {
    public final CaptureActivity activity;

    public CloseClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity finishes with RESULT_CANCELED and no result intent.
     */
    @Override
    public final void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
