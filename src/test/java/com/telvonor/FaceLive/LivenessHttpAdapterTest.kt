/*
 * Tests LivenessHttpAdapter against a MockWebServer. submit queues one JSON answer, posts a fixed
 * request, and waits up to ten seconds for the (ok, message) pair from the callback, returning
 * null on timeout. The test then checks the recorded POST, and a success and a refusal answer in
 * turn.
 */
package com.telvonor.FaceLive

import oiad.NativeCore.ybie
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LivenessHttpAdapterTest {

    /**
     * Two user and transaction ids, an empty byte-array map, and a header map whose X-Client entry
     * the server must receive.
     */
    private val request = mapOf(
        ybie(6159) to mapOf(
            ybie(6162) to mapOf(ybie(6165) to "user-1", ybie(6166) to "tran-1"),
            ybie(6158) to emptyMap<String, ByteArray>()),
        ybie(6160) to mapOf("X-Client" to "test"))

    private fun submit(server: MockWebServer, answer: Map<String, Map<String, Any>>): Pair<Boolean, String?>? {
        // One answer is queued per submit, before the request is sent, so the server has a reply
        // ready for it.
        server.enqueue(MockResponse().setBody(JSONObject(answer).toString()))
        // The queue carries the callback's pair from the callback's thread to the test thread,
        // which blocks in poll.
        val outcome = LinkedBlockingQueue<Pair<Boolean, String?>>()
        LivenessHttpAdapter(server.url("/").toString()).submitLiveness(request) { ok, message -> outcome.put(ok to message) }
        return outcome.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun postsTheTransactionAndReadsTheServersAnswer() {
        MockWebServer().use { server ->
            assertEquals(true to null, submit(server, mapOf(ybie(8635) to mapOf(ybie(8638) to true))))
            // takeRequest returns the first recorded request, which is the one from the submit
            // just made.
            val posted = server.takeRequest()
            assertEquals("POST", posted.method)
            assertEquals("test", posted.getHeader("X-Client"))
            // The header under ybie(6169) must equal the three parts joined with no separator.
            assertEquals(ybie(6154) + ybie(6168) + ybie(6155), posted.getHeader(ybie(6169)))
            val body = posted.body.readUtf8()
            assertTrue(body.contains("user-1") && body.contains("tran-1"))

            // A refusal answer must come back as false together with its message text.
            assertEquals(false to "refused", submit(server, mapOf(ybie(8634) to mapOf(ybie(8639) to "refused"))))
        }
    }
}
