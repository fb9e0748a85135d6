/*
 * Kotlin callback that casts its argument to Integer and posts it to the UI thread, where
 * InvokeRunnable passes it to handleToolResult; it always returns null.
 */
package nec.com.epassport.mrzreader;

import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1 {

    public final CaptureActivity activity;

    public ResultCallback(CaptureActivity activity){
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Integer result = (Integer)value;
        this.activity.context.runOnUiThread(new InvokeRunnable(this, result));
        return null;
    }
}
