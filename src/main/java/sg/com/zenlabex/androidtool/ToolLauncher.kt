package sg.com.zenlabex.androidtool

import android.util.Log

/** Reports the key-store tool's progress messages to the log. */
object ToolLauncher {
    fun log(message: String) {
        Log.i(ToolLauncher::class.java.simpleName, message)
    }
}
