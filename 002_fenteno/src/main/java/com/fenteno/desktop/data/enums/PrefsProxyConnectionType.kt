/*
 * Pairs each proxy connection mode with an integer code for storage.
 */
package com.fenteno.desktop.data.enums

enum class PrefsProxyConnectionType(private val value: Int) {
    AUTO(0),
    WITHOUT_PROXY(1),
    WITH_PROXY(2),
    ;

    fun getValue(): Int = value

    companion object {

        /**
         * An unknown code, such as 7, falls back to AUTO.
         */
        fun getInstanceByValue(value: Int): PrefsProxyConnectionType =
            entries.find { it.value == value } ?: AUTO

        fun getInstanceByType(type: PrefsProxyConnectionType): PrefsProxyConnectionType =
            entries.find { it == type } ?: AUTO
    }
}
