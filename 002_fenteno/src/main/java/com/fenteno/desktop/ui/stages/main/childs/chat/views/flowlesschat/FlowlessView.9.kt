package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.copyToBuffer
import javafx.animation.Animation
import javafx.animation.Timeline
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow
import org.reactfx.Subscription

class FlowlessView(private val needReplaceSpecSymbols: Boolean) : CoroutineScope {

    private var messages: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()

    /**
     * -1 means no row is set.
     */
    private var indexSelectionStart = -1
    private var indexSelectionEnd = -1

    private var messageSelectionMode = false

    private var startSelect = false

    private var onPressEnterKey: (() -> Unit)? = null
    private var onKeyboardPaste: (() -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    private val clickFilter = EventHandler<MouseEvent> {
        val clickedNode = it.pickResult.intersectedNode as? IBaseCellItem
        if (it.button == MouseButton.PRIMARY) {
            // In message-selection mode, double and triple clicks are ignored so they don't select
            // text.
            if (messageSelectionMode && it.clickCount >= 2) return@EventHandler
            if (it.clickCount == 2) {
                clickedNode?.let { cellNode ->
                    cellNode.doubleClick(it.screenX, it.screenY)
                    // Collapsing the range to one row lets the next single click pass the check
                    // below.
                    indexSelectionEnd = indexSelectionStart
                }
            } else if (it.clickCount > 2) {
                clickedNode?.let { cellNode ->
                    cellNode.tripleClick(it.screenX, it.screenY)
                    indexSelectionEnd = indexSelectionStart
                }
            } else if (clickCount == 1 && !messageSelectionMode && ((indexSelectionStart == indexSelectionEnd || (indexSelectionEnd == -1 && indexSelectionStart >= 0)))) {
                clickedNode?.click(it.screenX, it.screenY)
            }
            clickCount = it.clickCount
        }
    }

    private var clickCount = 0
    private val pressFilter = EventHandler<MouseEvent> {
        val clickedNode = it.pickResult.intersectedNode
        if (it.button == MouseButton.PRIMARY) {
            if(clickedNode is IBaseCellItem){
                selectNode(clickedNode)
            } else if (clickedNode is Canvas && clickedNode.id == "selectionCheck") {
                (clickedNode.parent as? IBaseCellItem)?.let { item ->
                    selectNode(item)
                }
            }
            if (messageSelectionMode && it.clickCount >= 2) return@EventHandler
            // While a selection is in progress, keep track of the cell under the cursor
            launch {
                while (true) {
                    if (startSelect) {
                        val intersectedNode = flowlessView.lookup(":hover")
                        if (intersectedNode is IBaseCellItem) {
                            // The start index follows whichever cell is under the cursor.
                            if ((indexSelectionStart != -1 && indexSelectionStart != intersectedNode.cellIndex) ||
                                indexSelectionStart == -1
                            ) indexSelectionStart = intersectedNode.cellIndex
                        }
                        // The end stays -1 while the cursor moves; the key handler in selectionEnd
                        // fixes it later.
                        indexSelectionEnd = -1
                        delay(100L)
                    } else break
                }
            }
            clickCount = it.clickCount
        }
    }

    private val keyPressFilter = EventHandler<KeyEvent> {
        if (it.code == KeyCode.INSERT && it.isShiftDown) {
            onKeyboardPaste?.invoke()
        }
        if (it.code == KeyCode.ENTER && !it.isControlDown && !it.isShiftDown && !it.isAltDown) {
            onPressEnterKey?.invoke()
        }
        if (it.code == KeyCode.UP) {
            // Alt triples the step, 150 instead of 50.
            scrollPane.scrollYBy(if (it.isAltDown) 150.0 else 50.0)
        }
        if (it.code == KeyCode.DOWN) {
            scrollPane.scrollYBy(-(if (it.isAltDown) 150.0 else 50.0))
        }
        if (it.code == KeyCode.PAGE_UP) {
            // The step is 4/5 of the viewport, so with a height of 500 the view moves 400 and 100
            // px stay on screen.
            scrollPane.scrollYBy(flowlessView.height - (flowlessView.height / 5))
        }
        if (it.code == KeyCode.PAGE_DOWN) {
            scrollPane.scrollYBy(-(flowlessView.height - flowlessView.height / 5))
        }
        if (it.code == KeyCode.HOME) {
            // HOME shows the highest index and asks for PREVIOUS history from the last visible
            // message; END shows index 0.
            flowlessView.show(messages.size - 1)
            onNeedHistory?.invoke(
                messages[flowlessView.lastVisibleIndex],
                QueryDirection.PREVIOUS
            )
        }
        if (it.code == KeyCode.END) {
            flowlessView.show(0)
        }
        // Three copy shortcuts: the COPY key, Shortcut+C and Shortcut+Insert.
        if (KeyCodeCombination(KeyCode.COPY).match(it) || KeyCodeCombination(
                KeyCode.C,
                KeyCombination.SHORTCUT_DOWN
            ).match(it) || KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN).match(it)
        ) {
            val messages =
                getSelectedMessagesEvent?.invoke()
            // Selected messages are copied in timestamp order, one per line, whatever order they
            // were selected in. With none selected, the text selection is copied instead.
            if (messages?.isNotEmpty() == true) {
                var resultText = ""
                messages.sortedBy { message -> message.timestamp }.forEach { message ->
                    resultText += "${this.copyTextFromModel(message)}\n"
                }
                resultText.copyToBuffer()
            } else {
                this.copy().copyToBuffer()
            }
        }
        // Every key press is consumed by the chat view
        it.consume()
    }

