/*
 * Draws a chat message cell for file messages on top of TextCellMessage. createParts rebuilds the
 * parts list so that a file icon part or an image preview sits at index 0, followed by any comment
 * text parts. During painting, the progress arc is placed relative to that first part. Clicks and
 * cursor queries inside a FileChatPart icon area are handled here, and everything else falls
 * through to the text cell. bind ignores models that are not IDownloadable.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatFileStatus.DELETED
import com.fenteno.desktop.app.enums.ChatFileStatus.EXPIRE
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.FileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

open class FileCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader
) : TextCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader) {


    /**
     * Set in init; painting, setProgress and onDestroy all reach it through safe calls.
     */
    override var fileProgressArc: FileProgressArc? = null

    init {
        // The arc colour depends on ownership: own messages use the pale blue hover colour, and
        // other messages use white.
        fileProgressArc = FileProgressArc(
            this,
            if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
            4.0,
            Colors.GREY_60,
            1.5
        )
    }

    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    ) {
        // A non-downloadable model returns before super.bind, so the cell keeps whatever state its
        // previous bind left.
        if (model !is IDownloadable) {
            return
        }

        super.bind(index, model, isLastMessage, isAvatarVisible, isNameVisible, isSameDay, isSameAuthor, isNewMessage, isConferenceMessage)
    }

    override fun onDestroy() {
        // Stops the arc's timer before the parent tears the cell down.
        fileProgressArc?.fileStopTimer()
        super.onDestroy()
    }

    override fun click(x: Double, y: Double) {
        // When screenToLocal gives null, the click is dropped and never reaches super. Only the
        // first part is tested, because createParts inserts the file or image part at index 0;
        // clicks anywhere else go to the text cell.
        screenToLocal(x, y)?.let { level2 ->
            val filePart = parts.first() as? FileChatPart
            if (filePart != null && filePart.isOnIconArea(level2.x, level2.y)) {
                // The part may return no event, in which case nothing is fired.
                filePart.click(level2, messageModel)?.let {
                    fireEvent(it)
                }
            } else super.click(x, y)
        }
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        // Author name and avatar hits take priority over the file area.
        val authorAvatar = getAuthorAndAvatarFromCursor(x, y)
        if (authorAvatar != MessageSpanType.NONE) return authorAvatar

        val loc2d = screenToLocal(x, y) ?: return MessageSpanType.NONE
        // If the first part is not a FileChatPart, such as an image preview, the whole query goes
        // to super.
        return ((parts.firstOrNull() as? FileChatPart)?.let { filePart ->
            if (!filePart.isOnIconArea(loc2d.x, loc2d.y)) return@let super.getTypeContentFromCursor(x, y)
            val fileMessageModelInternal = (messageModel as? FileMessageModel)
            if (fileMessageModelInternal != null) {
                // A file that was deleted by someone else, or has expired, shows a button only
                // while fileIsExist is true, so EXPIRE with fileIsExist false gives NONE. Any
                // other status shows a button only while the file is loaded, downloading or
                // uploading.
                return@let if ((fileMessageModelInternal.fileStatus == DELETED && !fileMessageModelInternal.isOwn)
                    || fileMessageModelInternal.fileStatus == EXPIRE
                ) {
                    if (fileMessageModelInternal.fileIsExist) MessageSpanType.BUTTON else MessageSpanType.NONE
                } else {
                    when ((messageModel as? IDownloadable)?.fileStatus) {
                        ChatFileStatus.LOADED, ChatFileStatus.DOWNLOADING, ChatFileStatus.UPLOADING -> MessageSpanType.BUTTON
                        else -> MessageSpanType.NONE
                    }
                }
            }
            // Reached only when the model is not a FileMessageModel.
            return@let MessageSpanType.NONE
        } ?: super.getTypeContentFromCursor(x, y))
    }

    override fun paintBody() {
        // The arc is positioned after the body has been painted.
        super.paintBody()
        paintFileContent()
    }

    /**
     * Subclasses can extend this hook; the base version only positions the arc.
     */
    protected open fun paintFileContent() {
        paintProgressArc()
    }

    override fun paintProgressArc() {
        (parts.firstOrNull() as? IChatPart)?.let {
            // Places the arc 44 px left of and 2 px above the first part's corner; for example, a
            // part at (100, 50) puts the arc at (56, 48).
            fileProgressArc?.setArcCoords(
                x = it.partRectBounds.x - 42.0.toInt() - 2,
                y = it.partRectBounds.y - 2
            )
        }
    }

    override fun setProgress(currentRotateStartPosition: Double) {
        // Forwards the rotation start position to the arc unchanged.
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    /**
     * Handles only FileMessageModel instances; any other model falls back to the text cell's
     * parts.
     */
    override fun createParts() {
        (messageModel as? FileMessageModel)?.apply {
            // Destroys and clears the old parts first, so repeated calls rebuild the list from
            // scratch instead of appending to it.
            parts.forEach { it.destroy() }
            parts.clear()
            var maxComputedPartWidth = 0.0
            // Comment parts are added first but end up after the file or image part, which is
            // inserted at index 0 below; a deleted file drops its comment.
            if (comment.isNotNullOrEmpty() && fileStatus != DELETED) {
                parts.addAll(chatFeedUtils.stringToChatPart(comment, noLinkedMessage = messageModel.linkInfo == null))
                // The minimum preview width is the value setWidth(0.0) returns for the first
                // comment part plus 12, so 200 becomes 212; with no comment it stays 0.
                maxComputedPartWidth = (parts.first() as IChatPart).setWidth(0.0) + 12.0
            }
            // Without a preview, the file always shows as a FileChatPart, whatever its status.
            if (!hasPreview) {
                parts.add(
                    0, FileChatPart(
                        fileStatus = fileStatus,
                        messageStatus = status,
                        messageProcessStatus = fileProcessStatus,
                        fileExist = fileIsExist,
                        title = title,
                        subtitle = subTitle,
                        systemType = type,
                        isOwn = isOwn
                    )
                )
            } else if (fileStatus == DELETED && isOwn) {
                // The sender of a deleted file sees the file part rather than the preview.
                parts.add(
                    0, FileChatPart(
                        fileStatus = fileStatus,
                        messageStatus = status,
                        messageProcessStatus = fileProcessStatus,
                        fileExist = fileIsExist,
                        title = title,
                        subtitle = subTitle,
                        systemType = type,
                        isOwn = isOwn
                    )
                )
            } else if (fileStatus == EXPIRE || fileStatus == DELETED) {
                // A file that is expired, or deleted for others, shows an image preview only if it
                // still exists and is an image; otherwise it shows the file part.
                if (fileIsExist) {
                    if (deletedOrExpiredFileIsImage) {
                        // Preview sizes must be computed before previewWidth and previewHeight are
                        // read below.
                        computeAndSetPreviewSizes(maxComputedPartWidth)
                        // The height is the smaller of nonBlurredHeight and previewHeight, so 120
                        // and 180 give 120.
                        parts.add(
                            0,
                            ImageChatPart(
                                fileProcessStatus,
                                title,
                                previewWidth.toDouble(),
                                if (nonBlurredHeight < previewHeight) nonBlurredHeight.toDouble() else previewHeight.toDouble(),
                                messageModel.isOwn
                            )
                        )
                    } else {
                        parts.add(
                            0, FileChatPart(
                                fileStatus = fileStatus,
                                messageStatus = status,
                                messageProcessStatus = fileProcessStatus,
                                fileExist = fileIsExist,
                                title = title,
                                subtitle = subTitle,
                                systemType = type,
                                isOwn = isOwn
                            )
                        )
                    }
                } else {
                    parts.add(
                        0, FileChatPart(
                            fileStatus = fileStatus,
                            messageStatus = status,
                            messageProcessStatus = fileProcessStatus,
                            fileExist = fileIsExist,
                            title = title,
                            subtitle = subTitle,
                            systemType = type,
                            isOwn = isOwn
                        )
                    )
                }
            } else {
                // In the normal case with a preview, sizes are computed against the comment width
                // and the image preview goes first.
                computeAndSetPreviewSizes(maxComputedPartWidth)
                parts.add(
                    0,
                    ImageChatPart(
                        fileProcessStatus,
                        title,
                        previewWidth.toDouble(),
                        if (nonBlurredHeight < previewHeight) nonBlurredHeight.toDouble() else previewHeight.toDouble(),
                        messageModel.isOwn
                    )
                )
            }
        } ?: super.createParts()
    }

    /**
     * Dagger assisted factory: the caller supplies the message model, and every other constructor
     * argument is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): FileCellMessage
    }

    companion object {
        private const val TAG = "FileMessage"
    }

}
