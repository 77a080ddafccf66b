/*
 * Holds a session-end record of type "rda" without file transfers: uid, source and destination
 * agents, support line, start and end times, and duration. It is built either from values for
 * sending or from the "fenteno" extension of a received Message. toXML writes the fields back
 * under subtype "end_withouttransferfiles", using the child names the Message constructor reads.
 * generateMessageTextBody gives a shorter form with only the agents and the duration.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaEndWithoutFiles : FentenoXmppExt {

    /**
     * Starts as the creation time; the Message constructor then replaces it with the time taken
     * from the received message.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    /**
     * Unlike the other fields, this is declared var, so it can change after construction, and a
     * later toXML call writes the new value as service_id.
     */
    var supportLineID: String
    val from: String
    val to: String
    val startTime: Long
    val endTime: Long
    val duration: Int

    constructor(
        uid: String,
        from: String,
        to: String,
        supportLineId: String,
        startTime: Long,
        endTime: Long,
        duration: Int

    ) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
        this.startTime = startTime
        this.endTime = endTime
        this.duration = duration
    }

    constructor(message: Message) {
        // Throws if the "fenteno" extension is absent or not a StandardExtensionElement. A
        // missing child fails at .text, and non-numeric times or duration throw
        // NumberFormatException.
        val standardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(standardExtensionElement)
        uid = standardExtensionElement.getFirstElement("uid").text
        from = standardExtensionElement.getFirstElement("src_agent").text
        to = standardExtensionElement.getFirstElement("dst_agent").text
        supportLineID = standardExtensionElement.getFirstElement("service_id").text
        startTime = standardExtensionElement.getFirstElement("start_time").text.toLong()
        endTime = standardExtensionElement.getFirstElement("end_time").text.toLong()
        duration = standardExtensionElement.getFirstElement("duration").text.toInt()
    }

    override fun toXML(): CharSequence {
        // startTime and endTime are written as plain Long strings and duration as an Int string,
        // matching the toLong and toInt parsing in the Message constructor.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", this.uid)
            .element("src_agent", this.from)
            .element("dst_agent", this.to)
            .element("service_id", this.supportLineID)
            .element("start_time", this.startTime.toString())
            .element("end_time", this.endTime.toString())
            .element("duration", this.duration.toString())
            .closeElement(this)
            .toString()
    }

    /**
     * Leaves out uid, service_id, the times and the type, subtype and timestamp attributes, and
     * names the agents from and to.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", this.from)
            .element("to", this.to)
            .element("duration", this.duration.toString())
            .closeElement(this)
            .toString()
    }

    companion object{
        const val TYPE: String = "rda"
        const val SUB_TYPE: String = "end_withouttransferfiles"
    }
}