    private fun selectionEnd(): EventHandler<KeyEvent> = EventHandler { keyEvent: KeyEvent ->
        when (keyEvent.code) {
            KeyCode.HOME, KeyCode.PAGE_UP, KeyCode.UP -> {
                if (startSelect) {
                    // Upward keys end the selection at the first visible row, downward keys at the
                    // last, each clamped against indexSelectionStart.
                    indexSelectionEnd = clampMax(
                        flowlessView.firstVisibleIndex,
                        indexSelectionStart
                    )
                    selectionsRow(true)
                }
                // The scroll-down button is updated whether or not a selection is running.
                setShowButtonScrollDown()
            }

            KeyCode.END, KeyCode.PAGE_DOWN, KeyCode.DOWN -> {
                if (startSelect) {
                    indexSelectionEnd = clampMin(flowlessView.lastVisibleIndex, indexSelectionStart)
                    selectionsRow(false)
                }
                setShowButtonScrollDown()
            }

            else -> {}
        }
    }

    //region scroll listener
    private val startAnimationProperty = SimpleDoubleProperty()
    private val startAnimationChangeListener =
        ChangeListener<Number> { _, oldValue, newValue ->
            if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
                flowlessView.scrollYBy(newValue.toDouble() - oldValue.toDouble())
            }
        }

    private var scrollToCenterAnimation: Timeline? = null

    fun setChatViewPosition(
        newPosition: Double,
        firstVisibleId: String,
        oldLastVisibleMinY: Double,
        showChat: () -> Unit
    ) = launch(Dispatchers.Main) {
        // The estimated position is set first. Then, if the id is still present, the former first
        // visible message is pinned at its old offset. showChat runs either way.
        flowlessView.estimatedScrollYProperty().value = newPosition
        val firstVisibleIndex = messages.indexOfFirst { it.id == firstVisibleId }
        if (firstVisibleIndex >= 0) {
            flowlessView.showAtOffset(firstVisibleIndex, oldLastVisibleMinY)
        }
        showChat()
    }

    private val scrollEventHandler = EventHandler<ScrollEvent> {
        // Consumed so the flow's own scrolling does not also apply deltaY.
        it.consume()
        // User scrolling cancels any running centering animation first, so the two movements don't
        // add up.
        if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
            scrollToCenterAnimation?.stopFX()
            scrollToCenterAnimation = null
        }
        scrollPane.scrollYBy(it.deltaY)
    }

    private val mouseDragged = EventHandler<MouseEvent> {
        if (startSelect) {
            selectionAutoscroll(it.screenY)
            dragged(it.screenX, it.screenY)
        }
    }
    /**
     * Any press or scroll re-enables chat loading.
     */
    private val mousePressed = EventHandler<MouseEvent> {
        enableChatLoading?.invoke()
    }
    private val scrollEventAny = EventHandler<ScrollEvent> {
        enableChatLoading?.invoke()
    }

    private var onNeedHistory: ((BaseMessageModel, queryDirection: QueryDirection) -> Unit)? = null
    private var flowPositionEventStream: Subscription? = null

    private var enableChatLoading: (() -> Unit)? = null

    private var focusChanged: ((focused: Boolean) -> Unit)? = null

    private val focusChangeListener = ChangeListener<Boolean> { _, _, newValue ->
        focusChanged?.invoke(newValue)
    }

    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    private var contextMenu = ChatContextMenuBuilder().apply {
        onEvent = { onContextMenuEvent(it, needReplaceSpecSymbols) }
        onTreatmentEvent = { id, text, currentSupportLineId, currentClientId, event ->
            onTreatmentContextMenuEvent(id, text, currentSupportLineId, currentClientId, event)
        }
    }

    private val cellCountListener: ListChangeListener<BaseMessageModel>

    init {
        // Cursor shape follows the kind of content under the mouse
        flowlessView.setOnMouseMoved { event ->
            (event.pickResult.intersectedNode as? IBaseCellItem)?.let { item ->
                when (item.getTypeContentFromCursor(event.screenX, event.screenY)) {
                    MessageSpanType.AVATAR,
                    MessageSpanType.IMAGE, MessageSpanType.AUTHOR, MessageSpanType.BUTTON -> {
                        flowlessView.cursor = Cursor.HAND
                    }

                    MessageSpanType.TEXT -> {
                        // In message-selection mode or over a deleted message, the cursor is left
                        // as it was.
                        if (!messageSelectionMode && item.messageModel.state != MessageState.DELETED) {
                            flowlessView.cursor = Cursor.TEXT
                        }
                    }

                    MessageSpanType.WEB_URL, MessageSpanType.EMAIL -> {
                        flowlessView.cursor = Cursor.HAND
                        // This exit handler clears itself on its first call.
                        item.onItemMouseExited = object : EventHandler<MouseEvent> {
                            override fun handle(exitEvent: MouseEvent) {
                                item.onItemMouseExited = null
                            }
                        }
                    }

                    else -> {
                        flowlessView.cursor = Cursor.DEFAULT
                    }
                }
            }
        }
    }

    val widthProperty: ReadOnlyDoubleProperty
        get() = flowlessView.widthProperty()

    val heightProperty: ReadOnlyDoubleProperty
        get() = flowlessView.heightProperty()

    /**
     * Every filter and listener added to the flow is removed before the flow itself is disposed.
     */
    fun onDestroy() {
        flowlessView.focusedProperty().removeListener(focusChangeListener)
        startAnimationProperty.removeListener(startAnimationChangeListener)
        contextMenu.dispose()
        scrollPane.removeEventFilter(ScrollEvent.ANY, scrollEventAny)
        flowlessView.removeEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)
        flowlessView.removeEventFilter(MouseEvent.MOUSE_DRAGGED, mouseDragged)
        scrollPane.removeEventFilter(MouseEvent.MOUSE_CLICKED, clickFilter)
        scrollPane.removeEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter)
        scrollPane.removeEventFilter(KeyEvent.KEY_PRESSED, keyPressFilter)
        scrollPane.removeEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        flowlessView.onMouseMoved = null
        flowlessView.onMousePressed = null
        flowlessView.onMouseDragged = null
        flowlessView.onMouseReleased = null
        messages.removeListener(cellCountListener)
        flowPositionEventStream?.unsubscribe()
        flowlessView.dispose()
    }
}
