/*
 * Draws a chat cell for a file message on top of TextCellMessage. createParts fills the shared
 * parts list with any comment text parts, then inserts a FileChatPart or ImageChatPart at index 0.
 * The paint, click and cursor methods all act on that first part. The reaction pane is filled by
 * buildReactionView, which must run before computeReactionsWidth reads its rowCount and rowsWidth
 * to add height to computedHeight. paintReactionPane then places the pane inside bodyRectBounds
 * using the same width checks, so the two methods must stay in step.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.textflow.FileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.models.ChatReactionViewModel
import com.fenteno.desktop.chat.ui.components.controls.FileProgressArc
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Сообщение с файлом.
 */
@Suppress("LeakingThis")
internal open class FileCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader,
    emojiController: IEmojiController,
) : TextCellMessage(
    messageModel = messageModel,
    context = context,
    localeService = localeService,
    logService = logService,
    dateTimeLocaleUtils = dateTimeLocaleUtils,
    chatFeedUtils = chatFeedUtils,
    imageLoader = imageLoader,
    emojiController = emojiController
) {

    /**
     * Assisted factory: Dagger supplies every other constructor dependency, so callers pass only
     * the message model for each new cell.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): FileCellMessage
    }

    companion object {
        private const val TAG = "FileMessage"
    }

    /**
     * The arc is built during construction and receives this cell as its owner. Own messages get
     * BLUE_PALE_HOVER, all others WHITE. GREY_60 and the two numbers are passed through unchanged.
     */
    override var fileProgressArc: FileProgressArc? = FileProgressArc(
        this as BaseCellItem,
        if (messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
        4.0, Colors.GREY_60, 1.5
    )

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
        // Models that are not IDownloadable are ignored outright: super.bind is not called, so the
        // cell keeps whatever state it had before.
        if (model !is IDownloadable) return
        super.bind(index, model, isLastMessage, isAvatarVisible, isNameVisible, isSameDay, isSameAuthor, isNewMessage, isConferenceMessage)
    }

    override fun onDestroy() {
        // Stops the arc's timer before the base teardown runs, so it does not keep driving a
        // destroyed cell.
        fileProgressArc?.fileStopTimer()
        super.onDestroy()
    }

    override fun click(x: Double, y: Double) {
        // Clicks whose point cannot be mapped into local coordinates are dropped.
        val d = screenToLocal(x, y) ?: return
        // Only the first part is checked, because createParts puts the file or image part at index
        // 0. An ImageChatPart fails the cast, so image cells fall through to super.click.
        val part = parts.first() as? FileChatPart

        if (part != null && part.isOnIconArea(d.x, d.y)) {
            // If the part returns an event, it is fired and the method returns. If it returns
            // null, nothing happens and super.click is not reached, since the icon-area branch was
            // already taken.
            part.click(d, messageModel)?.also { this.fireEvent(it); return }
        } else
            super.click(x, y)

    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        // A hit on the author name or avatar wins over anything in the body.
        getAuthorAndAvatarFromCursor(x, y).let { if (it != MessageSpanType.NONE) return it }

        val d = screenToLocal(x, y) ?: return MessageSpanType.NONE
        val part = parts.firstOrNull() as? FileChatPart

        return if (part != null && part.isOnIconArea(d.x, d.y)) {
            val model = (messageModel as? FileMessageModel)
            if (model != null) {
                // For a file that is expired, or deleted by someone else, the icon is a button
                // only if the file still exists. For example, EXPIRE with fileIsExist false gives
                // NONE.
                if ((model.fileStatus == ChatFileStatus.DELETED && !model.isOwn)
                    || model.fileStatus == ChatFileStatus.EXPIRE)
                    if (model.fileIsExist)
                        MessageSpanType.BUTTON
                    else
                        MessageSpanType.NONE
                else
                    when ((messageModel as? IDownloadable)?.fileStatus) {
                        ChatFileStatus.LOADED,
                        ChatFileStatus.DOWNLOADING,
                        ChatFileStatus.UPLOADING
                        -> MessageSpanType.BUTTON
                        else -> MessageSpanType.NONE
                    }
            } else MessageSpanType.NONE
        } else
            super.getTypeContentFromCursor(x, y)
    }

    /**
     * The body is painted first, then the file content, so the file content can be placed relative
     * to parts that already have bounds.
     */
    override fun paintBody() {
        super.paintBody()
        paintFileContent()
    }


    /**
     * Hook for subclasses to paint more file content. The base version only positions the progress
     * arc.
     */
    protected open fun paintFileContent() {
        paintProgressArc()
    }

    override fun paintProgressArc() {
        parts.firstOrNull()?.also {
            // The arc's top-left is set 44 left and 2 up from the first part's corner. For
            // example, a part at (100, 50) puts the arc at (56, 48). Nothing happens when parts is
            // empty.
            fileProgressArc?.setArcCoords(it.partRectBounds.x - 42 - 2, it.partRectBounds.y - 2)
        }
    }

    /**
     * Passes the rotation start position straight to the arc, if there is one.
     */
    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    override fun createParts() {
        // Messages that are not FileMessageModel are built by the text cell's createParts instead.
        val model = (messageModel as? FileMessageModel)
        if (model != null) {
            // Old parts are destroyed and cleared first, so rebuilding does not pile up parts or
            // leave old ones live.
            parts.forEach { it.destroy() }
            parts.clear()

            var partHeight = 0.0

            // The comment is parsed into text parts only when it is non-empty and the file is not
            // DELETED. Line continuation is turned off when the message carries linkInfo.
            if (model.comment.isNotNullOrEmpty() && model.fileStatus != ChatFileStatus.DELETED) {
                parts.addAll(
                    chatFeedUtils.stringToChatPart(
                        str = model.comment,
                        needContinueChatPart = messageModel.linkInfo == null, // TODO узнать, может нельзя выключить переход на след строку только у последней части...
                        mentions = messageModel.mentions
                    )
                )
                // setWidth(0.0) on the first comment part returns a height, which goes into
                // partHeight together with the 12 px gap. partHeight is only used by
                // computeAndSetPreviewSizes below.
                val lastPart = parts.first()
                partHeight += lastPart.setWidth(0.0)
                partHeight += 12 // Отступ между текстом и preview
            }

            // Without a preview, the cell always shows the file card, inserted ahead of any
            // comment parts.
            if (!model.hasPreview) {
                parts.add(
                    0,
                    FileChatPart(
                        fileStatus = model.fileStatus,
                        fileSize = model.status,
                        fileProgressStatus = model.fileProcessStatus,
                        isExist = model.fileIsExist,
                        fileName = model.title,
                        fileExt = model.subTitle,
                        fileType = model.type,
                        isOwn = model.isOwn,
                    )
                )
            } else {
                // When there is a preview, an own deleted file still shows the file card rather
                // than an image.
                if (model.fileStatus == ChatFileStatus.DELETED && model.isOwn) {
                    parts.add(
                        0,
                        FileChatPart(
                            fileStatus = model.fileStatus,
                            fileSize = model.status,
                            fileProgressStatus = model.fileProcessStatus,
                            isExist = model.fileIsExist,
                            fileName = model.title,
                            fileExt = model.subTitle,
                            fileType = model.type,
                            isOwn = model.isOwn,
                        )
                    )
                } else if (model.fileStatus == ChatFileStatus.EXPIRE || model.fileStatus == ChatFileStatus.DELETED)
                    // An expired file, or one deleted by someone else, gets an image part only if
                    // it still exists and is an image. Otherwise it gets the file card.
                    if (model.fileIsExist) {
                        if (model.deletedOrExpiredFileIsImage) {
                            // The sizes must be computed before the ImageChatPart reads
                            // previewWidth and previewHeight. The height passed in is the smaller
                            // of nonBlurredHeight and previewHeight; for example, 120 against
                            // 200.0 gives 120.0.
                            model.computeAndSetPreviewSizes(partHeight)
                            parts.add(
                                0,
                                ImageChatPart(
                                    fileProgressStatus = model.fileProcessStatus,
                                    fileName = model.title,
                                    previewWidth = model.previewWidth,
                                    previewHeight = if (model.nonBlurredHeight < model.previewHeight) model.nonBlurredHeight.toDouble() else model.previewHeight,
                                    isOwn = model.isOwn,
                                )
                            )
                        } else
                            parts.add(
                                0,
                                FileChatPart(
                                    fileStatus = model.fileStatus,
                                    fileSize = model.status,
                                    fileProgressStatus = model.fileProcessStatus,
                                    isExist = model.fileIsExist,
                                    fileName = model.title,
                                    fileExt = model.subTitle,
                                    fileType = model.type,
                                    isOwn = model.isOwn,
                                )
                            )
                    } else
                        parts.add(
                            0,
                            FileChatPart(
                                fileStatus = model.fileStatus,
                                fileSize = model.status,
                                fileProgressStatus = model.fileProcessStatus,
                                isExist = model.fileIsExist,
                                fileName = model.title,
                                fileExt = model.subTitle,
                                fileType = model.type,
                                isOwn = model.isOwn,
                            )
                        )
                else {
                    // This is the normal preview case: the sizes are computed from the comment
                    // height, and the image part leads the list.
                    model.computeAndSetPreviewSizes(partHeight)
                    parts.add(
                        0,
                        ImageChatPart(
                            fileProgressStatus = model.fileProcessStatus,
                            fileName = model.title,
                            previewWidth = model.previewWidth,
                            previewHeight = if (model.nonBlurredHeight < model.previewHeight) model.nonBlurredHeight.toDouble() else model.previewHeight,
                            isOwn = model.isOwn,
                        )
                    )
                }
            }
        } else
            super.createParts()
    }

    /**
     * Adds extra height to computedHeight for the reaction pane; it adds rather than sets, so each
     * call adds again. It chooses among three layouts: the pane is wider than the cell, the pane
     * fits but not beside the time and status block, or everything fits on one line.
     */
    override fun computeReactionsWidth(width: Double) {
        // Math.rint rounds to the nearest whole number, so a width of 0.4 rounds to 0.0 and the
        // method does nothing.
        if (Math.rint(width) > 0.0) {
            (messageModel as? IReactionable)?.also {
                if (it.reactionsList.isNotEmpty()) {
                    val reactionsMaxWidth = reactionsPane.reactionsPaneMaxWidth
                    // Each row takes 24 plus 8, so 32 per row. Two rows give 64.
                    val reactionPanesHeight = reactionsPane.rowCount * 24.0 + (8.0 * reactionsPane.rowCount)

                    // This is the horizontal space the time and status block needs next to the
                    // last reaction row, with 8 extra.
                    val cellPaddingAndTimeStatusWidth =
                        paddingWidth + timeAndStatusBlockWidth() + 8

                    // The pane is sized to its widest row and to the row height computed above.
                    reactionsPane.setSize(reactionsPane.rowsWidth.max(), reactionPanesHeight)

                    val fileModel = messageModel as? FileMessageModel
                    // True only for a FileMessageModel that is EXPIRE and whose file no longer
                    // exists.
                    val isFileExpireAndNotExist =
                        fileModel != null && fileModel.fileStatus == ChatFileStatus.EXPIRE && !fileModel.fileIsExist
                    // Both helpers return false when the model is not a FileMessageModel or the
                    // comment is null. So for such models, neither the empty nor the non-empty
                    // branch condition holds.
                    fun emptyComment() = (fileModel?.comment?.isEmpty() ?: false)
                    fun nonEmptyComment() = (fileModel?.comment?.isNotEmpty() ?: false)


                    // First case: the widest row plus padding is wider than the cell. The inner
                    // check then asks whether the last row also leaves no room for the time block.
                    if (reactionsMaxWidth + paddingWidth > computedWidth) {
                        computedHeight += if ((reactionsPane.rowsWidth.lastOrNull()
                                ?: 0.0) + cellPaddingAndTimeStatusWidth > computedWidth
                        ) {

                            // When the last row pushes the time below it, the offsets are larger.
                            // For example, with an empty comment, a non-preview cell that is not
                            // expired and one row, 32 + 18 = 50 is added.
                            if (emptyComment())
                                if (this is PreviewCellMessage) reactionPanesHeight + 22.0 else if (
                                    isFileExpireAndNotExist
                                )
                                    if (islastLineAboveTime) reactionPanesHeight else reactionPanesHeight + 18
                                else reactionPanesHeight + 18
                            else
                                if (islastLineAboveTime)
                                    reactionPanesHeight + if (this is PreviewCellMessage) 2.0 else -1.0
                                else
                                    if (this is PreviewCellMessage) reactionPanesHeight + 20.0 else reactionPanesHeight + 17
                        } else {
                            // When the last row fits beside the time, smaller or even negative
                            // offsets apply. An expired, missing file with a last line above the
                            // time gets the row height minus 18.
                            if (emptyComment())
                                if (this is PreviewCellMessage) reactionPanesHeight + 1.0 else if (
                                    isFileExpireAndNotExist
                                ) if (
                                    islastLineAboveTime
                                ) reactionPanesHeight - 18 else reactionPanesHeight - 2
                                else reactionPanesHeight - 3
                            else
                                if (islastLineAboveTime)
                                    // With a comment and the last line above the time, a
                                    // non-preview cell with two rows adds 64 - 19 = 45.
                                    reactionPanesHeight + if (this is PreviewCellMessage) -16 else -19
                                else
                                    if (this is PreviewCellMessage) reactionPanesHeight + -1.0 else reactionPanesHeight + -4
                        }
                    } else if (reactionsMaxWidth + cellPaddingAndTimeStatusWidth > computedWidth) {
                        // Second case: the pane fits within the cell but not beside the time
                        // block. Fixed amounts are added regardless of rowCount, for example 48
                        // for an empty comment on a plain file cell.
                        computedHeight += if (emptyComment())
                            if (this is PreviewCellMessage) 52 else if (isFileExpireAndNotExist)
                                if (islastLineAboveTime) 32 else 50
                            else 48
                        else
                            if (islastLineAboveTime)
                                if (this is PreviewCellMessage) 31 else 29
                            else
                                if (this is PreviewCellMessage) 49 else 47
                    } else {
                        // Third case: the reactions and the time fit on one line, so only small
                        // fixed extras are added. These range from 7 to 34, depending on expiry,
                        // comment and islastLineAboveTime.
                        computedHeight += if (isFileExpireAndNotExist) {
                            if (nonEmptyComment()) {
                                if (islastLineAboveTime) 7 else 27
                            } else {
                                if (islastLineAboveTime) 12 else 30
                            }
                        } else {
                            if (emptyComment()) {
                                if (this is PreviewCellMessage) 34 else 30
                            } else {
                                if (islastLineAboveTime)
                                    if (this is PreviewCellMessage) 14 else 11
                                else {
                                    if (this is PreviewCellMessage) 32 else 29
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Places the reaction pane inside the body with 12 px side insets and keeps it in children
     * only while there are reactions. The pane is removed when the list is empty or the model is
     * not IReactionable.
     */
    override fun paintReactionPane() {
        (messageModel as? IReactionable)?.also {
            if (it.reactionsList.isNotEmpty()) {
                // This is the same 32-per-row height used in computeReactionsWidth. For example,
                // two rows with the body bottom at 500 and the overflow branch give minY 414 and
                // maxY 478.
                val reactionPaneHeightWithSpace = reactionsPane.rowCount * 24.0 + (8.0 * reactionsPane.rowCount)
                // With several rows, a last row too wide for the space beside the time lifts the
                // pane 22 above the bottom. Otherwise the lift is 4 when the last line is above
                // the time, and 1 when it is not.
                reactionsRects = if (reactionsPane.rowCount > 1) {
                    val lastLineMaxWidth = reactionsPane.rowsWidth.lastOrNull() ?: 0.0

                    if (lastLineMaxWidth > computedWidth - timeAndStatusBlockWidth() - paddingWidth - 8)
                        RectBounds(
                            minX = bodyRectBounds.x + 12,
                            minY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 22,
                            maxX = bodyRectBounds.maxX - 12,
                            maxY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 22 + reactionPaneHeightWithSpace,
                        )
                    else if (islastLineAboveTime)
                        RectBounds(
                            minX = bodyRectBounds.x + 12,
                            minY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 4,
                            maxX = bodyRectBounds.maxX - 12,
                            maxY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 4 + reactionPaneHeightWithSpace,
                        )
                    else
                        RectBounds(
                            minX = bodyRectBounds.x + 12,
                            minY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 1,
                            maxX = bodyRectBounds.maxX - 12,
                            maxY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 1 + reactionPaneHeightWithSpace,
                        )

                } else {
                    val lastLineMaxWidth = reactionsPane.rowsWidth.lastOrNull() ?: 0.0

                    // With one row, the same overflow check lifts the pane 22 above the bottom.
                    // Otherwise its top is fixed 34 above the bottom, whatever its height.
                    if (lastLineMaxWidth > computedWidth - paddingWidth - timeAndStatusBlockWidth() - 8)
                        RectBounds(
                            minX = bodyRectBounds.x + 12,
                            minY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 22,
                            maxX = bodyRectBounds.maxX - 12,
                            maxY = bodyRectBounds.maxY - reactionPaneHeightWithSpace - 22 + reactionPaneHeightWithSpace,
                        )
                    else
                        RectBounds(
                            minX = bodyRectBounds.x + 12,
                            minY = bodyRectBounds.maxY - 34,
                            maxX = bodyRectBounds.maxX - 12,
                            maxY = bodyRectBounds.maxY - 34 + reactionPaneHeightWithSpace,
                        )
                }

                reactionsRects?.also {
                    // The pane is moved to the chosen rectangle's top-left corner.
                    reactionsPane.relocate(it.x, it.y)
                }

                // The pane is added only once, because this runs on every paint.
                if (!children.contains(reactionsPane))
                    children += reactionsPane
            } else children -= reactionsPane
        } ?: run { children -= reactionsPane }

    }

    /**
     * Rows are built for the cell width minus padding first, since computeReactionsWidth reads the
     * pane's rowCount and rowsWidth at that same width.
     */
    override fun buildReactionView(reactionsList: Map<String, Pair<Boolean, List<ChatReactionViewModel>>>) {
        reactionsPane.buildReactionView(computedWidth - paddingWidth, reactionsList)
        computeReactionsWidth(computedWidth - paddingWidth)
    }

}
