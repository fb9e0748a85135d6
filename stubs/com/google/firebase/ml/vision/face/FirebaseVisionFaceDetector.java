package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase ML Vision's face detector, which no registry here serves. It takes the
 * pixels brighter than the middle of the frame's luma range as the one face, and lays the contour
 * points that the liveness code reads (face outline 0-35, eyebrows 36-55, eyes 56-87) on that box
 * by fixed proportions. A frame whose luma range is under 32 holds no face.
 */
public class FirebaseVisionFaceDetector {
    private static final int MIN_RANGE = 32;

    public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
        return Tasks.forResult(detect(image));
    }

    private static List<FirebaseVisionFace> detect(FirebaseVisionImage image) {
        int min = 255;
        int max = 0;
        for (int value : image.luma) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        if (max - min < MIN_RANGE) {
            return Collections.emptyList();
        }
        int threshold = (min + max) / 2;
        Rect box = new Rect(image.width, image.height, 0, 0);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                if (image.luma[y * image.width + x] > threshold) {
                    box.union(x, y);
                }
            }
        }
        float width = box.width();
        float height = box.height();
        List<FirebaseVisionPoint> points = new ArrayList<>();
        ellipse(points, box.exactCenterX(), box.exactCenterY(), width / 2, height / 2, 36, Math.PI / 2);
        float[] eyes = {box.left + width * 0.32f, box.left + width * 0.68f};
        for (float eyeX : eyes) {
            for (float browY : new float[] {0.28f, 0.32f}) {
                for (int k = 0; k < 5; k++) {
                    points.add(new FirebaseVisionPoint(eyeX + width * 0.06f * (k - 2), box.top + height * browY));
                }
            }
        }
        for (float eyeX : eyes) {
            // From the outer-left corner over the upper lid to the right corner, then the lower lid.
            ellipse(points, eyeX, box.top + height * 0.42f, width * 0.1f, height * 0.045f, 16, Math.PI);
        }
        return Collections.singletonList(new FirebaseVisionFace(box, new FirebaseVisionFaceContour(points)));
    }

    private static void ellipse(List<FirebaseVisionPoint> points, float cx, float cy, float rx, float ry, int count, double start) {
        for (int k = 0; k < count; k++) {
            double angle = start - 2 * Math.PI * k / count;
            points.add(new FirebaseVisionPoint((float) (cx + rx * Math.cos(angle)), (float) (cy - ry * Math.sin(angle))));
        }
    }
}
