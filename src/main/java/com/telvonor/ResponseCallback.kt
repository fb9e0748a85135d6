/*
 * Forwards OkHttp results to a ResultCallback. HTTP 200 sends the body text to onSuccess, other
 * codes send it to onError, and transport failures send the exception message.
 */
package com.telvonor

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ResponseCallback(private val callback: ResultCallback) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e.message.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let { callback.onSuccess(it.string()) }
        } else {
            callback.onError(response.body?.string().toString())
        }
        response.close()
    }


}
