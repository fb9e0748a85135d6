/*
 * Shows an error as an alert with the given title and message, whose OK button finishes the given
 * activity. No instances are made; the one method is static.
 */
package nec.com.epassport.mrzreader.Utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the reader's error dialogs. Confirming a dialog closes the screen.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showErrorDialog(String title, String message, int dialogNumber, Activity activity,
                                       DialogListener listener) {
        // Because the dialog cannot be cancelled, Back or a touch outside does nothing, so OK and
        // finishing the activity is the only way to leave it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }
}
