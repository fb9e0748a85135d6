package ic.vnpt.analytics.mobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager

/**
 * Gộp tất cả overlay window của một Activity vào screenshot nền.
 */
internal class ScreenshotComposer(private val viewProvider: WindowViewLocator) {

    /**
     * Draws the overlays onto the given bitmap in place and returns that same bitmap. After a
     * failure it is returned with whatever was drawn so far.
     */
    fun drawOverlays(activity: Activity, bitmap: Bitmap): Bitmap {
        val detected = try {
            viewProvider.collectVisibleViews(activity)
        } catch (ex: Exception) {
            emptyList()
        }

        // Không có overlay → trả nguyên
        if (detected.isEmpty()) return bitmap


        try {
            val canvas = Canvas(bitmap)


            // Vẽ các window không phải dialog trước
            for (info in detected.asSequence().filterNot { it.params.type == WindowManager.LayoutParams.TYPE_APPLICATION }) {
                drawView(canvas, info)
            }

            // Phủ lớp dim rồi vẽ dialog đầu tiên lên trên
            val dialog = detected.firstOrNull { it.params.type == WindowManager.LayoutParams.TYPE_APPLICATION }
            if (dialog != null) {
                // dimAmount in 0..1 is scaled to alpha, e.g. 0.6 gives 153. Only the first
                // dialog-type window is drawn.
                val dimColor = Color.argb((dialog.params.dimAmount * 255).toInt(), 0, 0, 0)
                canvas.drawColor(dimColor)
                drawView(canvas, dialog)
            }

            return bitmap
        } catch (ex: Exception) {
            return bitmap
        }
    }


    private fun drawView(canvas: Canvas, info: ViewInfo) {
        val view = info.view
        // Zero-size views are skipped. The others are drawn at their window offset.
        if (view.width == 0 || view.height == 0) return
        canvas.save()
        canvas.translate(info.bounds.left.toFloat(), info.bounds.top.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

}
