/*
 * Drives a chat message feed built on a Flowless VirtualFlow inside a vertically flipped scroll
 * pane, so list index 0 is drawn at the bottom and higher indices rise toward the top. Mouse and
 * key filters registered in the init blocks feed two selection systems. The first is a character
 * range stored on each message and bounded by indexSelectionStart and indexSelectionEnd. The
 * second is whole-message selection mode, whose list is obtained from the caller through
 * getSelectedMessagesEvent. Right clicks build a ChatContextMenuBuilder menu; the chosen action
 * comes back to onContextMenuEvent, which looks the target up by shadowActiveItemSelectId and
 * hands it to a callback installed by one of the set methods. A debounced scroll-bar stream
 * requests more history near either end of the loaded list, while scroll, search-highlight and
 * file-progress helpers act on the visible cells.
 */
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
import org.fxmisc.flowless.VirtualFlow
import org.reactfx.EventStreams
import org.reactfx.Subscription
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.ui.custom.animator.animation.SelectionAnimation
import com.fenteno.desktop.ui.custom.chat.part.textflow.QuoteChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuEvent
import com.fenteno.desktop.ui.custom.controls.chat.PlaceHolderDate
import com.fenteno.desktop.ui.custom.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.ui.custom.events.BrowseCommentsEvents
import com.fenteno.desktop.ui.custom.events.EmailClickEvent
import com.fenteno.desktop.ui.custom.events.HintsClickEvent
import com.fenteno.desktop.ui.custom.events.LinkClickEvent
import com.fenteno.desktop.ui.custom.events.MessageRightClickEvent
import com.fenteno.desktop.ui.custom.events.NotificationPartnerClick
import com.fenteno.desktop.ui.custom.events.QualityRateEvent
import com.fenteno.desktop.ui.custom.events.QuoteClickEvent
import com.fenteno.desktop.ui.custom.events.SystemAreaClickEvent
import com.fenteno.desktop.ui.custom.events.TicketClickEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatItemType
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.RaMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.platform.macos.activateFocus
import java.util.ArrayList
import javafx.animation.Animation
import javafx.application.Platform
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.FXCollections
import javafx.geometry.Bounds
import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * firstFlag, secondFlag, thirdFlag and callback are plain constructor parameters, not properties,
 * so only initializers and init blocks can read them.
 *
 * Scope for UI work of this chat list; launched work starts on Default and switches to Main before
 * touching nodes.
 *
 * Chat message list on a Flowless VirtualFlow. It handles text selection across messages with the
 * primary button and builds context menus with the secondary button.
 *
 * Coroutines launched from this class run on Dispatchers.Main through MainScope.
 *
 * Work launched from this scope starts on Dispatchers.Default, so cell selection changes below
 * switch to Dispatchers.Main.
 *
 * Chat list view that handles mouse press and release on chat cells
 * and the selection state that follows them.
 */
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

    /**
     * Minus one means the bound is unset. An unshifted primary press sets the start to the pressed
     * message's list index, and a Shift press or the mouse release sets the end. The pair may be
     * in either order, so readers such as selectDiapason, copy and the menu code handle start
     * above or below end.
     */
    var indexSelectionStart = -1
    /**
     * Holds the end bound that selectionsRow left behind for the next navigation key. Zero stands
     * for unset, in which case selectionsRow falls back to indexSelectionStart; the release filter
     * resets it to zero.
     */
    private var tempSelectionStart = 0
    var indexSelectionEnd = -1
    /**
     * Id of the message at indexSelectionStart when the press began. cellCountListener compares it
     * with the message now at that index to tell whether an insertion shifted the selected
     * messages to higher indices.
     */
    private var startSelectionMessID = ""
    /**
     * Only enterSelectionMode and exitSelectionMode change this flag. enterSelectionMode sets it
     * after toggleSelectionMode has run, and exitSelectionMode clears it before that call, so
     * toggleSelectionMode never reads the new value.
     */
    var messageSelectionMode: Boolean = selectionModeIsActive
        private set
    /**
     * Set by selectionAutoscroll when a drag turned selection mode on. The release filter clears
     * it only when enableNewSelectionMessages is true.
     */
    internal var selectionModeInitByDrag = false
    /**
     * True from the start of animateRightSideCell until the SelectionAnimation completion callback
     * runs.
     */
    var enterSelectionModeAnimationIsActive = false

    /**
     * Anchor index captured on an unshifted primary press and cleared when Shift is released.
     * dragged and the Shift-press branch read it with !!, so they depend on an earlier unshifted
     * press having set it.
     */
    private var indexStart: Int? = null
    /**
     * True from an unshifted primary press until the mouse or the Shift key is released. It gates
     * drag selection, autoscroll and keyboard range extension. It also keeps deselectedNode from
     * leaving selection mode while a drag is still running.
     */
    var startSelect = false

    private var clickCount = 0
    /**
     * Text and state of the right-clicked message, stored when the menu is built. QUOTE falls back
     * to them when no character range is being quoted.
     */
    private var messageForQuote: Pair<String, MessageState>? = null

    /**
     * The cell that was right-clicked. The menu close handler nulls it, but
     * shadowActiveItemSelectId keeps the message id, so most actions can still find their target.
     */
    private var activeItemSelect: IBaseCellItem? = null
    private var shadowActiveItemSelectId: String? = null

    /**
     * Press point in the pressed cell's local coordinates, saved on a secondary press. COPY_LINK
     * uses it to find the link span under the click.
     */
    private var onMousePressLocalCoordinate: Point2D? = null

    /**
     * The callbacks below are injected through the set methods and stay null until set. Where this
     * class invokes them, it does so through ?.invoke or after a null check.
     */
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
    var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null
    var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null
    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileDragEvent: ((BaseMessageModel) -> String?)? = null
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null
    private var avatarAndAuthorClickEvent: ((String) -> Unit)? = null
    private var ticketEvent: ((String, String) -> Unit)? = null
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null
    var rerouteToSpecEvent: ((String, String, String, String) -> Unit)? = null
    var rerouteToLineEvent: ((String, String, String, String) -> Unit)? = null
    var rerouteToCompanyEvent: ((String, String, String, String) -> Unit)? = null
    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null
    /**
     * Returns the whole-message selection list. selectedNode, deselectedNode and exitSelectionMode
     * add to, remove from and clear the list it returns, in place.
     */
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null
    private var getCanManagePinsInTheChat: (() -> Boolean)? = null

    /**
     * The click, press and key filters are added to the scroll pane, so they run in the capturing
     * phase before anything registered on the flow. Each handler is kept in a field so onDestroy
     * can remove the same instance.
     */
    private val clickFilter = EventHandler<MouseEvent> { event ->
        handleClickFilter(event)
    }

    private val pressFilter = EventHandler<MouseEvent> {
        handlePressFilter(it)
    }

    private val keyPressFilter = EventHandler<KeyEvent> {
        handleKeyPressFilter(it)
    }

    /**
     * On Shift release, this ends range extension by dropping the drag anchor, the first-cell
     * state and any pending after-scroll action. Init registers it as a KEY_RELEASED handler on
     * the flow. The private function selectionEnd further down is a separate handler for
     * navigation keys.
     */
    private val selectionEnd =
        EventHandler<KeyEvent> {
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

    /**
     * The running center-scroll animation, if any. Both stopCenterScrollAnimation and
     * showFoundResult stop it and null the field.
     */
    private var scrollToCenterAnimation: Timeline? = null

    /**
     * Suspend action to run once the center scroll stops. stopCenterScrollAnimation nulls the
     * field before invoking it, so it runs at most once; a Shift release drops it without running
     * it.
     */
    var doAfterScrollAnimation: (suspend () -> Unit)? = null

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

    /**
     * Compared with the message at firstVisibleIndex, which is the bottom of the flipped view, to
     * decide whether the scroll-down button is shown.
     */
    var newestMessageInChatId: String? = null

    /**
     * Receives an anchor message and a direction whenever the view comes within 15 items of either
     * end of the loaded list.
     */
    var onNeedHistory: ((BaseMessageModel, QueryDirection) -> Unit)? = null

    var onShowButtonScrollDown: ((Boolean) -> Unit?)? = null

    var sendPartnerNotificationStat: ((String) -> Unit)? = null

    private var flowPositionEventStream: Subscription? = null

    var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null

    /**
     * Ids that mark the edges of a loaded pack. positionSubscriber clears both markers and starts
     * a realignment once the marked message lies outside the visible range.
     */
    var topPackNewestMessage: String? = null
    var bottomPackOldestMessage: String? = null

    /**
     * Runs once the bar position has stayed still for 50 ms. The bottom-pack check fires when the
     * marked message's index is greater than lastVisibleIndex, meaning it lies beyond the top
     * visible cell. Both markers are cleared before the realignment is launched, so one settling
     * of the bar starts only one realignment.
     */
    private val positionSubscriber = Consumer<Number> {
        if (flowlessView.lastVisibleIndex > -1 && messages.size > 0) {
            bottomPackOldestMessage?.let { bottomPackOldestMessage ->
                messages.firstOrNull { it.id == bottomPackOldestMessage }?.let { bottomPacketNewestMessage ->
                    val bottomPackNewestMessageIndex = messages.indexOf(bottomPacketNewestMessage)
                    if (bottomPackNewestMessageIndex != -1) {
                        if (bottomPackNewestMessageIndex - flowlessView.lastVisibleIndex > 0) {
                            this.bottomPackOldestMessage = null
                            this.topPackNewestMessage = null
                            launch(Dispatchers.Main) { realignBottomPack(bottomPackNewestMessageIndex) }
                        }
                    }
                }
            }

            // Number of loaded messages from the top visible cell to the end of the list. For
            // example, 100 messages with lastVisibleIndex 90 give 10, which is below 15, so
            // PREVIOUS history is requested with messages[90] as the anchor.
            val beforeVisibleCount = messages.size - flowlessView.lastVisibleIndex

            if (beforeVisibleCount < 15) {
                onNeedHistory?.invoke(
                    messages[flowlessView.lastVisibleIndex],
                    QueryDirection.PREVIOUS
                )
            }

        }
        // The same checks are made toward index 0, the bottom of the flipped view. This branch
        // also refreshes the scroll-down button on every settle.
        if (flowlessView.firstVisibleIndex > -1 && messages.size > 0) {
            setShowButtonScrollDown()
            topPackNewestMessage?.let { topPackNewestMessage ->
                messages.firstOrNull { it.id == topPackNewestMessage }?.let { topPackNewestMessage ->
                    val topPackOldestMessageIndex = messages.indexOf(topPackNewestMessage)
                    if (topPackOldestMessageIndex != -1) {
                        // Fires when firstVisibleIndex has moved above the marked message, so that
                        // message now lies below the visible bottom cell.
                        if (flowlessView.firstVisibleIndex - topPackOldestMessageIndex > 0) {
                            this.topPackNewestMessage = null
                            this.bottomPackOldestMessage = null
                            launch(Dispatchers.Main) { realignTopPack(topPackOldestMessageIndex) }
                        }
                    }
                }
            }
            // Within 15 items of index 0, NEXT history is requested with the first message as the
            // anchor. The size check above already rules out an empty list, so the return@Consumer
            // fallback is not reached here.
            if (flowlessView.firstVisibleIndex < 15) {
                onNeedHistory?.invoke(
                    messages.firstOrNull() ?: return@Consumer,
                    QueryDirection.NEXT
                )
            }
        }
    }

    var enableChatLoading: (() -> Unit)? = null

    var focusChanged: ((Boolean) -> Unit)? = null
    private val focusChangeListener =
        ChangeListener<Boolean> { value, oldValue, newValue ->
            handleFocusChange(
                value,
                oldValue,
                newValue
            )
        }

    /**
     * The flow is built on the same messages list and gets its cells from the constructor's
     * cellFactory. Being focus-traversable lets it receive the key events that onMousePress
     * directs to it through requestFocus.
     */
    var flowlessView = VirtualFlow.createVertical(
        messages,
        cellFactory
    ).apply {
        isFocusTraversable = true
    }

    /**
     * scaleY -1 mirrors the pane, so index 0 is drawn at the bottom and lastVisibleIndex is the
     * topmost cell on screen. This is why getFirstVisibleMessageId reads lastVisibleIndex, and why
     * selectionAutoscroll scrolls by a positive amount when the cursor is above the view.
     */
    private val scrollPane = VirtualizedScrollPane(flowlessView).apply {
        scaleY = -1.0
    }

    var placeholder: Node? = null

    /**
     * The flow is disabled while the menu is open, so presses and scrolls do not reach the cells,
     * and it is re-enabled on close.
     */
    var contextMenu = ChatContextMenuBuilder(
        flowlessView = flowlessView
    ).apply {
        setOnShowMenu {
            flowlessView.setDisable(true)
        }
        setOnCloseMenu {
            flowlessView.setDisable(false)
            // Only the cell reference is dropped here. shadowActiveItemSelectId stays set, so
            // COPY, QUOTE, PIN and the other id-based actions still resolve their message.
            activeItemSelect = null
        }
        setOnEvent {
            handleContextMenuEvent(it)
        }

        setOnTreatmentEvent {s1, s2, s3, s4, event ->
            handleContextMenuTreatment(s1, s2, s3, s4, event)
        }

        // Lets the menu choose its selection-mode items from the current messageSelectionMode.
        setOnGetSelectionMode {
            messageSelectionMode
        }
    }

    /**
     * Keeps a text selection on the same messages as items are added or removed. A replacement
     * ends the listener at once, without adjusting any indices.
     */
    private val cellCountListener = ListChangeListener<BaseMessageModel> {
        var oldSize = 0
        var newSize = 0
        while (it.next()) {
            if (it.wasReplaced()) {
                return@ListChangeListener
            }
            // Old and new sizes are rebuilt from the list as it is after the change. For example,
            // 20 items added to reach 100 give oldSize 80, newSize 100 and a delta of +20.
            if (it.wasAdded()) {
                oldSize = it.list.size - it.addedSize
            }
            if (it.wasRemoved()) {
                oldSize = it.list.size + it.removedSize
            }
            newSize = it.list.size
        }
        val newCellsCount = newSize - oldSize

        // A shrinking list drops the selection entirely. A growing list shifts both bounds by the
        // delta, but only when the message now at indexSelectionStart is no longer the one
        // recorded in startSelectionMessID, which means the insertion landed at or below it.
        if (indexSelectionStart != -1 && indexSelectionEnd != -1) {
            if (newCellsCount < 0) {
                clearSelection()
            } else {
                if (startSelectionMessID != messages.getOrNull(indexSelectionStart)?.id) {
                    indexSelectionStart += newCellsCount
                    indexSelectionEnd += newCellsCount
                }
            }
        }

        // After every change that is not a replacement, the bar is moved from exactly 1.0 to 0.99.
        if (scrollPane.vbar.value == 1.0) {
            scrollPane.vbar.value = 0.99
        }

    }

    /**
     * Drag state: firstSelectionCell is the cell the drag began on, and currentSelectableCell is
     * the last one handled by manageSelectNode. lastYCoord is the cursor's screen y from the
     * previous autoscroll pass, and deltaYFirstCell is the press offset inside the first cell. The
     * release filter and the Shift release reset them.
     */
    var firstSelectionCell: IBaseCellItem? = null
    var currentSelectableCell: IBaseCellItem? = null
    var lastYCoord: Double? = null
    var deltaYFirstCell: Double? = null
    /**
     * Direction of the drag relative to the first cell. It is null until manageSelectNode first
     * computes it and keeps its old value while the first cell is off screen.
     */
    private var selectDirectionUP: Boolean? = null
    /**
     * showFoundResult sets this to false.
     */
    private var stopScroll = false

    /**
     * Each access builds a new Job, so coroutines launched from this class get independent
     * parents, and nothing in the class cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = Job()

    init {
        flowlessView.focusedProperty().addListener(focusChangeListener)

        // These filters sit on the pane, so they run before the mousePressed filter and the
        // onMousePressed handler that are installed on the flow below.
        scrollPane.addEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter)

        scrollPane.addEventFilter(MouseEvent.MOUSE_CLICKED, clickFilter)

        scrollPane.addEventFilter(KeyEvent.KEY_PRESSED, keyPressFilter)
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



        // successionEnds(50 ms) emits only the last bar position after 50 ms without change. As a
        // result, positionSubscriber runs once per scroll burst rather than on every frame.
        flowPositionEventStream = EventStreams.valuesOf(scrollPane.vBarPositionProperty)
            .successionEnds(Duration.ofMillis(50))
            .subscribe(positionSubscriber)

        // Setting these properties replaces any handler assigned earlier. onDestroy sets them back
        // to null.
        flowlessView.onMousePressed =
            EventHandler{
                handleMouseDown(it)
            }
        flowlessView.onMouseReleased =
            EventHandler {
                handleMouseUp(it)
            }
    }
    fun setPinnedMessageChat(value: Boolean) {
        isPinnedMessageChat = value
    }

    /**
     * Read-only access to the callback installed by setOnFileDragEvent.
     */
    val onFileDragEvent: ((BaseMessageModel) -> String?)?
        get() = fileDragEvent
    fun setOnPressEnterKey(pressEnterKey: () -> Unit) {
        this.onPressEnterKey = pressEnterKey
    }
    fun setCheckNeedReplyContextMenuItem(check: () -> Boolean) {
        this.checkNeedReplyContextMenuItem = check
    }
    fun setOpenWorkRequest(request: () -> Boolean) {
        openWorkRequest = request
    }
    fun setCanRerouteWork(request: () -> Boolean) {
        canRerouteWork = request
    }
    fun setCanCreateTicket(request: () -> Boolean) {
        canCreateTicketWork = request
    }
    fun setOnTypingEvent(typingEvent: (KeyEvent) -> Unit) {
        this.typingEvent = typingEvent
    }
    fun setOnKeyboardPaste(keyboardPaste: () -> Unit) {
        this.onKeyboardPaste = keyboardPaste
    }
    fun setRerouteResultRequest(request: (suspend (workId: String, chatId: String) -> RerouteItemModel)) {
        this.rerouteResultRequest = request
    }
    fun setCurrentUserIsSpecialist(currentUserIsSpecialist: () -> AgentType) {
        this.currentUserIsSpecialist = currentUserIsSpecialist
    }
    fun setXmppConnected(xmppConnected: () -> Boolean) {
        this.xmppConnected = xmppConnected
    }
    fun setAllowAiHelpForSpec(allow: (workId: String) -> Boolean) {
        this.allowAiHelpForSpec = allow
    }
    fun setAvailableChatForEdit(availableChatForEdit: () -> Boolean) {
        this.isAvailableChat = availableChatForEdit
    }
    fun setConnectionRequest(connectionRequest: () -> Boolean) {
        this.connectionRequest = connectionRequest
    }
    fun setOnEditEvent(edit: (BaseMessageModel) -> Unit) {
        this.editEvent = edit
    }
    fun setOnQuoteMessageEvent(quoteEvent: (quoteType: String, MessageState, message: BaseMessageModel, ticketId: String) -> Unit) {
        this.quoteMessageEvent = quoteEvent
    }
    fun setOnSelectMessagesExceedEvent(selectMessagesExceedEvent: () -> Unit) {
        this.selectMessagesExceedEvent = selectMessagesExceedEvent
    }
    fun setOnForwardMessageEvent(forwardEvent: (List<BaseMessageModel>) -> Unit) {
        this.forwardMessageEvent = forwardEvent
    }
    fun setOnPinMessageEvent(pinEvent: (BaseMessageModel) -> Unit) {
        this.pinMessageEvent = pinEvent
    }
    fun setOnUnpinMessageEvent(unpinEvent: (BaseMessageModel) -> Unit) {
        this.unpinMessageEvent = unpinEvent
    }
    fun setOnGoToMessageEvent(goToEvent: (BaseMessageModel) -> Unit) {
        this.goToMessageEvent = goToEvent
    }
    fun setOnDeleteMessageEvent(deleteMessageEvent: () -> Unit) {
        this.deleteMessageEvent = deleteMessageEvent
    }
    fun setOnBrowseFileInDirectory(browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)) {
        this.browseFileInDirectoryEvent = browseFileInDirectoryEvent
    }
    fun setOnFileDownloadEvent(fileDownloadEvent: ((BaseMessageModel) -> Unit)) {
        this.fileDownloadEvent = fileDownloadEvent
    }
    fun setOnFileSaveAsEvent(fileSaveAsEvent: ((BaseMessageModel) -> Unit)) {
        this.fileSaveAsEvent = fileSaveAsEvent
    }
    fun setOnFileDragEvent(fileDragEvent: ((BaseMessageModel) -> String?)) {
        this.fileDragEvent = fileDragEvent
    }
    fun setOnDeleteFileEvent(fileEvent: ((BaseMessageModel) -> Unit)) {
        this.deleteFileEvent = fileEvent
    }
    fun setOnEditFileEvent(fileEvent: ((BaseMessageModel) -> Unit)) {
        this.editFileEvent = fileEvent
    }
    /**
     * The filter reads this.commentEvent when an event is dispatched, not when it is added, so it
     * always calls the callback that was stored most recently.
     */
    fun setOnCommentsEvent(commentEvent: ((BaseMessageModel) -> Unit)) {
        this.commentEvent = commentEvent
        flowlessView.addEventFilter(
            BrowseCommentsEvents.EMPTY
        ) {
            this.commentEvent?.invoke((it as BrowseCommentsEvents).messageModel)
        }
    }
    fun setOnAvatarAndAuthorEvent(avatarAndAuthorClickEvent: ((String) -> Unit)) {
        this.avatarAndAuthorClickEvent = avatarAndAuthorClickEvent
        flowlessView.addEventFilter(
            AvatarAndAuthorClickEvent.EMPTY
        ) {
            this.avatarAndAuthorClickEvent?.invoke((it as AvatarAndAuthorClickEvent).agentId)
        }
    }
    /**
     * The filter passes the ticket id of the clicked ticket message and always passes null as the
     * second argument.
     */
    fun setOnTicketEvent(eventJumpWorkEvent: ((String, String?) -> Unit)) {
        this.ticketEvent = eventJumpWorkEvent
        flowlessView.addEventFilter(
            TicketClickEvent.EMPTY
        ) {
            this.ticketEvent?.invoke(
                (it as TicketClickEvent).messageModel.ticketID, null
            )
        }
    }
    fun setOnHintsEvent(event: ((BaseMessageModel) -> Unit)) {
        this.hintsEvent = event
        flowlessView.addEventFilter(
            HintsClickEvent.EMPTY
        ) {
            this.hintsEvent?.invoke(
                (it as HintsClickEvent).model
            )
        }
    }
    fun setOnRerouteToSpecEvent(
        rerouteToSpecEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToSpecEvent = rerouteToSpecEvent
    }
    fun setOnRerouteToLineEvent(
        rerouteToLineEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToLineEvent = rerouteToLineEvent
    }
    fun setOnRerouteToCompanyEvent(
        rerouteToCompanyEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToCompanyEvent = rerouteToCompanyEvent
    }

    /**
     * The callback is not stored in a field; the filter calls it directly with the message, its
     * selected text and the screen coordinates of the click.
     */
    fun setOnMessageRightClick(onRightClick: (BaseMessageModel, String, Double, Double) -> Unit) {
        flowlessView.addEventFilter(
            MessageRightClickEvent.EMPTY
        ) {
            val event = it as MessageRightClickEvent
            onRightClick(event.messageModel, event.selectedText, event.screenX, event.screenY)
        }
    }

    fun setOnSelectionModeToggleEvent(event: (Boolean) -> Unit) {
        this.selectionModeToggleEvent = event
    }

    fun setOnSelectedCountChangedEvent(event: ((Int) -> Unit)) {
        this.selectedCountChangedEvent = event
    }
    fun setCanManagePinsInTheChat(canManagePinsInTheChat: () -> Boolean) {
        this.getCanManagePinsInTheChat = canManagePinsInTheChat
    }
    fun setOnGetSelectedMessagesEvent(event: (() -> ArrayList<BaseMessageModel>)) {
        this.getSelectedMessagesEvent = event
    }

    /**
     * Like setOnQualityRated, this adds a handler, which runs in the bubbling phase, whereas the
     * other cell-event setters add filters.
     */
    fun setNotificationPartnerClick(clickCallBack: ((partnerExternalId: String) -> Unit)) {
        flowlessView.addEventHandler(
            NotificationPartnerClick.EMPTY
        ) {
            clickCallBack((it as NotificationPartnerClick).partnerExternalId)
        }
    }

    fun setOnQualityRated(qualityRatedCallback: ((String, TreatmentQuality) -> Unit)) {
        flowlessView.addEventHandler(
            QualityRateEvent.EMPTY
        ) {
            val event = it as QualityRateEvent
            qualityRatedCallback(event.messageId, event.quality)
        }
    }

    fun setSystemAreaClick(systemAreaClickEvent: ((BaseMessageModel) -> Unit)) {
        flowlessView.addEventFilter(
            SystemAreaClickEvent.EMPTY
        ) {
            systemAreaClickEvent((it as SystemAreaClickEvent).messageModel)
        }
    }

    fun setOnLinkClick(linkClickEvent: ((String) -> Unit)) {
        flowlessView.addEventFilter(
            LinkClickEvent.EMPTY
        ) {
            linkClickEvent((it as LinkClickEvent).link)
        }
    }

    fun setOnEmailClick(emailClickEvent: ((String) -> Unit)) {
        flowlessView.addEventFilter(
            EmailClickEvent.EMPTY
        ) {
            emailClickEvent((it as EmailClickEvent).email)
        }
    }

    fun setOnQuoteClick(quoteClickEvent: ((LinkedMessageInfo) -> Unit)) {
        flowlessView.addEventFilter(
            QuoteClickEvent.EMPTY
        ) {
            quoteClickEvent((it as QuoteClickEvent).linkedMessageInfo)
        }
    }

    /**
     * Visibility and the disabled state apply to the scroll pane, which is the node that getView
     * returns.
     */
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

    /**
     * Stops and drops the center-scroll animation. Any pending after-scroll action runs once on
     * Main, and the field is nulled before the action is invoked.
     */
    fun stopCenterScrollAnimation() {
        scrollToCenterAnimation?.stopFX()
        scrollToCenterAnimation = null
        doAfterScrollAnimation?.let {
            launch(Dispatchers.Main) {
                doAfterScrollAnimation = null
                it.invoke()
            }
        }
    }

    /**
     * Decides, for the cell under a dragging cursor, whether it is selected or unselected. The
     * cell the drag began on is always selected and becomes the current cell.
     */
    private fun manageSelectNode(cellItem: IBaseCellItem, screenY: Int) {
        if (firstSelectionCell?.messageModel == cellItem.messageModel) {
            selectedNode(cellItem)
            currentSelectableCell = cellItem
            return
        }

        // While the cursor stays over the same cell, the drag direction and the cursor's movement
        // decide the outcome instead of a plain toggle. This stops small moves inside one message
        // from flipping it repeatedly.
        if (currentSelectableCell == cellItem) {
            // Drag direction relative to the first selected cell; kept as is while that cell is off screen
            selectDirectionUP = try {
                val firstCellIndex = messages.indexOf(firstSelectionCell?.messageModel)
                val firstCellVisibleIndex = flowlessView.firstVisibleIndex
                // The first cell's anchor is its top edge on screen plus deltaYFirstCell, and an
                // anchor below the cursor means the drag goes up. For example, an anchor at 400
                // with the cursor at 350 gives selectDirectionUP = true. When the first cell is
                // not visible, the previous direction is kept.
                if (firstCellIndex <= flowlessView.lastVisibleIndex && firstCellVisibleIndex <= firstCellIndex) {
                    val firstSelectableNode = flowlessView.getCell(firstCellIndex)
                        .node as Region
                    val firstCellBounds = firstSelectableNode.localToScreen(firstSelectableNode.layoutBounds)
                    val firstCellCoordY = firstCellBounds.minY + deltaYFirstCell!!
                    firstCellCoordY > screenY
                } else {
                    selectDirectionUP
                }
            } catch (e: NullPointerException) {
                selectDirectionUP
            }

            // When dragging up, moving the cursor back down over a selected cell unselects it, and
            // moving further up over an unselected cell selects it; dragging down mirrors this.
            // lastYCoord must already be set, which selectionAutoscroll does at the end of each
            // pass.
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
        // A different cell is toggled through selectNode, which does nothing unless selection mode
        // is on.
        selectNode(cellItem)
        currentSelectableCell = cellItem
    }

    /**
     * Adds the message to the list once, marks both the model and the cell, and reports the new
     * count. A missing list provider or a non-selectable message ends the call with no change.
     */
    private fun selectedNode(cellNode: IBaseCellItem) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return

        if (!selectedMessages.contains(cellNode.messageModel)) selectedMessages.add(cellNode.messageModel)
        cellNode.messageModel.selected = true
        cellNode.select()
        selectedCountChangedEvent?.invoke(selectedMessages.size)
    }

    /**
     * Removing the last message leaves selection mode, unless a drag is still running; in that
     * case the release filter makes the same check later.
     */
    private fun deselectedNode(cellNode: IBaseCellItem) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return

        selectedMessages.remove(cellNode.messageModel)
        cellNode.messageModel.selected = false
        cellNode.unselect()
        selectedCountChangedEvent?.invoke(selectedMessages.size)

        if (selectedMessages.isEmpty() && !startSelect) {
            exitSelectionMode(false)
        }
    }

    /**
     * Toggles list membership. forceSelect lets callers act outside selection mode. A message that
     * is already listed, or is not selectable, goes to deselectedNode, which returns early for
     * non-selectable messages.
     */
    internal fun selectNode(cellNode: IBaseCellItem, forceSelect: Boolean = false) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!messageSelectionMode && !forceSelect) return

        if (!selectedMessages.contains(cellNode.messageModel) && cellNode.messageModel.selectable) {
            selectedNode(cellNode)
        } else {
            deselectedNode(cellNode)
        }
    }

    /**
     * Turns the text range into whole-message selection on visible cells. Each visible cell is
     * unselected on screen first, then cells inside the range go through selectNode. For example,
     * start 3 and end 7 cover indices 3 to 6, while start 7 and end 3 cover 4 to 7.
     */
    internal fun selectDiapason(forceSelect: Boolean) {
        if (indexSelectionStart > -1 && indexSelectionEnd > -1 && indexSelectionStart != indexSelectionEnd) {
            for (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cell = ((flowlessView.getCell(index)).node as? IBaseCellItem)?.apply { unselect() } ?: continue
                // Because selectNode toggles, a message that is already in the selected list is
                // removed here rather than added again.
                val currentIndex = messages.indexOfFirst { it.id == cell.messageModel.id }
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

    /**
     * Throws IllegalAccessError when no menu target is recorded. Throws NullPointerException from
     * !! when the recorded id is no longer in messages.
     */
    val shadowActiveItem: BaseMessageModel
        get() = shadowActiveItemSelectId?.let { itemId -> messages.firstOrNull { it.id == itemId }!! } ?: run {
            LogUtils.error("ChatFeed", "No item selected")
            throw IllegalAccessError("Chat - No item selected")
        }
    /**
     * Null when no list provider has been set.
     */
    val selectedMessages: List<BaseMessageModel>?
        get() = getSelectedMessagesEvent?.invoke() as List<BaseMessageModel>?

    private val dispatcherJob = SupervisorJob()

    /**
     * Does nothing when selection mode is already on. Otherwise it marks either the two boundary
     * messages of the text range or the message chosen from the menu. It then resets every
     * message's character range, so no text highlight remains once the checkboxes show.
     */
    private fun enterSelectionMode(forwardMessage: BaseMessageModel? = null) {
        if (messageSelectionMode) return
        selectionModeToggleEvent?.invoke(true)
        if (indexSelectionStart > -1 && indexSelectionEnd > -1) {

            messages[indexSelectionStart].isSelected = true
            messages[indexSelectionEnd].isSelected = true

            // Only the start message's cell is repainted, and only if it is visible. The launch
            // switches to Main before applySelectionToCell is called.
            getVisibleCellByMessageId(messages[indexSelectionStart].id)?.let { itemToSelected ->
                launch {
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

        messages.forEach { message ->
            message.selectIndexStart = -1
            message.selectIndexEnd = -1
        }

        // The animation runs before the flag is set, so toggleSelectionMode reads the mode as it
        // was before entering.
        toggleSelectionMode(true, true)
        messageSelectionMode = true
    }

    /**
     * With forwardAction, a copy of the non-empty selected list goes to forwardMessageEvent before
     * the list is cleared further down.
     */
    fun exitSelectionMode(forwardAction: Boolean) {
        if (!messageSelectionMode) return

        val selectedMessages = getSelectedMessagesEvent?.invoke()
        if (forwardAction && selectedMessages?.isNotEmpty() == true) {
            forwardMessageEvent?.invoke(selectedMessages.toMutableList())
        }

        selectionModeToggleEvent?.invoke(false)

        val firstVisible: Int = flowlessView.firstVisibleIndex
        val lastVisible: Int = flowlessView.lastVisibleIndex
        // Only visible cells are unselected on screen; off-screen messages rely on isSelected
        // being reset in the loop below.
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

    /**
     * Both callers pass withAnimation = true, so this early return does not trigger from them.
     * Cells that are not MessageCell are skipped.
     */
    private fun toggleSelectionMode(enable: Boolean, withAnimation: Boolean) {
        if (!enable && !withAnimation) return

        val firstVisible: Int = flowlessView.firstVisibleIndex
        val lastVisible: Int = flowlessView.lastVisibleIndex
        for (i in firstVisible..lastVisible) { // animate the checkbox
            val flowlessCell = flowlessView.getCell(i)
            if (flowlessCell is MessageCell) {

                if (enable) {
                    // already shown checkbox needs no animation
                    if (flowlessCell.selectionCheckOpacityProperty.get() > 0.9) {
                        continue
                    }
                    flowlessCell.setSelectionMode(true)
                    // A cell painted on the right side moves as a whole node together with its
                    // date placeholder. Other cells animate only the checkbox position.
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
        enterSelectionModeAnimationIsActive = true

        val cellNode = cell.node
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
            // Without animation, the end values are set directly: position 0.0 and opacity 1.0
            // when enabling, and position 37.0 and opacity 0.0 when disabling.
            if (enable) cell.selectionCheckPositionProperty.set(0.0) else cell.selectionCheckPositionProperty.set(37.0)
        }
    }

    private fun animateCheckboxOpacity(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxOpacity(cell.selectionCheckOpacityProperty, enable)
        } else {
            if (enable) cell.selectionCheckOpacityProperty.set(1.0) else cell.selectionCheckOpacityProperty.set(0.0)
        }
    }

    fun getView(): Node {
        return scrollPane
    }

    /**
     * Focuses the flow, and on macOS also calls activateFocus, then branches on the button held.
     * Primary alone handles text selection bounds, and secondary alone without Shift builds the
     * context menu. The event is consumed on every path.
     */
    private fun onMousePress(event: MouseEvent) {
        flowlessView.requestFocus()
        if (com.sun.jna.Platform.isMac()) activateFocus()
        if (!event.isSecondaryButtonDown &&
            !event.isMiddleButtonDown &&
            event.isPrimaryButtonDown
        ) {
            val node: Node? = event.pickResult.intersectedNode
            (node as? IBaseCellItem)?.let {
                val viewHolder = it as IBaseCellItem
                val selectedModel = viewHolder.messageModel
                // An unshifted press starts a new text selection at the pressed message and clears
                // any complete previous range first.
                if (!event.isShiftDown) {
                    if (indexSelectionEnd != -1 && indexSelectionStart != -1)
                        clearSelection()
                    indexSelectionEnd = -1
                    indexSelectionStart = messages.indexOf(selectedModel)
                    indexStart = indexSelectionStart
                    startSelectionMessID = messages[indexSelectionStart].id
                    startSelect = true
                } else if (indexSelectionStart != messages.indexOf(selectedModel)) {
                    // Read before the reset loop, because that loop may clear the pressed
                    // message's own range.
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
                    if (indexSelectionStart < indexSelectionEnd) {
                        // With start below end, in-between messages get selectIndexStart =
                        // endCharIndex and selectIndexEnd = 0. The start message gets the saved
                        // start offset and end 0. The mirror branch uses 0 up to endCharIndex.
                        for (u in indexSelectionStart + 1 until indexSelectionEnd) {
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
                    // The pressed cell computes the partial range at the new end from the press
                    // point and the anchor.
                    viewHolder.mouseDragged(event.screenX, event.screenY, indexStart!!)
                } else {
                    // A Shift press on the start message itself sets end equal to start, and every
                    // visible cell recomputes its range from the press point.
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
                // Saved for COPY_LINK, which runs later.
                onMousePressLocalCoordinate = viewHolder.screenToLocal(event.screenX, event.screenY)
                val typeContent = viewHolder.getTypeContentFromCursor(event.screenX, event.screenY)
                // A press outside the cell's menu area drops any text selection and shows no menu.
                if (!viewHolder.contextMenuRequestInArea(event.screenY)) {
                    if (indexSelectionEnd != -1 || indexSelectionStart != -1) {
                        clearSelection()
                        indexSelectionEnd = -1
                        indexSelectionStart = -1
                    }
                } else if (copy().isNotEmpty() && getSelectedMessages()?.isNotEmpty() != true) {
                    //click select
                    adjustSelectionIndexes()
                    // Text-selection menu, used when there is selected text and no whole-message
                    // selection. adjustSelectionIndexes first pulls in a bound that sits on a cell
                    // with no selection text.
                    if (indexSelectionEnd != -1 && indexSelectionStart != -1)
                    {
                        // Reroute is offered when at least one message in the range is not a
                        // FileMessageModel.
                        var canAddRerouteMenuItem = false
                        for (u in indexSelectionStart.clampMin(indexSelectionEnd)..indexSelectionStart.clampMax(
                            indexSelectionEnd
                        )) {
                            if(messages[u] !is FileMessageModel) {
                                canAddRerouteMenuItem = true
                                break
                            }
                        }
                        // Defaults to true when the pressed cell is not a BaseCellItem.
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
                        // A right click outside the selected range drops the range after the menu
                        // has been built, so the menu's copy text was taken beforehand.
                        val indexMax = indexSelectionStart.clampMax(indexSelectionEnd)
                        val indexMin = indexSelectionStart.clampMin(indexSelectionEnd)
                        val indexVieModel = messages.indexOf(viewHolder.messageModel)
                        if (!(indexMin <= indexVieModel && indexVieModel <= indexMax)) {
                            clearSelection()
                            indexSelectionEnd = -1
                            indexSelectionStart = -1
                        }
                        activeItemSelect = viewHolder
                        messageForQuote = with(activeItemSelect) {
                            this?.messageModel?.text to this?.messageModel?.state
                        }
                        with(activeItemSelect) { shadowActiveItemSelectId = this?.messageModel?.id }
                    }
                    // Consumes the event and returns early, which skips the per-type menus below.
                    event.consume()
                    return
                } else {
                    // Per-type menu, used when there is no selected text or when whole messages
                    // are selected.
                    when(viewHolder.messageModel.type_2) {
                        ChatItemType.TEXT_COMMENTS
                             -> contextMenu.buildCommentsMenu(viewHolder.messageModel, getConnection(), typeContent)
                        ChatItemType.TICKET_HISTORY -> {
                            contextMenu.buildTicketHistoryMenu(
                                messageModel = viewHolder.messageModel,
                                connection = false,
                                typeContent = typeContent,
                                canReplyMessage = checkNeedReplyContextMenuItem?.invoke() ?: true
                            )
                        }
                        else -> {
                            // Uses the selected text if any, otherwise the whole message in the
                            // multi-line reroute format.
                            val copyTextMessage = copy().ifEmpty { null } ?: copyTextFromModelForReroute(viewHolder.messageModel)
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
        event.consume()
    }

    /**
     * Sends the cursor position and the anchor indexStart to every visible cell, so each one
     * recomputes its own share of the range.
     */
    private fun dragged(x: Double, y: Double) {
        for (u in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
            flowlessView.getCell(u).node.let { viewHolder ->
                (viewHolder as? IBaseCellItem)?.let { it.mouseDragged(x, y, indexStart!!) }
            }
        }
    }

    private fun getConnection() = connectionRequest?.invoke() ?: false
    /**
     * Builds clipboard text. With a text range and no selected messages, it returns one cell's
     * selection text: the start cell's if non-empty, otherwise the end cell's. With selected
     * messages, it joins them in date order as "author, [dd.MM.yyyy HH:mm]:" plus the text on its
     * own line, or as a single line with a newline added when isForQuote. With neither, it returns
     * "".
     */
    fun copy(isForQuote: Boolean = false): String {
        val selectedMessages = selectedMessages
        if ((indexSelectionStart >= 0 && indexSelectionEnd >= 0)
            || selectedMessages.isNotEmpty()
        ) {
            val copyBuilder = StringBuilder()
            val copyTemplate: String = if (isForQuote) "%s, [%s]: %s" else "%s, [%s]:\n%s\n"

            if (selectedMessages.isEmpty()) {
                val startText = (flowlessView.getCell(indexSelectionStart).node as? BaseCellItem)?.getSelectionText(isForQuote)
                val indexWithSelection = if ((startText?.length ?: 0) > 0) indexSelectionStart else indexSelectionEnd
                copyBuilder.append((flowlessView.getCell(indexWithSelection).node as? BaseCellItem)?.getSelectionText(isForQuote) ?: "")
            } else {
                // Only messages whose cell is a BaseCellItem contribute text.
                selectedMessages.sortedBy { it.date }.forEach { message ->
                    (flowlessView.getCell(messages.indexOf(message)).node as? BaseCellItem)?.let { cellItem ->
                        copyBuilder.append(
                            String.format(copyTemplate, message.author.name, toLocalizedString(message.date, "dd.MM.yyyy HH:mm"), cellItem.getPartsText(false))
                        )
                        if (isForQuote) copyBuilder.append("\n")
                    }
                }
            }
            return copyBuilder.toString()
        }
        println("HELLO")
        return ""
    }
    /**
     * When the start cell yields no selection text, the start moves one step toward the end;
     * otherwise an empty end cell moves the end one step toward the start. For example, start 5
     * and end 8 with an empty start cell become start 6. At most one bound moves per call.
     */
    private fun adjustSelectionIndexes() {
        // Проверяем индексы ячейки начала выделения
        val startCell = (flowlessView.getCell(indexSelectionStart).node as? BaseCellItem)?.getSelectionText()
        if (startCell == null) {
            if (indexSelectionStart > indexSelectionEnd) indexSelectionStart--
            else if (indexSelectionStart < indexSelectionEnd) indexSelectionStart++
        } else {
            val endCell = (flowlessView.getCell(indexSelectionEnd).node as? BaseCellItem)?.getSelectionText()
            if (endCell == null) {
                if (indexSelectionStart > indexSelectionEnd) indexSelectionEnd++
                else if (indexSelectionStart < indexSelectionEnd) indexSelectionEnd--
            }
        }
    }

    /**
     * firstVisibleIndex is the bottom of the flipped view. The button hides only when the message
     * there is newestMessageInChatId.
     */
    private fun setShowButtonScrollDown() {
        if (messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId)
            onShowButtonScrollDown?.invoke(false)
        else
            onShowButtonScrollDown?.invoke(true)
    }

    /**
     * Deferred with runLater so the bounds are read after the current pulse. scrollStepUp is
     * positive when the cursor is above the view, and scrollStepDown is positive when it is below.
     */
    private fun selectionAutoscroll(screenY: Double) {
        Platform.runLater {
            val chatBounds: Bounds = flowlessView.localToScreen(flowlessView.layoutBounds)
            val scrollStepUp = chatBounds.minY - screenY
            val scrollStepDown = screenY - chatBounds.maxY


            val cursorOutSideChat = scrollStepUp > 0 || scrollStepDown > 0

            // Null when both bounds are equal, including when both are unset.
            val selectDirectionIsNext = when {
                indexSelectionStart < indexSelectionEnd -> true
                indexSelectionStart > indexSelectionEnd -> false
                else -> null
            }

            // Outside selection mode, a cursor still over the first cell ends the pass. A short
            // drag inside one message therefore stays a character selection.
            if (!messageSelectionMode && !cursorOutSideChat) {
                val firstSelectionIndex = messages.indexOf(firstSelectionCell?.messageModel)
                if (firstSelectionIndex in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                    val firstSelectionNode = flowlessView.getCell(firstSelectionIndex).node as Region
                    val firstSelectionBounds = firstSelectionNode.localToScreen(firstSelectionNode.layoutBounds)
                    // Курсор всё ещё над ячейкой, с которой началось выделение
                    if (screenY in firstSelectionBounds.minY..firstSelectionBounds.maxY) return@runLater
                }
            }

            // With new message selection disabled, the drag never scrolls the view or enters
            // selection mode.
            if (!enableNewSelectionMessages) return@runLater

            // The scroll speed is the square root of the overshoot, so 25 px above the view
            // scrolls 5 px per pass and 100 px scrolls 10. When dragging toward higher indices,
            // the end bound is raised to the top visible index, and then the top cell is handled.
            if (chatBounds.minY > screenY) {
                //Скролл вверх
                flowlessView.scrollYBy(sqrt(abs(scrollStepUp)))
                // Если скроллинг произошёл вверх, а курсор за пределами BoundBox, индекс должен смещаться
                if (cursorOutSideChat) {
                    if (selectDirectionIsNext == true) {
                        if (indexSelectionEnd < flowlessView.lastVisibleIndex) indexSelectionEnd =
                            flowlessView.lastVisibleIndex
                    }
                }

                (flowlessView.getCell(flowlessView.lastVisibleIndex).node as? BaseCellItem)?.let {
                    manageSelectNode(it, screenY.toInt())
                }
            }
            // Mirror case below the view: it scrolls by a negative step, lowers the end to the
            // bottom visible index when dragging toward lower indices, and handles the bottom
            // cell.
            if (chatBounds.maxY < screenY) {
                //Скролл вниз
                flowlessView.scrollYBy(-sqrt(abs(scrollStepDown)))

                if (cursorOutSideChat) {
                    if (selectDirectionIsNext == false) {
                        if (indexSelectionEnd > flowlessView.firstVisibleIndex) indexSelectionEnd =
                            flowlessView.firstVisibleIndex
                    }

                }
                (flowlessView.getCell(flowlessView.firstVisibleIndex).node as? BaseCellItem)?.let {
                    manageSelectNode(it, screenY.toInt())
                }
            }

            // Inside the view, the first pass of a drag enters selection mode and selects the
            // first cell; later passes handle whichever cell is under the cursor. lastYCoord is
            // stored last, so the next manageSelectNode call compares against this pass.
            if (screenY in chatBounds.minY..chatBounds.maxY) {
                if (startSelect) {
                    if (!messageSelectionMode) {
                        selectionModeInitByDrag = true
                        enterSelectionMode()
                        firstSelectionCell?.let {
                            manageSelectNode(it, screenY.toInt())
                        }
                    } else {
                        findMessageAt(screenY)?.let {
                            manageSelectNode(it, screenY.toInt())
                        }
                    }
                    flowlessView.cursor = Cursor.TEXT
                    lastYCoord = screenY
                }
            }
        }
    }

    /**
     * Matches by screen y against each visible cell's bounds, and returns null over a gap or a
     * cell that is not an IBaseCellItem.
     */
    fun findMessageAt(y: Double): IBaseCellItem? =
        flowlessView.visibleCells().find { (it.node as Region).localToScreen(it.node.boundsInLocal).let { it.minY <= y && y <= it.maxY } }?.let { it.node as? IBaseCellItem }

    /**
     * Resets both bounds and every message's character range. It then recalculates highlights on
     * the visible cells so the painted selection disappears.
     */
    fun clearSelection() {
        deselect()
        messages.forEach { message ->
            message.selectIndexStart = -1
            message.selectIndexEnd = -1

            if (
                flowlessView.firstVisibleIndex <= messages.indexOf(message) &&
                messages.indexOf(message) <= flowlessView.lastVisibleIndex
            )
                (flowlessView.getCell(messages.indexOf(message)).node as? BaseCellItem)?.calculateHighlightRange()
        }
    }

    fun deselect() {
        indexSelectionStart = -1
        indexSelectionEnd = -1
    }

    /**
     * Returns null when the message has no visible cell or its cell is not an IBaseCellItem.
     */
    private fun getVisibleCellByMessageId(messageId: String): IBaseCellItem? = flowlessView.visibleCells().find { (it.item as BaseMessageModel).id == messageId }?.node as? IBaseCellItem

    /**
     * A deleted message gives the localized placeholder, and a ticket message gives its raw text.
     * Other messages take their text from the cell, so a message without a BaseCellItem cell
     * yields "". A null needAuthorDateTitle includes the title only when the cell has no quote,
     * quote-title or quote-comment parts. With needReplaceSpecSymbols, each "##" becomes a double
     * quote.
     */
    fun copyTextFromModel(model: BaseMessageModel, needAuthorDateTitle: Boolean? = null): String {
        return when {
            model.state == MessageState.DELETED -> {
                tr("messages.message_deleted") + "\n"
            }
            model is TicketMessageModel -> {
                ((if (needReplaceSpecSymbols) model.text.replace("##", "\"") else model.text) + "\n")
            }
            else -> {
                (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let { cell ->
                    (needAuthorDateTitle ?: (cell.parts.firstOrNull { it is QuoteChatPart } == null && cell.parts.firstOrNull { it is QuoteTitleChatPart } == null && cell.parts.firstOrNull { it is QuoteCommentChatPart } == null)).let { boolean ->
                        cell.getPartsText(boolean).let { if (needReplaceSpecSymbols) it.replace("##", "\"") else it }
                    }
                } ?: ""
            }

        }
    }

    /**
     * Handles the same three cases, but cell text is taken without the title and wrapped in the
     * multi-line author and date template.
     */
    fun copyTextFromModelForReroute(model: BaseMessageModel): String {
        val copyTemplate: String = "%s, [%s]:\n%s\n"
        return when {
            model.state == MessageState.DELETED -> {
                tr("messages.message_deleted") + "\n"
            }
            model is TicketMessageModel -> {
                ((if (needReplaceSpecSymbols) model.text.replace("##", "\"") else model.text) + "\n")
            }
            else -> {
                (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let { cell ->
                    (cell.getPartsText(false).let { if (needReplaceSpecSymbols) it.replace("##", "\"") else it }).let {
                        String.format(copyTemplate, model.author.name, toLocalizedString(model.date, "dd.MM.yyyy HH:mm"), it)
                    }
                } ?: ""
            }
        }
    }

    /**
     * The needReplaceSpecSymbols parameter shadows the property of the same name. Most actions
     * find their message by shadowActiveItemSelectId, and the branches using !! throw if that
     * message has left the list.
     */
    private fun onContextMenuEvent(event: ChatContextMenuEvent, needReplaceSpecSymbols: Boolean) {
        when (event) {
            ChatContextMenuEvent.COPY -> {
                // Copies the selection text if any, otherwise the whole right-clicked message
                // without its title.
                var textCopy = if (needReplaceSpecSymbols) copy().replace("##", "\"") else copy()
                if (textCopy.isNotEmpty()) {
                    copyToBuffer(textCopy)
                } else {
                    val msg = messages.find {
                        it.id == shadowActiveItemSelectId
                    }
                    if (msg != null) {
                        copyToBuffer(copyTextFromModel(msg, false))
                    }
                }
            }

            ChatContextMenuEvent.COPY_SELECTION -> {
                val list = getSelectedMessagesEvent?.invoke()
                if (list != null) {
                    var stringPaste = ""
                    // Copies the selected messages in date order, each followed by an extra
                    // newline.
                    list.sortedBy { it.date }.forEach {
                        stringPaste += "${copyTextFromModel(it)}\n"
                    }
                    copyToBuffer(stringPaste)
                }
            }

            // Finds the part whose bounds contain the press point saved on right click and copies
            // that span's link. Any miss copies "".
            ChatContextMenuEvent.COPY_LINK -> {
                val msgModel = messages.find { it.id == shadowActiveItemSelectId }
                if (msgModel != null) {
                    val indexOf = messages.indexOf(msgModel)
                    val cell = flowlessView.getCell(indexOf).node as? IBaseCellItem
                    val localCord = onMousePressLocalCoordinate
                    if (localCord != null) {
                        val link =
                            cell?.parts?.find { it.partRectBounds.contains(localCord.x, localCord.y) }
                                ?.getSpanTypeFromCursor(localCord.x, localCord.y) as LinkChatItem?
                        if (link != null) {
                            copyToBuffer(link.link)
                        } else {
                            copyToBuffer("")
                        }
                    } else {
                        copyToBuffer("")
                    }
                } else {
                    copyToBuffer("")
                }
            }

            ChatContextMenuEvent.EDIT -> {
                editEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.QUOTE -> {
                // Quotes the selected range together with its offsets into the message text.
                // Forwarded messages, and messages without a range, are quoted whole instead.
                var textFromSelect = copy(true)
                val msgForQuote = messages.find { it.id == shadowActiveItemSelectId }
                var summarySelectBuf: String? = null

                if (msgForQuote != null && msgForQuote.linkInfo?.action != MessageLinkAction.FORWARD) {
                    val startOrig = msgForQuote.origSelectIndexStart
                    val endOrig = msgForQuote.origSelectIndexEnd
                    if (startOrig >= 0 && endOrig >= 0 && startOrig != endOrig) {
                        // Selection offsets are shifted past an embedded quote block, if any
                        val start =
                            msgForQuote.text.split("====================")
                        var sub = 0
                        // Three pieces mean one embedded block, and sub adds its length plus 40
                        // plus 1. For example, a 12-character middle piece gives sub 53, so
                        // original offsets 4 and 10 are passed as 57 and 63.
                        if (start.size == 3) {
                            sub += start[1].length.plus(40).plus(1)
                        }
                        summarySelectBuf =
                            "${clampMin(startOrig, endOrig) + sub};${clampMax(startOrig, endOrig) + sub}"
                    }
                }

                // Without offsets the selected text is dropped, so one of the whole-message
                // branches below runs.
                textFromSelect = if (summarySelectBuf == null) {
                    ""
                } else {
                    textFromSelect
                }

                if (textFromSelect.isNotEmpty()) {
                    // The message itself is passed only when the range starts and ends on the same
                    // index.
                    quoteMessageEvent?.invoke(
                        textFromSelect,
                        messageForQuote?.second,
                        if (indexSelectionStart != -1 && indexSelectionStart == indexSelectionEnd) messages[indexSelectionStart] else null,
                        summarySelectBuf
                    )
                } else {
                    // For a forwarded message, quotes a copy of the linked original that carries
                    // the forward message's id.
                    if (msgForQuote?.linkInfo?.action == MessageLinkAction.FORWARD) {
                        quoteMessageEvent?.invoke(
                            null, messageForQuote?.second,
                            msgForQuote.linkedMessageModel?.copy()?.also {
                                it.id = msgForQuote.id
                            }, null
                        )
                    } else {
                        // A deleted message is quoted with null text but keeps its state.
                        quoteMessageEvent?.invoke(
                            if (messageForQuote?.second == MessageState.DELETED) null else messageForQuote?.first,
                            messageForQuote?.second,
                            msgForQuote,
                            null
                        )
                    }
                }
            }

            ChatContextMenuEvent.FORWARD -> {
                // Leaves selection mode without forwarding the selection, then forwards only the
                // right-clicked message.
                if (messageSelectionMode) {
                    exitSelectionMode(false)
                }
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    forwardMessageEvent?.invoke(listOf(msg))
                }
            }

            ChatContextMenuEvent.FORWARD_SELECTION -> {
                val selectedMessages = getSelectedMessagesEvent?.invoke()
                if (selectedMessages != null) {
                    // More than 50 selected messages triggers the limit callback and keeps
                    // selection mode. Otherwise exitSelectionMode(true) forwards the selection and
                    // clears it.
                    if (selectedMessages.size > 50) {
                        selectMessagesExceedEvent?.invoke()
                    } else {
                        exitSelectionMode(true)
                    }
                }
            }

            ChatContextMenuEvent.PIN_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    pinMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.UNPIN_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    unpinMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.GO_TO_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    goToMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.SELECT_MESSAGE -> {
                // In selection mode, this toggles the visible cell on Main. Outside it, selection
                // mode is entered with this message preselected.
                if (messageSelectionMode) {
                    val cell = getVisibleCellByMessageId(shadowActiveItemSelectId)
                    if (cell != null) {
                        launch {
                            withContext(Dispatchers.Main) {
                                selectCellOnMain(this@FlowlessView, cell)
                            }
                        }
                    }
                } else {
                    val msg = messages.find { it.id == shadowActiveItemSelectId }
                    enterSelectionMode(msg)
                }
            }

            ChatContextMenuEvent.DESELECT_MESSAGE -> {
                val cell = getVisibleCellByMessageId(shadowActiveItemSelectId)
                if (cell != null) {
                    launch {
                        withContext(Dispatchers.Main) {
                            deselectCellOnMain(this@FlowlessView, cell)
                        }
                    }
                }
            }

            ChatContextMenuEvent.DELETE -> {
                deleteMessageEvent?.invoke()
            }

            //Manage
            ChatContextMenuEvent.BROWSE_IN_DIRECTORY -> {
                browseFileInDirectoryEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE -> {
                fileDownloadEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE_AS -> {
                contextMenu.hide()
                fileSaveAsEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.DELETE_FILE -> {
                val msgModel = messages.find { it.id == shadowActiveItemSelectId }

                if (msgModel != null) {
                    // A file message that has a linked message is deleted as a message, not as a
                    // file.
                    if (msgModel.linkedMessageModel != null) {
                        deleteMessageEvent?.invoke()
                    } else {
                        deleteFileEvent?.invoke(msgModel)
                    }
                }
            }

            ChatContextMenuEvent.EDIT_FILE -> {
                editFileEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.COMMENTS -> {
                // Relies on activeItemSelect still being set, which the menu close handler resets
                // to null.
                commentEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            ChatContextMenuEvent.CREATE_TICKET -> {
                // The ticket text is the quote-format selection if any, otherwise the message
                // text. The ticket id argument is null.
                val copyText = messages.find { it.id == shadowActiveItemSelectId }?.let { model ->
                    copy(true).ifEmpty { null } ?: model.text ?: ""
                } ?: ""
                ticketEvent?.invoke(null, copyText)
            }

            ChatContextMenuEvent.HINTS -> {
                hintsEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            else -> {}
        }
    }

    /**
     * Процедура обработки событий контекстного меню
     */
    private fun onTreatmentContextMenuEvent(
        id: String,
        text: String,
        currentSupportLineId: String,
        currentClientId: String,
        event: ChatContextMenuEvent
    ) {
        // Passes the menu's four values, in order, to the matching reroute callback. Other events
        // do nothing.
        when (event) {
            ChatContextMenuEvent.REROUTE_TO_SPEC -> {
                rerouteToSpecEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            ChatContextMenuEvent.REROUTE_TO_LINE -> {
                rerouteToLineEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            ChatContextMenuEvent.REROUTE_TO_COMPANY -> {
                rerouteToCompanyEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            else -> {

            }
        }
    }

    /**
     * Установка границ выделения
     */
    private fun selectionsRow(up: Boolean) {
        // Extends a text selection by whole rows for navigation keys. The edge message in the
        // direction of travel gets a range from 0 when going up, or up to its cell's endCharIndex
        // when going down. Every message between the bounds is then selected whole, and the end is
        // kept in tempSelectionStart for the next key.
        if (startSelect) {
            val startSelection = if (tempSelectionStart != 0) tempSelectionStart else indexSelectionStart

            val startClampSelection = startSelection.clampMin(indexSelectionEnd)
            val endClampSelection = startSelection.clampMax(indexSelectionEnd)
            val edgeIndex: Int

            if (up) {
                edgeIndex = startClampSelection
                val msg = messages[startClampSelection]
                msg.selectIndexEnd = msg.selectIndexStart.clampMax(msg.selectIndexEnd)
                msg.selectIndexStart = 0
            } else {
                edgeIndex = endClampSelection
                val cellChat = flowlessView.getCell(endClampSelection).node as? BaseCellItem

                if (cellChat != null) {
                    val msg = messages[endClampSelection]
                    msg.selectIndexEnd = cellChat.endCharIndex
                    msg.selectIndexStart = msg.selectIndexStart.clampMin(msg.selectIndexEnd)
                }
            }
            // Промежуточные сообщения выделяются целиком
            for (iterator in endClampSelection downTo startClampSelection) {
                // The edge message keeps the partial range set above.
                if (iterator == edgeIndex) continue

                val currentCellChat = flowlessView.getCell(iterator).node as? BaseCellItem

                if (currentCellChat != null) {
                    val cellItem = messages[iterator]
                    cellItem.selectIndexStart = 0
                    val lengthText = cellItem.text.length

                    // For non-text models, the full length is title plus subTitle, plus the
                    // comment for files, plus one. That length is combined with the cell's
                    // endCharIndex through clampMax.
                    if (cellItem is FileMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length +
                                cellItem.comment.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is CallMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is RaMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is TicketMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else {
                        cellItem.selectIndexEnd = lengthText.clampMax(currentCellChat.endCharIndex)
                    }
                }
            }
            tempSelectionStart = indexSelectionEnd
        }
    }

    fun requestFocus() = flowlessView.requestFocus()

    /**
     * Скролл к указанному сообщению
     */
    fun scrollTo(model: BaseMessageModel) {
        // Does nothing when the model is not in the list.
        val index = messages.indexOf(model)
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    fun scrollTo(index: Int) {
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    /**
     * Скролл вниз чата к указанному сообщению; если индекс равен 0 или сообщение не выше
     * последней видимой позиции - скроллит в нижнюю позицию
     */
    fun scrollToBottom(baseMessageIndex: Int) {
        // The loop scrolls in 10 px steps until the target becomes the top cell or the bar reaches
        // 0. It lays out after every step so that lastVisibleIndex is current.
        if (baseMessageIndex != 0 && baseMessageIndex < flowlessView.lastVisibleIndex) {
            flowlessView.showAsLast(baseMessageIndex)
            flowlessView.layout()
            while (flowlessView.lastVisibleIndex > baseMessageIndex && scrollPane.vBarPositionProperty.value != 0.0) {
                scrollPane.scrollYBy(-10.0)
                flowlessView.layout()
            }
        } else {
            scrollToBottomPosition()
        }
    }

    /**
     * Перейти чату в первую позицию (вниз)
     */
    fun scrollToBottomPosition() {
        // Showing index 0 first puts the newest end at the bottom of the flipped view.
        flowlessView.showAsFirst(0)
        flowlessView.layout()
    }

    /**
     * Перейти чату в самое начало (вверх)
     */
    fun scrollToTopChat() {
        if (messages.size > 0) {
            // Showing the last index as last reaches the top of the flipped view; an empty list is
            // left as it is.
            flowlessView.showAsLast(messages.size - 1)
            flowlessView.layout()
        }
    }

    /**
     * Прокрутка ленты на заданное количество пикселей
     */
    fun scrollPixel(deltaY: Double) {
        // Scrolls the pane by deltaY pixels.
        scrollPane.scrollYBy(deltaY)
    }

    /**
     * Находится ли лист на самом низу
     */
    fun isPositionInBottom() = scrollPane.vbar.value == scrollPane.vbar.max

    /**
     * Находится ли лист на самом верху
     */
    fun isPositionInTop() = scrollPane.vbar.value == 0.0

    /** Возвращает позицию листа сообщений */
    fun getListViewPosition(): Double = scrollPane.vBarPositionProperty.value

    /**
     * Возвращает id верхней видимой позиции
     */
    fun getFirstVisibleMessageId(): String {
        if (messages.isEmpty()) return ""

        // lastVisibleIndex is the top cell on screen, hence "first" in the name. An out-of-range
        // index, or a cell that is not an IBaseCellItem, is logged and yields "".
        if (flowlessView.lastVisibleIndex in 0..<messages.size) { return try { // Защита от ошибки Index out of bounds
            (flowlessView.getCell(flowlessView.lastVisibleIndex).node as IBaseCellItem).messageModel.id
        } catch (exception: Exception) {
            LogUtils.warning("ChatFeed", "Can't get first visible message ID: ${exception.message}")
            ""
        } } else return ""
    }

    fun getFirstVisibleMinY(): Double {
        if (messages.isEmpty()) return 0.0

        if (flowlessView.lastVisibleIndex in 0..<messages.size) {
            return try { // Защита от ошибки Index out of bounds

                flowlessView.let {
                    // Converts the top cell's origin through scene coordinates into the flow's own
                    // y. setChatViewPosition takes this value as its offset.
                    val cellCoordinates = it.getCell(it.lastVisibleIndex).node.localToScene(0.0, 0.0)
                    it.sceneToLocal(cellCoordinates.x, cellCoordinates.y).y
                }
            } catch (exception: Exception) {
                LogUtils.warning("ChatFeed", "Can't get first cell visible minY: ${exception.message}")
                0.0
            }
        } else {
            return 0.0
        }
    }

    /**
     * Scrolls to a search hit and highlights it. When loading toward the bottom, or when the hit
     * is at or below the bottom visible index, it becomes the bottom cell. If it already lies
     * inside the visible range and no top load is needed, nothing scrolls; otherwise it becomes
     * the top cell.
     */
    fun showFoundResult(messageId: String, needLoadToTop: Boolean, needLoadToBottom: Boolean) {
       messages.firstOrNull { it.id == messageId }?.let {
           stopScroll = false
           if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
               scrollToCenterAnimation?.stopFX()
               scrollToCenterAnimation = null
           }
           val indexMessage = messages.indexOf(it)

           if (needLoadToBottom || indexMessage <= flowlessView.firstVisibleIndex) {
               flowlessView.showAsFirst(indexMessage)
               flowlessView.layout()
           } else {
               if (!needLoadToTop && indexMessage < flowlessView.lastVisibleIndex) {

               } else {
                    flowlessView.showAsLast(indexMessage)
                    flowlessView.layout()
               }

           }
           // Every background highlight is cleared before the new one plays.
           clearAllBackgroundSelection()
           playSearchAnimation(indexMessage)
       }
    }

    /**
     * Stores 1.0 on the model before animating. When the cell is not an IBaseCellItem, neither
     * happens.
     */
    private fun playSearchAnimation(index: Int, needBackgroundAnimation: Boolean = true) {
        val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
        if (cellItem == null) return
        messages[index].backgroundAnimationPercentage = 1.0

        if (needBackgroundAnimation) cellItem.playSearchAnimation()
    }

    private fun clearAllBackgroundSelection() {
        messages.forEachIndexed { index, messageModel ->
            messageModel.backgroundAnimationPercentage = 0.0

            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.stopBackgroundAnimation() }
            }
        }
    }

    /**
     * Recalculates highlight ranges on visible cells only; off-screen messages are not touched.
     */
    fun highlightSearchWords() {
        messages.forEachIndexed { index, messageModel ->
            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.calculateHighlightRange() }
            }
        }
    }

    /**
     * Clears the search terms on every message, but recalculates only the visible cells.
     */
    fun clearAllHighlightsSearchWords() {
        messages.forEachIndexed { index, messageModel ->
            messageModel.wordFormsForHighlight = emptySet()
            messageModel.textForHighlight = ""

            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.calculateHighlightRange() }
            }
        }
    }

    /**
     * Заменяет id самого нового сообщения в чате
     */
    fun setNewMessageInChatId(messageId: String) {
        newestMessageInChatId = messageId
    }

    fun refreshChatView() {
        flowlessView.layout()
    }

    /**
     * Закрыть контекстное меню
     */
    fun closeContextMenu() {
        contextMenu.hide()
    }

    /**
     * Обновляет состояние прогресса [FileProgressArc] загрузки в ячейке сообщения с указанным id
     * или со связанным сообщением с этим id
     */
    fun updateFilePercentage(id: String, progress: Int) {
        // Matches either the message id or its linked message's id. Cells that are not a
        // BaseCellItem, or have no progress arc, are skipped.
        messages.forEachIndexed { index, messageModel ->
            if (messageModel.id != id && messageModel.linkedMessageModel?.id != id) return@forEachIndexed

            val cell = flowlessView.getCell(index)
            val cellItem = cell?.node as? BaseCellItem

            if (cellItem != null) cellItem.fileProgressArc?.progress = progress
        }
    }

    /**
     * Задает позицию скрола списка [0..1.0]
     */
    fun setListViewPosition(newPosition: Double) {
        // For example, 0.5 with a bar max of 200 sets the value to 100.
        scrollPane.vbar.value = newPosition * scrollPane.vbar.max
    }

    /**
     * Navigation keys move the end bound to the visible edge in that direction and fill whole rows
     * through selectionsRow, but only while startSelect is true. The scroll-down button state is
     * refreshed either way.
     */
    private fun selectionEnd(): EventHandler<KeyEvent> = EventHandler { keyEvent: KeyEvent ->
        when (keyEvent.code) {
            KeyCode.HOME, KeyCode.PAGE_UP, KeyCode.UP -> {
                if (startSelect) {
                    indexSelectionEnd = clampMax(
                        flowlessView.firstVisibleIndex,
                        indexSelectionStart
                    )
                    selectionsRow(true)
                }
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

    /**
     * Restores a saved position on Main. It sets the estimated scroll first, then shows the saved
     * top message at its saved offset if it still exists. showChat runs in every case.
     */
    fun setChatViewPosition(
        newPosition: Double,
        firstVisibleId: String,
        oldLastVisibleMinY: Double,
        showChat: () -> Unit
    ) = launch(Dispatchers.Main) {
        flowlessView.estimatedScrollYProperty().value = newPosition
        val firstVisibleIndex = messages.indexOfFirst { it.id == firstVisibleId }
        if (firstVisibleIndex >= 0) {
            flowlessView.showAtOffset(firstVisibleIndex, oldLastVisibleMinY)
        }
        showChat()
    }

    /**
     * Runs after the first init block, so this onMouseMoved replaces the handleMouseMove handler
     * set there.
     */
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
                        // The text cursor is shown only outside selection mode and on messages
                        // that are not deleted.
                        if (!messageSelectionMode && item.messageModel.state != MessageState.DELETED) {
                            flowlessView.cursor = Cursor.TEXT
                        }
                    }

                    MessageSpanType.WEB_URL, MessageSpanType.EMAIL -> {
                        flowlessView.cursor = Cursor.HAND
                        // The exit handler only removes itself.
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
     * Removes the listeners and filters using the instances stored in fields, unsubscribes the
     * position stream, and disposes the menu and the flow.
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

    /**
     * The release filter ends any drag. It clears the drag cells, fixes the text end at the
     * released message, leaves selection mode when nothing is selected, and passes the release to
     * the cell. Consuming the event here stops it before the bubbling phase.
     */
    init {
        flowlessView.addEventFilter(MouseEvent.MOUSE_RELEASED) { event ->
            firstSelectionCell = null
            deltaYFirstCell = null
            currentSelectableCell = null
            if (enableNewSelectionMessages && selectionModeInitByDrag)
                selectionModeInitByDrag = false

            // The end bound is recorded only for a drag that began with an unshifted press.
            if (startSelect) {
                (event.pickResult.intersectedNode as? IBaseCellItem)?.let { canvas ->
                    indexSelectionEnd = messages.indexOf(canvas.messageModel)
                }
            }

            if (messageSelectionMode && getSelectedMessagesEvent != null) {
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
