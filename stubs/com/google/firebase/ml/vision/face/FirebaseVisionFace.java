package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

/**
 * Stand-in for Firebase ML Vision's detected face. The stand-in detector computes no
 * classifications, so each probability is -1, the value for "not computed".
 */
public class FirebaseVisionFace {
    private final Rect boundingBox;
    private final FirebaseVisionFaceContour contour;

    public FirebaseVisionFace(Rect boundingBox, FirebaseVisionFaceContour contour) {
        this.boundingBox = boundingBox;
        this.contour = contour;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public FirebaseVisionFaceContour getContour(int type) {
        return contour;
    }

    public float getLeftEyeOpenProbability() {
        return -1f;
    }

    public float getRightEyeOpenProbability() {
        return -1f;
    }

    public float getSmilingProbability() {
        return -1f;
    }
}
