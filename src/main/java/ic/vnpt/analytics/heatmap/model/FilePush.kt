/*
 * Describes a file tied to a device, class name and API key, and fills in id, time and screen size
 * at construction when they are not passed.
 */
package ic.vnpt.analytics.heatmap.model

import androidx.annotation.Keep

import ic.vnpt.analytics.mobile.DeviceInfo

import java.util.UUID

import oiad.NativeCore

@Keep
data class FilePush(
    val id: String = UUID.randomUUID().toString(),
    val deviceId: String,
    val className: String,
    val fileName: String,
    val time: Long = System.currentTimeMillis(),
    val apiKey: String,
    val orientation: Int,
    val screenX: Float = DeviceInfo.getScreenWidth(),
    val screenY: Float = DeviceInfo.getStatusBarHeight() + DeviceInfo.getScreenHeight(),
    val isSuccessFull: Boolean = false
) {
    /**
     * Leaves out id and isSuccessFull, and trims any common indent from the joined text.
     */
    override fun toString(): String {
        return "${NativeCore.getString(2165)}$deviceId${NativeCore.getString(2166)}$className${NativeCore.getString(2167)}$fileName${NativeCore.getString(2168)}$time${NativeCore.getString(2169)}$apiKey${NativeCore.getString(2170)}$screenX${NativeCore.getString(2171)}$screenY${NativeCore.getString(2172)}$orientation${NativeCore.getString(2173)}".trimIndent()
    }
}
