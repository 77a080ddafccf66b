package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.custom.animator.animation.SelectionAnimation
import com.fenteno.desktop.ui.custom.controls.chat.PlaceHolderDate
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.layout.Region
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fxmisc.flowlessconnect.VirtualFlow

/**
 * Scope for UI work of this chat list; launched work starts on Default and switches to Main before
 * touching nodes.
 */
class FlowlessView : CoroutineScope {

    /**
     * A SupervisorJob keeps one failing launch from cancelling the other launches in this scope.
     */
    private val dispatcherJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = dispatcherJob + Dispatchers.Default

    private var messages: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()
    private var indexSelectionStart = 0
    private var indexSelectionEnd = 0

    private var messageSelectionMode = false

    private var enterSelectionModeAnimationIsActive = false

    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    private var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>> =
        VirtualFlow.createVertical<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>(
            messages
        ) { message: BaseMessageModel ->
            MessageCell(message, this)
        }

    private val scrollPane = VirtualizedScrollPane(flowlessView)

    private fun enterSelectionMode(forwardMessage: BaseMessageModel? = null) {
        if (messageSelectionMode) return
        selectionModeToggleEvent?.invoke(true)
        // An index of -1 means no range is set; then only the forwarded message, if any, is
        // marked.
        if (indexSelectionStart > -1 && indexSelectionEnd > -1) {

            messages[indexSelectionStart].isSelected = true
            messages[indexSelectionEnd].isSelected = true

            // Only the cell at the range start is refreshed; the end message changes only in its
            // model.
            getVisibleCellByMessageId(messages[indexSelectionStart].id)?.let { itemToSelected ->
                launch {
                    // Cell nodes must be changed on the JavaFX thread.
                    withContext(Dispatchers.Main) {
                        itemToSelected.applySelectionToCell()
                    }
                }
            }

        } else if (forwardMessage != null) {
            forwardMessage.isSelected = true

            (flowlessView.visibleCells().firstOrNull { it.item.id == forwardMessage.id }?.node as? Region).let { it as? IBaseCellItem }
                ?.let { itemToSelected ->
                    launch {
                        withContext(Dispatchers.Main) {
                            itemToSelected.applySelectionToCell()
                        }
                    }
                }
        }

        // The range markers on every message are reset to -1 once selection mode starts.
        messages.forEach { message ->
            message.selectIndexStart = -1
            message.selectIndexEnd = -1
        }

        toggleSelectionMode(true, true)
        messageSelectionMode = true
    }

    fun exitSelectionMode(forwardAction: Boolean) {
        if (!messageSelectionMode) return

        // Fetched before the model flags are cleared; the forwarded list is a copy made by
        // toMutableList, so clearing this list afterwards leaves it intact.
        val selectedMessages = getSelectedMessagesEvent?.invoke()
        if (forwardAction && selectedMessages?.isNotEmpty() == true) {
            forwardMessageEvent?.invoke(selectedMessages.toMutableList())
        }

        selectionModeToggleEvent?.invoke(false)

        // Only visible cells are unselected here; off-screen cells pick up the state from
        // isSelected being reset on every model below.
        val firstVisible: Int = flowlessView.firstVisibleIndex
        val lastVisible: Int = flowlessView.lastVisibleIndex
        for (i in firstVisible..lastVisible) {
            (flowlessView.getCell(i).node as? IBaseCellItem)?.unselect()
        }

        messages.forEach { message ->
            message.isSelected = false
        }

        indexSelectionStart = -1
        indexSelectionEnd = -1
        selectedMessages?.clear()
        messageSelectionMode = false
        toggleSelectionMode(false, true)
    }

    private fun toggleSelectionMode(enable: Boolean, withAnimation: Boolean) {
        // Disabling without animation does nothing here.
        if (!enable && !withAnimation) return

        val firstVisible: Int = flowlessView.firstVisibleIndex
        val lastVisible: Int = flowlessView.lastVisibleIndex
        for (i in firstVisible..lastVisible) { // animate the checkbox
            val flowlessCell = flowlessView.getCell(i)
            // Cells other than MessageCell have no checkbox and are skipped.
            if (flowlessCell is MessageCell) {

                if (enable) {
                    // already shown checkbox needs no animation
                    if (flowlessCell.selectionCheckOpacityProperty.get() > 0.9) {
                        continue
                    }
                    flowlessCell.setSelectionMode(true)
                    // Cells drawn on the right side move the whole node, not just the checkbox.
                    if (flowlessCell.paintOnRightSide()) animateRightSideCell(
                        flowlessCell,
                        withAnimation,
                        true
                    )
                    else animateCheckboxPosition(flowlessCell, withAnimation, true)

                    animateCheckboxOpacity(flowlessCell, withAnimation, true)
                } else {

                    flowlessCell.setSelectionMode(false)
                    if (flowlessCell.paintOnRightSide()) animateRightSideCell(
                        flowlessCell,
                        withAnimation,
                        false
                    )
                    else animateCheckboxPosition(flowlessCell, withAnimation, false)

                    animateCheckboxOpacity(flowlessCell, withAnimation, false)
                }
            }
        }
    }

    private fun animateRightSideCell(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        // Stays true until the animation calls back when it ends.
        enterSelectionModeAnimationIsActive = true

        val cellNode = cell.node
        // Null when the cell has no date placeholder.
        val datePlaceholder = cellNode.childrenUnmodifiable.firstOrNull { it is PlaceHolderDate }
        SelectionAnimation().animateRightSideCell(
            cellNode,
            datePlaceholder,
            enable,
            withAnimation
        ) { enterSelectionModeAnimationIsActive = false }
    }

    private fun animateCheckboxPosition(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxPosition(cell.selectionCheckPositionProperty, enable)
        } else {
            // End positions without animation: 0.0 when shown, 37.0 when hidden.
            if (enable) cell.selectionCheckPositionProperty.set(0.0) else cell.selectionCheckPositionProperty.set(37.0)
        }
    }

    private fun animateCheckboxOpacity(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxOpacity(cell.selectionCheckOpacityProperty, enable)
        } else {
            // Full opacity when shown; the enable path skips cells already above 0.9.
            if (enable) cell.selectionCheckOpacityProperty.set(1.0) else cell.selectionCheckOpacityProperty.set(0.0)
        }
    }

    /**
     * The scroll pane wrapping the flow is the node to embed.
     */
    fun getView(): Node {
        return scrollPane
    }
}
