package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.EmailClickEvent
import com.fenteno.desktop.chat.events.LinkClickEvent
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.logger.ILogService
import javafx.animation.Timeline
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow

// This file holds part 4 of 14 of the FlowlessView class. It covers the chat feed's
// callbacks and state, the read-position check, and the drag selection of messages.
// Members used here but declared in other parts:
//   private fun selectMessage(cellNode: IBaseCellItem)
//   private fun deselectMessage(cellNode: IBaseCellItem)
//   fun enterSelectionMode(model: BaseMessageModel? = null)
//   private fun dragSelectionProcessCheckPreviousCellState(intersectedCell: IBaseCellItem, needToBeSelected: Boolean)
class FlowlessView :
    CoroutineScope {
    companion object {
        const val TAG = "ChatFeed"
        const val READ_MESSAGE_HOLD_SCROLL_PIXELS = 5
    }


    private var messages: ObservableList<BaseMessageModel>
    private var doOnReadMessage: ((String) -> Unit)? = null

    private val logService: ILogService
    private var dragMode: DragMode = DragMode.NONE
    var dragSelectionInitCell: IBaseCellItem? = null
    var currentDraggedCell: IBaseCellItem? = null
    var previousDraggedCell: IBaseCellItem? = null
    private var messageSelectionMode = false
    private var startSelect = false
    private var shadowActiveItemSelectId: String? = null

    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    private var scrollToCenterAnimation: Timeline? = null
    var doAfterScrollAnimation: (suspend () -> Unit)? = null


    var newestMessageInChatId: String? = null
    var onNeedHistory: ((item: BaseMessageModel, scrollDirection: QueryDirection) -> Unit)? =
        null
    var onShowButtonScrollDown: ((need: Boolean) -> Unit)? = null
    var sendPartnerNotificationStat: ((id: String) -> Unit)? = null
    var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null

    var topPackNewestMessage: String? = null
    var bottomPackOldestMessage: String? = null

    var oldReadCellParams: Pair<Number, Int>

    var enableChatLoading: (() -> Unit)? = null
    fun setOnLinkClick(value: (url: String) -> Unit) {
        flowlessView.addEventFilter(LinkClickEvent.EMPTY) { value(it.url) }
    }

    fun setOnEmailClick(value: (email: String) -> Unit) {
        flowlessView.addEventFilter(EmailClickEvent.EMPTY) { value(it.email) }
    }

    fun setOnQuoteClick(value: (linkedInfo: LinkedMessageInfo) -> Unit) {
        flowlessView.addEventFilter(QuoteClickEvent.EMPTY) { value(it.linkedInfo) }
    }

    var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    var placeholder: Node? = null
        set(value) {
            // The scroll pane receives the node before the field stores it.
            scrollPane.addPlaceholder(value)
            field = value
        }


    fun stopCenterScrollAnimation() {
        scrollToCenterAnimation?.let { stopFX(it) }
        scrollToCenterAnimation = null
        // The callback runs on the main dispatcher and is cleared only after it finishes.
        doAfterScrollAnimation?.let {
            launch(Dispatchers.Main) {
                it.invoke()
                doAfterScrollAnimation = null
            }
        }
    }

    var isVisible: Boolean
        get() = scrollPane.isVisible()
        set(value) = scrollPane.setVisible(value)

    var isDisable: Boolean
        get() = scrollPane.isDisable
        set(value) {
            scrollPane.isDisable = value
        }

    /**
     * Throws IllegalAccessError when no id is set. The non-null assertion throws when the id is
     * not in the messages.
     */
    val shadowActiveItem: BaseMessageModel
        get() = shadowActiveItemSelectId?.let { itemId ->
            messages.find { it.id == itemId }!!
        } ?: run {
            logService.error(TAG, "No item selected")
            throw IllegalAccessError("Chat - No item selected")
        }

    val selectedMessages: List<BaseMessageModel>? get() = getSelectedMessagesEvent?.invoke()

    enum class DragMode {
        NONE, SELECT, DESELECT
    }

    /**
     * Checks against the first visible index.
     */
    fun checkReadLastVisibleItem() {
        checkReadLastVisibleItem(flowlessView.firstVisibleIndex)
    }

    fun checkReadLastVisibleItem(cellIndex: Int) {
        // An empty feed reports nothing.
        if (messages.isNotEmpty())
            try {
                val lastCell = flowlessView.getCell(cellIndex)
                val lastCellHeight = lastCell.node.height
                val lastCellToScene = lastCell.node.localToScene(0.0, 0.0)
                val listViewToLocal =
                    flowlessView.sceneToLocal(lastCellToScene.x, lastCellToScene.y)
                // A cell counts as scrolled past when its top, in the flow's own coordinates, plus
                // 5 pixels reaches its height. For example, height 40 and top at 36 gives 41 >=
                // 40.
                if (listViewToLocal.y + READ_MESSAGE_HOLD_SCROLL_PIXELS >= lastCellHeight) {
                    // Only when checking index 0 and the newest message in the chat is first
                    // visible: hide the scroll-down button and report that newest id as read.
                    if (cellIndex == 0 &&
                        messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId
                    ) {
                        onShowButtonScrollDown?.invoke(false)
                        newestMessageInChatId?.let { doOnReadMessage?.invoke(it) }
                    } else {
                        val firstCells = flowlessView.visibleCells()
                        if (firstCells.isNotEmpty()) {
                            val listBounds = flowlessView.localToScene(flowlessView.boundsInLocal)
                            // Picks the first visible cell whose bottom edge, in scene
                            // coordinates, lies within the flow's bottom edge. Index 0 gets an
                            // extra 5 pixels of slack. If none fits, the first visible cell is
                            // reported.
                            val testCell =
                                flowlessView.visibleCells().firstOrNull { testCell ->
                                    testCell.node.localToScene(testCell.node.boundsInLocal).maxY <=
                                            listBounds.maxY + if (cellIndex == 0) 5 else 0
                                }
                            if (testCell != null) {
                                doOnReadMessage?.invoke(testCell.item.id)
                            } else {
                                doOnReadMessage?.invoke(flowlessView.visibleCells()[0].item.id)
                            }

                        }
                    }
                } else {
                    // When the checked cell is not yet past, the second visible cell is reported,
                    // so a single visible cell reports nothing.
                    if (flowlessView.visibleCells().size > 1) {
                        doOnReadMessage?.invoke(
                            (flowlessView.visibleCells()[1].item).id
                        )
                    }
                }
            } catch (e: Exception) {
                logService.debug(TAG, "Can't check read last visible item cell index =$cellIndex\n$e")
            }
    }

    private fun dragSelectionProcess(intersectedCell: IBaseCellItem?) {
        // Only acts during a started selection and with a cell under the pointer.
        if (!startSelect || intersectedCell == null) return
        // The first cell reached is only recorded. Nothing changes until the pointer enters a
        // different cell.
        if (currentDraggedCell == null && dragMode == DragMode.NONE)
            currentDraggedCell = intersectedCell
        if (currentDraggedCell != intersectedCell) {
            // Starting selection mode selects the drag's initial cell and sets the direction to
            // select.
            if (!messageSelectionMode) {
                enterSelectionMode()
                dragSelectionInitCell?.let {
                    selectMessage(it)
                }
                dragMode = DragMode.SELECT
            } else
                if (dragMode == DragMode.NONE && dragSelectionInitCell?.messageModel?.selected == false) {
                    dragSelectionInitCell?.let { selectMessage(it) }
                    dragMode = DragMode.SELECT
                } else
                    if (dragMode == DragMode.NONE) {
                        dragSelectionInitCell?.let { deselectMessage(it) }
                        dragMode = DragMode.DESELECT
                        previousDraggedCell = currentDraggedCell
                        currentDraggedCell = intersectedCell
                        return
                    }
            // Moving back onto the previous cell reverses the direction. While deselecting, this
            // reselects both cells. While selecting, it deselects the cell just left.
            if (dragMode == DragMode.DESELECT && previousDraggedCell == intersectedCell) {
                selectMessage(intersectedCell)
                if (currentDraggedCell?.messageModel?.selected?.not() == true)
                    selectMessage(currentDraggedCell!!)
                dragMode = DragMode.SELECT
            } else if (dragMode == DragMode.SELECT && previousDraggedCell == intersectedCell) {
                currentDraggedCell?.let {
                    deselectMessage(it)
                }
                dragMode = DragMode.DESELECT
            } else if (dragMode == DragMode.DESELECT && currentDraggedCell?.messageModel?.selected == true
                && (previousDraggedCell?.messageModel?.selected?.not() == true
                        || previousDraggedCell == null)
            ) {
                currentDraggedCell?.let {
                    deselectMessage(it)
                    dragSelectionProcessCheckPreviousCellState(
                        intersectedCell,
                        false
                    )
                }
            } else if (dragMode == DragMode.SELECT && !intersectedCell.messageModel.selected
            ) {
                selectMessage(intersectedCell)
                dragSelectionProcessCheckPreviousCellState(intersectedCell, true)
            }
            if (dragMode == DragMode.DESELECT
                && intersectedCell.messageModel.selected
            ) {
                // While deselecting, the intersected cell is deselected only when it is the one
                // remaining selected message and not the initial cell.
                if (getSelectedMessagesEvent?.invoke()?.size == 1)
                    if (intersectedCell != dragSelectionInitCell)
                        deselectMessage(intersectedCell)
            }

            // Returning to the initial cell flips the direction. Clearing the current cell makes
            // the previous one null on the next step.
            if (intersectedCell == dragSelectionInitCell) {
                dragMode =
                    if (dragMode == DragMode.SELECT) DragMode.DESELECT else DragMode.SELECT
                currentDraggedCell = null
            }
            // Shifts the tracked cells for the next intersection.
            previousDraggedCell = currentDraggedCell
            currentDraggedCell = intersectedCell
        }
    }
}
