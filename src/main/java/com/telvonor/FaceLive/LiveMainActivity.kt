/*
 * Hosts a LumaLivenessFragment and maps its callbacks to user-facing text and a result for the
 * caller. mapErrorMessage and describeStatus translate errors and status changes, which are then
 * shown through showMessage. Its messageExpiry hold and animation chain (fadeOutMessage, then
 * restoreMessage in the companion) keep one message on screen at a time. onResult reads two maps
 * from the result map. When the nested data is complete, it returns the face as JPEG plus the
 * packet map's text form with RESULT_OK. Close, back press and incomplete top-level data return
 * RESULT_CANCELED.
 */
package com.telvonor.FaceLive

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlabex.gsd.liveness.LivenessError
import com.zenlabex.gsd.liveness.LivenessErrorType
import com.zenlabex.gsd.liveness.LivenessState
import com.zenlabex.gsd.liveness.LivenessStatus
import com.zenlabex.gsd.liveness.LumaLivenessFragment
import com.telvonor.MainApplication
import com.telvonor.R

import java.io.ByteArrayOutputStream
import java.util.Date

import oiad.NativeCore

class LiveMainActivity : AppCompatActivity(), LumaLivenessFragment.LivenessCallback {

    lateinit var statusText: TextView

    lateinit var boundingView: View

    lateinit var progressText: TextView

    lateinit var lightMeterText: TextView

    lateinit var closeButton: Button

    lateinit var overlayLayout: ConstraintLayout

    lateinit var livenessFragment: LumaLivenessFragment

    private val resultHolder: ShowWrongPinAction = ShowWrongPinAction()

    private val labelText = NativeCore.ybie(7379)


    /**
     * Written only by showMessage. messageExpiry is when the current message's hold ends, and
     * pendingMessage is the text restoreMessage puts back.
     */
    var pendingMessage: String? = null
    var messageExpiry: Date? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        statusText = findViewById(R.id.cameraDescriptionTextView)
        boundingView = findViewById(R.id.cameraDescriptionBoundingView)
        progressText = findViewById(R.id.cameraProgressMessageTextView)
        overlayLayout = findViewById(R.id.cameraOverlayLayout)
        lightMeterText = findViewById(R.id.lightMeterTextView)
        closeButton = findViewById(R.id.img_close)


        livenessFragment = supportFragmentManager.findFragmentById(R.id.livenessFragment) as LumaLivenessFragment

