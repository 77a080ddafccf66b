/*
 * Carries a conference replica-removal notice as an XMPP extension in both directions. The first
 * constructor builds an outgoing notice from the current user, and the second rebuilds one from a
 * received Message's fenteno/jabber:client extension. toXML writes the same four child elements
 * that the parser reads, under the conference/replica_remove attributes.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaConferenceRemove : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "replica_remove"
    }

    /**
     * Defaults to whole seconds (milliseconds divided by 1000). Only the outgoing constructor
     * keeps this default; the parsing constructor overwrites it.
     */
    override var timestamp: Long = (System.currentTimeMillis() / 1000)
    val uid: String
    val messageID: String
    val conferenceID: String
    val authorID: String
    // true when the removal came back as an error-type message
    val timeIsUp: Boolean

    constructor(
        messageID: String,
        conferenceID: String,
        currentUserID: String
    ) : super() {
        this.conferenceID = conferenceID
        // Each outgoing notice gets a new random uid, so two removals of the same message still
        // carry different uids.
        this.uid = UUID.randomUUID().toString()
        this.authorID = currentUserID
        this.messageID = messageID
        this.timeIsUp = false
    }

    constructor(message: Message) {
        // The cast throws if the extension is missing, and each getElements(...)[0] below throws
        // if its child tag is absent.
        val main = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = (main.getElements("uid")[0] as StandardExtensionElement).text
        messageID = (main.getElements("message_id")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(main)
        authorID = (main.getElements("author_id")[0] as StandardExtensionElement).text
        conferenceID = (main.getElements("conference_id")[0] as StandardExtensionElement).text
        timeIsUp = message.type == Message.Type.error
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorID)
            .element("conference_id", conferenceID)
            .closeElement(this)
            .toString()
    }
}
