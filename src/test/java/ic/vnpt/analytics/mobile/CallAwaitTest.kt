/*
 * Checks the await extension on OkHttp calls, and one ApiHandler rule, against a local
 * MockWebServer. Responses are queued in order, so the first call gets the 200 body and the second
 * gets the 500. A successful response is returned, while the error status surfaces as
 * HttpStatusException carrying the closed response. pushEvent sends nothing when its only event
 * has no touches.
 */
package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.EventPush
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.fail
import org.junit.Test

class CallAwaitTest {
    private val server = MockWebServer()
    private val client = OkHttpClient()

    @After
    fun stopServer() = server.shutdown()

    private fun call() = client.newCall(Request.Builder().url(server.url("/events")).build())

    @Test
    fun successReturnsTheResponseAndAnErrorStatusThrows() = runBlocking {
        server.enqueue(MockResponse().setBody("ok"))
        server.enqueue(MockResponse().setResponseCode(500))

        assertEquals("ok", call().await().body!!.string())
        try {
            call().await()
            fail()
        } catch (e: HttpStatusException) {
            assertEquals(500, e.response.code)
            // The failed response is closed: its body can no longer be read.
            assertThrows(IllegalStateException::class.java) { e.response.body!!.string() }
        }
        // Both calls reached the server; the 500 is thrown after the request is made, not in place
        // of it.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun eventsWithoutTouchesAreNotSent() = runBlocking {
        // The single AppearEvent is built with only a class name, so it has no touches.
        val push = EventPush("d", "os", "model", "key", 1f, 2f, listOf(AppearEvent(className = "Home")))

        ApiHandler(client).pushEvent(push)

        // A requestCount of 0 shows no request was made at all.
        assertEquals(0, server.requestCount)
    }
}
