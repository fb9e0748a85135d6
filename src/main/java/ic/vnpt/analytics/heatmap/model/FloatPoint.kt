/*
 * Holds an x and y float pair whose toString places them between NativeCore separator texts.
 */
package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

import oiad.NativeCore

@Keep
data class FloatPoint(
    val x: Float,
    val y: Float
) {
    override fun toString(): String {
        return "${NativeCore.getString(3653)}$x${NativeCore.getString(3654)}$y)"
    }
}
