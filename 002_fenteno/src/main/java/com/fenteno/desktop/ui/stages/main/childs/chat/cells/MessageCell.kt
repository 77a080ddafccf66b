/*
 * Builds and keeps the chat row for one message inside a FlowlessView list. Whenever the item or
 * its index changes, updateItem picks a CellMessageType from the model class and file status.
 * createCell then either reuses the current view holder of that type or destroys it and creates a
 * new one, and binds it with flags taken from the neighbouring message at index + 1. getNode hands
 * the holder's node to the list and, while the list is in message selection mode, shifts own
 * messages sideways to make room for the selection check. For file rows and linked text rows,
 * createCell also installs a drag handler that asks isFileCanBeDrag whether a drag may start and
 * then exports the local file.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.isTheSameDay
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.chat.part.textflow.FileChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteFileChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.ui.custom.controls.chat.PlaceHolderDate
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.CALL_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.FILE_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.FILE_PREVIEW_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.NOTIFICATION_PARTNER_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.PARTNER_REPORT_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.QUALITY_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.TEXT_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell.CellMessageType.TICKET_MESSAGE
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.CallCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.CreateTicketCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.FileCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.NotificationPartnerCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.PartnerReportCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.PreviewCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.QualityCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.TextCellMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.NotificationPartnerModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.PartnerReportMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.QualitySystemTextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.FileUtils

import java.io.File

import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Region

import kotlin.math.abs

/**
 * A list cell whose content comes from an IBaseCellItem view holder. getFlowlessView is called on
 * each use, so the cell always reads the list's current messages, chat type and selection state.
 */
