/*
 * Processes messages on the OCR thread's looper. A decode request sets up the activity's progress
 * dialog, a quit message stops the handler and its looper, and a continuous-decode message turns
 * one camera preview frame into a black-and-white bitmap. For that frame it takes the luminance
 * bytes inside the camera's framing rectangle, stores a JPEG of the whole frame in lastJpeg,
 * expands the crop to grey ARGB, thresholds it with Leptonica and posts the result to the
 * activity's scan controller. The static isDecoding flag is shared by all instances, and a frame
 * is processed only while that flag is false.
 */
package nec.com.epassport.mrzreader;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.googlecode.leptonica.android.Binarize;
import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.ByteArrayOutputStream;

import nec.com.epassport.mrzreader.camera.CameraManager;

import oiad.NativeCore;

public final class OcrDecodeHandler extends Handler {
    /**
     * JPEG of the full preview frame at quality 80, not just the cropped region. Each processed
     * continuous frame replaces it, and it is shared statically.
     */
    public static byte[] lastJpeg;

    public static final String progressTitle = null;
    public static final String messagePrefix = null;
    public static final String messageSuffix = null;
    public static final String noneMode = null;
    public static final String noneMessage = null;
    /**
     * Set when a continuous frame is taken. While it is true, every instance ignores further
     * continuous-decode messages.
     */
    public static boolean isDecoding;

    /**
     * Cleared by the quit message; after that, handleMessage drops every message.
     */
    public boolean running = true;
    public final CaptureActivity activity;

    /**
     * Latest binarized bitmap from a continuous frame; the same object is sent to the scan
     * controller.
     */
    public Bitmap bitmap;

    static {
        NativeCore.evxx(OcrDecodeHandler.class, 49566, 49570);
    }

    public OcrDecodeHandler(CaptureActivity activity) {
        this.activity = activity;

        TessBaseAPI baseApi = activity.tessApi;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }

