/*
 * Holds the networking pieces: a shared coroutine scope and Gson in the companion, and per
 * instance a lazily built OkHttpClient with 60-second timeouts, certificate pinning and full-body
 * logging, wrapped in an ApiHandler. The first read of api forces httpClient to be built, and the
 * optional configurer sees the builder only at that moment.
 */
package ic.vnpt.analytics.mobile

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import oiad.NativeCore
import ic.vnpt.analytics.heatmap.OkHttpClientBuilderBlock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpModule internal constructor(
    private val clientConfigurer: OkHttpClientBuilderBlock? = null
) {

    companion object Shared {
        /**
         * SupervisorJob keeps one failed child from cancelling the scope or its siblings;
         * Dispatchers.Default runs work off the main thread.
         */
        @PublishedApi
        internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        @PublishedApi
        internal object GsonFactory : () -> Gson {
            // The first two strategies apply per direction and the setExclusionStrategies one to
            // both; serializeNulls writes null fields instead of dropping them.
            override fun invoke(): Gson {
                return GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .addSerializationExclusionStrategy(
                        ScopeExclusionStrategy(ExclusionScope.SERIALIZATION)
                    )
                    .addDeserializationExclusionStrategy(
                        ScopeExclusionStrategy(ExclusionScope.DESERIALIZATION)
                    )
                    .setExclusionStrategies(
                        ScopeExclusionStrategy(ExclusionScope.BOTH)
                    )
                    .serializeNulls()
                    .create()
            }
        }

        @PublishedApi
        internal val gson by lazy(GsonFactory)
    }

    internal val httpClient: OkHttpClient by lazy {
        val sslPinning = CertificatePinner.Builder()
            .add(NativeCore.ybie(3962),
                NativeCore.ybie(3961)
            )
            .build()
        // The configurer runs after the fixed settings, so it can replace the timeouts or pinner,
        // while interceptors it adds follow the logging one.
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .certificatePinner(sslPinning)
            .addInterceptor(
                HttpLoggingInterceptor()
                    .apply { level = HttpLoggingInterceptor.Level.BODY }
            )
            .apply { clientConfigurer?.build(this) }
            .build()
    }

    internal val api by lazy {
        ApiHandler(
            client = httpClient
        )
    }
}
