/*
 * Builds the chat-list model for a file message from a file transfer entity. The init block copies
 * the file's identity, status and preview data, then derives a process status, title, subtitle and
 * text. The secondary constructor maps a message entity onto the primary one. Preview sizes are
 * not set at construction: computeAndSetPreviewSizes fills them by calling getPreviewSizes twice.
 * copy rebuilds the model through the primary constructor and then carries over mutable state that
 * init would otherwise recompute. equals compares the file display fields before deferring to the
 * parent comparison.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.getImageFileInfo
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getFileSize
import com.fenteno.desktop.utils.isNotNullOrEmpty
import java.io.File
import kotlin.math.roundToInt
import org.joda.time.DateTime

/**
 * isLoadTaskExist and downloadProgress are kept as fields so copy can pass them to the new
 * instance. filePath is read by getPreviewSizes, so it must be set before preview sizes are
 * computed.
 */
class FileMessageModel(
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
    val fileTransferEntity: FileTransferEntity,
    authorModel: MessageAuthorModel,
    commentMessage: String,
    private val isLoadTaskExist: Boolean,
    private val downloadProgress: Int = 0,
    var filePath: String = "",
    var deletedOrExpiredFileIsImage: Boolean = false,
    pinType: MessagePinType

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
    pinType = pinType
), IDownloadable, IPreviewable, IEditableFile {

    override val fileSize: Long
    override val fileName: String
    override var fileStatus: ChatFileStatus
    /**
     * fileId and fileUrl are filled in init and carried over in copy. Together they decide
     * downloadSource and downloadSourceType.
     */
    private var fileId: String? = null
    private var fileUrl: String? = null
    override var fileIsExist: Boolean
    override var hasPreviewSizes: Boolean

    override var previewWidth = 0
    override var previewHeight = 0
    override var nonBlurredWidth = 0
    override var nonBlurredHeight = 0

    override var previewOriginalWidth: Int
    override var previewOriginalHeight: Int
    override var preview: String
    var hasPreview: Boolean
        private set

    override var timeToEditOrDelete = 0
    override var fileProcessStatus: FileProcessStatus
    override var fileProcessPercentage: Int
    private var commentIsQuoteOnly = false
    private var commentIsQuoteContains = false
    var canBeAutoDownloaded: Boolean

    /**
     * Prefers the URL over the file id, and treats an empty string as absent. For example, a
     * fileUrl of "" with a fileId of "abc" yields "abc". When both are missing, the result is
     * null.
     */
    override val downloadSource: String?
        get() = if (!fileUrl.isNullOrEmpty()) fileUrl
        else if (!fileId.isNullOrEmpty()) fileId
        else null

    /**
     * Makes the same URL-first choice as downloadSource, but throws IllegalArgumentException when
     * both are missing instead of returning null. Callers therefore need a non-null downloadSource
     * before reading this.
     */
    override val downloadSourceType: DownloadFileService.SourceType
        get() = if (!fileUrl.isNullOrEmpty()) DownloadFileService.SourceType.URL
        else if (fileId.isNullOrEmpty()) throw IllegalArgumentException("fileUrl or fileID should exist to download file")
        else DownloadFileService.SourceType.FILE_ID

    /**
     * The blurred preview size uses a minimum width of 200 and the rounded text width. The
     * non-blurred size uses a minimum width of 80 and no text width. Until this is called, all
     * four size fields stay at 0.
     */
    fun computeAndSetPreviewSizes(absoluteTextWidth: Double = 0.0) {
        val previewSizes: Pair<Int, Int> = getPreviewSizes(absoluteTextWidth, 200)
        previewWidth = previewSizes.first
        previewHeight = previewSizes.second

        val nonBlurredSize: Pair<Int, Int> = getPreviewSizes(0.0, 80)
        nonBlurredWidth = nonBlurredSize.first
        nonBlurredHeight = nonBlurredSize.second
    }

    /**
     * A non-empty comment replaces the file name. For example, an empty comment with "a.png"
     * yields "a.png".
     */
    private fun fillTextByFilenameAndComment(filename: String, userComment: String): String {
        return if (userComment.isNotEmpty()) userComment else filename
    }

    /**
     * These bounds are passed to FileUtils.correctPreviewSizes. maxWidth, minHeight and maxHeight
     * are vars so that copy can carry them over.
     */
    private val defaultPictureHeight = 120
    private val maxPictureWidth: Int = 250
    private val maxPictureHeight = 300
    private val defaultOldFormatPictureWidth = 150
    private val defaultOldFormatPictureHeight = 150
    private var maxWidth = maxPictureWidth
    private var minHeight = defaultPictureHeight
    private var maxHeight = maxPictureHeight
    /**
     * Fixed once in init from the initial status, so DELETED files cannot be pinned. It is not
     * recomputed if fileStatus changes later.
     */
    override val canBePinned: Boolean


    /**
     * fileStatus must be assigned before canBePinned, fileProcessStatus and subTitle are derived,
     * because all of them read it.
     */
    init {
        fileId = fileTransferEntity.fileId
        fileUrl = fileTransferEntity.fileUrl
        fileName = fileTransferEntity.fileName
        fileSize = fileTransferEntity.fileSizeInBytes
        fileStatus = fileTransferEntity.fileStatus
        canBePinned = fileStatus != ChatFileStatus.DELETED

        fileIsExist = fileTransferEntity.fileExist
        preview = fileTransferEntity.selectPreviewFile()
        hasPreviewSizes = fileTransferEntity.previewSizes.isNotNullOrEmpty()

        previewOriginalWidth = fileTransferEntity.previewWidth
        previewOriginalHeight = fileTransferEntity.previewHeight

        hasPreview = preview.isNotEmpty()

        // Branch order matters. A message-level ERROR yields FAILED even when a load task exists.
        // A LOADED status without a local file yields READY, and with a local file yields LOADED.
        // The error, expired, deleted, canceled and loading statuses also map to LOADED.
        fileProcessStatus = when {
            status == MessageStatus.ERROR -> FileProcessStatus.FAILED
            isLoadTaskExist -> FileProcessStatus.LOADING
            !fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED -> FileProcessStatus.READY
            fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED -> FileProcessStatus.LOADED
            fileStatus == ChatFileStatus.ERROR
                    || fileStatus == ChatFileStatus.EXPIRE
                    || fileStatus == ChatFileStatus.DELETED
                    || fileStatus == ChatFileStatus.CANCELED
                    || fileStatus == ChatFileStatus.LOADING -> FileProcessStatus.LOADED

            else -> FileProcessStatus.UNKNOWN
        }
        fileProcessPercentage = downloadProgress

        canBeAutoDownloaded = fileTransferEntity.canBeAutoDownloaded()

        title = fileTransferEntity.fileName

        // Files deleted by someone else, or expired, show the size if a local copy exists and
        // otherwise their status description. LOADED files show the size. A LOADING file whose
        // message failed shows the translated error text.
        subTitle = if ((fileStatus == ChatFileStatus.DELETED && !isOwn) || fileStatus == ChatFileStatus.EXPIRE)
            if (fileIsExist) fileTransferEntity.fileSizeInBytes.getFileSize()
            else fileStatus.chatDescription()
        else if (fileStatus == ChatFileStatus.LOADED)
            fileTransferEntity.fileSizeInBytes.getFileSize()
        else if (fileStatus == ChatFileStatus.LOADING && status == MessageStatus.ERROR)
            tr("chat.file_status_error")
        else fileStatus.chatDescription()

        // A deleted file keeps its name or comment only when a local copy exists and the message
        // is not the user's own. Otherwise the translated deleted-name text is shown.
        text = if (fileTransferEntity.fileStatus == ChatFileStatus.DELETED)
            if (fileIsExist && !isOwn)
                fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
            else tr("chat.file_status_deleted_name")
        else fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
        comment = commentMessage
    }

    /**
     * Passes "" as the message text, which init then replaces. It sets hasComment to false, both
     * comment counts to 0 and the last-read time to now. The author model fills both author
     * parameters.
     */
    constructor(
        entity: MessageEntity,
        fileTransferEntity: FileTransferEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        commentMessage: String,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0,
        filePath: String = "",
        deletedOrExpiredFileIsImage: Boolean = false,
        pinType: MessagePinType

    ) : this(
        entity.messageID,
        entity.messageType,
        entity.messageTime,
        authorModel,
        "",
        entity.status,
        entity.state,
        isOwn,
        false,
        0,
        0,
        DateTime.now(),
        isLastRead,
        fileTransferEntity, authorModel, commentMessage, isLoadTaskExist, downloadProgress,
        filePath, deletedOrExpiredFileIsImage,
        pinType
    )

    /**
     * Returns a width and height pair. When the entity has server preview sizes, those are
     * corrected. Otherwise the result comes from the local file or from fixed defaults.
     */
    fun getPreviewSizes(
        absoluteTextWidth: Double,
        minWidth: Int
    ): Pair<Int, Int> {
        // Without server preview sizes, only a local file that exists and is deleted by someone
        // else or expired is measured. Every other case returns the fixed 150 by 150 size.
        if (!hasPreviewSizes) {
            val file = java.io.File(filePath)

            // && binds tighter than ||, so this reads as (DELETED and not own) or EXPIRE.
            if (fileIsExist && (fileStatus == ChatFileStatus.DELETED && !isOwn || fileStatus == ChatFileStatus.EXPIRE)) {
                val defSize = Pair(250, 250)
                // When the file at filePath is missing, the 250 by 250 default is corrected
                // against the same bounds as a measured image.
                if (!file.exists()) {
                    val widthHeightPair = defSize
                    val previewWidth = widthHeightPair.first
                    val previewHeight = widthHeightPair.second
                    return FileUtils.correctPreviewSizes(
                        previewWidth,
                        previewHeight,
                        minWidth,
                        minHeight,
                        maxWidth,
                        maxHeight,
                        absoluteTextWidth.roundToInt()
                    )
                } else {
                    // Any exception while reading the image dimensions falls back to the 250 by
                    // 250 default instead of propagating.
                    val widthHeightPair = try {
                        val imageInfo = file.getImageFileInfo()
                        Pair(imageInfo.first, imageInfo.second)
                    } catch (ignored: Exception) {
                        defSize
                    }

                    val previewWidth = widthHeightPair.first
                    val previewHeight = widthHeightPair.second
                    return FileUtils.correctPreviewSizes(
                        previewWidth,
                        previewHeight,
                        minWidth,
                        minHeight,
                        maxWidth,
                        maxHeight,
                        absoluteTextWidth.roundToInt()
                    )
                }
            } else
                return Pair(defaultOldFormatPictureWidth, defaultOldFormatPictureHeight)
        }
        // Server sizes are used only when both are positive. Otherwise the result is minWidth by
        // the default height. For example, a call with minWidth 80 and a width of 0 returns (80,
        // 120).
        return if (previewOriginalWidth > 0 && previewOriginalHeight > 0) {
            FileUtils.correctPreviewSizes(
                previewOriginalWidth,
                previewOriginalHeight,
                minWidth,
                minHeight,
                maxWidth,
                maxHeight,
                absoluteTextWidth.roundToInt()
            )
        } else Pair(minWidth, defaultPictureHeight)
    }

    override val type_2 = ChatItemType.FILE


    /**
     * The new instance runs init again, which recomputes the derived fields from
     * fileTransferEntity. The assignments below then overwrite them with this instance's current
     * values. comment is passed as the comment message.
     */
    override fun copy(): BaseMessageModel {
        val newModel = FileMessageModel(
            id, type, date, author, text, status, state, isOwn, hasComments,
            commentsCount, unreadComments, lastReadCommentsTime, isLastRead,
            fileTransferEntity, author, comment, isLoadTaskExist, downloadProgress, filePath,
            deletedOrExpiredFileIsImage,
            pinType
        )
        // init recomputes fileProcessStatus from the message status and load-task flag, and resets
        // the percentage to downloadProgress. Without these two lines, later progress updates
        // would be lost in the copy.
        newModel.fileProcessStatus = fileProcessStatus
        newModel.fileProcessPercentage = fileProcessPercentage

        newModel.withNewMessagesPanel = withNewMessagesPanel
        newModel.isLastRead = isLastRead

        newModel.backgroundAnimationPercentage = backgroundAnimationPercentage

        newModel.title = title
        newModel.subTitle = subTitle
        newModel.comment = comment

        // fileId, fileUrl and the preview fields are reassigned so that values changed after
        // construction survive the copy.
        newModel.fileId = fileId
        newModel.fileUrl = fileUrl
        newModel.fileStatus = fileStatus
        newModel.fileIsExist = fileIsExist
        newModel.hasPreviewSizes = hasPreviewSizes
        newModel.previewWidth = previewWidth
        newModel.previewHeight = previewHeight
        newModel.nonBlurredWidth = nonBlurredWidth
        newModel.nonBlurredHeight = nonBlurredHeight
        newModel.previewOriginalWidth = previewOriginalWidth
        newModel.previewOriginalHeight = previewOriginalHeight
        newModel.hasPreview = hasPreview
        newModel.timeToEditOrDelete = timeToEditOrDelete
        newModel.commentIsQuoteOnly = commentIsQuoteOnly
        newModel.canBeAutoDownloaded = canBeAutoDownloaded
        newModel.maxWidth = maxWidth
        newModel.minHeight = minHeight
        newModel.maxHeight = maxHeight
        newModel.date = date


        return newModel
    }

    /**
     * Any other object that is not a FileMessageModel is compared by the parent alone. For two
     * file models, the title, source, subtitle, preview, comment and progress must all match
     * first.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FileMessageModel) return super.equals(other)
        if (title != other.title) return false
        if (fileId != other.fileId) return false
        if (fileUrl != other.fileUrl) return false
        if (subTitle != other.subTitle) return false
        if (preview != other.preview) return false
        if (comment != other.comment) return false
        if (fileProcessStatus != other.fileProcessStatus) return false
        if (fileProcessPercentage != other.fileProcessPercentage) return false
        return super.equals(other)
    }

    /**
     * Only the author's own file messages can be edited.
     */
    override fun canBeEdit(): Boolean {
        return isOwn
    }

    override fun isQuoteOnly(): Boolean {
        return commentIsQuoteOnly
    }

    /**
     * Deletion is further limited to own files whose status is LOADED.
     */
    override fun canBeDeleted(): Boolean {
        return isOwn && fileStatus == ChatFileStatus.LOADED
    }

}
