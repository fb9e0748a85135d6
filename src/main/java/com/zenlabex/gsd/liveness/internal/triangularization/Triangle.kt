package com.zenlabex.gsd.liveness.internal.triangularization

/**
 * Three corners of a triangle.
 */
class Triangle(val first: Vector2, val second: Vector2, val third: Vector2)
