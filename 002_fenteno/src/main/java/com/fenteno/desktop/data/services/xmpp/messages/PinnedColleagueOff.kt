/*
 * Builds and parses the fenteno "pinned_colleague"/"off" extension, which names one colleague by
 * id along with a uid and a timestamp attribute.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinnedColleagueOff : FentenoXmppExt {
    companion object {
        const val TYPE = "pinned_colleague"
        const val SUB_TYPE = "off"
    }

    /**
     * This is in seconds, not milliseconds: 12_345_678 ms gives 12_345. It is set when the object
     * is made, by both constructors.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val colleagueID: String

    /**
     * The timestamp is not read from the message, so a parsed instance keeps its local creation
     * time; a missing uid or colleague_id element throws.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = ext.getFirstElement("uid").text
        this.colleagueID = ext.getFirstElement("colleague_id").text
    }

    constructor(agentID: String) {
        uid = UUID.randomUUID().toString()
        this.colleagueID = agentID

    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).apply {
            attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid",uid)
                .element("colleague_id", colleagueID)
                .closeElement(this@PinnedColleagueOff)

        }.toString()
    }
}
