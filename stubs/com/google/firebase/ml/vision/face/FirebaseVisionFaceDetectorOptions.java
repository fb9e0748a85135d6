package com.google.firebase.ml.vision.face;

/** Stand-in for Firebase ML Vision's face detector options; the stand-in detector needs none. */
public class FirebaseVisionFaceDetectorOptions {
    public static final int FAST = 1;
    public static final int ALL_CONTOURS = 2;
    public static final int ALL_CLASSIFICATIONS = 2;

    /**
     * Each setter ignores its value; Firebase's builder keeps the settings in the options.
     */
    public static class Builder {
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder enableTracking() {
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions();
        }
    }
}
