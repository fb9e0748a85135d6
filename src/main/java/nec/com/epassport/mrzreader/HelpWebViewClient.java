/*
 * Web view client for the help screen. After each page loads, it shows the page title as the
 * activity title. For each link it decides whether the web view loads the link itself, whether the
 * link is parsed as a mail link and handed to a sending app, or whether it is opened in another
 * activity.
 */
package nec.com.epassport.mrzreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import oiad.NativeCore;

public final class HelpWebViewClient extends WebViewClient {
    /**
     * Both fields are help activities. Only host launches the mail intent; activity receives the
     * title, the toast and every other launched intent.
     */
    public final HelpActivity host, activity;

    public HelpWebViewClient(HelpActivity activity, HelpActivity host) {
        this.activity = activity;
        this.host = host;
    }

    // Display the title if received.
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setTitle(view.getTitle());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load a link with this prefix itself.
        if (url.startsWith(NativeCore.ybie(6894)))
        {
            return false;
        }

        if (url.startsWith(NativeCore.ybie(6895)))
        {
            try
            {
                MailTo mt = MailTo.parse(url);
                Intent msg = new Intent(NativeCore.ybie(6896));
                msg.setType(NativeCore.ybie(6897));
                // Only the parsed recipient and subject are copied into the intent, and the
                // recipient goes in as a one-element array.
                msg.putExtra(NativeCore.ybie(6898), new String[] { mt.getTo() });
                msg.putExtra(NativeCore.ybie(6899), mt.getSubject());
                host.startActivity(msg);
                view.reload();
                return true;
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(activity, NativeCore.ybie(6900), Toast
                        .LENGTH_LONG).show();
            }
            // Returns true even when no app could take the message, so the web view never tries to
            // load a mail link itself.
            return true;
        }

        // Every other link becomes an intent with the link as its data. Unlike the mail case, no
        // exception is caught here.
        activity.startActivity(new Intent(NativeCore.ybie(6901), Uri.parse(url)));
        return true;
    }
}
