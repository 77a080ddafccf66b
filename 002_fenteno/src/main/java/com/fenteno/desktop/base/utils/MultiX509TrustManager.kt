/*
 * Combines several X509 trust managers into one that checks server chains by trying each manager
 * in list order, and reports the combined accepted issuers of all of them.
 */
package com.fenteno.desktop.base.utils

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class MultiX509TrustManager(private val managers: List<X509TrustManager>) : X509TrustManager {
    /**
     * An empty list is rejected here because the server check loop would otherwise finish without
     * throwing.
     */
    init {
        if (managers.isEmpty()) {
            throw IllegalArgumentException("Must provide at least one trust manager.")
        }
    }

    /**
     * Client certificate checks are not supported, so any call throws.
     */
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        throw UnsupportedOperationException()
    }

    // The chain is trusted as soon as one manager accepts it; only the last manager's failure is rethrown.
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        for ((i, manager) in managers.withIndex()) {
            try {
                manager.checkServerTrusted(chain, authType)
                return
            } catch (e: CertificateException) {
                // Failures from earlier managers are swallowed so that the next manager still gets
                // its turn.
                if (i == managers.size - 1) {
                    throw e
                }
            }
        }
    }

    /**
     * Issuers are concatenated in list order, and duplicates are kept.
     */
    override fun getAcceptedIssuers() =
        managers
            .flatMap { it.acceptedIssuers.toList() }
            .toTypedArray()
}
