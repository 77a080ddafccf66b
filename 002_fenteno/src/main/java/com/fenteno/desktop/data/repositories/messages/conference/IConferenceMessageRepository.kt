/*
 * Extends the base message contract with conference operations. They write text and file messages
 * to a cache, read cached history by a millisecond time or as the latest entries, and send XMPP
 * messages for text, system events, uploads, edits and deletions. They also update sent, read and
 * status state. Times arrive as Joda DateTime or Long milliseconds, and some send calls return
 * Smack Stanza objects. Several senders are suspend functions and need a coroutine, and many
 * parameters carry defaults so callers can leave them out.
 */
package com.fenteno.desktop.data.repositories.messages.conference

import com.fenteno.desktop.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.messageresponsemapper.ConferenceMessageResponseMapper
import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

interface IConferenceMessageRepository: IBaseMessageRepository {
    /**
     * Takes the full text-message state, including comment count, unread comment count and the
     * last comment read time. It returns a MessageEntity, and linkInfo defaults to null when
     * omitted.
     */
    fun writeMessageToCache(messageId:String, conferenceId:String, messageType: ChatMessageType, authorAgentId: String, messageTime: DateTime, text:String, status: MessageStatus, commentCount:Int, commentsUnread:Int, commentsLastReadTime:DateTime, linkInfo: LinkedMessageInfo? = null): MessageEntity
    fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity>
    /**
     * messageTime is a Long that defaults to -1 when callers leave it out.
     */
    fun setMessageIsSent(messageId: String, messageTime: Long = -1)
    fun getMessageConferenceId(messageId: String): String
    fun sendLastReadMessage(conferenceEntity: ConferenceEntity, messageEntity: ConferenceMessageEntity, currentUserID: String)
    suspend fun sendTextXmppMessage(conferenceEntity: ConferenceEntity, messageEntity: ConferenceMessageEntity)
    /**
     * Among the senders, suspend is used only on text, add-members, upload-start, upload-done,
     * edit and delete. The close, leave, remove-member, subject, permission, last-read, cancel and
     * error senders are plain calls.
     */
    suspend fun sendAddMembersSystemXmppMessage(to: String, conferenceID: String, currentUserID: String, members: Collection<String>)
    fun sendCloseSystemXmppMessage(to: String, conferenceID: String, currentUserID: String)
    fun sendLeaveSystemXmppMessage(to: String, conferenceID: String, currentUserID: String)
    fun sendRemoveMemberSystemXmppMessage(to: String, conferenceID: String, currentUserID: String, removedMemberAgentID: String)
    fun sendSubjectValue(conference: ConferenceEntity)
    fun sendPermissionSystemXmppMessage(to: String, conferenceID: String, currentUserID: String, memberAgentID: String, permission: ConferencePermissionLevel)
    /**
     * The first thirteen parameters are required. fileId, filePreview, filePreviewMD5,
     * filePreviewHigh and previewSizes default to empty strings, and fileUrl defaults to null.
     * fileSize is a String here but a Long in sendUploadDoneXmppMessage.
     */
    fun writeFileMessageToCache(
        messageId:String,
        text:String,
        authorAgentId: String,
        conferenceId:String,
        conferenceXmpp:String,
        messageType: ChatMessageType,
        messageTime:DateTime,
        uploadedAt:DateTime?,
        status: MessageStatus,
        fileName:String,
        fileSize:String,
        fileChecksumMD5: String,
        fileStatus: ChatFileStatus,
        fileId:String = "",
        fileUrl:String? = null,
        filePreview:String = "",
        filePreviewMD5:String = "",
        filePreviewHigh: String = "",
        previewSizes: String = ""
    ): ConferenceFileMessageEntity
    fun getFileMessage(fileTransferId: String, conferenceXmppDomain: String): ConferenceFileMessageEntity
    /**
     * Returns a non-null Smack Stanza, whereas sendUploadDoneXmppMessage returns a nullable Stanza
     * and the cancel and error senders return nothing.
     */
    suspend fun sendUploadNewXmppMessage(fileMessageEntity: ConferenceFileMessageEntity): Stanza
    /**
     * filePreview, filePreviewMD5, duration and signal are nullable, so a done message can be
     * requested without them. Note that filePreviewHigh and previewSizes are not nullable.
     */
    suspend fun sendUploadDoneXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        authorID: String,
        fileMD5: String,
        fileID: String,
        fileUrl: String,
        fileName: String,
        fileSize: Long,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String,
        previewSizes: String,
        comment: String,
        duration: Int?,
        signal: List<Int>?
    ): Stanza?
    fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity)
    fun sendUploadErrorXmppMessage(fileMessageEntity: ConferenceFileMessageEntity, errorMessage: String)
    /**
     * fromMillis is a Long millisecond value and count an Int. getCachedHistoryLastMessages takes
     * only the count, with no start time.
     */
    fun getCachedHistoryAfterTime( conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime( conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(conferenceEntity: ConferenceEntity, count: Int): List<MessageEntity>
    /**
     * The start date is a nullable String and the limit a nullable Int, matching the shape of
     * getNewPinned in the base contract.
     */
    suspend fun getNewHistory(conferenceId: String, dateStart: String?, direction: QueryDirection, limit: Int?): List<MessageEntity>
    /**
     * The mapper result is nullable, so callers must handle a null return.
     */
    suspend fun messageResponseMapper(conferenceId: String, response: List<MessageResponseV2>): ConferenceMessageResponseMapper?
    fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime)
    /**
     * Returns null-capable MessageEntity, so callers must handle a conference without a result.
     */
    fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity?
    suspend fun sendMessageEditXmppMessage(to: String, messageID: String, conferenceID: String, currentUserID: String, newText: String)
    suspend fun sendMessageDeleteXmppMessage(to: String, messageID: String, conferenceID: String, currentUserID: String)
    suspend fun sendFileDeleteXmppMessage(to: String, messageID: String, conferenceID: String, md5: String, currentUserID: String, fileName: String, fileSize: String)
    /**
     * Returns a List of String, unlike setMessageIsSent and updateMessageStatus, which return
     * nothing. readTime is a Long.
     */
    fun setMessageIsRead(conferenceId: String, messageId: String, authorId: String, readTime: Long): List<String>
    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * Returns a String from the current user ID, file name, Long file size and comment.
     */
    fun getXmlFileMessageText(currentUserID: String, fileName: String, fileSize: Long, comment: String): String
    /**
     * Takes no arguments and may return null.
     */
    fun getOldestChatUnread(): UnreadChatModel?
    suspend fun sendFileMessageEditXmppMessage(jid: String, messageID: String, conferenceID: String, currentUserID: String, newComment: String)
}
