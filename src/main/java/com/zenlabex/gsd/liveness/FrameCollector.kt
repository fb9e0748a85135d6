/*
 * Reacts to a batch of face crops whose size equals the owner fragment's required frame count.
 * While the processing flag is false, it stores the batch and schedules a GradientDelayTask after
 * the frame delay, which starts the gradient step. Once the flag is true, it stops capture,
 * updates the views on the UI thread and queues save jobs for the earlier and the current batch.
 * It then blocks on ResultCoroutine to deliver the outcome. Both fragments share state only
 * through their getters and setters, and each gradient task is also recorded in the other
 * fragment's list.
 */
package com.zenlabex.gsd.liveness

import android.graphics.Bitmap
import android.view.View
import com.zenlabex.gsd.liveness.internal.FaceLandmarkCrop
import kotlinx.coroutines.runBlocking
import oiad.NativeCore
import java.util.Date
import java.util.LinkedHashMap
import java.util.Timer
import kotlin.concurrent.timerTask

internal class FrameCollector(
    private val ownerFragment: LumaLivenessFragment?,
    private val otherFragment: LumaLivenessFragment
) {
    fun onFramesReceived(frames: List<FaceLandmarkCrop>) {
        // Batches of any other size are ignored. A null processing flag also does nothing.
        if (ownerFragment != null && frames.size == ownerFragment.getFramesRequired() && ownerFragment.isProcessing() != null) {
            if (!ownerFragment.isProcessing()!!) {
                val timestamp = Date().time
                ownerFragment.setLastCaptureTime(timestamp)
                ownerFragment.getCapturedFaces().addAll(frames)
                ownerFragment.setCaptureActive(false)
                val nextTask = GradientDelayTask(ownerFragment, otherFragment)
                // The task is recorded in the other fragment's gradient task list as well as being
                // scheduled below.
                otherFragment.getGradientTasks().add(nextTask)
                val timer = Timer()
                timer.schedule(nextTask, ownerFragment.getFrameDelay().toLong())
                // Queued after the task for the same time, this ends the timer's thread once the
                // task has run or been cancelled.
                timer.schedule(timerTask { timer.cancel() }, ownerFragment.getFrameDelay().toLong())
            } else {
                // Capture and the processing flag are cleared before the slow save work, so any
                // later call sees processing as false.
                ownerFragment.setCaptureActive(false)
                ownerFragment.setProcessing(false)
                ownerFragment.getActivity()?.runOnUiThread {
                    onProcessingStarted(ownerFragment, otherFragment)
                }
                if (otherFragment.isDisplayed()) {
                    otherFragment.getActivity()?.runOnUiThread {
                        resetProgressView(otherFragment)
                    }
                }
                otherFragment.stopCamera()
                // Both labels end with the required frame count. The first carries the session id
                // and the final one the current time in milliseconds.
                val firstBatchLabel = NativeCore.decode(3987) + otherFragment.getSessionId() + NativeCore.decode(3988) + ownerFragment.getFramesRequired()
                val firstBatchJob = ownerFragment.createSaveJob(otherFragment.getCapturedFaces(), firstBatchLabel)
                ownerFragment.getJobs().add(firstBatchJob)
                val finalBatchLabel = NativeCore.decode(3987) + Date().time + NativeCore.decode(3989) + ownerFragment.getFramesRequired()
                val finalBatchJob = ownerFragment.createSaveJob(frames, finalBatchLabel)
                ownerFragment.getJobs().add(finalBatchJob)
                val latestFaceCrop = ownerFragment.latestFace()
                val faceBitmap: Bitmap? = latestFaceCrop?.image
                val imageData = LinkedHashMap<String, ByteArray>()
                val gradientResults = LinkedHashMap<String, ByteArray>()
                // runBlocking holds the calling thread until ResultCoroutine returns, which is
                // bounded by that coroutine's 30-second timeout.
                runBlocking {
                    ResultCoroutine(otherFragment, imageData, ownerFragment, firstBatchLabel, finalBatchLabel, gradientResults, faceBitmap).run()
                }
            }
        }
    }

    companion object {
        /**
         * Touches views, so it must run on the UI thread. It hides the frame and result views and
         * reports a FACIAL_LIVENESS_PROCESSING status if a callback is set.
         */
        fun onProcessingStarted(ownerFragment: LumaLivenessFragment, otherFragment: LumaLivenessFragment) {
            ownerFragment.getFrameView().setVisibility(View.INVISIBLE)
            otherFragment.getResultView().setVisibility(View.INVISIBLE)
            val livenessCallback = ownerFragment.getLivenessCallback()
            val status = LivenessStatus(LivenessState.FACIAL_LIVENESS_PROCESSING, NativeCore.decode(3982))
            livenessCallback?.onStatus(status)
        }

        /**
         * Hides and clears the progress UI and sets the progress counter back to 1.
         */
        fun resetProgressView(fragment: LumaLivenessFragment) {
            fragment.getProgressBar().setVisibility(View.INVISIBLE)
            fragment.getProgressText().setVisibility(View.INVISIBLE)
            fragment.getProgressText().setText("")
            fragment.setProgress(1)
        }
    }
}
