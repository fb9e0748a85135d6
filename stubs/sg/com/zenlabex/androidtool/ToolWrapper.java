package sg.com.zenlabex.androidtool;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

// Stand-in for the maker's licence check ToolWrapper, whose native check is not part of this tree:
// it always refuses, answering -1 instead of the valid code.
public final class ToolWrapper {
    private final Activity activity;
    private final int validCode;

    public ToolWrapper(Activity activity, int validCode) {
        this.activity = activity;
        this.validCode = validCode;
    }

    public void runCheckAsync(Function1<Object, ?> callback, String licenseToken) {
        callback.invoke(-1);
    }
}
