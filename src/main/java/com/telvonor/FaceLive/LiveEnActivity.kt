/*
 * Runs a face liveness check in a hosted LumaLivenessFragment and turns its callbacks into
 * on-screen messages and an activity result. Status and error callbacks go through showMessage,
 * which keeps one message on statusText and blocks new ones until messageExpiry passes. It then
 * chains fade-in, fade-out and restore animations through the companion functions. onResult, close
 * and back press all end the activity through setResult on the launching intent. Cancel paths put
 * a key under the same extra and return RESULT_CANCELED.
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
import com.zenlabex.gsd.liveness.LivenessStatus
import com.zenlabex.gsd.liveness.LumaLivenessFragment
import com.telvonor.MainApplication
import com.telvonor.R

import java.io.ByteArrayOutputStream
import java.util.Date

import oiad.NativeCore

/**
 * Hosts the liveness fragment and receives its callbacks: onLightLevel, onError, onResult
 * (completion) and onStatus. It always answers the caller through setResult on its own launching
 * intent.
 */
class LiveEnActivity : AppCompatActivity(), LumaLivenessFragment.LivenessCallback {

    lateinit var statusText: TextView
    lateinit var boundingView: View
    lateinit var progressText: TextView
    lateinit var lightMeterText: TextView
    lateinit var closeButton: Button
    lateinit var overlayLayout: ConstraintLayout

    lateinit var livenessFragment: LumaLivenessFragment


    private val labelText = NativeCore.ybie(3105)


    /**
     * Both are written only by showMessage. pendingMessage is the text restoreMessage puts back
     * after a fade. messageExpiry is the time before which showMessage drops new messages.
     */
    var pendingMessage: String? = null
    var messageExpiry: Date? = null


