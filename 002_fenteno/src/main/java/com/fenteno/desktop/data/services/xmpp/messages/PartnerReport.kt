/*
 * Reads a partner report from an incoming message's "fenteno" extension and can emit a short XML
 * body naming it by report id. It mirrors the notification model but carries typed_data instead of
 * description fields.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PartnerReport: FentenoXmppExt {

    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val partnerReportID: String
    val clientUserID: String
    val supportLineID: String
    val theme: String
    val text: String
    val typedData: String

    constructor(message: Message) {
        val extElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Every element read here, typed_data included, is required, and any absent one throws
        // during construction.
        uid = extElement.getFirstElement("uid")!!.text
        partnerReportID = extElement.getFirstElement("partner_report_id")!!.text
        clientUserID = extElement.getFirstElement("user_id")!!.text
        supportLineID = extElement.getFirstElement("service_id")!!.text
        theme = extElement.getFirstElement("theme")!!.text
        text =  extElement.getFirstElement("text")!!.text
        typedData = extElement.getFirstElement("typed_data")!!.text
        timestamp = message.timeMillis(extElement)
    }

    /**
     * Output holds only the partner_report_id child inside this extension's element; the other
     * parsed fields are not written.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("partner_report_id", partnerReportID)
        xml.closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "partner-report"
        const val SUB_TYPE = "chat"
    }
}
