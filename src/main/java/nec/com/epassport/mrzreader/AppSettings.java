package nec.com.epassport.mrzreader;

/**
 * The settings of the current capture, shared by CaptureActivity and its helpers. onCreate drops
 * the instance, so each launch starts from the defaults.
 */
public final class AppSettings {
    public static AppSettings instance;

    public boolean showDialogs;
    public long scanTimeout;
    public long nfcTimeout;

    public float line1LeftRatio;
    public float line1TopRatio;
    public float line1WidthRatio;
    public float line1HeightRatio;
    public float line2LeftRatio;
    public float line2TopRatio;
    public float line2WidthRatio;
    public float line2HeightRatio;
    public float line3LeftRatio;
    public float line3TopRatio;
    public float line3WidthRatio;
    public float line3HeightRatio;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
