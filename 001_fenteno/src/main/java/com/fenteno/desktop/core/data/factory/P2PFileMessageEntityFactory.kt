/*
 * Builds a P2PFileMessageEntity from a stored P2P message row plus a file transfer, link data and
 * pin type supplied by the caller. Two agent lookups through IAgentRepository supply the author
 * and the recipient, and the recipient's xmppDomain is copied onto the entity. The message text is
 * parsed as XML to get the file fields. The rest of the row is copied or converted the same way
 * P2PMessageEntityFactory does it.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.date.toDateTime
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

import javax.inject.Inject

import org.joda.time.DateTime

class P2PFileMessageEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {

    /**
     * Builds a file message whose filename, size, sender and comment come from a <fenteno> XML
     * block rather than from stored columns.
     */
    fun createP2PFileMessageEntity(
        p2pMessage: P2PMessageDataModel,
        fileTransfer: FileTransferEntity,
        linkInfo: LinkedMessageInfo?,
        linkedMessage: IMessageEntity?,
        pinType:MessagePinType
    ): P2PFileMessageEntity {
        // These defaults remain when the matching element is absent: "" for from and filename, 0
        // for the size and null for the comment. If an element repeats, the last one wins.
        var from = ""
        var filename = ""
        var filesize = 0L
        var comment:String? = null
        val author = agentRepository.getAgent(p2pMessage.authorID)
        val secondChatMember = agentRepository.getAgent(p2pMessage.recipientID)
        // The domain comes from the recipient agent, not the author.
        val xmppDomain = secondChatMember.xmppDomain
        val readingTime = p2pMessage.readTime?.let {
            it.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            )
        }

        // This message's own text supplies the XML, never the text of a linked message.
        val fileXml = p2pMessage.text

        // File attributes are read from the <fenteno> XML in the message text
        fileXml.konsumeXml().use {
            // child("fenteno") requires the root element to be named fenteno. children(anyName)
            // then visits every direct child element in order.
            it.child("fenteno") {
                children(anyName){
                    when(localName){
                        "filename" -> {
                            filename = text()

                        }
                        "filesize" -> {
                            // toLong throws NumberFormatException on non-numeric text such as "12
                            // KB", and that exception propagates out of this method.
                            filesize = text().toLong()
                        }
                        "from" -> {
                            from = text()
                        }
                        "comment"->{
                            // Whitespace.preserve keeps the comment's spaces and line breaks as
                            // written. The other fields use the library's default whitespace
                            // handling.
                            comment = text(Whitespace.preserve)
                        }
                        else -> skipContents()
                    }
                }
            }
        }

        // A readTime that parses forces IS_READ. Otherwise the stored status must name a
        // MessageStatus constant exactly, or valueOf throws. messageTime uses !!, so an unparsable
        // time throws NullPointerException.
        return P2PFileMessageEntity(
                recipientID = p2pMessage.recipientID,
                messageID = p2pMessage.messageID,
                authorID = p2pMessage.authorID,
                messageType = ChatMessageType.getInstanceByValue(p2pMessage.messageType),
                messageTime = p2pMessage.messageTime.toDateTime(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                )!!,
                text = p2pMessage.text,
                state = MessageState.getInstanceByValue(p2pMessage.state),
                readTime = readingTime,
                status = if (readingTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(p2pMessage.status),
                lastUpdateTime = p2pMessage.lastUpdateTime?.let {
                    it.toDateTime(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                    )
                },
                commentsCount = p2pMessage.commentsCount,
                unreadComments = p2pMessage.commentsUnread,
                commentsLastReadTime = DateTime(p2pMessage.commentsLastReadTime),
                from = from,
                fileName = filename,
                fileSizeInBytes = filesize,
                comment = comment,
                authorAgent = author,
                fileTransfer = fileTransfer,
                xmppDomain = xmppDomain,
                linkInfo = linkInfo,
                linkedMessage = linkedMessage,
                pinType = pinType
        )
    }
}