        if (message.what == R.id.ocr_decode) {
            ocrDecode((byte[]) message.obj);
        } else if (message.what == R.id.quit) {
            running = false;
            // Ends the loop of the thread this handler runs on, so messages still queued are not
            // delivered.
            Looper.myLooper().quit();
        } else if (message.what == R.id.ocr_continuous_decode){

            if (!isDecoding){
                isDecoding = true;
                byte[] data = (byte[]) message.obj;

                // arg1 and arg2 carry the full frame width and height that match the NV21 data in
                // obj.
                int width = message.arg1;
                int height = message.arg2;

                CameraManager cameraManager = activity.cameraManager;
                Rect frame = cameraManager.getFramingRect();

                ImageRegion region = null;
                if (frame != null) {
                    region = new ImageRegion(data, width, height, frame.left, frame.top,
                            frame.width(), frame.height(), cameraManager.mirrorPreview);
                }

                // Without a framing rectangle there is nothing to crop, so a failure carrying
                // TimedValue(0L) is sent to the scan controller, if one exists, and the frame is
                // dropped.
                if (region == null) {
                    DecodeHandler scanController = activity.scanController;
                    if (null != scanController) {
                        Message.obtain(scanController,
                                R.id.ocr_continuous_decode_failed, new TimedValue(0L)).sendToTarget();
                    }
                    return;
                }

                byte[] croppedImageData;
                int w = region.width;
                int h = region.height;
                int stride = region.stride;
                // If the region covers the whole buffer, no copy is made. Otherwise rows are
                // copied out: with stride 640, left 100, top 50, width 440 and height 200, copying
                // starts at 50*640+100 = 32100 and takes 200 rows of 440 bytes, stepping 640 bytes
                // each row.
                if (w == stride && h == region.dataHeight) {
                    croppedImageData = region.data;
                } else {
                    byte[] data2 = new byte[w * h];
                    int top = region.top * stride + region.left;
                    // When the width equals the stride, the rows are contiguous, so one copy of
                    // w*h bytes is enough.
                    if (w == stride) {
                        System.arraycopy(region.data, top, data2, 0, data2.length);
                    } else {
                        byte[] regionData = region.data;
                        for (int y = 0; y < h; y++, top += stride) {
                            System.arraycopy(regionData, top, data2, y * w, w);
                        }
                    }
                    croppedImageData = data2;
                }

                // The JPEG is built from the whole NV21 frame that was passed in, not from the
                // cropped bytes.
                if (croppedImageData != null) {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    YuvImage yuv_image = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    Rect rect = new Rect(0, 0, width, height);
                    yuv_image.compressToJpeg(rect, 80, out);
                    lastJpeg = out.toByteArray();
                }

                int[] pixels = new int[w * h];
                byte[] yuv = region.data;

                int wd = region.width;
                // Starts at the region's top-left luminance byte and moves forward one stride per
                // row, the same walk as the crop copy.
                int index = region.top * region.stride + region.left;

                // Expand each luminance byte into an opaque grey ARGB pixel.
                for (int y = 0; y < h; y++) {
                    int offset = y * w;
                    for (int i = 0; i < w; i++) {
                        int grey = yuv[index+i] & 0xff;
                        // Multiplying by 0x010101 copies the grey level into red, green and blue,
                        // so grey 0x80 gives 0xFF808080.
                        pixels[offset+i] = 0xFF000000 | (grey * 0x00010101);
                    }
                    index += region.stride;
                }

                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // The stride argument wd is the region width, which equals w, so the pixel array
                // is read as tightly packed rows.
                bitmap.setPixels(pixels, 0, wd, 0, 0, w, h);

                Pix src = ReadFile.readBitmap(bitmap);
                // Otsu adaptive thresholding turns the grey image into black and white. Both
                // native Pix objects are recycled once the result has been written back to a
                // bitmap.
                Pix dst = Binarize.otsuAdaptiveThreshold(src);
                bitmap = WriteFile.writeBitmap(dst);
                src.recycle();
                dst.recycle();

                AppSettings.getInstance();

                DecodeHandler scanController = activity.scanController;

                if (null != scanController){
                    try {
                        // The binarized bitmap is queued for the scan controller. If this throws a
                        // NullPointerException, the controller is shut down synchronously instead,
                        // and any other throwable is rethrown.
                        Message.obtain(scanController, R.id.sendcamerabitmap, bitmap).sendToTarget();
                    }
                    catch (NullPointerException e){
                        scanController = activity.scanController;
                        if (null != scanController)
                            scanController.quitSynchronously();
                    }
                    catch (Throwable e){
                        throw e;
                    }
                }

            }
        }
    }

    /**
     * Sets up the activity's progress dialog for the selected OCR engine mode.
     */
    private void ocrDecode(byte[] data) {
        // The dialog is stored on the activity and configured, but it is not shown here.
        activity.progressDialog = new ProgressDialog(activity.context);
        activity.progressDialog.setTitle(progressTitle);
        String[] engineModes = activity.getResources().getStringArray(R.array.ocrenginemodes);
        int ocrEngineMode = activity.ocrEngineMode;
        String mode;
        // Modes 0 to 2 select the matching entry of the engine-mode array, so mode 1 gives
        // engineModes[1]. Any other value gives an empty mode name.
        if (ocrEngineMode == 0) {
            mode = engineModes[0];
        } else if (ocrEngineMode == 1) {
            mode = engineModes[1];
        } else if (ocrEngineMode == 2) {
            mode = engineModes[2];
        } else {
            mode = "";
        }
        // If the chosen name equals noneMode, noneMessage is shown; otherwise the name is placed
        // between messagePrefix and messageSuffix.
        if (mode.equals(noneMode)) {
            activity.progressDialog.setMessage(noneMessage);
        } else {
            activity.progressDialog.setMessage(
                    new StringBuilder(messagePrefix).append(mode).append(messageSuffix).toString());
        }
        activity.progressDialog.setCancelable(false);
    }
}
