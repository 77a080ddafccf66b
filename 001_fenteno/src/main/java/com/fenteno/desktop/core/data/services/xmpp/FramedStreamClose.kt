package com.fenteno.desktop.core.data.services.xmpp

import org.jivesoftware.smack.packet.Nonza
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * The RFC 7395 stream closing sent over the WebSocket: <close xmlns="urn:ietf:params:xml:ns:xmpp-framing"/>.
 */
class FramedStreamClose : Nonza {
    override fun getNamespace(): String = FramedStreamOpen.NAMESPACE

    override fun getElementName(): String = "close"

    override fun toXML(enclosingNamespace: String?): XmlStringBuilder = XmlStringBuilder(this).closeEmptyElement()

    override fun toString(): String = toXML(null).toString()
}
