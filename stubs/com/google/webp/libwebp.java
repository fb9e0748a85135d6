package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the libwebp JNI binding, whose native library is not here: it encodes and decodes
 * WebP through Android's own Bitmap API.
 */
public class libwebp {

    /** Encodes RGBA bytes, stride bytes a row, as lossless WebP. */
    public static byte[] WebPEncodeLosslessRGBA(byte[] rgba, int width, int height, int stride) {
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * stride + x * 4;
                colors[y * width + x] = (rgba[at + 3] & 0xFF) << 24 | (rgba[at] & 0xFF) << 16 | (rgba[at + 1] & 0xFF) << 8 | (rgba[at + 2] & 0xFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, out);
        return out.toByteArray();
    }

    /** Decodes WebP to A, R, G, B bytes a pixel, and gives its size in width[0] and height[0]. */
    public static byte[] WebPDecodeARGB(byte[] data, int size, int[] width, int[] height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size);
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        int[] colors = new int[width[0] * height[0]];
        bitmap.getPixels(colors, 0, width[0], 0, 0, width[0], height[0]);
        byte[] argb = new byte[colors.length * 4];
        for (int i = 0; i < colors.length; i++) {
            for (int k = 0; k < 4; k++) {
                argb[i * 4 + k] = (byte) (colors[i] >>> (24 - 8 * k));
            }
        }
        return argb;
    }
}
