package com.zenlabex.gsd.liveness.internal

import android.graphics.PointF
import android.graphics.RectF
import android.media.Image
import android.os.SystemClock
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import com.google.firebase.ml.vision.face.FirebaseVisionFace
import com.google.firebase.ml.vision.face.FirebaseVisionFaceContour
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions
import kotlin.math.abs
import oiad.NativeCore

/**
 * Detects a single face in camera frames with the Firebase ML Kit face detector
 * and hands the landmark data of that face over to a listener.
 */
internal class FaceImageAnalyser(
    val listener: (result: FaceLandmarkCrop?) -> Unit
) {
    val name = NativeCore.getString(2112)

    /**
     * Contours supply the points read in createResult. Classifications supply the eye and smile
     * probabilities checked in selectFace.
     */
    private val options = FirebaseVisionFaceDetectorOptions.Builder()
            .setPerformanceMode(   FirebaseVisionFaceDetectorOptions.FAST)
            .setContourMode(       FirebaseVisionFaceDetectorOptions.ALL_CONTOURS)
            .setClassificationMode(FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS)
            .enableTracking()
            .build()

    /**
     * One detector serves every frame this analyser handles.
     */
    private val detector = FirebaseVision.getInstance().getVisionFaceDetector(options)

    // detection times in ms of the latest frames
    private var elapsedTimes = arrayListOf<Long>()

    /**
     * Extract image information using Firebase Vision processor and hand it over to the callback.
     */
    fun analyse(mediaImage: Image, rotationDegrees: Int) {
        // Any exception drops the frame silently, and no timing is recorded for it.
        try {
            val timeStart = SystemClock.elapsedRealtime()

            val planes = mediaImage.planes
            // The plane buffers are copied because they cannot be read once mediaImage is closed
            // below. An image with fewer than three planes throws here.
            val frame = FrameData(
                mediaImage.width,
                mediaImage.height,
                ImageUtility.copyBuffer(planes[0].buffer),
                ImageUtility.copyBuffer(planes[1].buffer),
                ImageUtility.copyBuffer(planes[2].buffer),
                planes[0].rowStride,
                planes[0].pixelStride,
                planes[1].rowStride,
                planes[1].pixelStride,
                planes[2].rowStride,
                planes[2].pixelStride,
                rotationDegrees
            )
            val image = FirebaseVisionImage.fromMediaImage(
                mediaImage,
                rotationToVisionConstant(rotationDegrees)
            )
            // release the camera image before running detection
            mediaImage.close()

            // Only frames that yield a face result are timed. Empty or rejected frames leave the
            // average unchanged.
            detectFace(image, frame)?.run {
                val timeNow    = SystemClock.elapsedRealtime()
                val lapsedTime = timeNow - timeStart
                elapsedTimes.add(lapsedTime)

                // keep only the last 10 timings
                if (elapsedTimes.size > 10) elapsedTimes.removeAt(0)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Get a frame rate approximation by using the elapsedTimes array
     */
    fun getFrameRate() = 1000 / elapsedTimes.average()

    /**
     * Run the face detector from the Firebase ML Kit SDK.
     * Analyse a single face only, and hand the result over to a listener for further processing.
     */
    private fun detectFace(image: FirebaseVisionImage, frame: FrameData): FaceLandmarkCrop? {
        try {
            val task = detector.detectInImage(image)
            // Tasks.await blocks until detection ends and throws if called on the main thread, so
            // analyse must run on a worker thread.
            val faceResults = Tasks.await(task)
            // On task failure the listener receives null. On success it may also receive null when
            // no acceptable single face was found.
            if (task.isSuccessful) {
                val face = selectFace(faceResults)

                val result = face?.run {
                    createResult(this, frame)
                }

                listener(result)
                return result
            } else {
                listener(null)
            }
        } catch (e: Exception) {
            // When detection throws, the listener receives null, as on task failure.
            listener(null)
        }
        return null
    }

    /**
     * ML Kit reports -1 for an uncomputed probability. All three must be present before the
     * thresholds are applied.
     */
    private fun hasClassifications(face: FirebaseVisionFace): Boolean =
        face.leftEyeOpenProbability != -1f &&
            face.rightEyeOpenProbability != -1f &&
            face.smilingProbability != -1f

    @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
    private fun selectFace(faceResults: List<FirebaseVisionFace>?): FirebaseVisionFace? =
        if (faceResults == null || faceResults.size == 0) {
            null
        } else if (faceResults.size > 1) {
            // Only one face at a time, please!
            null
        } else if (faceResults.size == 1) {
            faceResults[0].run {
                if (hasClassifications(this)) {
                    // A face is rejected when the smile probability is above 0.8 or either eye is
                    // below 0.5 open, so a left eye at 0.4 rejects it. A face without
                    // classifications is accepted unchecked.
                    if (this.smilingProbability > 0.8 ||
                        this.rightEyeOpenProbability < 0.5   ||
                        this.leftEyeOpenProbability < 0.5) null else this
                } else {
                    this
                }
            }
        } else {
            // pick the face with the widest bounding box
            var widestIndex = 0
            var widestWidth = faceResults[0].boundingBox.right - faceResults[0].boundingBox.left
            for (index in 1 until faceResults.size) {
                val face = faceResults[index]
                val width = face.boundingBox.right - face.boundingBox.left
                if (width > widestWidth) {
                    widestIndex = index
                    widestWidth = width
                }
            }
            faceResults[widestIndex]
        }

    private fun rotationToVisionConstant(rotationDegrees: Int): Int {
        // Angles other than 0, 90, 180 and 270, such as 45, fall back to ROTATION_0 instead of
        // failing.
        return when (rotationDegrees) {
            0   -> FirebaseVisionImageMetadata.ROTATION_0
            90  -> FirebaseVisionImageMetadata.ROTATION_90
            180 -> FirebaseVisionImageMetadata.ROTATION_180
            270 -> FirebaseVisionImageMetadata.ROTATION_270
            else -> FirebaseVisionImageMetadata.ROTATION_0
        }
    }

    private fun createResult(
        face: FirebaseVisionFace,
        frame: FrameData
    ): FaceLandmarkCrop {
        // A contour with fewer than 77 points throws at the index below. The exception is caught
        // in detectFace, and the listener receives null.
        val contour     = face.getContour(FirebaseVisionFaceContour.ALL_POINTS)
        val landmarks = contour.points.map { PointF(it.x, it.y) }
        val leftEyeX  = landmarks[60]
        val rightEyeX = landmarks[76]

        val eyeDistance = abs(leftEyeX.x - rightEyeX.x)
        val boundingBox = face.boundingBox
        val faceRect    = RectF(boundingBox)
        val faceCrop    = RectF(boundingBox).apply {
            // For a 200×200 box at (100,100)-(300,300), inset gives (116,80)-(284,320), and the
            // offset moves it to (116,60)-(284,300). All margins scale with the box width.
            inset(faceRect.width() * 0.08f, -faceRect.width() * 0.1f)
            offset(0f, -faceRect.width() * 0.1f)
        }

        return FaceLandmarkCrop(
            frame = frame,
            faceRect = faceRect,
            cropRect = faceCrop,
            scale = eyeDistance,
            landmarks = landmarks
        )
    }

    companion object {
        @JvmField val visionImageMessage: String? = null
        @JvmField val planeBufferMessage: String? = null
        @JvmField val imageArgMessage: String?    = null
        init {
            // fills in the static strings of this class
            NativeCore.initStrings(FaceImageAnalyser::class.java, 25872, 25874)
        }
    }
}
