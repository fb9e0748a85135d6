/*
 * Runs on the UI thread, posted by ResultCallback, and hands the boxed result to the capture
 * activity's handleToolResult.
 */
package nec.com.epassport.mrzreader;

public final class InvokeRunnable implements Runnable {
    public final ResultCallback owner;
    public final Integer result;

    public InvokeRunnable(ResultCallback owner, Integer result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.activity.handleToolResult(this.result);
    }
}
