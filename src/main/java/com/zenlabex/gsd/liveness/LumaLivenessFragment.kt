/*
 * Frames are analysed on a dedicated camera HandlerThread, UI updates hop to the main thread, the
 * camera opens in a main-thread coroutine, and delayed steps run on a daemon Timer; the @Volatile
 * flags are how these threads share state. FrameCollector and the timer tasks are given the
 * fragment itself and steer the session through its public getters and setters, so captureActive,
 * detectionEnabled, detecting and gradientRunning decide what onFace keeps. The camera opens only
 * once the view exists and permission is granted, and everything is torn down in onDestroyView.
 */
package com.zenlabex.gsd.liveness

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.ImageReader
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.util.SizeF
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenlabex.gsd.liveness.internal.FaceImageAnalyser
import com.zenlabex.gsd.liveness.internal.FaceLandmarkCrop
import com.zenlabex.gsd.liveness.internal.LivenessPrefs
import com.zenlabex.gsd.liveness.internal.LumaLiveness
import com.zenlabex.gsd.liveness.internal.OrientationLiveData
import com.zenlabex.gsd.liveness.internal.chooseCameraSize
import com.zenlabex.gsd.liveness.internal.view.FaceLandmarkView
import com.zenlabex.gsd.liveness.internal.view.GradientView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

/**
 * The liveness check's screen. It opens the front camera, has every frame analysed for one face and
 * hands the faces in batches to FrameCollector, which runs the gradient sequence after a first batch
 * and builds the result from the batch taken after the gradient. The host activity gets the light
 * level, errors, status and result through [LivenessCallback].
 */
@OptIn(DelicateCoroutinesApi::class)
class LumaLivenessFragment : Fragment(R.layout.luma_liveness_fragment) {

    /**
     * Implemented by the host activity: the light level, errors, the result and the status.
     */
    interface LivenessCallback {
        fun onLightLevel(value: Int)
        fun onError(error: LivenessError)
        fun onResult(metadata: Map<String, Any>?, frame: Bitmap?, error: LivenessError?)
        fun onStatus(status: LivenessStatus)
    }

    /**
     * The session's measure that sets how long capture waits after the gradient.
     */
    inner class SessionPrefs {
        /**
         * How far the gradient's light moved the frame's mean colour, from the first captured face
         * to the latest frame (0..765).
         */
        fun contrast(): Float {
            // No captured face yet, or no frame seen yet, gives a contrast of 0 rather than an
            // error.
            val before = capturedFaces.firstOrNull() ?: return 0f
            val now = latest ?: return 0f
            return lumaLiveness.colorMeanDifference(before.image, now.image)
        }
    }

    /**
     * Called once per analysed frame on the camera thread, with a crop or null; onFace treats null
     * as no face found.
     */
    internal val analyser = FaceImageAnalyser { onFace(it) }
    private val frameCollector = FrameCollector(this, this)
    private val lumaLiveness = LumaLiveness()
    /**
     * One random id per fragment instance, so a recreated fragment starts a new session id.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Daemon timer, so it does not keep the process alive; once onDestroyView cancels it, further
     * schedule calls throw IllegalStateException.
     */
    private val timer = Timer(true)
    /**
     * Main-dispatcher scope for the camera-opening coroutine; cancelling it in onDestroyView
     * abandons an open that is still pending.
     */
    private val scope = MainScope()
    /**
     * Camera callbacks, the repeating request and frame analysis all run on this thread's looper;
     * it is started in startCamera and quit in onDestroyView.
     */
    private val cameraThread = HandlerThread(javaClass.simpleName)
    private var callback: LivenessCallback? = null
    private lateinit var livenessPrefs: LivenessPrefs
    private var camera: CameraDevice? = null
    private var imageReader: ImageReader? = null
    @Volatile private var rotation = 0

    @Volatile private var running = false
    @Volatile private var detectionEnabled = false
    @Volatile private var detecting = false
    @Volatile private var captureActive = false
    @Volatile private var processing: Boolean? = false
    @Volatile private var gradientRunning = false
    private var lastCaptureTime = 0L
    private var progressValue = 0
    private var progressTimer: CountDownTimer? = null

