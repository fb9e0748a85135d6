/*
 * Supplies DataStore's lazy initializer, a function object that opens a private SharedPreferences
 * file from the application context each time it is invoked.
 */
package ic.vnpt.analytics.heatmap.prefs

import android.content.Context
import android.content.SharedPreferences
import ic.vnpt.analytics.mobile.AppContext
import oiad.NativeCore

object PrefsProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return AppContext.context.getSharedPreferences(NativeCore.ybie(105), Context.MODE_PRIVATE)
    }
}
