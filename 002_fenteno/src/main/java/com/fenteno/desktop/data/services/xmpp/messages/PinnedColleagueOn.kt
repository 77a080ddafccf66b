/*
 * Builds and parses the fenteno "pinned_colleague"/"on" extension; apart from that subtype it has
 * the same fields, constructors and XML layout as PinnedColleagueOff.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinnedColleagueOn : FentenoXmppExt {
    companion object {
        const val TYPE = "pinned_colleague"
        const val SUB_TYPE = "on"
    }

    /**
     * Unlike the millisecond stamp of an outgoing PinResortChat, this one is in whole seconds,
     * taken when the object is created.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val colleagueID: String

    /**
     * Parsing ignores any incoming timestamp and requires both uid and colleague_id elements,
     * throwing when either is absent.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        colleagueID = ext.getFirstElement("colleague_id").text

    }

    /**
     * The given agent id is sent as colleague_id, under a fresh random uid.
     */
    constructor(agentID: String) {
        uid = UUID.randomUUID().toString()
        colleagueID = agentID
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).apply {
            attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid",uid)
                .element("colleague_id", colleagueID)
                .closeElement(this@PinnedColleagueOn)

        }.toString()
    }
}
