/*
 * Holds one screen-appearance record (class name, type, multi-touch and selector lists), with Gson
 * JSON keys set by SerializedName; type defaults to a NativeCore.getString text.
 */
package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import oiad.NativeCore

@Keep
data class AppearEvent(
    @SerializedName("vc_class_name")
    val className: String,
    @SerializedName("type")
    val type: String = NativeCore.getString(1090),
    @SerializedName("multi_touches")
    val touches: List<Multitouch> = emptyList(),
    @SerializedName("selector_events")
    val selectors: List<Selector> = emptyList()
) {
    /**
     * Has no backing field, so each read returns the current clock time; Gson skips it, and equals
     * and hashCode ignore it.
     */
    val id: Long
        get() = System.currentTimeMillis()

    override fun toString(): String {
        return "${NativeCore.getString(1095)}$className${NativeCore.getString(1096)}$type${NativeCore.getString(1097)}$touches${NativeCore.getString(1098)}$selectors)"
    }
}
