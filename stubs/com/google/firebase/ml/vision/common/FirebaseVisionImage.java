package com.google.firebase.ml.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for Firebase ML Vision's image: it keeps the luma plane of a camera frame, turned
 * upright by the rotation (quarter turns clockwise), which is all the stand-in detector reads.
 */
public class FirebaseVisionImage {
    public final int width;
    public final int height;
    public final int[] luma;

    private FirebaseVisionImage(int width, int height, int[] luma) {
        this.width = width;
        this.height = height;
        this.luma = luma;
    }

    public static FirebaseVisionImage fromMediaImage(Image image, int rotation) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        boolean turned = rotation % 2 == 1;
        int width = turned ? h : w;
        int height = turned ? w : h;
        int[] luma = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int value = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xFF;
                int ux = rotation == 1 ? h - 1 - y : rotation == 2 ? w - 1 - x : rotation == 3 ? y : x;
                int uy = rotation == 1 ? x : rotation == 2 ? h - 1 - y : rotation == 3 ? w - 1 - x : y;
                luma[uy * width + ux] = value;
            }
        }
        return new FirebaseVisionImage(width, height, luma);
    }
}
