/*
 * Drives a document scan from the camera preview to a result. Tesseract OCR reads either a
 * passport's two-line machine readable zone (processScanResult and validateMrz) or three fixed
 * regions of an ID card (parseFrame). The accepted data is returned to the caller or used to open
 * the document's chip over NFC. onCreate reads the intent extras and starts a license check;
 * handleToolResult then either waits for an NFC tag or calls startTimer, which runs initTesseract,
 * startOcrEngine and openCamera in that order. Scan state lives in public fields and static image
 * arrays, and each phase starts a ScanTimeoutTimer with timeoutMillis.
 */
package nec.com.epassport.mrzreader;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loader.NativeLoader;

import nec.com.epassport.mrzreader.Utils.DialogHelper;
import nec.com.epassport.mrzreader.Utils.DialogListener;
import nec.com.epassport.mrzreader.camera.CameraManager;
import nec.com.epassport.mrzreader.camera.CameraPreviewListener;
import pl.droidsonroids.gif.GifImageView;
import org.jmrtd.BACKey;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.lds.DataGroup;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;
import nec.jmrtd.lds.icao.DG13File;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.DG3File;
import org.jmrtd.lds.icao.DG4File;
import org.jmrtd.lds.icao.DG5File;
import org.jmrtd.lds.icao.DG6File;
import org.jmrtd.lds.icao.DG7File;
import org.jmrtd.lds.icao.MRZInfo;
import net.sf.scuba.smartcards.CardService;

import oiad.NativeCore;

