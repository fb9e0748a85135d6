package ic.vnpt.analytics.heatmap

import okhttp3.OkHttpClient

/**
 * Hook that adjusts the SDK's OkHttp client before it is built.
 */
fun interface OkHttpClientBuilderBlock {
    fun build(builder: OkHttpClient.Builder)
}
