package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.ObservableList
import javafx.event.ActionEvent
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView @AssistedInject constructor(
    @Assisted("needReplaceSpecSymbols") needReplaceSpecSymbols: Boolean = false,
    @Assisted("chatId") chatId: String,
    @Assisted chatType: ChatContactType = ChatContactType.NONE,
    @Assisted private var messages: ObservableList<BaseMessageModel>,
    @Assisted("selectionModeIsActive") private val selectionModeIsActive: Boolean,
    @Assisted("enableNewSelectionMessages") enableNewSelectionMessages: Boolean = true,
    @Assisted private val cellFactory: (BaseMessageModel) -> FlowlessCell<BaseMessageModel, Region>,
    @Assisted("doOnReadMessage") private var doOnReadMessage: ((messageId: String) -> Unit)? = null,
    @Assisted private var checkIsDisableReadMessages: (() -> Boolean)? = null,
    @Assisted private var changeHumanScroll: ((scrollToBottom: Boolean) -> Unit)? = null,
    @Assisted("registerFunctionCall") private val registerFunctionCall: (functionName: String) -> Unit,
) : CoroutineScope {

    private var tempSelectionStart: Int = 0
    private var indexSelectionEnd: Int = 0
    private var lastDragIntersectedCell: IBaseCellItem? = null
    private var messageSelectionMode = false
    private var enableNewSelectionMessages = enableNewSelectionMessages
    private var startSelect: Boolean = false
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    internal var doAfterScrollAnimation: (suspend () -> Unit)? = null

    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private var dragMode = DragMode.NONE
    private var dragSelectionInitCell: IBaseCellItem? = null
    private var currentDraggedCell: IBaseCellItem? = null
    private var previousDraggedCell: IBaseCellItem? = null

    /**
     * A release counts as a click only when no drag selection is running and the primary button
     * was used; after a drag it must not toggle the cell again.
     */
    private fun handleMouseRelease(event: MouseEvent) {
        if (dragMode == DragMode.NONE && event.button == MouseButton.PRIMARY) {
            when (val mouseEventNode = event.pickResult.intersectedNode) {
                is IBaseCellItem -> toggleMessageSelection(mouseEventNode)
                is Canvas -> {
                    // The selection check mark is drawn on a Canvas with this id, so a click on it
                    // toggles the cell that holds it.
                    if (mouseEventNode.id == "selectionCheck") {
                        (mouseEventNode.parent as? IBaseCellItem)?.let { messageNode ->
                            toggleMessageSelection(messageNode)
                        }
                    }
                }
            }
        }

        // The drag state is cleared on every release, so the next press starts a fresh drag.
        dragSelectionInitCell = null
        currentDraggedCell = null
        previousDraggedCell = null
        dragMode = DragMode.NONE

        if (startSelect) {
            val cellNode = event.pickResult.intersectedNode
            if (cellNode is IBaseCellItem) {
                // indexOf gives -1 when the model is not in the list.
                indexSelectionEnd = messages.indexOf(cellNode.messageModel)
            } else if (lastDragIntersectedCell != null) {
                // A release outside any cell ends the range at the last cell the drag crossed.
                indexSelectionEnd = messages.indexOf(lastDragIntersectedCell!!.messageModel)
            }
        }

        // Selection mode is left as soon as a release leaves no message selected.
        if (messageSelectionMode && getSelectedMessagesEvent != null) {
            if (getSelectedMessagesEvent?.invoke()?.isEmpty() == true) {
                exitSelectionMode(false)
            }
        }

        startSelect = false
        tempSelectionStart = 0
        flowlessView.cursor = Cursor.DEFAULT

        (event.pickResult.intersectedNode as? IBaseCellItem)?.mouseReleased(
            event.screenX, event.screenY
        )

        // The release is consumed so that no other handler acts on it.
        event.consume()
    }

    /**
     * Fast drags can skip rows between two mouse events, so one row in the gap is updated here:
     * from 3 to 6 it is row 5, and from 6 to 3 it is also row 5. Gaps of one row or less, or a
     * missing current cell (indexOf(null) gives -1), change nothing. The cell node is cast to
     * IBaseCellItem, so that cast throws for any other node.
     */
    private fun checkPreviousCellState(intersectedCell: IBaseCellItem, needToBeSelected: Boolean) {
        val intersectedIndex = messages.indexOf(intersectedCell.messageModel)
        val lastDraggedIndex = messages.indexOf(currentDraggedCell?.messageModel)

        if (intersectedIndex > -1 && lastDraggedIndex > -1
            && abs(intersectedIndex - lastDraggedIndex) > 1
        ) {
            val previousCell = if (intersectedIndex > lastDraggedIndex) {
                flowlessView.getCell(intersectedIndex - 1).node
            } else {
                flowlessView.getCell(lastDraggedIndex - 1).node
            } as IBaseCellItem

            // Only selectable messages are changed.
            if (previousCell.messageModel.selectable) {
                if (needToBeSelected) {
                    selectMessage(previousCell)
                } else {
                    deselectMessage(previousCell)
                }
            }
        }
    }

    /**
     * The callback runs once on the Main dispatcher and is cleared after it finishes, so later
     * animations do not run it again.
     */
    private fun onScrollToCenterAnimationFinished(event: ActionEvent) {
        doAfterScrollAnimation?.let { stub ->
            launch(Dispatchers.Main) {
                stub.invoke()
                doAfterScrollAnimation = null
            }
        }
    }

    companion object {}

    /**
     * SELECT or DESELECT decides what a drag does to the cells it crosses; NONE lets a release act
     * as a click.
     */
    enum class DragMode {
        NONE, SELECT, DESELECT
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("needReplaceSpecSymbols") needReplaceSpecSymbols: Boolean = false,
            @Assisted("chatId") chatId: String,
            @Assisted chatType: ChatContactType = ChatContactType.NONE,
            @Assisted @JvmSuppressWildcards messages: ObservableList<BaseMessageModel>,
            @Assisted("selectionModeIsActive") selectionModeIsActive: Boolean = false,
            @Assisted("enableNewSelectionMessages") enableNewSelectionMessages: Boolean = true,
            @Assisted cellFactory: ((BaseMessageModel) -> FlowlessCell<BaseMessageModel, Region>),
            @Assisted("doOnReadMessage") doOnReadMessage: ((messageId: String) -> Unit)? = null,
            @Assisted checkIsDisableReadMessages: (() -> Boolean)? = null,
            @Assisted changeHumanScroll: ((scrollToBottom: Boolean) -> Unit)? = null,
            @Assisted("registerFunctionCall") registerFunctionCall: ((functionName: String) -> Unit)
        ): FlowlessView
    }
}
