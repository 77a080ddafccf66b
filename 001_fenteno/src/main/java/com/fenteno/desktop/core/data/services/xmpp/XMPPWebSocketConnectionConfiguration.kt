/*
 * Smack connection configuration that adds a WebSocket URL to the base settings. The Builder holds
 * the URL, and build() hands the builder to the constructor. getThis() lets the base builder's
 * fluent setters return this subclass.
 */
package com.fenteno.desktop.core.data.services.xmpp

import org.jivesoftware.smack.ConnectionConfiguration

class XMPPWebSocketConnectionConfiguration(builder: Builder) : ConnectionConfiguration(builder) {
    /**
     * Falls back to an empty string when setUrl was never called.
     */
    val url: String = builder.url ?: ""

    companion object {
        fun builder(): Builder {
            return Builder()
        }

        class Builder : ConnectionConfiguration.Builder<Builder, XMPPWebSocketConnectionConfiguration>() {
            private var urlValue: String? = null

            val url: String?
                get() = urlValue

            fun setUrl(url: String): Builder {
                urlValue = url
                return this
            }

            override fun getThis(): Builder {
                return this
            }

            override fun build(): XMPPWebSocketConnectionConfiguration {
                return XMPPWebSocketConnectionConfiguration(this)
            }
        }
    }
}
