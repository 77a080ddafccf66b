package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatItemType
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.sun.jna.Platform
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow

/**
 * Chat message list on a Flowless VirtualFlow. It handles text selection across messages with the
 * primary button and builds context menus with the secondary button.
 */
class FlowlessView : CoroutineScope {

    private lateinit var chatType: ChatContactType
    private var connectionRequest: (() -> Boolean)? = null
    private var xmppConnected: (() -> Boolean)? = null
    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
    private var openWorkRequest: (() -> Boolean)? = null
    private var canRerouteWork: (() -> Boolean)? = null
    private var canCreateTicketWork: (() -> Boolean)? = null
    private var rerouteResultRequest: (suspend (specId: String, managerId: String) -> RerouteItemModel)? = null
    private var currentUserIsSpecialist: (() -> AgentType)? = null
    private var allowAiHelpForSpec: ((idSpec: String) -> Boolean)? = null
    private var isAvailableChat: (() -> Boolean)? = null
    private var isPinnedMessageChat = false
    private var getCanManagePinsInTheChat: (() -> Boolean)? = null
    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var contextMenu: ChatContextMenuBuilder
    private var startSelect: Boolean = false
    /**
     * Anchor message index of the current drag. It is set on a plain primary press, and dragged
     * and shift-click both require it to be non-null.
     */
    private var indexStart: Int? = null
    /**
     * Anchor and end indexes into messages, where -1 marks an unset end.
     */
    private var indexSelectionStart = 0
    private var indexSelectionEnd = 0
    private lateinit var messages: ObservableList<BaseMessageModel>
    private lateinit var startSelectionMessID: String
    private var messageForQuote: Pair<String?, MessageState?>? = null

    private var onMousePressLocalCoordinate: Point2D? = null
    private var activeItemSelect: IBaseCellItem? = null
    private var shadowActiveItemSelectId: String? = null

