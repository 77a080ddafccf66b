/*
 * Represents a file sent in a one-to-one chat, reporting itself as neither group nor system
 * message. Unlike the conference and support-line variants, it takes any FileTransferEntity and
 * returns it unchanged, so no cast is involved. The recipient comes from its own recipientID
 * field. Optional link data defaults to null, and pin type and mentions are held privately for the
 * overrides.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import org.joda.time.DateTime

/**
 * recipientID is the only field this class adds to the base and is the sole source of the peer
 * part of the destination address.
 */
class P2PFileMessageEntity(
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
    from: String,
    fileName: String,
    fileSizeInBytes: Long,
    comment: String?,
    authorAgent: AgentEntity,
    fileTransfer: FileTransferEntity,
    val recipientID: String,
    xmppDomain: String,
    private val linkInfo: LinkedMessageInfo? = null,
    private val linkedMessage: IMessageEntity? = null,
    private val pinType: MessagePinType,
    private val mentions: List<MentionInfo>,
    reactionList: List<ReactionEntity>
) : FileMessageEntity(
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
    fileTransfer = fileTransfer,
    authorAgent = authorAgent,
    xmppDomain = xmppDomain,
    from = from,
    fileName = fileName,
    fileSizeInBytes = fileSizeInBytes,
    comment = comment,
    pinType = pinType,
    mentions = mentions,
    reactionList = reactionList
) {
    /**
     * Returns false for this one-to-one variant, while the conference variant returns true.
     */
    override fun isGroupMessage(): Boolean = false
    override fun isSystemMessage(): Boolean = false
    override fun getLinkInfo(): LinkedMessageInfo? = linkInfo
    override fun getLinkedMessage(): IMessageEntity? = linkedMessage
    override fun getPinType(): MessagePinType = pinType
    override fun getMentions(): List<MentionInfo> = mentions
    /**
     * Example: recipientID 17 and xmppDomain d give 17@d, a plain user address with no conference
     * subdomain, unlike the group variants.
     */
    override fun getXmppMessageTo(): String = "$recipientID@$xmppDomain"

    /**
     * Returns the base's stored transfer as passed in, keeping the wide FileTransferEntity type.
     */
    override fun getFileTransferEntity(): FileTransferEntity = fileTransfer
}
