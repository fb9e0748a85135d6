/*
 * Checks Triangulator on 88 points: 36 on an ellipse and 52 random points inside it. The triangle
 * count must equal 2n − 2 − h with all 36 outline points on the hull. Every triangle must also be
 * Delaunay, meaning no input point lies strictly inside its circumcircle.
 */
package com.zenlabex.gsd.liveness.internal.triangularization

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class TriangulatorTest {

    @Test
    fun trianglesCoverTheHullAndNoPointLiesInACircumcircle() {
        // A fixed seed keeps the point set the same on every run.
        val random = Random(7)
        // Points inside an outline of 36 points, as face landmarks lie.
        val outline = List(36) { Vector2(100 + 50 * cos(it * 0.1745), 100 + 70 * sin(it * 0.1745), it) }
        // The random points span x 70..130 and y 60..140, inside the ellipse since (30/50)² +
        // (40/70)² < 1. Their ids continue from 36.
        val points = outline + List(52) { Vector2(70 + 60 * random.nextDouble(), 60 + 80 * random.nextDouble(), 36 + it) }

        val triangulator = Triangulator(points)
        triangulator.triangulate()

        // A triangulation of n points with h of them on the hull has 2n - 2 - h triangles.
        assertEquals(2 * points.size - 2 - outline.size, triangulator.triangles.size)
        for (t in triangulator.triangles) {
            // d and the two lines below give the circumcenter (cx, cy) by the standard formula; d
            // is zero only for collinear vertices.
            val d = 2 * (t.first.x * (t.second.y - t.third.y) + t.second.x * (t.third.y - t.first.y) + t.third.x * (t.first.y - t.second.y))
            val cx = (sq(t.first) * (t.second.y - t.third.y) + sq(t.second) * (t.third.y - t.first.y) + sq(t.third) * (t.first.y - t.second.y)) / d
            val cy = (sq(t.first) * (t.third.x - t.second.x) + sq(t.second) * (t.first.x - t.third.x) + sq(t.third) * (t.second.x - t.first.x)) / d
            // distance returns the squared distance, so radius is the squared circumradius and the
            // check below compares squares.
            val radius = distance(t.first, cx, cy)
            // The relative slack of 1e-9 lets the triangle's own vertices, and any cocircular
            // points, pass despite rounding.
            assertTrue(points.all { distance(it, cx, cy) >= radius * (1 - 1e-9) })
        }
    }

    private fun sq(v: Vector2) = v.x * v.x + v.y * v.y

    private fun distance(v: Vector2, x: Double, y: Double) = (v.x - x) * (v.x - x) + (v.y - y) * (v.y - y)
}
