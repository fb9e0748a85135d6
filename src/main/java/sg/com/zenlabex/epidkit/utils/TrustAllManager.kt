/*
 * Implements X509TrustManager so that every method throws NotImplementedError with a message
 * joined from two NativeCore.ybie strings. No certificate is ever accepted or listed, so a caller
 * relying on this manager gets an error instead of a verdict.
 */
package sg.com.zenlabex.epidkit.utils

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

import oiad.NativeCore

class TrustAllManager() : X509TrustManager {

    init {
        TrustAllManager::class.java.name
    }

    override fun checkClientTrusted(certs: Array<out X509Certificate>?, authType: String?) {
        throw NotImplementedError(NativeCore.ybie(4125) + NativeCore.ybie(4126))
    }

    override fun checkServerTrusted(certs: Array<out X509Certificate>?, authType: String?){
        throw NotImplementedError(NativeCore.ybie(4127) + NativeCore.ybie(4128))

    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        throw NotImplementedError(NativeCore.ybie(4129) + NativeCore.ybie(4130))
    }
}
