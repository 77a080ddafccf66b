/*
 * Wraps an incoming message whose fenteno extension describes a call rerouted to a new agent,
 * reading every field once at construction from the extension's child elements. Unlike the franch
 * variant, it takes its timestamp from the timeMillis helper rather than the timestamp attribute.
 * It exposes its text builder publicly instead of through a chat-message interface.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingNewCall(message: Message) : FentenoXmppExt {

    companion object {
        const val TYPE = "rerouting-new"
        const val SUB_TYPE = "call"
    }

    /**
     * A message without this extension, or with one of another type, makes this cast throw.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client")
            as StandardExtensionElement

    /**
     * This is the same value the franch variant uses for messageTime, not for its timestamp.
     */
    override var timestamp = message.timeMillis(extensionElement)
    val uid: String =
        (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    val supportLineID: String =
        (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
    val from: String =
        (extensionElement.getElements("src_agent")[0] as StandardExtensionElement).text
    val to: String =
        (extensionElement.getElements("dst_agent")[0] as StandardExtensionElement).text
    val userID =
        (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
    val rerouteAgent =
        (extensionElement.getElements("reroute_agent")[0] as StandardExtensionElement).text
    val duration =
        (extensionElement.getElements("duration")[0] as StandardExtensionElement).text
    val treatmentId: String =
        (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
    val newCallInfo: String =
        (extensionElement.getElements("new_call_info")[0] as StandardExtensionElement).text
    val initialized: DateTime? =
        (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text
            .toDateTime("yyyy-MM-dd HH:mm:ss")

    /**
     * Writes from, to, duration and reroute inside the extension's own tag. The opening tag
     * carries no attributes because rightAngleBracket closes it straight away.
     */
    fun generateMessageTextBody(): String {
        return with(XmlStringBuilder(this)) {
            rightAngleBracket()
            element("from", from)
            element("to", to)
            element("duration", duration)
            element("reroute", rerouteAgent)
            closeElement(this@ReroutingNewCall)
            toString()
        }
    }

}
