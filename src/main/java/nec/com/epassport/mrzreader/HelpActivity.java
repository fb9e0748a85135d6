/*
 * Shows help pages in a WebView, chosen by a string extra on the launching Intent. onCreate either
 * restores the WebView from a saved Bundle or loads a URL built from that extra, falling back to a
 * fixed URL. onSaveInstanceState writes the WebView state and a boolean flag, and onCreate
 * restores only when its flag is true in the Bundle. The back key walks the WebView history first,
 * and touch, trackball and generic motion dispatch are implemented natively.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import oiad.NativeCore;

import app.core.NativeLibrary;

public final class HelpActivity extends Activity
{
    static
    {
        // Static initialisers run at class load, so this call happens before any instance is
        // created.
        NativeLibrary.aeddcbcbdbebeadbdabeeeb(0);
    }

    public WebView webView;

    public final FinishClickListener doneClickListener = new FinishClickListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.MenuIds.help);
        this.webView = this.findViewById(ResourceIds.IdResources.help_contents);
        this.webView.setWebViewClient(new HelpWebViewClient(this, this));
        Intent intent = this.getIntent();
        String page = intent.getStringExtra(NativeCore.ybie(3329));
        View doneButton = this.findViewById(ResourceIds.IdResources.done_button);
        doneButton.setOnClickListener(this.doneClickListener);

        // The done button shows only for one specific page value; every other page hides it.
        if (page.equals(NativeCore.ybie(3330)))
        {
            doneButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE, so the hidden button takes no layout space either.
            doneButton.setVisibility(View.GONE);
        }

        if (savedInstanceState == null || !savedInstanceState.getBoolean(NativeCore.ybie(3331), false))
        {
            // With no restorable state, a non-empty page is appended to a fixed URL prefix; an
            // empty page skips to the default load below.
            if (page.length() > 0)
            {
                StringBuilder urlBuilder = new StringBuilder(NativeCore.ybie(3332));
                urlBuilder.append(page);
                String url = urlBuilder.toString();
                this.webView.loadUrl(url);
                return;
            }
        }
        else
        {
            this.webView.restoreState(savedInstanceState);
            return;
        }

        this.webView.loadUrl(NativeCore.ybie(3333));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through the WebView's own history first; only when there is none does the
        // activity handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack())
        {
            this.webView.goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        String url = this.webView.getUrl();
        // Skipped when nothing has loaded, so the flag stays unset and the next onCreate loads a
        // URL afresh.
        if (url != null && url.length() > 0)
        {
            this.webView.saveState(outState);
            outState.putBoolean(NativeCore.ybie(3334), true);
        }
    }

    /**
     * Input dispatch for these three event types is implemented in native code.
     */
    @Override
    public native boolean dispatchGenericMotionEvent(MotionEvent event);

    @Override
    public native boolean dispatchTouchEvent(MotionEvent event);

    @Override
    public native boolean dispatchTrackballEvent(MotionEvent event);
}
