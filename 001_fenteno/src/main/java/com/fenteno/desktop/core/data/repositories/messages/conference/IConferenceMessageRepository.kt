/*
 * Extends the shared message contract with conference work: caching text and file messages,
 * sending XMPP messages for text, edits, deletions, read positions, subjects, and membership or
 * permission changes, and reporting each stage of a file upload. It also reads cached history
 * relative to a millisecond timestamp and fetches newer history. Times cross the interface as Joda
 * DateTime or as epoch millis, and the upload-new and upload-done senders return a Smack Stanza.
 */
package com.fenteno.desktop.core.data.repositories.messages.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository

import org.jivesoftware.smack.packet.Stanza
import org.joda.time.DateTime

interface IConferenceMessageRepository : IBaseMessageRepository {
    /**
     * linkInfo defaults to null, so plain messages can omit it; the comment counters and the
     * comments' last-read time are passed in with the message fields.
     */
    fun writeMessageToCache(
        messageId: String,
        conferenceId: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        commentCount: Int,
        commentsUnread: Int,
        commentsLastReadTime: DateTime,
        linkInfo: LinkedMessageInfo? = null
    ): MessageEntity

    fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity>
    /**
     * Callers that omit messageTime pass -1L.
     */
    fun setMessageIsSent(messageId: String, messageTime: Long = -1L)

    /**
     * Получает идентификатор конференции по идентификатору сообщения
     * @param messageId идентификатор сообщения
     * @return идентификатор конференции
     */
    fun getMessageConferenceId(messageId: String): String

    fun sendLastReadMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity,
        currentUserID: String,
        remainingUnread: Int,
    )

    suspend fun sendTextXmppMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity
    )

    /**
     * Suspends, while the close, leave, remove-member and permission senders below are plain
     * blocking calls.
     */
    suspend fun sendAddMembersSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        members: Collection<String>,
    )

    fun sendCloseSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String
    )

    fun sendLeaveSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String
    )

    fun sendRemoveMemberSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        removedMemberAgentID: String,
    )

    fun sendSubjectValue(conference: ConferenceEntity)

    /**
     * multiAdmins is nullable, so a permission message can be sent without it.
     */
    fun sendPermissionSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        memberAgentID: String,
        permission: ConferencePermissionLevel,
        multiAdmins: Boolean?,
    )

    /**
     * Only the fields up to fileStatus are required; fileId, the previews and previewSizes default
     * to empty strings and fileUrl defaults to null. Here fileSize is a String, but it is a Long
     * in sendUploadDoneXmppMessage.
     */
    fun writeFileMessageToCache(
        messageId: String,
        text: String,
        authorAgentId: String,
        conferenceId: String,
        conferenceXmpp: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        uploadedAt: DateTime?,
        status: MessageStatus,
        fileName: String,
        fileSize: String,
        fileChecksumMD5: String,
        fileStatus: ChatFileStatus,
        fileId: String = "",
        fileUrl: String? = null,
        filePreview: String = "",
        filePreviewMD5: String = "",
        filePreviewHigh: String = "",
        previewSizes: String = ""
    ): ConferenceFileMessageEntity

    /**
     * The lookup takes the transfer ID plus the conference XMPP domain, and its result is declared
     * non-null.
     */
    fun getFileMessage(
        fileTransferId: String,
        conferenceXmppDomain: String
    ): ConferenceFileMessageEntity

    suspend fun sendUploadNewXmppMessage(fileMessageEntity: ConferenceFileMessageEntity): Stanza
    /**
     * Unlike the entity-based upload senders, this one takes every field separately; filePreview
     * and filePreviewMD5 may be null while filePreviewHigh and previewSizes may not, and duration
     * and signal are optional.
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
    ): Stanza

    /**
     * The cancel and error reports take the cached file entity and do not suspend.
     */
    fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity)
    fun sendUploadErrorXmppMessage(fileMessageEntity: ConferenceFileMessageEntity, errorMessage: String)
    /**
     * The three cached-history reads share one shape: a conference, a start time in millis and a
     * count. They differ only in where they read relative to that time.
     */
    fun getCachedHistoryAfterTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryAroundTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>

    /**
     * Declared non-null, while getLastMessage below may return null.
     */
    fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity

    fun getCachedHistoryLastMessages(conferenceEntity: ConferenceEntity, count: Int): List<MessageEntity>

    /**
     * Takes the same parameters as getNewPinned in the base contract: an optional start date as a
     * String, a QueryDirection and an optional limit.
     */
    suspend fun getNewHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageEntity>

    /**
     * joinTime is a Joda DateTime, while the history reads take millis.
     */
    fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime)
    fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity?

    suspend fun sendMessageEditXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newText: String,
    )

    suspend fun sendMessageDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String
    )

    suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String
    )

    /**
     * Returns a list of nullable strings rather than a single value.
     */
    fun setMessageIsRead(
        conferenceId: String,
        messageId: String,
        authorId: String,
        readTime: Long
    ): List<String?>

    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * Returns a String built from the current user ID, the file name, the Long size and the
     * comment.
     */
    fun getXmlFileMessageText(
        currentUserID: String,
        fileName: String,
        fileSize: Long,
        comment: String
    ): String

    /**
     * Nullable, so callers must handle the case where no unread chat model comes back.
     */
    fun getOldestChatUnread(): UnreadChatModel?
    suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newComment: String,
    )
}
