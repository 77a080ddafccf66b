/*
 * Builds a TLS context and installs it as the JVM-wide default. Its trust decision either merges
 * the JVM's default trust store with the OS certificate store or turns certificate checking off.
 * The context, the trust manager, the init block and sslSpecs are initialized in declaration order
 * during construction. logService can only be assigned after construction, so failures while
 * loading stores are reported through println at that stage.
 */
package com.fenteno.desktop.context.ssl

import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.context.ssl.utils.MultiX509TrustManager
import com.fenteno.desktop.logger.ILogService

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec

class SSLContext(
    sslCertCheck: Boolean,
    sslCertRevCheck: Boolean,
    os: OS,
    val dirPath: String
) : BaseSSLContext() {
    /**
     * getInstance only selects the protocol provider, and the context stays unusable until the
     * init block calls init.
     */
    override val context: javax.net.ssl.SSLContext = javax.net.ssl.SSLContext.getInstance("TLS")
    var logService: ILogService? = null

    /**
     * Evaluated once during construction, before the init block that needs it; moving this below
     * init would pass an uninitialized value to context.init.
     */
    override val sslTrustManager: X509TrustManager = run {
        if (sslCertCheck) {
            println("Loading default Java trust manager...")
            // A failure in either source becomes an empty list instead of an exception, so
            // construction always continues, though the merged list may then be empty.
            val defaultTrustManager = try {
                listOf(getDefaultTrustManager()).also {
                    println("Default Java trust manager loaded successfully")
                }
            } catch (e: Exception) {
                println("Failed to load default Java trust manager: ${e.message}")
                emptyList()
            }
            
            println("Loading operating system trust managers...")
            val osTrustManager = try {
                getOSTrustManagers(os).also {
                    println("Operating system trust managers loaded successfully")
                }
            } catch (e: Exception) {
                println("Failed to load OS trust managers: ${e.message}")
                emptyList()
            }
            
            // For example, if the default manager loads but no Linux store path exists, the count
            // is 1; on Windows, with both sources loaded, it is 2.
            val allTrustManagers = (defaultTrustManager + osTrustManager)
            println("Created MultiX509TrustManager with ${allTrustManagers.size} trust manager(s)")
            MultiX509TrustManager(allTrustManagers)
        } else {
            println("SSL Certificate verification is DISABLED")
            createDisabledCheckTrustManager()
        }
    }

    override val sslFactory: SSLSocketFactory

    /**
     * Passing null key managers means no client certificate is offered. setDefault replaces the
     * process-wide default, so any later SSLContext.getDefault call gets this context.
     */
    init {
        context.init(null, arrayOf(sslTrustManager), SecureRandom())
        javax.net.ssl.SSLContext.setDefault(context)
        sslFactory = context.socketFactory
    }

    /**
     * CLEARTEXT lets OkHttp make plain HTTP connections alongside modern TLS.
     */
    override val sslSpecs: List<ConnectionSpec> = listOf(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS)

    /**
     * With a null keystore, the factory falls back to the JVM's default trust store.
     */
    private fun getDefaultTrustManager(): X509TrustManager = buildTrustManagerForKeyStore(null)

    /**
     * The when covers every OS constant, and UNKNOWN contributes no managers.
     */
    private fun getOSTrustManagers(os: OS): List<X509TrustManager> =
        when (os) {
            OS.MAC -> buildMacTrustManager()
            OS.WINDOWS -> buildWindowsUserTrustManager()
            OS.LINUX -> buildLinuxTrustManager()
            OS.UNKNOWN -> emptyList()
        }

    /**
     * Each OS builder catches its own errors and returns an empty list, so the outer catch in the
     * trust manager block seldom runs for them.
     */
    private fun buildMacTrustManager(): List<X509TrustManager> = try {
        listOf(buildTrustManagerForKeyStoreType("KeychainStore"))
    } catch (e: Exception) {
        logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        println("SSLContext, Couldn't open system keystore. Error: $e")
        emptyList()
    }

    private fun buildWindowsUserTrustManager(): List<X509TrustManager> = try {
        listOf(buildTrustManagerForKeyStoreType("Windows-ROOT"))
    } catch (e: Exception) {
        logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        println("SSLContext, Couldn't open system keystore. Error: $e")
        emptyList()
    }

    private fun buildLinuxTrustManager(): List<X509TrustManager> = try {
        val storePaths = listOf(
            "/etc/ssl/certs/java/cacerts", // Ubuntu/Debian
            "/etc/pki/java/cacerts", // Fedora/CentOS/RedHat
        )
        // Paths are tried in the listed order and the first existing one wins; if neither exists,
        // the throw falls into the catch below and the result is an empty list.
        val targetPath = storePaths.firstOrNull { File(it).exists() } ?:
                throw FileNotFoundException("No one system compatible store found!")

        // use closes the file after load has read the whole store.
        FileInputStream(targetPath).use {
            listOf(buildTrustManagerForKeyStoreType("JKS", it))
        }
    } catch (e: Exception) {
        logService?.warning("SSLContext", "Couldn't open system keystore. Error: $e")
        println("SSLContext, Couldn't open system keystore. Error: $e")
        emptyList()
    }

    private fun buildTrustManagerForKeyStoreType(
        name: String,
        stream: InputStream? = null
    ): X509TrustManager {
        val osKeyStore = KeyStore.getInstance(name)
        // A null password skips the integrity check. Together with a null stream, OS-backed types
        // such as KeychainStore and Windows-ROOT read from the system itself.
        osKeyStore.load(stream, null)
        return buildTrustManagerForKeyStore(osKeyStore)
    }

    private fun buildTrustManagerForKeyStore(keyStore: KeyStore?): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore)
        // single throws unless the factory returns exactly one trust manager, and the cast expects
        // that manager to be an X509 trust manager.
        return factory.trustManagers.single() as X509TrustManager
    }
}
