/*
 * Parses the fenteno rerouting stanza with subtype dial_franch from an incoming Message into
 * read-only fields. Only a Message constructor exists, so instances come solely from received
 * stanzas, and the parsed extension stays in a private field. Each of the ten children is read
 * with getElements(...).get(0), so a missing child makes construction throw.
 * generateMessageTextBody reduces the result to a from/to/vendor fragment, with the franch id
 * placed under vendor.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
<fenteno
    timestamp='...'
    type='rerouting'
    subtype='dial_franch'
    xmlns='fenteno'
    >
    <uid></uid>
    <service_id></service_id>
    <src_agent></src_agent>
    <dst_agent></dst_agent>
    <user_id></user_id>
    <franch_id></franch_id>
    <organization_id></organization_id>
    <treatment_id></treatment_id>
    <agent_domain></agent_domain>
    <initialized>timestamp</initialized>
</fenteno>
 */
class ReroutingDialVendor : FentenoXmppExt {
    private val extensionElement: StandardExtensionElement
    override var timestamp: Long

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    /**
     * userID, franchID and organizationID are nullable, so a null text from those children is
     * stored. The String fields reject null at assignment instead.
     */
    val userID: String?
    val franchID: String?
    val organizationID: String?
    val treatmentId: String
    val agentDomain: String
    /**
     * Nullable, and filled by toDateTime, which parses the initialized child's text with the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    val initialized: DateTime?

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "dial_franch"
    }

    constructor(message: Message) {
        this.extensionElement =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extensionElement)
        this.uid = this.extensionElement.getElements("uid").get(0).text
        // service_id is stored as supportLineID, src_agent as from and dst_agent as to.
        this.supportLineID = this.extensionElement.getElements("service_id").get(0).text
        this.from = this.extensionElement.getElements("src_agent").get(0).text
        this.to = this.extensionElement.getElements("dst_agent").get(0).text
        this.userID = this.extensionElement.getElements("user_id").get(0).text
        this.franchID = this.extensionElement.getElements("franch_id").get(0).text
        // organizationID is parsed and exposed but does not appear in generateMessageTextBody.
        this.organizationID = this.extensionElement.getElements("organization_id").get(0).text
        this.treatmentId = this.extensionElement.getElements("treatment_id").get(0).text
        this.agentDomain = this.extensionElement.getElements("agent_domain").get(0).text
        this.initialized =
            this.extensionElement.getElements("initialized").get(0).text.toDateTime("yyyy-MM-dd HH:mm:ss")
    }

    fun generateMessageTextBody(): String {
        val xmlStringBuilder = XmlStringBuilder(this)
        // franchID is written under the vendor tag, so this fragment has the same three tags as
        // the one ReroutingDialFranch produces.
        xmlStringBuilder.rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("vendor", franchID)
            .closeElement(this)

        return xmlStringBuilder.toString()
    }
}