import sg.com.zenlabex.androidtool.ToolWrapper;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        CameraPreviewListener,
        DialogListener {

    /**
     * Set in onCreate to true only when no app version was stored in preferences before this
     * launch; while true, onCreate writes the default preferences.
     */
    public static boolean isFirstRun;
    /**
     * JPEG of the portrait crop, written by buildResultIntent and placed in its result Intent.
     */
    public static byte[] faceImageRaw;
    /**
     * JPEG of the document cropped by 5% on each side; processScanResult, parseFrame and
     * buildResultIntent each overwrite it from OcrDecodeHandler.lastJpeg.
     */
    public static byte[] documentImageRaw;
    public static byte[] portraitJpeg;
    /**
     * Directory under the app's files dir from which Tesseract loads its language data;
     * initTesseract sets it before copyAssetToDataDir builds target paths from it, so that order
     * must hold.
     */
    public static String tessDataRoot;

    /**
     * Keys, labels, regular expressions, date patterns and month codes used by the parsing,
     * preference and result-building code below; parseFrame and validateMrz compare OCR text
     * against several of them directly.
     */
    public static final String line1NoiseRegex = null;
    public static final String fillerChar = null;
    public static final String extraUseNfcKey = null;
    public static final String prefLanguageKey = null;
    public static final String givenNamesLinePrefix = null;
    public static final String extraScanTimeoutKey = null;
    public static final String monthCode05 = null;
    public static final String resultDateOfBirthKey = null;
    public static final String monthCode10 = null;
    public static final String defaultLanguage = null;
    public static final String dobDisplayLabel = null;
    public static final String defaultStringPrefKey1 = null;
    public static final String extraDateOfBirthKey = null;
    public static final String monthCode11 = null;
    public static final String doeDisplayLabel = null;
    public static final String dobOutputFormat = null;
    public static final String datePatternRegex = null;
    public static final String defaultTruePrefKey3 = null;
    public static final String extraNfcTimeoutKey = null;
    public static final String dobInputFormat = null;
    public static final String defaultFalsePrefKey2 = null;
    public static final String defaultTruePrefKey4 = null;
    public static final String defaultStringPrefValue4 = null;
    public static final String nameSeparator = null;
    public static final String defaultStringPrefValue2 = null;
    public static final String ocrLineSplitRegex = null;
    public static final String whitespaceRegex = null;
    public static final String monthCode06 = null;
    public static final String dateFormatTemplate = null;
    public static final String nationalityLabel = null;
    public static final String prefVersionKey = null;
    public static final String monthCode03 = null;
    public static final String resultIdNumberKey = null;
    public static final String mrzDateOutputFormat = null;
    public static final String defaultStringPrefValue3 = null;
    public static final String mrzDateInputFormat = null;
    public static final String surnameLabel = null;
    public static final String extraDateOfExpiryKey = null;
    public static final String resultFaceImageKey = null;
    public static final String expiryLabel = null;
    public static final String sexFemale = null;
    public static final String surnameLinePrefix = null;
    public static final String licenseToken = null;
    public static final String issuingCountryLabel = null;
    public static final String extraReturnMrzOnlyKey = null;
    public static final String docNumberLabel = null;
    public static final String extraShowDialogsKey = null;
    public static final String defaultStringPrefValue1 = null;
    public static final String monthCode07 = null;
    public static final String extraReturnPortraitKey = null;
    public static final String extraShowImageOnlyKey = null;
    public static final String sexLabel = null;
    public static final String dobLabel = null;
    public static final String resultDocumentImageKey = null;
    public static final String resultSurnameKey = null;
    public static final String ocrNoiseRegex = null;
    public static final String mrzLineSplitRegex = null;
    public static final String prefBlacklistKey = null;
    public static final String fillerRegex = null;
    public static final String monthCode02 = null;
    public static final String prefFirstRunFlag = null;
    public static final String defaultFalsePrefKey1 = null;
    public static final String lineSeparator = null;
    public static final String resultGivenNamesKey = null;
    public static final String extraDocumentNumberKey = null;
    public static final String defaultTruePrefKey1 = null;
    public static final String monthCode12 = null;
    public static final String monthCode04 = null;
    public static final String dateValidateFormat = null;
    public static final String extraCanKey = null;
    public static final String defaultTruePrefKey2 = null;
    public static final String givenNamesLabel = null;
    public static final String sexUnspecified = null;
    public static final String docNumberDisplayLabel = null;
    public static final String monthCode01 = null;
    public static final String trailingJunk = null;
    public static final String extraSimpleResultKey = null;
    public static final String logSuffix = null;
    public static final String cleanupRegex = null;
    public static final String defaultStringPrefKey3 = null;
    public static final String monthCode08 = null;
    public static final String sexMale = null;
    public static final String monthCode09 = null;
    public static final String defaultStringPrefKey2 = null;
    public static final String defaultStringPrefKey4 = null;
    public static final String mrzLineBreakRegex = null;
    public static final String prefWhitelistKey = null;

    /**
     * True while a scan has been stopped from the camera key; the back key then resumes scanning
     * instead of closing the activity.
     */
    public boolean scanStopped;
    public String rawDataLine1;
    /**
     * Seconds allowed for the NFC phase, from the intent extras; zero becomes 60, and the value is
     * stored in milliseconds as AppSettings.nfcTimeout.
     */
    public int secondTimeoutSeconds;
    /**
     * Reference to this activity, passed as a dialog argument when the license check fails.
     */
    public CaptureActivity activity;
    public String issuingCountry;
    public String surname;
    public String rawDataLine2;
    /**
     * Set by validateMrz once the given names have been read identically in two calls; until then
     * validateMrz stops before the second MRZ line.
     */
    public boolean givenNamesConfirmed;
    public String givenNames;
    public String rawDataLine3;
    /**
     * Set by validateMrz once the surname has been read identically in two calls; until then the
     * given names are not examined.
     */
    public boolean surnameConfirmed;
    public String documentNumber;
    public SODFile sodFile;
    public TextView mrzLine1View;
    public String nationality;
    public DG1File dg1File;
    public TextView mrzLine2View;
    public String sex;
    public DG2File dg2File;
    public TextView mrzLine3View;
    public String dateOfExpiryRaw;
    public DG3File dg3File;
    public TextView mrzLine4View;
    public DG4File dg4File;
    /**
     * True when useNfc was set at creation; handleToolResult then goes straight to waiting for a
     * chip instead of starting the camera scan.
     */
    public boolean nfcReadingPending;
    public String dateOfBirthRaw;
    public DG5File dg5File;
    /**
     * Set after the license check returns the valid code; onResume restarts timers and scanning
     * only when it is true, so nothing runs before the license is confirmed.
     */
    public boolean cardReadRequested;
    public String mrzLine1;
    public DG6File dg6File;
    public DG7File dg7File;
    public DG11File dg11File;
    public DG12File dg12File;
    public String dateOfBirth;
    public DG13File dg13File;
    public String dateOfExpiry;
    public DG14File dg14File;
    public DG15File dg15File;
    public boolean returnMrzOnly;
    /**
     * While true, onNewIntent ignores every tag intent.
     */
    public boolean nfcTagBusy;
    public boolean returnPortrait;
    public RelativeLayout overlayLayout;
    public AppCompatImageView torchButton;
    public View readPassportLayout;
    public AppCompatImageView closeButtonView;
    public TextView readEpassportMessage;
    public boolean torchOn;
    public CameraManager cameraManager;
    public TextView readingInProgressMessage;
    public int overlayWidthPx;
    /**
     * Decoding handler created in openCamera; it is null until the camera opens successfully,
     * which is why callers check it before stopDecoding or quit.
     */
    public DecodeHandler scanController;
    public int overlayHeightPx;
    public ViewfinderView viewfinderView;
    public int overlayFrameWidth;
    public SurfaceHolder surfaceHolder;
    public int overlayFrameHeight;
    public TextView statusBottomView;
    public int mrzLine3Width;
    public TextView statusTopView;
    public int mrzLine3Height;
    public TextView ocrResultView;
    public int mrzLine1Left;
    public TextView translationView;
    public ProgressBar progressBar;
    public int mrzLine1Top;
    public TextView docNumberView;
    public int mrzLine2Left;
    public TextView dobView;
    public int mrzLine2Top;
    public TextView doeView;
    public GifImageView readEpassportGif;
    public int mrzLine3Top;
    public View cameraButtonView;
    public int mrzLine4Left;
    public View resultView;
    public int mrzLine4Top;
    public View indeterminateProgressView;
    /**
     * Guards startTimer: the scan timeout is loaded from AppSettings only on the first call, and
     * later calls reuse timeoutMillis.
     */
    public boolean firstTimeoutStarted;
    /**
     * True between surfaceCreated and surfaceDestroyed; startOcrEngine opens the camera only when
     * it is set, and onPause unregisters the surface callback when it is not.
     */
    public boolean hasSurface;
    /**
     * Set once the NFC timeout has been loaded into timeoutMillis; processScanResult,
     * handleToolResult, startTimer and onResume all test it, so the full NFC timeout is loaded
     * only once.
     */
    public boolean secondTimeoutStarted;
    public TessBaseAPI tessApi;
    /**
     * Per-region success flags for parseFrame; once a region is valid it is not read again on
     * later frames, so the three regions may come from different frames.
     */
    public boolean mrzLine1Valid;
    public String ocrLanguage;
    public boolean mrzLine2Valid;
    public boolean mrzLine3Valid;
    public ImageView imageView;
    public String ocrWhitelist;
    public boolean flashEnabled;
    public CaptureActivity context;
    public SharedPreferences prefs;
    /**
     * Current timeout timer; a new instance replaces it whenever a phase starts or resumes, and it
     * is cancelled on pause, on destroy and when an MRZ is accepted.
     */
    public ScanTimeoutTimer timer;
    public ProgressDialog progressDialog;
    /**
     * Milliseconds passed to each new ScanTimeoutTimer; loaded from AppSettings at the start of
     * each phase, saved in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public long timeoutMillis;
    /**
     * Set by startOcrEngine; surfaceCreated opens the camera only after this is true, so the
     * camera is not opened before the OCR setup has reached startOcrEngine.
     */
    public boolean cameraInitialized;
    public int firstTimeoutSeconds;
    public final String cancelText = "";
    /**
     * Tesseract page segmentation mode; initTesseract replaces it with the value mapped from the
     * preference, and startOcrEngine applies it to the engine.
     */
    public int pageSegMode = 11;
    /**
     * Tesseract engine mode chosen in initTesseract; a change of it or of the language forces a
     * new TessBaseAPI instance.
     */
    public int ocrEngineMode = 0;
    public boolean autoCaptureEnabled = true;
    /**
     * Its charMap is looked up with the three-character country fields of the MRZ; a code missing
     * from the map makes validateMrz reject the reading.
     */
    public final MrzTransliterator isoCodeTransliterator = new MrzTransliterator();
    /**
     * Labelled text assembled by validateMrz; it is only ever appended to, so it grows with every
     * call.
     */
    public String resultText = "";
    /**
     * Holds the MRZ field validateMrz is currently checking: first the nationality, then the birth
     * date, then the expiry date.
     */
    public String mrzField = "";
    /**
     * Card access number from the intent extras; when it is non-empty, onNewIntent builds a PACE
     * CAN key from it and prefers it over an MRZ-derived key.
     */
    public String canNumber = "";
    public String optionalData;
    /**
     * When set, parseFrame needs only the first region to be valid, the overlay shows only the
     * number box, and the result omits names and birth date.
     */
    public boolean simpleResultMode = false;
    /**
     * Defaults to true, but onCreate overwrites it from the extras whenever extras exist, so an
     * extras bundle without the key turns NFC off.
     */
    public boolean useNfc = true;
    /**
     * Set when processScanResult accepts a passport MRZ; afterwards validateMrz rejects every
     * call, startTimer loads the NFC timeout instead of restarting OCR, and surfaceCreated no
     * longer opens the camera.
     */
    public boolean mrzAccepted = false;
    public boolean showImageOnly = false;
    public boolean givenNamesSeen = false;
    public boolean surnameSeen = false;
    /**
     * History of surnames read by validateMrz; a surname counts as confirmed once any two entries
     * are equal.
     */
    public final ArrayList<String> validLine1Strings = new ArrayList<>();
    /**
     * History of given-name readings in validateMrz, confirmed the same way as the surnames.
     */
    public final ArrayList<String> firstCharACollection = new ArrayList<>();
    public CardService cardService = null;
    public PassportService passportService = null;
    /**
     * Request code whose activity result carries the license outcome to handleToolResult.
     */
    public final int licenseRequestCode = 1010;
    /**
     * Value the license check must return for scanning to proceed; it is also passed to
     * ToolWrapper when the check starts.
     */
    public final int licenseValidCode = 1212;

    static {
        NativeLoader.fcafafcaecfcaefeebdd(0);
        NativeCore.evxx(CaptureActivity.class, 25405, 25491);
        // Lets AppCompat inflate vector drawables from resources on platform versions without
        // native vector support.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Computes the MRZ check digit with the weights 7, 3, 1.
     *
     * @param input the input characters
     * @return the check digit
     */
    public static int computeCheckDigit(final String input) {

        // The weights repeat 7, 3, 1 along the string. For "AB1", A=10 times 7, plus B=11 times 3,
        // plus 1 times 1 gives 104, so the digit is 4; an empty string gives 0.
        final int[] weights = new int[]{7, 3, 1};

        int sum = 0;

        for (int i = 0; i < input.length(); i++) {

            int weightingFactor = weights[i % 3];

            // Any character other than a digit or an upper-case letter counts as zero.
            int c = input.charAt(i);

            // Digits map to 0–9 and the letters A–Z to 10–35; the filler '<' and lower-case
            // letters fall to the zero branch.
            if (c >= 48 && c <= 57) {
                c -= 48;
            } else if (c >= 65 && c <= 90) {
                c -= 55;
            } else {
                c = 0;
            }
            String.valueOf(c);

            sum += weightingFactor * c;
        }

        // Only the last decimal digit of the weighted sum is returned, so the result is always
        // 0–9, and callers compare it against a character minus '0'.
        return sum % 10;
    }


    /**
     * Turns a date from the input pattern into the output pattern, both returned by
     * NativeCore.ybie; onNewIntent feeds the results into BACKey. A null input, or one the input
     * pattern cannot parse, yields null.
     */
    public static String convertDateFormat(String dateString) {
        if (dateString == null) {
            return null;
        }
        try {
            // Locale.ENGLISH keeps month names and digits independent of the device locale.
            Locale locale = Locale.ENGLISH;
            SimpleDateFormat outputFormat = new SimpleDateFormat(NativeCore.ybie(1504), locale);
            SimpleDateFormat inputFormat = new SimpleDateFormat(NativeCore.ybie(1505), locale);
            return outputFormat.format(inputFormat.parse(dateString));
        } catch (final ParseException e) {
            return null;
        }
    }


    /**
     * Runs Tesseract on one bitmap and returns the UTF-8 text, or null when the engine throws. The
     * bitmap is always recycled in the finally block, so callers must not use it afterwards, and
     * the engine's image is cleared before the next call.
     */
    public final String recognizeText(Bitmap enhancedBitmap) {
        try {
            tessApi.setImage(enhancedBitmap);
            return tessApi.getUTF8Text();
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                // A NullPointerException from clear() is swallowed so that the RuntimeException
                // path still ends by returning null.
                tessApi.clear();
            } catch (final NullPointerException ignored) {
            }
        } finally {
            enhancedBitmap.recycle();
            tessApi.clear();
        }
        return null;
    }


    /**
     * Maps a data group number to the file stored in the matching field; numbers outside 1–7 and
     * 11–15, and groups not read, give null. A null argument throws on unboxing.
     */
    public final DataGroup getDataGroup(final Integer dg) {
        if (dg.intValue() == 1) {
            return dg1File;
        } else if (dg.intValue() == 2) {
            return dg2File;
        } else if (dg.intValue() == 3) {
            return dg3File;
        } else if (dg.intValue() == 4) {
            return dg4File;
        } else if (dg.intValue() == 5) {
            return dg5File;
        } else if (dg.intValue() == 6) {
            return dg6File;
        } else if (dg.intValue() == 7) {
            return dg7File;
        } else if (dg.intValue() == 11) {
            return dg11File;
        } else if (dg.intValue() == 12) {
            return dg12File;
        } else if (dg.intValue() == 13) {
            return dg13File;
        } else if (dg.intValue() == 14) {
            return dg14File;
        } else if (dg.intValue() == 15) {
            return dg15File;
        }
        return null;
    }


    /**
     * Loads the OCR settings from preferences, prepares the language data on internal storage and
     * creates the Tesseract engine if needed, then hands over to startOcrEngine. It runs from
     * startTimer each time scanning starts or resumes, so it must cope with an engine that already
     * exists.
     */
    public final void initTesseract() {

        resetOverlay();

        String oldLanguage = ocrLanguage;
        int oldEngineMode = ocrEngineMode;

        // Get setting for OCR language
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With readAgain false, the XML defaults are applied only if they were never applied
        // before, so values chosen by the user are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        final String languageKey = NativeCore.ybie(1506);
        final String fallbackLanguage = NativeCore.ybie(1507);
        ocrLanguage = prefs.getString(languageKey, fallbackLanguage);

        prefs.getString(NativeCore.ybie(1508), NativeCore.ybie(1509));

        // flashEnabled and autoCaptureEnabled come from boolean preferences; autoCaptureEnabled is
        // later passed to DecodeHandler when the camera opens.
        flashEnabled = prefs.getBoolean(NativeCore.ybie(1510), false);
        if (prefs.getBoolean(NativeCore.ybie(1511), true)) {
            autoCaptureEnabled = true;
        } else {
            autoCaptureEnabled = false;
        }

        // Page segmentation mode.
        final String[] pSModeDefault = getResources().getStringArray(R.array.pagesegmentationmodes);
        // The stored preference text is compared with the entries of the pagesegmentationmodes
        // array, and the position of the match picks the Tesseract mode; a value matching no entry
        // leaves pageSegMode unchanged, initially 11.
        String pSegMode = prefs.getString(NativeCore.ybie(1512), pSModeDefault[0]);
        if (pSegMode.equals(pSModeDefault[0])) {
            pageSegMode = 1;
        } else if (pSegMode.equals(pSModeDefault[1])) {
            pageSegMode = 3;
        } else if (pSegMode.equals(pSModeDefault[2])) {
            pageSegMode = 6;
        } else if (pSegMode.equals(pSModeDefault[3])) {
            pageSegMode = 10;
        } else if (pSegMode.equals(pSModeDefault[4])) {
            pageSegMode = 4;
        } else if (pSegMode.equals(pSModeDefault[5])) {
            pageSegMode = 7;
        } else if (pSegMode.equals(pSModeDefault[6])) {
            pageSegMode = 8;
        } else if (pSegMode.equals(pSModeDefault[7])) {
            pageSegMode = 5;
        } else if (pSegMode.equals(pSModeDefault[8])) {
            pageSegMode = 11;
        }

        // OCR engine mode.
        final String[] oEModeDefault = getResources().getStringArray(R.array.ocrenginemodes);
        // The engine mode uses the same scheme: the first two entries both select 0, the third
        // selects 2, and no match keeps the previous value.
        String oEMode = prefs.getString(NativeCore.ybie(1513), oEModeDefault[0]);

        if (oEMode.equals(oEModeDefault[0])) {
            ocrEngineMode = 0;
        } else if (oEMode.equals(oEModeDefault[1])) {
            ocrEngineMode = 0;
        } else if (oEMode.equals(oEModeDefault[2])) {
            ocrEngineMode = 2;
        }

        // The whitelist comes from the preference for the chosen language; startOcrEngine later
        // hands it to Tesseract as a variable.
        ocrWhitelist = PreferenceReader.readPreference(prefs, ocrLanguage);

        PreferenceReader.readSecondaryPreference(prefs, ocrLanguage);

        prefs.registerOnSharedPreferenceChangeListener(null);

        // Reuse the engine when language and engine mode did not change.
        if (tessApi != null && ocrLanguage.equals(oldLanguage) &&
                ocrEngineMode == oldEngineMode) {
            startOcrEngine();
            return;
        }

        // Directory that holds the "tessdata" subdirectory.
        tessDataRoot = getFilesDir() + NativeCore.ybie(1514);

        // The language data is copied from the APK assets to internal storage.
        final File folder = new File(tessDataRoot + NativeCore.ybie(1515));

        // A freshly created tessdata folder is filled right away; if mkdirs fails, the folder
        // stays missing and no copy is attempted.
        if (!folder.exists() && folder.mkdirs()) {
            copyAssetToDataDir(fallbackLanguage);
        }

        // For an existing folder the copy is repeated only when the trained data file is absent,
        // so a folder created and filled above is not copied twice.
        if (folder.exists()) {
            // Check for language data file
            final String trainedDataPath = tessDataRoot + NativeCore.ybie(1516);

            if (!new File(trainedDataPath).exists()) {
                copyAssetToDataDir(fallbackLanguage);
            }
        }

        tessApi = new TessBaseAPI();

        // init is given the data root and fallbackLanguage; when it returns false, startOcrEngine
        // is skipped and the camera is not opened from this call.
        if (tessApi.init(tessDataRoot, fallbackLanguage)) {

            startOcrEngine();

        }
    }


    /**
     * Reports a failure to the caller with RESULT_OK, carrying the numeric code and message under
     * the errorCode and errorMessage string-resource keys, so callers tell success from failure by
     * those extras. The codes used here are 2000 (NFC disabled), 2001 (NFC missing), 2006 (no
     * usable key), 2009 (camera failure), 2010 (permission denied) and 2011 (invalid license).
     */
    public final void finishWithError(final int errorCode, final String errorMessage) {

        Intent intent2 = new Intent();

        intent2.putExtra(getString(R.string.errorCode), errorCode);

        intent2.putExtra(getString(R.string.errorMessage), errorMessage);

        setResult(Activity.RESULT_OK, intent2);

        finish();
    }


    /**
     * Opens the camera driver on the given surface and builds the DecodeHandler that feeds frames
     * to OCR. An IOException or RuntimeException is reported as a camera error, with dialog code 9
     * or error 2009, leaving scanController unchanged. The torch is then set from torchOn on
     * whatever camera is present, so the torch state carries over to a reopened camera.
     */
    public final void openCamera(final SurfaceHolder surface) {
        if (surface == null) {
            throw new IllegalStateException(NativeCore.ybie(1517));
        }

        try {

            cameraManager.openDriver(surface);

            // A new handler is built each time the driver opens, using autoCaptureEnabled as it
            // stands at this moment.
            scanController = new DecodeHandler(this, cameraManager, autoCaptureEnabled);

        } catch (final IOException e1) {

            if (AppSettings.getInstance().showDialogs) {

                DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.camera_initialize_error), 9, this, context);

            } else {
                finishWithError(2009, getString(R.string.camera_initialize_error));
            }

        } catch (final RuntimeException e2) {

            if (AppSettings.getInstance().showDialogs) {

                DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.camera_initialize_error), 9, this, context);

            } else {
                finishWithError(2009, getString(R.string.camera_initialize_error));
            }
        }

        // This also runs after a failed open; the null checks on the camera skip the torch call in
        // that case.
        final CameraManager manager = cameraManager;

        if (manager != null) {

            // Apply the current torch state to the newly opened camera.
            if (torchOn) {
                Camera camera = manager.camera;
                if (camera != null) {
                    manager.configManager.setTorch(true, camera);
                }
            } else {
                Camera camera = manager.camera;
                if (camera != null) {
                    manager.configManager.setTorch(false, camera);
                }
            }
        }
    }


    /**
     * Handles OCR text for a passport. The last two long lines are kept as the candidate MRZ, and
     * both JMRTD's MRZInfo and validateMrz must accept them. On success it stops scanning, stores
     * the document image, and either switches to the NFC phase or finishes with the results. Any
     * reading that fails a check is dropped, and the next frame is tried.
     */
    public final void processScanResult(final AbstractValueField field) {

        ocrResultView.setText(field.value);

        // The font size shrinks with text length but never goes below 22sp: 20 characters give 32
        // − 5 = 27, and 40 or more give 22.
        int size = Math.max(22, 32 - field.value.length() / 4);
        ocrResultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        String results = field.value;

        if (results != null && !"".equals(results)) {

            results.replaceAll(cleanupRegex, "");

            final String[] linez = results.split(ocrLineSplitRegex);
            String newStr = "";

            // Keep only lines long enough to be MRZ lines.
            for (int j = 0; j < linez.length; j++) {
                // Lines of 10 characters or fewer cannot be MRZ lines and are dropped before the
                // split.
                if (linez[j].length() > 10) {
                    newStr = new StringBuilder(newStr).append(linez[j]).append('\n').toString();
                }
            }

            String[] lines = newStr.replaceAll(ocrNoiseRegex, "").split(mrzLineBreakRegex);
            // With fewer than two lines, the field keeps the text shown and the frame is rejected.
            if (lines.length >= 2) {

                // Only the last two lines are kept, since the MRZ is at the bottom of the page;
                // the field value is updated to them.
                field.value = lines[lines.length - 2] + "\n" + lines[lines.length - 1];

                String line3 = (lines[lines.length - 2] + "\n" + lines[lines.length - 1]).replaceAll(whitespaceRegex, "");

                try {
                    // MRZInfo throws for text it cannot parse; the catch at the end of the method
                    // swallows those exceptions, so the frame is ignored.
                    MRZInfo info = new MRZInfo(line3);
                    String infoText = info.toString();
                    // Two conditions apply: the text rebuilt by MRZInfo.toString must match the
                    // OCR text exactly after trimming, and validateMrz must accept it. validateMrz
                    // itself needs matching readings from several calls, so acceptance takes more
                    // than one frame.
                    if (new String(infoText).trim().equals(line3) && validateMrz(info.toString())) {

                        if (timer != null) {
                            timer.cancel();
                        }

                        // Set before any further work, so later calls of validateMrz return false
                        // at once and surfaceCreated stops reopening the camera.
                        mrzAccepted = true;

                        // Stop the scan.
                        if (scanController != null) {
                            scanController.stopDecoding();
                        }

                        // Crop 5% off every side of the document image.
                        byte[] lastJpeg = OcrDecodeHandler.lastJpeg;
                        // The last JPEG kept by OcrDecodeHandler is decoded and cropped to its
                        // central 90%: a 1000×600 frame gives a 900×540 image starting at (50,
                        // 30), stored as a JPEG at quality 80.
                        Bitmap initialImage = BitmapFactory.decodeByteArray(lastJpeg, 0, lastJpeg.length);
                        Bitmap newDocumentImage = Bitmap.createBitmap(initialImage, (int) (initialImage.getWidth() * .05f), (int) (initialImage.getHeight() * .05f), (int) (initialImage.getWidth() * .9f), (int) (initialImage.getHeight() * .9f), null, false);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        newDocumentImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        documentImageRaw = bos.toByteArray();
                        newDocumentImage.recycle();

                        // Remove the filler from the document number.
                        documentNumber = documentNumber.replaceAll(fillerRegex, "");

                        try {
                            // There are four branches. If NFC hardware is present, wanted and
                            // enabled, the chip phase starts. If it is present and wanted but
                            // disabled, dialog 1 or error 2000 follows. If NFC is not wanted,
                            // whether present or absent, the activity finishes with
                            // buildResultIntent. If it is absent but wanted, nothing further
                            // happens here.
                            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

                            if (nfcAdapter != null) {

                                if (useNfc) {

                                    if (nfcAdapter.isEnabled()) {

                                        // The NFC timeout is loaded only the first time; the scan
                                        // timer was already cancelled above.
                                        if (!secondTimeoutStarted) {

                                            timeoutMillis = AppSettings.getInstance().nfcTimeout;

                                            timer = new ScanTimeoutTimer(this, timeoutMillis);

                                            timer.start();

                                            secondTimeoutStarted = true;
                                        }

                                        // The camera is released under the manager's lock and its
                                        // framing rectangles are cleared, the same sequence that
                                        // onPause and handleToolResult use.
                                        if (scanController != null) {
                                            scanController.quit();
                                        }

                                        final CameraManager manager = cameraManager;
                                        synchronized (manager) {
                                            Camera camera = manager.camera;
                                            if (camera != null) {
                                                camera.release();
                                                manager.camera = null;
                                                manager.framingRect = null;
                                                manager.framingRectInPreview = null;
                                            }
                                        }

                                        overlayLayout.setVisibility(View.GONE);
                                        torchButton.setVisibility(View.GONE);

                                        // The camera is already null at this point, so only the
                                        // torchOn flag is cleared; a later openCamera then sets
                                        // the torch off.
                                        if (torchOn) {
                                            final CameraManager torchManager = cameraManager;
                                            Camera camera = torchManager.camera;
                                            if (camera != null) {
                                                torchManager.configManager.setTorch(false, camera);
                                            }
                                            torchOn = false;
                                        }

                                        readPassportLayout.setVisibility(View.VISIBLE);
                                        readEpassportGif.setVisibility(View.VISIBLE);
                                        readingInProgressMessage.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);

                                        // Shows the document number and dates that onNewIntent
                                        // will use to build the BAC key.
                                        docNumberView.setText(docNumberDisplayLabel + documentNumber);
                                        dobView.setText(dobDisplayLabel + dateOfBirth);
                                        doeView.setText(doeDisplayLabel + dateOfExpiry);
                                    } else if (AppSettings.getInstance().showDialogs) {

                                        DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.nfcDisable), 1, this, this);

                                    } else {
                                        finishWithError(2000, getString(R.string.nfcDisable));
                                    }

                                } else {
                                    // Finish without using NFC.
                                    setResult(Activity.RESULT_OK, buildResultIntent());
                                    finish();
                                }

                            } else if (!useNfc) {
                                setResult(Activity.RESULT_OK, buildResultIntent());
                                finish();
                            }
                        } catch (final Exception e) {
                            // Any exception in the acceptance branch is only logged; mrzAccepted
                            // stays true, so no further reading is accepted.
                            e.printStackTrace();
                        }
                    }

                } catch (final IllegalStateException | IllegalArgumentException | IndexOutOfBoundsException e) {
                    // Not a readable MRZ.
                }
            }
        }
    }


    /**
     * Starts or resumes the timeout for the current phase and, while no MRZ is accepted, re-runs
     * initTesseract so that OCR and the camera start. Before acceptance, the first call loads
     * AppSettings.scanTimeout and later calls reuse timeoutMillis; after acceptance, the first
     * call loads nfcTimeout and later calls reuse it. Called from handleToolResult and onResume.
     */
    public final void startTimer() {

        boolean accepted = mrzAccepted;
        boolean secondStarted = secondTimeoutStarted;

        if (!accepted) {
            if (!firstTimeoutStarted) {
                timeoutMillis = AppSettings.getInstance().scanTimeout;
                timer = new ScanTimeoutTimer(this, timeoutMillis);
                timer.start();
                firstTimeoutStarted = true;
            } else {
                // Restart with the remaining timeout.
                timer = new ScanTimeoutTimer(this, timeoutMillis);
                timer.start();
            }
        } else if (!secondStarted) {
            timeoutMillis = AppSettings.getInstance().nfcTimeout;
            timer = new ScanTimeoutTimer(this, timeoutMillis);
            timer.start();
            secondTimeoutStarted = true;
        } else {
            timer = new ScanTimeoutTimer(this, timeoutMillis);
            timer.start();
        }

        // Only the scan phase needs the engine and the camera; after acceptance the NFC phase runs
        // without them.
        if (!mrzAccepted) {
            initTesseract();
        }
    }


    /**
     * Reads an ID card from one enhanced frame. It crops three regions using the AppSettings
     * ratios and runs OCR on each region not yet valid: a 13-character number with a check digit,
     * a surname with given names, and a date of birth. Results persist in fields across frames.
     * Once all three regions are valid, it builds the result Intent with the document and face
     * images and finishes.
     */
    public final void parseFrame(final Bitmap enhancedBitmap) {

        // Each region starts 5% of the frame to the left of and above its configured corner. With
        // the ratios set in onCreate, on a 1000×600 frame the first region is 450×60 at x 400, y
        // 30; the second is 500×120 at x 250, y 150; and the third is 500×60 at x 250, y 300.
        final int regionBLeft = (int) ((AppSettings.getInstance().line2LeftRatio - 0.05) * enhancedBitmap.getWidth());
        final int regionBTop = (int) ((AppSettings.getInstance().line2TopRatio - 0.05) * enhancedBitmap.getHeight());
        final int regionBWidth = (int) (enhancedBitmap.getWidth() * AppSettings.getInstance().line2WidthRatio);
        final int regionBHeight = (int) (enhancedBitmap.getHeight() * AppSettings.getInstance().line2HeightRatio);

        final int regionCLeft = (int) ((AppSettings.getInstance().line1LeftRatio - 0.05) * enhancedBitmap.getWidth());
        final int regionCTop = (int) ((AppSettings.getInstance().line1TopRatio - 0.05) * enhancedBitmap.getHeight());
        final int regionCWidth = (int) (enhancedBitmap.getWidth() * AppSettings.getInstance().line1WidthRatio);
        final int regionCHeight = (int) (enhancedBitmap.getHeight() * AppSettings.getInstance().line1HeightRatio);

        final int regionDLeft = (int) ((AppSettings.getInstance().line3LeftRatio - 0.05) * enhancedBitmap.getWidth());
        final int regionDTop = (int) ((AppSettings.getInstance().line3TopRatio - 0.05) * enhancedBitmap.getHeight());
        final int regionDWidth = (int) (enhancedBitmap.getWidth() * AppSettings.getInstance().line3WidthRatio);
        final int regionDHeight = (int) (enhancedBitmap.getHeight() * AppSettings.getInstance().line3HeightRatio);

        // Bitmap.createBitmap throws IllegalArgumentException when a region extends past the
        // frame, so the ratios, after the 5% offsets, must fit inside it.
        Bitmap ocr1 = Bitmap.createBitmap(enhancedBitmap, regionCLeft, regionCTop,
                regionCWidth, regionCHeight);

        Bitmap ocr2 = Bitmap.createBitmap(enhancedBitmap, regionBLeft, regionBTop,
                regionBWidth, regionBHeight);

        Bitmap ocr3 = Bitmap.createBitmap(enhancedBitmap, regionDLeft, regionDTop,
                regionDWidth, regionDHeight);

        // The full frame is recycled once the three crops exist; each crop is recycled after
        // recognition.
        enhancedBitmap.recycle();

        // First region: a 13-digit number with a mod-11 check digit.
        if (!mrzLine1Valid) {

            // A null OCR result becomes an empty string, which leaves the region invalid for this
            // frame.
            String results = Objects.toString(recognizeText(ocr1), "");

            ocr1.recycle();

            int size = Math.max(22, 32 - results.length() / 4);
            mrzLine1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            mrzLine1View.setText(results);

            if (!"".equals(results)) {

                // After noise and filler removal the text must be exactly 13 characters. The
                // numeric values of the first twelve are weighted 13 down to 2, and the check is
                // (11 − sum mod 11) mod 10. For 0000000000019 the sum is 1×2 = 2, and 11 − 2 = 9
                // matches the last digit.
                String line1 = results.replaceAll(line1NoiseRegex, "").replaceAll(fillerChar, "").trim();

                boolean hasTD1InfoLine1;

                if (line1.length() == 13) {
                    int sum = 0;
                    for (int j = 0; j < 12; j++) {
                        sum = (13 - j) * Character.getNumericValue(line1.charAt(j)) + sum;
                    }
                    // A remainder of 0 gives 11 mod 10 = 1, and a remainder of 1 gives 10 mod 10 =
                    // 0, so every sum maps to a single digit.
                    if ((11 - sum % 11) % 10 == Character.getNumericValue(line1.charAt(12))) {
                        mrzLine1 = line1;
                        hasTD1InfoLine1 = true;
                    } else {
                        hasTD1InfoLine1 = false;
                    }
                } else {
                    hasTD1InfoLine1 = false;
                }

                mrzLine1Valid = hasTD1InfoLine1;
            }
        }

        // Second region: surname and given names.
        if (!mrzLine2Valid) {

            // Unlike the other regions, a null result is tested here, so the displayed text is
            // left unchanged on an engine failure.
            String results = recognizeText(ocr2);
            ocr2.recycle();

            if (results != null && !"".equals(results)) {

                results.replaceAll(fillerChar, "");

                String[] lines = results.split(lineSeparator);

                // Two lines are shown as they are; with three, the last two are shown; any other
                // count shows the whole result in one view.
                if (lines.length == 2) {
                    int size = Math.max(22, 32 - lines[0].length() / 4);
                    mrzLine2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    mrzLine2View.setText(lines[0]);

                    size = Math.max(22, 32 - lines[1].length() / 4);
                    mrzLine3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    mrzLine3View.setText(lines[1]);
                } else if (lines.length == 3) {
                    int size = Math.max(22, 32 - lines[1].length() / 4);
                    mrzLine2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    mrzLine2View.setText(lines[1]);

                    size = Math.max(22, 32 - lines[2].length() / 4);
                    mrzLine3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    mrzLine3View.setText(lines[2]);
                } else {
                    int size = Math.max(22, 32 - results.length() / 4);
                    mrzLine2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    mrzLine2View.setText(results);
                }

                boolean hasTD1InfoLine2 = false;

                for (int j = 0; j < lines.length; j++) {

                    // A line that starts with givenNamesLinePrefix and contains fillerChar yields
                    // the given names, with everything through the first filler removed.
                    // String.replace removes every occurrence of that prefix text, not only the
                    // leading one.
                    if (lines[j].length() > 0) {

                        if ((new String(lines[j].substring(0, 1))).equals(givenNamesLinePrefix) && lines[j].contains(fillerChar)) {
                            givenNames = lines[j].replace(lines[j].substring(0, (lines[j].indexOf(fillerChar) + 1)), "");
                            givenNamesSeen = true;
                        }

                        // A surname line needs two fillers. The text through the first filler is
                        // removed, then the text through the next one, and only then is
                        // surnameSeen set. A line with a single filler changes surname without
                        // marking it seen.
                        if ((new String(lines[j].substring(0, 1))).equals(surnameLinePrefix) && lines[j].contains(fillerChar)) {
                            surname = lines[j].replace(lines[j].substring(0, (lines[j].indexOf(fillerChar) + 1)), "");
                            if (surname.contains(fillerChar)) {
                                surname = surname.replace(surname.substring(0, (surname.indexOf(fillerChar) + 1)), "");
                                surnameSeen = true;
                            }
                        }

                        // givenNamesSeen and surnameSeen are fields and persist across frames, so
                        // the names may come from different frames; the region becomes valid on
                        // the first non-empty line after both flags are set.
                        if (givenNamesSeen && surnameSeen) {
                            hasTD1InfoLine2 = true;
                            break;
                        }
                    }
                }

                mrzLine2Valid = hasTD1InfoLine2;
            }
        }

        // Third region: date of birth.
        if (!mrzLine3Valid) {

            String results = Objects.toString(recognizeText(ocr3), "");
            ocr3.recycle();

            int size = Math.max(22, 32 - results.length() / 4);
            mrzLine4View.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            mrzLine4View.setText(results);

            if (!"".equals(results)) {

                // Each line is searched for datePatternRegex; the candidate runs from the match
                // start to the end of the line, with trailingJunk removed.
                Pattern pattern = Pattern.compile(datePatternRegex);

                results.replaceAll(fillerChar, "");

                String[] lines = results.split(lineSeparator);

                boolean hasTD1InfoLine3 = false;

                for (int j = 0; j < lines.length; j++) {

                    Matcher m = pattern.matcher(lines[j]);

                    if (!m.find()) {
                        continue;
                    }

                    String theValidDateCandidate = lines[j].substring(m.start(), lines[j].length()).replace(trailingJunk, "");

                    String trimmedCandidate = theValidDateCandidate.trim();

                    if (trimmedCandidate.equals("")) {
                        System.out.println(trimmedCandidate.concat(logSuffix));
                        continue;
                    }

                    // The trimmed candidate must split on fillerChar into exactly three parts:
                    // day, month code and year. Each failed check logs the candidate with
                    // logSuffix and moves on to the next line.
                    final String[] dateString = trimmedCandidate.split(fillerChar);

                    if (dateString.length != 3) {
                        System.out.println(trimmedCandidate.concat(logSuffix));
                        continue;
                    }

                    int day;
                    try {
                        day = Integer.parseInt(dateString[0]);
                    } catch (Exception e) {
                        continue;
                    }

                    // Here the day only has to be 1–31; whether it exists in the given month is
                    // checked later by strict parsing.
                    if (day < 1 || day > 31) {
                        System.out.println(trimmedCandidate.concat(logSuffix));
                        continue;
                    }

                    // Month code lookup; 0 means not recognized.
                    int month = 0;
                    String monthCode = dateString[1];
                    // The switch dispatches on the month code's hashCode and then confirms with
                    // equals, so a different string sharing a hash still leaves month at 0.
                    switch (monthCode.hashCode()) {
                        case 66051:
                            if (monthCode.equals(monthCode04)) {
                                month = 4;
                            }
                            break;
                        case 66195:
                            if (monthCode.equals(monthCode08)) {
                                month = 8;
                            }
                            break;
                        case 68578:
                            if (monthCode.equals(monthCode12)) {
                                month = 12;
                            }
                            break;
                        case 70499:
                            if (monthCode.equals(monthCode02)) {
                                month = 2;
                            }
                            break;
                        case 74231:
                            if (monthCode.equals(monthCode01)) {
                                month = 1;
                            }
                            break;
                        case 74849:
                            if (monthCode.equals(monthCode07)) {
                                month = 7;
                            }
                            break;
                        case 74851:
                            if (monthCode.equals(monthCode06)) {
                                month = 6;
                            }
                            break;
                        case 77118:
                            if (monthCode.equals(monthCode03)) {
                                month = 3;
                            }
                            break;
                        case 77125:
                            if (monthCode.equals(monthCode05)) {
                                month = 5;
                            }
                            break;
                        case 78517:
                            if (monthCode.equals(monthCode11)) {
                                month = 11;
                            }
                            break;
                        case 79104:
                            if (monthCode.equals(monthCode10)) {
                                month = 10;
                            }
                            break;
                        case 83006:
                            if (monthCode.equals(monthCode09)) {
                                month = 9;
                            }
                            break;
                        default:
                            break;
                    }

                    if (month == 0) {
                        System.out.println(trimmedCandidate.concat(logSuffix));
                        continue;
                    }

                    int year;
                    try {
                        year = Integer.parseInt(dateString[2]);
                    } catch (Exception e) {
                        continue;
                    }

                    // Only four-digit years pass.
                    if (year < 1000 || year > 9999) {
                        System.out.println(trimmedCandidate.concat(logSuffix));
                        continue;
                    }

                    // The numbers are rebuilt with dateFormatTemplate and parsed with leniency
                    // off, so a date the validation pattern considers impossible is rejected
                    // instead of rolling into the next month.
                    try {
                        String badSpoke = String.format(dateFormatTemplate, month, day, year);
                        DateFormat dateFormat = new SimpleDateFormat(dateValidateFormat);
                        dateFormat.setLenient(false);
                        dateFormat.parse(badSpoke);
                    } catch (ParseException e) {
                        System.out.println(trimmedCandidate + logSuffix);
                        continue;
                    }

                    // The length test uses the untrimmed candidate, which must be 10 or 11
                    // characters long.
                    if (theValidDateCandidate.length() != 11 && theValidDateCandidate.length() != 10) {
                        continue;
                    }

                    // The raw text is reparsed with dobInputFormat and reformatted with
                    // dobOutputFormat; a parse failure is logged and leaves the region invalid,
                    // although the search still ends at the break below.
                    dateOfBirthRaw = theValidDateCandidate;

                    try {
                        Locale locale = Locale.ENGLISH;
                        DateFormat targetFormat = new SimpleDateFormat(dobOutputFormat, locale);
                        Calendar sourceCalendar = Calendar.getInstance();
                        sourceCalendar.setTimeInMillis(new SimpleDateFormat(dobInputFormat, locale)
                                .parse(dateOfBirthRaw).getTime());
                        dateOfBirth = targetFormat.format(sourceCalendar.getTime());
                        hasTD1InfoLine3 = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A candidate that got this far ends the search.
                    break;
                }

                mrzLine3Valid = hasTD1InfoLine3;
            }
        }

        Executors.newFixedThreadPool(1);

        // In simple mode the name and date regions are forced valid, so only the number region
        // decides.
        if (simpleResultMode) {
            mrzLine2Valid = true;
            mrzLine3Valid = true;
        }

        if (mrzLine1Valid && mrzLine2Valid && mrzLine3Valid) {

            // Crop 5% off every side of the document image.
            byte[] lastJpeg = OcrDecodeHandler.lastJpeg;
            // The document image is the central 90% of the last JPEG. The face image is taken from
            // that crop at 70% of its width and 40% of its height, 30% wide and 60% high; for
            // 900×540 that is 270×324 at x 630, y 216.
            Bitmap initialImage = BitmapFactory.decodeByteArray(lastJpeg, 0, lastJpeg.length);
            Bitmap newDocumentImage = Bitmap.createBitmap(initialImage, (int) (initialImage.getWidth() * .05f), (int) (initialImage.getHeight() * .05f), (int) (initialImage.getWidth() * .9f), (int) (initialImage.getHeight() * .9f), null, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            newDocumentImage.compress(format, 80, bos);
            documentImageRaw = bos.toByteArray();

            // Portrait area of the document.
            Bitmap newFaceImage = Bitmap.createBitmap(newDocumentImage, (int) (newDocumentImage.getWidth() * .7f), (int) (newDocumentImage.getHeight() * .4f), (int) (newDocumentImage.getWidth() * .3f), (int) (newDocumentImage.getHeight() * .6f), null, false);
            ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
            newFaceImage.compress(format, 80, bos2);
            byte[] faceImage = bos2.toByteArray();

            newDocumentImage.recycle();
            newFaceImage.recycle();

            final Intent intent = new Intent();

            // Names and birth date are added only in full mode; the number and both images are
            // always included.
            if (!simpleResultMode) {
                intent.putExtra(resultSurnameKey, surname);
                intent.putExtra(resultGivenNamesKey, givenNames);
                intent.putExtra(resultDateOfBirthKey, dateOfBirth);
            }

            intent.putExtra(resultIdNumberKey, mrzLine1);
            intent.putExtra(resultDocumentImageKey, documentImageRaw);
            intent.putExtra(resultFaceImageKey, faceImage);

            setResult(Activity.RESULT_OK, intent);

            finish();
        }

        // This status text is set on every call, including the one that finishes the activity.
        statusBottomView.setTextSize(14.0F);
        statusBottomView.setText(getResources().getString(R.string.mrzscanfailed));
    }


    /**
     * Receives the license check result. Any value other than licenseValidCode, including the −1
     * used when the extra is missing, ends with dialog code 13 or error 2011. A valid license sets
     * cardReadRequested. If nfcReadingPending is set, it then goes straight to the NFC phase in
     * portrait; otherwise it locks landscape and calls startTimer to begin the camera scan.
     */
    public final void handleToolResult(final Integer validLicense) {

        if (validLicense.intValue() == licenseValidCode) {
            cardReadRequested = true;

            if (nfcReadingPending) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                try {

                    NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

                    // Without NFC hardware the activity finishes with results only if NFC is not
                    // wanted; otherwise it returns and stays on screen.
                    if (nfcAdapter == null) {

                        if (!useNfc) {
                            setResult(-1, buildResultIntent());
                            finish();
                        }

                        return;
                    }

                    if (!useNfc) {
                        setResult(-1, buildResultIntent());
                        finish();
                        return;
                    }

                    // A disabled adapter shows dialog code 1 or finishes with error 2000, matching
                    // the checks in onResume.
                    if (!nfcAdapter.isEnabled()) {
                        if (AppSettings.getInstance().showDialogs) {

                            DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.nfcDisable), 1, this, this);

                            return;
                        }

                        finishWithError(2000, getString(R.string.nfcDisable));

                        return;
                    }

                    // Start waiting for the tag.
                    if (!secondTimeoutStarted) {

                        // Only the first entry into the NFC phase loads the full NFC timeout.
                        timeoutMillis = AppSettings.getInstance().nfcTimeout;

                        timer = new ScanTimeoutTimer(this, timeoutMillis);

                        timer.start();

                        secondTimeoutStarted = true;
                    }

                    // The decoder is stopped and the camera released in the same way as
                    // processScanResult does after accepting an MRZ; the chip phase runs without a
                    // preview.
                    if (scanController != null) {
                        scanController.quit();
                    }

                    // Release the camera.
                    final CameraManager manager = cameraManager;
                    synchronized (manager) {
                        Camera camera = manager.camera;
                        if (camera != null) {
                            camera.release();
                            manager.camera = null;
                            manager.framingRect = null;
                            manager.framingRectInPreview = null;
                        }
                    }

                    overlayLayout.setVisibility(View.GONE);
                    torchButton.setVisibility(View.GONE);

                    if (torchOn) {
                        final CameraManager torchManager = cameraManager;
                        Camera camera = torchManager.camera;
                        if (camera != null) {
                            torchManager.configManager.setTorch(false, camera);
                        }
                        torchOn = false;
                    }

                    // Show the NFC reading view.
                    readPassportLayout.setVisibility(View.VISIBLE);
                    // This waiting view differs from the passport path: it uses the read_id
                    // animation and also shows readEpassportMessage.
                    readEpassportGif.setImageResource(R.drawable.read_id);
                    readEpassportGif.setVisibility(View.VISIBLE);
                    readEpassportMessage.setVisibility(View.VISIBLE);
                    readingInProgressMessage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    return;

                } catch (final Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            // Camera scanning runs in landscape; the NFC phase above uses portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            startTimer();

            return;
        }

        if (AppSettings.getInstance().showDialogs) {

            DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.invalid_license),
                    13, activity, context);

            return;
        }

        finishWithError(2011, getString(R.string.invalid_license));
    }


    public final boolean validateMrz(final String data) {

        // After acceptance every call returns false immediately, so later frames cannot overwrite
        // the accepted data.
        if (mrzAccepted) {
            return false;
        }

        // Input with a single line makes mrzLines[1] throw ArrayIndexOutOfBoundsException;
        // processScanResult catches it as an IndexOutOfBoundsException.
        final String[] mrzLines = data.split(mrzLineSplitRegex);

        // MrzTransliterator.normalize is applied to both lines before any position is read.
        final String line1 = MrzTransliterator.normalize(mrzLines[0]);

        final String line2 = MrzTransliterator.normalize(mrzLines[1]);

        int size = line1.length();
        int size2 = line2.length();

        if (size < 39 || size2 < 44) {
            return false;
        }

        if (line1.charAt(0) != 'P') {
            return false;
        }

        if (line1.charAt(1) != '<') {
            line1.charAt(1);
        }

        final String issuingCountryAlpha3 = line1.substring(2, 5);

        String sexValue = "";

        String isoCodeAlpha2;
        if (isoCodeTransliterator.charMap.containsKey(issuingCountryAlpha3)) {
            isoCodeAlpha2 = isoCodeTransliterator.charMap.get(issuingCountryAlpha3);
        } else {
            isoCodeAlpha2 = "";
        }

        if (isoCodeAlpha2.length() <= 0) {
            return false;
        }

        resultText = resultText + issuingCountryLabel + isoCodeAlpha2;

        issuingCountry = isoCodeAlpha2;

        // The surname ends at the first '<' from position 5. No '<' gives −1 and rejects the
        // reading; a '<' at position 5 gives an empty surname, which passes the letter check.
        int indexOfFillerChar = line1.indexOf('<', 5);

        if (indexOfFillerChar < 5) {
            return false;
        }

        String dataElementB = line1.substring(5, indexOfFillerChar);

        // Only A–Z are allowed in the surname; digits or lower-case letters reject the reading.
        for (int i = 0; i < dataElementB.length(); i++) {
            if (dataElementB.charAt(i) < 'A' || dataElementB.charAt(i) > 'Z') {
                return false;
            }
        }

        resultText = resultText + surnameLabel + dataElementB;

        // The surname is accepted once the same value was read twice.
        validLine1Strings.add(dataElementB);

        // The first reading is only recorded. From the second on, any two equal entries in the
        // history set surnameConfirmed, and surname takes the current reading; that call still
        // returns false, and the following call moves on.
        if (validLine1Strings.size() <= 1) {
            return false;
        }

        if (!surnameConfirmed) {

            for (int j = 0; j < validLine1Strings.size(); j++) {

                for (int k = j + 1; k < validLine1Strings.size(); k++) {

                    if ((new String(validLine1Strings.get(j))).equals(validLine1Strings.get(k))) {
                        surnameConfirmed = true;
                        surname = dataElementB;

                        break;
                    }
                }
            }

            return false;
        }

        String dataElementC = "";

        for (; indexOfFillerChar < size; indexOfFillerChar++) {

            if (line1.charAt(indexOfFillerChar) == '<') {
                dataElementC = dataElementC + nameSeparator;
            } else {
                dataElementC = new StringBuilder(dataElementC).append(line1.charAt(indexOfFillerChar)).toString();
            }
        }

        String givenNamesTrimmed = dataElementC.trim();

        resultText = resultText + givenNamesLabel + givenNamesTrimmed;

        // The given names are accepted once the same value was read twice.
        firstCharACollection.add(givenNamesTrimmed);

        // Given names follow the same two-reading rule as the surname, each call adding one entry.
        if (firstCharACollection.size() <= 1) {
            return false;
        }

        if (firstCharACollection.size() > 1 && !givenNamesConfirmed) {
            for (int j = 0; j < firstCharACollection.size(); j++) {
                for (int k = j + 1; k < firstCharACollection.size(); k++) {
                    if ((new String(firstCharACollection.get(j))).equals(firstCharACollection.get(k))) {
                        givenNamesConfirmed = true;
                        givenNames = givenNamesTrimmed;
                        break;
                    }
                }
            }
            return false;
        }

        String docNumber = line2.substring(0, 9);
        documentNumber = docNumber;

        resultText = resultText + docNumberLabel + docNumber;

        int theCheckDigit1 = computeCheckDigit(docNumber);
        String.valueOf(theCheckDigit1);
        line2.charAt(9);

        // The check digit character is compared by subtracting '0'; a '<' gives 12 and a letter
        // gives 17 or more, so either always fails.
        if (theCheckDigit1 != line2.charAt(9) - '0') {
            return false;
        }

        String nationalityCode = line2.substring(10, 13);
        mrzField = nationalityCode;

        String nationalityAlpha2;
        // The nationality uses the same charMap lookup as the issuing country and must map to a
        // non-empty code.
        if (isoCodeTransliterator.charMap.containsKey(nationalityCode)) {
            nationalityAlpha2 = isoCodeTransliterator.charMap.get(nationalityCode);
        } else {
            nationalityAlpha2 = "";
        }

        if (nationalityAlpha2.length() <= 0) {
            return false;
        }

        resultText = resultText + nationalityLabel + nationalityAlpha2;

        nationality = nationalityAlpha2;

        mrzField = line2.substring(13, 19);

        int theCheckDigit2 = computeCheckDigit(mrzField);
        String.valueOf(theCheckDigit2);
        line2.charAt(19);

        if (theCheckDigit2 != line2.charAt(19) - '0') {
            return false;
        }

        resultText = resultText + dobLabel + mrzField;

        dateOfBirthRaw = mrzField;

        char sexChar = line2.charAt(20);

        // Sex must be '<', 'F' or 'M'; any other character leaves sexValue empty and rejects the
        // reading.
        if (sexChar == '<') {
            sexValue = sexUnspecified;
        } else if (sexChar == 'F') {
            sexValue = sexFemale;
        } else if (sexChar == 'M') {
            sexValue = sexMale;
        }

        if (sexValue.length() <= 0) {
            return false;
        }

        resultText = resultText + sexLabel + sexValue;

        sex = sexValue;

        mrzField = line2.substring(21, 27);

        int theCheckDigit3 = computeCheckDigit(mrzField);
        String.valueOf(theCheckDigit3);
        line2.charAt(27);

        if (theCheckDigit3 != line2.charAt(27) - '0') {
            return false;
        }

        resultText = resultText + expiryLabel + mrzField;

        dateOfExpiryRaw = mrzField;

        // Birth and expiry dates are parsed with mrzDateInputFormat and rewritten with
        // mrzDateOutputFormat; a parse failure returns false after documentNumber, nationality,
        // sex and both raw dates have already been stored.
        try {
            Locale locale = Locale.ENGLISH;

            DateFormat targetFormat = new SimpleDateFormat(mrzDateOutputFormat, locale);
            DateFormat targetFormat1 = new SimpleDateFormat(mrzDateOutputFormat, locale);

            Calendar sourceCalendar = Calendar.getInstance();
            sourceCalendar.setTimeInMillis(new SimpleDateFormat(mrzDateInputFormat, locale).parse(dateOfBirthRaw).getTime());

            Calendar sourceCalendar1 = Calendar.getInstance();
            sourceCalendar1.setTimeInMillis(new SimpleDateFormat(mrzDateInputFormat, locale).parse(dateOfExpiryRaw).getTime());

            dateOfBirth = targetFormat.format(sourceCalendar.getTime());
            dateOfExpiry = targetFormat1.format(sourceCalendar1.getTime());

            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Lists, in ascending order, the numbers of the data groups whose files are present; each
     * number is one that getDataGroup accepts.
     */
    public final ArrayList<Integer> getAvailableDataGroups() {
        ArrayList<Integer> dgs = new ArrayList<>();
        if (dg1File != null) {
            dgs.add(1);
        }
        if (dg2File != null) {
            dgs.add(2);
        }
        if (dg3File != null) {
            dgs.add(3);
        }
        if (dg4File != null) {
            dgs.add(4);
        }
        if (dg5File != null) {
            dgs.add(5);
        }
        if (dg6File != null) {
            dgs.add(6);
        }
        if (dg7File != null) {
            dgs.add(7);
        }
        if (dg11File != null) {
            dgs.add(11);
        }
        if (dg12File != null) {
            dgs.add(12);
        }
        if (dg13File != null) {
            dgs.add(13);
        }
        if (dg14File != null) {
            dgs.add(14);
        }
        if (dg15File != null) {
            dgs.add(15);
        }
        return dgs;
    }


    /**
     * Builds the success Intent for every path that finishes without reading the chip. When a last
     * JPEG exists, the document is cropped to its central 90% and the face to the lower-right
     * region that parseFrame also uses; both go into the static arrays. Without one, no face extra
     * is added and documentImageRaw keeps any earlier value. The MRZ-derived fields are then added
     * under keys from NativeCore.ybie.
     */
    public final Intent buildResultIntent() {

        Bitmap initialImage;

        final Intent resultsIntent = new Intent();

        byte[] lastJpeg = OcrDecodeHandler.lastJpeg;

        if (lastJpeg != null) {
            Bitmap decodedImage = BitmapFactory.decodeByteArray(lastJpeg, 0, lastJpeg.length);
            // Crop 5% off every side of the document image.
            initialImage = Bitmap.createBitmap(decodedImage, (int) (decodedImage.getWidth() * .05f), (int) (decodedImage.getHeight() * .05f), (int) (decodedImage.getWidth() * .9f), (int) (decodedImage.getHeight() * .9f), null, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            initialImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            documentImageRaw = bos.toByteArray();
        } else {
            initialImage = null;
        }

        // Crop the face image.
        if (initialImage != null) {
            Bitmap newFaceImage = Bitmap.createBitmap(initialImage, (int) (initialImage.getWidth() * .7f), (int) (initialImage.getHeight() * .4f), (int) (initialImage.getWidth() * .3f), (int) (initialImage.getHeight() * .6f), null, false);
            ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
            newFaceImage.compress(Bitmap.CompressFormat.JPEG, 80, bos2);
            faceImageRaw = bos2.toByteArray();

            initialImage.recycle();
            newFaceImage.recycle();

            resultsIntent.putExtra(NativeCore.ybie(1518), faceImageRaw);
        }

        resultsIntent.putExtra(NativeCore.ybie(1519), rawDataLine1);
        resultsIntent.putExtra(NativeCore.ybie(1520), rawDataLine2);
        resultsIntent.putExtra(NativeCore.ybie(1521), rawDataLine3);
        resultsIntent.putExtra(NativeCore.ybie(1522), surname);
        resultsIntent.putExtra(NativeCore.ybie(1523), givenNames);
        resultsIntent.putExtra(NativeCore.ybie(1524), sex);
        resultsIntent.putExtra(NativeCore.ybie(1525), dateOfBirth);
        resultsIntent.putExtra(NativeCore.ybie(1526), documentNumber);
        resultsIntent.putExtra(NativeCore.ybie(1527), dateOfExpiry);
        resultsIntent.putExtra(NativeCore.ybie(1528), (String) null);
        resultsIntent.putExtra(NativeCore.ybie(1529), issuingCountry);
        resultsIntent.putExtra(NativeCore.ybie(1530), nationality);
        resultsIntent.putExtra(NativeCore.ybie(1531), documentImageRaw);

        return resultsIntent;
    }


    /**
     * Copies the language data asset named by assetPrefix + languageCode + fileSuffix into
     * tessDataRoot in 1 KB chunks. tessDataRoot must already be set, which initTesseract does
     * before calling this. Failures are only logged, so a missing asset is left for
     * TessBaseAPI.init in initTesseract to fail on.
     */
    public final void copyAssetToDataDir(final String languageCode) {

        final String fileSuffix = NativeCore.ybie(1532);
        final String assetPrefix = NativeCore.ybie(1533);

        try {
            final String pathToDataFile = tessDataRoot + NativeCore.ybie(1534) + languageCode + fileSuffix;

            final InputStream in = getAssets().open(new StringBuilder(assetPrefix).append(languageCode).append(fileSuffix).toString());
            final OutputStream out = new FileOutputStream(pathToDataFile);

            final byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            out.flush();
            out.close();
            in.close();

            // A file that is still absent after the write becomes a FileNotFoundException and is
            // logged like any other failure.
            if (!new File(pathToDataFile).exists()) {

                throw new FileNotFoundException();

            }

        } catch (final FileNotFoundException e) {

            e.printStackTrace();

        } catch (final IOException e) {

            e.printStackTrace();
        }

    }


    /**
     * Only the license request code is handled here. A result without data is ignored, leaving the
     * activity waiting; a missing extra reaches handleToolResult as −1, which counts as invalid.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == licenseRequestCode) {

            if (data != null) {
                handleToolResult(data.getIntExtra(NativeCore.ybie(1535), -1));
            }

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles the context menu built in onCreateContextMenu: ids 1 and 2 copy the OCR or
     * translation text to the clipboard with a toast, ids 3 and 4 share it through a chooser, and
     * any other id goes to the superclass.
     */
    @Override
    public final boolean onContextItemSelected(final MenuItem item) {

        final ClipboardManager clipboard = (ClipboardManager) getSystemService(NativeCore.ybie(1536));

        final int itemId = item.getItemId();

        final String copiedText = NativeCore.ybie(1537);

        switch (itemId) {

            // Copy OCR result
            case 1: {

                clipboard.setText(ocrResultView.getText());

                // The toast appears only when the clipboard actually holds text afterwards.
                if (clipboard.hasText()) {

                    final Toast toast = Toast.makeText(this, copiedText, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }

                return true;
            }

            // Copy translation
            case 2: {

                clipboard.setText(translationView.getText());

                if (clipboard.hasText()) {

                    final Toast toast = Toast.makeText(this, copiedText, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }

                return true;
            }

            default:
                break;
        }

        final String shareBy = NativeCore.ybie(1538);
        final String extraKey = NativeCore.ybie(1539);
        final String shareType = NativeCore.ybie(1540);
        final String shareAction = NativeCore.ybie(1541);

        switch (itemId) {

            // Share OCR result
            case 3: {

                final Intent shareIntent = new Intent(shareAction);
                shareIntent.setType(shareType);
                shareIntent.putExtra(extraKey, ocrResultView.getText());

                startActivity(Intent.createChooser(shareIntent, shareBy));

                return true;
            }

            // Share translation
            case 4: {

                final Intent shareIntent = new Intent(shareAction);
                shareIntent.setType(shareType);
                shareIntent.putExtra(extraKey, translationView.getText());

                startActivity(Intent.createChooser(shareIntent, shareBy));

                return true;
            }

            default:
                return super.onContextItemSelected(item);
        }
    }


    /**
     * Sets up the activity. It records the app version and writes default preferences on a first
     * run, binds the views, and reads the caller's options from the intent extras into fields and
     * AppSettings. It builds the ID-card overlay when NFC is not used and starts the asynchronous
     * license check. Camera and OCR do not start here; they wait for handleToolResult.
     */
    @Override
    public final void onCreate(final Bundle state) {

        super.onCreate(state);

        // Store the current app version and detect the first run.
        try {

            final int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            final SharedPreferences oldVersion = PreferenceManager.getDefaultSharedPreferences(this);

            // prefFirstRunFlag is reset to false on every start and set back to true only at the
            // end of the first-run block.
            oldVersion.edit().putBoolean(prefFirstRunFlag, false).commit();

            final int previousVersion = oldVersion.getInt(prefVersionKey, 0);

            // A stored version of 0, the default when none was ever written, marks the first run.
            if (previousVersion == 0) {
                isFirstRun = true;
            } else {
                isFirstRun = false;
            }

            // The stored version is updated only when the installed version is newer, so a
            // downgrade leaves the higher number in place.
            if (currentVersion > previousVersion) {

                oldVersion.edit().putInt(prefVersionKey, currentVersion).commit();

                new Intent(this, HelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }

        } catch (final PackageManager.NameNotFoundException e) {

        }

        if (isFirstRun) {

            // Write the default preferences.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putBoolean(defaultTruePrefKey1, true).commit();
            PreferenceUtils.savePreference(prefs, prefLanguageKey, defaultLanguage);
            prefs.edit().putBoolean(defaultTruePrefKey2, true).commit();
            PreferenceUtils.savePreference(prefs, defaultStringPrefKey1, defaultStringPrefValue1);
            PreferenceUtils.savePreference(prefs, defaultStringPrefKey2, defaultStringPrefValue2);
            PreferenceUtils.savePreference(prefs, defaultStringPrefKey3, defaultStringPrefValue3);
            prefs.edit().putBoolean(defaultTruePrefKey3, true).commit();
            prefs.edit().putBoolean(defaultTruePrefKey4, true).commit();
            prefs.edit().putBoolean(defaultFalsePrefKey1, false).commit();
            prefs.edit().putString(prefWhitelistKey, PreferenceReader.defaultValueFor(defaultLanguage)).commit();
            prefs.edit().putString(prefBlacklistKey, PreferenceReader.defaultSecondaryValueFor(defaultLanguage)).commit();
            PreferenceUtils.savePreference(prefs, defaultStringPrefKey4, defaultStringPrefValue4);
            prefs.edit().putBoolean(defaultFalsePrefKey2, false).commit();

            prefs.edit().putBoolean(prefFirstRunFlag, true).commit();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView; the platform rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.capture);

        viewfinderView = findViewById(R.id.viewfinder_view);
        cameraButtonView = findViewById(R.id.camera_button_view);
        resultView = findViewById(R.id.result_view);
        imageView = findViewById(R.id.image_view);
        statusBottomView = findViewById(R.id.status_view_bottom);
        docNumberView = findViewById(R.id.doc);
        dobView = findViewById(R.id.dob);
        doeView = findViewById(R.id.doe);
        TextView readEpassportErrorMessage = findViewById(R.id.read_epassport_error_message);

        registerForContextMenu(statusBottomView);
        statusTopView = findViewById(R.id.status_view_top);
        registerForContextMenu(statusTopView);
        overlayLayout = findViewById(R.id.layout);

        readPassportLayout = findViewById(R.id.read_passport_layout);
        readEpassportGif = findViewById(R.id.read_epassport_gif);

        progressBar = findViewById(R.id.reading_epassport_inprogress);

        readEpassportMessage = findViewById(R.id.read_epassport_message);
        readingInProgressMessage = findViewById(R.id.reading_epassport_message);

        torchButton = findViewById(R.id.TorchButton);
        closeButtonView = findViewById(R.id.closeButton);
        context = this;

        SurfaceView surfaceView = findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The shared AppSettings and Result instances are cleared before this launch writes its
        // options into AppSettings.
        AppSettings.instance = null;
        Result.setInstance(null);

        // Values passed by the calling activity.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Without extras the defaults stay: NFC on, full results and 60-second timeouts.
            useNfc = extras.getBoolean(extraUseNfcKey);
            showImageOnly = extras.getBoolean(extraShowImageOnlyKey);
            firstTimeoutSeconds = extras.getInt(extraScanTimeoutKey);
            secondTimeoutSeconds = extras.getInt(extraNfcTimeoutKey);
            simpleResultMode = extras.getBoolean(extraSimpleResultKey);
            AppSettings.getInstance().showDialogs = extras.getBoolean(extraShowDialogsKey);
            documentNumber = extras.getString(extraDocumentNumberKey, "");
            dateOfBirth = extras.getString(extraDateOfBirthKey, "");
            dateOfExpiry = extras.getString(extraDateOfExpiryKey, "");
            canNumber = extras.getString(extraCanKey, "");
            returnMrzOnly = extras.getBoolean(extraReturnMrzOnlyKey);
            returnPortrait = extras.getBoolean(extraReturnPortraitKey, true);
        }

        // A missing or zero timeout becomes 60 seconds; an extra of 30, for example, becomes
        // AppSettings.scanTimeout = 30000 ms.
        if (firstTimeoutSeconds == 0) {
            firstTimeoutSeconds = 60;
        }

        AppSettings.getInstance().scanTimeout = firstTimeoutSeconds * 1000;

        if (secondTimeoutSeconds == 0) {
            secondTimeoutSeconds = 60;
        }

        AppSettings.getInstance().nfcTimeout = secondTimeoutSeconds * 1000;

        scanController = null;
        hasSurface = false;

        activity = this;

        ocrResultView = findViewById(R.id.ocr_result_text_view);
        registerForContextMenu(ocrResultView);

        translationView = findViewById(R.id.translation_text_view);
        registerForContextMenu(translationView);

        indeterminateProgressView = findViewById(R.id.indeterminate_progress_indicator_view);

        cameraManager = new CameraManager(getApplication());

        viewfinderView.setCameraManager(cameraManager);

        closeButtonView.setOnClickListener(new CloseClickListener(this));

        torchButton.setImageResource(R.drawable.ic_flash_off_white);
        torchButton.setOnClickListener(new FlashToggleListener(this));

        // With NFC, the camera overlay is not built, and nfcReadingPending sends handleToolResult
        // straight to the chip phase.
        if (useNfc) {
            nfcReadingPending = true;
        } else {

            mrzLine1View = new TextView(this);
            mrzLine1View.setTextColor(0xFF000000);

            mrzLine2View = new TextView(this);
            mrzLine2View.setTextColor(0xFF000000);

            mrzLine3View = new TextView(this);
            mrzLine3View.setTextColor(0xFF000000);

            mrzLine4View = new TextView(this);
            mrzLine4View.setTextColor(0xFF000000);

            int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

            float width = deviceWidth;
            float height = deviceHeight;

            // The number box is 45% of the screen width and 10% of its height, placed at the same
            // fractions from the left and top; on a 1080×1920 screen it is 486×192 at (486, 192).
            // The line1 ratios set below use the same fractions, which parseFrame applies to the
            // frame shifted 5% up and left.
            int frameWidth = (int) (width * 0.45F);
            overlayWidthPx = frameWidth;
            int frameHeight = (int) (height * 0.1F);
            overlayHeightPx = frameHeight;

            RelativeLayout.LayoutParams mrzLine1Params = new RelativeLayout.LayoutParams(overlayWidthPx, overlayHeightPx);

            mrzLine1Left = frameWidth;
            mrzLine1Top = frameHeight;

            mrzLine1View.setBackground(getResources().getDrawable(R.drawable.border));
            mrzLine1Params.leftMargin = mrzLine1Left;
            mrzLine1Params.topMargin = mrzLine1Top;

            // These ratios tell parseFrame where region 1 lies; they must stay in step with the
            // box position above.
            AppSettings.getInstance().line1LeftRatio = 0.45F;
            AppSettings.getInstance().line1TopRatio = 0.1F;
            AppSettings.getInstance().line1WidthRatio = 0.45F;
            AppSettings.getInstance().line1HeightRatio = 0.1F;

            overlayFrameWidth = frameWidth;
            int lineFrameHeight = (int) (0.09F * height);
            overlayFrameHeight = lineFrameHeight;

            // Two 45%×9% boxes at 30% from the left, one 30% and one 40% from the top, show the
            // two name lines; parseFrame crops them as a single 50%×20% region starting at 30%,
            // 30%.
            RelativeLayout.LayoutParams mrzLine2Params = new RelativeLayout.LayoutParams(overlayFrameWidth, overlayFrameHeight);

            int lineLeft = (int) (width * 0.3F);
            mrzLine2Left = lineLeft;
            mrzLine2Top = (int) (height * 0.3F);

            mrzLine2View.setBackground(getResources().getDrawable(R.drawable.border));
            mrzLine2Params.leftMargin = mrzLine2Left;
            mrzLine2Params.topMargin = mrzLine2Top;

            overlayFrameWidth = frameWidth;
            overlayFrameHeight = lineFrameHeight;

            RelativeLayout.LayoutParams mrzLine3Params = new RelativeLayout.LayoutParams(overlayFrameWidth, overlayFrameHeight);

            mrzLine2Left = lineLeft;
            mrzLine3Top = (int) (0.4F * height);

            mrzLine3View.setBackground(getResources().getDrawable(R.drawable.border));
            mrzLine3Params.leftMargin = mrzLine2Left;
            mrzLine3Params.topMargin = mrzLine3Top;

            AppSettings.getInstance().line2LeftRatio = 0.3F;
            AppSettings.getInstance().line2TopRatio = 0.3F;
            AppSettings.getInstance().line2WidthRatio = 0.5F;
            AppSettings.getInstance().line2HeightRatio = 0.2F;

            mrzLine3Width = frameWidth;
            mrzLine3Height = frameHeight;

            // The date box sits at 30%, 50% with the number box's size; its crop region starts at
            // 30%, 55% and measures 50%×10%.
            RelativeLayout.LayoutParams mrzLine4Params = new RelativeLayout.LayoutParams(mrzLine3Width, mrzLine3Height);

            mrzLine4Left = lineLeft;
            mrzLine4Top = (int) (height * 0.5F);

            mrzLine4View.setBackground(getResources().getDrawable(R.drawable.border));
            mrzLine4Params.leftMargin = mrzLine4Left;
            mrzLine4Params.topMargin = mrzLine4Top;

            AppSettings.getInstance().line3LeftRatio = 0.3F;
            AppSettings.getInstance().line3TopRatio = 0.55F;
            AppSettings.getInstance().line3WidthRatio = 0.5F;
            AppSettings.getInstance().line3HeightRatio = 0.1F;

            // A full-screen card outline with 8% margins at the sides and 0.5% at top and bottom
            // is drawn over the boxes.
            RelativeLayout.LayoutParams mrzLine5Params = new RelativeLayout.LayoutParams(deviceWidth, deviceHeight);
            ImageView imgViewCnv = new ImageView(this);
            imgViewCnv.setBackground(getResources().getDrawable(R.drawable.id_overlay_with_portrait));
            int horizontalMargin = (int) (width * 0.08F);
            int verticalMargin = (int) (height * 0.005F);
            mrzLine5Params.leftMargin = horizontalMargin;
            mrzLine5Params.topMargin = verticalMargin;
            mrzLine5Params.rightMargin = horizontalMargin;
            mrzLine5Params.bottomMargin = verticalMargin;

            overlayLayout.addView(mrzLine1View, mrzLine1Params);

            // In simple mode only the number box and the outline are added, matching parseFrame's
            // simple-mode rule.
            if (!simpleResultMode) {

                overlayLayout.addView(mrzLine2View, mrzLine2Params);

                overlayLayout.addView(mrzLine3View, mrzLine3Params);
                overlayLayout.addView(mrzLine4View, mrzLine4Params);
            }

            overlayLayout.addView(imgViewCnv, mrzLine5Params);

        }

        // Check the license before scanning starts.
        cameraInitialized = false;
        // The license check runs asynchronously with licenseValidCode and licenseToken; until
        // handleToolResult sees the valid code, cameraInitialized stays false and no scanning
        // starts.
        final ToolWrapper wrapper = new ToolWrapper(this, licenseValidCode);
        wrapper.runCheckAsync(new ResultCallback(this), licenseToken);

    }


    /**
     * The item ids here must match onContextItemSelected: 1 and 3 for the OCR result view, 2 and 4
     * for the translation view.
     */
    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View view,
                                          final ContextMenu.ContextMenuInfo info) {

        super.onCreateContextMenu(menu, view, info);

        if (view.equals(ocrResultView)) {

            menu.add(0, 1, 0, NativeCore.ybie(1542));
            menu.add(0, 3, 0, NativeCore.ybie(1543));

        } else if (view.equals(translationView)) {

            menu.add(0, 2, 0, NativeCore.ybie(1544));
            menu.add(0, 4, 0, NativeCore.ybie(1545));

        }
    }


    /**
     * Item 1 opens PreferencesActivity and item 2 opens HelpActivity; both are handled in
     * onOptionsItemSelected.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {

        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, NativeCore.ybie(1546)).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 2, 0, NativeCore.ybie(1547)).setIcon(android.R.drawable.ic_menu_info_details);
        return true;
    }


    @Override
    public final void onDestroy() {
        // The Tesseract engine is ended and dropped first; the timer is cancelled after the
        // superclass call.
        if (tessApi != null) {

            tessApi.end();
            tessApi = null;

        }

        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Handles hardware keys. Back resumes a stopped scan or cancels the activity. The camera key
     * restarts decoding in auto-capture mode or requests a single OCR decode in manual mode. The
     * focus key starts autofocus, and all other keys go to the superclass.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back after a stopped scan resumes scanning instead of leaving. Otherwise the activity
        // finishes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (scanStopped) {
                scanStopped = false;
                resetOverlay();
                viewfinderView.lastResult = null;
                statusBottomView.setText(new StringBuilder(NativeCore.ybie(1548)).append(cancelText).append(NativeCore.ybie(1549)).toString());
                OcrDecodeHandler.isDecoding = false;
                final DecodeHandler handler = scanController;
                // This is the same restart as in startOcrEngine: when DecodeHandler.state is 4, it
                // is moved to 3 and decoding starts again.
                if (DecodeHandler.state == 4) {
                    DecodeHandler.state = 3;
                    handler.startDecoding();
                }
                return true;
            }

            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_CAMERA) {

            // In auto-capture mode the key stops decoding, shows a toast, and then immediately
            // restarts scanning with a cleared overlay.
            if (autoCaptureEnabled) {

                scanStopped = true;

                scanController.stopDecoding();

                final Toast toast = Toast.makeText(this, NativeCore.ybie(1550), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();

                scanStopped = false;
                resetOverlay();

                viewfinderView.lastResult = null;

                statusBottomView.setText(new StringBuilder(NativeCore.ybie(1551)).append(cancelText)
                        .append(NativeCore.ybie(1552)).toString());

                OcrDecodeHandler.isDecoding = false;

                final DecodeHandler handler = scanController;
                if (DecodeHandler.state == 4) {
                    DecodeHandler.state = 3;
                    handler.startDecoding();
                }

            } else {

                final DecodeHandler handler = scanController;

                // Manual capture proceeds only when DecodeHandler.state is 1; it moves the state
                // to 2, so a second press while the state is 2 does nothing.
                if (DecodeHandler.state == 1) {
                    DecodeHandler.state = 2;
                    final CameraManager cM = handler.cameraManager;
                    final OcrThread decodeThread = handler.decodeThread;
                    // Wait until the decode thread's handler is ready.
                    try {
                        // requestOcrDecode needs the decode thread's handler, so the call first
                        // blocks on its ready latch; an interrupt is ignored and the request is
                        // sent anyway.
                        decodeThread.handlerReady.await();
                    } catch (InterruptedException ignored) {
                    }
                    cM.requestOcrDecode(decodeThread.handler, R.id.ocr_decode);
                }
            }

            return true;

        } else if (keyCode == KeyEvent.KEYCODE_FOCUS) {

            // Only the first event of a held key starts autofocus, with a 500 ms argument, under
            // the camera manager's lock.
            if (event.getRepeatCount() == 0) {
                final CameraManager manager = cameraManager;
                synchronized (manager) {
                    manager.autoFocusManager.start(500L);
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    // Start reading the chip when an NFC tag is discovered.
    @Override
    public final void onNewIntent(final Intent intent) {

        // Tag intents are ignored unless NFC is wanted and nfcTagBusy is false. The intent action
        // and the tag's tech list must match values from NativeCore.ybie before any key is built.
        if (useNfc && !nfcTagBusy) {

            final String action = intent.getAction();

            if (NativeCore.ybie(1553).equals(action)) {

                final Tag tag = (Tag) intent.getExtras().getParcelable(NativeCore.ybie(1554));

                if (Arrays.asList(tag.getTechList()).contains(NativeCore.ybie(1555))) {

                    PACEKeySpec paceKey;
                    BACKey basicKey = null;

                    // A CAN gives a PACE CAN key and shows the progress view at once.
                    if (!canNumber.isEmpty()) {

                        readEpassportMessage.setVisibility(View.GONE);
                        readEpassportGif.setVisibility(View.GONE);
                        readingInProgressMessage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        paceKey = PACEKeySpec.createCANKey(canNumber);
                    } else {
                        paceKey = null;
                    }

                    // BAC needs all three MRZ values, with the dates passed through
                    // convertDateFormat. Without a CAN, a PACE key is derived from the BAC key,
                    // and if that throws GeneralSecurityException, only BAC is used.
                    if (documentNumber != null && !documentNumber.isEmpty() &&
                            dateOfExpiry != null && !dateOfExpiry.isEmpty() &&
                            dateOfBirth != null && !dateOfBirth.isEmpty()) {

                        basicKey = new BACKey(documentNumber, convertDateFormat(dateOfBirth),
                                convertDateFormat(dateOfExpiry));

                        basicKey.toString();

                        if (paceKey == null) {
                            try {
                                paceKey = PACEKeySpec.createMRZKey(basicKey);
                            } catch (final GeneralSecurityException ee) {
                                ee.printStackTrace();
                            }
                        }

                    }

                    // With neither key the read cannot start, which leads to dialog code 7 or
                    // error 2006.
                    if (basicKey == null && paceKey == null) {

                        if (AppSettings.getInstance().showDialogs) {

                            DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.mrzFailed), 7, this, context);

                        } else {
                            finishWithError(2006, getString(R.string.mrzFailed));
                        }

                    } else {

                        readEpassportMessage.setVisibility(View.GONE);
                        readEpassportGif.setVisibility(View.GONE);
                        readingInProgressMessage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);

                        // Launch the passport data reading task
                        final IsoDep isoDep = IsoDep.get(tag);
                        // PassportReadTask receives the IsoDep connection and whichever keys were
                        // built; one of them may be null.
                        final PassportReadTask passportRead = new PassportReadTask(this, isoDep, basicKey, paceKey);
                        passportRead.execute();
                    }
                }
            }
        }
    }


    /**
     * Starts the settings or the help screen; the superclass result is returned in every case.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case 1: {

                final Intent intent = new Intent().setClass(this, PreferencesActivity.class);
                startActivity(intent);

                break;
            }

            case 2: {

                final Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra(NativeCore.ybie(1556), NativeCore.ybie(1557));

                startActivity(intent);
                break;
            }

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stops decoding, cancels the timer and releases the camera under the manager's lock; on
     * return, onResume restarts the timer, and startTimer leads back to openCamera.
     */
    @Override
    public final void onPause() {

        if (scanController != null) {
            scanController.quit();
        }

        if (timer != null) {
            timer.cancel();
        }

        final CameraManager manager = cameraManager;
        synchronized (manager) {
            Camera camera = manager.camera;
            if (camera != null) {
                camera.release();
                manager.camera = null;
                manager.framingRect = null;
                manager.framingRectInPreview = null;
            }
        }

        // Without a live surface, the callback is removed from the holder.
        if (!hasSurface) {
            final SurfaceView surfaceView = findViewById(R.id.preview_view);
            surfaceView.getHolder().removeCallback(this);
        }

        // The foreground dispatch enabled in onResume is disabled here, as the platform requires
        // before the activity leaves the foreground.
        if (useNfc) {
            final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
            }
        }

        super.onPause();
    }


    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Only request code 1 is handled; any other code, or a grant of the first permission,
        // returns. An empty result array, as when the request is interrupted, counts as a denial.
        if (requestCode != 1 || grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (AppSettings.getInstance().showDialogs) {

            DialogHelper.showErrorDialog("", getString(R.string.permission_failed), 12, this, context);

            return;
        }

        finishWithError(2010, getString(R.string.permission_failed));
    }


    /**
     * Reads timeoutMillis back from the saved state, so timers restarted after recreation use the
     * saved value.
     */
    @Override
    public final void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);
        timeoutMillis = state.getLong(NativeCore.ybie(1558));
    }


    /**
     * When NFC is wanted, a missing adapter gives dialog 2 or error 2001, and a disabled one gives
     * dialog 1 or error 2000; both return before any timer restarts. Otherwise foreground dispatch
     * sends matching tags to this activity through onNewIntent. After the license is confirmed,
     * the NFC phase restarts its timer and the camera phase calls startTimer.
     */
    @Override
    public final void onResume() {

        super.onResume();

        if (useNfc) {

            NfcAdapter nfcAdapter = ((NfcManager) getSystemService(NativeCore.ybie(1559))).getDefaultAdapter();

            if (nfcAdapter == null) {

                if (AppSettings.getInstance().showDialogs) {
                    DialogHelper.showErrorDialog(getString(R.string.error),
                            getString(R.string.nfcNoAvailable), 2, this, this);
                    return;
                }

                finishWithError(2001, getString(R.string.nfcNoAvailable));
                return;
            }

            if (!nfcAdapter.isEnabled()) {

                if (AppSettings.getInstance().showDialogs) {

                    DialogHelper.showErrorDialog(getString(R.string.error), getString(R.string.nfcDisable), 1, this, this);
                    return;
                }

                finishWithError(2000, getString(R.string.nfcDisable));
                return;
            }

            final NfcAdapter dispatchAdapter = NfcAdapter.getDefaultAdapter(this);

            final Intent intent = new Intent(getApplicationContext(),
                    CaptureActivity.class);

            // SINGLE_TOP makes the dispatched intent reach this running instance through
            // onNewIntent instead of creating a new activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // From API 31 a PendingIntent must state its mutability; FLAG_MUTABLE lets the system
            // add the tag extras to it.
            dispatchAdapter.enableForegroundDispatch(this,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(this, 0,
                            intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), null,
                    new String[][]{new String[]{NativeCore.ybie(1560)}});
        }

        boolean hasUseNFC = nfcReadingPending;

        // Nothing restarts before a valid license, since cardReadRequested is false until then.
        if (cardReadRequested) {

            if (hasUseNFC) {

                // Entering the NFC phase for the first time loads the full NFC timeout; later
                // resumes reuse timeoutMillis.
                if (!secondTimeoutStarted) {

                    timeoutMillis = AppSettings.getInstance().nfcTimeout;

                    timer = new ScanTimeoutTimer(this, timeoutMillis);

                    timer.start();

                    secondTimeoutStarted = true;

                    return;
                }

                timer = new ScanTimeoutTimer(this, timeoutMillis);

                timer.start();

                return;
            }

            startTimer();
        }

    }


    /**
     * Saves timeoutMillis so that the timeout state survives recreation.
     */
    @Override
    public final void onSaveInstanceState(final Bundle state) {
        final long saveTime = timeoutMillis;
        state.putLong(NativeCore.ybie(1561), saveTime);
        super.onSaveInstanceState(state);
    }


    /**
     * Restores the scanning overlay: it hides the result view, clears and shows both status lines,
     * shows the viewfinder and camera button, and drops the viewfinder's last result. Called from
     * initTesseract and from onKeyDown when scanning resumes.
     */
    public final void resetOverlay() {

        resultView.setVisibility(View.GONE);

        statusBottomView.setText("");
        statusBottomView.setTextSize(14.0F);
        statusBottomView.setTextColor(getResources().getColor(R.color.status_text));
        statusBottomView.setVisibility(View.VISIBLE);

        statusTopView.setText("");
        statusTopView.setTextSize(14.0F);
        statusTopView.setVisibility(View.VISIBLE);

        viewfinderView.setVisibility(View.VISIBLE);
        cameraButtonView.setVisibility(View.VISIBLE);

        viewfinderView.lastResult = null;
    }


    /**
     * Final step of scan start-up. It marks the camera as allowed, restarts a stopped decoder, and
     * applies the whitelist, one further variable and pageSegMode to Tesseract. It then opens the
     * camera if the surface already exists; otherwise surfaceCreated opens it later.
     */
    public final void startOcrEngine() {

        cameraInitialized = true;

        scanStopped = false;

        final DecodeHandler handler = scanController;

        if (handler != null && DecodeHandler.state == 4) {
            DecodeHandler.state = 3;
            handler.startDecoding();
        }

        if (tessApi != null) {
            tessApi.setVariable(NativeCore.ybie(1562), ocrWhitelist);
            tessApi.setVariable(NativeCore.ybie(1563), NativeCore.ybie(1564));
            tessApi.setPageSegMode(pageSegMode);
        }

        if (hasSurface) {
            openCamera(surfaceHolder);
        }
    }


    /**
     * Opens the camera only when startOcrEngine has already run and no surface was recorded
     * before; once an MRZ is accepted, the surface is ignored and hasSurface is left as it was.
     */
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {

        final boolean cameraInitialized = this.cameraInitialized;

        if (!mrzAccepted) {

            if (!hasSurface && cameraInitialized) {
                openCamera(holder);
            }

            hasSurface = true;
        }
    }


    /**
     * Clearing hasSurface lets the next surfaceCreated open the camera and makes onPause remove
     * the callback.
     */
    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {

        hasSurface = false;
    }


    @Override
    public native boolean dispatchGenericMotionEvent(MotionEvent event);

    @Override
    public native boolean dispatchTouchEvent(MotionEvent event);

    @Override
    public native boolean dispatchTrackballEvent(MotionEvent event);


    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Do nothing.
    }

}
