/*
 * Represents a call system message in the chat and exposes its call recording as a downloadable
 * file through IDownloadable. Both constructors end in the primary one. Its init block derives the
 * file state from the record, the message status and whether a load task exists. The download
 * points at the record's link as a URL under a fixed file name. copy rebuilds the model through
 * the constructor and then carries over the mutable state, and equals adds the call-specific
 * fields to the base comparison.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType
import org.joda.time.DateTime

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
    MessagePinType.NONE
), IDownloadable {

    /**
     * Builds the model from a stored message entity. The message text is always empty and, as with
     * the primary constructor, the pin type is always NONE.
     */
    constructor(
        entity: MessageEntity,
        messageTime: DateTime,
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
        messageTime,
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

    val record: CallRecordModel?

    private fun getDownloadFileName(): String {
        return "CALL_RECORD.mp3"
    }

    /**
     * Null when there is no record, so a call without a recording has no download source.
     */
    override val downloadSource: String?
        get() = record?.recordLink

    override val downloadSourceType: SourceType
        get() = SourceType.URL

    override val fileName: String
    /**
     * Always 0, since nothing in this class sets a size for the recording.
     */
    override val fileSize: Long = 0
    override var fileIsExist: Boolean
    /**
     * Starts true in init, as does accessToRecord, and copy carries both over.
     */
    var fileExistOnServer: Boolean

    override var fileStatus: ChatFileStatus
    var accessToRecord: Boolean
    override var fileProcessStatus: FileProcessStatus
    /**
     * Starts at the downloadProgress passed to the constructor.
     */
    override var fileProcessPercentage: Int

    /**
     * Получить тип записи для view
     */
    override val type_2: ChatItemType
        get() = ChatItemType.CALL

    /**
     * Скопировать модель записи
     *
     * @return - скопированная модель
     */
    override fun copy(): BaseMessageModel {
        // The copy shares this model's CallRecordModel instance. File state built in init is
        // replaced with this model's current values after construction.
        val callModel = CallMessageModel(
            id,
            type,
            date,
            author,
            text,
            status,
            state,
            isOwn,
            hasComments,
            commentsCount,
            unreadComments,
            lastReadCommentsTime,
            isLastRead,
            title,
            subTitle,
            record,
            isLoadTaskExist,
            downloadProgress
        )

        // Without these assignments, state changed after construction would fall back to the
        // constructor-derived values. For example, a progress of 40 set on a model built with
        // downloadProgress 0 would read 0 again in the copy.
        callModel.withNewMessagesPanel = withNewMessagesPanel
        callModel.isLastRead = isLastRead
        callModel.backgroundAnimationPercentage = backgroundAnimationPercentage
        callModel.title = title
        callModel.subTitle = subTitle
        callModel.comment = comment
        callModel.date = date
        callModel.fileIsExist = fileIsExist
        callModel.fileExistOnServer = fileExistOnServer
        callModel.fileStatus = fileStatus
        callModel.accessToRecord = accessToRecord
        callModel.fileProcessStatus = fileProcessStatus
        callModel.fileProcessPercentage = fileProcessPercentage
        return callModel
    }

    /**
     * Call-specific fields are checked only when other is a CallMessageModel. The record uses
     * data-class equality over all its fields, so a change in fileExists alone makes two models
     * unequal. fileIsExist, fileStatus, fileExistOnServer and accessToRecord are not compared
     * here.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CallMessageModel) {
            if (this.record != other.record) {
                return false
            }

            if (this.title != other.title) {
                return false
            }

            if (this.subTitle != other.subTitle) {
                return false
            }

            if (this.comment != other.comment) {
                return false
            }

            if (fileProcessStatus != other.fileProcessStatus) {
                return false
            }

            if (fileProcessPercentage != other.fileProcessPercentage) {
                return false
            }
        }

        // Also reached for any other type, where the result comes from the base comparison alone.
        return super.equals(other)
    }

    /**
     * Runs after the base constructor, so status is already set. Inside this block, record is the
     * constructor parameter, which is then stored in the property.
     */
    init {
        fileName = getDownloadFileName()
        fileIsExist = record?.fileExists ?: false
        fileStatus = ChatFileStatus.UNKNOWN
        this.record = record
        fileExistOnServer = true
        accessToRecord = true

        // The checks run in order, so an ERROR status wins over a running load. Status ERROR with
        // isLoadTaskExist true gives FAILED, while a normal status with no task and fileExists
        // false gives READY. fileIsExist must be assigned above before this runs.
        fileProcessStatus = when {
            status == MessageStatus.ERROR -> FileProcessStatus.FAILED
            isLoadTaskExist -> FileProcessStatus.LOADING
            fileIsExist -> FileProcessStatus.LOADED
            !fileIsExist -> FileProcessStatus.READY
            else -> FileProcessStatus.UNKNOWN
        }

        fileProcessPercentage = downloadProgress

        // Sets the base title, subtitle and hasComments from the constructor arguments.
        title = titleMessage
        subTitle = subTitleMessage
        hasComments = messageHasComment
    }
}
