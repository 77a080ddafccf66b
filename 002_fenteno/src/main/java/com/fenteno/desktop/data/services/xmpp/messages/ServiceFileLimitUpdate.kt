/*
 * Parses an incoming update to a support line's file rules: the upload size limit and how long
 * files uploaded in chat are kept. It works one way only, since toXML throws. timestamp is never
 * assigned, so it stays 0.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ServiceFileLimitUpdate : FentenoXmppExt {
    override var timestamp: Long = 0
    val uid: String
    val supportLineId: String
    val fileSizeLimitForUpload: Int
    val uploadedInChatFileStoragePeriod: Int

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client")
                as StandardExtensionElement

        uid = (ext.getElements("uid")[0]
                as StandardExtensionElement).text
        // toInt throws NumberFormatException on non-integer text, so both values must arrive as
        // plain integers.
        fileSizeLimitForUpload = (ext.getElements("file_size_limit_for_upload")[0]
                as StandardExtensionElement).text.toInt()
        uploadedInChatFileStoragePeriod = (ext.getElements("uploaded_in_chat_file_storage_period")[0]
                as StandardExtensionElement).text.toInt()
        supportLineId = (ext.getElements("service_id")[0]
                as StandardExtensionElement).text
    }

    /**
     * Matches the namespace and element name that the constructor uses to find the extension.
     */
    override fun getNamespace(): String
        {
            return "jabber:client"
        }

    override fun getElementName(): String
        {
            return "fenteno"
        }

    companion object {
        const val TYPE = "service-file-limit"
        const val SUB_TYPE = "update"
    }

    /**
     * Any attempt to serialize this object fails, so it must never be attached to an outgoing
     * message.
     */
    override fun toXML(): CharSequence {
        throw IllegalArgumentException("Shouldn't be called")
    }
}
