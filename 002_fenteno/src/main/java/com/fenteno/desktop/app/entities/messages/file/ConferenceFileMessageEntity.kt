/*
 * Represents a file posted to a group conference chat, building on FileMessageEntity and fixing
 * the conversation kind as group and non-system. The transfer is taken as
 * ConferenceFileTransferEntity and passed up to the base, which stores it under the wider
 * FileTransferEntity type. The two accessors at the end cast it back to read conference data. Link
 * info, linked message, pin type and mentions are kept as private fields and returned by the
 * overrides.
 */
package com.fenteno.desktop.app.entities.messages.file

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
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
 * The fileTransfer parameter is declared as ConferenceFileTransferEntity, and the base keeps it in
 * an immutable val, so the casts in the last two members always succeed for instances built
 * through this constructor.
 */
class ConferenceFileMessageEntity(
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
    authorAgent: AgentEntity,
    fileTransfer: ConferenceFileTransferEntity,
    xmppDomain: String,
    from: String,
    fileName: String,
    fileSizeInBytes: Long,
    comment: String?,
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
    override fun isGroupMessage(): Boolean = true
    override fun isSystemMessage(): Boolean = false
    /**
     * linkInfo and linkedMessage default to null, so a message built without them reports no link
     * and no linked message.
     */
    override fun getLinkInfo(): LinkedMessageInfo? = linkInfo
    override fun getLinkedMessage(): IMessageEntity? = linkedMessage
    /**
     * The base class holds the same pinType and mentions, passed from this constructor, so this
     * override and the base's return equal values.
     */
    override fun getPinType(): MessagePinType = pinType
    override fun getMentions(): List<MentionInfo> = mentions
    override fun getXmppMessageTo(): String =
        "${(fileTransfer as ConferenceFileTransferEntity).conferenceId}@conference.$xmppDomain"

    /**
     * Narrows the base return type so callers get conferenceId and other conference fields without
     * casting themselves.
     */
    override fun getFileTransferEntity(): ConferenceFileTransferEntity =
        fileTransfer as ConferenceFileTransferEntity
}
