package ic.vnpt.analytics.mobile

import android.graphics.Bitmap

/**
 * Wraps one captured Bitmap as a CaptureResult.
 */
internal class BitmapCaptureResult(val bitmap: Bitmap) : CaptureResult()
