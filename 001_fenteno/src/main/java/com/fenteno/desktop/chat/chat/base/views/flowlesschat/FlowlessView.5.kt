package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.base.ui.animator.animation.SelectionAnimation
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.ui.components.controls.PlaceHolderDate
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView : CoroutineScope {
    private lateinit var messages: ObservableList<BaseMessageModel>

    private var indexSelectionStart = 0

    private var indexSelectionEnd = 0

    private var messageSelectionMode: Boolean = false

    private var enterSelectionModeAnimationIsActive = false
    private var startSelect: Boolean = false

    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>?)? = null

    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    private fun selectMessage(
        cellNode: IBaseCellItem
    ) {
        // The selection list belongs to the getSelectedMessagesEvent provider; without a provider,
        // selecting does nothing at all.
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return
        // The contains check keeps the shared list free of duplicates, so the reported count is
        // the number of distinct messages.
        if(!selectedMessages.contains(cellNode.messageModel)) selectedMessages.add(cellNode.messageModel)
        cellNode.messageModel.selected = true

        cellNode.select()
        selectedCountChangedEvent?.invoke(
            selectedMessages.size
        )

    }

    private fun deselectMessage(
        cellNode: IBaseCellItem
    ) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return
        selectedMessages.remove(cellNode.messageModel)
        cellNode.messageModel.selected = false

        cellNode.deselect()
        selectedCountChangedEvent?.invoke(
            selectedMessages.size
        )
        // Removing the last selected message leaves selection mode without forwarding, unless
        // startSelect is set.
        if (selectedMessages.isEmpty() && !startSelect) {
            exitSelectionMode(false)
        }
    }

    internal fun toggleMessageSelection(
        cellNode: IBaseCellItem,
        forceSelect: Boolean = false
    ) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return

        if (!messageSelectionMode && !forceSelect) return

        // A non-selectable message falls through to deselectMessage, which returns early for it,
        // so toggling it changes nothing.
        if (!selectedMessages.contains(cellNode.messageModel) && cellNode.messageModel.selectable) {
            selectMessage(cellNode)
        } else {
            deselectMessage(cellNode)
        }
    }

    /**
     * @param forwardMessage message to select when no selection range is set
     */
    private fun enterSelectionMode(forwardMessage: BaseMessageModel? = null) {
        // Entering twice is a no-op, so the toggle event and animations fire once per entry.
        if (messageSelectionMode) return
        selectionModeToggleEvent?.invoke(true)
        // The range branch runs only while both indices are non-negative; exitSelectionMode sets
        // them to -1, so a later entry skips it.
        if (indexSelectionStart > -1 && indexSelectionEnd > -1) {
            messages[indexSelectionStart].selected = true
            messages[indexSelectionEnd].selected = true
            getVisibleCellByMessageId(messages[indexSelectionStart].id)?.let {
                launch {
                    withContext(Dispatchers.Main) {
                        selectMessage(it)
                    }
                }
            }
        } else if (forwardMessage != null) {
            forwardMessage.selected = true
            val cell = flowlessView.visibleCells().firstOrNull {
                it.item.id == forwardMessage.id
            }
            val item = cell?.node as? IBaseCellItem
            item?.let {
                launch {
                    withContext(Dispatchers.Main) {
                        selectMessage(it)
                    }
                }

            }
        }

        // Every message's range markers are reset to -1 on entry.
        messages.forEach {
            it.selectIndexStart = -1
            it.selectIndexEnd = -1
        }
        toggleSelectionMode(true, true)
        messageSelectionMode = true


    }

    /**
     * @param forwardAction: true to pass a copy of the selected messages to forwardMessageEvent before leaving
     */
    fun exitSelectionMode(forwardAction: Boolean) {
        if (!messageSelectionMode) return
        val selectedMessages = getSelectedMessagesEvent?.invoke()

        // The list handed over is a copy, so clearing the shared selection list further down does
        // not empty what forwardMessageEvent received. Nothing is forwarded when the selection is
        // empty.
        if (forwardAction && selectedMessages != null && selectedMessages.isNotEmpty()) {
            forwardMessageEvent?.invoke(selectedMessages.toMutableList())
        }

        selectionModeToggleEvent?.invoke(false)
        // Only visible cells are deselected visually; off-screen messages are cleared through
        // their model flag in the next loop.
        for (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
            flowlessView.getCell(index).let {
                it.node as? IBaseCellItem
            }?.deselect()
        }

        for (it in messages) {
            it.selected = false
        }

        indexSelectionStart = -1
        indexSelectionEnd = -1
        selectedMessages?.clear()
        messageSelectionMode = false
        toggleSelectionMode(false, true)
    }

    private fun toggleSelectionMode(enable: Boolean, withAnimation: Boolean) {
        // Disabling without animation returns before touching any cell.
        if (!enable && !withAnimation) return
        for (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
            // Cells that are not MessageCell instances take no part in selection mode.
            val cell = flowlessView.getCell(index) as? MessageCell ?: continue
            if (enable) {
                // A cell whose checkbox is already almost fully shown is skipped, so it is not
                // animated in again.
                if (cell.selectionCheckOpacityProperty.get() > 0.9) continue

                cell.selectionMode = true
                if (cell.paintOnRightSide())
                    animateRightSideCell(cell, withAnimation, true)
                else
                    animateCheckboxPosition(cell, withAnimation, true)
                animateCheckboxOpacity(cell, withAnimation, true)
            } else {
                cell.selectionMode = false
                if (cell.paintOnRightSide())
                    animateRightSideCell(cell, withAnimation, false)
                else
                    animateCheckboxPosition(cell, withAnimation, false)
                animateCheckboxOpacity(cell, withAnimation, false)
            }

        }
    }

    private fun animateRightSideCell(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        // Every call sets this flag, and any finishing animation callback clears it, even while
        // other cells are still animating.
        enterSelectionModeAnimationIsActive = true
        SelectionAnimation().animateRightSideCell(
            cell.node,
            cell.node.childrenUnmodifiable.firstOrNull { it is PlaceHolderDate },
            enable,
            withAnimation
        ) {
            enterSelectionModeAnimationIsActive = false
        }
    }

    private fun animateCheckboxPosition(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxPosition(
                cell.selectionCheckPositionProperty,
                enable
            )
        } else {
            // Without animation, the checkbox position jumps straight to its end value.
            if (enable)
                cell.selectionCheckPositionProperty.set(0.0)
            else
                cell.selectionCheckPositionProperty.set(37.0)
        }
    }

    private fun animateCheckboxOpacity(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxOpacity(
                cell.selectionCheckOpacityProperty,
                enable
            )
        } else {
            if (enable)
                // Opacity ends at 1.0 when shown and 0.0 when hidden; the 0.9 check in
                // toggleSelectionMode compares against this.
                cell.selectionCheckOpacityProperty.set(1.0)
            else
                cell.selectionCheckOpacityProperty.set(0.0)
        }
    }


    /**
     * Callers get the scroll pane that wraps the flow, not the VirtualFlow itself.
     */
    val view: Node
        get() = scrollPane


}
