package nec.com.epassport.mrzreader.Utils;

/**
 * The screen that an error dialog belongs to.
 */
public interface DialogListener {
}
