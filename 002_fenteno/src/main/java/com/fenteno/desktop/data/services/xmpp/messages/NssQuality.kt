/*
 * Carries a treatment quality rating as a fenteno extension of type nss and subtype quality. It is
 * either parsed from an incoming Message or built locally for sending. The parsing constructor
 * reads the first occurrence of each child element, and toXML writes the same element names back,
 * so the two must stay in step. The top-level extension function hands a parsed rating to an
 * XmppTreatmentQualityListener.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class NssQuality : FentenoXmppExt {
    constructor(message: Message) {
        // The cast fails if the message has no fenteno extension in the jabber:client namespace.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Each getElements(...)[0] throws if that child element is absent, so an incomplete
        // extension aborts construction instead of producing partly filled fields.
        uid = ext.getElements("uid")[0].text
        specialistID = ext.getElements("spec_id")[0].text
        userID = ext.getElements("user_id")[0].text
        supportLineID = ext.getElements("service_id")[0].text
        // A missing or non-numeric quality element, or any exception from getInstanceByValue,
        // gives TreatmentQuality.NONE instead of failing the whole message.
        quality = try {
            TreatmentQuality.getInstanceByValue(
                    ext.getElements("quality")[0].text.toInt()
            )
        } catch (e: Exception) {
            TreatmentQuality.NONE
        }
        timestamp = message.timeMillis(ext)
    }

    constructor(
            messageID: String,
            currentUserID: String,
            specialistID: String,
            supportLineID: String,
            quality: TreatmentQuality
    ) {
        uid = messageID
        this.specialistID = specialistID
        userID = currentUserID
        this.supportLineID = supportLineID
        this.quality = quality
        // Locally built ratings are stamped in whole seconds, so 12_345 ms becomes 12.
        timestamp = System.currentTimeMillis() / 1000
    }

    override var timestamp: Long = 0
    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        // Attributes belong to the opening tag, so they must come before rightAngleBracket.
        // Quality is written as its numeric value, the form the parsing constructor converts back
        // with toInt.
        xml.attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("spec_id", specialistID)
                .element("user_id", userID)
                .element("service_id", supportLineID)
                .element("quality", quality.value.toString())
                .closeElement(this)
        return xml.toString()
    }

    val uid: String
    val specialistID: String
    val userID: String
    val supportLineID: String
    val quality: TreatmentQuality

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "quality"
    }

}

/**
 * Forwards only uid, supportLineID and userID to the listener; specialistID, quality and timestamp
 * are not passed on.
 */
suspend fun XmppTreatmentQualityListener.onNssQuality(nssQuality: NssQuality) {
    onTreatmentQuality( nssQuality.uid, nssQuality.supportLineID, nssQuality.userID)
}
