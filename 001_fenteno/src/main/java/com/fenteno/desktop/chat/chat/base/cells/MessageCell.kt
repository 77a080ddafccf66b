/*
 * Turns one chat message model into an on-screen cell for a flowless message list. The cell kind
 * is picked from the model's class and file state, and the cell is built through an injected
 * factory. updateItem picks the kind, and createCell creates or reuses the IBaseCellItem.
 * createCell then binds it with flags worked out from neighbouring messages in the owning
 * FlowlessView, and gives file-bearing cells a drag-out handler. getNode hands the item's node to
 * the list, shifting own messages sideways while the view is in message selection mode. Two double
 * properties push selection-check opacity and position into the current item through listeners
 * that dispose removes.
 */
package com.fenteno.desktop.chat.chat.base.cells

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.part.textflow.FileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.ForwardPreviewChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteFileChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.NotificationPartnerModel
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.chat.ui.components.controls.PlaceHolderDate
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.image.ImageView
import javafx.scene.input.ClipboardContent
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Region
import kotlin.math.abs

/**
 * The message model, the list and the view supplier come from the caller through Factory, while
 * the logger and the per-kind cell factories are injected. getFlowlessView is called each time
 * rather than stored, so every read sees the view's current chat type, message list and selection
 * state.
 */
