/*
 * Uploads one saved image as a multipart form POST, with the push's key, device, screen,
 * orientation, class name and time as form fields. After a successful response it stores the
 * FilePush again with isSuccessFull set, deletes the local file and calls onComplete. The file is
 * push.fileName plus fileSuffix, resolved under the app's filesDir, and deletion uses the same
 * name. Field names, path, media type and record key are companion fields set by the native
 * initializer when the class is initialized.
 */
package ic.vnpt.analytics.mobile

import oiad.NativeCore
import ic.vnpt.analytics.heatmap.SmartUX
import ic.vnpt.analytics.heatmap.model.FilePush
import ic.vnpt.analytics.heatmap.prefs.DataStore
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class PushImageFileBlock(
    private val push: FilePush,
    private val apiHandler: ApiHandler,
    private val onComplete: () -> Unit
) {

    companion object {
        // Filled by the native initializer below.
        private lateinit var apiKeyField: String
        private lateinit var deviceIdField: String
        private lateinit var platformField: String
        private lateinit var deviceNameField: String
        private lateinit var screenXField: String
        private lateinit var screenYField: String
        private lateinit var orientationField: String
        private lateinit var classNameField: String
        private lateinit var timeField: String
        private lateinit var filePartField: String
        private lateinit var uploadPath: String
        private lateinit var platformValue: String
        private lateinit var imageMediaType: String
        private lateinit var fileSuffix: String
        private lateinit var separatorName: String
        private lateinit var fileRecordKey: String
        private lateinit var fileNameLabel: String
        private lateinit var stateErrorMessage: String

        init {
            NativeCore.evxx(PushImageFileBlock::class.java, 47990, 48007)
        }
    }

    suspend fun run() {
        val context = AppContext.context
        val file = File(
            context.filesDir,
            "${push.fileName}$fileSuffix".removePrefix(File.separator)
        )

        // A missing file ends the upload quietly, without touching the record or calling
        // onComplete.
        if (!file.exists()) return

        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(apiKeyField, push.apiKey)
            .addFormDataPart(deviceIdField, push.deviceId)
            .addFormDataPart(platformField, platformValue)
            .addFormDataPart(deviceNameField, EventTimerTask.getDeviceName())
            .addFormDataPart(screenXField, push.screenX.toInt().toString())
            .addFormDataPart(screenYField, push.screenY.toInt().toString())
            .addFormDataPart(orientationField, push.orientation.toString())
            .addFormDataPart(classNameField, push.className)
            .addFormDataPart(timeField, push.time.toString())
            .addFormDataPart(
                filePartField,
                file.name,
                file.asRequestBody(imageMediaType.toMediaType())
            )
            .build()

        val request = Request.Builder()
            .url(SmartUX.URL_TRACKING + uploadPath)
            .post(requestBody)
            .build()

        val response = apiHandler.client.newCall(request).await()

        // On a non-success response the record and file are left as they were.
        if (response.isSuccessful) {
            response.body!!.string()
            val updatedFilePush = push.copy(isSuccessFull = true)
            // The record is marked as uploaded before the file is deleted, so a failed delete
            // still leaves it flagged as sent.
            DataStore.setKey(fileRecordKey, push.fileName, updatedFilePush)

            // Any exception from deleteFile is ignored, and onComplete still runs.
            try {
                AppContext.context.deleteFile("${push.fileName}$fileSuffix".removePrefix(File.separator))
            } catch (e: Exception) {
            }

            // Reached only after a successful response; a thrown request error skips it.
            onComplete()
        }
    }
}
