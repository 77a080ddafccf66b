/*
 * Builds the chat item for a partner report message: a system message that carries a PDF report,
 * which can be downloaded and previewed. The init block derives every file and preview field from
 * the PartnerReportEntity. The file comes from pdfLink and the preview image from pdfPreviewLink.
 * The display size comes from the previewSizes string and is fitted into fixed bounds by
 * getPreviewSizes and correctPreviewSizes. The load status is chosen once, from the message
 * status, whether a load task exists and whether the file is on disk. copy rebuilds a model
 * through the primary constructor and then carries over the mutable state that init would
 * otherwise recompute.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.interfaces.IPreviewable
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType

import java.io.File

import org.joda.time.DateTime

/**
 * reportEntity is the only source of file and preview data. isLoadTaskExist and downloadProgress
 * only seed the first process status and percentage, and copy passes them on unchanged.
 */
class PartnerReportMessageModel(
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
        private var reportEntity: PartnerReportEntity,
        private val isLoadTaskExist: Boolean,
        private val downloadProgress : Int = 0
) : SystemMessageModel(messageId, messageType, messageTime, messageAuthor, messageText,
        messageStatus, messageState, messageIsOwn, messageHasComment,
        commentsCount, unreadComments, lastReadCommentsTime, messageIsLastRead, MessagePinType.NONE
), IDownloadable, IPreviewable {

    override var fileName : String
    override val fileSize : Long
    override var fileStatus : ChatFileStatus

    /**
     * Holds the full pdfLink for downloadSource, while fileName keeps only its last path segment.
     */
    private val fileUrl: String

    override var fileIsExist: Boolean
    override var hasPreviewSizes: Boolean
    override var previewWidth: Int
    override var previewHeight: Int

    /**
     * These start at 0, and this class never writes another value to them.
     */
    override var nonBlurredHeight: Int = 0
    override var nonBlurredWidth: Int = 0
    override var previewOriginalWidth: Int
    override var previewOriginalHeight: Int
    override var fileProcessPercentage: Int
    override var fileProcessStatus: FileProcessStatus

    override var preview: String

    private var commentIsQuoteOnly: Boolean = false

    private var minWidth: Int
    private var maxWidth: Int
    private var minHeight: Int
    private var maxHeight: Int

    /**
     * Preview bounds used by correctPreviewSizes: width is kept between 120 and 250, and height
     * between 120 and 300.
     */
    private val defaultPictureWidth = 120
    private val defaultPictureHeight = 120
    private val maxPictureWidth = 250
    private val maxPictureHeight = 300

    init {
        fileUrl = reportEntity.pdfLink
        fileName = File(reportEntity.pdfLink).name
        fileSize = reportEntity.pdfSize
        fileStatus = ChatFileStatus.UNKNOWN
        fileIsExist = reportEntity.fileExists

        hasPreviewSizes = reportEntity.previewSizes.isNotNullOrEmpty()
        // previewSizes is read as "WxH", so "200x400" gives 200 and 400. A part that is not a
        // number gives 0. A string with no "x" is used whole for both sides, so "300" gives 300 by
        // 300.
        previewWidth = reportEntity.previewSizes.substringBefore("x").toIntOrNull() ?: 0
        previewHeight = reportEntity.previewSizes.substringAfter("x").toIntOrNull() ?: 0

        // The original size keeps the parsed values, while previewWidth and previewHeight may
        // later be rescaled by getPreviewSizes.
        previewOriginalWidth = reportEntity.previewSizes.substringBefore("x").toIntOrNull() ?: 0
        previewOriginalHeight = reportEntity.previewSizes.substringAfter("x").toIntOrNull() ?: 0
        fileProcessPercentage = downloadProgress
        // The checks run in this order. A failed message shows FAILED even when a load task runs
        // or the file exists, and a running load task wins over a file that is already on disk.
        fileProcessStatus =
                if (status == MessageStatus.ERROR)
                    FileProcessStatus.FAILED
                else if (isLoadTaskExist)
                    FileProcessStatus.LOADING
                else if (fileIsExist)
                    FileProcessStatus.LOADED
                else if (!fileIsExist)
                    FileProcessStatus.READY
                else FileProcessStatus.UNKNOWN

        preview = reportEntity.pdfPreviewLink

        minWidth = defaultPictureWidth
        maxWidth = maxPictureWidth
        minHeight = defaultPictureHeight
        maxHeight = maxPictureHeight

        // The report name becomes the message comment.
        comment = reportEntity.reportName

        // Runs last because it reads preview and the four bounds assigned just above; calling it
        // earlier would read them before they are set.
        getPreviewSizes()
    }

    /**
     * Builds the model from a stored support line message without comment data: hasComments is
     * false, both counts are 0, and lastReadCommentsTime is the current time.
     */
    constructor(entity: SupportLineMessageEntity,
                messageTime: DateTime,
                reportEntity: PartnerReportEntity,
                authorModel: MessageAuthorModel,
                isLastRead: Boolean,
                isOwn: Boolean,
                isLoadTaskExist: Boolean,
                downloadProgress : Int = 0
    ) : this(
            entity.messageID,
            entity.messageType,
            messageTime,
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

    /**
     * Makes the chat list treat this item as a report.
     */
    override val type_2: ChatItemType
        get() = ChatItemType.REPORT

    /**
     * The downloader fetches the full PDF link as a URL.
     */
    override val downloadSource: String
        get() = fileUrl

    override val downloadSourceType: SourceType
        get() = SourceType.URL

    private fun getPreviewSizes() {
        // Without a preview link or usable sizes, the display size stays the raw size from previewSizes.
        if (preview.isNotEmpty() && previewWidth > 0 && previewHeight > 0) {
            // The local names shadow the properties, so the writes below need this. to reach the
            // fields.
            val (previewWidth, previewHeight) = correctPreviewSizes(previewWidth, previewHeight)
            this.previewWidth = previewWidth
            this.previewHeight = previewHeight
        }
    }

    // Scales the preview into the min/max bounds, keeping its proportions where possible
    private fun correctPreviewSizes(previewWidth: Int, previewHeight: Int): Pair<Int, Int> {
        var correctedPreviewWidth = previewWidth
        var correctedPreviewHeight = previewHeight

        // A side is below its minimum. The side that falls further below is raised to its minimum,
        // and the other side follows the ratio. Example 100x50: ratio 2.0 beats 120/120 = 1.0, so
        // height becomes 120 and width 100*120/50 = 240, which is within 250.
        if (previewWidth < minWidth || previewHeight < minHeight) {
            val previewAspectRatio = previewWidth.toFloat() / previewHeight
            val minSizesAspectRatio = minWidth.toFloat() / minHeight
            if (previewAspectRatio > minSizesAspectRatio) {
                correctedPreviewHeight = minHeight
                // Integer arithmetic, so the scaled side is truncated.
                correctedPreviewWidth = previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth > maxWidth) {
                    correctedPreviewWidth = maxWidth
                }
            }
            else {
                correctedPreviewWidth = minWidth
                correctedPreviewHeight = previewHeight * correctedPreviewWidth / previewWidth
                if (correctedPreviewHeight > maxHeight) {
                    correctedPreviewHeight = maxHeight
                }
            }
        }
        // Tests the original sizes, not the corrected ones. When one side is below its minimum and
        // the other above its maximum, this block sets the final result. Example 500x1000: ratio
        // 0.5 is below 250/300, so height becomes 300 and width 500*300/1000 = 150.
        if (previewWidth > maxWidth || previewHeight > maxHeight) {
            val previewAspectRatio = previewWidth.toFloat() / previewHeight
            val maxSizesAspectRatio = maxWidth.toFloat() / maxHeight
            if (previewAspectRatio > maxSizesAspectRatio) {
                correctedPreviewWidth = maxWidth
                correctedPreviewHeight = previewHeight * correctedPreviewWidth / previewWidth
                // Clamping here keeps the side within its bounds, but the proportions are no
                // longer exact.
                if (correctedPreviewHeight < minHeight) {
                    correctedPreviewHeight = minHeight
                }
            }
            else {
                correctedPreviewHeight = maxHeight
                correctedPreviewWidth = previewWidth * correctedPreviewHeight / previewHeight
                if (correctedPreviewWidth < minWidth) {
                    correctedPreviewWidth = minWidth
                }
            }
        }
        return Pair(correctedPreviewWidth, correctedPreviewHeight)
    }

    /**
     * Compares the display fields only when the other object is also a report model; for any other
     * type it defers fully to the base equals. The process status and percentage are included, so
     * a model whose progress has changed is not equal to the old one.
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
     * Passing the same constructor arguments reruns init. That recomputes the file status and
     * preview sizes from reportEntity and the first downloadProgress. The apply block then copies
     * the current mutable values over them, so a later progress or status update survives the
     * copy.
     */
    override fun copy(): BaseMessageModel {
        val newModel = PartnerReportMessageModel(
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
        )

        return newModel.apply {
            withNewMessagesPanel = this@PartnerReportMessageModel.withNewMessagesPanel
            this.isLastRead = this@PartnerReportMessageModel.isLastRead
            backgroundAnimationPercentage = this@PartnerReportMessageModel.backgroundAnimationPercentage

            title = this@PartnerReportMessageModel.title
            subTitle = this@PartnerReportMessageModel.subTitle
            comment = this@PartnerReportMessageModel.comment

            fileStatus = this@PartnerReportMessageModel.fileStatus
            fileIsExist = this@PartnerReportMessageModel.fileIsExist
            fileProcessPercentage = this@PartnerReportMessageModel.fileProcessPercentage
            fileProcessStatus = this@PartnerReportMessageModel.fileProcessStatus

            reportEntity = this@PartnerReportMessageModel.reportEntity

            date = this@PartnerReportMessageModel.date
        }
    }
}
