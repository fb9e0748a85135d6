/*
 * Captures a screenshot of an activity's window on a timer, saves it as a JPEG in the app's files
 * directory, records a FilePush for it in DataStore and passes that record to onFileReady. Stored
 * settings are read first, and capture stops when they say YES. startIfNeeded checks the stored
 * record for the current screen, app version and orientation, and starts the timer only when a new
 * capture is due. Each tick of tryAction repeats that check and calls postCapture, which waits for
 * the next pre-draw of the decor view. runCapture then tries each tracking mode in turn until one
 * yields a bitmap. The capturePending flag is shared between the IO and UI threads, and the key
 * built by getCaptureKey is shared by the readers and the writer.
 */
package ic.vnpt.analytics.mobile

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.view.OneShotPreDrawListener
import ic.vnpt.analytics.heatmap.SmartUX
import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import ic.vnpt.analytics.heatmap.util.DisableUploadImage
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oiad.NativeCore

class CaptureTimerTask(
    private val screenName: String,
    private val activity: Activity,
    private val onFileReady: (filePush: FilePush) -> Unit,
    private val screenId: String
) : DelayTimerTask(
    NativeCore.ybie(20), 2000, 1000, HttpModule.scope
) {
    private val tag = NativeCore.ybie(15)

    /**
     * Built once per task with every tracking mode; runCapture needs the modes list and stageFor
     * from WindowTracker.
     */
    private val captureChain = TrackerBuilder(activity)
        .withTypes(TrackingMode.getAll())
        .build() as WindowTracker

    /**
     * If the setting cannot be parsed, stopCaptureBySetting is null, which is not YES, so capture
     * goes ahead.
     */
    override suspend fun tryAction() {
        val stopCaptureKey = NativeCore.ybie(24)
        val stopCaptureBySetting = try {
            val json = DataStore.prefs.value.getString(stopCaptureKey, null)
            if (json != null) {
                HttpModule.gson.fromJson(json, String::class.java)
            } else {
                DisableUploadImage.NO.name
            }
        } catch (ex: Exception) {
            null
        }

        if (stopCaptureBySetting == DisableUploadImage.YES.name) return

        withContext(Dispatchers.IO) {
            val versionKey = NativeCore.ybie(3141)
            val folderTag = NativeCore.ybie(3144)
            try {
                // A record exists only after an earlier capture for this exact screen, version and
                // orientation wrote one.
                if (DataStore.containsKey(folderTag, getCaptureKey())) {
                    val folderName = DataStore.getFolderName(folderTag, getCaptureKey())
                    val storedPush: FilePush? = try {
                        val json = DataStore.prefs.value.getString(folderName, null)
                        if (json != null) {
                            HttpModule.gson.fromJson(json, FilePush::class.java)
                        } else {
                            null
                        }
                    } catch (ex: Exception) {
                        null
                    }
                    val filePush = storedPush!!

                    val extension = NativeCore.ybie(3146)

                    // Once a push has succeeded, its local JPEG is removed, and any failure to
                    // delete is ignored.
                    if (filePush.isSuccessFull) {
                        try {
                            AppContext.context.deleteFile(
                                (filePush.fileName + extension).removePrefix(File.separator)
                            )
                        } catch (ex: Exception) {
                        }
                    }

                    val file = File(
                        AppContext.context.filesDir, (filePush.fileName + extension)
                            .removePrefix(File.separator)
                    )

                    // If the image is gone and the push never succeeded, it captures again at
                    // once. Returning here also skips the version write at the end of the block.
                    if (!file.isFile || !file.exists()) {
                        if (!filePush.isSuccessFull) {
                            this@CaptureTimerTask.postCapture()
                            return@withContext
                        }
                    }

                    val currentAppVersion = AppContext.getVersionCode()

                    // An absent value reads as 0, while a value that cannot be parsed becomes
                    // null, and null never counts as a match.
                    val filePushVersionCode: Long? = try {
                        val json = DataStore.prefs.value.getString(versionKey, null)
                        if (json == null) {
                            0L
                        } else {
                            HttpModule.gson.fromJson(json, Long::class.javaObjectType)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // When the stored version equals the running one, nothing is captured and the
                    // version key is left as it is.
                    if (filePushVersionCode != null && currentAppVersion == filePushVersionCode) return@withContext
                }

                // Reached when no record exists or the versions differ; an exception anywhere
                // above is swallowed and still falls through to the version write.
                this@CaptureTimerTask.postCapture()

            } catch (ex: Exception) {
            }

            DataStore.setKey(
                versionKey,
                AppContext.getVersionCode()
            )
        }
    }

    /**
     * For example, screenId "home", version code 42 and portrait orientation (1) give "home_42_1".
     * A rotation or an app update therefore needs a separate capture.
     */
    private fun getCaptureKey(): String {
        return "${screenId}_${
            AppContext.getVersionCode()
        }_${
            activity.applicationContext.resources.configuration.orientation
        }"
    }


    /**
     * Makes the same checks as tryAction, but it starts the timer instead of capturing, and it
     * never writes the version key.
     */
    fun startIfNeeded() {
        val stopCaptureKey = NativeCore.ybie(27)
        val stopCaptureBySetting = try {
            val json = DataStore.prefs.value.getString(stopCaptureKey, null)
            if (json != null) {
                HttpModule.gson.fromJson(json, String::class.java)
            } else {
                DisableUploadImage.NO.name
            }
        } catch (ex: Exception) {
            null
        }

        if (stopCaptureBySetting == DisableUploadImage.YES.name) return

        HttpModule.scope.launch {
            withContext(Dispatchers.IO) {
                val folderTag = NativeCore.ybie(3186)
                if (DataStore.containsKey(folderTag, getCaptureKey())) {
                    val folderName = DataStore.getFolderName(folderTag, getCaptureKey())
                    val storedPush: FilePush? = try {
                        val json = DataStore.prefs.value.getString(folderName, null)
                        if (json != null) {
                            HttpModule.gson.fromJson(json, FilePush::class.java)
                        } else {
                            null
                        }
                    } catch (ex: Exception) {
                        null
                    }
                    val filePush = storedPush!!

                    val extension = NativeCore.ybie(3188)

                    if (filePush.isSuccessFull) {
                        try {
                            AppContext.context.deleteFile(
                                (filePush.fileName + extension).removePrefix(File.separator)
                            )
                        } catch (ex: Exception) {
                        }
                    }

                    val file = File(
                        AppContext.context.filesDir, (filePush.fileName + extension)
                            .removePrefix(File.separator)
                    )

                    if (!file.isFile || !file.exists()) {
                        if (!filePush.isSuccessFull) {
                            this@CaptureTimerTask.start()
                            return@withContext
                        }
                    }

                    val currentAppVersion = AppContext.getVersionCode()

                    val versionKey = NativeCore.ybie(3190)
                    val filePushVersionCode: Long? = try {
                        val json = DataStore.prefs.value.getString(versionKey, null)
                        if (json == null) {
                            0L
                        } else {
                            HttpModule.gson.fromJson(json, Long::class.javaObjectType)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // Kiem tra version code, neu trung voi version code luc capture thi bo qua
                    if (filePushVersionCode != null && currentAppVersion == filePushVersionCode) return@withContext
                }
                this@CaptureTimerTask.start()
            }
        }
    }

    /**
     * This flag is volatile because postCapture sets it from the IO dispatcher and the pre-draw
     * listener clears it on the UI thread.
     */
    @Volatile
    private var capturePending = false

    /**
     * Capture runs at the decor view's next pre-draw, which postInvalidate brings on. The listener
     * removes itself after one call, and while it waits later ticks add no other.
     */
    private fun postCapture() {
        if (capturePending) return
        capturePending = true
        // tryAction calls this on the IO dispatcher; the view tree is touched only on the UI thread.
        activity.runOnUiThread {
            OneShotPreDrawListener.add(activity.window.decorView) {
                capturePending = false
                runCapture(this)
            }
            activity.window.decorView.postInvalidate()
        }
    }

    companion object {

        /**
         * Chains one ResultHolder per mode, and every later holder listens to the one before it.
         * Say the modes are A, B and C. If A succeeds, its result passes through every holder. If
         * A fails, B's stage is created and run. If B also fails, C runs. Later stages are created
         * only on failure.
         */
        private fun runCapture(task: CaptureTimerTask) {
            // Build the capture chain: each following mode is tried when the previous one fails
            val chain = task.captureChain
            val fallbackModes = chain.modes.drop(1)
            val source = chain.stageFor(chain.modes.first()).invoke()
            var current = ResultHolder<CaptureResult>(null)
            val head = current
            // The first mode's source is started right away, and its outcome goes into head.
            source.subscribe({ result -> head.setResult(result) }, { error -> head.setError(error) })
            for (mode in fallbackModes) {
                val factory = chain.stageFor(mode)
                val next = ResultHolder<CaptureResult>(null)
                current.subscribe({ result -> next.setResult(result) }, { _ ->
                    factory.invoke().subscribe(
                        { result -> next.setResult(result) },
                        { error -> next.setError(error) }
                    )
                })
                // After the loop, current is the last holder, so its result is the outcome of the
                // whole chain.
                current = next
            }

            // Create a sink that will receive the capture result
            class ResultListener : Function1<CaptureResult, Unit> {
                /**
                 * Results are handled on the UI thread. Only a BitmapCaptureResult writes
                 * anything, and any other result type is ignored.
                 */
                override fun invoke(result: CaptureResult) {
                    task.activity.runOnUiThread {
                        when (result) {
                            is BitmapCaptureResult -> {
                                val captureKey = task.getCaptureKey()
                                val bitmap = result.bitmap

                                val file = File(
                                    AppContext.context.filesDir,
                                    (captureKey + NativeCore.ybie(3137)).removePrefix(File.separator)
                                )
                                // FileOutputStream would create the file anyway, and it truncates
                                // any earlier capture under the same key.
                                if (!file.exists()) {
                                    file.createNewFile()
                                }

                                FileOutputStream(file).apply {
                                    // JPEG quality 50 keeps the stored file small, and close
                                    // releases the stream right after writing.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, this)
                                    flush()
                                    close()
                                }

                                // fileName holds the bare capture key, and the readers in
                                // tryAction and startIfNeeded append an extension when they look
                                // for the image.
                                val filePush = FilePush(
                                    deviceId = DeviceInfo.getAndroidId(),
                                    className = task.screenName,
                                    fileName = task.getCaptureKey(),
                                    apiKey = SmartUX.projectKey.orEmpty(),
                                    orientation = task.activity.applicationContext.resources.configuration.orientation
                                )

                                // Storing the record under the capture key lets later containsKey
                                // checks find it, which stops repeated captures for the same
                                // screen, version and orientation.
                                DataStore.setKey(
                                    NativeCore.ybie(3139),
                                    task.getCaptureKey(),
                                    filePush
                                )

                                // Called only after the file and the record have both been
                                // written.
                                task.onFileReady(filePush)
                            }

                        }
                    }
                }
            }

            // An error from the last holder means every mode failed. The handler only reads the
            // message, so no file or record is written and a later tick can try again.
            current.subscribe(ResultListener()) { e -> e.message }
        }
    }
}
