/*
 * A ConstraintLayout whose own drawing and child drawing are clipped to an oval that is 75% of its
 * width wide, as tall as the width, starts a fifth of the way down and is shifted 8 px lower. Each
 * clip builds the oval again from the current size, and each build also replaces overlayRect, so
 * that field always holds the rect from the most recent draw.
 */
package com.zenlabex.gsd.liveness.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import oiad.NativeCore

class RoundedOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = NativeCore.decode(3968)
    private val paint: Paint = Paint()
    private lateinit var clipPath: Path
    /**
     * Set by every createOvalPath call, including the one in init, so it can be read right after
     * construction but holds an empty rect until the first draw.
     */
    lateinit var overlayRect: RectF

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.parseColor(NativeCore.decode(3969))
        paint.style = Paint.Style.FILL
        // Width and height are still 0 here; draw builds clipPath again at the real size.
        clipPath = createOvalPath(width, height)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(createOvalPath(width, height))
        super.dispatchDraw(canvas)
    }

    /**
     * Clipping before super.draw limits the background and foreground to the oval as well;
     * dispatchDraw applies the same clip again for the children.
     */
    override fun draw(canvas: Canvas) {
        clipPath = createOvalPath(width, height)
        canvas.clipPath(clipPath)

        super.draw(canvas)
    }

    /**
     * Example with width 400 and height 1000: xPadding 50 and yPadding 200 give (50,200,350,600),
     * which the 8 px offset turns into (50,208,350,608).
     */
    private fun createOvalPath(width: Int, height: Int): Path {
        String.format(NativeCore.decode(3972), width, height)
        val right = width.toFloat()
        val shiftedWidth = right * 0.75f
        val xPadding = (right - shiftedWidth) / 2
        val yPadding = height / 5f
        val oval = RectF(
            xPadding,
            yPadding,
            xPadding + shiftedWidth,
            yPadding + width
        )
        oval.offset(0f, 8f)

        overlayRect = oval

        return Path().apply {
            addOval(oval, Path.Direction.CW)
        }
    }

}
