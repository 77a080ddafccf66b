/*
 * Builds a TLS SSLContext and installs it as the JVM default. With certificate checking on, server
 * chains go to the JRE default trust store first, then to the store of the detected operating
 * system. An OS store that fails to open is logged and left out. The trust manager, socket factory
 * and connection spec are then exposed through the base-class properties.
 */
package com.fenteno.desktop.base.utils

import com.fenteno.desktop.context.ssl.BaseSSLContext
import com.fenteno.desktop.base.ui.utils.OSContext.OS
import okhttp3.ConnectionSpec
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SSLContext(
    sslCertCheck: Boolean,
    os: OS,
    val dirPath: String,
) : BaseSSLContext() {

    override val context = javax.net.ssl.SSLContext.getInstance("TLS")

    /**
     * The JRE default store is tried first; when no OS store loads, it becomes the only manager,
     * and its failure is the one rethrown.
     */
    override val sslTrustManager: X509TrustManager = if (sslCertCheck) {
        MultiX509TrustManager(listOf(defaultTrustManager) + getOSTrustManagers(os))
    } else {
        createDisabledCheckTrustManager()
    }

    init {
        context.init(null, arrayOf(sslTrustManager), SecureRandom())
        // This replaces the process-wide default, so later callers of SSLContext.getDefault use
        // this trust manager.
        javax.net.ssl.SSLContext.setDefault(context)
    }

    /**
     * This is declared after the init block because property initializers run in order, and
     * socketFactory requires an initialized context.
     */
    override val sslFactory: SSLSocketFactory = context.socketFactory

    override val sslSpec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()

    /**
     * A null keystore makes the factory use the JRE default trust store, and a new manager is
     * built on each read.
     */
    private val defaultTrustManager: X509TrustManager
        get() = buildTrustManagerForKeyStore(null)

    private fun getOSTrustManagers(os: OS): List<X509TrustManager> {
        return when (os) {
            OS.MAC -> buildMacTrustManager()
            OS.WINDOWS -> buildWindowsUserTrustManager()
            OS.LINUX -> buildLinuxTrustManager()
            else -> emptyList()
        }
    }

    private fun buildMacTrustManager(): List<X509TrustManager> {
        return try {
            listOf(buildTrustManagerForKeyStoreType(STORAGE_TYPE_KEYCHAIN))
        } catch (e: Exception) {
            LogUtils.warning(LOG_TAG, "Couldn't open system keystore. Error: $e")
            emptyList()
        }
    }

    private fun buildWindowsUserTrustManager(): List<X509TrustManager> {
        return try {
            listOf(buildTrustManagerForKeyStoreType(STORAGE_TYPE_WINDOWS))
        } catch (e: Exception) {
            LogUtils.warning(LOG_TAG, "Couldn't open system keystore. Error: $e")
            emptyList()
        }
    }

    /**
     * The first existing cacerts path is used; if neither exists, FileNotFoundException is raised
     * and handled like any other load failure.
     */
    private fun buildLinuxTrustManager(): List<X509TrustManager> {
        try {
            val storePath = STORAGE_TYPE_JKS_PATHS.firstOrNull { File(it).exists() }
                ?: throw FileNotFoundException("No one system compatible store found!")

            FileInputStream(storePath).use { store ->
                return listOf(buildTrustManagerForKeyStoreType(STORAGE_TYPE_JKS, store))
            }
        } catch (e: Exception) {
            LogUtils.warning(LOG_TAG, "Couldn't open system keystore. Error: $e")
            return emptyList()
        }
    }

    private fun buildTrustManagerForKeyStoreType(
        name: String,
        stream: InputStream? = null
    ): X509TrustManager {
        // With a null stream, the OS-backed keystore types load from the system; a null password
        // skips the JKS integrity check.
        val osKeyStore = KeyStore.getInstance(name).apply { load(stream, null) }
        return buildTrustManagerForKeyStore(osKeyStore)
    }

    private fun buildTrustManagerForKeyStore(keyStore: KeyStore?): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
        // single throws unless the factory yields exactly one manager.
        return factory.trustManagers.single() as X509TrustManager
    }

    companion object {
        private const val LOG_TAG = "SSLContext"
        private const val STORAGE_TYPE_KEYCHAIN = "KeychainStore"
        private const val STORAGE_TYPE_WINDOWS = "Windows-ROOT"
        private const val STORAGE_TYPE_JKS = "JKS"

        private val STORAGE_TYPE_JKS_PATHS =
            listOf("/etc/ssl/certs/java/cacerts", "/etc/pki/java/cacerts")
    }
}
