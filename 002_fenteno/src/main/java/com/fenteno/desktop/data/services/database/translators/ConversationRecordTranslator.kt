/*
 * Turns chat messages of the conversation-record type into ConversationRecordData holding a call
 * id, a record id and a record link, and accepts four API response shapes. Each toData overload
 * first rejects every other message type with IllegalArgumentException. It then streams the
 * message body through a konsume-xml reader and copies the text of known child elements into local
 * variables. The three older shapes take the call id from the message id, while the V2 shape reads
 * it from a callid element in the body.
 */
package com.fenteno.desktop.data.services.database.translators

import com.fenteno.db.data.ConversationRecordData
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.services.api.responses.ConferenceMessageResponseData
import com.fenteno.desktop.data.services.api.responses.P2PMessageResponseData
import com.fenteno.desktop.data.services.api.responses.SupportLineMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

object ConversationRecordTranslator {
    fun toData(conferenceMessageResponse: ConferenceMessageResponseData): ConversationRecordData {
        // Only messages whose type equals the conversation-record value are parsed; any other type
        // stops here before the body is read.
        if (conferenceMessageResponse.MessageType != ChatMessageType.CONVERSATION_RECORD.value) throw IllegalArgumentException(
            "Incorrect message type"
        )

        // For this shape the call id is the message's own id, not a value taken from the XML body.
        val callID = conferenceMessageResponse.MessageID
        // Empty strings are the defaults, so an element missing from the body gives an empty field
        // instead of a failure.
        var recordID = ""
        var recordLink = ""
        // The body must be XML with a root element named fenteno. Children other than recordid
        // and record_link are skipped; if one repeats, the last value wins.
        conferenceMessageResponse.Message.konsumeXml().use { konsumer ->
            val list = konsumer.child("fenteno") {
                // anyName matches every child of the root, so the when below decides per element;
                // skipContents consumes unknown elements so reading can continue with the next
                // sibling.
                children(anyName) {
                    when (localName) {
                        "recordid" -> recordID = text()
                        "record_link" -> recordLink = text()
                        else -> skipContents()
                    }
                }
            }
        }

        return ConversationRecordData(callID, recordID, recordLink)
    }

    fun toData(p2pMessageResponse: P2PMessageResponseData): ConversationRecordData {
        if (p2pMessageResponse.messageType != ChatMessageType.CONVERSATION_RECORD.value) throw IllegalArgumentException(
            "Incorrect message type"
        )

        // Same flow as the conference overload; only the property names differ in case.
        val callID = p2pMessageResponse.messageID
        var recordID = ""
        var recordLink = ""
        p2pMessageResponse.message.konsumeXml().use { konsumer ->
            val list = konsumer.child("fenteno") {
                children(anyName) {
                    when (localName) {
                        "recordid" -> recordID = text()
                        "record_link" -> recordLink = text()
                        else -> skipContents()
                    }
                }
            }
        }

        return ConversationRecordData(callID, recordID, recordLink)
    }

    fun toData(supportLineMessageResponseData: SupportLineMessageResponseData): ConversationRecordData {
        if (supportLineMessageResponseData.MessageType != ChatMessageType.CONVERSATION_RECORD.value) throw IllegalArgumentException(
            "Incorrect message type"
        )

        val callID = supportLineMessageResponseData.MessageID
        var recordID = ""
        var recordLink = ""
        supportLineMessageResponseData.Message.konsumeXml().use { konsumer ->
            val list = konsumer.child("fenteno") {
                children(anyName) {
                    when (localName) {
                        "recordid" -> recordID = text()
                        "record_link" -> recordLink = text()
                        else -> skipContents()
                    }
                }
            }
        }

        return ConversationRecordData(callID, recordID, recordLink)
    }

    fun toData(messageResponse: MessageResponseV2): ConversationRecordData {
        if (messageResponse.type != ChatMessageType.CONVERSATION_RECORD.value) throw IllegalArgumentException("Message is not call record")

        // The call id also starts empty and comes only from a callid element, so a body without
        // one produces a record with an empty call id.
        var callID = ""
        var recordID = ""
        var recordLink = ""

        // use closes the reader whether parsing finishes or throws, so an exception from malformed
        // XML still reaches the caller after the reader is released.
        messageResponse.message.konsumeXml().use { konsumer ->
            val list = konsumer.child("fenteno") {
                children(anyName) {
                    when (localName) {
                        "callid" -> callID = text()
                        "recordid" -> recordID = text()
                        "record_link" -> recordLink = text()
                        else -> skipContents()
                    }
                }
            }
        }

        return ConversationRecordData(callID, recordID, recordLink)
    }
}
