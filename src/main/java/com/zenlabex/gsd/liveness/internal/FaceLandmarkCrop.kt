package com.zenlabex.gsd.liveness.internal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.util.SizeF
import androidx.core.graphics.createBitmap
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import oiad.NativeCore

/**
 * A class that represents a face detected in the camera view finder.
 *
 * @property frame The image frame to which the face was identified.
 * @property faceRect The face bounding rectangle.
 * @property cropRect The crop bounding rectangle.
 * @property scale The crop scale.
 * @property landmarks If available, a list of face landmark points.
 */
internal data class FaceLandmarkCrop(
    val frame: FrameData,
    var faceRect: RectF,
    var cropRect: RectF,
    val scale: Float,
    var landmarks: List<PointF>? = null,
) {
    val label = NativeCore.ybie(2129)

    /**
     * Converted once when the object is built. Every crop and mapping uses this bitmap's size.
     * Because it is a var, replacing it after faceBitmap or faceBounds were first read leaves
     * those cached values based on the old image.
     */
    var image = frame.toBitmap()

    /**
     * A cache for the face bitmap.
     */
    private val faceBitmapLazy = lazy { cropFace() }

    /**
     * A cache for the face bounds.
     */
    private val faceBoundsLazy = lazy { computeFaceBounds() }

    /**
     * The face bitmap.
     */
    val faceBitmap by faceBitmapLazy

    /**
     * The face bounds.
     */
    val faceBounds by faceBoundsLazy

    /**
     * Maps a value in face-rectangle coordinates to fit view coordinates.
     *
     * @param offset The offset added to the mapped left and top edges.
     * @param viewSize The view size.
     * @param isFlipped Preview flipped.
     */
    fun mapFaceRect(offset: PointF, viewSize: SizeF, isFlipped: Boolean): RectF =
        mapRect(faceRect, offset, viewSize, isFlipped)

    /**
     * Maps a value in crop-rectangle coordinates to fit view coordinates.
     *
     * @param offset The offset added to the mapped left and top edges.
     * @param viewSize The view size.
     * @param isFlipped Preview flipped.
     */
    fun mapCropRect(offset: PointF, viewSize: SizeF, isFlipped: Boolean): RectF =
        mapRect(cropRect, offset, viewSize, isFlipped)

    /**
     * Maps a point from image coordinates to view coordinates, in place.
     *
     * @param value The value to map.
     * @param offset The offset added to the mapped point.
     * @param viewSize The view size.
     * @param isFlipped Preview flipped.
     *
     * @return The mapped point.
     */
    fun mapPoint(value: PointF, offset: PointF, viewSize: SizeF, isFlipped: Boolean): PointF {
        val imageSize = Size(image.width, image.height)
        // The larger ratio is used so the image fills the whole view, and the overflow is split
        // evenly on both sides. For example, a 480x640 image in a 1080x1920 view gives ratios 2.25
        // and 3.0, so the scale is 3.0, the scaled size is 1440x1920 and offsetX = (1080 - 1440) /
        // 2 = -180.
        val scaleFactor = maxOf(
            viewSize.width.toDouble() / imageSize.width,
            viewSize.height.toDouble() / imageSize.height
        )
        val scale = scaleFactor.toFloat()
        val scaledSize = Size(
            ceil(imageSize.width * scaleFactor).toInt(),
            ceil(imageSize.height * scaleFactor).toInt()
        )
        val offsetX = (viewSize.width - scaledSize.width) / 2
        val offsetY = (viewSize.height - scaledSize.height) / 2
        // Writes into the caller's PointF rather than a copy.
        value.x = offsetX + value.x * scale
        value.y = offsetY + value.y * scale

        if (isFlipped)
            // Mirrors x about the view's vertical centre, so x becomes width - x. With width 1080,
            // x = 200 becomes 880.
            value.x = (viewSize.width / 2) + ((viewSize.width / 2) - value.x)

        // The offset is added after mirroring, so it is never flipped.
        value.x += offset.x
        value.y += offset.y

        return value
    }

    /**
     * Maps a rect from image coordinates to view coordinates.
     *
     * @param value The value to map.
     * @param offset The offset added to the mapped left and top edges.
     * @param viewSize The view size.
     * @param isFlipped Preview flipped.
     *
     * @return The mapped value.
     */
    private fun mapRect(value: RectF, offset: PointF, viewSize: SizeF, isFlipped: Boolean): RectF {
        val imageSize = Size(image.width, image.height)
        val scaleFactor = maxOf(
            viewSize.width.toDouble() / imageSize.width,
            viewSize.height.toDouble() / imageSize.height
        )
        val scale = scaleFactor.toFloat()
        val scaledSize = Size(
            ceil(imageSize.width * scaleFactor).toInt(),
            ceil(imageSize.height * scaleFactor).toInt()
        )
        val offsetX = (viewSize.width - scaledSize.width) / 2
        val offsetY = (viewSize.height - scaledSize.height) / 2

        return RectF().apply {
            // Mirroring swaps the edges, so a flipped preview takes left from the right edge.
            left = offsetX + (if (isFlipped) value.right else value.left) * scale
            top = offsetY + value.top * scale
            right = offsetX + (if (isFlipped) value.left else value.right) * scale
            bottom = offsetY + value.bottom * scale

            if (isFlipped) {
                left = (viewSize.width / 2) + ((viewSize.width / 2) - left)
                right = (viewSize.width / 2) + ((viewSize.width / 2) - right)
            }

            left += offset.x
            top += offset.y
        }
    }

    /**
     * Crops the eyes from the image.
     *
     * @return A list of the cropped eyes if the face has landmarks.
     */
    fun cropEyes(): List<Bitmap>? {
        // Indices up to 87 are read, so a non-null list needs at least 88 points or this throws
        // IndexOutOfBoundsException.
        val points = landmarks

        if (points != null) {
            val path = Path()
            // The crop is widened relative to this span: 30% past the starting corner and 20%
            // above and below the lids. A 50 px span moves the corner 15 px and the lids 10 px.
            val eyeDistance = abs(points[56].x - points[64].x)

            val leftEyeLeft = PointF(
                min(image.width.toFloat(), max(0F, points[56].x - eyeDistance * .30F)),
                min(image.height.toFloat(), max(0F, points[56].y))
            )
            var top = leftEyeLeft.y
            path.moveTo(leftEyeLeft.x, top)
            // Starts at 0 so the first max() takes a real point. top starts at the corner's y
            // instead.
            var bottom = 0F

            // Upper lid, widened upwards
            for (i in 57 until 64) {
                // Every vertex is clamped to the image so the bounds passed to Bitmap.createBitmap
                // stay inside it. If the clamped box has zero width or height, createBitmap throws
                // IllegalArgumentException.
                val point = PointF(
                    min(image.width.toFloat(), max(0F, points[i].x)),
                    min(image.height.toFloat(), max(0F, points[i].y - .20F * eyeDistance))
                )
                path.lineTo(point.x, point.y)

                top = min(point.y, top)
                bottom = max(point.y, bottom)
            }

            val leftEyeRight = PointF(
                min(image.width.toFloat(), max(0F, points[64].x)),
                min(image.height.toFloat(), max(0F, points[64].y))
            )
            path.lineTo(leftEyeRight.x, leftEyeRight.y)

            top = min(leftEyeRight.y, top)
            bottom = max(leftEyeRight.y, bottom)

            // Lower lid, widened downwards
            for (i in 65 until 72) {
                val point = PointF(
                    min(image.width.toFloat(), max(0F, points[i].x)),
                    min(image.height.toFloat(), max(0F, points[i].y + eyeDistance * .20F))
                )
                path.lineTo(point.x, point.y)

                top = min(point.y, top)
                bottom = max(point.y, bottom)
            }

            path.lineTo(leftEyeLeft.x, leftEyeLeft.y)
            path.close()

            val leftEyeRect = RectF(leftEyeLeft.x, top, leftEyeRight.x, bottom)
            val leftEye = cropBitmapByPath(image, path, leftEyeRect)

            val otherPath = Path()
            // This eye is traced from index 80 down to 72, then from 87 down to 81. The 30%
            // widening is applied to the right of point 80.
            val otherEyeDistance = abs(points[80].x - points[72].x)

            val rightEyeRight = PointF(
                min(image.width.toFloat(), max(0F, points[80].x + .30F * otherEyeDistance)),
                min(image.height.toFloat(), max(0F, points[80].y))
            )
            var otherTop = rightEyeRight.y
            otherPath.moveTo(rightEyeRight.x, otherTop)
            var otherBottom = 0F

            for (i in 79 downTo 73) {
                val point = PointF(
                    min(image.width.toFloat(), max(0F, points[i].x)),
                    min(image.height.toFloat(), max(0F, points[i].y - otherEyeDistance * .20F))
                )
                otherPath.lineTo(point.x, point.y)

                otherTop = min(point.y, otherTop)
                otherBottom = max(point.y, otherBottom)
            }

            val rightEyeLeft = PointF(
                min(image.width.toFloat(), max(0F, points[72].x)),
                min(image.height.toFloat(), max(0F, points[72].y))
            )
            otherPath.lineTo(rightEyeLeft.x, rightEyeLeft.y)

            otherTop = min(rightEyeLeft.y, otherTop)
            otherBottom = max(rightEyeLeft.y, otherBottom)

            for (i in 87 downTo 81) {
                val point = PointF(
                    min(image.width.toFloat(), max(0F, points[i].x)),
                    min(image.height.toFloat(), max(0F, points[i].y + otherEyeDistance * .20F))
                )
                otherPath.lineTo(point.x, point.y)

                otherTop = min(point.y, otherTop)
                otherBottom = max(point.y, otherBottom)
            }

            otherPath.lineTo(rightEyeRight.x, rightEyeRight.y)
            otherPath.close()

            val rightEyeRect = RectF(rightEyeLeft.x, otherTop, rightEyeRight.x, otherBottom)
            val rightEye = cropBitmapByPath(image, otherPath, rightEyeRect)

            if (leftEye != null && rightEye != null) {
                return listOf(leftEye, rightEye)
            }
            return null
        }

        return null
    }

    /**
     * Crops a bitmap by path.
     */
    private fun cropBitmapByPath(bitmap: Bitmap, path: Path, bounds: RectF): Bitmap {
        // A transparent canvas the size of the whole source is used, so path coordinates need no
        // translation.
        val image = createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // This fill only acts as a mask. With SRC_IN, the source bitmap is drawn only where the
        // path left pixels, and outside the path everything stays transparent.
        paint.color = -0xbdbdbe
        canvas.drawPath(path, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        val left = bounds.left
        val top = bounds.top
        // Bounds are truncated to Int, so fractional edges are dropped. For example, left 10.7 and
        // right 40.2 give x 10 and width 29.
        return Bitmap.createBitmap(
            image,
            left.toInt(),
            top.toInt(),
            (bounds.right - left).toInt(),
            (bounds.bottom - top).toInt()
        )
    }

    /**
     * Face bitmap.
     */
    private fun cropFace(): Bitmap? {
        // Returns null when there are no landmarks.
        val path = buildFacePath()
        if (null != path) {
            val bounds = clampBounds(path)
            return cropBitmapByPath(image, path, bounds)
        }

        return null
    }

    /**
     * Builds face path.
     */
    private fun buildFacePath(): Path? {
        val points = landmarks
        if (points != null) {
            val path = Path()
            path.moveTo(points[0].x, points[0].y)

            // Points 0 to 35 form the outline, so at least 36 landmarks are required.
            for (i in 1 until 36) {
                val point = PointF(
                    min(image.width.toFloat(), max(0F, points[i].x)),
                    min(image.height.toFloat(), max(0F, points[i].y))
                )
                path.lineTo(point.x, point.y)
            }

            path.lineTo(points[0].x, points[0].y)
            path.close()

            return path
        }

        return null
    }

    /**
     * Computes face bounds.
     */
    private fun computeFaceBounds(): RectF? {
        // Builds its own path independently of cropFace. Both are lazy and computed at most once.
        val path = buildFacePath()
        if (null != path)
            return clampBounds(path)

        return null
    }

    /**
     * Clamps given path bounds.
     */
    private fun clampBounds(path: Path): RectF {
        val bounds = RectF()
        path.computeBounds(bounds, true)
        // Each edge is clamped to [0, width] or [0, height], so the box never extends past the
        // image.
        return RectF(
            min(max(bounds.left, 0F), image.width.toFloat()),
            min(max(bounds.top, 0F), image.height.toFloat()),
            min(max(bounds.right, 0F), image.width.toFloat()),
            min(max(bounds.bottom, 0F), image.height.toFloat())
        )
    }
}
