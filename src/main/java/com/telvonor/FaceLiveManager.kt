/*
 * Exposes a liveness scan and several EPIDKit calls to React Native. scan stores the caller's
 * promise in mPromise and launches LiveMainActivity for a result. The activity listener registered
 * by attachTo later settles that stored promise, so scan must run before a result can reach
 * JavaScript. CreateSessionKey and EncryptData each read a bundled asset, pass it to EPIDKit,
 * re-serialise the returned JSON text and hand it to the JavaScript callback.
 */
package com.telvonor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.telvonor.FaceLive.LiveMainActivity
import oiad.NativeCore.ns
import org.json.JSONException
import org.json.JSONObject
import sg.com.zenlabex.epidkit.EPIDKit
import java.io.IOException
import java.io.InputStream

internal class FaceLiveManager  : ReactContextBaseJavaModule  {

    private val TAG = ns(2804)

    /**
     * This is the request code given to startActivityForResult. The listener resolves with
     * whatever request code arrives, so a return from the activity started by scan yields 1.
     */
    private val LIVENESS_REQUEST = 1

    private var errorCallback: Callback? = null

    private var successCallback: Callback? = null

    private var mPromise: Promise? = null

    private var reactContext: ReactApplicationContext? = null

    private val activityEventListener: ActivityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(activity: Activity,
                                      requestCode: Int,
                                      resultCode: Int,
                                      data: Intent?) {
            super.onActivityResult(activity, requestCode, resultCode, data)

            try {
                mPromise?.resolve(requestCode)
            } catch (e: Exception) {

                mPromise?.reject(ns(765), e)
            }
        }
    }


    constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        // Registering the listener here means every instance listens for activity results from
        // construction on, before any scan call.
        attachTo(reactContext)
    }


    fun attachTo(reactContext: ReactApplicationContext) {
        this.reactContext = reactContext
        reactContext.addActivityEventListener(activityEventListener)
    }

    public override fun getName(): String {
        return ns(2822)
    }

    @ReactMethod
    fun scan( promise: Promise) {
        try{
            this.mPromise = promise
            // With no context the method returns without launching, which leaves the promise
            // stored but unsettled.
            val context = reactApplicationContext ?: return

            val intent = Intent(context, LiveMainActivity::class.java)
            // Any exception from building or starting the intent rejects this call's promise
            // directly.
            context.startActivityForResult(intent, LIVENESS_REQUEST, Bundle.EMPTY)
        }catch (e: Exception){
            promise.reject(ns(765), e)
        }

    }

    /**
     * Reads the asset in full into a buffer sized by available() and asks EPIDKit for a JPEG
     * conversion at quality 100. Re-serialising the result throws JSONException if the text is not
     * a JSON object.
     */
    @Throws(IOException::class, JSONException::class)
    fun ConvertImage(encryptImage: String) : String {
        val kit = EPIDKit()
        val stream: InputStream = reactApplicationContext!!.assets.open(ns(2806))
        val size: Int = stream.available()
        val buffer = ByteArray(size)
        stream.read(buffer)
        stream.close()
        var responseEncrypt = kit.convertImage(buffer,EPIDKit.IMAGEFORMAT.JPEG,100)
        responseEncrypt = JSONObject(responseEncrypt).toString()
        return responseEncrypt
    }

    @ReactMethod
    @Throws(IOException::class, JSONException::class)
    fun CreateSessionKey(successCallback: Callback) {
        val kit = EPIDKit()
        val stream: InputStream = reactApplicationContext!!.assets.open(ns(2810))
        // The stream stays open until EPIDKit has read it and is closed afterwards. If the JSON
        // parse throws, the callback is never invoked.
        var sessionKey = kit.createSessionKey(stream)
        stream.close()
        sessionKey = JSONObject(sessionKey).toString()
        successCallback.invoke(sessionKey)
    }

    @ReactMethod
    @Throws(IOException::class, JSONException::class)
    fun EncryptData(encryptImage: String,successCallback: Callback) {
        val kit = EPIDKit()
        // Both leading arguments to encryptData are fixed values from ns, so every call uses the
        // same pair.
        val sessionId = ns(2815)
       val image = getImage(encryptImage)
        var responseEncrypt = kit.encryptData(ns(2816),sessionId,image)
        responseEncrypt = JSONObject(responseEncrypt).toString()

        successCallback.invoke(responseEncrypt)
    }

    @Throws(IOException::class)
    fun getImage(encryptImage: String): ByteArray {
        val stream: InputStream = reactApplicationContext!!.assets.open(ns(2820))
        val size: Int = stream.available()
        val buffer = ByteArray(size)
        stream.read(buffer)
        stream.close()
        return buffer
    }

}
