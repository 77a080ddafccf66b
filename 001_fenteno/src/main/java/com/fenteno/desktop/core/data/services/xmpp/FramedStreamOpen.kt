package com.fenteno.desktop.core.data.services.xmpp

import org.jivesoftware.smack.packet.Nonza
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * The RFC 7395 stream opening sent over the WebSocket: <open xmlns="urn:ietf:params:xml:ns:xmpp-framing" to="domain" version="1.0"/>.
 */
class FramedStreamOpen(private val to: String) : Nonza {
    override fun getNamespace(): String = NAMESPACE

    override fun getElementName(): String = "open"

    override fun toXML(enclosingNamespace: String?): XmlStringBuilder =
        XmlStringBuilder(this).attribute("to", to).attribute("version", "1.0").closeEmptyElement()

    override fun toString(): String = toXML(null).toString()

    companion object {
        const val NAMESPACE = "urn:ietf:params:xml:ns:xmpp-framing"
    }
}
