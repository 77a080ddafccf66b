/*
 * Builds a P2PFileMessageEntity from a stored peer-to-peer row whose text carries an XML file
 * description. It looks up the author and recipient agents through the injected repository and
 * takes the chat domain from the recipient. It then reads file name, size, sender and comment out
 * of the XML. Timestamps and status follow the same rules as the other message factories, and the
 * caller supplies the file transfer, link data, pin type and reactions.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.date.toDateTime
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.gitlab.mvysny.konsumexml.Whitespace

import javax.inject.Inject

import org.joda.time.DateTime

class P2PFileMessageEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {

    fun createP2PFileMessageEntity(
        p2pMessage: P2PMessageDataModel,
        fileTransfer: FileTransferEntity,
        linkInfo: LinkedMessageInfo?,
        linkedMessage: IMessageEntity?,
        pinType: MessagePinType,
        reactionList: List<ReactionEntity>
    ): P2PFileMessageEntity {
        // These locals start at the values an absent XML child leaves behind, and the parse
        // lambdas below assign them in place.
        var from = ""
        var fileName = ""
        var fileSizeInBytes: Long = 0
        var comment: String? = null
        val fromAgent: AgentEntity = agentRepository.getAgent(agentID = p2pMessage.authorID)
        // The recipient agent is used only for its xmppDomain, which becomes the entity's
        // chatDomain.
        val recipientAgent: AgentEntity = agentRepository.getAgent(p2pMessage.recipientID)
        val chatDomain = recipientAgent.xmppDomain
        val readTime = when (p2pMessage.readTime != null) {
            true -> p2pMessage.readTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }

        // When the linked message is a MessageEntity, its text is parsed instead of this row's
        // text, but the entity built below still stores this row's own text.
        val text = (linkedMessage as? MessageEntity)?.text ?: p2pMessage.text
        // The root must be a fenteno element, and unknown children are skipped. A missing child
        // keeps its default: "", 0 or null. A filesize that is not a whole number throws
        // NumberFormatException. Only the comment keeps its whitespace. The use block closes the
        // parser even when parsing fails.
        text.konsumeXml().use { konsumer ->
            konsumer.child("fenteno") {
                // Example: fenteno holding filename a.txt, filesize 12 and an unknown x element
                // yields fileName a.txt and size 12, skips x, and leaves from empty and comment
                // null.
                children(anyName) {
                    when (localName) {
                        "filename" -> fileName = this.text()
                        "filesize" -> fileSizeInBytes = this.text().toLong()
                        "from" -> from = this.text()
                        "comment" -> comment = this.text(Whitespace.preserve)
                        else -> skipContents()
                    }
                }
            }
        }
        // Unlike the other factories, this one passes messageType to the lookup without an Int?
        // cast, and mentions are always empty for file messages.
        return P2PFileMessageEntity(
            incomingMessageId = p2pMessage.messageID,
            fromID = p2pMessage.authorID,
            type = ChatMessageType.getInstanceByValue(type = p2pMessage.messageType),
            time = p2pMessage.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            text = p2pMessage.text,
            status = when (readTime != null) {
                // A parsed read time forces IS_READ; without one, the stored status string is
                // looked up by name.
                true -> MessageStatus.IS_READ
                false -> MessageStatus.valueOf(p2pMessage.status)
            },
            state = MessageState.getInstanceByValue(state = p2pMessage.state),
            readTime = readTime,
            lastUpdateTime = when (p2pMessage.lastUpdateTime != null) {
                true -> p2pMessage.lastUpdateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                false -> null
            },
            commentsCount = p2pMessage.commentsCount,
            commentsUnread = p2pMessage.commentsUnread,
            commentsLastReadTime = DateTime(p2pMessage.commentsLastReadTime),
            from = from,
            filename = fileName,
            filesize = fileSizeInBytes,
            comment = comment,
            agent = fromAgent,
            fileTransfer = fileTransfer,
            recipientID = p2pMessage.recipientID,
            chatDomain = chatDomain,
            linkInfo = linkInfo,
            linkedMessage = linkedMessage,
            pinType = pinType,
            mentions = emptyList(),
            reactions = reactionList
        )
    }
}
