package com.fenteno.desktop.context.ssl.utils

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Позволяет проверять сертификаты сервера по нескольким TrustManager
class MultiX509TrustManager(
    private val managers: List<X509TrustManager>
) : X509TrustManager {

    /**
     * An empty list would let checkServerTrusted loop zero times and return normally, which
     * accepts any chain, so it is rejected here.
     */
    init {
        if (managers.isEmpty()) {
            throw IllegalArgumentException("Must provide at least one trust manager.")
        }
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // Мы не поддерживаем клиентские сертификаты в этой реализации
        throw UnsupportedOperationException()
    }

    /**
     * The chain is accepted as soon as any manager accepts it, tried in list order. Only the last
     * manager's CertificateException is rethrown; earlier ones are discarded. Other exception
     * types propagate immediately.
     */
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // Проходимся по всем TrustManager и проверяем сертификаты сервера
        for (i in managers.indices) {
            try {
                managers[i].checkServerTrusted(chain, authType)
                return // Успешная валидация
            } catch (e: CertificateException) {
                if (i == managers.size - 1) {
                    throw e // Выбрасываем ошибку, если это последний менеджер
                }
            }
        }
    }

    /**
     * Issuers are concatenated in list order, and duplicates are kept.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Собираем доверенных издателей сертификатов из всех TrustManager
        return managers.flatMap { it.acceptedIssuers.toList() }.toTypedArray()
    }
}
