package com.google.firebase.ml.vision.face;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.List;

/** Stand-in for Firebase ML Vision's face contour. */
public class FirebaseVisionFaceContour {
    /**
     * Only contour type; Firebase also has per-feature types.
     */
    public static final int ALL_POINTS = 1;

    private final List<FirebaseVisionPoint> points;

    public FirebaseVisionFaceContour(List<FirebaseVisionPoint> points) {
        this.points = points;
    }

    public List<FirebaseVisionPoint> getPoints() {
        return points;
    }
}