class MessageCell(
    val messageItem: BaseMessageModel,
    items: ObservableList<BaseMessageModel>,
    private val getFlowlessView: () -> FlowlessView
) : FlowlessCell<BaseMessageModel, Region>(item = messageItem, items = items) {

    /**
     * Current view holder. It is null before the first bind and after dispose, and getNode then
     * returns an empty Region.
     */
    var cellMessage: IBaseCellItem? = null
    /**
     * Type the current holder was built for. createCell compares against it to decide whether the
     * holder can be reused.
     */
    private var cellMessageType: CellMessageType? = null
    /**
     * Position in the view's messages list. createCell treats position 0 as the last message and
     * index + 1 as the previous one. The initializer sets the field without running the setter,
     * and every later assignment rebinds the cell through updateItem. indexOf gives -1 when the
     * message is absent.
     */
    var index = getFlowlessView.invoke().messages.indexOf(messageItem)
        set(value) {
            field = value
            updateItem(item)
        }
    /**
     * The listener below forwards each change to the current holder. A holder created later gets
     * no value until the property changes again or getNode sets the opacity directly.
     */
    val selectionCheckOpacityProperty: DoubleProperty = SimpleDoubleProperty(0.0)
    val selectionCheckPositionProperty: DoubleProperty = SimpleDoubleProperty(0.0)
    /**
     * True once getNode has applied selection mode to this cell. The holder reads it at call time
     * through setOnGetSelectionMode.
     */
    var selectionMode = false


    /**
     * createCell reads index, and property initializers run in declaration order, so index is
     * already set when this first bind runs.
     */
    init {
        updateItem(messageItem)

        // The listeners use safe calls, so changes made while no holder exists are dropped.
        selectionCheckOpacityProperty.addListener { _, _, newValue ->
            cellMessage?.updateSelectionCheckOpacity(newValue.toDouble())
        }
        selectionCheckPositionProperty.addListener { _, _, newValue ->
            cellMessage?.updateSelectionCheckPosition(newValue.toDouble())
        }
    }

    /**
     * True only for own messages whose holder is a BaseCellItem narrower than 840. Wider rows and
     * other authors' messages give false.
     */
    fun paintOnRightSide(): Boolean {
        if (messageItem.isOwn)
            // 840 is the same width threshold that getNode uses to choose its 37 shift.
            if ((cellMessage as? BaseCellItem)?.width!! < 840)
                return true
        return false
    }

    override fun getNode(): Region {
        // Selection mode is applied once per cell: only when the list has entered it and this cell
        // has not yet done so, for example a cell created after selection began.
        val needSelectionModeActivate = !selectionMode && getFlowlessView.invoke().messageSelectionMode
        if (needSelectionModeActivate) {
            selectionMode = true
            selectionCheckOpacityProperty.set(1.0)
            cellMessage?.updateSelectionCheckOpacity(1.0)
            (cellMessage as? BaseCellItem)?.paintSelectionCheck(0.0)
        }
        // Rows narrower than 840 shift by 37 so the selection check fits. Wider rows do not shift.
        val shiftX = if ((cellMessage as BaseCellItem).width < 840) 37.0 else 0.0
        cellMessage?.nodeContent?.apply {
            // The offset is corrected only when it differs from the expected shift and no
            // enter-selection animation is running, so a running animation is not overwritten.
            val needCorrectX = (abs(translateX) != shiftX)
                    && !getFlowlessView.invoke().enterSelectionModeAnimationIsActive

            // Example: an own message of width 600 in selection mode with translateX 0. shiftX is
            // 37 and needCorrectX is true, so the content moves to -37. Other authors' messages
            // are never shifted here.
            if (messageItem.isOwn && getFlowlessView.invoke().messageSelectionMode && (needSelectionModeActivate || needCorrectX)) {
                translateXProperty().set(-shiftX)
                // The date placeholder is moved by +37, against the content's shift, so it stays
                // in place while the bubble moves left.
                val placeHolder = childrenUnmodifiable.toList().find { it is PlaceHolderDate }
                placeHolder?.translateXProperty()?.set(shiftX)
            }
            return this
        }
        // Reached only when the holder or its node is null.
        LogUtils.warning(
            getShortClassName(this::class.java), "cellMessage is null! Return blank region node "
        )
        return Region()
    }

    /**
     * Guards the setter so that an unchanged index does not trigger a full rebind.
     */
    fun updateIndex(index: Int) {
        if (this.index != index) {
            this.index = index
        }
    }

    /**
     * Clearing both fields makes the next createCell build a fresh holder instead of reusing a
     * destroyed one.
     */
    override fun dispose() {
        cellMessage?.onDestroy()
        cellMessageType = null
        cellMessage = null
    }

    /**
     * Runs on construction, on every index assignment and whenever a new item is set. A null item
     * tears the holder down.
     */
    override fun updateItem(item: BaseMessageModel?) {
        super.updateItem(item)

        // A conference message comes from a conference chat, its author is a group member, and the
        // author id differs from the chat id. File messages go through fileCloud, which sets this
        // flag from the chat type alone.
        val isConferenceMessage =
            getFlowlessView.invoke().chatType == ChatContactType.CONFERENCE
                    &&
                    (getFlowlessView.invoke().chatId != item?.author?.id)
                    && item?.author?.isUserInGroup == true
        if (item == null) {
            dispose()
        } else {
            // The first matching model class wins. Models not listed here, and tickets other than
            // SUPPORT_LINE_TICKET_CREATED, fall back to a text cell.
            when (item) {
                is FileMessageModel -> fileCloud(item)
                is PartnerReportMessageModel ->
                    createCell(item, CellMessageType.PARTNER_REPORT_MESSAGE, isConferenceMessage)

                is NotificationPartnerModel ->
                    createCell(item, CellMessageType.NOTIFICATION_PARTNER_MESSAGE, isConferenceMessage)

                is QualitySystemTextMessageModel -> {
                    createCell(item, CellMessageType.QUALITY_MESSAGE, isConferenceMessage)
                }

                is CallMessageModel -> {
                    createCell(item, CellMessageType.CALL_MESSAGE, isConferenceMessage)
                }

                is TicketMessageModel -> if (item.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) createCell(
                    item,
                    CellMessageType.TICKET_MESSAGE,
                    isConferenceMessage
                ) else createCell(item, CellMessageType.TEXT_MESSAGE, isConferenceMessage)

                else -> {
                    createCell(item, CellMessageType.TEXT_MESSAGE, isConferenceMessage)
                }
            }
        }
    }


    /**
     * Chooses between the plain file cell and the preview cell. updateItem ignores the returned
     * node.
     */
    private fun fileCloud(item: FileMessageModel): Node? {
        val isFileExpireOrDelete = item.fileStatus == ChatFileStatus.EXPIRE || item.fileStatus == ChatFileStatus.DELETED
        val isConferenceMessage = getFlowlessView.invoke().chatType == ChatContactType.CONFERENCE
        // With no preview string there is nothing to show as an image, so a plain file cell is
        // used whatever the status.
        return when (item.preview.isBlank()) {
            true -> createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
            else -> {
                // With a preview, a live file shows the preview. Only expired or deleted files go
                // through the checks below.
                when {
                    isFileExpireOrDelete -> {
                        when {
                            // An own deleted file always falls back to the plain file cell, even
                            // if it is still on disk.
                            item.fileStatus == ChatFileStatus.DELETED && item.isOwn -> createCell(
                                item,
                                CellMessageType.FILE_MESSAGE,
                                isConferenceMessage
                            )

                            // An expired or deleted file that is still present locally keeps its
                            // preview only if it is an image. An expired image with fileIsExist
                            // true gets FILE_PREVIEW_MESSAGE, while an expired document gets
                            // FILE_MESSAGE.
                            item.fileIsExist -> {
                                if (item.deletedOrExpiredFileIsImage) createCell(
                                    item,
                                    CellMessageType.FILE_PREVIEW_MESSAGE,
                                    isConferenceMessage
                                )
                                else createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
                            }

                            else -> createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
                        }
                    }

                    else -> createCell(item, CellMessageType.FILE_PREVIEW_MESSAGE, isConferenceMessage)
                }
            }
        }
    }

    /**
     * Reuses or replaces the holder for the requested type, binds it to item with layout flags
     * computed from the neighbour at index + 1, and returns the holder's node.
     */
    private fun createCell(
        item: BaseMessageModel,
        cellMessageType: CellMessageType,
        isConferenceMessage: Boolean,
    ): Node? {
        // Only the message at position 0 of the view's list counts as the last message.
        val isLastMessage = getFlowlessView.invoke().messages.firstOrNull() == item
        // Colleague and business chats, cloud or not, hide name and avatar. Every other chat type
        // shows both through one shared flag.
        val isNameAndAvatarVisible =
            when (getFlowlessView.invoke().chatType) {
                ChatContactType.COLLEAGUE,
                ChatContactType.COLLEAGUE_CLOUD,
                ChatContactType.BUSINESS,
                ChatContactType.BUSINESS_CLOUD -> false

                else -> true
            }

        // previousMessage is null for the message at the end of the list. isMatchingAuthor is then
        // false, and isTheSameDay gets a null second date.
        val previousMessage = getFlowlessView.invoke().messages.getOrNull(index = index + 1)
        val isMatchingAuthor = item.author.id == previousMessage?.author?.id
        val isSameDay = isTheSameDay(dateSec1 = item.date, dateSec2 = previousMessage?.date)
        // The new-messages panel appears on the first incoming message after the last read one,
        // and own messages never get it. The result is stored on the model as well as passed to
        // bind.
        val isNewMessage =
            previousMessage?.isLastRead == true && !item.isOwn

        item.withNewMessagesPanel = isNewMessage

        /**Before create new cell we need check current Cell */
        var isNeedInitiate = true
        // A new holder is built only when the type changes. onDestroy runs on the old holder when
        // either the type or the message id changes.
        cellMessage?.also { cell ->
            val otherType = cellMessageType != this.cellMessageType
            isNeedInitiate = otherType
            if (item.id != cell.messageModel.id || otherType) {
                cell.onDestroy()
            }
        }

        /**Create new cell if type different and need initiate new object of cell */
        if (isNeedInitiate) {
            // Each type maps to one holder class. TEXT_MESSAGE and any type not listed get
            // TextCellMessage.
            cellMessage = when (cellMessageType) {
                FILE_PREVIEW_MESSAGE -> PreviewCellMessage(item)
                FILE_MESSAGE -> FileCellMessage(item)
                PARTNER_REPORT_MESSAGE -> PartnerReportCellMessage(item)
                NOTIFICATION_PARTNER_MESSAGE -> NotificationPartnerCellMessage(item)
                QUALITY_MESSAGE -> QualityCellMessage(item)
                CALL_MESSAGE -> CallCellMessage(item)
                // updateItem passes TICKET_MESSAGE only for TicketMessageModel items of type
                // SUPPORT_LINE_TICKET_CREATED, so for those calls the cast holds and
                // CreateTicketCellMessage is chosen.
                TICKET_MESSAGE -> if ((item as TicketMessageModel).type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) CreateTicketCellMessage(
                    item
                ) else
                    TextCellMessage(item)

                else -> TextCellMessage(item)
            }
        }
        // Recorded even when the holder is reused, so the next createCell compares against the
        // type actually bound.
        this.cellMessageType = cellMessageType

        // Sets the selected flag when the message id is in the view's selection list, for example
        // after the model object was replaced. The flag is never cleared here.
        getFlowlessView.invoke().selectedMessages?.find { item.id == it.id }?.also { messageFromList ->
            if (!item.selected) item.selected = true
        }

        // Runs on every createCell, whether the holder is new or reused, so all layout flags are
        // recomputed on each rebind.
        cellMessage?.bind(
            index = index,
            item = item,
            isLastMessage = isLastMessage,
            isNameVisible = isNameAndAvatarVisible,
            isAvatarVisible = isNameAndAvatarVisible,
            isSameDay = isSameDay,
            isMatchingAuthor = isMatchingAuthor,
            isNewMessage = isNewMessage,
            isConferenceMessage = isConferenceMessage
        )
        // The lambda reads selectionMode when called, so the holder sees later changes made by
        // getNode.
        cellMessage?.setOnGetSelectionMode { selectionMode }

        // Drag export is installed only for file cells and for text cells that carry a
        // linkedMessageModel.
        if (cellMessage is FileCellMessage || (cellMessage is TextCellMessage && item.linkedMessageModel != null))
            cellMessage?.also { cell ->
                getNode().setOnDragDetected {
                    when {
                        !isFileCanBeDrag(cell.messageModel, it, it.x, it.y) -> return@setOnDragDetected

                        else -> {
                            // The file path comes from the view's onFileDragEvent callback, and
                            // with no callback it is empty. isFileCanBeDrag has already required
                            // an existing file at that path.
                            val path = getFlowlessView.invoke().onFileDragEvent?.invoke(item).orEmpty()
                            val dragFile = File(path)
                            val dragBoard = getNode().startDragAndDrop(TransferMode.COPY)
                            // The drag picture depends on the type this handler was created with.
                            // Branches that yield null, and types without a branch, fall back to a
                            // snapshot of the whole row.
                            val image = when (cellMessageType) {
                                FILE_PREVIEW_MESSAGE -> {
                                    // Fallback order for the preview: the preview cell's own
                                    // image, then the dragged file scaled to 48 by 48, then the
                                    // placeholder icon.
                                    val previewImage = (cellMessage as? PreviewCellMessage)?.getPreviewImage()
                                        ?: ImageUtils.loadScaledImage(dragFile, 48.0, 48.0, true)
                                        ?: Icons["message-image-placeholder"]?.regular

                                    // Rendering through an ImageView fits any source into a 48 by
                                    // 48 box and keeps its aspect ratio. A 200 by 100 image
                                    // becomes 48 by 24.
                                    ImageView(previewImage).also { imageView ->
                                        imageView.fitWidth = 48.0
                                        imageView.fitHeight = 48.0
                                        imageView.isPreserveRatio = true
                                    }.snapshot(null, null)
                                }

                                FILE_MESSAGE -> {
                                    if (cell.messageModel.isOwn) Icons["system-message-file-white-own"]?.regular
                                    else Icons["system-message-file-white-disown"]?.regular
                                }

                                PARTNER_REPORT_MESSAGE -> {
                                    val previewImage = (cellMessage as? PreviewCellMessage)?.getPreviewImage()
                                        ?: Icons["message-image-placeholder"]?.regular
                                    ImageView(previewImage).also { imageView ->
                                        imageView.fitWidth = 48.0
                                        imageView.fitHeight = 48.0
                                        imageView.isPreserveRatio = true
                                    }.snapshot(null, null)
                                }

                                CALL_MESSAGE -> {
                                    if (cell.messageModel.isOwn) Icons["system-message-call-own"]?.regular
                                    else Icons["system-message-call-disown"]?.regular
                                }

                                TEXT_MESSAGE -> {
                                    val quotePreviewImage: Image? =
                                        (cellMessage as TextCellMessage).getQuoteForwardPreviewImage()?.let {
                                            ImageView(it).also { imgView ->
                                                imgView.fitWidth = 48.0
                                                imgView.fitHeight = 48.0
                                                imgView.isPreserveRatio = true
                                            }.snapshot(null, null)
                                        }

                                    // Without a quote or forward preview, a text row uses the same
                                    // own or other-author file icon as a file cell.
                                    quotePreviewImage ?: let {
                                        if (cell.messageModel.isOwn) Icons["system-message-file-white-own"]?.regular
                                        else Icons["system-message-file-white-disown"]?.regular
                                    }
                                }
                                else -> null
                            } ?: getNode().snapshot(null, null)

                            dragBoard.dragView = image

                            // The content carries only the single local file, which drop targets
                            // receive as a file list to copy.
                            val content = ClipboardContent().apply {
                                putFiles(listOf(dragFile))
                            }
                            dragBoard.setContent(content)
                            // Consuming the event keeps parent nodes from starting their own drag
                            // for the same gesture.
                            it.consume()
                        }
                    }
                }
            }

        // Null when there is no holder; getNode then returns an empty Region instead.
        return cellMessage?.nodeContent
    }

    /**
     * Decides whether a drag may export the file. The message must not be deleted, the file must
     * be available locally, the primary button must be down, and the press must land on the
     * draggable area of the holder's first part. x and y are in the coordinates of the node that
     * received the event.
     */
    fun isFileCanBeDrag(item: BaseMessageModel, event: MouseEvent, x: Double, y: Double): Boolean {
        /**When file cloud we take actual message by [linkedMessageModel]*/
        val actualMessage = item.linkedMessageModel ?: item
        // Checks run top to bottom. The deletion state is read from the displayed item, and the
        // file checks from the linked message when there is one.
        return when {
            item.state == MessageState.DELETED -> false
            // An own deleted file cannot be dragged, even if a local copy remains.
            actualMessage is FileMessageModel && actualMessage.fileStatus == ChatFileStatus.DELETED && actualMessage.isOwn -> false
            actualMessage is IDownloadable && !actualMessage.fileIsExist -> false

            // Drag is allowed only from the file/image area of the first part and only for an existing file
            else -> event.isPrimaryButtonDown && when (val part = cellMessage?.getParts()?.firstOrNull()) {
                is ImageChatPart -> {
                    // Screen coordinates are converted into the row's local space to test the
                    // image bounds. If the conversion gives nothing, the press counts as on the
                    // image.
                    val isOnImage = cellMessage?.nodeContent?.screenToLocal(event.screenX, event.screenY)?.let {
                        part.partRectBounds.contains(it.x, it.y)
                    } ?: true
                    isOnImage
                }

                is FileChatPart -> part.isOnIconAreaForDrugDetect(x, y)
                is QuoteTitleChatPart -> {
                    // In a quote, a quoted file allows dragging only from its icon area and a
                    // forwarded preview only from its image bounds. A quote with neither part
                    // never allows dragging.
                    var isOnQuoteAreaPart = true
                    when (val quoteParts = cellMessage?.getParts()?.firstOrNull { it is QuoteFileChatPart }) {
                        null -> {
                            val quoteImagePart =
                                cellMessage?.getParts()?.firstOrNull { it is ForwardPreviewChatPart }
                            if (quoteImagePart == null) {
                                isOnQuoteAreaPart = false
                            } else {
                                // Unlike the plain image case, a failed coordinate conversion here
                                // counts as outside the image.
                                val isOnImage =
                                    cellMessage?.nodeContent?.screenToLocal(event.screenX, event.screenY)
                                        ?.let {
                                            (quoteImagePart as ImageChatPart).partRectBounds.contains(it.x, it.y)
                                        } ?: false
                                if (!isOnImage) isOnQuoteAreaPart = false
                            }
                        }

                        else -> isOnQuoteAreaPart = (quoteParts as FileChatPart).isOnIconArea(x, y)
                    }
                    isOnQuoteAreaPart
                }

                else -> true
            }.let {
                // After the area test passes, the path from onFileDragEvent must exist on disk.
                // With no callback the path is empty.
                if (it) {
                    val path = getFlowlessView.invoke().onFileDragEvent?.invoke(item).orEmpty()
                    FileUtils.isFileExists(path)
                } else false
            }
        }
    }

    /**
     * Selects which holder class createCell builds. Moving a cell from one value to another
     * destroys its holder and replaces it.
     */
    enum class CellMessageType {
        TEXT_MESSAGE,
        FILE_MESSAGE,
        FILE_PREVIEW_MESSAGE,
        NOTIFICATION_PARTNER_MESSAGE,
        PARTNER_REPORT_MESSAGE,
        QUALITY_MESSAGE,
        CALL_MESSAGE,
        TICKET_MESSAGE
    }

}
