/*
 * Bundles the JSSE context, trust manager and socket factory with OkHttp's connection spec for
 * client setup.
 */
package com.fenteno.desktop.base.utils

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec

interface ISSLContext {
    val context: javax.net.ssl.SSLContext
    val sslTrustManager: X509TrustManager
    val sslFactory: SSLSocketFactory
    val sslSpec: ConnectionSpec
}
