/*
 * A View that draws a face icon clipped to an oval, sizing the icon to the bounding box of a set
 * of face points. setLandmarks either applies new points at once, or, when animated and earlier
 * coordinates are known, runs a 500 ms linear ValueAnimator over flattened x,y arrays whose update
 * callback turns each frame back into points and updates the icon bounds. currentCoordinates holds
 * the latest flat array and is where the next animation starts. buildTrianglePath triangulates the
 * points on its first call; later calls keep the same triangles and move their vertices to the
 * points with matching labels.
 */
package com.zenlabex.gsd.liveness.internal.view

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.zenlabex.gsd.liveness.R
import com.zenlabex.gsd.liveness.internal.triangularization.Triangle
import com.zenlabex.gsd.liveness.internal.triangularization.Triangulator
import com.zenlabex.gsd.liveness.internal.triangularization.Vector2

import kotlin.math.max
import kotlin.math.min

import oiad.NativeCore

class FaceLandmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val key = NativeCore.decode(2083)

    private val paint: Paint = Paint()
    private var ovalPath: Path? = null

    private var landmarkPath: Path? = null
    /**
     * Triangles from the first triangulation. Later calls keep this topology and only move
     * vertices, so facePoints must keep the same order and hold an entry for every label.
     */
    private var landmarks: List<Triangle>? = null
    private val icon = VectorDrawableCompat.create(context.resources, R.drawable.ic_face, null)

    /**
     * Latest coordinates flattened as x0,y0,x1,y1,…; null until the first animated setLandmarks,
     * which makes that first call jump rather than animate.
     */
    private var currentCoordinates: FloatArray? = null

    /**
     * One animator reused across calls; its update listener is replaced on every animated
     * setLandmarks.
     */
    private var animator: ValueAnimator? = null

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeWidth = 4f
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE

        // Width and height are still 0 during construction, so this oval is empty; onDraw builds
        // its own path at the real size each frame.
        ovalPath = createOvalPath(width, height)

        animator = ValueAnimator()
    }

    private companion object {
        /**
         * Starts from an inverted box (left = width, right = 0) that each point widens, clamped to
         * the view. Example on a 400×600 view with points (50,100) and (450,300): left 50, right
         * min(400,450) = 400, top 100, bottom 300. With no points the bounds stay inverted.
         */
        fun updateIconBounds(
            view: FaceLandmarkView,
            facePoints: List<PointF>
        ) {
            var left = view.width
            var right = 0
            var top = view.height
            var bottom = 0

            facePoints.forEach {
                left = max(0, min(it.x.toInt(), left))
                right = min(view.width, max(it.x.toInt(), right))
                top = max(0, min(it.y.toInt(), top))
                bottom = min(view.height, max(it.y.toInt(), bottom))
            }

            view.icon?.let {
                it.setBounds(left, top, right, bottom)
                view.postInvalidateOnAnimation()
            }
        }

        /**
         * Reads the animated flat array in x,y pairs; an odd trailing value is dropped because
         * size/2 rounds down. Storing the array lets an interrupted animation restart from the
         * current frame.
         */
        fun applyAnimatedCoordinates(view: FaceLandmarkView, animation: ValueAnimator) {
            val coordinates = animation.getAnimatedValue(NativeCore.decode(2086)) as FloatArray
            val points = mutableListOf<PointF>()
            for (i in 0 until coordinates.size / 2) {
                val x = coordinates[i * 2]
                val y = coordinates[i * 2 + 1]
                points.add(PointF(x, y))
            }
            updateIconBounds(view, points)
            view.currentCoordinates = coordinates
        }
    }

    /**
     * The oval is 75% of the width, centred horizontally, with its top at 0 and its height equal
     * to the width; height does not affect the shape. Example: width 400 gives the rect (50, 0,
     * 350, 400).
     */
    private fun createOvalPath(width: Int, height: Int): Path {
        String.format(NativeCore.decode(2088), width, height)
        val right = width.toFloat()
        val shiftedWidth = right * 0.75f
        val xPadding = (right - shiftedWidth) / 2
        val yPadding = 0f
        val oval = RectF(
            xPadding,
            yPadding,
            xPadding + shiftedWidth,
            yPadding + width
        )

        return Path().apply {
            addOval(oval, Path.Direction.CW)
        }
    }

    fun buildTrianglePath(facePoints: List<PointF>) {
        val path = Path()

        if (landmarks != null) {
            landmarks = landmarks!!.map { triangle ->
                val label1 = triangle.first.label
                val label2 = triangle.second.label
                val label3 = triangle.third.label
                // A triangle with any unlabelled vertex keeps its old position.
                if (label1 == null || label2 == null || label3 == null) {
                    return@map triangle
                }

                // Labels index straight into facePoints, so a label past the end of the list
                // throws.
                val newPoint1 = facePoints[label1]
                val newPoint2 = facePoints[label2]
                val newPoint3 = facePoints[label3]

                return@map Triangle(
                    Vector2(newPoint1.x.toDouble(), newPoint1.y.toDouble(), label1),
                    Vector2(newPoint2.x.toDouble(), newPoint2.y.toDouble(), label2),
                    Vector2(newPoint3.x.toDouble(), newPoint3.y.toDouble(), label3),
                )
            }
        } else {
            val points = facePoints
            // The list index becomes each vertex's label, which is how later calls find the
            // matching new point.
            val vector2s = points.mapIndexed { index, it ->
                Vector2(it.x.toDouble(), it.y.toDouble(), index)
            }
            val triangulator = Triangulator(vector2s)
            triangulator.triangulate()
            landmarks = triangulator.triangles.toList()
        }


        // Each triangle becomes its own subpath that returns to its first vertex, so edges shared
        // by two triangles are added twice.
        landmarks?.forEach { triangle ->
            path.apply {
                moveTo(triangle.first.x.toFloat(), triangle.first.y.toFloat())
                lineTo(triangle.second.x.toFloat(), triangle.second.y.toFloat())
                lineTo(triangle.third.x.toFloat(), triangle.third.y.toFloat())
                lineTo(triangle.first.x.toFloat(), triangle.first.y.toFloat())
            }
        }

        path.apply {
            close()
        }

        landmarkPath = path

        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw and the icon cuts everything outside the oval; rebuilding
        // it per frame keeps it matched to the current size.
        canvas.clipPath(createOvalPath(width, height))
        super.onDraw(canvas)

        icon?.apply {
            draw(canvas)
        }
    }

    /**
     * Only the animated branch records currentCoordinates; the plain branch sets the bounds
     * without touching it, so the next animation starts from the last stored array, not from these
     * points.
     */
    fun setLandmarks(facePoints: List<PointF>, animated: Boolean = false) {
        if (animated) {
            val newCoordinates = mutableListOf<Float>()
            facePoints.forEach {
                newCoordinates.add(it.x)
                newCoordinates.add(it.y)
            }

            // Animates from the previous coordinates when known; otherwise jumps straight to the new ones.
            currentCoordinates?.run {
                // Pausing stops any animation in progress; start then runs from the beginning,
                // using the current array (this) as the first keyframe.
                animator?.pause()
                val animatorValues = PropertyValuesHolder.ofMultiFloat(
                    NativeCore.decode(2093),
                    arrayOf(this, newCoordinates.toFloatArray())
                )
                animator?.setValues(animatorValues)
                animator?.duration = 500
                animator?.interpolator = LinearInterpolator()
                // Without this, listeners from earlier calls would stack up and each would apply
                // its frame.
                animator?.removeAllUpdateListeners()
                animator?.addUpdateListener {
                    applyAnimatedCoordinates(this@FaceLandmarkView, it)
                }
                animator?.start()
            } ?: run {
                updateIconBounds(this, facePoints)
                currentCoordinates = newCoordinates.toFloatArray()
            }

            return
        }

        updateIconBounds(this, facePoints)
    }

}
