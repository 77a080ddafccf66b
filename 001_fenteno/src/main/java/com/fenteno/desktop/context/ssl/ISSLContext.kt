/*
 * Declares the TLS pieces an implementation exposes: the SSLContext, its X509 trust manager,
 * socket factory and OkHttp connection specs.
 */
package com.fenteno.desktop.context.ssl

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec

interface ISSLContext {
    val context: javax.net.ssl.SSLContext
    val sslTrustManager: X509TrustManager
    val sslFactory: SSLSocketFactory
    val sslSpecs: List<ConnectionSpec>
}
