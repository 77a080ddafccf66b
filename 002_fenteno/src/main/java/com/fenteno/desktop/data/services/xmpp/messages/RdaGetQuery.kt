/*
 * Represents the rda_get/query payload that travels in the "fenteno" extension of an XMPP message.
 * The Message constructor parses a received stanza's child elements into fields, and the field
 * constructor builds a query to send. toXML writes the full payload with type, subtype and
 * timestamp attributes, while generateMessageTextBody writes the same element holding only from
 * and to. The init block runs before either constructor body, so timestamp, from and to first hold
 * the current time and empty strings, and a constructor then replaces them where it assigns them.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class RdaGetQuery : FentenoXmppExt {

    constructor(message: Message) {
        // Throws if the message has no "fenteno" extension in the "jabber:client" namespace.
        var extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extensionElement)
        // Only uid is trimmed; the other text fields are stored exactly as received.
        messageId = extensionElement.getFirstElement("uid").text.trim()
        userId = extensionElement.getFirstElement("user_id").text
        supportLineId = extensionElement.getFirstElement("service_id").text
        compName = extensionElement.getFirstElement("CompName").text
        ip = extensionElement.getFirstElement("Ip").text
        password = extensionElement.getFirstElement("fenteno_password").text ?: ""
        // The wire text is upper-cased before valueOf, matching toXML, which lower-cases the
        // enum's toString. A constant whose toString is "ABC" is sent as "abc" and read back as
        // ABC. An unrecognised value makes valueOf throw.
        queryType = RdaQueryType.valueOf(extensionElement.getFirstElement("QueryType").text.uppercase())
        // from and to keep only the local part of each JID, and localpartOrThrow throws when a JID
        // has none. The resource is taken separately from the full sender JID.
        from = message.from.localpartOrThrow.toString()
        to = message.to.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        // ra_type is optional in incoming messages
        raType = try {
            extensionElement.getFirstElement("ra_type").text
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Builds an outgoing query. timestamp keeps the creation time set by the init block, and
     * xmppResource stays null.
     */
    constructor(
        messageId: String,
        from: String,
        to: String,
        userId: String,
        supportLineId: String,
        compName: String,
        ip: String,
        password: String,
        queryType: RdaQueryType,
        raType: String
    ) {
        this.from = from
        this.to = to
        this.messageId = messageId
        this.userId = userId
        this.supportLineId = supportLineId
        this.compName = compName
        this.ip = ip
        this.password = password
        this.queryType = queryType
        this.raType = raType
    }

    /**
     * Opens the element under this extension's name and namespace, adds the type, subtype and
     * timestamp attributes, and then writes one child per field under the names the Message
     * constructor reads.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).apply {
            attribute("type", TYPE)
            attribute("subtype", SUB_TYPE)
            attribute("timestamp", timestamp.toString())
            rightAngleBracket()
            element("uid", messageId)
            element("user_id", userId)
            element("service_id", supportLineId)
            element("CompName", compName)
            element("Ip", ip)
            element("fenteno_password", password)
            element("QueryType", queryType.toString().lowercase())
            element("ra_type", raType)
            closeElement(this@RdaGetQuery)
        }.toString()
    }

    /**
     * Writes the element with no attributes and only the from and to children, unlike the full
     * payload produced by toXML.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).apply {
            rightAngleBracket()
            element("from", from)
            element("to", to)
            closeElement(this@RdaGetQuery)
        }.toString()
    }

    override var timestamp: Long

    val messageId: String

    val userId: String

    val supportLineId: String

    var from: String

    var to: String

    val compName: String

    val ip: String

    val password: String

    val queryType: RdaQueryType

    /**
     * Holds a value only on instances parsed from a received Message.
     */
    var xmppResource: String? = null

    var raType: String?

    init {
        // These are defaults for the field constructor, which never sets timestamp. The Message
        // constructor overwrites all three.
        timestamp =  System.currentTimeMillis()
        from = ""
        to = ""
    }

    companion object {
        const val TYPE: String = "rda_get"
        const val SUB_TYPE: String = "query"
    }

}
