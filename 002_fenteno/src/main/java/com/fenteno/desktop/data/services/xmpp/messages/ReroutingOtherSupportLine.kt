/*
 * Models a transfer of a client conversation from one support line to another, either parsed from
 * an incoming message or built locally for sending. Both constructors fill the same read-only
 * fields. direction records which end of the transfer the receiving line is. toXML serialises the
 * transfer for sending, and generateMessageTextBody produces a short XML body that names the other
 * line.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingOtherSupportLine : FentenoXmppExt {

    enum class Direction {
        FROM,
        TO
    }

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "otherservice"
    }

    /**
     * These have no initializers, so each constructor must assign every field before it returns.
     */
    override var timestamp: Long
    val uid: String
    val clientAgentID: String
    val currentSpecialistAgentID: String
    val currentSupportLineID: String
    val newSupportLineID: String
    val messageReceiverSupportLineID: String
    val quote: String?
    val direction: Direction

    constructor(message: Message) {
        val extensionElement = message.getExtension(
            "fenteno", "jabber:client"
        ) as StandardExtensionElement
        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(extensionElement)
        clientAgentID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        currentSpecialistAgentID = (extensionElement.getElements("src_agent")[0] as StandardExtensionElement).text
        currentSupportLineID = (extensionElement.getElements("src_service_id")[0] as StandardExtensionElement).text
        newSupportLineID = (extensionElement.getElements("dst_service_id")[0] as StandardExtensionElement).text
        messageReceiverSupportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        // The receiving support line must be one of the two ends of the transfer
        direction = when (messageReceiverSupportLineID) {
            // The branches are checked in this order, so if the source and destination lines are
            // equal the result is TO. Example: with src A and dst B, service_id A gives TO, B
            // gives FROM, and C throws.
            currentSupportLineID -> Direction.TO
            newSupportLineID -> Direction.FROM
            else -> throw IllegalArgumentException("Wrong destination")
        }
        // citation is optional. The failing lookup for a missing child is caught and gives null,
        // as does any other exception raised in this read.
        quote = try {
            (extensionElement.getElements("citation")[0] as StandardExtensionElement).text
        } catch (e: Exception) {
            null
        }
    }

    constructor(
        clientAgentID: String,
        currentUserID: String,
        supportLineID: String,
        newSupportLineID: String,
        messageQuote: String?,
    ) {
        uid = UUID.randomUUID().toString()
        this.clientAgentID = clientAgentID
        this.currentSpecialistAgentID = currentUserID
        this.currentSupportLineID = supportLineID
        this.newSupportLineID = newSupportLineID
        // The sender's own line stands as the receiver, so direction is fixed to TO here.
        this.messageReceiverSupportLineID = supportLineID
        this.direction = Direction.TO
        this.quote = messageQuote
        // Stored in seconds, so 12_345_678 ms becomes 12_345.
        timestamp = System.currentTimeMillis() / 1000
    }

    override fun toXML(): CharSequence {
        return with(XmlStringBuilder(this)) {
            attribute("type", TYPE)
            attribute("subtype", SUB_TYPE)
            attribute("timestamp", timestamp.toString())
            rightAngleBracket()
            element("uid", uid)
            element("src_agent", currentSpecialistAgentID)
            element("user_id", clientAgentID)
            // service_id repeats the source line, so parsing this output back yields direction TO,
            // which matches the local constructor. A parsed FROM instance is re-serialised the
            // same way.
            element("service_id", currentSupportLineID)
            element("src_service_id", currentSupportLineID)
            element("dst_service_id", newSupportLineID)
            if (quote != null) {
                element("citation", quote)
            }
            closeElement(this@ReroutingOtherSupportLine)
            toString()
        }
    }

    fun generateMessageTextBody(): String {
        return with(XmlStringBuilder(this)) {
            rightAngleBracket()
            element("agent_id", currentSpecialistAgentID)
            // Names the far end as seen from the receiver. FROM, where the receiver is the new
            // line, gives the source line, and TO gives the new line. Example: with src A, dst B
            // and receiver A, this writes B.
            element(
                "service_id", when (direction) {
                    Direction.FROM -> currentSupportLineID
                    Direction.TO -> newSupportLineID
                }
            )
            // The enum is written as its name, FROM or TO.
            element("direction", direction)
            if (quote != null) {
                element("citation", quote)
            }
            closeElement(this@ReroutingOtherSupportLine)
            toString()
        }
    }

}
