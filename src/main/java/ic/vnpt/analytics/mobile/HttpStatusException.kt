package ic.vnpt.analytics.mobile

import okhttp3.Response

/**
 * A response whose status is not 2xx.
 */
internal class HttpStatusException(val response: Response) : Exception(response.toString())
