/*
 * Builds the chat-list view model for a message that carries a file, from a MessageEntity plus its
 * FileTransferEntity. The full constructor copies the transfer data and derives the processing
 * status, pin rule, title, subtitle and display text once, using caller-supplied localized
 * strings. Preview dimensions are not set by the constructor: they stay 0 until
 * computeAndSetPreviewSizes is called, which runs getPreviewSizes twice with different minimum
 * widths. copy and equals keep this derived and mutable state consistent between instances, and
 * downloadSource and downloadSourceType choose a URL over a file id using the same precedence.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.interfaces.IEditableFile
import com.fenteno.desktop.chat.core.messages.interfaces.IPreviewable
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import java.io.File
import kotlin.math.roundToInt
import org.joda.time.DateTime

class FileMessageModel : SystemMessageModel, IDownloadable, IPreviewable, IEditableFile {

    /**
     * Kept private and exposed only through downloadSource and downloadSourceType; copy sets them
     * again after construction.
     */
    private var fileId: String? = null
    private var fileUrl: String? = null

    /**
     * Taken from the transfer entity at construction and consulted by the subtitle, text, pin,
     * delete and preview-size rules.
     */
    override var fileStatus: ChatFileStatus

    override val fileName: String
    override val fileSize: Long

    override var fileIsExist: Boolean =
        false //The flag indicating the existence of a physical file
    override var preview: String = ""
    override var hasPreviewSizes: Boolean = false
    override var previewWidth: Int = 0
    override var previewHeight: Int = 0
    override var nonBlurredWidth: Int = 0
    override var nonBlurredHeight: Int = 0
    override var previewOriginalWidth: Int = 0
    override var previewOriginalHeight: Int = 0
    /**
     * True exactly when the preview selected from the transfer entity is a non-empty string; only
     * this class and copy can set it.
     */
    var hasPreview = false
        private set

    /**
     * Not set by the constructor, so it stays 0 unless a caller assigns it; copy carries it over.
     */
    override var timeToEditOrDelete: Int = 0

    override var fileProcessStatus: FileProcessStatus = FileProcessStatus.UNKNOWN
    override var fileProcessPercentage: Int = 0

    /**
     * Backs isQuoteOnly; nothing in this class sets it to true, so it is false unless copied from
     * an instance where it was changed.
     */
    private var commentIsQuoteOnly: Boolean = false
    private var commentIsQuoteContains: Boolean = false

    var canBeAutoDownloaded: Boolean = false

    /**
     * Height returned with minWidth when preview sizes exist but the stored original dimensions
     * are not both positive.
     */
    private val defaultPictureHeight: Int = 120
    private val maxPictureWidth: Int = 250
    private val maxPictureHeight: Int = 300
    /**
     * Fixed 150 by 150 answer for files without preview sizes that are not in the deleted or
     * expired, still-on-disk case.
     */
    private val defaultOldFormatPictureWidth: Int = 150
    private val defaultOldFormatPictureHeight: Int = 150
    private var maxWidth: Int = maxPictureWidth // same as maxPictureWidth
    private var minHeight: Int = defaultPictureHeight
    private var maxHeight: Int = maxPictureHeight

    /**
     * False only for DELETED files; fixed at construction from the status at that time.
     */
    override val canBePinned: Boolean

    /**
     * Progress passed in by the caller; it seeds fileProcessPercentage and is passed on again by
     * copy.
     */
    private val downloadProgress: Int
    val fileStatusErrorStr: String
    val fileStatusDeletedNameStr: String
    val fileStatusChatDescription: String
    val fileSizeStr: String
    val fileTransferEntity: FileTransferEntity
    /**
     * Decides whether fileProcessStatus starts as LOADING; copy passes the original value back
     * into the constructor.
     */
    private val isLoadTaskExist: Boolean
    var filePath: String
    var deletedOrExpiredFileIsImage: Boolean

    override val type_2: ChatItemType
        get() = ChatItemType.FILE

    /**
     * Convenience constructor for building from a stored entity: the ID, type, status and state
     * come from the entity, and there are no comments, the last-read comment time is now, and the
     * author is passed both as messageAuthor and authorModel. The empty messageText is replaced by
     * the text rule in the full constructor.
     */
    constructor(
        entity: MessageEntity,
        messageTime: DateTime,
        fileTransferEntity: FileTransferEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        commentMessage: String,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0,
        filePath: String = "",
        deletedOrExpiredFileIsImage: Boolean = false,
        fileStatusErrorStr: String,
        fileStatusDeletedNameStr: String,
        fileStatusChatDescription: String,
        fileSizeStr: String,
        pinType: MessagePinType
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = messageTime,
        messageAuthor = authorModel,
        messageText = "",
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwn,
        messageHasComment = false,
        commentsCount = 0,
        unreadComments = 0,
        lastReadCommentsTime = DateTime.now(),
        messageIsLastRead = isLastRead,
        fileTransferEntity,
        authorModel,
        commentMessage,
        isLoadTaskExist,
        downloadProgress,
        filePath,
        deletedOrExpiredFileIsImage,
        fileStatusErrorStr,
        fileStatusDeletedNameStr,
        fileStatusChatDescription,
        fileSizeStr,
        pinType
    )

    constructor(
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
        fileTransferEntity: FileTransferEntity,
        authorModel: MessageAuthorModel,
        commentMessage: String,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0,
        filePath: String = "",
        deletedOrExpiredFileIsImage: Boolean = false,
        fileStatusErrorStr: String,
        fileStatusDeletedNameStr: String,
        fileStatusChatDescription: String,
        fileSizeStr: String,
        pinType: MessagePinType
    ) : super(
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
        pinType
    ) {
        // Every val is assigned here exactly once; the order matters only where later rules read
        // fileStatus, fileIsExist or status, which are all set before they are used.
        this.isLoadTaskExist = isLoadTaskExist
        this.fileTransferEntity = fileTransferEntity

        this.downloadProgress = downloadProgress
        this.filePath = filePath
        this.deletedOrExpiredFileIsImage = deletedOrExpiredFileIsImage
        this.fileStatusErrorStr = fileStatusErrorStr
        this.fileStatusDeletedNameStr = fileStatusDeletedNameStr
        this.fileStatusChatDescription = fileStatusChatDescription
        this.fileSizeStr = fileSizeStr

        this.fileStatus = fileTransferEntity.fileStatus

        this.fileId = fileTransferEntity.fileId
        this.fileUrl = fileTransferEntity.fileUrl

        this.fileName = fileTransferEntity.fileName
        this.fileSize = fileTransferEntity.fileSizeInBytes

        this.fileIsExist = fileTransferEntity.fileExist
        this.preview = fileTransferEntity.selectPreviewFile()
        this.hasPreviewSizes = fileTransferEntity.previewSizes.isNotNullOrEmpty()

        this.previewOriginalWidth = fileTransferEntity.previewWidth
        this.previewOriginalHeight = fileTransferEntity.previewHeight
        this.hasPreview = preview.isNotEmpty()
        // The first matching rule wins. A message status of ERROR gives FAILED whatever the file
        // state; otherwise a running load task gives LOADING. A LOADED file gives READY when it is
        // missing on disk and LOADED when it is present. Any other ERROR, EXPIRE, DELETED,
        // CANCELED or LOADING file status maps to LOADED, and everything else gives UNKNOWN.
        this.fileProcessStatus = if (status == MessageStatus.ERROR) {
            FileProcessStatus.FAILED
        } else if (isLoadTaskExist) {
            FileProcessStatus.LOADING
        } else if (!fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED) {
            FileProcessStatus.READY
        } else if (fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED) {
            FileProcessStatus.LOADED
        } else when (fileStatus) {
            ChatFileStatus.ERROR,
            ChatFileStatus.EXPIRE,
            ChatFileStatus.DELETED,
            ChatFileStatus.CANCELED,
            ChatFileStatus.LOADING
            -> FileProcessStatus.LOADED
            else -> FileProcessStatus.UNKNOWN
        }
        this.fileProcessPercentage = downloadProgress
        this.canBeAutoDownloaded = fileTransferEntity.canBeAutoDownloaded()
        // Read once here, so later changes to fileStatus do not change pinnability.
        this.canBePinned = fileStatus != ChatFileStatus.DELETED

        this.title = fileTransferEntity.fileName
        // A file deleted by someone else, or an expired file, shows its size while a local copy
        // exists and the status description otherwise. A LOADED file shows its size. A LOADING
        // file whose message failed shows the error string. Any other case shows the description.
        this.subTitle = when {
            (fileStatus == ChatFileStatus.DELETED && !isOwn) || fileStatus == ChatFileStatus.EXPIRE -> {
                if (fileIsExist) fileSizeStr else fileStatusChatDescription
            }
            fileStatus == ChatFileStatus.LOADED -> fileSizeStr
            fileStatus == ChatFileStatus.LOADING && status == MessageStatus.ERROR -> fileStatusErrorStr
            else -> fileStatusChatDescription
        }

        // For a DELETED file, only another user's file that is still on disk keeps its comment or
        // name; in every other DELETED case the deleted-name string is shown instead.
        text = if (fileTransferEntity.fileStatus == ChatFileStatus.DELETED) {
            if (fileIsExist && !isOwn) {
                fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
            } else {
                fileStatusDeletedNameStr
            }
        } else
            fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
        this.comment = commentMessage
    }

    /**
     * Example: comment "see attached" with filename "a.pdf" gives "see attached"; an empty comment
     * gives "a.pdf".
     */
    private fun fillTextByFilenameAndComment(filename: String, userComment: String): String {
        return if (userComment.isNotEmpty()) userComment else filename
    }

    /**
     * Must be called before the preview fields are used, because the constructor leaves them 0.
     * The blurred preview uses a minimum width of 200 and the caller's text width, while the
     * non-blurred pass uses 80.
     */
    fun computeAndSetPreviewSizes(absoluteTextWidth: Double = 0.0) {
        getPreviewSizes(absoluteTextWidth, 200).also {
            previewWidth = it.first
            previewHeight = it.second
        }

        getPreviewSizes(0.0, 80).also {  // non-blurred sizes ignore the text width
            nonBlurredWidth = it.first
            nonBlurredHeight = it.second
        }
    }

    /**
     * Returns width to height without changing any fields. The limits are passed to
     * FileUtils.correctPreviewSizes along with the text width rounded to an Int.
     */
    fun getPreviewSizes(absoluteTextWidth: Double, minWidth: Int): Pair<Int, Int> {
        // Without stored preview sizes, only a deleted-by-other or expired file that still exists
        // locally is measured from disk; every other such file gets 150 by 150.
        if (!hasPreviewSizes) {
            if (fileIsExist && ((fileStatus == ChatFileStatus.DELETED && !isOwn) || fileStatus == ChatFileStatus.EXPIRE)) {
                val file = File(filePath)
                // A missing file, or any exception while reading the image, falls back to a square
                // of maxPictureWidth, which is 250 by 250.
                val (width, height) = if (file.exists()) {
                    try {
                        getImageFileInfo(file).let { it.first to it.second }
                    } catch (e: Exception) {
                        Pair(maxPictureWidth, maxPictureWidth)
                    }
                } else
                    Pair(
                        maxPictureWidth,
                        maxPictureWidth
                    )
                // The return inside also exits getPreviewSizes with the corrected pair, so the
                // default size below is reached only when this branch is skipped.
                FileUtils.correctPreviewSizes(
                    previewWidth = width,
                    previewHeight = height,
                    minWidth = minWidth,
                    minHeight = minHeight,
                    maxWidth = maxWidth,
                    maxHeight = maxHeight,
                    absoluteTextWidth = absoluteTextWidth.roundToInt()
                ).also { (width, height) ->
                    return width to height
                }
            }
            return defaultOldFormatPictureWidth to defaultOldFormatPictureHeight
        } else {
            // Both original dimensions must be positive to be corrected. Otherwise the result is
            // minWidth by 120, for example 200 by 120 for the blurred pass and 80 by 120 for the
            // non-blurred one.
            if (previewOriginalWidth > 0 && previewOriginalHeight > 0) {
                FileUtils.correctPreviewSizes(
                    previewWidth = previewOriginalWidth,
                    previewHeight = previewOriginalHeight,
                    minWidth = minWidth,
                    minHeight = minHeight,
                    maxWidth = maxWidth,
                    maxHeight = maxHeight,
                    absoluteTextWidth = absoluteTextWidth.roundToInt()
                ).also { (width, height) ->
                    return width to height
                }
            }
            return minWidth to defaultPictureHeight
        }
    }

    /**
     * Goes through the full constructor so that every val is set, which also recomputes the
     * derived fields from the transfer entity. The apply block then overwrites them with this
     * instance's current values, so later mutations such as progress, titles and preview sizes
     * survive the copy. The FileTransferEntity reference is passed as is.
     */
    override fun copy(): BaseMessageModel {
        return FileMessageModel(
            messageId = id,
            messageType = type,
            messageTime = date,
            messageAuthor = author,
            messageText = text,
            messageStatus = status,
            messageState = state,
            messageIsOwn = isOwn,
            messageHasComment = hasComments,
            commentsCount = commentsCount,
            unreadComments = unreadComments,
            lastReadCommentsTime = lastReadCommentsTime,
            messageIsLastRead = isLastRead,
            fileTransferEntity = fileTransferEntity,
            authorModel = author,
            commentMessage = comment,
            isLoadTaskExist = isLoadTaskExist,
            downloadProgress = downloadProgress,
            filePath = filePath,
            deletedOrExpiredFileIsImage = deletedOrExpiredFileIsImage,
            fileStatusErrorStr = fileStatusErrorStr,
            fileStatusDeletedNameStr = fileStatusDeletedNameStr,
            fileStatusChatDescription = fileStatusChatDescription,
            fileSizeStr = fileSizeStr,
            pinType = pinType
        ).apply {
            this.fileProcessStatus = this@FileMessageModel.fileProcessStatus
            this.fileProcessPercentage = this@FileMessageModel.fileProcessPercentage
            this.withNewMessagesPanel = this@FileMessageModel.withNewMessagesPanel
            this.isLastRead = this@FileMessageModel.isLastRead
            this.backgroundAnimationPercentage = this@FileMessageModel.backgroundAnimationPercentage

            this.title = this@FileMessageModel.title
            this.subTitle = this@FileMessageModel.subTitle
            this.comment = this@FileMessageModel.comment

            this.fileId = this@FileMessageModel.fileId
            this.fileUrl = this@FileMessageModel.fileUrl
            this.fileStatus = this@FileMessageModel.fileStatus
            this.fileIsExist = this@FileMessageModel.fileIsExist
            this.hasPreviewSizes = this@FileMessageModel.hasPreviewSizes
            this.previewWidth = this@FileMessageModel.previewWidth
            this.previewHeight = this@FileMessageModel.previewHeight
            this.nonBlurredWidth = this@FileMessageModel.nonBlurredWidth
            this.nonBlurredHeight = this@FileMessageModel.nonBlurredHeight
            this.previewOriginalWidth = this@FileMessageModel.previewOriginalWidth
            this.previewOriginalHeight = this@FileMessageModel.previewOriginalHeight
            this.preview = this@FileMessageModel.preview
            this.hasPreview = this@FileMessageModel.hasPreview

            this.timeToEditOrDelete = this@FileMessageModel.timeToEditOrDelete

            this.commentIsQuoteOnly = this@FileMessageModel.commentIsQuoteOnly
            this.canBeAutoDownloaded = this@FileMessageModel.canBeAutoDownloaded

            this.maxWidth = this@FileMessageModel.maxWidth
            this.minHeight = this@FileMessageModel.minHeight
            this.maxHeight = this@FileMessageModel.maxHeight

            this.date = this@FileMessageModel.date
        }
    }

    /**
     * Against another FileMessageModel, any difference in these display and file fields means not
     * equal before the base comparison runs. For any other type the result comes from the base
     * class alone.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FileMessageModel) {
            if (title != other.title) return false
            if (fileId != other.fileId) return false
            if (fileUrl != other.fileUrl) return false
            if (subTitle != other.subTitle) return false
            if (preview != other.preview) return false
            if (comment != other.comment) return false
            if (fileProcessStatus != other.fileProcessStatus) return false
            if (fileProcessPercentage != other.fileProcessPercentage) return false
        }
        return super.equals(other)
    }

    /**
     * Only the author may edit; deleting additionally requires the file status to be LOADED.
     */
    override fun canBeEdit() = isOwn
    override fun isQuoteOnly() = commentIsQuoteOnly
    override fun canBeDeleted() = isOwn && fileStatus == ChatFileStatus.LOADED

    /**
     * A non-empty URL wins over a non-empty file id. When both are null or empty the result is
     * null.
     */
    override val downloadSource get() = if (fileUrl.isNullOrEmpty().not()) {
        fileUrl
    } else if (fileId.isNullOrEmpty().not()) {
        fileId
    } else {
        null
    }

    /**
     * Uses the same precedence as downloadSource, so the type always describes the value returned
     * there. When neither is set it throws instead of returning null, so callers should check that
     * downloadSource is not null first.
     */
    override val downloadSourceType get() = if (fileUrl.isNullOrEmpty().not()) {
        SourceType.URL
    } else if (fileId.isNullOrEmpty().not()) {
        SourceType.FILE_ID
    } else {
        throw IllegalArgumentException("fileUrl or fileID should exist to download file")
    }
}
