package com.fenteno.desktop.context.ssl

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

abstract class BaseSSLContext : ISSLContext {
    /**
     * Trusts every certificate: used only when the certificate check is switched off in the
     * settings.
     */
    protected fun createDisabledCheckTrustManager(): X509TrustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
