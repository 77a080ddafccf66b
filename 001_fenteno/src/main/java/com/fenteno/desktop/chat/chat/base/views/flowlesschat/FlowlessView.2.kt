package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import java.util.function.Consumer
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow
import org.reactfx.EventStreams
import org.reactfx.Subscription

/**
 * Chat message list on a virtualized flow, with message selection, a context menu
 * and loading of history while scrolling.
 */
class FlowlessView
@AssistedInject
constructor(
    @Assisted("needReplaceSpecSymbols") private val needReplaceSpecSymbols: Boolean = false,
    @Assisted("chatId") val chatId: String,
    @Assisted val chatType: ChatContactType = ChatContactType.NONE,
    @Assisted var messages: ObservableList<BaseMessageModel>,
    @Assisted("selectionModeIsActive") selectionModeIsActive: Boolean = false,
    @Assisted("enableNewSelectionMessages") private val enableNewSelectionMessages: Boolean = true,
    @Assisted cellFactory: (BaseMessageModel) -> FlowlessCell<BaseMessageModel, Region>,
    @Assisted("doOnReadMessage") private var doOnReadMessage: ((messId: String) -> Unit)? = null,
    @Assisted private var checkIsDisableReadMessages: (() -> Boolean)? = null,
    @Assisted private var changeHumanScroll: ((isHumanScroll: Boolean) -> Unit)? = null,
    @Assisted("registerFunctionCall") private val registerFunctionCall: (String) -> Unit,
    localeService: ILocale,
    logService: ILogService,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    context: IApplicationContext
) : CoroutineScope {
    private val localeService: ILocale

    private val logService: ILogService

    private val dateTimeLocaleUtils: IDateTimeLocaleUtils

    private val context: IApplicationContext

    // -1 in either index means there is no selection.
    private var indexSelectionStart: Int

    private var indexSelectionEnd: Int

    private var startSelectionMessID: String

    private var messageSelectionMode: Boolean

    private var activeItemSelect: IBaseCellItem? = null

    private val clickFilter: EventHandler<MouseEvent>

    private val pressFilter: EventHandler<MouseEvent>

    private val keyPressFilter: EventHandler<KeyEvent>

    private val selectionEnd: EventHandler<KeyEvent>

    enum class DragMode {
        NONE, SELECT, DESELECT
    }

    /* --- Прокрутка виртуального флоу --- */
    private var animationScrollDirection: ScrollDirection

    private val startAnimationProperty: SimpleDoubleProperty

    private val startAnimationChangeListener: ChangeListener<Number>

    private val scrollEventHandler: EventHandler<ScrollEvent>

    private val mouseDragged: EventHandler<MouseEvent>

    private val mousePressed: EventHandler<MouseEvent>

    private val scrollEventAny: EventHandler<ScrollEvent>

    private var onNeedHistory: ((lastMessage: BaseMessageModel, direction: QueryDirection) -> Unit)? = null

    private var onShowButtonScrollDown: ((result: Boolean) -> Unit)? = null

    private var flowPositionEventStream: Subscription? = null

    // Holds a message id. null means no reposition is pending for this edge.
    private var topPackNewestMessage: String? = null

    private var bottomPackOldestMessage: String? = null

    // Holds the last scroll position and the index of the first visible cell. -1 means no cell has
    // been recorded yet.
    private var oldReadCellParams: Pair<Number, Int> = Pair(0.0, -1)

    private val positionSubscriber: Consumer<Number>

    /* CONTROLS */
    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    private var contextMenu: ChatContextMenuBuilder

    //endregion CONTROLS

    private val cellCountListener: ListChangeListener<BaseMessageModel>

    private var dragMode: DragMode

    private var isDisable: Boolean = false

    init {
        this.messageSelectionMode = selectionModeIsActive

        this.indexSelectionStart = -1
        this.indexSelectionEnd = -1
        this.startSelectionMessID = ""

        // Opens the menu only in selection mode, with an active item and no menu already open. The
        // item's last mouse event must be set, because the menu is placed at it.
        clickFilter = EventHandler {
            if (!isDisable) {
                if (messageSelectionMode && activeItemSelect != null && !contextMenu.menuIsShowing) {
                    contextMenu.isParentMouseEntered = false
                    contextMenu.show(flowlessView, activeItemSelect!!.lastMouseEvent!!)
                }
            }
        }

        // While either selection mode is enabled, a press only starts a selection and skips the
        // scroll positioning below.
        pressFilter = EventHandler {
            if (!isDisable) {
                if (messageSelectionMode || enableNewSelectionMessages) {
                    startSelectionIfNeeded(it.x, it.y)
                    if (messageSelectionMode) {
                        dragMode = DragMode.NONE
                    }
                    return@EventHandler
                }
                // A press within 20 px of y = 0: a double click jumps to index 0 unless index 0 is
                // already the first visible cell. Any other press joins all cells and sets the bar
                // to 1.0.
                if (it.y < 20) {
                    if (it.clickCount == 2 &&
                        this.flowlessView.visibleCells()!!.toList().isNotEmpty() &&
                        flowlessView.visibleCells()!!.toList()[0].index != 0
                    ) {
                        flowlessView.showAsFirst(0)
                    } else {
                        joinAllNeedingCells()
                        this.scrollPane.vbar.value = 1.0
                    }
                } else if (flowlessView.visibleCells()!!.toList().size > 0) {
                    if (flowlessView.visibleCells()!!.toList()[0].index != 0) {
                        val oldElem = flowlessView.visibleCells()!!.toList()[0]
                        // parentToLocal gives flow coordinates. A press in the upper half of the
                        // first visible cell reveals the previous item.
                        val what = with(it) { flowlessView.scene?.let { flowlessView.parentToLocal(x, y) } }
                        if (what!!.y < oldElem.node()!!.height / 2) {
                            flowlessView.showAsFirst(flowlessView.visibleCells()!!.toList()[0].index - 1)
                        } else {
                            flowlessView.showAsFirst(flowlessView.visibleCells()!!.toList()[0].index)
                        }
                        it.consume()
                    } else {
                        flowlessView.showAsFirst(flowlessView.visibleCells()!!.toList()[0].index)
                    }
                } else {
                    joinAllNeedingCells()
                    this.scrollPane.vbar.value = 1.0
                }
            }
        }

        keyPressFilter = EventHandler { keyEvent ->
            if (!isDisable) {
                if (messageSelectionMode && selectionEnd.handle(keyEvent) == null) { }
                else {
                    val keyName = keyEvent.code
                    // TAB toggles the focus flag. If the cell of the message where the selection
                    // started is visible, that cell gets focus and is run through the selection
                    // check by its id.
                    if (keyName == KeyCode.TAB) {
                        this.flowlessView.hasFocus =
                            !this.flowlessView.hasFocus
                        this.flowlessView.requestFocus()
                        val what = this.flowlessView
                            .visibleCells()
                            .find { cell -> cell.item.id == startSelectionMessID }
                        if (what != null) {
                            val what2 = this.flowlessView
                                .visibleCells()
                                .toList()
                                .indexOf(what)
                            this.flowlessView.visibleCells().toList()[what2].node()!!.requestFocus()
                            cellMouseSelectionCheck((this.flowlessView.visibleCells().toList()[what2] as FragmentCell<*, *>).item.id)
                        }
                    } else if (keyName == KeyCode.CONTROL) {
                        this.flowlessView.hasFocus =
                            !this.flowlessView.hasFocus
                        this.flowlessView.requestFocus()
                    }
                }
            }
        }

        // Runs on key release. Releasing CONTROL ends selection mode and releasing COMMAND starts
        // it. Either switch also resets the partial disable and the menu's mouse-entered flag.
        selectionEnd = EventHandler { keyEvent ->
            if (!isDisable) {
                if (messageSelectionMode) {
                    if (keyEvent.code == KeyCode.CONTROL) {
                        messageSelectionMode =
                            false
                        if (isDisablePartly()) {
                            setDisablePartly(false)
                        }
                        contextMenu.isParentMouseEntered = true
                    }
                } else if (keyEvent.code == KeyCode.COMMAND) {
                    messageSelectionMode =
                        true
                    if (isDisablePartly()) {
                        setDisablePartly(false)
                    }
                    contextMenu.isParentMouseEntered = false
                }
            }
        }

        /* --- Прокрутка виртуального флоу --- */
        this.animationScrollDirection = ScrollDirection.UP
        // Each change of this property scrolls the flow by the difference between the new and old
        // values. Animating it from 0 to 1 therefore moves the flow by a total of 1 unit.
        this.startAnimationProperty = SimpleDoubleProperty(0.0)

        /*** Слушатель, реагирующий на изменение анимации */
        this.startAnimationProperty.addListener { _, oldValue, newValue ->
            flowlessView.addUnderHand(
                newValue.toDouble() - oldValue.toDouble(),
                animationScrollDirection
            )
        }
        // When the animation reaches 1.0, the two scroll filters are removed. Below 0.9 the flow's
        // vertical translation is reset to 0.
        this.startAnimationChangeListener = ChangeListener { value, _, newValue ->
            if (newValue.toDouble() == 1.0) {
                scrollPane.removeEventFilter(
                    ScrollEvent.SCROLL,
                    scrollEventHandler
                )
                scrollPane.removeEventFilter(
                    ScrollEvent.ANY,
                    scrollEventAny
                )
            } else if (newValue.toDouble() < 0.9) {
                flowlessView.flowTranslateY = 0.0
                if (value.value.toDouble() == 1.0) {
                    scrollPane.onScrollStarted()
                }
            }
        }

        this.scrollEventHandler = EventHandler {
            if (!isDisable) {
                it.consume()
                if (!it.isInertia) {
                    it.consume()
                }
                flowlessView.reflectLastKnownPos()
            }
        }

        this.mouseDragged = EventHandler { event ->
            if (!isDisable) {
                cellMouseSelectionCheck(event.x, event.y)
            }
        }
        this.mousePressed = EventHandler {
            if (!isDisable) {
                startSelectionIfNeeded(it.x, it.y)
            }
        }

        this.scrollEventAny = EventHandler {
            if (!isDisable) {
                // This throws if changeHumanScroll was not supplied, so it is required whenever
                // the view is enabled. Non-inertial events are consumed here, and only inertia
                // events continue to the pane.
                this@FlowlessView.changeHumanScroll!!.invoke(!it.isInertia)
                if (!it.isInertia) {
                    it.consume()
                }
            }
        }

        // lastVisibleIndex and firstVisibleIndex are -1 while the flow shows no cells. Those
        // branches are then skipped.
        this.positionSubscriber = Consumer { position ->
            if (this.flowlessView.lastVisibleIndex > -1 && this.messages.size > 0) {
                // A reposition starts only once the marked message lies past the last visible
                // index. Example: marked index 40, lastVisibleIndex 30, rangeBottom 10. Both marks
                // are cleared before the launch, so later position events cannot start a second
                // job.
                if (this.bottomPackOldestMessage != null) {
                    val element =
                        this.messages.find { messId -> messId.id == this.bottomPackOldestMessage!! }
                    if (element != null) {
                        val bottomPackNewestMessageIndex = this.messages.indexOf(element)
                        if (bottomPackNewestMessageIndex != -1) {
                            val rangeBottom =
                                bottomPackNewestMessageIndex - flowlessView.lastVisibleIndex
                            if (rangeBottom > 0) {
                                bottomPackOldestMessage =
                                    null
                                this.topPackNewestMessage = null
                                launch(Dispatchers.Main) {
                                    bottomPackRepositionJob(
                                        this@FlowlessView,
                                        this@FlowlessView.messages,
                                        bottomPackNewestMessageIndex
                                    )
                                }
                            }
                        }
                    }
                }
                // Asks for older history while fewer than 15 items remain past the last visible
                // one. Example: size 100, lastVisibleIndex 90, 10 < 15. getOrNull protects against
                // an index beyond the list.
                if (this.messages.size - flowlessView.lastVisibleIndex < 15 && this.messages.getOrNull(this.flowlessView.lastVisibleIndex) != null) {
                    onNeedHistory?.invoke(
                        this.messages[flowlessView.lastVisibleIndex],
                        QueryDirection.PREVIOUS
                    )
                }
            }
            if (this.flowlessView.firstVisibleIndex > -1 && this.messages.size > 0) {
                // This mirrors the bottom mark. It fires once the first visible index has moved
                // past the marked message, and it also clears both marks before the launch.
                if (this.topPackNewestMessage != null) {
                    val element =
                        this.messages.find { messId -> messId.id == this.topPackNewestMessage!! }
                    if (element != null) {
                        val topPackOldestMessageIndex = this.messages.indexOf(element)
                        if (topPackOldestMessageIndex != -1) {
                            val rangeTop =
                                this.flowlessView.firstVisibleIndex - topPackOldestMessageIndex
                            if (rangeTop > 0) {
                                this.topPackNewestMessage = null
                                this.bottomPackOldestMessage =
                                    null
                                launch(Dispatchers.Main) {
                                    topPackRepositionJob(
                                        this@FlowlessView,
                                        this@FlowlessView.messages,
                                        topPackOldestMessageIndex
                                    )
                                }
                            }
                        }
                    }
                }
                // Within 15 items of index 0 it asks for NEXT history, using the first message as
                // the anchor.
                if (this.flowlessView.firstVisibleIndex < 15) {
                    onNeedHistory?.invoke(
                        this.messages.firstOrNull()
                            ?: return@Consumer, QueryDirection.NEXT
                    )
                }
            }
            // Read tracking runs only when the callback exists and returns false. The initial pair
            // (0.0, -1) makes the first visible cell count as changed on the first backward move.
            if (this.checkIsDisableReadMessages?.invoke() == false) {
                var cellIndex: Int
                val list = this.flowlessView.visibleCells().toList()
                if (list.isNotEmpty()) {
                    val cell = list.firstOrNull() ?: return@Consumer
                    cellIndex = this.messages.indexOf(cell.item)
                    // A larger position shows the scroll-down button. A smaller one checks read
                    // state, but only when the first visible cell changed or is index 0. An equal
                    // position does nothing.
                    if (position.toDouble() > oldReadCellParams.first.toDouble()) {
                        onShowButtonScrollDown?.invoke(true)
                    } else if (position.toDouble() < oldReadCellParams.first.toDouble()) {
                        if (cellIndex != oldReadCellParams.second || cellIndex == 0) {
                            checkReadLastVisibleItem(cellIndex)
                        }
                    }
                    oldReadCellParams = Pair(position, cellIndex)
                }
            }
        }

        this.localeService =
            localeService
        this.logService =
            logService
        this.dateTimeLocaleUtils =
            dateTimeLocaleUtils
        this.context = context

        this@FlowlessView.flowlessView = VirtualFlow.createVertical(
            messages
        ) { cell ->
            cellFactory(cell)
        }
        // The flow must be focus traversable to receive the KEY_RELEASED events that selectionEnd
        // handles.
        this.flowlessView.isFocusTraversable = true

        this.scrollPane = VirtualizedScrollPane(flowlessView)
        // Flips the scroll pane upside down. Index 0 is the edge that asks for NEXT history and
        // the last index asks for PREVIOUS, so index 0 is drawn at the bottom.
        this.scrollPane.scaleY = -1.0
        this.contextMenu = ChatContextMenuBuilder(
            flowlessView,
            localeService,
            logService
        )

        //region Инициализация слушателей
        contextMenu.setOnShowMenu {
            // The flow stays disabled while the menu is open. Clearing activeItemSelect on close
            // stops clickFilter from reopening the menu for a stale item.
            flowlessView.setDisable(true)
        }
        contextMenu.setOnCloseMenu {
            flowlessView.setDisable(false)
            activeItemSelect =
                null
        }

        contextMenu.setOnEvent {
            when (it) {
                ChatContextMenuEvent.REPLY -> {
                    activeItemSelect?.let { it1 -> cellReply(it1) }
                }

                ChatContextMenuEvent.FORWARD -> {
                    activeItemSelect?.let { it1 -> cellForward(it1) }
                }

                ChatContextMenuEvent.TO_FAVORITES -> {
                    activeItemSelect?.let { it1 -> cellToFavorites(it1) }
                }

                ChatContextMenuEvent.DELETE -> {
                    activeItemSelect?.let { it1 -> cellDelete(it1) }
                }

                ChatContextMenuEvent.COPY -> {
                    activeItemSelect?.let { it1 -> cellCopy(it1) }
                }

                ChatContextMenuEvent.COPY_LINK -> {
                    activeItemSelect?.let { it1 -> cellCopyLink(it1) }
                }

                ChatContextMenuEvent.CLOSE_POOL -> {
                    activeItemSelect?.let { it1 -> cellClosePool(it1) }
                }

                ChatContextMenuEvent.SELECT -> {
                    activeItemSelect?.let { it1 -> cellSelect(it1) }
                }

                ChatContextMenuEvent.UNSELECT -> {
                    activeItemSelect?.let { it1 -> cellUnSelect(it1) }
                }

                else -> {}
            }
        }
        // For REPLY, FORWARD and DELETE, only the REPLY item is disabled, and only when any emoji
        // ids are selected. Every other item that has an id is enabled again.
        contextMenu.setOnTreatmentEvent { selectedIds, selectedTexts, selectedEmojiIds, selectedEmojiTexts, it ->
            when (it) {
                ChatContextMenuEvent.REPLY, ChatContextMenuEvent.FORWARD, ChatContextMenuEvent.DELETE -> {
                    contextMenu.items.map { contextMenuItem ->
                        if (contextMenuItem.id != null)
                            contextMenuItem.isDisable =
                                contextMenuItem.id == ChatContextMenuEvent.REPLY.name && selectedEmojiIds.isNotEmpty()
                        }
                }

                else -> {}
            }
        }
        contextMenu.setOnGetSelectionMode {
            messageSelectionMode
        }

        // Works out how many items the change added or removed so that the selection indices keep
        // pointing at the same messages. A replace returns at once and leaves the selection and
        // the bar as they are. When a change has several parts, only the sizes from the last part
        // are counted. Example: 3 items added to a list that now holds 50 gives minusSize 47,
        // plusSize 50 and newCellsCount 3.
        this.cellCountListener = ListChangeListener { change ->
            var minusSize = 0
            var plusSize = 0
            while (change.next()) {
                if (change.wasReplaced()) {
                    return@ListChangeListener
                }
                if (change.wasAdded()) {
                    minusSize = change.list.size - change.addedSize
                }
                if (change.wasRemoved()) {
                    minusSize = change.list.size + change.removedSize
                }
                plusSize = change.list.size
            }
            val newCellsCount = plusSize - minusSize
            if ((indexSelectionStart != -1) && (indexSelectionEnd != -1)) {
                // A removal always gives a negative count (size + removed is larger than size), so
                // any shrink of the list drops the selection.
                if (newCellsCount < 0) {
                    clearSelection()
                } else if (startSelectionMessID != this.messages.getOrNull(indexSelectionStart)?.id) {
                    indexSelectionStart = indexSelectionStart + newCellsCount
                    indexSelectionEnd = indexSelectionEnd + newCellsCount
                }
            }
            // Moves the bar off exactly 1.0. A later assignment of 1.0 is then a real value
            // change, and JavaFX notifies listeners only on a change.
            if (scrollPane.vbar.value == 1.0) {
                this.scrollPane.vbar.value = 0.99
            }
        }
        messages.addListener(cellCountListener)
        //endregion Инициализация слушателей

        dragMode =
            DragMode.NONE

        this.scrollPane.addEventFilter(MouseEvent.MOUSE_PRESSED, this.pressFilter)
        this.scrollPane.addEventFilter(MouseEvent.MOUSE_CLICKED, this.clickFilter)
        this.scrollPane.addEventFilter(KeyEvent.KEY_PRESSED, this.keyPressFilter)
        this.flowlessView.addEventHandler(KeyEvent.KEY_RELEASED, this.selectionEnd)
        this.scrollPane.addEventFilter(
            ScrollEvent.SCROLL,
            scrollEventHandler
        )
        this.scrollPane.addEventFilter(
            ScrollEvent.ANY,
            scrollEventAny
        )

        this.flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)
        this.flowlessView.addEventHandler(MouseEvent.MOUSE_DRAGGED, mouseDragged)

        // Hovering gives the flow focus, so the key handlers work without a click first.
        this.flowlessView.onMouseMoved = EventHandler {
            this.flowlessView.requestFocus()
        }

        this.flowlessView.onMousePressed = EventHandler {
        }
        this.flowlessView.onMouseReleased = EventHandler {
        }

        // successionEnds(50 ms) emits only after the bar position has stayed unchanged for 50 ms.
        // positionSubscriber therefore runs once per scroll pause, not on every frame.
        flowPositionEventStream = EventStreams
            .valuesOf(this.scrollPane.vBarPositionProperty)
            .successionEnds(Duration.ofMillis(50))
            .subscribe(positionSubscriber)
    }

}
