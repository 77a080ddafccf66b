package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Fields are read in declaration order, so extensionElement must stay first. A missing child
 * element throws on [0]. The ?: defaults only apply when an element has no text. Non-numeric
 * poolpriority text throws. The timestamp is the local creation time.
 */
class CompetenceAdd(message: Message) : FentenoXmppExt {
    /**
     * The namespace element with the message data.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * The time that the message was sent in ms since start of epoch.
     */
    override var timestamp = System.currentTimeMillis()

    /**
     * The universal unique identifier.
     */
    val uid: String = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text

    /**
     * The UUID of the specialist.
     */
    val specialistID: String = (extensionElement.getElements("specialist_id")[0] as StandardExtensionElement).text

    /**
     * The ID of the support line, empty if missing.
     */
    val supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text ?: ""

    /**
     * The UUID of the partner.
     */
    val servicePartnerID: String = (extensionElement.getElements("service_partner_id")[0] as StandardExtensionElement).text

    /**
     * The priority of the pool distribution, 0 if missing.
     */
    val poolPriority = (extensionElement.getElements("poolpriority")[0] as StandardExtensionElement).text?.toInt() ?: 0

    /**
     * TYPE is shared with CompetenceDelete, so only SUB_TYPE separates add from delete.
     */
    companion object {
        /**
         * The message type.
         */
        const val TYPE = "competence"

        /**
         * The message subtype.
         */
        const val SUB_TYPE = "add"
    }
}
