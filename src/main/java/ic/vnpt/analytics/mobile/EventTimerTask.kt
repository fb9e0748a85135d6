/*
 * Builds an EventPush on a timer from the appear events stored in DataStore, adding device and
 * screen details, and passes it to ApiHandler.pushEvent. Both the delay and the period given to
 * DelayTimerTask are 120000 ms. The companion helpers build the readable device name, which
 * PushImageFileBlock also uses.
 */
package ic.vnpt.analytics.mobile

import android.os.Build
import oiad.NativeCore
import ic.vnpt.analytics.heatmap.model.EventPush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventTimerTask(
    private val projectKey: String,
    private val apiHandler: ApiHandler
) : DelayTimerTask(
    actionName = NativeCore.ybie(6133),
    delay = 120000L,
    period = 120000L,
    scope = HttpModule.scope
) {


    override suspend fun tryAction() {
        withContext(Dispatchers.IO) {
            val appearEvents = DataStore
                .getKeys(NativeCore.ybie(76))
                .asSequence()
                .mapNotNull(AppearEventLoader)
                .toList()

            val androidId = DeviceInfo.getAndroidId()
            val event = EventPush(
                deviceId = androidId,
                deviceOs = NativeCore.ybie(77),
                deviceModelName = getDeviceName(),
                appKey = projectKey,
                screenX = DeviceInfo.getScreenWidth(),
                screenY = DeviceInfo.getScreenHeight() + DeviceInfo.getStatusBarHeight(),
                appearEvents = appearEvents
            )

            apiHandler.pushEvent(event)
        }
    }

    companion object {
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // Nếu model đã bắt đầu bằng brand name → bỏ brand đi
            return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
                // For example, manufacturer "xiaomi" and model "xiaomi 13" give "Xiaomi 13",
                // without repeating the brand.
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

        /**
         * Uppercases only the first character and leaves the rest as is: an empty string returns
         * empty, and a string already starting uppercase comes back unchanged.
         */
        fun capitalize(str: String): String {
            if (str.isEmpty()) {
                return ""
            }
            val first = str[0]
            return if (Character.isUpperCase(first)) {
                str
            } else {
                Character.toUpperCase(first).toString() + str.substring(1)
            }
        }
    }
}
