package ic.vnpt.analytics.mobile

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    enqueue(object : Callback {

        override fun onResponse(call: Call, response: Response) {
            // A non-2xx response resumes with HttpStatusException instead of returning the
            // Response.
            if (!response.isSuccessful) {
                response.close()
                cont.resumeWithException(HttpStatusException(response))
                return
            }
            cont.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            // Cancelling the call reports onFailure, which must not resume a coroutine that is
            // already cancelled.
            if (cont.isCancelled) return
            cont.resumeWithException(e)
        }
    })
    cont.invokeOnCancellation {
        try {
            // Exceptions from cancel are swallowed so cancellation itself cannot throw.
            cancel()
        } catch (_: Throwable) {
        }
    }
}
