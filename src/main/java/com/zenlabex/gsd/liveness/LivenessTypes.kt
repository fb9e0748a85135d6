package com.zenlabex.gsd.liveness

/**
 * What went wrong, as a LivenessError reports it.
 */
enum class LivenessErrorType {
    FACE_NOT_CENTER_ALIGNED, LARGE_MOVEMENT_DETECTED, FACE_OUT_OF_MIN_RANGE, FACE_OUT_OF_MAX_RANGE,
    LIVENESS_TIMEOUT, FACE_NOT_FOUND, OVER_ILLUMINATED, UNDER_ILLUMINATED, LIVENESS_VALIDATION_FAILED,
    INSUFFICIENT_LUMINANCE
}

/**
 * The stage of a check, as a LivenessStatus reports it.
 */
enum class LivenessState { FACIAL_LIVENESS_ON_HOLD, FACIAL_LIVENESS_PROCESSING, FACIAL_LIVENESS_STARTED }
