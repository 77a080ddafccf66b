/*
 * Represents a need_logout message in both directions: one constructor parses uid and timestamp
 * from a received fenteno extension, the other creates a fresh one with a random uid, and toXML
 * serializes type, subtype, timestamp and a uid child.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class NeedLogout : FentenoXmppExt {
    /**
     * Seconds since epoch by default, e.g. 5999 ms gives 5; the parsing constructor replaces it
     * with the value from timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String

    constructor(message: Message) {
        val container = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = (container.getElements("uid")[0] as StandardExtensionElement).text
        this.timestamp = message.timeMillis(container)
    }

    constructor() {
        this.uid = UUID.randomUUID().toString()
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .closeElement(this)
            .toString()
    }


    companion object {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "need_logout"
    }
}
