/*
 * Models a chat message that carries a file, deriving its display text, download source,
 * processing state and preview dimensions from a FileTransferEntity. The constructor copies the
 * entity's fields into mutable properties. The fileProcessStatus initializer and the init block
 * then choose status and label strings from the message and file status. The preview width and
 * height fields start at 0 and are filled only when computeAndSetPreviewSizes is called. copy
 * rebuilds the object through the primary constructor and then overwrites its mutable state, so
 * later changes to the original carry over to the copy.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.interfaces.IEditableFile
import com.fenteno.desktop.chat.core.messages.interfaces.IPreviewable
import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.models.ChatReactionModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import java.io.File
import java.util.LinkedHashMap
import kotlin.math.roundToInt
import org.joda.time.DateTime

/**
 * The caller supplies the status labels (error, deleted name, chat description, size), and init
 * only chooses which one to show; reactionsList defaults to a fresh empty map for each instance.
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
    val fileStatusErrorStr: String,
    val fileStatusDeletedNameStr: String,
    val fileStatusChatDescription: String,
    val fileSizeStr: String,
    pinType: MessagePinType,
    override val mentions: List<MentionInfo>,
    override var reactionsList: LinkedHashMap<String, List<ChatReactionModel>> = LinkedHashMap()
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
    pinType
), IDownloadable, IPreviewable, IEditableFile, IReactionable {

    /**
     * The id and url are kept as private vars so that downloadSource can choose between them and
     * copy can carry them across.
     */
    private var fileId: String? = fileTransferEntity.fileId
    private var fileUrl: String? = fileTransferEntity.fileUrl
    override val fileName: String = fileTransferEntity.fileName
    override val fileSize: Long = fileTransferEntity.fileSizeInBytes
    override var fileStatus: ChatFileStatus = fileTransferEntity.fileStatus
    override var fileIsExist: Boolean = fileTransferEntity.fileExist
    override var preview: String = fileTransferEntity.selectPreviewFile()
    override var hasPreviewSizes: Boolean = isNotNullOrEmpty(fileTransferEntity.previewSizes)
    override var previewWidth: Int = 0
    override var previewHeight: Int = 0
    override var nonBlurredWidth: Int = 0
    override var nonBlurredHeight: Int = 0
    override var previewOriginalWidth: Int = fileTransferEntity.previewWidth
    override var previewOriginalHeight: Int = fileTransferEntity.previewHeight
    /**
     * Set once from preview at construction, so a later change to preview does not update it; only
     * copy can set it from outside.
     */
    var hasPreview: Boolean = preview.isNotEmpty()
        private set
    override var timeToEditOrDelete: Int = 0
    /**
     * The first matching branch wins, so a failed message reports FAILED even while a load task
     * exists. A queued task likewise hides the file's own status.
     */
    override var fileProcessStatus: FileProcessStatus =
        when {
            status == MessageStatus.ERROR -> FileProcessStatus.FAILED
            isLoadTaskExist -> FileProcessStatus.LOADING
            // The file is LOADED on the server but not on disk, so it is READY to download.
            !fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED -> FileProcessStatus.READY
            fileTransferEntity.fileExist && fileStatus == ChatFileStatus.LOADED -> FileProcessStatus.LOADED
            // These remaining statuses are all reported as LOADED here. The subTitle and text in
            // init still tell them apart.
            fileStatus == ChatFileStatus.ERROR ||
                    fileStatus == ChatFileStatus.EXPIRE ||
                    fileStatus == ChatFileStatus.DELETED ||
                    fileStatus == ChatFileStatus.CANCELED ||
                    fileStatus == ChatFileStatus.LOADING ->
                FileProcessStatus.LOADED
            else -> FileProcessStatus.UNKNOWN
        }
    override var fileProcessPercentage: Int = downloadProgress
    var canBeAutoDownloaded: Boolean = fileTransferEntity.canBeAutoDownloaded()
    private var commentIsQuoteOnly = false
    private var commentIsQuoteContains = false

    private val defaultPictureHeight = 120
    private val maxPictureWidth = 250
    private val maxPictureHeight = 300
    private val defaultOldFormatPictureWidth = 150
    private val defaultOldFormatPictureHeight = 150


    /**
     * These limits are passed to FileUtils.correctPreviewSizes and are carried over by copy.
     */
    private var maxWidth = maxPictureWidth
    private var minHeight = defaultPictureHeight
    private var maxHeight = maxPictureHeight

    /**
     * Evaluated once from the initial file status, so a later change to fileStatus does not change
     * it.
     */
    override val canBePinned: Boolean = fileStatus != ChatFileStatus.DELETED

    init {
        title = fileTransferEntity.fileName
        subTitle = when {
            // && binds tighter than ||, so this means (deleted and not own) or expired. A local
            // copy then still shows its size instead of the status description.
            fileTransferEntity.fileStatus == ChatFileStatus.DELETED && !isOwn || fileStatus == ChatFileStatus.EXPIRE ->
                if (fileIsExist)
                    fileSizeStr
                else fileStatusChatDescription
            fileStatus == ChatFileStatus.LOADED -> fileSizeStr
            // An upload that is still LOADING while its message failed shows the error label.
            fileStatus == ChatFileStatus.LOADING && status == MessageStatus.ERROR -> fileStatusErrorStr
            else -> fileStatusChatDescription
        }

        text = when {
            // A deleted file shows the deleted-name label, except when it belongs to someone else
            // and a local copy still exists.
            fileTransferEntity.fileStatus == ChatFileStatus.DELETED ->
                if (fileIsExist && !isOwn)
                    fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
                else fileStatusDeletedNameStr
            else -> fillTextByFilenameAndComment(fileTransferEntity.fileName, commentMessage)
        }

        comment = commentMessage
    }

    /**
     * Builds the model from a stored message entity, with empty message text, no comments and a
     * last-read comment time of now. Mentions come from the entity, and reactions keep the default
     * empty map.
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
        fileTransferEntity = fileTransferEntity,
        authorModel = authorModel,
        commentMessage = commentMessage,
        isLoadTaskExist = isLoadTaskExist,
        downloadProgress = downloadProgress,
        filePath = filePath,
        deletedOrExpiredFileIsImage = deletedOrExpiredFileIsImage,
        fileStatusErrorStr = fileStatusErrorStr,
        fileStatusDeletedNameStr = fileStatusDeletedNameStr,
        fileStatusChatDescription = fileStatusChatDescription,
        fileSizeStr = fileSizeStr,
        pinType = pinType,
        mentions = entity.mentions
    )

    // A URL takes priority over a file id as the download source
    override val downloadSource: String?
        get() = when {
            !fileUrl.isNullOrEmpty() -> fileUrl
            !fileId.isNullOrEmpty() -> fileId
            else -> null
        }

    /**
     * Uses the same priority as downloadSource but throws when neither is set, so callers should
     * first check that downloadSource is non-null.
     */
    override val downloadSourceType: SourceType
        get() = when {
            !fileUrl.isNullOrEmpty() -> SourceType.URL
            !fileId.isNullOrEmpty() -> SourceType.FILE_ID
            else -> throw IllegalArgumentException("fileUrl or fileID should exist to download file")
        }

    /**
     * Fills two size pairs. The main preview uses a minimum width of 200 and is fitted to the
     * given text width. The non-blurred size uses a minimum of 80 and a text width of 0.
     */
    fun computeAndSetPreviewSizes(absoluteTextWidth: Double = 0.0) {
        getPreviewSizes(absoluteTextWidth, 200).run {
            previewWidth = first
            previewHeight = second
        }
        getPreviewSizes(0.0, 80).run {
            nonBlurredWidth = first
            nonBlurredHeight = second
        }
    }

    private fun fillTextByFilenameAndComment(filename: String, userComment: String): String {
        return if (userComment.isNotEmpty()) userComment else filename
    }

    /**
     * Picks one of four results. Without stored preview sizes, a deleted or expired file that is
     * still local is measured from disk. Otherwise the result is a fixed 150 by 150. With stored
     * sizes, the original dimensions are scaled. If a dimension is not positive, the result is
     * minWidth by 120.
     */
    fun getPreviewSizes(absoluteTextWidth: Double, minWidth: Int): Pair<Int, Int> {
        if (!hasPreviewSizes) {
            // Same condition as the subTitle choice in init, with the extra requirement that the
            // file exists locally.
            if (fileIsExist && (fileStatus == ChatFileStatus.DELETED && !isOwn || fileStatus == ChatFileStatus.EXPIRE)) {
                val file = File(filePath)
                // Fall back to a square size when the local image can't be read
                val (width, height) = if (file.exists()) {
                    try {
                        // Only the first two values of the image info are used, as width and
                        // height.
                        getImageFileInfo(file).run { first to second }
                    } catch (e: Exception) {
                        250 to 250
                    }
                } else {
                    250 to 250
                }
                return FileUtils.correctPreviewSizes(
                    width, height, minWidth, minHeight, maxWidth, maxHeight, absoluteTextWidth.roundToInt()
                ).run { first to second }
            }
            // Without preview sizes, any other case gets the fixed 150 by 150 box.
            return defaultOldFormatPictureWidth to defaultOldFormatPictureHeight
        }
        // Both original dimensions must be positive before they are scaled into the min and max
        // box and the text width.
        if (previewOriginalWidth > 0 && previewOriginalHeight > 0) {
            val (width, height) = FileUtils.correctPreviewSizes(
                previewOriginalWidth, previewOriginalHeight, minWidth, minHeight, maxWidth, maxHeight,
                absoluteTextWidth.roundToInt()
            )
            return width to height
        }
        // Example: with minWidth 200 and a zero original width, the result is 200 by 120.
        return minWidth to defaultPictureHeight
    }

    override fun getType_2(): ChatItemType {
        return ChatItemType.FILE
    }

    /**
     * The author is passed both as message author and as authorModel, and the current comment
     * stands in for commentMessage. The init block then recomputes the labels, which apply
     * overwrites straight after.
     */
    override fun copy(): BaseMessageModel {
        return FileMessageModel(
            id, type, date, author, text, status, state, isOwn, hasComments, commentsCount, unreadComments,
            lastReadCommentsTime, isLastRead, fileTransferEntity, author, comment, isLoadTaskExist,
            downloadProgress, filePath, deletedOrExpiredFileIsImage, fileStatusErrorStr, fileStatusDeletedNameStr,
            fileStatusChatDescription, fileSizeStr, pinType, mentions, reactionsList
        ).apply {
            // Inside apply, this is the new copy, so the original is captured under its own name
            // to read its fields.
            val source = this@FileMessageModel
            fileProcessStatus = source.fileProcessStatus
            fileProcessPercentage = source.fileProcessPercentage
            withNewMessagesPanel = source.withNewMessagesPanel
            isLastRead = source.isLastRead
            backgroundAnimationPercentage = source.backgroundAnimationPercentage
            title = source.title
            subTitle = source.subTitle
            comment = source.comment
            fileId = source.fileId
            fileUrl = source.fileUrl
            fileStatus = source.fileStatus
            fileIsExist = source.fileIsExist
            hasPreviewSizes = source.hasPreviewSizes
            previewWidth = source.previewWidth
            previewHeight = source.previewHeight
            nonBlurredWidth = source.nonBlurredWidth
            nonBlurredHeight = source.nonBlurredHeight
            previewOriginalWidth = source.previewOriginalWidth
            previewOriginalHeight = source.previewOriginalHeight
            preview = source.preview
            hasPreview = source.hasPreview
            timeToEditOrDelete = source.timeToEditOrDelete
            commentIsQuoteOnly = source.commentIsQuoteOnly
            canBeAutoDownloaded = source.canBeAutoDownloaded
            maxWidth = source.maxWidth
            minHeight = source.minHeight
            maxHeight = source.maxHeight
            date = source.date
        }
    }

    /**
     * When other is also a FileMessageModel, any mismatch in the listed fields returns false. A
     * match, or any other type, defers to super.equals for the final answer.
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
            if (reactionsList != other.reactionsList) return false
        }
        return super.equals(other)
    }

    override fun canBeEdit(): Boolean {
        return isOwn
    }

    override fun isQuoteOnly(): Boolean {
        return commentIsQuoteOnly
    }

    override fun canBeDeleted(): Boolean {
        // Only the owner can delete, and only once the file has reached LOADED.
        return isOwn && fileStatus == ChatFileStatus.LOADED
    }

    override fun canShowReaction(): Boolean {
        // A LOADING file qualifies for anyone else's message, but for an own message only once
        // uploadedAt is set.
        val isFileStatusMatch = fileStatus == ChatFileStatus.LOADED || fileStatus == ChatFileStatus.EXPIRE ||
                fileStatus == ChatFileStatus.LOADING && !isOwn ||
                fileStatus == ChatFileStatus.LOADING && isOwn && fileTransferEntity.uploadedAt != null
        // The message type must also be FILE, and the message must be sent or read.
        return type == ChatMessageType.FILE && isFileStatusMatch &&
                (status == MessageStatus.IS_SENT || status == MessageStatus.IS_READ)
    }
}
