/*
 * Bundles device identity, app key, screen size and the AppearEvent list into one payload whose
 * JSON keys come from SerializedName, so renaming a property leaves its wire key unchanged.
 */
package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import oiad.NativeCore

@Keep
data class EventPush(
    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("device_os")
    val deviceOs: String,

    @SerializedName("device_model_name")
    val deviceModelName: String,

    @SerializedName("app_key")
    val appKey: String,

    @SerializedName("screenX")
    val screenX: Float,

    @SerializedName("screenY")
    val screenY: Float,

    @SerializedName("vc_appear_events")
    val appearEvents: List<AppearEvent>
) {
    /**
     * Joins each property with a separator text from NativeCore.getString and closes with a
     * literal parenthesis.
     */
    override fun toString(): String {
        return "${NativeCore.getString(5711)}$deviceId${NativeCore.getString(5712)}$deviceOs${NativeCore.getString(5713)}$deviceModelName${NativeCore.getString(5714)}$appKey${NativeCore.getString(5715)}$screenX${NativeCore.getString(5716)}$screenY${NativeCore.getString(5717)}$appearEvents)"
    }
}