    private val resultHolder: ShowWrongPinAction = ShowWrongPinAction()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_en)

        statusText = findViewById(R.id.cameraDescriptionTextView)
        boundingView = findViewById(R.id.cameraDescriptionBoundingView)
        progressText = findViewById(R.id.cameraProgressMessageTextView)
        overlayLayout = findViewById(R.id.cameraOverlayLayout)
        lightMeterText = findViewById(R.id.lightMeterTextView)
        closeButton = findViewById(R.id.img_close)


        // The cast fails if the layout has no fragment with this id or it is of another type.
        livenessFragment = supportFragmentManager.findFragmentById(R.id.livenessFragment) as LumaLivenessFragment

        closeButton.setOnClickListener { onCloseClicked(this, it) }
    }


    public fun onCloseClicked(activity: LiveEnActivity, view: View) {
        activity.finishWithResult(NativeCore.ybie(3106), RESULT_CANCELED)
    }


    /**
     * Reuses the launching intent, so the caller's extras come back alongside the key.
     */
    fun finishWithResult(key: String, code: Int) {
        val label = NativeCore.ybie(3109)
        intent.putExtra(label, key)
        setResult(code, intent)
        finish()
    }


    /**
     * Returns the fallback for every error type, so onError shows the library's own error message.
     */
    fun mapErrorMessage(error: LivenessErrorType, fallback: String): String {
        return fallback
    }


    fun describeStatus(e: LivenessStatus): String {
        return e.message()
    }


    public fun setCameraViewsVisible(visible: Boolean) {
        if (visible) {
            boundingView.visibility = View.VISIBLE
            statusText.visibility = View.VISIBLE
        } else {
            boundingView.visibility = View.INVISIBLE
            statusText.visibility = View.INVISIBLE
        }
    }


    /**
     * Errors show in opaque red and are held for 1000 ms. During that time status updates from
     * onStatus() are dropped.
     */
    fun showMessageWithColor(message: String, ms: Long = 1000L, color: Int = Color.argb(255, 255, 59, 48)) {
        showMessage(message, ms, color)
    }


    /**
     * Drops the call if the same text is already shown or an earlier message's hold time has not
     * run out. Example: after showMessageWithColor at t=0 (1000 ms hold), a status at t=400 is
     * dropped and not queued, while one at t=1200 is shown. With the default ms of 0 the expiry is
     * set to now, so any later call is accepted.
     */
    public fun showMessage(message: String, ms: Long = 0L, color: Int = Color.WHITE) {

        String.format(NativeCore.ybie(3115), message, color)

        if (message == statusText.text) return

        if (messageExpiry != null && Date().time < messageExpiry!!.time) return

        pendingMessage = message
        messageExpiry = Date(Date().time + ms)

        statusText.text = message
        // Resetting to white first keeps a previous error's red from carrying over to a plain
        // message.
        statusText.setTextColor(Color.WHITE)

        if (color != Color.WHITE) {
            statusText.setTextColor(color)
        }

        // Fades in over 500 ms. fadeOutMessage then waits 500 ms and fades out over another 500
        // ms.
        statusText.animate()
            .setDuration(500)
            .alpha(1f)
            .withEndAction {
                fadeOutMessage(message, this, 500, 500)
            }
    }


    companion object {

        fun fadeOutMessage(message: String?, activity: LiveEnActivity, duration: Long, delay: Int) {
            // A newer message has replaced the text, so this fade chain stops and the newer
            // message's own chain takes over.
            if (message != activity.statusText.text) return

            activity.statusText.animate()
                .setDuration(duration)
                .setStartDelay(delay.toLong())
                .alpha(0f)
                .withEndAction {
                    restoreMessage(message, activity)
                }
        }

        fun restoreMessage(message: String?, activity: LiveEnActivity) {
            // Only if the text is still this message, it is set to pendingMessage and alpha goes
            // back to 1. This makes the text visible again after the fade to 0.
            if (message == activity.statusText.text) {
                activity.statusText.text = activity.pendingMessage
                activity.statusText.alpha = 1f
            }
        }
    }


    override fun onLightLevel(value: Int) {
        lightMeterText.text = value.toString()
    }


    override fun onError(e: LivenessError) {
        val message = mapErrorMessage(e.type(), e.message())
        showMessageWithColor(message)
    }


    /**
     * A null result is ignored. If either top-level map is missing, the activity finishes with
     * RESULT_CANCELED. If both inner maps are present, it returns RESULT_OK with the face as JPEG.
     * Otherwise nothing is set and the activity stays open.
     */
    override fun onResult(result: Map<String, Any>?, face: Bitmap?, audit: LivenessError?) {

        if (result == null) return

        val metadataKey = NativeCore.ybie(3120)
        val metadata = result[metadataKey] as? Map<*, *>

        val auditKey = NativeCore.ybie(3121)
        val livenessAudit = result[auditKey] as? Map<*, *>

        if (metadata == null || livenessAudit == null) {
            finishWithResult(NativeCore.ybie(3126), RESULT_CANCELED)
            return
        }

        val frameKey = NativeCore.ybie(3122)
        val socketFrame = metadata[frameKey] as? Map<*, *>

        val packetKey = NativeCore.ybie(3123)
        val socketPacket = metadata[packetKey] as? Map<*, *>

        // resourceMap is overwritten before the inner-map check, so it becomes null when that map
        // is missing, even if the activity stays open. The cast checks only for Map or null; entry
        // types are not checked here.
        val application = application as MainApplication
        @Suppress("UNCHECKED_CAST")
        application.resourceMap = socketPacket as Map<String, ByteArray>?


        if (socketFrame != null && socketPacket != null) {

            val buffer = ByteArrayOutputStream()
            // With a null face, compress is skipped and an empty byte array is still returned with
            // RESULT_OK.
            face?.compress(Bitmap.CompressFormat.JPEG, 90, buffer)
            val bytes = buffer.toByteArray()

            val imageKey = NativeCore.ybie(3125)
            intent.putExtra(imageKey, bytes)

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
        finishWithResult(NativeCore.ybie(3128), RESULT_CANCELED)
    }
}
