/*
 * Renders a chat message that carries a file, either as a file row with a status icon or as an
 * image preview, with an optional comment shown as text parts after it. createParts builds the
 * parts list from the file model's status, preview and existence flags, and always puts the file
 * or image part at index 0. click and getTypeContentFromCursor read that first part, so they only
 * react to its icon area; any other position goes to the text cell behaviour. The progress arc is
 * created with the cell. paintProgressArc moves it beside the first part on each body paint, and
 * onDestroy stops its timer.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.FileChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import com.fenteno.desktop.utils.isNotNullOrEmpty

open class FileCellMessage(messageModel: BaseMessageModel) : TextCellMessage(messageModel) {

    /**
     * The arc colour depends on message ownership: own messages use the pale blue hover colour,
     * others use white. The ring's radius and line width are fixed here, and the same instance is
     * reused for every bind of this cell.
     */
    override var fileProgressArc: FileProgressArc? =
        FileProgressArc(
            cell = this,
            arcColor = if(messageModel.isOwn) Colors.BLUE_PALE_HOVER else Colors.WHITE,
            radius = 4.0,
            progressColor = Colors.GREY_60,
            lineWidth = 1.5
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
        isConferenceMessage: Boolean,
    ) {
        // Models that are not downloadable return without calling super, so the cell keeps
        // whatever it showed from its previous bind.
        if (model !is IDownloadable) return
        super.bind(
            index,
            model,
            isLastMessage,
            isAvatarVisible,
            isNameVisible,
            isSameDay,
            isSameAuthor,
            isNewMessage,
            isConferenceMessage,
        )
    }

    override fun onDestroy() {
        // The arc timer is stopped before the parent tears the cell down.
        fileProgressArc?.fileStopTimer()
        super.onDestroy()
    }

    override fun click(x: Double, y: Double) {
        val cords = this.screenToLocal(x, y) ?: return
        val chatPartView = parts.first() as? FileChatPart

        // Only a hit on the file part's icon is handed to the part. A non-null event from it is
        // fired from this cell, and any other click follows the normal text-cell handling.
        if (chatPartView?.isOnIconArea(cords.x, cords.y) == true) {
            chatPartView.click(cords, messageModel)?.let { fireEvent(it) }
        } else {
            super.click(x, y)
        }
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        // The author and avatar areas take priority, and the file icon is only tested when the
        // cursor is over neither.
        val typeContentFromCursor = getAuthorAndAvatarFromCursor(x, y)
        if (typeContentFromCursor == MessageSpanType.NONE) {
            val cords = screenToLocal(x, y) ?: return MessageSpanType.NONE
            val chatPartView = parts.firstOrNull() as? FileChatPart
            return if (chatPartView?.isOnIconArea(cords.x, cords.y) == true) {
                val message = messageModel as? FileMessageModel ?: return MessageSpanType.NONE
                // A deleted file from someone else, or any expired file, is only a button while
                // its local copy still exists.
                if ((message.fileStatus == ChatFileStatus.DELETED && !message.isOwn)
                    || message.fileStatus == ChatFileStatus.EXPIRE
                ) {
                    return if (message.fileIsExist) MessageSpanType.BUTTON else
                        MessageSpanType.NONE
                }
                val message1 = messageModel as? IDownloadable ?: return MessageSpanType.NONE
                // In every other status the icon is a button only while the file is loaded,
                // downloading or uploading.
                when (message1.fileStatus) {
                    ChatFileStatus.LOADED,
                    ChatFileStatus.DOWNLOADING,
                    ChatFileStatus.UPLOADING -> MessageSpanType.BUTTON
                    else -> MessageSpanType.NONE
                }
            } else {
                super.getTypeContentFromCursor(x, y)
            }
        }

        return typeContentFromCursor
    }

    override fun paintBody() {
        super.paintBody()
        paintFileContent()
    }

    /**
     * This is an open hook: subclasses can paint more file content, and the default only
     * repositions the progress arc.
     */
    protected open fun paintFileContent() {
        paintProgressArc()
    }

    override fun paintProgressArc() {
        // The arc is not drawn when there is no first part, for example before createParts has
        // run.
        val chatCellPart = parts.firstOrNull() as? IChatPart
        chatCellPart?.let {
            // The arc sits to the left of the first part
            fileProgressArc?.setArcCoords(
                chatCellPart.partRectBounds.x - 42.0 - 2,
                chatCellPart.partRectBounds.y - 2
            )
        }
    }

    /**
     * The rotation start position is forwarded unchanged to the arc, if one exists.
     */
    override fun setProgress(currentRotateStartPosition: Double) {
        fileProgressArc?.setProgress(currentRotateStartPosition)
    }

    override fun createParts() {
        val model = messageModel
        // Non-file models fall back to the text cell's parts.
        if(model !is FileMessageModel) {
            super.createParts()
            return
        }
        // Old parts are destroyed before clearing so they release whatever they hold; a rebuild
        // never keeps stale parts.
        parts.forEach { it.destroy() }
        parts.clear()
        var widthLeftText = 0.0
        // A comment is shown only when the file is not deleted. Its parts go in first, and the
        // file or image part is inserted ahead of them at index 0.
        if (model.comment.isNotNullOrEmpty() && model.fileStatus != ChatFileStatus.DELETED) {
            parts.addAll(
                ChatFeedUtils.stringToChatPart(
                    model.comment,
                    isLinksEnabled = messageModel.linkInfo == null
                )
            )

            // The value returned by the first comment part's setWidth(0.0), plus 12, is passed on
            // to size the image preview. It stays 0 when there is no comment.
            widthLeftText = parts.first().setWidth(0.0) + 12.0
        }

        when {
            // The branches are checked in order. Without a preview the message is always a file
            // row, whatever its status.
            !model.hasPreview -> parts.add(
                0,
                FileChatPart(
                    fileStatus = model.fileStatus,
                    status = model.status,
                    fileProcessStatus = model.fileProcessStatus,
                    fileIsExist = model.fileIsExist,
                    title = model.title,
                    subtitle = model.subTitle,
                    type = model.type,
                    isOwn = model.isOwn
                )
            )
            // An own deleted file is shown as a file row rather than a preview.
            model.fileStatus == ChatFileStatus.DELETED && model.isOwn -> parts.add(
                0,
                FileChatPart(
                    fileStatus = model.fileStatus,
                    status = model.status,
                    fileProcessStatus = model.fileProcessStatus,
                    fileIsExist = model.fileIsExist,
                    title = model.title,
                    subtitle = model.subTitle,
                    type = model.type,
                    isOwn = model.isOwn
                )
            )
            // A preview that is neither expired nor deleted is shown as an image. Its height is
            // the smaller of the two model heights: for example, nonBlurredHeight 120 and
            // previewHeight 200.0 give 120.0.
            model.fileStatus != ChatFileStatus.EXPIRE && model.fileStatus != ChatFileStatus.DELETED ->
                model.apply {
                    computeAndSetPreviewSizes(widthLeftText)
                    parts.add(
                        0, ImageChatPart(
                            fileProcessStatus = fileProcessStatus,
                            title = title,
                            width = previewWidth,
                            height =
                            if(nonBlurredHeight < previewHeight) nonBlurredHeight.toDouble() else previewHeight,
                            isOwn = isOwn
                        )
                    )
                }
            // From here on the file is expired, or deleted by someone else. If it still exists
            // locally, it is shown as an image only when the model flags it as an image.
            model.fileIsExist -> {
                if(model.deletedOrExpiredFileIsImage) {
                    model.computeAndSetPreviewSizes(widthLeftText)
                    parts.add(
                        0, ImageChatPart(
                            fileProcessStatus = model.fileProcessStatus,
                            title = model.title,
                            width = model.previewWidth,
                            height =
                            if(model.nonBlurredHeight < model.previewHeight)
                                model.nonBlurredHeight.toDouble() else model.previewHeight,
                            isOwn = model.isOwn
                        )
                    )
                } else {
                    parts.add(
                        0,
                        FileChatPart(
                            fileStatus = model.fileStatus,
                            status = model.status,
                            fileProcessStatus = model.fileProcessStatus,
                            fileIsExist = model.fileIsExist,
                            title = model.title,
                            subtitle = model.subTitle,
                            type = model.type,
                            isOwn = model.isOwn
                        )
                    )
                }
            }
            else -> parts.add(
                0,
                FileChatPart(
                    fileStatus = model.fileStatus,
                    status = model.status,
                    fileProcessStatus = model.fileProcessStatus,
                    fileIsExist = model.fileIsExist,
                    title = model.title,
                    subtitle = model.subTitle,
                    type = model.type,
                    isOwn = model.isOwn
                )
            )
        }
    }

    companion object {
        private const val TAG = "FileMessage"
    }
}
