/*
 * Robolectric shadows that let tess-two's Leptonica and Tesseract classes load and run on the JVM,
 * each with its static initializer emptied. Every Pix made here is only an id into the shared
 * images map. keep stores a bitmap under the next id, readBitmap keeps a copy of its input,
 * writeBitmap looks the id up, otsuAdaptiveThreshold reads one Pix and keeps a new black-and-white
 * one, and nativeDestroy drops the entry. The map and lastId are static and nothing here resets
 * them, so ids keep rising across tests in one JVM.
 */
package nec.com.epassport.mrzreader;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Binarize;
import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-ins for tess-two's Leptonica calls, whose native library cannot load on this JVM: a Pix
 * keeps its pixels as a Bitmap until it is recycled, and Otsu's threshold is computed over the
 * grey values. The Tesseract engine reads no text.
 */
public final class LeptonicaStandIn {
    /**
     * An id that was destroyed or never kept maps to null, so writeBitmap then returns null.
     */
    static final Map<Long, Bitmap> images = new HashMap<>();
    static long lastId;

    static Pix keep(Bitmap bitmap) {
        long id = ++lastId;
        images.put(id, bitmap);
        return new Pix(id);
    }

    @Implements(Pix.class)
    public static class ShadowPix {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void nativeDestroy(long id) {
            images.remove(id);
        }
    }

    @Implements(TessBaseAPI.class)
    public static class ShadowTessBaseAPI {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected long nativeConstruct() {
            return 1;
        }
    }

    @Implements(ReadFile.class)
    public static class ShadowReadFile {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static Pix readBitmap(Bitmap bitmap) {
            // The copy keeps the stored image apart from the caller's bitmap, so later changes to
            // that bitmap do not reach it.
            return keep(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    @Implements(WriteFile.class)
    public static class ShadowWriteFile {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static Bitmap writeBitmap(Pix pix) {
            return images.get(pix.getNativePix());
        }
    }

    @Implements(Binarize.class)
    public static class ShadowBinarize {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static Pix otsuAdaptiveThreshold(Pix pix) {
            Bitmap grey = images.get(pix.getNativePix());
            int[] pixels = new int[grey.getWidth() * grey.getHeight()];
            grey.getPixels(pixels, 0, grey.getWidth(), 0, 0, grey.getWidth(), grey.getHeight());
            int[] histogram = new int[256];
            long total = 0;
            for (int p : pixels) {
                // Only the low byte, the blue channel, is taken as the grey level; in a grey image
                // all three colour channels are equal.
                histogram[p & 0xFF]++;
                total += p & 0xFF;
            }
            long below = 0;
            int count = 0;
            int threshold = 0;
            double best = -1;
            // Each cut t puts values up to t in one class. The threshold maximises
            // count·(n−count)·(meanBelow−meanAbove)², the between-class variance times n².
            // Example: half the pixels at 10 and half at 200 give the same score for every t from
            // 10 to 199, and the strict > keeps t = 10, so 200 turns white and 10 black.
            for (int t = 0; t < 256; t++) {
                count += histogram[t];
                below += (long) t * histogram[t];
                // An empty class would divide by zero. An image of a single grey value skips every
                // t and keeps threshold 0.
                if (count == 0 || count == pixels.length) {
                    continue;
                }
                double meanBelow = (double) below / count;
                double meanAbove = (double) (total - below) / (pixels.length - count);
                double between = (double) count * (pixels.length - count) * (meanBelow - meanAbove) * (meanBelow - meanAbove);
                if (between > best) {
                    best = between;
                    threshold = t;
                }
            }
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (pixels[i] & 0xFF) > threshold ? 0xFFFFFFFF : 0xFF000000;
            }
            return keep(Bitmap.createBitmap(pixels, grey.getWidth(), grey.getHeight(), Bitmap.Config.ARGB_8888));
        }
    }
}
