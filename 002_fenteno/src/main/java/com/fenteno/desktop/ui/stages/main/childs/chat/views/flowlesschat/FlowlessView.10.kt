package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import java.util.ArrayList
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow

/**
 * Chat list view that handles mouse press and release on chat cells
 * and the selection state that follows them.
 */
class FlowlessView(
    private val enableNewSelectionMessages: Boolean,
    openUrl: (String) -> Unit,
) : CoroutineScope {

    companion object

    var messages: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()
        private set

    private var tempSelectionStart = 0
    private var indexSelectionEnd = 0
    private var messageSelectionMode = false
    private var selectionModeInitByDrag = false
    private var startSelect = false
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    /**
     * Runs only after registration in init, so flowlessView and the selection fields declared
     * below are initialised by the time it reads them.
     */
    private val mousePressed: EventHandler<MouseEvent> = EventHandler { event ->
        (event.pickResult.intersectedNode as? IBaseCellItem)?.let { item ->
            firstSelectionCell = item
            lastYCoord = event.screenY
            when (item.getTypeContentFromCursor(event.screenX, event.screenY)) {
                // A press on an image drops the current selection; any other content only resets
                // the cursor.
                MessageSpanType.IMAGE -> clearSelection()
                else -> flowlessView.cursor = Cursor.DEFAULT
            }
            val cell = flowlessView.getCell(messages.indexOf(item.messageModel)) as? MessageCell
            item.screenToLocal(event.screenX, event.screenY)?.let { coordinates ->
                deltaYFirstCell = coordinates.y
                // a press on a file that can be dragged is left to the drag
                if (cell?.isFileCanBeDrag(item.messageModel, event, coordinates.x, coordinates.y) == true)
                    // Returning here also skips the item's mousePressed and onMousePress for this
                    // press.
                    return@EventHandler
            }
        }
        (event.pickResult.intersectedNode as? IBaseCellItem)?.mousePressed(event.screenX, event.screenY)
        onMousePress(event)
    }

    val flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>> =
        VirtualFlow.createVertical(messages) { MessageCell(messages, openUrl) }

    private var firstSelectionCell: IBaseCellItem? = null
    private var currentSelectableCell: IBaseCellItem? = null
    private var lastYCoord: Double? = null
    private var deltaYFirstCell: Double? = null

    init {
        // A filter runs before handlers on the cells, and the consume below stops the release
        // there, so the item gets it only through the explicit mouseReleased call.
        flowlessView.addEventFilter(MouseEvent.MOUSE_RELEASED) { event ->
            firstSelectionCell = null
            deltaYFirstCell = null
            currentSelectableCell = null
            if (enableNewSelectionMessages && selectionModeInitByDrag)
                selectionModeInitByDrag = false

            if (startSelect) {
                (event.pickResult.intersectedNode as? IBaseCellItem)?.let { canvas ->
                    indexSelectionEnd = messages.indexOf(canvas.messageModel)
                }
            }

            if (messageSelectionMode && getSelectedMessagesEvent != null) {
                // A release that leaves nothing selected ends selection mode.
                if (getSelectedMessagesEvent!!.invoke().isEmpty())
                    exitSelectionMode(false)
            }
            startSelect = false
            tempSelectionStart = 0
            flowlessView.cursor = Cursor.DEFAULT
            (event.pickResult.intersectedNode as? IBaseCellItem)?.mouseReleased(event.screenX, event.screenY)
            event.consume()
        }

        flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)
    }
}
