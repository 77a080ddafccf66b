/*
 * Base for extension elements named "fenteno" in the "jabber:client" namespace. The
 * namespace-aware toXML delegates to the no-argument toXML, which throws unless an implementer
 * overrides it.
 */
package com.fenteno.desktop.data.services.xmpp.models

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement

interface FentenoXmppExt : ExtensionElement {
    var timestamp: Long

    override fun toXML(enclosingNamespace: String?): CharSequence? {
        return toXML()
    }

    fun toXML(): CharSequence {
        throw NotImplementedError("toXML method not overridden")
    }

    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

    // Combines the "timestamp" attribute with the fractional part of "microtime", when present.
    fun getTimestampWithMillis(ext: StandardExtensionElement): Long {
        // A value without a dot is returned whole by substringAfter, so it still takes the first
        // branch.
        val microtime = ext.attributes["microtime"].orEmpty().substringAfter(".")
        return if (microtime.isNotEmpty()) {
            // For timestamp "12" and microtime "12.345678", the result is 12*1000 + 345678/1000 =
            // 12345.
            ext.getAttributeValue("timestamp").toLong() * 1000 + microtime.toLong() / 1000
        } else {
            ext.getAttributeValue("timestamp").toLong()
        }
    }
}