        closeButton.setOnClickListener { onCloseClicked(this, it)}

    }

    companion object {

        /**
         * The view argument is unused. Closing always finishes with RESULT_CANCELED.
         */
        fun onCloseClicked(activity: LiveMainActivity, view: View) {
            activity.finishWithResult(NativeCore.ybie(7380), RESULT_CANCELED)
        }

        fun fadeOutMessage(message: String?, activity: LiveMainActivity, duration: Long, delay: Int) {
            // Stops this chain when a newer message has replaced the text; that message runs its
            // own fade.
            if (message != activity.statusText.text) return

            activity.statusText.animate()
                .setDuration(duration)
                .setStartDelay(delay.toLong())
                .alpha(0f)
                .withEndAction {
                    restoreMessage(message, activity)
                }
        }

        fun restoreMessage(message: String?, activity: LiveMainActivity) {
            // Only if the text is unchanged, it is set to pendingMessage and made fully opaque
            // again after the fade to 0.
            if (message == activity.statusText.text) {
                activity.statusText.text = activity.pendingMessage
                activity.statusText.alpha = 1f
            }
        }
    }


    private fun setCameraViewsVisible(visible: Boolean) {
        if (visible) {
            boundingView.visibility = View.VISIBLE
            statusText.visibility = View.VISIBLE
        } else {
            boundingView.visibility = View.INVISIBLE
            statusText.visibility = View.INVISIBLE
        }
    }

    /**
     * Error form: opaque red, held for 1000 ms, so showMessage drops status updates that arrive
     * within that time.
     */
    private fun showMessageWithColor(message: String, durationMs: Long = 1000L, color: Int = Color.argb(255, 255, 59, 48)) {
        showMessage(message, durationMs, color)
    }

    /**
     * Returns early when the text is already shown or an earlier message's hold is still running.
     * Example: an error at t=0 holds until t=1000, so a status at t=600 is lost and not queued.
     * The default 0 ms hold sets the expiry to now, so any later message is accepted. A new
     * message resets the colour to white before applying a non-white colour. It then fades in over
     * 500 ms and fades out after a further 500 ms delay.
     */
    private fun showMessage(message: String, durationMs: Long = 0L, color: Int = Color.WHITE) {

        String.format(NativeCore.ybie(7383), message, color)

        if (message == statusText.text) return

        if (messageExpiry != null && Date().time < messageExpiry!!.time) {
            return
        }

        pendingMessage = message
        messageExpiry = Date(Date().time + durationMs)

        statusText.text = message
        statusText.setTextColor(Color.WHITE)

        if (color != Color.WHITE) {
            statusText.setTextColor(color)
        }

        statusText.animate()
            .setDuration(500)
            .alpha(1f)
            .withEndAction {
                fadeOutMessage(message, this, 500, 500)
            }
    }

    /**
     * Reuses the launching intent, so the caller's extras come back too.
     */
    fun finishWithResult(key: String, code: Int) {
        val label = NativeCore.ybie(7388)
        intent.putExtra(label, key)
        setResult(code, intent)
        finish()
    }


    /**
     * Maps ten known error types to fixed messages from NativeCore.ybie. Any other type returns
     * fallback, which onError passes as the error's own message.
     */
    fun mapErrorMessage(error: LivenessErrorType, fallback: String): String {
        if (error == LivenessErrorType.FACE_NOT_CENTER_ALIGNED) {
            return NativeCore.ybie(7391)
        }

        if (error == LivenessErrorType.LARGE_MOVEMENT_DETECTED) {
            return NativeCore.ybie(7392)
        }

        if (error == LivenessErrorType.FACE_OUT_OF_MIN_RANGE) {
            return NativeCore.ybie(7393)
        }

        if (error == LivenessErrorType.FACE_OUT_OF_MAX_RANGE) {
            return NativeCore.ybie(7394)
        }

        if (error == LivenessErrorType.LIVENESS_TIMEOUT) {
            return NativeCore.ybie(7395)
        }

        if (error == LivenessErrorType.FACE_NOT_FOUND) {
            return NativeCore.ybie(7396)
        }

        if (error == LivenessErrorType.OVER_ILLUMINATED) {
            return NativeCore.ybie(7397)
        }

        if (error == LivenessErrorType.UNDER_ILLUMINATED) {
            return NativeCore.ybie(7398)
        }

        if (error == LivenessErrorType.LIVENESS_VALIDATION_FAILED) {
            return NativeCore.ybie(7399)
        }

        if (error == LivenessErrorType.INSUFFICIENT_LUMINANCE) {
            return NativeCore.ybie(7400)
        }


        return fallback
    }


    /**
     * ON_HOLD and STARTED share one waiting message and PROCESSING has its own. Any other state
     * shows the library's message.
     */
    fun describeStatus(e: LivenessStatus): String {
        val waitingMessage = NativeCore.ybie(7402)

        if (e.state() == LivenessState.FACIAL_LIVENESS_ON_HOLD) {
            return waitingMessage
        }


        if (e.state() == LivenessState.FACIAL_LIVENESS_PROCESSING) {
            return NativeCore.ybie(7403)
        }

        if (e.state() == LivenessState.FACIAL_LIVENESS_STARTED) {
            return waitingMessage
        }


        return e.message()
    }


    override fun onLightLevel(value: Int) {
        lightMeterText.text = value.toString()
    }

    override fun onError(e: LivenessError) {
        val newMessage = mapErrorMessage(e.type(), e.message())
        showMessageWithColor(newMessage)
    }

    /**
     * Both top-level maps are required, or the activity finishes with RESULT_CANCELED. The success
     * result also needs both maps nested in sessionData. Otherwise nothing is set and the activity
     * stays open.
     */
    override fun onResult(metadata: Map<String, Any>?, frame: Bitmap?, debugInfo: LivenessError?) {
        if (metadata == null) return

        val sessionData = metadata[NativeCore.ybie(7406)] as? Map<*, *>
        val packetKey = NativeCore.ybie(7407)
        val socketPacket = metadata[packetKey] as? Map<*, *>

        if (sessionData == null || socketPacket == null) {
            finishWithResult(NativeCore.ybie(7412), RESULT_CANCELED)
            return
        }

        val digest = sessionData[NativeCore.ybie(7408)] as? Map<*, *>
        val payload = sessionData[NativeCore.ybie(7409)] as? Map<*, *>

        // resourceMap is set from the nested payload before the completeness check, so it may
        // become null while the activity stays open. The cast checks only for Map or null.
        val application = application as MainApplication
        @Suppress("UNCHECKED_CAST")
        application.resourceMap = payload as Map<String, ByteArray>?

        if (digest != null && payload != null) {
            val baos = ByteArrayOutputStream()
            // A null frame skips compression, so an empty byte array is returned with RESULT_OK.
            frame?.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            val result = baos.toByteArray()

            intent.putExtra(NativeCore.ybie(7411), result)
            // The top-level packet map goes back as its toString() text, under the same key it was
            // read with. resourceMap meanwhile holds the nested payload.
            intent.putExtra(packetKey, socketPacket.toString())


            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onStatus(e: LivenessStatus) {
        val message = describeStatus(e)
        showMessage(message)
    }

    /**
     * Back press finishes with RESULT_CANCELED and a key, like the close button.
     */
    override fun onBackPressed() {
        finishWithResult(NativeCore.ybie(7414), RESULT_CANCELED)
    }
}
