/*
 * Reads a call time limit notice from the fenteno extension of an incoming message into read-only
 * fields, and can render a short XML body that names the user. All fields are filled once, during
 * construction. Each child element read must be present, since indexing the empty list from
 * getElements throws.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class NssCallTimelimit constructor(message: Message) : FentenoXmppExt {

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "calltimelimit"
    }
    /**
     * Declared first because property initializers run top to bottom, and the fields below read it
     * during construction.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = message.timeMillis(extensionElement)

    val uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    val initialized = (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime("yyyy-MM-dd HH:mm:ss")
    val treatmentID = (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
    val userID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
    val supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text

    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("name", userID)
        .closeElement(this)
        .toString()
}
