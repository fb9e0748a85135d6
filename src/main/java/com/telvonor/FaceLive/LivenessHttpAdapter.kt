/*
 * Builds a multipart form POST from a nested request map and reports the result through one
 * callback. submitLiveness takes two sub-maps from the request and, from the payload, a
 * transaction-info map and a map of file names to bytes; if any of them is missing or not a map,
 * onComplete gets false and the NativeCore.ybie(6161) message. Files become numbered form parts,
 * the transaction fields follow, then the caller's headers and one computed header are added. The
 * call is enqueued on OkHttp, so onComplete runs later on an OkHttp thread.
 */
package com.telvonor.FaceLive

import java.io.IOException
import java.util.concurrent.TimeUnit
import oiad.NativeCore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Posts liveness files to the server at baseUrl, a setting whose default is the app's own server.
 */
class LivenessHttpAdapter(private val baseUrl: String = NativeCore.ybie(6157)) {
    private val logTag = NativeCore.ybie(6156)

    fun submitLiveness(request: Map<String, Any?>, onComplete: ((Boolean, String?) -> Unit)?) {
        val errMsgFull = NativeCore.ybie(6161)
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // The as? cast makes an absent key and a value of another type both null, so either case
        // leads to the early failure below.
        val payload = request[NativeCore.ybie(6159)] as? Map<*, *>
        val headers = request[NativeCore.ybie(6160)] as? Map<*, *>

        if (payload == null || headers == null) {
            onComplete?.invoke(false, errMsgFull)
            return
        }

        val txInfo = payload[NativeCore.ybie(6162)] as? Map<*, *>
        val bioFiles = payload[NativeCore.ybie(6158)] as? Map<*, *>

        if (txInfo == null || bioFiles == null) {
            onComplete?.invoke(false, errMsgFull)
            return
        }

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var index = 1

        // Each entry must pair a String name with a ByteArray, or ClassCastException is thrown
        // before anything is sent; parts are numbered from 1 in map order, so two files get the
        // suffixes 1 and 2.
        bioFiles.forEach { (key, value) ->
            val fileName = key as String
            val fileData = value as ByteArray
            val requestBody = fileData.toRequestBody(NativeCore.ybie(6163).toMediaType(), 0, fileData.size)
            multipartBuilder.addFormDataPart(NativeCore.ybie(6164) + index, fileName, requestBody)
            index++
        }

        // The two fields are sent only together; if either is absent, the request carries just the
        // file parts.
        val userId = txInfo[NativeCore.ybie(6165)] as String?
        val tranCode = txInfo[NativeCore.ybie(6166)] as String?
        if (userId != null && tranCode != null) {
            multipartBuilder.addFormDataPart(NativeCore.ybie(6165), userId)
            multipartBuilder.addFormDataPart(NativeCore.ybie(6166), tranCode)
        }

        val requestBuilder = Request.Builder().url(baseUrl + NativeCore.ybie(6167))
        headers.forEach { (k, v) -> requestBuilder.addHeader(k as String, v as String) }
        // This header is added after the caller's headers, so a caller header with the same name
        // is also sent rather than replaced.
        requestBuilder.addHeader(NativeCore.ybie(6169), FaceLiveStrings.INSTANCE.primaryValue + NativeCore.ybie(6168) + FaceLiveStrings.INSTANCE.secondaryValue)

        client.newCall(requestBuilder.post(multipartBuilder.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logTag
                onComplete?.invoke(false, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val errorKey = NativeCore.ybie(8634)
                val successKey = NativeCore.ybie(8635)
                val isSuccessKey = NativeCore.ybie(8638)
                val exceptionKey = NativeCore.ybie(8639)
                val defaultExceptionMsg = NativeCore.ybie(8640)
                val catchParsingFailedMsg = NativeCore.ybie(8641)

                logTag
                val responseBody = response.body
                if (responseBody != null) {
                    val rawResponse = responseBody.string()
                    logTag
                    try {
                        val json = JSONObject(rawResponse)
                        logTag
                        json.toString()

                        // The success key is checked first, so a body holding both keys reports
                        // the success flag; a missing field or a non-JSON body lands in the catch
                        // with the parsing-failed message.
                        if (json.has(successKey)) {
                            val successObj = json.getJSONObject(successKey)
                            onComplete?.invoke(successObj.getBoolean(isSuccessKey), null)
                        } else if (json.has(errorKey)) {
                            val errorObj = json.getJSONObject(errorKey)
                            onComplete?.invoke(false, errorObj.getString(exceptionKey))
                        } else {
                            onComplete?.invoke(false, defaultExceptionMsg)
                        }
                    } catch (e: Exception) {
                        onComplete?.invoke(false, catchParsingFailedMsg)
                    }
                }
                response.close()
            }
        })
    }
}
