/*
 * Extends the shared message contract with work specific to conferences. This covers writing text
 * and file messages to the cache, reading cached history by time window, and fetching newer
 * history as a suspend call. It also covers sending XMPP messages for text, system events, file
 * uploads, edits and deletions. Write paths take Joda DateTime values, while history queries take
 * Long millisecond anchors. Several senders suspend, and the upload-new and upload-done senders
 * return the Stanza or null.
 */
package com.fenteno.desktop.core.data.repositories.messages.conference

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.MentionEntity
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
     * linkInfo defaults to null, so a plain message omits it. The comment count, unread comment
     * count and comment last-read time are all required at write time.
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
        linkInfo: LinkedMessageInfo? = null,
    ): MessageEntity

    fun getInProgressMessages(messageType: ChatMessageType): List<MessageEntity>

    /**
     * The default messageTime of -1 lets a caller mark a message sent without giving a time, in
     * which case the implementation receives -1.
     */
    fun setMessageIsSent(messageId: String, messageTime: Long = -1)

    fun getMessageConferenceId(messageId: String): String

    /**
     * Takes both the conference and the specific message entity, along with the user id and an Int
     * count of messages still unread.
     */
    fun sendLastReadMessage(
        conferenceEntity: ConferenceEntity,
        messageEntity: ConferenceMessageEntity,
        currentUserID: String,
        remainingUnread: Int,
    )

    suspend fun sendTextXmppMessage(conferenceEntity: ConferenceEntity, messageEntity: ConferenceMessageEntity)

    /**
     * Of the system-message senders, only this add-members one suspends. The close, leave,
     * remove-member and permission senders, and sendSubjectValue, are plain calls.
     */
    suspend fun sendAddMembersSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        members: Collection<String>,
    )

    fun sendCloseSystemXmppMessage(to: String, conferenceID: String, currentUserID: String)

    fun sendLeaveSystemXmppMessage(to: String, conferenceID: String, currentUserID: String)

    fun sendRemoveMemberSystemXmppMessage(
        to: String,
        conferenceID: String,
        currentUserID: String,
        removedMemberAgentID: String,
    )

    fun sendSubjectValue(conference: ConferenceEntity)

    /**
     * multiAdmins is a nullable Boolean, so callers can omit it by passing null.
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
     * Only fileId, fileUrl and the preview fields have defaults: empty strings, and null for
     * fileUrl. Name, size, MD5 checksum, file status and upload time must be given, though
     * uploadedAt may be null.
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
        previewSizes: String = "",
    ): ConferenceFileMessageEntity

    /**
     * Looked up by file transfer id together with the conference XMPP domain, and declared to
     * return a non-null entity.
     */
    fun getFileMessage(fileTransferId: String, conferenceXmppDomain: String): ConferenceFileMessageEntity

    /**
     * Suspends and returns the sent Stanza as nullable, so callers must allow for null.
     * sendUploadDoneXmppMessage returns the same nullable type.
     */
    suspend fun sendUploadNewXmppMessage(fileMessageEntity: ConferenceFileMessageEntity): Stanza?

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
        signal: List<Int>?,
        mentions: List<MentionEntity>,
    ): Stanza?

    fun sendUploadCancelXmppMessage(fileMessageEntity: ConferenceFileMessageEntity)

    /**
     * The cancel and error senders neither suspend nor return a value, unlike the upload-new and
     * upload-done senders.
     */
    fun sendUploadErrorXmppMessage(fileMessageEntity: ConferenceFileMessageEntity, errorMessage: String)

    /**
     * The three cached-history reads share one shape: a conference, a millisecond anchor and a
     * count. They differ only in whether they read after, before or around that anchor.
     */
    fun getCachedHistoryAfterTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>

    fun getCachedHistoryBeforeTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>

    fun getCachedHistoryAroundTime(conferenceEntity: ConferenceEntity, fromMillis: Long, count: Int): List<MessageEntity>

    fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity

    fun getCachedHistoryLastMessages(conferenceEntity: ConferenceEntity, count: Int): List<MessageEntity>

    /**
     * The result is nullable, which is distinct from an empty list. dateStart and limit may be
     * null, and direction chooses which side of the start the query reads.
     */
    suspend fun getNewHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?,
    ): List<MessageEntity>?

    fun deleteOldCachedMessages(conferenceID: String, joinTime: DateTime)

    /**
     * Nullable, unlike getLastMessageByAuthorID, which is declared to return a non-null
     * MessageEntity.
     */
    fun getLastMessage(conferenceEntity: ConferenceEntity): MessageEntity?

    suspend fun sendMessageEditXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newText: String,
        mentions: List<MentionEntity>,
    )

    suspend fun sendMessageDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
    )

    suspend fun sendFileDeleteXmppMessage(
        to: String,
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String,
    )

    /**
     * Returns a List<String> rather than Unit, so the caller receives string results from marking
     * the message read at readTime.
     */
    fun setMessageIsRead(conferenceId: String, messageId: String, authorId: String, readTime: Long): List<String>

    fun updateMessageStatus(messageId: String, status: MessageStatus)

    /**
     * Returns the file message body as a String, built from the author id, file name, Long size
     * and comment.
     */
    fun getXmlFileMessageText(currentUserID: String, fileName: String, fileSize: Long, comment: String): String

    /**
     * Takes no arguments, unlike getOlderUnreadMentionChat in the mentions repository, which is
     * narrowed by user and department.
     */
    fun getOldestChatUnread(): UnreadChatModel?

    suspend fun sendFileMessageEditXmppMessage(
        jid: String,
        messageID: String,
        conferenceID: String,
        currentUserID: String,
        newComment: String,
        mentions: List<MentionEntity>,
    )
}
