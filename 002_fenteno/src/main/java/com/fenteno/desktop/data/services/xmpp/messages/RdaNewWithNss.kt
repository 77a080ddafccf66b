/*
 * Represents the rda/new_withnss payload of the "fenteno" extension, parsed from a received
 * Message or built from explicit values for sending. The parser reads agent names from src_agent
 * and dst_agent and also fills treatmentId and initialized. The field constructor leaves those two
 * at the init defaults, an empty string and null. toXML writes only uid, the two agents,
 * service_id and QueryType, so treatmentId and initialized are present only on parsed instances.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class RdaNewWithNss : FentenoXmppExt {

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extensionElement)
        uid = extensionElement.getFirstElement("uid").text
        from = extensionElement.getFirstElement("src_agent").text
        to = extensionElement.getFirstElement("dst_agent").text
        supportLineID = extensionElement.getFirstElement("service_id").text

        // Upper-cased before valueOf; toXML writes the value back lower-cased.
        queryType = RdaQueryType.valueOf(extensionElement.getFirstElement("QueryType").text.uppercase())

        treatmentId = extensionElement.getFirstElement("treatment_id").text
        // Indexing [0] throws when there is no initialized element. The text is converted using
        // the pattern yyyy-MM-dd HH:mm:ss.
        initialized = (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime("yyyy-MM-dd HH:mm:ss")
    }


    /**
     * treatmentId stays "" and initialized stays null for instances built here.
     */
    constructor(uid: String, from: String, to: String, supportLineId: String, queryType: RdaQueryType) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
        this.queryType = queryType
    }

    override var timestamp: Long

    val uid: String

    val supportLineID: String

    val from: String

    val to: String

    val queryType: RdaQueryType

    var treatmentId: String

    var initialized: DateTime?

    init {
        // The Message constructor replaces timestamp, treatmentId and initialized, so these
        // defaults last only for the field constructor.
        timestamp =  System.currentTimeMillis()
        treatmentId = ""
        initialized = null
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).apply {
            attribute("type", TYPE)
            attribute("subtype", SUB_TYPE)
            attribute("timestamp", timestamp.toString())
            rightAngleBracket()
            element("uid", uid)
            element("src_agent", from)
            element("dst_agent", to)
            element("service_id", supportLineID)
            element("QueryType", queryType.toString().lowercase())
            closeElement(this@RdaNewWithNss)
        }.toString()
    }


    /**
     * Writes the element without attributes, holding just the from and to agent names.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).apply {
            rightAngleBracket()
            element("from", from)
            element("to", to)
            closeElement(this@RdaNewWithNss)
        }.toString()
    }

    companion object {
        const val TYPE: String = "rda"
        const val SUB_TYPE: String = "new_withnss"
    }

}
