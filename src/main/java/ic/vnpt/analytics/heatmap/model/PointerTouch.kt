/*
 * Records one pointer's integer id and its x and y position under the JSON keys id, x and y.
 */
package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import oiad.NativeCore

@Keep
data class PointerTouch(
    @SerializedName("id")
    val id: Int,

    @SerializedName("x")
    val x: Int,

    @SerializedName("y")
    val y: Int
) {
    /**
     * Ends with a literal parenthesis after y.
     */
    override fun toString(): String {
        return "${NativeCore.getString(3932)}$id${NativeCore.getString(3933)}$x${NativeCore.getString(3934)}$y)"
    }
}
