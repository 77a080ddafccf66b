/*
 * Builds the chat-list model for a call message whose optional call record can be downloaded from
 * a URL, by extending SystemMessageModel with the IDownloadable contract. Property initializers
 * run in declaration order: fileIsExist is read from the record, and fileProcessStatus is then
 * derived from the message status, the pending load task and that flag. copy() rebuilds from
 * constructor values and then copies every mutable field across. equals adds the call-specific
 * fields before deferring to the superclass check.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

/**
 * The pin type is always passed to the superclass as NONE. titleMessage and subTitleMessage reach
 * the inherited title and subTitle only through the init block.
 */
class CallMessageModel(
    messageId: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    messageAuthor: MessageAuthorModel,
    messageText: String,
    messageStatus: MessageStatus,
    messageState: MessageState,
    messageIsOwn: Boolean,
    messageHasComment: Boolean,
    commentsCount: Int,
    unreadComments: Int,
    lastReadCommentsTime: DateTime,
    messageIsLastRead: Boolean,
    titleMessage: String,
    subTitleMessage: String,
    record: CallRecordModel?,
    private val isLoadTaskExist: Boolean,
    private val downloadProgress: Int = 0
) : SystemMessageModel(
                          messageId,
                          messageType,
                          messageTime,
                          messageAuthor,
                          messageText,
                          messageStatus,
                          messageState,
                          messageIsOwn,
                          messageHasComment,
                          commentsCount,
                          unreadComments,
                          lastReadCommentsTime,
                          messageIsLastRead,
                          MessagePinType.NONE,
                      ), IDownloadable {

    /**
     * Builds the model from a MessageEntity, taking id, type, time, status and state from it. The
     * message text is always the empty string.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        hasComments: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        titleMessage: String,
        subTitleMessage: String,
        record: CallRecordModel?,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0
    ) : this(
        entity.messageID,
        entity.messageType,
        entity.messageTime,
        authorModel,
        "",
        entity.status,
        entity.state,
        isOwn,
        hasComments,
        commentsCount,
        unreadComments,
        lastReadCommentsTime,
        isLastRead,
        titleMessage,
        subTitleMessage,
        record,
        isLoadTaskExist,
        downloadProgress
    )

    override val fileName: String = getDownloadFileName()

    /**
     * A null record gives false. This initializer must stay above fileProcessStatus, which reads
     * it.
     */
    override var fileIsExist: Boolean = record?.fileExists ?: false

    /**
     * Always 0, because no size is known for the record.
     */
    override val fileSize: Long = 0

    override var fileStatus: ChatFileStatus = ChatFileStatus.UNKNOWN

    /**
     * Kept so that copy(), equals and getDownloadSource can reach the record after construction.
     */
    val record: CallRecordModel? = record

    private fun getDownloadFileName(): String {
        return "CALL_RECORD.mp3"
    }

    /**
     * Both flags default to true, are never changed here, and are carried over only by copy().
     */
    var fileExistOnServer: Boolean = true

    var accessToRecord: Boolean = true

    /**
     * The checks run in order, so ERROR beats a running load. For example, a non-error message
     * with no load task whose record has fileExists true starts as LOADED. With a null record it
     * starts as READY.
     */
    override var fileProcessStatus: FileProcessStatus =
        if (status == MessageStatus.ERROR) FileProcessStatus.FAILED
        else if (isLoadTaskExist) FileProcessStatus.LOADING
        else if (fileIsExist) FileProcessStatus.LOADED
        else if (!fileIsExist) FileProcessStatus.READY
        else FileProcessStatus.UNKNOWN

    /**
     * Runs after the initializers above, so the inherited title, subTitle and hasComments are set
     * from the constructor arguments.
     */
    init {
        title = titleMessage
        subTitle = subTitleMessage
        hasComments = messageHasComment
    }

    /**
     * Starts from the constructor's downloadProgress and is then updated as a mutable field.
     */
    override var fileProcessPercentage = downloadProgress

    /**
     * Returns null when there is no record, so there is no URL to download.
     */
    override fun getDownloadSource() = record?.recordLink

    override val downloadSourceType = DownloadFileService.SourceType.URL


    override fun getItemType() = ChatItemType.CALL
    /**
     * The constructor gets the original downloadProgress and recomputes the status and file flag
     * from the record. The assignments below therefore overwrite them with the current live
     * values, or the copy would lose download state.
     */
    override fun copy(): BaseMessageModel {
        val copy = CallMessageModel(
            id, type, date, author, text, status, state, isOwn, hasComments, commentsCount, unreadComments,
            lastReadCommentsTime, isLastRead, title, subTitle, record, isLoadTaskExist, downloadProgress
        )
        copy.fileProcessStatus = fileProcessStatus
        copy.fileProcessPercentage = fileProcessPercentage
        copy.withNewMessagesPanel = withNewMessagesPanel
        copy.isLastRead = isLastRead
        copy.backgroundAnimationPercentage = backgroundAnimationPercentage
        copy.title = title
        copy.subTitle = subTitle
        copy.comment = comment
        copy.fileIsExist = fileIsExist
        copy.fileStatus = fileStatus
        copy.fileExistOnServer = fileExistOnServer
        copy.accessToRecord = accessToRecord
        copy.date = date
        return copy
    }

    /**
     * Returns false on the first call-specific field that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CallMessageModel) {
            if (record != other.record) {
                return false
            }

            if (title != other.title) {
                return false
            }

            if (subTitle != other.subTitle) {
                return false
            }

            if (comment != other.comment) {
                return false
            }

            if (fileProcessStatus != other.fileProcessStatus) {
                return false
            }

            if (fileProcessPercentage != other.fileProcessPercentage) {
                return false
            }
        }
        // A non-CallMessageModel skips the checks above and goes straight to the superclass
        // comparison.
        return super.equals(other)
    }
}
