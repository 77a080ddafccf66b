/*
 * Holds a WebSocket URL alongside Smack's standard connection settings. The nested builder
 * collects the URL through setUrl, and build hands the builder to the constructor, which copies
 * the URL out.
 */
package com.fenteno.desktop.data.services.xmpp

import org.jivesoftware.smack.ConnectionConfiguration

class XMPPWebSocketConnectionConfiguration(builder: Builder) :
    ConnectionConfiguration(builder) {

    /**
     * An unset URL becomes an empty string instead of null.
     */
    val url: String = builder.url ?: ""

    companion object {
        fun builder(): Builder {
            return Builder()
        }

        class Builder : ConnectionConfiguration.Builder<Builder, XMPPWebSocketConnectionConfiguration>() {

            /**
             * Returns the concrete builder type so that inherited setters chain back to it.
             */
            override fun getThis() = this
            var url: String? = null
                private set

            fun setUrl(url: String): Builder {
                this.url = url
                return this
            }

            override fun build(): XMPPWebSocketConnectionConfiguration {
                return XMPPWebSocketConnectionConfiguration(this)
            }

        }
    }
}
