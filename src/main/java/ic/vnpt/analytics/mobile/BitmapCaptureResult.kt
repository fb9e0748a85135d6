package ic.vnpt.analytics.mobile

import android.graphics.Bitmap

/**
 * Wraps one captured Bitmap as a Base result.
 */
internal class BitmapCaptureResult(val bitmap: Bitmap) : Base()
