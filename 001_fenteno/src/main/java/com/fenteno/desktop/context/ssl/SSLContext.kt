/*
 * Builds one TLS context during construction and installs it as the JVM-wide default. With
 * certificate checking on, the trust manager merges the JVM default trust store with the operating
 * system's store (macOS Keychain, Windows ROOT, or a Linux Java cacerts file). With checking off,
 * the base class's createDisabledCheckTrustManager supplies it instead. The socket factory and
 * connection specs are read only after the context is initialised. An OS store that cannot be
 * opened is skipped.
 */
package com.fenteno.desktop.context.ssl

import com.fenteno.desktop.context.ssl.utils.MultiX509TrustManager
import com.fenteno.desktop.logger.ILogService

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec

class SSLContext(
    sslCertCheck: Boolean,
    sslCertRevCheck: Boolean,
    os: OS,
    val dirPath: String
) : BaseSSLContext() {
    override val context: javax.net.ssl.SSLContext = javax.net.ssl.SSLContext.getInstance("TLS")
    var logService: ILogService? = null
    override val sslTrustManager: X509TrustManager
    override val sslFactory: SSLSocketFactory
    override val sslSpecs: List<ConnectionSpec>

    init {
        // JVM default trust store combined with the OS trust stores
        sslTrustManager = if (sslCertCheck) {
            // The JVM default manager comes first, followed by any OS managers; an empty OS list
            // leaves only the default.
            MultiX509TrustManager(listOf(getDefaultTrustManager(), *getOSTrustManagers(os).toTypedArray())) as X509TrustManager
        } else {
            createDisabledCheckTrustManager()
        }

        // socketFactory throws IllegalStateException on an uninitialised context, so this call
        // must precede the reads below.
        context.init(null, arrayOf<TrustManager>(sslTrustManager), SecureRandom())
        // This replaces the process-wide default, so every later SSLContext.getDefault() caller
        // gets these trust managers, not just users of this object.
        javax.net.ssl.SSLContext.setDefault(context)
        sslFactory = context.socketFactory
        // With CLEARTEXT listed beside MODERN_TLS, OkHttp clients using these specs can also make
        // plain http connections.
        sslSpecs = listOf(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS)
    }

    private fun getDefaultTrustManager(): X509TrustManager {
        // A null KeyStore makes the factory fall back to the JVM's default trust store.
        return buildTrustManagerForKeyStore(null)
    }

    private fun getOSTrustManagers(os: OS): List<X509TrustManager> {
        return when (os) {
            OS.MAC -> buildMacTrustManager()
            OS.WINDOWS -> buildWindowsUserTrustManager()
            OS.LINUX -> buildLinuxTrustManager()
            else -> listOf()
        }
    }

    private fun buildMacTrustManager(): List<X509TrustManager> {
        try {
            return listOf(buildTrustManagerForKeyStoreType("KeychainStore"))
        } catch (e: Exception) {
            logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        }
        return listOf()
    }

    private fun buildWindowsUserTrustManager(): List<X509TrustManager> {
        try {
            return listOf(buildTrustManagerForKeyStoreType("Windows-ROOT"))
        } catch (e: Exception) {
            logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        }
        return listOf()
    }

    private fun buildLinuxTrustManager(): List<X509TrustManager> {
        try {
            val storePaths = listOf(
               "/etc/ssl/certs/java/cacerts",
               "/etc/pki/java/cacerts"
            )
            // The first path in list order that exists is used; if none exists, the exception is
            // caught below and the result is an empty list.
            val storePath = storePaths.firstOrNull { File(it).exists() }
                ?: throw FileNotFoundException("No one system compatible store found!")

            // The use block closes the stream even when the lambda returns early.
            FileInputStream(storePath).use { storeStream ->
                return listOf(buildTrustManagerForKeyStoreType("JKS", storeStream))
            }
        } catch (e: Exception) {
            logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        }
        return listOf()
    }

    private fun buildTrustManagerForKeyStoreType(name: String, stream: InputStream? = null): X509TrustManager {
        val osKeyStore = KeyStore.getInstance(name)
        osKeyStore.load(stream, null)
        return buildTrustManagerForKeyStore(osKeyStore)
    }

    private fun buildTrustManagerForKeyStore(keyStore: KeyStore?): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        // single() throws unless the factory yields exactly one trust manager, and the cast then
        // requires it to be an X509TrustManager.
        return trustManagerFactory.trustManagers.single() as X509TrustManager
    }
}
