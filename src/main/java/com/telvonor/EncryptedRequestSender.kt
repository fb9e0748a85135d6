package com.telvonor

import oiad.NativeCore.ns
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sg.com.zenlabex.epidkit.EPIDKit
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * This class builds requests carrying encrypted image data and posts them to a specified endpoint.
 */
class EncryptedRequestSender {
    /**
     * Sends an HTTP POST request to the specified endpoint with the provided
     * request data and a token header.
     *
     * @param endpoint The URL endpoint where the request will be sent.
     * @param token The token sent in the request header.
     * @param jsonRequest The JSON-formatted string representing the request body.
     * @param callback A ResultCallback to handle success or error responses.
     */
    fun sendRequest(
        endpoint: String,
        token: String,
        jsonRequest: String,
        callback: ResultCallback
    ) {
        // A new client is built for every call, and each of its timeouts is 300 seconds.
        val client = OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS) // Increase connection timeout
            .writeTimeout(300, TimeUnit.SECONDS)   // Increase write timeout
            .readTimeout(300, TimeUnit.SECONDS)    // Increase read timeout
            .build()
        val requestBody: RequestBody =
            jsonRequest.toRequestBody(ns(7298).toMediaTypeOrNull())

        // The header value is the ns(7299) prefix joined directly to the token.
        val request: Request = Request.Builder()
            .url(endpoint)
            .addHeader(ns(7300), ns(7299) + token)
            .post(requestBody)
            .build()

        // This is asynchronous. ResultCallback runs on an OkHttp worker thread, not on the
        // caller's thread.
        client.newCall(request).enqueue(ResponseCallback(callback))
    }

    /**
     * Constructs and sends an encrypted HTTP request using the provided parameters, including
     * encryption of image data with the given encryption parameters.
     *
     * @param endpoint The URL endpoint where the request will be sent.
     * @param token The token sent in the request header.
     * @param host The host value added to the payload.
     * @param requestId An identifier added to the request data.
     * @param modality The first value passed to the encryption.
     * @param encryptionKey The second value passed to the encryption.
     * @param unsettledImage The unsettled image data to be encrypted and sent.
     * @param settledImage The settled image data to be encrypted and sent.
     * @param callback A ResultCallback to handle success or error responses.
     */
    @Throws(JSONException::class)
    fun sendEncryptedRequest(
        endpoint: String, token: String, host: String, requestId: String,
        modality: String, encryptionKey: String, unsettledImage: ByteArray,
        settledImage: ByteArray, callback: ResultCallback
    ) {
        // Create the JSON payload
        val mainObject = JSONObject().put(ns(7310), host)

        val dataObject = JSONObject()
            .put(ns(7304), requestId)

        val imagesArray = JSONArray()
        val kit = EPIDKit()
        // Each image is encrypted on its own, and only field ns(7311) of the kit's JSON reply is
        // kept. If that field is missing, JSONObject throws JSONException.
        val unsettledImageObject = JSONObject().put(ns(7312), JSONObject(kit.encryptData(modality, encryptionKey, unsettledImage))[ns(7311)].toString()).put(ns(7313), ns(7314)).put(ns(7316), ns(7315))

        imagesArray.put(unsettledImageObject)

        // This uses the same keys as the first image. Only the ns(7316) value differs, which tells
        // the two images apart.
        val settledImageObject = JSONObject()
            .put(ns(7312), JSONObject(kit.encryptData(modality, encryptionKey, settledImage))[ns(7311)].toString())
            .put(ns(7313), ns(7314))
            .put(ns(7316), ns(7317))
        imagesArray.put(settledImageObject)

        dataObject.put(ns(7318), imagesArray)
        dataObject.put(ns(7319), "")
        // A fresh random UUID is added for each request, so two identical calls still produce
        // different payloads.
        dataObject.put(ns(7320), UUID.randomUUID().toString())
        mainObject.put(ns(7312), dataObject)

        val jsonRequest = mainObject.toString()
        sendRequest(endpoint, token, jsonRequest, callback)
    }
}
