package com.zenlabex.gsd.liveness.internal.triangularization

import kotlin.math.max

/**
 * Delaunay triangulation of a set of points by the Bowyer-Watson algorithm: each point is added in
 * turn, the triangles whose circumcircle holds it are removed, and the hole is joined to the point.
 */
class Triangulator(private val points: List<Vector2>) {
    var triangles: List<Triangle> = emptyList()
        private set

    fun triangulate() {
        if (points.isEmpty()) return
        // A triangle around all points, far enough out that every hull edge is found, removed again
        // with every triangle that touches it.
        val minX = points.minOf { it.x }
        val minY = points.minOf { it.y }
        val size = max(max(points.maxOf { it.x } - minX, points.maxOf { it.y } - minY), 1.0) * 1000
        val corners = listOf(
            Vector2(minX - size, minY - size, null),
            Vector2(minX + 2 * size, minY - size, null),
            Vector2(minX - size, minY + 2 * size, null)
        )
        val result = mutableListOf(Triangle(corners[0], corners[1], corners[2]))
        for (point in points) {
            val broken = result.filter { inCircumcircle(it, point) }
            val edges = broken.flatMap { listOf(it.first to it.second, it.second to it.third, it.third to it.first) }
            // Edges shared by two removed triangles lie inside the hole; the others bound it.
            val boundary = edges.filter { edge ->
                edges.count { (it.first === edge.first && it.second === edge.second) || (it.first === edge.second && it.second === edge.first) } == 1
            }
            result.removeAll(broken)
            boundary.forEach { result.add(Triangle(it.first, it.second, point)) }
        }
        triangles = result.filter { triangle -> listOf(triangle.first, triangle.second, triangle.third).none { it in corners } }
    }

    private fun inCircumcircle(triangle: Triangle, point: Vector2): Boolean {
        val ax = triangle.first.x - point.x
        val ay = triangle.first.y - point.y
        val bx = triangle.second.x - point.x
        val by = triangle.second.y - point.y
        val cx = triangle.third.x - point.x
        val cy = triangle.third.y - point.y
        val determinant = (ax * ax + ay * ay) * (bx * cy - cx * by) -
            (bx * bx + by * by) * (ax * cy - cx * ay) +
            (cx * cx + cy * cy) * (ax * by - bx * ay)
        // The sign of the determinant depends on the corners' winding.
        val winding = (triangle.second.x - triangle.first.x) * (triangle.third.y - triangle.first.y) -
            (triangle.second.y - triangle.first.y) * (triangle.third.x - triangle.first.x)
        return if (winding > 0) determinant > 0 else determinant < 0
    }
}
