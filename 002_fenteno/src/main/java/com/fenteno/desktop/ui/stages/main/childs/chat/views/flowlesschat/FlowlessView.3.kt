package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ScrollDirection
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.animation.Timeline
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView : CoroutineScope {
    override val coroutineContext = Dispatchers.Main
    var flowlessView = VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>()
    private val scrollPane = VirtualizedScrollPane(flowlessView)

    private var messages: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()
    private var indexSelectionStart: Int = 0
    private var indexSelectionEnd: Int = 0
    private var messageSelectionMode: Boolean = false
    private var startSelect = false
    private var shadowActiveItemSelectId: String? = null
    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>?)? = null
    private var scrollToCenterAnimation: Timeline? = null
    var doAfterScrollAnimation: (suspend () -> Unit)? = null

    var placeholder: Node? = null
        set(value) {
            scrollPane.addPlaceholder(value)
            field = value
        }
    var newestMessageInChatId: String? = null
    var onNeedHistory: ((BaseMessageModel, QueryDirection) -> Unit)? = null
    var onShowButtonScrollDown: ((Boolean) -> Unit)? = null
    var sendPartnerNotificationStat: ((String) -> Unit)? = null
    var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null
    var topPackNewestMessage: String? = null
    var bottomPackOldestMessage: String? = null
    var enableChatLoading: (() -> Unit)? = null
    var focusChanged: ((Boolean) -> Unit)? = null

    var isVisible: Boolean
        get() = scrollPane.isVisible
        set(value) {
            scrollPane.isVisible = value
        }
    var isDisable: Boolean
        get() = scrollPane.isDisable
        set(value) {
            scrollPane.isDisable = value
        }

    fun stopCenterScrollAnimation() {
        scrollToCenterAnimation?.stopFX()
        scrollToCenterAnimation = null
        doAfterScrollAnimation?.let {
            // The callback is cleared before it runs, so a callback that sets a new
            // doAfterScrollAnimation keeps it.
            launch(Dispatchers.Main) {
                doAfterScrollAnimation = null
                it.invoke()
            }
        }
    }

    var firstSelectionCell: IBaseCellItem? = null

    var currentSelectableCell: IBaseCellItem? = null
    var lastYCoord: Double? = null
    var deltaYFirstCell: Double? = null
    private var selectDirectionUP: Boolean? = null

    private fun manageSelectNode(cellItem: IBaseCellItem, screenY: Int) {
        // The cell where the drag began is always selected, never toggled, so dragging back over
        // it keeps it in the selection.
        if (firstSelectionCell?.messageModel == cellItem.messageModel) {
            selectedNode(cellItem)
            currentSelectableCell = cellItem
            return
        }

        if (currentSelectableCell == cellItem) {
            // Drag direction relative to the first selected cell; kept as is while that cell is off screen
            selectDirectionUP = try {
                val firstCellIndex = messages.indexOf(firstSelectionCell?.messageModel)
                val firstCellVisibleIndex = flowlessView.firstVisibleIndex
                // A first cell missing from messages gives index -1, which fails the
                // firstVisibleIndex check and keeps the old direction.
                if (firstCellIndex <= flowlessView.lastVisibleIndex && firstCellVisibleIndex <= firstCellIndex) {
                    val firstSelectableNode = flowlessView.getCell(firstCellIndex)
                        .node as Region
                    val firstCellBounds = firstSelectableNode.localToScreen(firstSelectableNode.layoutBounds)
                    // A null deltaYFirstCell or firstSelectionCell throws here and is caught
                    // below, leaving the direction unchanged.
                    val firstCellCoordY = firstCellBounds.minY + deltaYFirstCell!!
                    firstCellCoordY > screenY
                } else {
                    selectDirectionUP
                }
            } catch (e: NullPointerException) {
                selectDirectionUP
            }

            // Dragging upward: moving down over a selected cell shrinks the range, and moving up
            // over an unselected cell extends it. The else branch mirrors this for a downward
            // drag.
            if (selectDirectionUP == true) {
                if (cellItem.messageModel.selected && lastYCoord!! < screenY) {
                    currentSelectableCell = cellItem
                    deselectedNode(cellItem)
                    return
                }
                if (!cellItem.messageModel.selected && lastYCoord!! > screenY) {
                    currentSelectableCell = cellItem
                    selectedNode(cellItem)
                }
            } else {
                if (cellItem.messageModel.selected && lastYCoord!! > screenY) {
                    currentSelectableCell = cellItem
                    deselectedNode(cellItem)
                    return
                }
                if (!cellItem.messageModel.selected && lastYCoord!! < screenY) {
                    currentSelectableCell = cellItem
                    selectedNode(cellItem)
                }
            }
            return
        }
        // Entering a new cell toggles it, which has no effect unless selection mode is on.
        selectNode(cellItem)
        currentSelectableCell = cellItem
    }

    private fun selectedNode(cellNode: IBaseCellItem) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return

        if (!selectedMessages.contains(cellNode.messageModel)) selectedMessages.add(cellNode.messageModel)
        cellNode.messageModel.selected = true
        cellNode.select()
        selectedCountChangedEvent?.invoke(selectedMessages.size)
    }

    private fun deselectedNode(cellNode: IBaseCellItem) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return

        selectedMessages.remove(cellNode.messageModel)
        cellNode.messageModel.selected = false
        cellNode.unselect()
        selectedCountChangedEvent?.invoke(selectedMessages.size)

        // Removing the last selected message leaves selection mode, unless a drag selection is
        // still in progress.
        if (selectedMessages.isEmpty() && !startSelect) {
            exitSelectionMode(false)
        }
    }

    internal fun selectNode(cellNode: IBaseCellItem, forceSelect: Boolean = false) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        // forceSelect allows selecting before selection mode is on.
        if (!messageSelectionMode && !forceSelect) return

        if (!selectedMessages.contains(cellNode.messageModel) && cellNode.messageModel.selectable) {
            selectedNode(cellNode)
        } else {
            deselectedNode(cellNode)
        }
    }

    internal fun selectDiapason(forceSelect: Boolean) {
        // -1 means the bound is unset, and equal bounds select nothing.
        if (indexSelectionStart > -1 && indexSelectionEnd > -1 && indexSelectionStart != indexSelectionEnd) {
            // Only visible cells are updated. Each one is visually unselected, then toggled if it
            // falls in the range.
            for (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cell = ((flowlessView.getCell(index)).node as? IBaseCellItem)?.apply { unselect() } ?: continue
                val currentIndex = messages.indexOfFirst { it.id == cell.messageModel.id }
                // The end index is excluded in both directions. For example, start 2 and end 5
                // covers 2, 3 and 4, while start 5 and end 2 covers 3, 4 and 5.
                if (indexSelectionStart < indexSelectionEnd) {
                    if (currentIndex < indexSelectionEnd && indexSelectionStart <= currentIndex) {
                        selectNode(cell, forceSelect)
                    }
                } else {
                    if (indexSelectionEnd + 1 <= currentIndex && currentIndex <= indexSelectionStart) {
                        selectNode(cell, forceSelect)
                    }
                }
            }
        }
    }

    val shadowActiveItem: BaseMessageModel
        get() = shadowActiveItemSelectId?.let { itemId -> messages.firstOrNull { it.id == itemId }!! } ?: run {
            LogUtils.error("ChatFeed", "No item selected")
            throw IllegalAccessError("Chat - No item selected")
        }
    val selectedMessages: List<BaseMessageModel>?
        get() = getSelectedMessagesEvent?.invoke() as List<BaseMessageModel>?
}
