/*
 * A ConstraintLayout that draws a light grey oval outline on top of its children, dashed by
 * default. setDashed switches between the dashed and solid stroke and redraws.
 */
package com.zenlabex.gsd.liveness.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import oiad.NativeCore

class RoundedBoundingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = NativeCore.decode(7288)
    private val paint: Paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.LTGRAY
        paint.style = Paint.Style.STROKE
        // DOTTED CIRCLE
        paint.pathEffect = DashPathEffect(floatArrayOf(20F, 20F), 0F)
        paint.strokeWidth = 10f
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Example with width 400 and height 1000: xPadding 50 and yPadding 200 give
        // (50,200,350,600); inset(-4) grows it to (46,196,354,604), and offset(8) moves it to
        // (46,204,354,612). That is the overlay oval from RoundedOverlayView with 4 px added on
        // each side.
        val xPadding = (width - (width * 0.75f)) / 2
        val yPadding = height / 5f
        val oval = RectF(
            xPadding,
            yPadding,
            xPadding + (width * 0.75f),
            yPadding + width
        )
        oval.inset(-4f, -4f)
        oval.offset(0f, 8f)

        // Drawn after dispatchDraw, so the outline sits above all children.
        canvas.drawOval(oval, paint)
    }

    fun setDashed(isDashed: Boolean) {
        if (isDashed) {
            paint.pathEffect = DashPathEffect(floatArrayOf(20F, 20F), 0F)
        } else {
            paint.pathEffect = null
        }
        
        invalidate()
    }

}
