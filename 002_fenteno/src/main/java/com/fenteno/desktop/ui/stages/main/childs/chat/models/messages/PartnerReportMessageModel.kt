/*
 * Turns a partner report into a chat message that can be downloaded and previewed. The constructor
 * reads the report's PDF link, size, existence flag and a "WxH" preview-size string. It then picks
 * a processing status from the message status and download state, and scales the preview into
 * fixed pixel bounds. The download source is the PDF link, read as a URL. copy() rebuilds the
 * model from the same report, then writes back every field that may have changed since.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.utils.isNotNullOrEmpty
import java.io.File
import org.joda.time.DateTime

class PartnerReportMessageModel : SystemMessageModel, IDownloadable, IPreviewable {

    /**
     * The report is kept so copy() can rebuild a model from it. Only copy() reassigns it.
     */
    private var reportEntity: PartnerReportEntity
    private val fileUrl: String
    private val isLoadTaskExist: Boolean

    private val downloadProgress: Int

    override var fileName: String
    override val fileSize: Long
    override var fileStatus: ChatFileStatus
    override var fileIsExist: Boolean

    override var hasPreviewSizes: Boolean
    override var previewWidth: Int
    override var previewHeight: Int
    override var previewOriginalWidth: Int
    override var previewOriginalHeight: Int
    override var fileProcessStatus: FileProcessStatus
    override var fileProcessPercentage: Int
    override var preview: String

    private var commentIsQuoteOnly = false

    private var minWidth: Int
    private var maxWidth: Int
    private var minHeight: Int
    private var maxHeight: Int
    private val defaultPictureWidth: Int
    private val defaultPictureHeight: Int
    private val maxPictureWidth: Int
    private val maxPictureHeight: Int

    override var nonBlurredHeight = 0
    override var nonBlurredWidth = 0

    override val chatItemType: ChatItemType
        get() = ChatItemType.REPORT

    constructor(
        messageId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageAuthor: MessageAuthorModel,
        messageText: String,
        messageStatus: MessageStatus,
        messageState: MessageState,
        messageHasComment: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        messageIsLastRead: Boolean,
        messageIsOwn: Boolean,
        reportEntity: PartnerReportEntity,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0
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
        MessagePinType.NONE
    ) {
        this.reportEntity = reportEntity
        // The PDF link serves both as the download source and, through File, as the source of the
        // display name.
        this.fileUrl = reportEntity.pdfLink
        // File(...).name keeps only the last path segment, so "docs/2/report.pdf" gives
        // "report.pdf".
        this.fileName = File(reportEntity.pdfLink).name
        this.fileSize = reportEntity.pdfSize
        this.fileStatus = ChatFileStatus.UNKNOWN
        this.fileIsExist = reportEntity.fileExists

        this.hasPreviewSizes = reportEntity.previewSizes.isNotNullOrEmpty()
        // Parses "640x480" into 640 and 480. With no "x", both substring calls return the whole
        // string, so "640" gives 640 for both sides. Text that is not a number gives 0.
        this.previewWidth = reportEntity.previewSizes.substringBefore("x").toIntOrNull() ?: 0
        this.previewHeight = reportEntity.previewSizes.substringAfter("x").toIntOrNull() ?: 0
        // The original sizes keep the parsed values, because getPreviewSizes may later rescale
        // previewWidth and previewHeight.
        this.previewOriginalWidth = reportEntity.previewSizes.substringBefore("x").toIntOrNull() ?: 0
        this.previewOriginalHeight = reportEntity.previewSizes.substringAfter("x").toIntOrNull() ?: 0

        this.isLoadTaskExist = isLoadTaskExist
        this.downloadProgress = downloadProgress

        // The order of the branches decides which status wins. An ERROR message shows FAILED even
        // while a download task exists, and a running task shows LOADING even if the file is
        // already present.
        this.fileProcessStatus = when {
            status == MessageStatus.ERROR -> FileProcessStatus.FAILED
            isLoadTaskExist -> FileProcessStatus.LOADING
            fileIsExist -> FileProcessStatus.LOADED
            fileIsExist.not() -> FileProcessStatus.READY
            else -> FileProcessStatus.UNKNOWN
        }
        this.fileProcessPercentage = downloadProgress

        this.preview = reportEntity.pdfPreviewLink

        // The bounds must be set before getPreviewSizes runs, because correctPreviewSizes reads
        // them.
        this.defaultPictureWidth = 120
        this.defaultPictureHeight = 120
        this.maxPictureWidth = 250
        this.maxPictureHeight = 300
        minWidth = defaultPictureWidth
        maxWidth = maxPictureWidth
        minHeight = defaultPictureHeight
        maxHeight = maxPictureHeight

        // The report name becomes the message's comment text.
        this.comment = reportEntity.reportName

        // This must stay last, since it needs preview, hasPreviewSizes and the bounds to be set.
        getPreviewSizes()
    }

    constructor(
        entity: SupportLineMessageEntity,
        reportEntity: PartnerReportEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        isLoadTaskExist: Boolean,
        downloadProgress: Int = 0
    ) : this(
        entity.messageID,
        entity.messageType,
        entity.messageTime,
        authorModel,
        entity.text,
        entity.status,
        entity.state,
        false,
        0,
        0,
        DateTime.now(),
        isLastRead,
        isOwn,
        reportEntity,
        isLoadTaskExist,
        downloadProgress
    )

    override fun getDownloadSource(): String {
        return fileUrl
    }

    override val downloadSourceType: DownloadFileService.SourceType
        get() = DownloadFileService.SourceType.URL

    /**
     * Rescales only when sizes were given and a preview link exists. Otherwise previewWidth and
     * previewHeight keep their parsed values.
     */
    private fun getPreviewSizes() {
        if (hasPreviewSizes && preview.isNotEmpty()) {
            correctPreviewSizes(previewWidth, previewHeight).apply {
                previewWidth = this.first
                previewHeight = this.second
            }
        }
    }

    // Fits the preview into the min/max bounds, keeping its aspect ratio where possible
    private fun correctPreviewSizes(previewWidth: Int, previewHeight: Int): Pair<Int, Int> {
        // The aspect ratios below use integer division, so 500/400 counts as 1 and 250/300 as 0.
        // Each new side is multiplied before dividing to keep precision.
        var previewWidth1 = previewWidth
        var previewHeight1 = previewHeight

        // Example: 100x50 is below the minimum. Its ratio is 2 and the minimum ratio is 1, so the
        // height becomes 120 and the width 100*120/50 = 240, giving 240x120.
        if (previewWidth < minWidth || previewHeight < minHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val minSizesAspectRatio = minWidth / minHeight
            if (previewAspectRatio > minSizesAspectRatio) {
                previewHeight1 = minHeight
                previewWidth1 = previewWidth * previewHeight1 / previewHeight
                if (previewWidth1 > maxWidth) previewWidth1 = maxWidth
            } else {
                previewWidth1 = minWidth
                previewHeight1 = previewHeight * previewWidth1 / previewWidth
                if (previewHeight1 > maxHeight) previewHeight1 = maxHeight
            }
        }

        // This block tests the original arguments, not the values from the block above. So an
        // input both too small and too large runs both blocks, and this one wins. Example: 50x1000
        // first becomes 120x300. Here the height becomes 300 and the width 50*300/1000 = 15, which
        // is raised to 120, giving 120x300.
        if (previewWidth > maxWidth || previewHeight > maxHeight) {
            val previewAspectRatio = previewWidth / previewHeight
            val maxSizesAspectRatio = maxWidth / maxHeight
            // Example: for 500x400 the ratio is 1 and the maximum ratio is 0. So the width becomes
            // 250 and the height 400*250/500 = 200.
            if (previewAspectRatio > maxSizesAspectRatio) {
                previewWidth1 = maxWidth
                previewHeight1 = previewHeight * previewWidth1 / previewWidth
                if (previewHeight1 < minHeight) previewHeight1 = minHeight
            } else {
                previewHeight1 = maxHeight
                previewWidth1 = previewWidth * previewHeight1 / previewHeight
                if (previewWidth1 < minWidth) previewWidth1 = minWidth
            }
        }

        return previewWidth1 to previewHeight1
    }

    /**
     * For another report message, any difference in the shown text, preview or download progress
     * makes it unequal. Otherwise the base comparison decides.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PartnerReportMessageModel) {
            if (title != other.title) return false
            if (subTitle != other.subTitle) return false
            if (preview != other.preview) return false
            if (comment != other.comment) return false
            if (fileProcessStatus != other.fileProcessStatus) return false
            if (fileProcessPercentage != other.fileProcessPercentage) return false
        }
        return super.equals(other)
    }

    /**
     * The constructor derives everything from the report again, including the preview scaling. The
     * also block then overwrites those values with this model's current ones, so later changes
     * carry over. The copied preview sizes are assigned after construction, so they are not scaled
     * a second time.
     */
    override fun copy(): BaseMessageModel {
        return PartnerReportMessageModel(
            id,
            type,
            date,
            author,
            text,
            status,
            state,
            hasComments,
            commentsCount,
            unreadComments,
            lastReadCommentsTime,
            isLastRead,
            isOwn,
            reportEntity,
            isLoadTaskExist,
            downloadProgress
        ).also { model ->
            model.withNewMessagesPanel = this.withNewMessagesPanel
            model.isLastRead = this.isLastRead
            model.backgroundAnimationPercentage = this.backgroundAnimationPercentage

            model.title = title
            model.subTitle = subTitle
            model.comment = comment

            model.fileName = this.fileName
            model.fileStatus = this.fileStatus
            model.fileIsExist = this.fileIsExist

            model.preview = this.preview
            model.hasPreviewSizes = this.hasPreviewSizes
            model.previewWidth = this.previewWidth
            model.previewHeight = this.previewHeight
            model.previewOriginalWidth = this.previewOriginalWidth
            model.previewOriginalHeight = this.previewOriginalHeight
            model.commentIsQuoteOnly = this.commentIsQuoteOnly

            model.minWidth = minWidth
            model.maxWidth = maxWidth
            model.minHeight = minHeight
            model.maxHeight = maxHeight

            model.fileProcessStatus = this.fileProcessStatus
            model.fileProcessPercentage = this.fileProcessPercentage

            model.reportEntity = reportEntity

            model.date = this.date
        }
    }
}