    /**
     * A primary press starts or extends a text selection. A secondary press without Shift builds a
     * context menu for the message under the cursor.
     */
    private fun onMousePress(event: MouseEvent) {
        flowlessView.requestFocus()
        if (Platform.isMac()) activateFocus()
        if (!event.isSecondaryButtonDown &&
            !event.isMiddleButtonDown &&
            event.isPrimaryButtonDown
        ) {
            val node: Node? = event.pickResult.intersectedNode
            (node as? IBaseCellItem)?.let {
                val viewHolder = it as IBaseCellItem
                val selectedModel = viewHolder.messageModel
                if (!event.isShiftDown) {
                    // -1 marks an unset end, and the previous selection is cleared only when both
                    // ends are set. The new anchor starts with no end.
                    if (indexSelectionEnd != -1 && indexSelectionStart != -1)
                        clearSelection()
                    indexSelectionEnd = -1
                    indexSelectionStart = messages.indexOf(selectedModel)
                    indexStart = indexSelectionStart
                    startSelectionMessID = messages[indexSelectionStart].id
                    startSelect = true
                } else if (indexSelectionStart != messages.indexOf(selectedModel)) {
                    // Read before the loop below, which resets selectIndexStart to -1 across the
                    // previous range and may include this message.
                    val tempStartIndex = selectedModel.selectIndexStart
                    for (u in indexSelectionStart.clampMin(indexSelectionEnd)..indexSelectionStart.clampMax(
                        indexSelectionEnd
                    )) {
                        messages[u].apply {
                            selectIndexStart = -1
                            selectIndexEnd = -1
                        }
                    }
                    indexSelectionEnd = messages.indexOf(selectedModel)
                    // Forward selection (anchor above end) stores each message's bounds reversed:
                    // selectIndexStart holds the cell's endCharIndex and selectIndexEnd holds 0.
                    // For anchor 3 and end 6, messages 4 and 5 get (endCharIndex, 0), message 3
                    // gets (tempStartIndex, 0), and message 6 is left to mouseDragged below.
                    if (indexSelectionStart < indexSelectionEnd) {
                        for (u in indexSelectionStart + 1 until indexSelectionEnd) {
                            // Messages whose cell node is not a BaseCellItem keep the -1 bounds
                            // set by the reset.
                            flowlessView.getCell(u).node.let { (it as? BaseCellItem)?.let { cell ->
                                messages[u].apply {
                                    selectIndexStart = cell.endCharIndex
                                    selectIndexEnd = 0
                                }
                            } }
                        }
                        messages[indexSelectionStart].apply {
                            selectIndexStart = tempStartIndex
                            selectIndexEnd = 0
                        }
                    } else {
                        // Backward selection stores bounds in order, 0 to endCharIndex, and also
                        // covers the whole anchor message. For anchor 6 and end 3, messages 4, 5
                        // and 6 are fully selected.
                        for (u in indexSelectionEnd + 1 until indexSelectionStart) {
                            flowlessView.getCell(u).node.let { (it as? BaseCellItem)?.let { cell ->
                                messages[u].apply {
                                    selectIndexStart = 0
                                    selectIndexEnd = cell.endCharIndex
                                }
                            } }
                        }
                        flowlessView.getCell(indexSelectionStart).node.let { (it as? BaseCellItem)?.apply {
                            messages[indexSelectionStart].apply {
                                selectIndexStart = 0
                                selectIndexEnd = endCharIndex
                            }
                        } }
                    }
                    viewHolder.mouseDragged(event.screenX, event.screenY, indexStart!!)
                } else {
                    indexSelectionEnd = messages.indexOf(selectedModel)
                    dragged(event.screenX, event.screenY)
                }
            }
        } else if (event.isSecondaryButtonDown &&
            !event.isMiddleButtonDown &&
            !event.isPrimaryButtonDown && !event.isShiftDown
        ) {
            val node: Node? = event.pickResult.intersectedNode
            (node as? IBaseCellItem)?.let {
                val viewHolder = it as IBaseCellItem
                onMousePressLocalCoordinate = viewHolder.screenToLocal(event.screenX, event.screenY)
                val typeContent = viewHolder.getTypeContentFromCursor(event.screenX, event.screenY)
                // A right-click outside the cell's menu area drops any selection and opens no
                // menu.
                if (!viewHolder.contextMenuRequestInArea(event.screenY)) {
                    if (indexSelectionEnd != -1 || indexSelectionStart != -1) {
                        clearSelection()
                        indexSelectionEnd = -1
                        indexSelectionStart = -1
                    }
                } else if (copy().isNotEmpty() && getSelectedMessages()?.isNotEmpty() != true) {
                    //click select
                    adjustSelectionIndexes()
                    if (indexSelectionEnd != -1 && indexSelectionStart != -1)
                    {
                        // Reroute is offered only when the range holds at least one message that
                        // is not a FileMessageModel.
                        var canAddRerouteMenuItem = false
                        for (u in indexSelectionStart.clampMin(indexSelectionEnd)..indexSelectionStart.clampMax(
                            indexSelectionEnd
                        )) {
                            if(messages[u] !is FileMessageModel) {
                                canAddRerouteMenuItem = true
                                break
                            }
                        }
                        // Trims newlines and spaces from the clicked cell's selection. It counts
                        // as non-empty when the cell is not a BaseCellItem or has no selection
                        // text.
                        val checkCopyNotEmpty = (flowlessView.getCell(messages.indexOf(viewHolder.messageModel))
                            .node as? BaseCellItem)?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty()
                            ?: true
                        contextMenu.buildMenuFor(
                            messageModel = viewHolder.messageModel,
                            connection = getConnection(),
                            openWorkRequest = openWorkRequest,
                            canRerouteWork = canRerouteWork,
                            canCreateTicketWork = canCreateTicketWork,
                            rerouteResultRequest = rerouteResultRequest,
                            currentUserIsSpecialist = currentUserIsSpecialist?.invoke(),
                            chatType = chatType,
                            isXmppConnected = xmppConnected,
                            typeContentMessage = typeContent,
                            copyTextMessage = copy(),
                            checkCopyNotEmpty = checkCopyNotEmpty,
                            canAddRerouteMenuItem = canAddRerouteMenuItem,
                            allowAiHelpForSpec = allowAiHelpForSpec,
                            isAvailableChat = isAvailableChat,
                            canReplyMessage = checkNeedReplyContextMenuItem?.invoke() ?: true,
                            isAdmin = getCanManagePinsInTheChat?.invoke() ?: false,
                            canChangePinState = isPinnedMessageChat
                        )
                        // Runs after buildMenuFor, so the menu has already taken copy() of the old
                        // selection. A right-click outside the selected range then drops that
                        // selection.
                        val indexMax = indexSelectionStart.clampMax(indexSelectionEnd)
                        val indexMin = indexSelectionStart.clampMin(indexSelectionEnd)
                        val indexVieModel = messages.indexOf(viewHolder.messageModel)
                        if (!(indexMin <= indexVieModel && indexVieModel <= indexMax)) {
                            clearSelection()
                            indexSelectionEnd = -1
                            indexSelectionStart = -1
                        }
                        activeItemSelect = viewHolder
                        // Text and state of the clicked message are kept for quoting, with its id
                        // in shadowActiveItemSelectId.
                        messageForQuote = with(activeItemSelect) {
                            this?.messageModel?.text to this?.messageModel?.state
                        }
                        with(activeItemSelect) { shadowActiveItemSelectId = this?.messageModel?.id }
                    }
                    // Returns early because activeItemSelect and the quote were already set inside
                    // this branch.
                    event.consume()
                    return
                } else {
                    when(viewHolder.messageModel.type_2) {
                        ChatItemType.TEXT_COMMENTS
                             -> contextMenu.buildCommentsMenu(viewHolder.messageModel, getConnection(), typeContent)
                        ChatItemType.TICKET_HISTORY -> {
                            // connection is always passed as false here, whatever getConnection
                            // returns.
                            contextMenu.buildTicketHistoryMenu(
                                messageModel = viewHolder.messageModel,
                                connection = false,
                                typeContent = typeContent,
                                canReplyMessage = checkNeedReplyContextMenuItem?.invoke() ?: true
                            )
                        }
                        else -> {
                            // With nothing copied from a selection, the menu gets text taken from
                            // the message model.
                            val copyTextMessage = copy().ifEmpty { null } ?: copyTextFromModelForReroute(viewHolder.messageModel)
                            val checkCopyNotEmpty = (flowlessView.getCell(messages.indexOf(viewHolder.messageModel))
                                .node as? BaseCellItem)?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty()
                                ?: true
                            // With no range selection, canAddRerouteMenuItem is always false.
                            contextMenu.buildMenuFor(
                                messageModel = viewHolder.messageModel,
                                connection = getConnection(),
                                openWorkRequest = openWorkRequest,
                                canRerouteWork = canRerouteWork,
                                canCreateTicketWork = canCreateTicketWork,
                                rerouteResultRequest = rerouteResultRequest,
                                currentUserIsSpecialist = currentUserIsSpecialist?.invoke(),
                                chatType = chatType,
                                isXmppConnected = xmppConnected,
                                typeContentMessage = typeContent,
                                copyTextMessage = copyTextMessage,
                                checkCopyNotEmpty = checkCopyNotEmpty,
                                canAddRerouteMenuItem = false,
                                allowAiHelpForSpec = allowAiHelpForSpec,
                                isAvailableChat = isAvailableChat,
                                canReplyMessage = checkNeedReplyContextMenuItem?.invoke() ?: true,
                                isAdmin = getCanManagePinsInTheChat?.invoke() ?: false,
                                canChangePinState = isPinnedMessageChat
                            )
                        }
                    }
                    activeItemSelect = viewHolder
                    messageForQuote = with(activeItemSelect) {
                        this?.messageModel?.text to this?.messageModel?.state
                    }
                    with(activeItemSelect) { shadowActiveItemSelectId = this?.messageModel?.id }
                }
            }
        }
        // Every press is consumed, including ones that match neither branch, so it does not bubble
        // further.
        event.consume()
    }

    /**
     * Only visible cells are refreshed. Messages scrolled out of view keep the bounds stored in
     * their models.
     */
    private fun dragged(x: Double, y: Double) {
        for (u in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
            flowlessView.getCell(u).node.let { viewHolder ->
                (viewHolder as? IBaseCellItem)?.let { it.mouseDragged(x, y, indexStart!!) }
            }
        }
    }

    /**
     * With no connectionRequest set, the view counts as disconnected.
     */
    private fun getConnection() = connectionRequest?.invoke() ?: false

}
