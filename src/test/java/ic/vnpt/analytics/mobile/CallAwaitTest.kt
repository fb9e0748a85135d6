package ic.vnpt.analytics.mobile

import ic.vnpt.analytics.heatmap.model.AppearEvent
import ic.vnpt.analytics.heatmap.model.EventPush
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class CallAwaitTest {
    private val server = MockWebServer()
    private val client = OkHttpClient()

    @After
    fun stopServer() = server.shutdown()

    private fun call() = client.newCall(Request.Builder().url(server.url("/events")).build())

    @Test
    fun successReturnsTheResponseAndOtherOutcomesThrow() = runBlocking {
        server.enqueue(MockResponse().setBody("ok"))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        assertEquals("ok", call().await().body!!.string())
        try {
            call().await()
            fail()
        } catch (e: HttpStatusException) {
            assertEquals(500, e.response.code)
        }
        try {
            call().await()
            fail()
        } catch (e: IOException) {
        }
        assertEquals(3, server.requestCount)
    }

    @Test
    fun eventsWithoutTouchesAreNotSent() = runBlocking {
        val push = EventPush("d", "os", "model", "key", 1f, 2f, listOf(AppearEvent(className = "Home")))

        ApiHandler(client).pushEvent(push)

        assertEquals(0, server.requestCount)
    }
}
