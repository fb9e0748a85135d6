package nec.com.epassport.mrzreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.googlecode.tesseract.android.TessBaseAPI;

import nec.com.epassport.mrzreader.camera.CameraManager;
import oiad.NativeCore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private CaptureActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CaptureActivity.class).get();
        activity.cameraManager = new CameraManager(activity);
    }

    @Test
    public void launchWritesTheFirstRunDefaultsUntilTheHiddenDefaultLanguage() {
        // On the first run onCreate writes the default preferences. The whitelist's default needs
        // the hidden default language to be one of PreferenceReader's hidden keys, so the launch
        // stops there, before the screen, the licence check or the scan start.
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(CaptureActivity.isFirstRun);
        assertTrue(prefs.getBoolean(CaptureActivity.defaultTruePrefKey3, false));
        assertFalse(prefs.contains(CaptureActivity.prefWhitelistKey));
    }

    @Test
    @Config(instrumentedPackages = "com.googlecode.leptonica", shadows = {LeptonicaStandIn.ShadowPix.class,
            LeptonicaStandIn.ShadowReadFile.class, LeptonicaStandIn.ShadowWriteFile.class,
            LeptonicaStandIn.ShadowBinarize.class})
    public void previewFrameIsKeptAsJpegBinarizedAndHandedToTheScan() throws Exception {
        activity.viewfinderView = new ViewfinderView(activity, null);
        activity.cameraManager.framingRect = new Rect(0, 0, 64, 48);
        DecodeHandler scan = new DecodeHandler(activity, activity.cameraManager, false);
        activity.scanController = scan;
        // A 64x48 NV21 frame, dark on the left half and light on the right.
        byte[] frame = new byte[64 * 48 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i >= 64 * 48 ? 128 : i % 64 < 32 ? 40 : 200);
        }
        scan.decodeThread.handlerReady.await();
        int kept = LeptonicaStandIn.images.size();
        Message.obtain(scan.decodeThread.handler, R.id.ocr_continuous_decode, 64, 48, frame).sendToTarget();
        for (int i = 0; i < 200 && !scan.hasMessages(R.id.sendcamerabitmap); i++) {
            Thread.sleep(10);
        }
        assertTrue(scan.hasMessages(R.id.sendcamerabitmap));
        // The frame's two Leptonica images are released once the binarized bitmap is taken.
        assertEquals(kept, LeptonicaStandIn.images.size());
        // Robolectric's YuvImage writes no JPEG data, so only the kept frame's presence is checked.
        assertNotNull(OcrDecodeHandler.lastJpeg);
        Bitmap binarized = scan.decodeThread.handler.bitmap;
        assertEquals(0xFF000000, binarized.getPixel(10, 10));
        assertEquals(0xFFFFFFFF, binarized.getPixel(50, 10));

        // The scan compares message codes with ResourceIds, which the stand-in leaves 0, so the
        // frame is not parsed and the decoder stays busy.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(OcrDecodeHandler.isDecoding);
        scan.quit();
        assertFalse(scan.decodeThread.isAlive());
    }

    @Test
    @Config(instrumentedPackages = {"com.googlecode.leptonica", "com.googlecode.tesseract"}, shadows = {
            LeptonicaStandIn.ShadowPix.class, LeptonicaStandIn.ShadowReadFile.class,
            LeptonicaStandIn.ShadowTessBaseAPI.class})
    public void scanResultsWithoutAnMrzOrTextLeaveTheScanRunning() {
        // OCR text that holds no MRZ is shown, and the scan goes on.
        activity.ocrResultView = new TextView(activity);
        AbstractValueField field = new AbstractValueField() {
        };
        field.value = "NO MRZ ON THIS PAGE";
        activity.processScanResult(field);
        assertEquals(field.value, activity.ocrResultView.getText().toString());
        assertFalse(activity.mrzAccepted);

        // A frame where the engine reads no text: every region stays unread, the images handed
        // to the engine are released, and the user is asked to hold the card inside the frames.
        activity.tessApi = new TessBaseAPI();
        activity.mrzLine1View = new TextView(activity);
        activity.mrzLine4View = new TextView(activity);
        activity.statusBottomView = new TextView(activity);
        AppSettings settings = AppSettings.getInstance();
        settings.line1LeftRatio = 0.45F;
        settings.line1TopRatio = 0.1F;
        settings.line1WidthRatio = 0.45F;
        settings.line1HeightRatio = 0.1F;
        settings.line2LeftRatio = 0.3F;
        settings.line2TopRatio = 0.3F;
        settings.line2WidthRatio = 0.5F;
        settings.line2HeightRatio = 0.2F;
        settings.line3LeftRatio = 0.3F;
        settings.line3TopRatio = 0.55F;
        settings.line3WidthRatio = 0.5F;
        settings.line3HeightRatio = 0.1F;
        int kept = LeptonicaStandIn.images.size();
        activity.parseFrame(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertFalse(activity.mrzLine1Valid || activity.mrzLine2Valid || activity.mrzLine3Valid);
        assertEquals(kept, LeptonicaStandIn.images.size());
        assertEquals(activity.getString(R.string.mrzscanfailed), activity.statusBottomView.getText().toString());
    }

    @Test
    public void flashToggleCloseAndTimeout() {
        shadowOf(activity.getPackageManager()).setSystemFeature(NativeCore.ybie(5843), true);
        activity.torchButton = new AppCompatImageView(activity);
        activity.cameraManager.camera = Camera.open();
        FlashToggleListener flash = new FlashToggleListener(activity);
        flash.onClick(activity.torchButton);
        assertTrue(activity.torchOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.cameraManager.camera.getParameters().getFlashMode());
        flash.onClick(activity.torchButton);
        assertFalse(activity.torchOn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.cameraManager.camera.getParameters().getFlashMode());

        // The scan time-out counts down into timeoutMillis, then reports; its message id is hidden.
        ScanTimeoutTimer timer = new ScanTimeoutTimer(activity, 3000L);
        timer.onTick(1000L);
        assertEquals(1000L, activity.timeoutMillis);
        activity.firstTimeoutStarted = true;
        assertThrows(Resources.NotFoundException.class, timer::onFinish);

        new CloseClickListener(activity).onClick(null);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