    /**
     * Only onFace touches it, on the camera thread; it holds at most four crops between batches,
     * because the fifth empties it.
     */
    private val batch = mutableListOf<FaceLandmarkCrop>()
    /**
     * Handed out through getCapturedFaces; as a synchronizedList, single calls lock it, but
     * iteration by callers must hold its lock.
     */
    private val capturedFaces = Collections.synchronizedList(mutableListOf<FaceLandmarkCrop>())
    @Volatile private var latest: FaceLandmarkCrop? = null
    /**
     * Filled on the camera thread while gradientRunning is set; getGradientFrames returns a copy.
     */
    private val gradientFrames = Collections.synchronizedList(mutableListOf<Bitmap>())
    private val gradientTasks = Collections.synchronizedList(mutableListOf<TimerTask>())
    private val jobs = Collections.synchronizedList(mutableListOf<Deferred<List<Pair<ByteArray, String>>?>>())
    /**
     * Null until a createDeferred coroutine runs, empty if that call got no frames.
     */
    private var analysisMap: Map<String, Any>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LivenessCallback leaves this null, and every report below
        // is skipped through ?.
        callback = context as? LivenessCallback
        livenessPrefs = LivenessPrefs(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The camera starts only here, after the view exists, because startCapture and showFace
        // look up views in it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            // The answer arrives in onRequestPermissionsResult under CAMERA_REQUEST.
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    @Deprecated("Deprecated in Fragment")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is read, as a single permission is requested; a denial leaves the
        // screen without a camera and sends no callback.
        if (requestCode == CAMERA_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera()
    }

    override fun onDestroyView() {
        // The camera closes first so no new frames arrive, then the coroutines, timer, gradient
        // tasks and countdown stop, and the camera thread quits after its queued work.
        stopCamera()
        scope.cancel()
        timer.cancel()
        // Cancels over a copy of the list.
        gradientTasks.toList().forEach { it.cancel() }
        progressTimer?.cancel()
        cameraThread.quitSafely()
        super.onDestroyView()
    }

    /**
     * Opens the front camera with an ImageReader of YUV frames, which are analysed on the camera
     * thread, then starts the capture.
     */
    private fun startCamera() {
        val manager = requireContext().getSystemService(CameraManager::class.java)
        // Takes the first camera whose LENS_FACING is front; with none, startCamera returns and
        // nothing starts, with no error reported.
        val cameraId = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it)[CameraCharacteristics.LENS_FACING] == CameraMetadata.LENS_FACING_FRONT
        } ?: return
        val characteristics = manager.getCameraCharacteristics(cameraId)
        @Suppress("DEPRECATION")
        val size = chooseCameraSize(requireActivity().windowManager.defaultDisplay, characteristics, ImageReader::class.java, ImageFormat.YUV_420_888)
        // Seeded from the sensor orientation until OrientationLiveData delivers a value; the
        // observer is bound to the view's lifecycle.
        rotation = characteristics[CameraCharacteristics.SENSOR_ORIENTATION] ?: 0
        OrientationLiveData(requireContext(), characteristics).observe(viewLifecycleOwner) { rotation = it }
        cameraThread.start()
        val handler = Handler(cameraThread.looper)
        // Up to three images queue; acquireLatestImage below takes the newest and drops older
        // ones, so slow analysis skips frames.
        val reader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 3)
        reader.setOnImageAvailableListener({ it.acquireLatestImage()?.let { image -> analyser.analyse(image, rotation) } }, handler)
        imageReader = reader
        // Runs on the main thread; each suspension waits for a camera callback delivered through
        // the camera thread's handler.
        scope.launch {
            // DeviceStateCallback resumes this with the opened device; being cancellable,
            // scope.cancel() ends the wait.
            val device = suspendCancellableCoroutine<CameraDevice> {
                manager.openCamera(cameraId, DeviceStateCallback(it, this@LumaLivenessFragment, cameraId), handler)
            }
            camera = device
            val session = suspendCoroutine<CameraCaptureSession> {
                @Suppress("DEPRECATION")
                device.createCaptureSession(listOf(reader.surface), SessionStateCallback(it, device, this@LumaLivenessFragment), handler)
            }
            // The reader's surface is the only target, so every frame goes to analysis and none is
            // drawn straight from the camera.
            val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(reader.surface) }
            session.setRepeatingRequest(request.build(), null, handler)
            // Capture begins only after the repeating request is set, so frames are already
            // flowing.
            startCapture()
        }
    }

    private fun startCapture() {
        running = true
        getProgressBar().visibility = View.VISIBLE
        getProgressText().visibility = View.VISIBLE
        // Kept so onDestroyView can cancel the countdown.
        setProgressTimer(ProgressCountDownTimer(this).start())
        callback?.onStatus(LivenessStatus(LivenessState.FACIAL_LIVENESS_STARTED, LivenessState.FACIAL_LIVENESS_STARTED.name))
        // CaptureTimerTask runs on the timer thread CAPTURE_DELAY (500 ms) later.
        timer.schedule(CaptureTimerTask(this, this), CAPTURE_DELAY)
    }

    /**
     * Runs on the camera thread for every analysed frame. While error checks are on, a frame with an
     * error is reported and not collected; frames seen while the gradient runs are kept for the
     * gradient images.
     */
    private fun onFace(crop: FaceLandmarkCrop?) {
        // Average of the three channel means, rounded; for example means 120, 100 and 86 give 102.
        val light = crop?.let { lumaLiveness.channelMeans(it.image).average().roundToInt() }
        // The first match wins: a missing face, then light outside 40..220, then a face width
        // outside 25%..90% of the image width. For a 480-px-wide image the face must be 120 to 432
        // px wide, so a 100-px face gives FACE_OUT_OF_MIN_RANGE.
        val error = when {
            crop == null || light == null -> LivenessErrorType.FACE_NOT_FOUND
            light < MIN_LIGHT -> LivenessErrorType.UNDER_ILLUMINATED
            light > MAX_LIGHT -> LivenessErrorType.OVER_ILLUMINATED
            crop.faceRect.width() < crop.image.width * MIN_FACE_WIDTH -> LivenessErrorType.FACE_OUT_OF_MIN_RANGE
            crop.faceRect.width() > crop.image.width * MAX_FACE_WIDTH -> LivenessErrorType.FACE_OUT_OF_MAX_RANGE
            else -> null
        }
        // Display and reporting happen for every frame, including frames not collected below.
        activity?.runOnUiThread { showFace(crop, light, error) }
        // Without a face, latest and gradientFrames keep their previous contents.
        if (crop == null) return
        latest = crop
        if (gradientRunning) gradientFrames.add(crop.image)
        // While detectionEnabled is off, frames with an error are still collected; captureActive
        // alone gates collection outright.
        if (!captureActive || (detectionEnabled && error != null)) return
        batch.add(crop)
        // With FRAMES_REQUIRED 5, the fifth accepted crop releases a batch of five.
        if (batch.size < getFramesRequired()) return
        // Copied before clearing, so later frames don't change the list the collector receives.
        val frames = batch.toList()
        batch.clear()
        // A batch taken after the gradient is the final one.
        if (detecting) InitTimerTask(this).run()
        frameCollector.onFramesReceived(frames)
    }

    private fun showFace(crop: FaceLandmarkCrop?, light: Int?, error: LivenessErrorType?) {
        // The runnable may run after the view is destroyed; it then does nothing.
        if (view == null) return
        light?.let { callback?.onLightLevel(it) }
        // Reported once per frame while detection is on, so a lasting problem repeats onError on
        // every frame.
        if (error != null && detectionEnabled) callback?.onError(LivenessError(error, error.name))
        val points = crop?.landmarks ?: return
        val frameView = requireView().findViewById<FaceLandmarkView>(R.id.faceLandmarkView)
        val viewSize = SizeF(frameView.width.toFloat(), frameView.height.toFloat())
        // Landmarks are in crop image space and are mapped to the landmark view's current size
        // before drawing.
        val mapped = points.map { crop.mapPoint(PointF(it.x, it.y), PointF(), viewSize, true) }
        frameView.setLandmarks(mapped)
        frameView.buildTrianglePath(mapped)
    }

    /**
     * Closes the camera and its reader; later calls find nothing left to close.
     */
    @Synchronized
    fun stopCamera() {
        // Cleared first so isRunning is false before the devices close; nulling both makes
        // repeated calls do nothing.
        running = false
        camera?.close()
        camera = null
        imageReader?.close()
        imageReader = null
    }

    fun isRunning() = running
    fun setDetectionEnabled(value: Boolean) { detectionEnabled = value }
    fun setDetecting(value: Boolean) { detecting = value }
    fun setCaptureActive(value: Boolean) { captureActive = value }
    fun isProcessing() = processing
    fun setProcessing(value: Boolean) { processing = value }
    fun setGradientRunning(value: Boolean) { gradientRunning = value }
    fun setLastCaptureTime(time: Long) { lastCaptureTime = time }
    fun isDisplayed() = isVisible

    fun getFramesRequired() = FRAMES_REQUIRED
    fun getFrameDelay() = FRAME_DELAY
    fun getSessionId() = sessionId
    internal fun getCapturedFaces(): MutableList<FaceLandmarkCrop> = capturedFaces
    internal fun latestFace() = latest
    fun getGradientTasks(): MutableList<TimerTask> = gradientTasks
    fun getJobs(): MutableList<Deferred<List<Pair<ByteArray, String>>?>> = jobs
    fun getLumaLiveness() = lumaLiveness
    fun getLivenessPrefs() = livenessPrefs
    /**
     * A new SessionPrefs each call; it keeps no state and reads capturedFaces and latest when
     * contrast() runs.
     */
    fun getSessionPrefs() = SessionPrefs()
    fun getLivenessCallback() = callback
    fun getAnalysisMap() = analysisMap

    /**
     * Eye motion maps of these faces, as WebP images labelled with label.
     */
    internal fun createSaveJob(faces: List<FaceLandmarkCrop>, label: String): Deferred<List<Pair<ByteArray, String>>?> =
        GlobalScope.async { EyeImageCoroutine(faces, this@LumaLivenessFragment, this@LumaLivenessFragment, label).run() }

    /**
     * The frames taken while the gradient ran.
     */
    fun getGradientFrames(): List<Bitmap> = gradientFrames.toList()

    /**
     * Measures how the gradient's light changed the frames into the analysis map, and encodes them
     * as WebP, labelled with tag and their index.
     */
    fun createDeferred(frames: List<Bitmap>, tag: String): Deferred<List<Pair<ByteArray, String>>?> = GlobalScope.async {
        // Only the first and last frames are compared, so a single frame is compared with itself.
        analysisMap = if (frames.isEmpty()) emptyMap() else mapOf(
            RATIO_DIFFERENCE to lumaLiveness.ratioDifference(frames.first(), frames.last()),
            COLOR_DIFFERENCE to lumaLiveness.colorMeanDifference(frames.first(), frames.last()),
            BRIGHT_RATIO to lumaLiveness.brightPixelRatio(frames.last(), BRIGHT_THRESHOLD)
        )
        // Labels follow the order ParallelMapCoroutine returns, so tag "g" gives "g0", "g1" and so
        // on.
        ParallelMapCoroutine(frames) { BitmapEncodingCoroutine().encode(it) }.run()
            .mapIndexed { index, bytes -> Pair(bytes, tag + index) }
    }

    fun getFrameView(): View = requireView().findViewById(R.id.faceLandmarkView)
    fun getResultView(): View = requireView().findViewById(R.id.boundingView)
    fun getGradientView(): GradientView = requireView().findViewById(R.id.gradientView)
    fun getProgressBar(): ProgressBar = requireView().findViewById(R.id.progressBar)
    fun getProgressText(): TextView = requireView().findViewById(R.id.progressText)
    fun getProgress() = progressValue
    fun setProgress(value: Int) { progressValue = value }
    fun getProgressTimer() = progressTimer
    fun setProgressTimer(timer: CountDownTimer) { progressTimer = timer }

    private companion object {
        const val CAMERA_REQUEST = 1
        /**
         * Crops per batch in onFace, read through getFramesRequired.
         */
        const val FRAMES_REQUIRED = 5
        /**
         * Not used in this class; handed out through getFrameDelay.
         */
        const val FRAME_DELAY = 500L
        const val CAPTURE_DELAY = 500L
        /**
         * Bounds on the rounded mean light of a crop; values of exactly 40 or 220 pass.
         */
        const val MIN_LIGHT = 40
        const val MAX_LIGHT = 220
        /**
         * Fractions of the crop image width that the face rectangle's width must lie between.
         */
        const val MIN_FACE_WIDTH = 0.25f
        const val MAX_FACE_WIDTH = 0.9f
        const val BRIGHT_THRESHOLD = 0.9f
        /**
         * Keys of the analysis map built in createDeferred.
         */
        const val RATIO_DIFFERENCE = "ratioDifference"
        const val COLOR_DIFFERENCE = "colorMeanDifference"
        const val BRIGHT_RATIO = "brightPixelRatio"
    }
}
