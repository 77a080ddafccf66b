/*
 * Converts proxy settings between stored integer codes, enum constants and java.net.Proxy.Type,
 * falling back to AUTO when a code matches nothing.
 */
package com.fenteno.desktop.app.enums

enum class PrefsProxyConnectionType(val value: Int) {
    AUTO(0),
    WITHOUT_PROXY(1),
    HTTP_PROXY(2),
    SOCKS_PROXY(3);

    companion object {
        /**
         * Unknown codes such as 7 or -1 yield AUTO instead of throwing.
         */
        fun getInstanceByValue(value: Int): PrefsProxyConnectionType {
            return PrefsProxyConnectionType.values().firstOrNull { it.value == value } ?: AUTO
        }

        fun getInstanceByType(type: PrefsProxyConnectionType): PrefsProxyConnectionType {
            return PrefsProxyConnectionType.values().firstOrNull { it == type } ?: AUTO
        }

        /**
         * Proxy.Type.DIRECT falls into the else branch as WITHOUT_PROXY, and AUTO is never
         * returned here.
         */
        fun adaptFromJavaProxyType(type: java.net.Proxy.Type): PrefsProxyConnectionType {
            return when (type) {
                java.net.Proxy.Type.SOCKS -> SOCKS_PROXY
                java.net.Proxy.Type.HTTP -> HTTP_PROXY
                else -> WITHOUT_PROXY
            }
        }
    }
}
