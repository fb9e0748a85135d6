package com.zenlabex.gsd.liveness.internal.triangularization

/**
 * A point of the plane; label, when set, is the index of the landmark it came from.
 */
class Vector2(val x: Double, val y: Double, val label: Int?)
