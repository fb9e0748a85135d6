/*
 * A View that paints a vertical orange-to-blue linear gradient whose two colour stops sweep down
 * the view, with an optional opaque dark grey layer over it. startAnimation first calls reset,
 * then animates the start stop from -0.2 to 1 and the end stop from 0 to 1.2; each frame stores
 * both values and invalidates. draw builds a new gradient from the stored stops every time.
 * isAnimationProcessing follows the animator's start, end and cancel events, and onEnd runs only
 * when a sweep finishes on its own.
 */
package com.zenlabex.gsd.liveness.internal.view

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import oiad.NativeCore

class GradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val startPositionProperty = NativeCore.decode(3953)
    private val endPositionProperty = NativeCore.decode(3954)
    private val tag = NativeCore.decode(3952)

    private var animator: ValueAnimator? = null

    private val gradientPaint: Paint = Paint()
    private val overlayPaint: Paint = Paint()

    /**
     * Gradient stop fractions of the view height. The end stop leads the start stop by 0.2, so the
     * blend band is 20% of the height. At -0.2/0 the view is all blue; after both move 0.6
     * (0.4/0.6), the top 40% is orange, the bottom 40% is blue, and the band between them blends.
     */
    private var startPosition = -0.2f
    private var endPosition = 0f

    /**
     * When true, an opaque dark grey rectangle hides the gradient.
     */
    var shouldOverlayScreen: Boolean = false
    var isAnimationProcessing: Boolean = false

    init {
        gradientPaint.isAntiAlias = true
        gradientPaint.isDither = true

        overlayPaint.isAntiAlias = true
        overlayPaint.isDither = true
    }

    fun startAnimation(duration: Long, onEnd: (() -> Unit)?) {
        // Called before the new animator is built, so the previous one is stopped and each sweep
        // starts from the reset positions. Its listeners are removed first, so its onEnd never
        // fires.
        reset()

        val startValues = PropertyValuesHolder.ofFloat(
            startPositionProperty,
            startPosition,
            1f
        )
        val endValues =
            PropertyValuesHolder.ofFloat(endPositionProperty, endPosition, 1.2f)
        val animator = ValueAnimator().apply {
            setValues(startValues, endValues)
            this.duration = duration
            addUpdateListener {
                applyAnimatedPositions(this@GradientView, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimationProcessing = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimationProcessing = false
                    // reset removes listeners before stopping the animator, so this callback runs
                    // only when the sweep finishes normally.
                    onEnd?.invoke()
                }

                // A cancel clears the flag without calling onEnd.
                override fun onAnimationCancel(animation: Animator) {
                    isAnimationProcessing = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        this.animator = animator
        animator.start()
    }

    private companion object {
        /**
         * Both property names come from the same fields used to build the holders, so the lookups
         * match them and the casts to Float hold.
         */
        fun applyAnimatedPositions(view: GradientView, animation: ValueAnimator) {
            view.startPosition = animation.getAnimatedValue(view.startPositionProperty) as Float
            view.endPosition = animation.getAnimatedValue(view.endPositionProperty) as Float
            view.invalidate()
        }
    }

    /**
     * A new LinearGradient is built on every draw because the stops change each frame.
     */
    fun Canvas.drawGradient() {
        val colors = intArrayOf(
            Color.rgb(255, 142, 25),
            Color.rgb(0, 0, 255)
        )
        val stops = floatArrayOf(startPosition, endPosition)
        val gradient = LinearGradient(0f, 0f, 0f, height.toFloat(), colors, stops, Shader.TileMode.CLAMP)
        gradientPaint.shader = gradient

        this.drawRect(
            Rect(0, 0, width, height),
            gradientPaint
        )

        if (shouldOverlayScreen) {
            overlayPaint.style = Paint.Style.FILL_AND_STROKE
            overlayPaint.color = Color.DKGRAY
            this.drawRect(
                0f, 0f,
                width.toFloat(), height.toFloat(),
                overlayPaint
            )
        }
    }

    /**
     * Drawing after super.draw puts the gradient over the view's background and content.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        canvas.drawGradient()
    }

    fun setOverlayScreenAndInvalidate(shouldOverlay: Boolean) {
        shouldOverlayScreen = shouldOverlay
        invalidate()
    }

    fun reset() {
        // This removes only Animator listeners; the update listener stays, so end() still pushes
        // the stops to 1 and 1.2. The positions are therefore reset after end() and cancel(), or
        // the gradient would stay at its final state.
        animator?.removeAllListeners()
        animator?.end()
        animator?.cancel()
        startPosition = -0.2f
        endPosition = 0f
        shouldOverlayScreen = false
        isAnimationProcessing = false
        invalidate()
    }

}