class MessageCell @AssistedInject constructor(
    @Assisted val messageItem: BaseMessageModel,
    @Assisted items: ObservableList<BaseMessageModel>,
    @Assisted private val getFlowlessView: () -> FlowlessView,
    private val logService: ILogService,
    private val previewCellMessageFactory: PreviewCellMessage.Factory,
    private val fileCellMessageFactory: FileCellMessage.Factory,
    private val textCellMessageFactory: TextCellMessage.Factory,
    private val partnerReportCellMessageFactory: PartnerReportCellMessage.Factory,
    private val notificationPartnerCellMessageFactory: NotificationPartnerCellMessage.Factory,
    private val qualityCellMessageFactory: QualityCellMessage.Factory,
    private val callCellMessageFactory: CallCellMessage.Factory,
    private val createTicketCellMessageFactory: CreateTicketCellMessage.Factory
) : FlowlessCell<BaseMessageModel, Region>(messageItem, items) {

    /**
     * The cell item currently shown by this cell. It is replaced only when the cell kind changes
     * and is set to null by dispose, so every use goes through a safe call.
     */
    var cellMessage:  IBaseCellItem? = null
    /**
     * Kind used to build cellMessage, compared in createCell to decide whether a new cell item has
     * to be built.
     */
    private var cellMessageType: CellMessageType? = null
    /**
     * Position of this message in the view's message list, or -1 when indexOf finds no match.
     * createCell reads the entry at index + 1 as the previous message, so a changed index means
     * the neighbour-based flags must be worked out again.
     */
    var index = getFlowlessView.invoke().messages.indexOf(messageItem)
        set(value) {
            // The initializer above does not run this setter, so only later assignments trigger
            // the rebind.
            field = value
            // Rebinds the current item so grouping, day and new-messages flags follow the new
            // position.
            updateItem(item)
        }
    val selectionCheckOpacityProperty: DoubleProperty = SimpleDoubleProperty(0.0)
    val selectionCheckPositionProperty: DoubleProperty = SimpleDoubleProperty(0.0)
    /**
     * Forwards each new opacity to whatever cell item is current when the value changes, so a
     * replaced cell item still receives updates.
     */
    var selectionCheckOpacityPropertyListener: ChangeListener<Number>? = ChangeListener<Number> { _, _, newValue ->
        cellMessage?.updateSelectionCheckOpacity(newValue.toDouble())
    }
    var selectionCheckPositionPropertyListener: ChangeListener<Number>? = ChangeListener<Number> { _, _, newValue ->
        cellMessage?.updateSelectionCheckPosition(newValue.toDouble())
    }
    /**
     * Becomes true the first time getNode sees the view in message selection mode; cell items read
     * it live through setOnGetSelectionMode.
     */
    var selectionMode = false
    init {
        // Builds the first cell item before the listeners are attached, so the first property
        // change already finds a cellMessage to update.
        updateItem(messageItem)
        selectionCheckOpacityProperty.addListener(selectionCheckOpacityPropertyListener)
        selectionCheckPositionProperty.addListener(selectionCheckPositionPropertyListener)
    }

    /**
     * Returns true only for an own message whose cell item is a BaseCellItem narrower than 840;
     * every other message gives false.
     */
    fun paintOnRightSide(): Boolean {
        if (messageItem.isOwn) {
            val width = (cellMessage as? BaseCellItem)?.width
            if (width!! < 840.0) {
                return true
            }
        }
        return false
    }

    override fun getNode(): Region {
        // True only on the first getNode call after the view switches into message selection mode,
        // because selectionMode is set right after.
        val needSelectionModeActivate= !selectionMode && getFlowlessView.invoke().messageSelectionMode
        if (needSelectionModeActivate) {
            selectionMode = true
            // Sets the property and also pushes 1.0 to the cell item directly, so the check shows
            // even when the property already held 1.0 and no change event fires.
            selectionCheckOpacityProperty.set(1.0)
            cellMessage?.updateSelectionCheckOpacity(1.0)
            (cellMessage as? BaseCellItem)?.paintSelectionCheck(0.0)
        }
        // Horizontal offset for selection mode: 37 for items narrower than 840 and 0 otherwise.
        // For example, width 600 gives 37, so an own message moves to -37.
        val shiftX = if (cellMessage != null) {
            if ((cellMessage as BaseCellItem).width < 840.0) {
                37.0
            } else {
                0.0
            }
        } else {
            0.0
        }

        val node = cellMessage?.nodeContent
        if (node != null) {

            // A correction is needed when the node's current offset differs from the wanted one,
            // but not while the view's enter-selection animation runs, so the animation keeps
            // control of translateX.
            val needCorrectX = abs(node.translateX) != shiftX && !getFlowlessView.invoke().enterSelectionModeAnimationIsActive
            // Only own messages are moved, and only in selection mode, either on first activation
            // or when the offset has drifted.
            if (messageItem.isOwn && getFlowlessView.invoke().messageSelectionMode && (needSelectionModeActivate || needCorrectX)) {
                node.translateXProperty().set(-shiftX)
                val placeholder = node.childrenUnmodifiable.find { it is PlaceHolderDate }
                // The date placeholder is moved the opposite way by the same amount, so with shift
                // 37 it ends at net 0 and stays in place while the bubble moves.
                placeholder?.translateXProperty()?.set(shiftX)
            }
        } else {
            // With no cell item there is nothing to show, so the list gets an empty Region.
            logService.warning(TAG, "cellMessage is null! Return blank region node ")
            return Region()
        }
        return node
    }

    override fun updateIndex(index: Int) {
        // Assigning only on a real change avoids the setter's rebind when the list reports the
        // same position again.
        if (this.index != index) {
            this.index = index
        }
    }

    /**
     * Clears the drag handler, detaches and drops both listeners, and destroys the cell item, so a
     * later createCell starts a fresh item.
     */
    override fun dispose() {
        node.onDragDetected = null
        selectionCheckOpacityProperty.removeListener(selectionCheckOpacityPropertyListener)
        selectionCheckPositionProperty.removeListener(selectionCheckPositionPropertyListener)
        selectionCheckOpacityPropertyListener = null
        selectionCheckPositionPropertyListener = null
        cellMessage?.onDestroy()
        cellMessageType = null
        cellMessage = null
    }

    override fun updateItem(item: BaseMessageModel?) {
        super.updateItem(item)
        // In a conference chat a message counts as a conference message when its author id differs
        // from the chat id and the author is marked as a group user; in other chat types it is
        // always false.
        val isConferenceMessage = if (getFlowlessView.invoke().chatType == ChatContactType.CONFERENCE) {
            getFlowlessView.invoke().chatId != item?.author?.id && item?.author?.isUserInGroup == true
        } else {
            false
        }
        // A null item means the cell has been emptied, so all resources are released instead of
        // binding.
        if (item == null) {
            dispose()
        } else {
            // Branches are tried in order and the first matching model class wins. Models that
            // match none of them are shown as plain text cells.
            when (item) {
                is FileMessageModel -> {
                    // File messages need the file-state decision in fileCloud, which picks between
                    // the file and preview kinds.
                    fileCloud(item)
                }

                is PartnerReportMessageModel -> {
                    createCell(item, CellMessageType.PARTNER_REPORT_MESSAGE, isConferenceMessage)
                }

                is NotificationPartnerModel -> {
                    createCell(item, CellMessageType.NOTIFICATION_PARTNER_MESSAGE, isConferenceMessage)
                }

                is QualitySystemTextMessageModel -> {
                    createCell(item, CellMessageType.QUALITY_MESSAGE, isConferenceMessage)
                }

                is CallMessageModel -> {
                    createCell(item, CellMessageType.CALL_MESSAGE, isConferenceMessage)
                }
                is TicketMessageModel -> {
                    // Only the support-line-ticket-created type gets the ticket cell; other ticket
                    // models are shown as text.
                    if (item.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
                        createCell(item, CellMessageType.TICKET_MESSAGE, isConferenceMessage)
                    } else {
                        createCell(item, CellMessageType.TEXT_MESSAGE, isConferenceMessage)
                    }
                }

                else -> {
                    createCell(item, CellMessageType.TEXT_MESSAGE, isConferenceMessage)
                }
            }
        }
    }

    /**
     * Picks the file or preview kind. A blank preview always gives a file cell, and a live file
     * (neither expired nor deleted) with a preview gives a preview cell. An own deleted file gives
     * a file cell. Other expired or deleted files get a preview only when the file still exists
     * and is flagged as an image. Example: expired, not own, file exists, image gives the preview
     * kind.
     */
    private fun fileCloud(item: FileMessageModel): Node? {
        val isFileExpireOrDelete =
            item.fileStatus == ChatFileStatus.EXPIRE || item.fileStatus == ChatFileStatus.DELETED
        // Here the conference flag depends only on the chat type, without the author checks made
        // in updateItem.
        val isConferenceMessage = getFlowlessView.invoke().chatType == ChatContactType.CONFERENCE
        return if (item.preview.isBlank()) {
            createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
        } else {
            if (isFileExpireOrDelete) {
                if (item.fileStatus == ChatFileStatus.DELETED && item.isOwn) {
                    createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
                } else {
                    if (item.fileIsExist) {
                        if (item.deletedOrExpiredFileIsImage) {
                            createCell(item, CellMessageType.FILE_PREVIEW_MESSAGE, isConferenceMessage)
                        } else {
                            createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
                        }
                    } else {
                        createCell(item, CellMessageType.FILE_MESSAGE, isConferenceMessage)
                    }
                }
            } else {
                createCell(item, CellMessageType.FILE_PREVIEW_MESSAGE, isConferenceMessage)
            }
        }
    }

    private fun createCell(item: BaseMessageModel, cellMessageType: CellMessageType, isConferenceMessage: Boolean): Node? {
        // The message at position 0 of the view's list counts as the last message.
        val isLastMessage = getFlowlessView.invoke().messages.firstOrNull() == item
        // Names and avatars are hidden in colleague and business chats, cloud or not, and shown in
        // every other chat type.
        val isNameAndAvatarVisible = when (getFlowlessView.invoke().chatType) {
            ChatContactType.COLLEAGUE, ChatContactType.COLLEAGUE_CLOUD, ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD -> {
                false
            }

            else -> {
                true
            }
        }
        // The entry after this one in the list is the neighbour the message is compared with;
        // getOrNull gives null at the end of the list or when index is -1 and the entry at 0 is
        // not this item.
        val previousMessage = getFlowlessView.invoke().messages.getOrNull(index + 1)
        val isMatchingAuthor = item.author.id == previousMessage?.author?.id
        val isSameDay = item.date.isTheSameDay(previousMessage?.date)
        // Marks the first incoming message after the last-read one, and stores the flag on the
        // model so the new-messages panel can be drawn there.
        val isNewMessage = previousMessage?.isLastRead == true && !item.isOwn
        item.withNewMessagesPanel = isNewMessage
        // A new cell item is built only when the kind changes. When only the message id changes,
        // the current item gets onDestroy and is then reused by the bind call below.
        val needInitiate = if (cellMessage != null) {
            val otherType = this.cellMessageType != cellMessageType

            if (item.id != cellMessage?.messageModel?.id || otherType) {
                cellMessage?.onDestroy()
            }
            otherType
        } else {
            true
        }
        if (needInitiate) {

            // Each kind maps to its own factory; TEXT_MESSAGE and any unlisted kind use the text
            // factory.
            cellMessage = when (cellMessageType) {
                CellMessageType.FILE_PREVIEW_MESSAGE -> {
                    previewCellMessageFactory.create(item)
                }

                CellMessageType.FILE_MESSAGE -> {
                    fileCellMessageFactory.create(item)
                }

                CellMessageType.PARTNER_REPORT_MESSAGE -> {
                    partnerReportCellMessageFactory.create(item)
                }

                CellMessageType.NOTIFICATION_PARTNER_MESSAGE -> {
                    notificationPartnerCellMessageFactory.create(item)
                }

                CellMessageType.QUALITY_MESSAGE -> {
                    qualityCellMessageFactory.create(item)
                }
                CellMessageType.CALL_MESSAGE -> {
                    callCellMessageFactory.create(item)
                }
                CellMessageType.TICKET_MESSAGE -> {
                    // Checks the ticket type again, so a ticket model of another type still gets a
                    // text cell.
                    if ((item as TicketMessageModel).type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
                        createTicketCellMessageFactory.create(item)
                    } else {
                        textCellMessageFactory.create(item)
                    }
                }
                else -> {
                    textCellMessageFactory.create(item)
                }
            } as TextCellMessage
        }
        // Stored after building so the next call can tell whether the kind changed.
        this.cellMessageType = cellMessageType
        // Restores selection for messages the view already holds as selected; it only sets the
        // flag and never clears it.
        getFlowlessView.invoke().selectedMessages?.find { it.id == item.id }?.let {
            if (!item.selected) {
                item.selected = true
            }
        }
        // Bound on every call, including reuse, so the item always reflects the current index and
        // neighbour flags. isNameAndAvatarVisible fills two parameters.
        cellMessage?.bind (
            index,
            item,
            isLastMessage,
            isNameAndAvatarVisible,
            isNameAndAvatarVisible,
            isSameDay,
            isMatchingAuthor,
            isNewMessage,
            isConferenceMessage
        )

        // The item asks for the selection mode on demand instead of keeping its own copy.
        cellMessage?.setOnGetSelectionMode {
            selectionMode
        }
        // Passes the item's function-call requests on to the view's registerFunctionCall handler.
        cellMessage?.setRegisterFunctionCall {
           getFlowlessView.invoke().registerFunctionCall.invoke(it)
        }

        //drag and drop
        if (cellMessage is FileCellMessage || (cellMessage is TextCellMessage && item.linkedMessageModel != null)) {
            // A non-null local copy is captured by the handler; inside it, this.cellMessage is
            // read again so the image comes from whatever item is current at drag time.
            val cellMessage = cellMessage
            if (cellMessage != null) {
                node.setOnDragDetected { event ->
                    if (!isFileCanBeDrag(cellMessage.messageModel, event, event.x, event.y)) return@setOnDragDetected
                    // The view's onFileDragEvent callback supplies the file path; when there is no
                    // callback, an empty path is used.
                    val filePath = getFlowlessView.invoke().onFileDragEvent?.invoke(item) ?: ""
                    val file = File(filePath)

                    val dragboard = node.startDragAndDrop(TransferMode.COPY)
                    // Drag image depends on the kind captured when the handler was set. Preview
                    // and image kinds draw a picture scaled into a 48 by 48 box with its aspect
                    // ratio kept, and the other kinds use an icon chosen by whether the message is
                    // own.
                    var dragImage = when (cellMessageType) {
                        CellMessageType.FILE_PREVIEW_MESSAGE -> {
                            val cellMessageInner = this.cellMessage as? PreviewCellMessage
                            // Uses the cell's preview first, then a 48 by 48 image loaded from the
                            // file, then the placeholder icon.
                            val image = cellMessageInner?.getPreviewImage()
                                ?: ImageUtils.loadScaledImage(
                                    file,
                                    width = 48.0,
                                    height = 48.0,
                                    centerCrop = false
                                )
                                ?: Icons.get("message-image-placeholder")?.regular
                            val view = ImageView(image).apply {
                                fitWidth = 48.0
                                fitHeight = 48.0
                                isPreserveRatio = true
                            }
                            // Renders the ImageView to an image, because the drag view needs a
                            // picture rather than a node.
                            view.snapshot(null, null)
                        }

                        CellMessageType.FILE_MESSAGE -> {
                            if (cellMessage.messageModel.isOwn) {
                                Icons.get("system-message-file-white-own")?.regular
                            } else {
                                Icons.get("system-message-file-white-disown")?.regular
                            }
                        }

                        CellMessageType.PARTNER_REPORT_MESSAGE -> {
                            val cellMessageInner = this.cellMessage as? PreviewCellMessage
                            val image =
                                cellMessageInner?.getPreviewImage()
                                    ?: Icons.get("message-image-placeholder")?.regular
                            val view = ImageView(image).apply {
                                fitWidth = 48.0
                                fitHeight = 48.0
                                isPreserveRatio = true
                            }
                            view.snapshot(null, null)
                        }

                        CellMessageType.CALL_MESSAGE -> {
                            if (cellMessage.messageModel.isOwn) {
                                Icons.get("system-message-call-own")?.regular
                            } else {
                                Icons.get("system-message-call-disown")?.regular
                            }
                        }
                        CellMessageType.TEXT_MESSAGE -> {
                            val cellMessageInner = this.cellMessage as TextCellMessage
                            // A quote or forward with a preview image drags that image; otherwise
                            // it uses the file icon for own or other messages.
                            if (cellMessageInner.getQuoteForwardPreviewImage() != null) {
                                val view = ImageView(cellMessageInner.getQuoteForwardPreviewImage()!!).apply {
                                    fitWidth = 48.0
                                    fitHeight = 48.0
                                    isPreserveRatio = true
                                }
                                view.snapshot(null, null)
                            } else {
                                if (cellMessage.messageModel.isOwn) {
                                    Icons.get("system-message-file-white-own")?.regular
                                } else {
                                    Icons.get("system-message-file-white-disown")?.regular
                                }
                            }
                        }

                        else -> {
                            null
                        }
                    }
                    // Any kind without its own image, or an icon that was not found, falls back to
                    // a snapshot of the whole cell node.
                    if (dragImage == null) {
                        dragImage = node.snapshot(null, null)
                    }

                    dragboard.dragView = dragImage

                    val content = ClipboardContent()
                    // The dragboard carries one file in COPY mode, so the drop target copies the
                    // file and the chat is left unchanged.
                    content.putFiles(listOf(file))
                    dragboard.setContent(content)
                    event.consume()
                }
            }
        }
        return cellMessage?.nodeContent
    }

    /**
     * The drag source is the linked model when there is one, so quotes and forwards drag the file
     * they refer to. Deleted messages, an own deleted file, a downloadable whose file is missing,
     * and a press without the primary button are all rejected.
     */
    fun isFileCanBeDrag(item: BaseMessageModel, event: MouseEvent, x: Double, y: Double): Boolean {
        val model = item.linkedMessageModel ?: item
        if (item.state != MessageState.DELETED && !(model is FileMessageModel && model.fileStatus == ChatFileStatus.DELETED && model.isOwn)) {
            val downloadable = model as? IDownloadable
            if ((downloadable == null || downloadable.fileIsExist) && event.isPrimaryButtonDown) {
                // Only the first part of the cell is hit-tested; when it is none of the three part
                // kinds below, no position check is made.
                cellMessage?.parts?.firstOrNull()?.let {
                    when (it) {
                        is ImageChatPart -> {
                            cellMessage?.nodeContent?.let { content ->
                                val local = content.screenToLocal(event.screenX, event.screenY)
                                if (!it.partRectBounds.contains(local.x, local.y)) return false
                            }
                        }

                        is FileChatPart -> {
                            // File parts accept a drag only when it starts on the file icon,
                            // checked with the event's own x and y.
                            if (!it.isOnIconAreaForDrugDetect(x, y)) return false
                        }

                        is QuoteTitleChatPart -> {
                            // A quote title needs a quoted file part under the pointer's icon
                            // area. When there is none, it needs a forward preview part containing
                            // the pointer, and with neither the drag is refused.
                            val part = cellMessage?.parts?.find { it is QuoteFileChatPart }
                            if (part != null) {
                                if (!(part as FileChatPart).isOnIconArea(x, y)) return false
                            } else {
                                val forwardPart =
                                    cellMessage?.parts?.find { it is ForwardPreviewChatPart }
                                val content = cellMessage?.nodeContent
                                if (forwardPart != null && content != null) {
                                    val local = content.screenToLocal(event.screenX, event.screenY)
                                    if (!(forwardPart as ImageChatPart).partRectBounds.contains(local.x, local.y)) return false
                                } else {
                                    return false
                                }
                            }
                        }
                    }
                }

                // After the position checks, the drag is allowed only if the path the view gives
                // for this message names an existing file.
                val filePath = getFlowlessView.invoke().onFileDragEvent?.invoke(item) ?: ""
                return FileUtils.isFileExists(filePath)
            }
        }
        return false
    }

    /**
     * Cell kinds used by createCell to pick a factory and by the drag handler to pick a drag
     * image.
     */
    enum class CellMessageType {
        TEXT_MESSAGE,
        FILE_MESSAGE,
        FILE_PREVIEW_MESSAGE,
        NOTIFICATION_PARTNER_MESSAGE,
        PARTNER_REPORT_MESSAGE,
        QUALITY_MESSAGE,
        CALL_MESSAGE,
        TICKET_MESSAGE,
    }

    /**
     * Dagger assisted factory: the caller supplies the model, the list and the view supplier, and
     * Dagger injects the logger and cell factories.
     */
    @AssistedFactory
    interface Factory {
        fun create(
                   @Assisted messageItem: BaseMessageModel,
                   @Assisted items: ObservableList<BaseMessageModel>,
                   @Assisted getFlowlessView: () -> FlowlessView): MessageCell
    }

    companion object {
        /**
         * Log tag used in the warning when getNode finds no cell item.
         */
        const val TAG = "MessageCell"
    }
}
