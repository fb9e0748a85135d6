/*
 * Plays one DTMF tone at maximum volume on the alarm stream. It then frees the ToneGenerator on
 * the main looper 50 ms after the tone should end.
 */
package unnamed

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

class TonePlayer {
    val toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)

    fun playTone(durationMs: Int) {
        toneGenerator.startTone(ToneGenerator.TONE_DTMF_S, durationMs)

        // Release the generator shortly after the tone ends
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // The generator is released and cannot be used again, so each TonePlayer supports only
            // one playTone call.
            releaseTone(this)
        }, (durationMs + 50).toLong())
    }

    private fun releaseTone(tonePlayer: TonePlayer) {
        tonePlayer.toneGenerator.release()
    }
}
