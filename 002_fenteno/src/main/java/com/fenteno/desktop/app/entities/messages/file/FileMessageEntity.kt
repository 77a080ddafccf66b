/*
 * Supplies the shared base for file messages: it adds the file transfer, author agent, XMPP domain
 * and file details to the fields handled by MessageEntity. Each subclass decides the destination
 * address and the concrete transfer type. The transfer, author and domain are fixed at
 * construction, while sender, file name, size and comment are mutable.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.MentionInfo
import org.joda.time.DateTime

abstract class FileMessageEntity(
    messageID: String,
    authorID: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    text: String,
    status: MessageStatus,
    state: MessageState,
    readTime: DateTime? = null,
    lastUpdateTime: DateTime? = null,
    commentsCount: Int,
    unreadComments: Int,
    commentsLastReadTime: DateTime,
    val fileTransfer: FileTransferEntity,
    val authorAgent: AgentEntity,
    val xmppDomain: String,
    var from: String,
    var fileName: String,
    var fileSizeInBytes: Long,
    var comment: String?,
    private val pinType: MessagePinType,
    private val mentions: List<MentionInfo>,
    reactionList: List<ReactionEntity>
) : MessageEntity(
    messageID = messageID,
    authorID = authorID,
    messageType = messageType,
    messageTime = messageTime,
    text = text,
    status = status,
    state = state,
    readTime = readTime,
    lastUpdateTime = lastUpdateTime,
    commentsCount = commentsCount,
    unreadComments = unreadComments,
    commentsLastReadTime = commentsLastReadTime,
    reactionList = reactionList
) {
    /**
     * Each shown subclass also holds its own private pinType and mentions, given the same
     * constructor arguments as here, and overrides these two getters with equal results.
     */
    override fun getPinType(): MessagePinType = pinType
    override fun getMentions(): List<MentionInfo> = mentions
    /**
     * Subclasses build the address from xmppDomain plus a recipient or room identifier.
     */
    abstract fun getXmppMessageTo(): String
    /**
     * Subclasses narrow the return type where their constructor accepts a more specific transfer.
     */
    abstract fun getFileTransferEntity(): FileTransferEntity
}
