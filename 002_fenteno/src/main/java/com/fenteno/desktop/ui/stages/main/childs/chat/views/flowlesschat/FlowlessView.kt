package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ScrollDirection
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import java.time.Duration
import java.util.function.Consumer
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow
import org.reactfx.EventStreams
import org.reactfx.Subscription

class FlowlessView(
    private val needReplaceSpecSymbols: Boolean,
    private val chatId: String,
    private val chatType: ChatContactType,
    private var messages: ObservableList<BaseMessageModel>,
    selectionModeIsActive: Boolean,
    private val enableNewSelectionMessages: Boolean,
    cellFactory: (BaseMessageModel) -> FlowlessCell<BaseMessageModel, Region>
) : CoroutineScope {

    companion object {
        const val TAG = "ChatFeed"
        const val DELTA_MANUAL_SCROLL = 50.0
        const val SCROLL_ANIMATION_SPEED = 180.0
    }

    private var indexSelectionStart = -1
    private var tempSelectionStart = 0
    private var indexSelectionEnd = -1
    private var startSelectionMessID = ""
    var messageSelectionMode: Boolean = selectionModeIsActive
        private set
    internal var selectionModeInitByDrag = false
    private var enterSelectionModeAnimationIsActive = false

    private var indexStart: Int? = null
    private var startSelect = false

    private var clickCount = 0
    private var messageForQuote: Pair<String, MessageState>? = null

    private var activeItemSelect: IBaseCellItem? = null
    private var shadowActiveItemSelectId: String? = null

    private var onMousePressLocalCoordinate: Point2D? = null

    private var onPressEnterKey: (() -> Unit)? = null
    private var onKeyboardPaste: (() -> Unit)? = null
    private var typingEvent: ((KeyEvent) -> Unit)? = null
    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
    private var openWorkRequest:(() -> Boolean)? = null
    private var canRerouteWork: (() -> Boolean)? = null
    private var canCreateTicketWork: (() -> Boolean)? = null
    private var rerouteResultRequest: (suspend (String, String) -> RerouteItemModel?)? = null
    private var currentUserIsSpecialist: (() -> AgentType?)? = null
    private var xmppConnected: (() -> Boolean?)? = null
    private var allowAiHelpForSpec: ((String) -> Boolean?)? = null
    private var isAvailableChat: (() -> Boolean)? = null
    private var isPinnedMessageChat: Boolean = false
    private var connectionRequest:(() -> Boolean)? = null
    private var editEvent: ((BaseMessageModel) -> Unit)? = null
    private var quoteMessageEvent: ((String, MessageState, BaseMessageModel, String) -> Unit)? = null
    private var selectMessagesExceedEvent: (() -> Unit)? = null
    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var deleteMessageEvent: (() -> Unit)? = null
    private var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null
    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileDragEvent: ((BaseMessageModel) -> String?)? = null
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null
    private var avatarAndAuthorClickEvent: ((String) -> Unit)? = null
    private var ticketEvent: ((String, String) -> Unit)? = null
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null
    private var rerouteToSpecEvent: ((String, String, String, String) -> Unit)? = null
    private var rerouteToLineEvent: ((String, String, String, String) -> Unit)? = null
    private var rerouteToCompanyEvent: ((String, String, String, String) -> Unit)? = null
    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null
    private var getCanManagePinsInTheChat: (() -> Boolean)? = null

    private val clickFilter = EventHandler<MouseEvent> { event ->
        handleClickFilter(event)
    }

    private val pressFilter = EventHandler<MouseEvent> {
        handlePressFilter(it)
    }

    private val keyPressFilter = EventHandler<KeyEvent> {
        handleKeyPressFilter(it)
    }

    private val selectionEnd =
        EventHandler<KeyEvent> {
            // Releasing Shift ends a Shift-driven range selection. The anchor cell, its offset,
            // the start index and any pending post-scroll action are all reset, so the next Shift
            // press starts a new range.
            if (it.code == KeyCode.SHIFT) {
                startSelect = false

                firstSelectionCell = null

                deltaYFirstCell = null

                indexStart = null

                doAfterScrollAnimation = null
            }
        }

    private val startAnimationProperty = SimpleDoubleProperty(0.0)

    private val startAnimationChangeListener =
        ChangeListener<Number> { value, oldValue, newValue ->
            handleStartAnimationChange(value, oldValue, newValue)
        }

    private var scrollToCenterAnimation: Timeline? = null


    internal var doAfterScrollAnimation: (suspend () -> Unit)? = null



    private val scrollEventHandler =
        EventHandler<ScrollEvent> { scrollEvent ->
            handleScrollEvent(scrollEvent)
        }

    private val mouseDragged =
        EventHandler<MouseEvent> {
            handleMouseDragged(it)
        }

    private val mousePressed =
        EventHandler{ mouseEvent: MouseEvent ->
            handleMousePressed(mouseEvent)
        }

    private val scrollEventAny =
        EventHandler<ScrollEvent>
        {
            handleScrollEventAny(it)
        }

    private var newestMessageInChatId: String? = null

    private var onNeedHistory: ((BaseMessageModel, QueryDirection) -> Unit)? = null

    private var onShowButtonScrollDown: ((Boolean) -> Unit?)? = null

    private var sendPartnerNotificationStat: ((String) -> Unit)? = null

    private var flowPositionEventStream: Subscription? = null

    private var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null

    private var topPackNewestMessage: String? = null
    private var bottomPackOldestMessage: String? = null

    private val positionSubscriber = Consumer<Number> {
        // lastVisibleIndex is -1 when no cell is shown. The size check also keeps
        // messages[lastVisibleIndex] from indexing an empty list.
        if (flowlessView.lastVisibleIndex > -1 && messages.size > 0) {
            bottomPackOldestMessage?.let { bottomPackOldestMessage ->
                messages.firstOrNull { it.id == bottomPackOldestMessage }?.let { bottomPacketNewestMessage ->
                    val bottomPackNewestMessageIndex = messages.indexOf(bottomPacketNewestMessage)
                    if (bottomPackNewestMessageIndex != -1) {
                        // The marked bottom-pack message lies beyond the last visible cell, so the
                        // viewport has left that pack.
                        if (bottomPackNewestMessageIndex - flowlessView.lastVisibleIndex > 0) {
                            // Both pack markers are cleared before the realign is launched, so
                            // later position events do not start a second realign for the same
                            // pack.
                            this.bottomPackOldestMessage = null
                            this.topPackNewestMessage = null
                            launch(Dispatchers.Main) { realignBottomPack(bottomPackNewestMessageIndex) }
                        }
                    }
                }
            }

            // This is the number of items from the last visible one to the end. For example, size
            // 100 and lastVisibleIndex 90 give 10, which is under 15, so history is requested.
            val beforeVisibleCount = messages.size - flowlessView.lastVisibleIndex

            if (beforeVisibleCount < 15) {
                onNeedHistory?.invoke(
                    messages[flowlessView.lastVisibleIndex],
                    QueryDirection.PREVIOUS
                )
            }

        }
        if (flowlessView.firstVisibleIndex > -1 && messages.size > 0) {
            setShowButtonScrollDown()
            topPackNewestMessage?.let { topPackNewestMessage ->
                messages.firstOrNull { it.id == topPackNewestMessage }?.let { topPackNewestMessage ->
                    val topPackOldestMessageIndex = messages.indexOf(topPackNewestMessage)
                    if (topPackOldestMessageIndex != -1) {
                        // The first visible cell is past the marked top-pack message, so the
                        // viewport has left that pack.
                        if (flowlessView.firstVisibleIndex - topPackOldestMessageIndex > 0) {
                            this.topPackNewestMessage = null
                            this.bottomPackOldestMessage = null
                            launch(Dispatchers.Main) { realignTopPack(topPackOldestMessageIndex) }
                        }
                    }
                }
            }
            // History is requested while fewer than 15 items lie below the first visible one, with
            // the first list element as the anchor.
            if (flowlessView.firstVisibleIndex < 15) {
                onNeedHistory?.invoke(
                    messages.firstOrNull() ?: return@Consumer,
                    QueryDirection.NEXT
                )
            }
        }
    }

    private var enableChatLoading: (() -> Unit)? = null

    private var focusChanged: ((Boolean) -> Unit)? = null
    private val focusChangeListener =
        ChangeListener<Boolean> { value, oldValue, newValue ->
            handleFocusChange(
                value,
                oldValue,
                newValue
            )
        }

    internal var flowlessView = VirtualFlow.createVertical(
        messages,
        cellFactory
    ).apply {
        // Focus traversal lets the flow receive the key events used for selection and the focus
        // listener.
        isFocusTraversable = true
    }


    private val scrollPane = VirtualizedScrollPane(flowlessView).apply {
        // The scroll pane is flipped vertically, so index 0 is drawn at the bottom and higher
        // indices above it. This is why reaching the end of the list asks for PREVIOUS history and
        // nearing index 0 asks for NEXT.
        scaleY = -1.0
    }

    private var placeholder: Node? = null

    private var contextMenu = ChatContextMenuBuilder(
        flowlessView = flowlessView
    ).apply {
        setOnShowMenu {
            // The flow is disabled while the menu is open, so mouse and key input cannot change
            // the selection underneath it.
            flowlessView.setDisable(true)
        }
        setOnCloseMenu {
            flowlessView.setDisable(false)
            // On close, the item the menu was opened for is forgotten, so later events cannot act
            // on it.
            activeItemSelect = null
        }
        setOnEvent {
            handleContextMenuEvent(it)
        }

        setOnTreatmentEvent {s1, s2, s3, s4, event ->
            handleContextMenuTreatment(s1, s2, s3, s4, event)
        }

        setOnGetSelectionMode {
            // The menu reads the selection mode at the moment it is built, so it always reflects
            // the current state.
            messageSelectionMode
        }
    }

    private val cellCountListener = ListChangeListener<BaseMessageModel> {
        var oldSize = 0
        var newSize = 0
        // A replace ends the listener at once, so replacements never shift or clear the selection.
        // For adds and removes, the sizes come from the last sub-change only.
        while (it.next()) {
            if (it.wasReplaced()) {
                return@ListChangeListener
            }
            if (it.wasAdded()) {
                oldSize = it.list.size - it.addedSize
            }
            if (it.wasRemoved()) {
                oldSize = it.list.size + it.removedSize
            }
            newSize = it.list.size
        }
        // This is positive when items were added and negative when items were removed.
        val newCellsCount = newSize - oldSize

        if (indexSelectionStart != -1 && indexSelectionEnd != -1) {
            // Any shrink drops the selection, because the stored indices can no longer be trusted.
            if (newCellsCount < 0) {
                clearSelection()
            } else {
                // The selection is shifted only when its start index no longer holds the message
                // it started on, meaning the new items went in before it. For example, with a
                // selection of 3..5 and 10 items inserted ahead of it, the selection becomes
                // 13..15.
                if (startSelectionMessID != messages.getOrNull(indexSelectionStart)?.id) {
                    indexSelectionStart += newCellsCount
                    indexSelectionEnd += newCellsCount
                }
            }
        }

        // After every list change, the position is moved off its end value 1.0.
        if (scrollPane.vbar.value == 1.0) {
            scrollPane.vbar.value = 0.99
        }

    }

    private var firstSelectionCell: IBaseCellItem? = null
    private var currentSelectableCell: IBaseCellItem? = null
    private var lastYCoord: Double? = null
    private var deltaYFirstCell: Double? = null
    private var selectDirectionUP: Boolean? = null
    private var stopScroll = false

    override val coroutineContext: CoroutineContext
        get() = Job()

    init {
        flowlessView.focusedProperty().addListener(focusChangeListener)

        // These are added as filters on the scroll pane, so they see presses, clicks and keys
        // before the cells' own handlers do.
        scrollPane.addEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter)

        scrollPane.addEventFilter(MouseEvent.MOUSE_CLICKED, clickFilter)

        scrollPane.addEventFilter(KeyEvent.KEY_PRESSED, keyPressFilter)
        // The release is handled on the flow itself, so Shift only ends selection while the flow
        // has focus.
        flowlessView.addEventHandler(KeyEvent.KEY_RELEASED, selectionEnd)

        scrollPane.addEventFilter(
            ScrollEvent.SCROLL,
            scrollEventHandler,
        )


        scrollPane.addEventFilter(
            ScrollEvent.ANY,
            scrollEventAny,
        )

        flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)

        flowlessView.addEventHandler(MouseEvent.MOUSE_DRAGGED, mouseDragged)

        flowlessView.onMouseMoved =
            EventHandler {
                handleMouseMove(it)
            }

        flowlessView.apply {
            ///И исправлять границы выделения сообщений, когда сообщения добавляются
            messages.addListener(cellCountListener)
        }



        flowPositionEventStream = EventStreams.valuesOf(scrollPane.vBarPositionProperty)
            .successionEnds(Duration.ofMillis(50))
            .subscribe(positionSubscriber)

        flowlessView.onMousePressed =
            EventHandler{
                handleMouseDown(it)
            }
        flowlessView.onMouseReleased =
            EventHandler {
                handleMouseUp(it)
            }
    }
}
