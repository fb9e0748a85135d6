/*
 * Tests EncryptedRequestSender against a local MockWebServer. Callback results are collected in a
 * blocking queue, and each one is polled with a ten-second timeout. One test checks a plain POST's
 * method, header and body, and that a 401 reply reaches onError. The other checks that
 * sendEncryptedRequest throws before any request is sent.
 */
package com.telvonor

import android.util.Base64
import oiad.NativeCore.ns
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.NoSuchAlgorithmException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EncryptedRequestSenderTest {

    private val server = MockWebServer()
    /**
     * Each result is prefixed with "success " or "error ", so one queue tells the two callbacks
     * apart.
     */
    private val results = LinkedBlockingQueue<String>()
    private val callback = object : ResultCallback {
        override fun onSuccess(response: String) = results.put("success $response")
        override fun onError(error: String) = results.put("error $error")
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun postsWithTheTokenHeaderAndHandsBackSuccessOrError() {
        // Responses are served in order: the first call gets 200 with "accepted", the second gets
        // 401 with "refused".
        server.enqueue(MockResponse().setBody("accepted"))
        server.enqueue(MockResponse().setResponseCode(401).setBody("refused"))
        val endpoint = server.url("/verify").toString()

        EncryptedRequestSender().sendRequest(endpoint, "token1", "{\"a\":1}", callback)
        assertEquals("success accepted", results.poll(10, TimeUnit.SECONDS))
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        // The header name and the value prefix both come from ns, so the assertion follows
        // whatever strings ns returns.
        assertEquals(ns(7299) + "token1", request.getHeader(ns(7300)))
        assertEquals("{\"a\":1}", request.body.readUtf8())

        EncryptedRequestSender().sendRequest(endpoint, "token1", "{}", callback)
        // A 401 reply passes its body to onError, giving "error refused".
        assertEquals("error refused", results.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun encryptedRequestStopsAtTheKitsHiddenCipherBeforeSending() {
        val sessionKey = Base64.encodeToString(ByteArray(32), Base64.NO_WRAP)
        val bioKey = Base64.encodeToString(ByteArray(64), Base64.NO_WRAP)
        // The exception must come straight out of the call, not through the callback.
        assertThrows(NoSuchAlgorithmException::class.java) {
            EncryptedRequestSender().sendEncryptedRequest(server.url("/").toString(), "t", "host", "1", bioKey, sessionKey, byteArrayOf(1), byteArrayOf(2), callback)
        }
        // A request count of zero shows the failure happens before anything reaches the server.
        assertEquals(0, server.requestCount)
    }
}
