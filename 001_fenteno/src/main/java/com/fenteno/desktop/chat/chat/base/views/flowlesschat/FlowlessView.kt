/*
 * Shows a chat's messages in a virtualized flow inside a vertically flipped scroll pane, so list
 * index 0 sits at the bottom. It turns mouse, key and wheel input into scrolling, text selection
 * across messages, a whole-message selection mode and context-menu actions. The filters installed
 * by both init blocks share the text range indexSelectionStart..indexSelectionEnd, the drag flags
 * startSelect and dragMode, and messageSelectionMode, which a press, the drags after it and the
 * release update in that order. A debounced scroll-bar stream drives history requests, pack
 * trimming and read reporting. Menu choices return to onContextMenuEvent, which finds its message
 * by the id saved on the right press.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.ScrollDirection
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import java.util.ArrayList
import java.util.function.Consumer
import javafx.animation.Timeline
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowless.VirtualFlow
import org.fxmisc.flowless.addUnderHand
import org.fxmisc.flowless.hasFocus
import org.fxmisc.flowless.reflectLastKnownPos
import org.reactfx.Subscription
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import javafx.scene.input.KeyCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.reactfx.EventStreams
import com.fenteno.desktop.chat.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.chat.events.BrowseCommentsEvents
import com.fenteno.desktop.chat.events.HintsClickEvent
import com.fenteno.desktop.chat.events.MessageRightClickEvent
import com.fenteno.desktop.chat.events.NotificationPartnerClick
import com.fenteno.desktop.chat.events.QualityRateEvent
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.chat.events.TicketClickEvent
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import kotlin.coroutines.CoroutineContext
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionContextMenuModel
import com.fenteno.desktop.chat.events.MentionClickEvent
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.events.EmailClickEvent
import com.fenteno.desktop.chat.events.LinkClickEvent
import com.fenteno.desktop.chat.events.QuoteClickEvent
import com.fenteno.desktop.ui.custom.animator.animation.SelectionAnimation
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.ui.components.controls.PlaceHolderDate
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteCommentChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.quote.QuoteTitleChatPart
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import kotlin.math.abs
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.chat.chat.base.data.OpenChatData
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.base.ui.utils.delayOnMain
import javafx.animation.Animation
import com.fenteno.desktop.base.ui.utils.playFX
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.beans.property.ReadOnlyDoubleProperty
import kotlin.math.absoluteValue
import com.fenteno.desktop.core.data.enums.MessageSpanType
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.scene.Cursor
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import dagger.assisted.AssistedFactory
import javafx.event.ActionEvent
import javafx.scene.canvas.Canvas

/**
 * Implements CoroutineScope, so coroutines launched from this view run in its coroutineContext.
 * The suspend callbacks (rerouteResultRequest, doAfterScrollAnimation, deleteBadPackCallback) can
 * only be invoked from a coroutine or another suspend function.
 *
 * Chat message list on a virtualized flow, with message selection, a context menu
 * and loading of history while scrolling.
// This file holds part 4 of 14 of the FlowlessView class. It covers the chat feed's
// callbacks and state, the read-position check, and the drag selection of messages.
// Members used here but declared in other parts:
//   private fun selectMessage(cellNode: IBaseCellItem)
//   private fun deselectMessage(cellNode: IBaseCellItem)
//   fun enterSelectionMode(model: BaseMessageModel? = null)
//   private fun checkPreviousCellState(intersectedCell: IBaseCellItem, needToBeSelected: Boolean)
 * Virtualized chat message list that handles mouse and keyboard selection,
 * scrolling, copying and context-menu events.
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
    @Assisted("registerFunctionCall") internal val registerFunctionCall: (String) -> Unit,
    localeService: ILocale,
    logService: ILogService,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    context: IApplicationContext
) : CoroutineScope {
    // Holds constants and the input routines that the second init block installs; each routine
    // takes the view as an argument and can reach its private members because it is nested inside
    // the class.
    companion object {
        const val TAG: String = "ChatFeed"
        /**
         * Pixels scrolled per UP or DOWN key press without Alt; with Alt held the step is 150 px.
         */
        const val DELTA_MANUAL_SCROLL: Double = 50.0
        const val SCROLL_ANIMATION_SPEED: Double = 180.0
        /**
         * Tolerance in pixels used by checkReadLastVisibleItem when it compares a cell's origin in
         * flow coordinates with the cell's height.
         */
        const val READ_MESSAGE_HOLD_SCROLL_PIXELS = 5

    /**
     * Handles primary-button clicks on the flow as a capture filter, before the cell's own
     * handlers run: two clicks run the cell's doubleClick, three or more its tripleClick, and a
     * single click reaches the cell only when no text range spans several messages.
     */
    private fun clickFilter(
      paintableFlowlessView: FlowlessView,
      mouseEvent: MouseEvent){
      // Null when the pick lands on something other than a message cell, such as empty space; the
      // branches then do nothing, but the click count is still stored.
      val clickedNode = mouseEvent.pickResult.intersectedNode as? IBaseCellItem

      if (mouseEvent.button == MouseButton.PRIMARY) {
        // In selection mode multi-clicks are ignored entirely and clickCount is not updated, so
        // word and line picks never start there.
        if (paintableFlowlessView.messageSelectionMode && mouseEvent.clickCount >= 2) return
        when {
          mouseEvent.clickCount == 2 -> {
            clickedNode?.let {
              it.doubleClick(mouseEvent.screenX,mouseEvent.screenY)
              // Collapses the text range to its anchor, so copy and the single-click check that
              // follows see a one-message selection after a word pick.
              paintableFlowlessView.indexSelectionEnd = paintableFlowlessView.indexSelectionStart
            }
          }
          // Any count above two counts as a triple click, so a fourth rapid click repeats the line
          // pick.
          mouseEvent.clickCount > 2 -> {
            clickedNode?.let {
              it.tripleClick(mouseEvent.screenX,mouseEvent.screenY)
              paintableFlowlessView.indexSelectionEnd = paintableFlowlessView.indexSelectionStart
            }
          }
          else -> {
            // Passes when the press recorded a single click, selection mode is off, and the range
            // is either one message or only an anchor. Example: a press on message 5 sets start 5
            // and end -1, so the following click reaches that cell.
            if (paintableFlowlessView.clickCount == 1 && !paintableFlowlessView.messageSelectionMode && (paintableFlowlessView.indexSelectionStart == paintableFlowlessView.indexSelectionEnd || paintableFlowlessView.indexSelectionEnd == -1 && paintableFlowlessView.indexSelectionStart >= 0))
              clickedNode?.click(mouseEvent.screenX,mouseEvent.screenY)
          }
        }
        // Kept for the next click's check; pressFilter also writes it on the press that precedes
        // each click.
        paintableFlowlessView.clickCount = mouseEvent.clickCount
      }
    }

    /**
     * Records the click count of a primary press before the press handlers run, so clickFilter
     * knows how the sequence began; multi-presses in selection mode are skipped, matching
     * clickFilter.
     */
    private fun pressFilter(
      paintableFlowlessView: FlowlessView,
      mouseEvent: MouseEvent) {
      if (mouseEvent.button == MouseButton.PRIMARY) {
        if (paintableFlowlessView.messageSelectionMode && mouseEvent.clickCount >= 2) return
        paintableFlowlessView.clickCount = mouseEvent.clickCount
      }
    }

    /**
     * Turns keys into feed actions. The pane is flipped vertically, so a positive scrollYBy moves
     * toward higher indexes, which appear above; UP and PAGE_UP therefore pass positive deltas and
     * DOWN and PAGE_DOWN negative ones.
     */
    private fun keyPressFilter(paintableFlowlessChat: FlowlessView,
                               keyEvent: KeyEvent) {
      // Shift+Insert asks the owner to paste; like every key handled here the event is still
      // consumed at the end.
      if(keyEvent.code == KeyCode.INSERT && keyEvent.isShiftDown){
        paintableFlowlessChat.onKeyboardPaste?.invoke()
      }
      // Only a bare Enter goes to onPressEnterKey; Enter with Ctrl, Shift or Alt is left alone and
      // then consumed like any other key.
      if(keyEvent.code == KeyCode.ENTER && !keyEvent.isControlDown && !keyEvent.isShiftDown && !keyEvent.isAltDown) {
        paintableFlowlessChat.onPressEnterKey?.invoke()
      }
      if(keyEvent.code == KeyCode.UP)
        // UP moves 50 px toward the older end shown above, or 150 px with Alt held.
        paintableFlowlessChat.scrollPane.scrollYBy(if(keyEvent.isAltDown) 150.0 else DELTA_MANUAL_SCROLL)
      if(keyEvent.code == KeyCode.DOWN)
        paintableFlowlessChat.scrollPane.scrollYBy(-(if(keyEvent.isAltDown) 150.0 else DELTA_MANUAL_SCROLL))
      if(keyEvent.code == KeyCode.PAGE_UP)
        // Scrolls four fifths of the flow's height: a 500 px tall flow moves 400 px per page.
        paintableFlowlessChat.scrollPane.scrollYBy(paintableFlowlessChat.flowlessView.height-paintableFlowlessChat.flowlessView.height/5)
      if(keyEvent.code == KeyCode.PAGE_DOWN)
        paintableFlowlessChat.scrollPane.scrollYBy(-(paintableFlowlessChat.flowlessView.height-paintableFlowlessChat.flowlessView.height/5))
      // Jumps to the highest loaded index, at the top, and asks for the history beyond it, passing
      // the message at lastVisibleIndex as reference; skipped on an empty list, where no index
      // would be valid.
      if(keyEvent.code == KeyCode.HOME && paintableFlowlessChat.messages.isNotEmpty()){
        paintableFlowlessChat.flowlessView.show(paintableFlowlessChat.messages.size-1)
        paintableFlowlessChat.onNeedHistory?.let {
          it(
            paintableFlowlessChat.messages[paintableFlowlessChat.flowlessView.lastVisibleIndex],
            QueryDirection.PREVIOUS
          )
        }
      }
      // Shows message 0, the one at the bottom edge.
      if(keyEvent.code == KeyCode.END){
        paintableFlowlessChat.flowlessView.show(0)
      }
      // The dedicated COPY key, Shortcut+C and Shortcut+Insert all copy; Shortcut stands for Ctrl
      // or Command depending on the platform.
      if((KeyCodeCombination(KeyCode.COPY).match(keyEvent)
                || KeyCodeCombination(KeyCode.C, KeyCombination.SHORTCUT_DOWN).match(keyEvent)
                || KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN).match(keyEvent))){
        // With whole messages selected, each message's full text goes out on its own line;
        // otherwise the text range is copied through copy(), which may give an empty string.
        val selectedMessages = paintableFlowlessChat.getSelectedMessagesEvent?.invoke()
        if(selectedMessages != null && selectedMessages.isNotEmpty()){
          var copyText = ""
          // KeyPressFilterComparator reports every pair as equal, and Kotlin's sort is stable, so
          // the messages keep the order of the selected list.
          selectedMessages.sortedWith(KeyPressFilterComparator()).forEach { message ->
            copyText += "${paintableFlowlessChat.copyTextFromModel(message)}\n"
          }
          com.fenteno.desktop.base.ui.utils.copyToBuffer(copyText)
        }else{
          com.fenteno.desktop.base.ui.utils.copyToBuffer(paintableFlowlessChat.copy())
        }
      }
      // Every key that reaches this capture filter is consumed, so nodes inside the flow never
      // receive KEY_PRESSED; KEY_RELEASED is a separate event and still reaches selectionEnd.
      keyEvent.consume()
    }

    /**
     * Comparator whose compare answers 0 for any two messages.
     */
    private class KeyPressFilterComparator: Comparator<BaseMessageModel>{
      override fun compare(setModel: BaseMessageModel, model: BaseMessageModel) = 0
    }

    /**
     * Builds a listener that, while the centring timeline runs, scrolls the flow by the raw change
     * of the observed value with its own sign; changes outside a run are ignored.
     */
    private fun startAnimationChanged(paintableFlowlessView: FlowlessView): ChangeListener<Number> {
      return ChangeListener { _, old, new ->
        if (paintableFlowlessView.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
          paintableFlowlessView.flowlessView.scrollYBy(new.toDouble() - old.toDouble())
        }
      }
    }

    /**
     * Variant that scrolls by the size of each change and takes the sign from
     * animationScrollDirection: UP scrolls by the negative amount, any other direction by the
     * positive one. Example: a change from 310 to 300 with direction UP scrolls by -10.
     */
    private fun startAnimationValueChanged(paintableFlowlessView: FlowlessView): (ObservableValue<*>, Number, Number) -> Unit {
      return value@{ _, old, new ->
        if (paintableFlowlessView.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
          val valueChanged = abs(old.toDouble() - new.toDouble())

          paintableFlowlessView.flowlessView.scrollYBy(if(paintableFlowlessView.animationScrollDirection == ScrollDirection.UP) -valueChanged else valueChanged)
        }
      }
    }
    /**
     * Handles a wheel or trackpad scroll: a running centring animation is stopped and dropped so
     * the user's input takes over, the owner learns that the scroll is human, and the pane moves
     * by the event's deltaY.
     */
    private fun scrollEventHandler(view : FlowlessView,
                                   scrollEvent : ScrollEvent) : Unit {
      scrollEvent.consume()
      if (view.scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
        view.scrollToCenterAnimation?.stopFX()
        view.scrollToCenterAnimation = null
      }
      view.changeHumanScroll?.invoke(true)
      view.scrollPane.scrollYBy(scrollEvent.deltaY)
    }

    /**
     * Lets chat loading resume on any scroll event, and during a drag selection extends
     * whole-message selection over the cell now under the pointer, since scrolling moves new cells
     * beneath a pointer that stands still.
     */
    private fun scrollEventAny(
      paintableFlowlessView: FlowlessView,
      scrollEvent: ScrollEvent
    ) {
      paintableFlowlessView.enableChatLoading?.invoke()
      if(paintableFlowlessView.startSelect){
        (scrollEvent.pickResult.intersectedNode as? IBaseCellItem)?.let {
          paintableFlowlessView.dragSelectionProcess(it)
        }
      }
    }

    /**
     * Drives a drag selection: autoscroll near the flow's edges runs first, so the cells used next
     * are those in view after the scroll; then the text range follows the pointer; then
     * whole-message selection runs when enabled.
     */
    private fun mouseDragged(
      paintableFlowlessChat: FlowlessView,
      mouseEvent: MouseEvent
    ) {
      if(paintableFlowlessChat.startSelect){

        // The cell that entered at the edge the flow scrolled toward, or null while the pointer is
        // within the flow.
        var lastAppearedCell = paintableFlowlessChat.selectionAutoscroll(mouseEvent.screenY)
        paintableFlowlessChat.dragged(mouseEvent.screenX, mouseEvent.screenY)

        // Remembered so that a release outside any cell can still end the text range on the last
        // cell crossed.
        if(mouseEvent.pickResult.intersectedNode is IBaseCellItem)
          paintableFlowlessChat.lastDragIntersectedCell = mouseEvent.pickResult.intersectedNode as IBaseCellItem
        // Whole-message selection prefers the cell that came into view at the edge over the one
        // under the pointer, so a drag held past the edge keeps selecting as the flow scrolls.
        if(paintableFlowlessChat.enableNewSelectionMessages){
          paintableFlowlessChat.dragSelectionProcess(lastAppearedCell?:(mouseEvent.pickResult.intersectedNode as? IBaseCellItem))
        }
      }
    }
    }

    // Index where the previous selectionsRow pass ended; -1 before the first pass and again after
    // each release.
    private var tempSelectionStart: Int = -1
    // Last message cell the pointer crossed during a drag; the release handler reads it but does
    // not clear it.
    private var lastDragIntersectedCell: IBaseCellItem? = null
    // True while a right-side cell's selection-mode animation plays; animateRightSideCell clears
    // it in the animation's end callback.
    internal var enterSelectionModeAnimationIsActive: Boolean = false
    // Anchor index handed to each cell's mouseDragged; set by a plain primary press in
    // onMousePress, and it must be set before dragged or a shift press runs, since both read it
    // with !!.
    private var indexStart: Int? = null
    // True from a plain primary press until the release; it gates drag selection, autoscroll and
    // the key-driven row extension.
    private var startSelect: Boolean = false
    // Click count of the latest primary press or click, read by clickFilter.
    private var clickCount: Int = 0
    // Text and state of the message last right-pressed in its menu area, used by the QUOTE action.
    private var messageForQuote: Pair<String, MessageState>? = null
    // Called by keyPressFilter for a bare Enter press.
    private var onPressEnterKey: (() -> Unit)? = null
    // Called by keyPressFilter for Shift+Insert.
    private var onKeyboardPaste: (() -> Unit)? = null
    private var typingEvent: ((KeyEvent) -> Unit)? = null
    // When unset, menus include the reply item, since every caller falls back to true.
    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
    // Menu-building queries passed to the context menu builder as they are, so an unset one
    // reaches the builder as null.
    internal var openWorkRequest: (() -> Boolean)? = null
    internal var canRerouteWork: (() -> Boolean)? = null
    internal var canCreateTicket: (() -> Boolean)? = null
    // Asked when a menu is built; when unset the menu receives a null agent type.
    private var currentUserIsSpecialist: (() -> AgentType)? = null
    internal var isAvailableChat: (() -> Boolean)? = null
    // Read through getConnection, which treats an unset callback as disconnected.
    internal var connectionRequest: (() -> Boolean)? = null

    // Called instead of forwarding when more than 50 messages are selected.
    private var selectMessagesExceedEvent: (() -> Unit)? = null
    // Receives the messages to forward: a one-item list from FORWARD, or a copy of the selection
    // from exitSelectionMode(true).
    internal var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    // Exposed through onFileDragEvent for the code that starts file drags.
    private var fileDragEvent: ((BaseMessageModel) -> String?)? = null
    private var avatarAndAuthorClickEvent: ((String) -> Unit)? = null

    // Told the selected list's size after every select or deselect.
    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    // Told true on entering selection mode and false on leaving it.
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null
    // Asked when a menu is built; when unset, pin management counts as not allowed.
    internal var getCanManagePinsInTheChat: (() -> Boolean)? = null

    // The centring timeline currently playing, or null; the property listener scrolls the flow
    // only while its status is RUNNING.
    private var scrollToCenterAnimation: Timeline? = null
    // Runs once on the main dispatcher when the centring timeline finishes, or when
    // stopCenterScrollAnimation stops it, and is cleared afterwards.
    internal var doAfterScrollAnimation: (suspend () -> Unit)? = null
    internal var sendPartnerNotificationStat: ((String) -> Unit)? = null
    internal var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null
    // Invoked for every scroll event routed through the companion's scrollEventAny.
    internal var enableChatLoading: (() -> Unit)? = null

    // Cell under the press that starts a drag selection; cleared on release.
    private var dragSelectionInitCell: IBaseCellItem? = null
    // Cell the drag is on now; together with previousDraggedCell it tells dragSelectionProcess
    // whether the pointer turned back.
    private var currentDraggedCell: IBaseCellItem? = null

    // Cell the drag was on before currentDraggedCell; moving back onto it reverses the drag's
    // mode.
    private var previousDraggedCell: IBaseCellItem? = null
    private var stopScroll: Boolean = false
    private val localeService: ILocale

    private val logService: ILogService

    private val dateTimeLocaleUtils: IDateTimeLocaleUtils

    private val context: IApplicationContext

    // Index of the message where the text range starts, or -1; the range may run in either
    // direction.
    private var indexSelectionStart: Int

    // Index where the text range ends, or -1 while only an anchor is set.
    private var indexSelectionEnd: Int

    // Id of the anchor message, compared after list changes to tell whether the anchor's index has
    // shifted, and used by TAB to find its cell.
    private var startSelectionMessID: String

    // True while whole messages are selected with checkboxes rather than by text.
    internal var messageSelectionMode: Boolean

    // Cell whose context menu is being shown; the menu's close handler resets it, unlike
    // shadowActiveItemSelectId.
    private var activeItemSelect: IBaseCellItem? = null

    // The first init block builds these handlers once, so the same instances can be passed to
    // removeEventFilter in onDestroy; JavaFX removes a filter only by the instance that was added.
    private val clickFilter: EventHandler<MouseEvent>

    private val pressFilter: EventHandler<MouseEvent>

    private val keyPressFilter: EventHandler<KeyEvent>

    private val selectionEnd: EventHandler<KeyEvent>

    /* --- Прокрутка виртуального флоу --- */
    private var animationScrollDirection: ScrollDirection

    // Value the centring timeline animates; its listener turns the change of each step into flow
    // scrolling.
    private val startAnimationProperty: SimpleDoubleProperty

    // Listener removed from startAnimationProperty in onDestroy.
    private val startAnimationChangeListener: ChangeListener<Number>

    private val scrollEventHandler: EventHandler<ScrollEvent>

    private val mouseDragged: EventHandler<MouseEvent>

    private val mousePressed: EventHandler<MouseEvent>

    private val scrollEventAny: EventHandler<ScrollEvent>

    // Asked for more history: PREVIOUS with the message at lastVisibleIndex when fewer than 15
    // messages lie beyond it, NEXT with message 0 when firstVisibleIndex drops below 15.
    internal var onNeedHistory: ((lastMessage: BaseMessageModel, direction: QueryDirection) -> Unit)? = null

    // Told whether the scroll-down button should show.
    internal var onShowButtonScrollDown: ((result: Boolean) -> Unit)? = null

    // Subscription to the debounced bar position, ended in onDestroy.
    private var flowPositionEventStream: Subscription? = null

    // Id marking a loaded pack near the high-index end; once firstVisibleIndex passes it,
    // positionSubscriber drops that pack. Both pack marks are cleared whenever either drop starts.
    internal var topPackNewestMessage: String? = null

    // Id marking a loaded pack near the low-index end, checked against the 15-item distance in
    // positionSubscriber.
    internal var bottomPackOldestMessage: String? = null

    // Bar position and first visible cell index seen by the previous debounced event, starting at
    // 0.0 and -1.
    private var oldReadCellParams: Pair<Number, Int> = Pair(0.0, -1)

    // Consumer subscribed to the debounced bar position at the end of the first init block.
    private val positionSubscriber: Consumer<Number>

    /* CONTROLS */
    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    // Pane flipped vertically in init, which places index 0 at the bottom; it is also the node
    // exposed as view.
    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    // Builds and shows the message context menu; disposed in onDestroy.
    private var contextMenu: ChatContextMenuBuilder

    //endregion CONTROLS

    private val cellCountListener: ListChangeListener<BaseMessageModel>

    // How the current drag changes selection: NONE until the drag leaves its first cell, then
    // SELECT or DESELECT.
    private var dragMode: DragMode

    // While true, the handlers built in the first init block ignore input.
    internal var isDisable: Boolean = false

    // Set while the view is only partly disabled; switching selection mode lifts it.
    private var isDisablePartly: Boolean = false

    // Whether the context menu may open on its own when the pointer is over the feed: off while
    // selection mode opens it from clickFilter.
    private var isParentMouseEntered: Boolean = true

    // Passed to updateSelectedCell and deselectCell by the menu's select and deselect actions.
    private val selectableCellsHelper = SelectableCellsHelper(this)

    /**
     * Records the message cell under the press (flow coordinates) as the start of a drag
     * selection, unless a selection is already running.
     */
    private fun startSelectionIfNeeded(x: Double, y: Double) {
        // A drag already under way keeps its first cell.
        if (startSelect) return
        // A point that hits no cell leaves dragSelectionInitCell as it was.
        val hit = flowlessView.hit(x, y)
        if (hit.isCellHit) {
            (hit.cell.node as? IBaseCellItem)?.let { dragSelectionInitCell = it }
        }
    }

    /**
     * Runs the drag selection over the message cell under the pointer (flow coordinates).
     */
    private fun cellMouseSelectionCheck(x: Double, y: Double) {
        // Points outside any cell are ignored.
        val hit = flowlessView.hit(x, y)
        if (hit.isCellHit) dragSelectionProcess(hit.cell.node as? IBaseCellItem)
    }

    /**
     * Runs the drag selection over the visible cell of the message with this id.
     */
    private fun cellMouseSelectionCheck(messageId: String) {
        // Nothing happens when the message has no visible cell, since dragSelectionProcess returns
        // on null.
        dragSelectionProcess(getVisibleCellByMessageId(messageId))
    }

    /**
     * Lays the flow out, so every cell that the next bar position needs is created.
     */
    private fun joinAllNeedingCells() {
        // Forces the pending layout, so the visible indexes and bar values are current before the
        // caller sets the bar.
        flowlessView.layout()
    }

    // Builds handlers before the flow and pane exist; they read flowlessView and scrollPane only
    // when events arrive, after both are assigned further down.
    init {
        // Selection mode may start active when the factory asks for it; both range ends start
        // unset at -1.
        this.messageSelectionMode = selectionModeIsActive

        this.indexSelectionStart = -1
        this.indexSelectionEnd = -1
        this.startSelectionMessID = ""

        // Opens the menu only in selection mode, with an active item and no menu already open. The
        // menu is placed at the click.
        clickFilter = EventHandler {
            // Ignored while the view is disabled, as every handler built in this block is.
            if (!isDisable) {
                if (messageSelectionMode && activeItemSelect != null && contextMenu.contextMenu?.isShowing != true) {
                    isParentMouseEntered = false
                    contextMenu.showMenu(it.screenX, it.screenY)
                }
            }
        }

        // When message selection is available, a press only records where a drag selection starts
        // and returns; the remaining branches nudge the flow so the pressed edge cell lines up.
        pressFilter = EventHandler {
            if (!isDisable) {
                if (messageSelectionMode || enableNewSelectionMessages) {
                    startSelectionIfNeeded(it.x, it.y)
                    if (messageSelectionMode) {
                        // In selection mode each press starts a drag whose mode is still
                        // undecided.
                        dragMode = DragMode.NONE
                    }
                    return@EventHandler
                }
                // Presses within 20 px of the pane's local y origin: a double press with cells
                // shown and the flow away from message 0 jumps to message 0; anything else lays
                // out and sets the bar to 1.0.
                if (it.y < 20) {
                    if (it.clickCount == 2 &&
                        this.flowlessView.visibleCells()!!.toList().isNotEmpty() &&
                        flowlessView.firstVisibleIndex != 0
                    ) {
                        flowlessView.showAsFirst(0)
                    } else {
                        joinAllNeedingCells()
                        this.scrollPane.vbar.value = 1.0
                    }
                } else if (flowlessView.visibleCells()!!.toList().size > 0) {
                    // Away from message 0, the press point taken into flow coordinates picks the
                    // new first cell: in the first half of the first visible cell's height the
                    // previous index becomes first, otherwise the current one is shown again, and
                    // the press is consumed. Example: first index 8, cell 60 px high, press at y
                    // 20 shows index 7 first.
                    if (flowlessView.firstVisibleIndex != 0) {
                        val oldElem = flowlessView.visibleCells()!!.toList()[0]
                        val pressPoint = with(it) { flowlessView.scene?.let { flowlessView.parentToLocal(x, y) } }
                        if (pressPoint!!.y < oldElem.node.height / 2) {
                            flowlessView.showAsFirst(flowlessView.firstVisibleIndex - 1)
                        } else {
                            flowlessView.showAsFirst(flowlessView.firstVisibleIndex)
                        }
                        it.consume()
                    } else {
                        // At message 0 the first cell is shown again and the press travels on.
                        flowlessView.showAsFirst(flowlessView.firstVisibleIndex)
                    }
                } else {
                    // An empty viewport lays out and sets the bar to 1.0.
                    joinAllNeedingCells()
                    this.scrollPane.vbar.value = 1.0
                }
            }
        }

        // Handles TAB and CONTROL presses, after handing the event to selectionEnd while selection
        // mode is on.
        keyPressFilter = EventHandler { keyEvent ->
            if (!isDisable) {
                // In selection mode selectionEnd handles the key first; handle returns Unit, so
                // the comparison with null is false and the branch below runs in both modes.
                if (messageSelectionMode && selectionEnd.handle(keyEvent) == null) { }
                else {
                    val keyName = keyEvent.code
                    // TAB flips the flow's hasFocus, takes focus, and when the anchor message's
                    // cell is visible moves focus to that cell and runs the drag selection over
                    // it.
                    if (keyName == KeyCode.TAB) {
                        this.flowlessView.hasFocus =
                            !this.flowlessView.hasFocus
                        this.flowlessView.requestFocus()
                        val selectionStartCell = this.flowlessView
                            .visibleCells()
                            .find { cell -> cell.item.id == startSelectionMessID }
                        // Nothing happens after focusing when the anchor message has no visible
                        // cell.
                        if (selectionStartCell != null) {
                            val selectionStartIndex = this.flowlessView
                                .visibleCells()
                                .toList()
                                .indexOf(selectionStartCell)
                            this.flowlessView.visibleCells().toList()[selectionStartIndex].node.requestFocus()
                            cellMouseSelectionCheck((this.flowlessView.visibleCells().toList()[selectionStartIndex] as FlowlessCell<BaseMessageModel, *>).item.id)
                        }
                    } else if (keyName == KeyCode.CONTROL) {
                        // CONTROL only flips hasFocus and takes focus; leaving selection mode
                        // happens on its release in selectionEnd.
                        this.flowlessView.hasFocus =
                            !this.flowlessView.hasFocus
                        this.flowlessView.requestFocus()
                    }
                }
            }
        }

        // Runs on key release. Releasing CONTROL ends selection mode and releasing COMMAND starts
        // it. Either switch also resets the partial disable and the menu's mouse-entered flag.
        // keyPressFilter also passes presses here; a CONTROL press keeps the selection for Ctrl+C.
        selectionEnd = EventHandler { keyEvent ->
            if (!isDisable) {
                if (messageSelectionMode) {
                    if (keyEvent.code == KeyCode.CONTROL && keyEvent.eventType == KeyEvent.KEY_RELEASED) {
                        exitSelectionMode(false)
                        if (isDisablePartly) {
                            isDisablePartly = false
                        }
                        isParentMouseEntered = true
                    }
                } else if (keyEvent.code == KeyCode.COMMAND) {
                    enterSelectionMode()
                    if (isDisablePartly) {
                        isDisablePartly = false
                    }
                    isParentMouseEntered = false
                }
            }
        }

        /* --- Прокрутка виртуального флоу --- */
        this.animationScrollDirection = ScrollDirection.UP
        // Starts at 0.0; playScrollToCenterAnimation sets the real start value before each run.
        this.startAnimationProperty = SimpleDoubleProperty(0.0)

        /*** Слушатель, реагирующий на изменение анимации */
        // Only the running centring animation scrolls the flow: resetting the property to its start does not.
        this.startAnimationProperty.addListener { _, oldValue, newValue ->
            if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) flowlessView.addUnderHand(
                newValue.toDouble() - oldValue.toDouble(),
                animationScrollDirection
            )
        }
        // Watches a progress value: at 1.0 the two scroll filters are removed from the pane, and
        // below 0.9 the flow's translateY is reset to 0.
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
                flowlessView.translateY = 0.0
                if (value.value.toDouble() == 1.0) {
                    scrollPane.onScrollStarted()
                }
            }
        }

        // Capture filter for scroll events on the pane: it consumes the event, scrolls through the
        // companion routine, then calls reflectLastKnownPos on the flow.
        this.scrollEventHandler = EventHandler {
            if (!isDisable) {
                it.consume()
                if (!it.isInertia) {
                    it.consume()
                }
                // The filter consumes the wheel, so the feed's own wheel handler is run from here.
                scrollEventHandler(this, it)
                flowlessView.reflectLastKnownPos()
            }
        }

        // Drag handler on the flow itself, so the event's coordinates are already flow-local, as
        // hit expects.
        this.mouseDragged = EventHandler { event ->
            if (!isDisable) {
                cellMouseSelectionCheck(event.x, event.y)
            }
        }
        // Press filter on the flow that runs before the cells see the press and records the drag's
        // first cell.
        this.mousePressed = EventHandler {
            if (!isDisable) {
                startSelectionIfNeeded(it.x, it.y)
            }
        }

        // Reports for every scroll event whether it is human: inertia events count as not human.
        // changeHumanScroll is read with !!, so it must be set before scroll input arrives while
        // the view is enabled.
        this.scrollEventAny = EventHandler {
            if (!isDisable) {
                this@FlowlessView.changeHumanScroll!!.invoke(!it.isInertia)
                // Non-inertia events stop here; inertia events go on to later handlers.
                if (!it.isInertia) {
                    it.consume()
                }
            }
        }

        // Runs only after the bar has rested for 50 ms; it drops packs far from the view, requests
        // history near either end, and reports reads.
        this.positionSubscriber = Consumer { position ->
            if (this.flowlessView.lastVisibleIndex > -1 && this.messages.size > 0) {
                // A reposition starts only once the marked message lies 15 items or more past the
                // last visible index, out of the window that asks for older history below, so the
                // dropped pack is not asked for again at once. Example: marked index 45,
                // lastVisibleIndex 30, rangeBottom 15. Both marks are cleared before the launch, so
                // later position events cannot start a second job. A feed that shows its newest
                // message keeps its pack: a quick run of messages pushes the oldest past the mark
                // while the feed follows them, and the trim's reset to CENTER stops that.
                if (this.bottomPackOldestMessage != null && flowlessView.firstVisibleIndex > 0) {
                    // The marked message is looked up by id each time, since its index shifts as
                    // messages are inserted; a mark whose message has left the list stays set but
                    // does nothing.
                    val element =
                        this.messages.find { messId -> messId.id == this.bottomPackOldestMessage!! }
                    if (element != null) {
                        val bottomPackNewestMessageIndex = this.messages.indexOf(element)
                        if (bottomPackNewestMessageIndex != -1) {
                            val rangeBottom =
                                bottomPackNewestMessageIndex - flowlessView.lastVisibleIndex
                            if (rangeBottom >= 15) {
                                bottomPackOldestMessage =
                                    null
                                this.topPackNewestMessage = null
                                launch(Dispatchers.Main) {
                                    BottomPackDeleteTask(
                                        this@FlowlessView,
                                        bottomPackNewestMessageIndex
                                    ).execute()
                                }
                            }
                        }
                    }
                }
                // Fewer than 15 messages beyond lastVisibleIndex asks for older history. Example:
                // 100 messages and lastVisibleIndex 90 leave 10, so the message at 90 goes out
                // with PREVIOUS.
                if (this.messages.size - flowlessView.lastVisibleIndex < 15 && this.messages.getOrNull(this.flowlessView.lastVisibleIndex) != null) {
                    onNeedHistory?.invoke(
                        this.messages[flowlessView.lastVisibleIndex],
                        QueryDirection.PREVIOUS
                    )
                }
            }
            if (this.flowlessView.firstVisibleIndex > -1 && this.messages.size > 0) {
                if (this.topPackNewestMessage != null) {
                    val element =
                        this.messages.find { messId -> messId.id == this.topPackNewestMessage!! }
                    if (element != null) {
                        // The top mark is found the same way; rangeTop is how far
                        // firstVisibleIndex has moved past it.
                        val topPackOldestMessageIndex = this.messages.indexOf(element)
                        if (topPackOldestMessageIndex != -1) {
                            val rangeTop =
                                this.flowlessView.firstVisibleIndex - topPackOldestMessageIndex
                            // Any distance past the mark starts the drop. Example: mark at index
                            // 20, firstVisibleIndex 22, rangeTop 2. As with the other drop, both
                            // marks are cleared before the launch.
                            if (rangeTop > 0) {
                                this.topPackNewestMessage = null
                                this.bottomPackOldestMessage =
                                    null
                                launch(Dispatchers.Main) {
                                    TopPackDeleteTask(
                                        this@FlowlessView,
                                        topPackOldestMessageIndex
                                    ).execute()
                                }
                            }
                        }
                    }
                }
                // Within 15 messages of message 0, newer history is requested with message 0 as
                // reference.
                if (this.flowlessView.firstVisibleIndex < 15) {
                    onNeedHistory?.invoke(
                        this.messages.firstOrNull()
                            ?: return@Consumer, QueryDirection.NEXT
                    )
                }
            }
            // Read checks run only when the callback exists and answers false; an unset callback
            // turns them off.
            if (this.checkIsDisableReadMessages?.invoke() == false) {
                var cellIndex: Int
                val list = this.flowlessView.visibleCells().toList()
                if (list.isNotEmpty()) {
                    val cell = list.firstOrNull() ?: return@Consumer
                    // Index in the list of the bottom visible cell's message, stored for the next
                    // comparison.
                    cellIndex = this.messages.indexOf(cell.item)
                    // A rising bar position shows the scroll-down button; a falling one checks
                    // reads, but only when the bottom visible cell changed or is message 0.
                    // Example: stored (0.40, 12) and a new 0.35 with cell 10 call
                    // checkReadLastVisibleItem(10).
                    if (position.toDouble() > oldReadCellParams.first.toDouble()) {
                        onShowButtonScrollDown?.invoke(true)
                    } else if (position.toDouble() < oldReadCellParams.first.toDouble()) {
                        if (cellIndex != oldReadCellParams.second || cellIndex == 0) {
                            checkReadLastVisibleItem(cellIndex)
                        }
                    }
                    // Stored after each event that has visible cells, so the next event compares
                    // against this one.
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

        // The flow renders messages directly and follows its changes, so adds and removes update
        // the cells.
        this@FlowlessView.flowlessView = VirtualFlow.createVertical(
            messages
        ) { cell ->
            cellFactory(cell)
        }
        // Focus traversable, so the key filters receive events once the flow has requested focus.
        this.flowlessView.isFocusTraversable = true

        this.scrollPane = VirtualizedScrollPane(flowlessView)
        // Flipping the pane vertically puts index 0 at the bottom and reverses the screen
        // direction of scrolling, which the key handling and selectionAutoscroll rely on.
        this.scrollPane.scaleY = -1.0
        // The menu builder gets the flow as its owner; the callbacks below tie its show, close and
        // item events back into this view.
        this.contextMenu = ChatContextMenuBuilder(
            flowlessView,
            localeService,
            logService
        )

        //region Инициализация слушателей
        contextMenu.setOnShowMenu {
            // The flow is disabled while the menu shows, and re-enabled on close, which also
            // forgets the active cell.
            flowlessView.setDisable(true)
        }
        contextMenu.setOnCloseMenu {
            flowlessView.setDisable(false)
            activeItemSelect =
                null
        }

        // Ordinary menu items go to onContextMenuEvent through contextMenuEvent; reroute items
        // carry extra ids to onTreatmentContextMenuEvent.
        contextMenu.setOnEvent {
            contextMenuEvent(it)
        }
        contextMenu.setOnTreatmentEvent { id, text, currentSupportLineId, currentClientId, event ->
            treatmentContextMenuEvent(id, text, currentSupportLineId, currentClientId, event)
        }
        // Lets the menu build its items for the current mode.
        contextMenu.setOnGetSelectionMode {
            messageSelectionMode
        }

        // Measures the net change in list size to keep the text range on the same messages after
        // inserts, and keeps a feed that showed the newest message at the bottom.
        this.cellCountListener = ListChangeListener { change ->
            var minusSize = 0
            var plusSize = 0
            var addedAtBottom = 0
            // Each pass overwrites minusSize and plusSize, so with several sub-changes the last
            // one decides; a replacement returns from the whole listener, skipping the scroll and
            // bar steps too.
            while (change.next()) {
                if (change.wasReplaced()) {
                    return@ListChangeListener
                }
                if (change.wasAdded()) {
                    // Size before the insert: a list of 100 after adding 3 gives 97.
                    minusSize = change.list.size - change.addedSize
                    // Inserts at index 0, the bottom edge, are counted for the newest-message
                    // check below.
                    if (change.from == 0) addedAtBottom = change.addedSize
                }
                if (change.wasRemoved()) {
                    // Size before the removal: a list of 95 after removing 5 gives 100.
                    minusSize = change.list.size + change.removedSize
                }
                plusSize = change.list.size
            }
            // Example: 3 inserted into 97 gives +3; 5 removed from 100 gives -5.
            val newCellsCount = plusSize - minusSize
            // Only a full range is adjusted: any shrink drops the selection, a growth shifts both
            // ends unless the anchor id still sits at the start index. Example: range 4..7 with 3
            // messages added at 0 becomes 7..10.
            if ((indexSelectionStart != -1) && (indexSelectionEnd != -1)) {
                if (newCellsCount < 0) {
                    clearSelection()
                } else if (startSelectionMessID != this.messages.getOrNull(indexSelectionStart)?.id) {
                    indexSelectionStart = indexSelectionStart + newCellsCount
                    indexSelectionEnd = indexSelectionEnd + newCellsCount
                }
            }
            // The flow keeps its first cell when messages come in before it (index 0 is the bottom):
            // a feed that showed the chat's newest message shows the new newest one, laid out at
            // once, so the message's own step finds the feed at its bottom. Messages of a quick run
            // come in out of order (below the newest too), so the newest id set last may stand after
            // the former newest. A newer page of history under a window away from the bottom (the
            // chat's newest id not loaded, or among the added) keeps the feed where it is.
            val formerNewest = messages.getOrNull(addedAtBottom)
            if (newCellsCount > 0 && flowlessView.visibleCells().firstOrNull()?.item === formerNewest &&
                (newestMessageInChatId == null || messages.indexOfFirst { it.id == newestMessageInChatId } >= addedAtBottom)) {
                scrollToBottomPosition()
            }
            // A bar value of exactly 1.0 is moved to 0.99 after every change that was not a
            // replacement.
            if (scrollPane.vbar.value == 1.0) {
                this.scrollPane.vbar.value = 0.99
            }
        }
        // Removed again in onDestroy.
        messages.addListener(cellCountListener)
        //endregion Инициализация слушателей

        dragMode =
            DragMode.NONE

        // The pane's capture filters run before the flow's, because the pane is the flow's parent.
        this.scrollPane.addEventFilter(MouseEvent.MOUSE_PRESSED, this.pressFilter)
        this.scrollPane.addEventFilter(MouseEvent.MOUSE_CLICKED, this.clickFilter)
        this.scrollPane.addEventFilter(KeyEvent.KEY_PRESSED, this.keyPressFilter)
        // Key releases reach a bubbling handler on the flow, after its filters have run.
        this.flowlessView.addEventHandler(KeyEvent.KEY_RELEASED, this.selectionEnd)
        this.scrollPane.addEventFilter(
            ScrollEvent.SCROLL,
            scrollEventHandler
        )
        // Sees every scroll event kind, including scroll start and finish, to report whether
        // scrolling is human.
        this.scrollPane.addEventFilter(
            ScrollEvent.ANY,
            scrollEventAny
        )

        // The press filter records the drag's first cell; drags are handled on bubbling, after the
        // cells have seen them.
        this.flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)
        this.flowlessView.addEventHandler(MouseEvent.MOUSE_DRAGGED, mouseDragged)

        // Hovering takes focus so keys reach the flow without a click; the second init block
        // replaces this handler with initMouseMoved.
        this.flowlessView.onMouseMoved = EventHandler {
            this.flowlessView.requestFocus()
        }

        // Placeholder handlers; the second init block replaces onMousePressed, and onDestroy
        // clears both.
        this.flowlessView.onMousePressed = EventHandler {
        }
        this.flowlessView.onMouseReleased = EventHandler {
        }

        // successionEnds emits the last position only after 50 ms with no newer one, so
        // positionSubscriber runs once per pause instead of on every scroll step.
        flowPositionEventStream = EventStreams
            .valuesOf(this.scrollPane.vBarPositionProperty)
            .successionEnds(Duration.ofMillis(50))
            .subscribe(positionSubscriber)
    }

    // Suspend callback handed to the context menu builder to fetch reroute details.
    internal var rerouteResultRequest: (suspend (clientName: String, agentId: String) -> RerouteItemModel)? =
        null

    internal var xmppConnected: (() -> Boolean)? = null

    // Passed through to the menu builder.
    internal var allowAiHelpForSpec: ((idSpecialist: String) -> Boolean)? =
        null

    // Passed to the menu builder; set through setPinnedMessageChat.
    private var isPinnedMessageChat: Boolean = false

    private var rerouteToLineEvent: ((clientName: String, comment: String, agentId: String, chatText: String) -> Unit)? =
        null
    // Returns the owner's list of selected messages; selectMessage, deselectMessage and
    // exitSelectionMode change it in place, so the owner must hand back the same list each time.
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? =
        null

    // Default dispatcher, so a plain launch runs off the JavaFX thread; every launch here that
    // touches nodes names Dispatchers.Main or switches to it with withContext.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    // endregion View

    // region Setter

    fun setOnPressEnterKey(value: () -> Unit) {
        // The setters below store callbacks; the ones that register event filters or handlers add
        // a new one on every call.
        onPressEnterKey = value
    }

    fun setOnTypingEvent(value: (KeyEvent) -> Unit) {
        typingEvent = value
    }

    fun setOnKeyboardPaste(value: () -> Unit) {
        onKeyboardPaste = value
    }

    fun setCheckNeedReplyContextMenuItem(value: () -> Boolean) {
        checkNeedReplyContextMenuItem = value
    }

    fun setOpenWorkRequest(value: () -> Boolean) {
        openWorkRequest = value
    }

    fun setCanRerouteWork(value: () -> Boolean) {
        canRerouteWork = value
    }

    fun setCanCreateTicket(value: () -> Boolean) {
        canCreateTicket = value
    }

    fun setRerouteResultRequest(value: suspend (clientName: String, agentId: String) -> RerouteItemModel) {
        rerouteResultRequest = value
    }

    fun setCurrentUserIsSpecialist(value: () -> AgentType) {
        currentUserIsSpecialist = value
    }

    fun setXmppConnected(value: () -> Boolean) {
        xmppConnected = value
    }

    fun setAllowAiHelpForSpec(value: (idSpecialist: String) -> Boolean) {
        allowAiHelpForSpec = value
    }

    fun setAvailableChatForEdit(value: () -> Boolean) {
        isAvailableChat = value
    }

    fun setPinnedMessageChat(value: Boolean) {
        isPinnedMessageChat = value
    }

    fun setSendPartnerNotificationStat(value: (String) -> Unit) {
        sendPartnerNotificationStat = value
    }

    fun setConnectionRequest(value: () -> Boolean) {
        connectionRequest = value
    }

    fun setOnEditEvent(value: (BaseMessageModel) -> Unit) {
        editEvent = value
    }

    fun setOnQuoteMessageEvent(value: (ownerName: String?, ownerType: MessageState?, ownerAvatar: BaseMessageModel?, text: String?) -> Unit) {
        quoteMessageEvent = value
    }

    fun setOnSelectMessagesExceedEvent(value: () -> Unit) {
        selectMessagesExceedEvent = value
    }

    fun setOnForwardMessageEvent(value: (List<BaseMessageModel>) -> Unit) {
        forwardMessageEvent = value
    }

    fun setOnPinMessageEvent(value: (BaseMessageModel) -> Unit) {
        pinMessageEvent = value
    }

    fun setOnUnpinMessageEvent(value: (BaseMessageModel) -> Unit) {
        unpinMessageEvent = value
    }

    fun setOnGoToMessageEvent(value: (BaseMessageModel) -> Unit) {
        goToMessageEvent = value
    }

    fun setOnDeleteMessageEvent(value: () -> Unit) {
        deleteMessageEvent = value
    }

    fun setOnBrowseFileInDirectory(value: (BaseMessageModel) -> Unit) {
        browseFileInDirectoryEvent = value
    }

    fun setOnFileDownloadEvent(value: (BaseMessageModel) -> Unit) {
        fileDownloadEvent = value
    }

    fun setOnFileSaveAsEvent(value: (BaseMessageModel) -> Unit) {
        fileSaveAsEvent = value
    }

    fun setOnDeleteFileEvent(value: (BaseMessageModel) -> Unit) {
        deleteFileEvent = value
    }

    fun setOnEditFileEvent(value: (BaseMessageModel) -> Unit) {
        editFileEvent = value
    }

    fun setOnFileDragEvent(value: (BaseMessageModel) -> String?) {
        fileDragEvent = value
    }

    // Read-only access to the file-drag callback for code that starts file drags from a cell.
    val onFileDragEvent get() = fileDragEvent

    // Each call adds another BrowseCommentsEvents filter, and every filter calls the current
    // commentEvent, so repeated calls make it run once per added filter.
    fun setOnCommentsEvent(value: (BaseMessageModel) -> Unit) {
        commentEvent = value

        flowlessView.addEventFilter(BrowseCommentsEvents.EMPTY) { event ->
            commentEvent?.invoke(event.messageModel)
        }
    }

    fun setOnAvatarAndAuthorEvent(value: (agentId: String) -> Unit) {
        avatarAndAuthorClickEvent = value

        // Avatar or author clicks pass the agent id of the event.
        flowlessView.addEventFilter(AvatarAndAuthorClickEvent.EMPTY) {
            avatarAndAuthorClickEvent?.invoke(it.agentId)
        }
    }

    fun setOnTicketEvent(value: (ticketId: String?, rerouteId: String?) -> Unit) {
        ticketEvent = value

        // Ticket clicks pass the message's ticket id and null as the second argument.
        flowlessView.addEventFilter(TicketClickEvent.EMPTY) {
            ticketEvent?.invoke(it.messageModel.ticketID, null)
        }
    }

    fun setOnHintsEvent(value: (BaseMessageModel) -> Unit) {
        hintsEvent = value

        // Hint clicks pass the event's message model.
        flowlessView.addEventFilter(HintsClickEvent.EMPTY) {
            hintsEvent?.invoke(it.model)
        }
    }

    fun setOnRerouteToSpecEvent(value: (agentId: String, clientName: String, line: String, comment: String) -> Unit) {
        rerouteToSpecEvent = value
    }

    fun setOnRerouteToLineEvent(value: (clientName: String, comment: String, agentId: String, chatText: String) -> Unit) {
        rerouteToLineEvent = value
    }

    fun setOnRerouteToCompanyEvent(value: (agentId: String, clientName: String, line: String, comment: String) -> Unit) {
        rerouteToCompanyEvent = value
    }

    fun setOnMessageRightClick(value: (BaseMessageModel, ownerName: String, clientX: Double, clientY: Double) -> Unit) {
        // The second argument receives the event's selected text, or an empty string when it has
        // none.
        flowlessView.addEventFilter(MessageRightClickEvent.EMPTY) {
            value(it.messageModel, it.selectedText.orEmpty(), it.screenX, it.screenY)
        }
    }

    fun setOnSelectedCountChangedEvent(value: (selectedCount: Int) -> Unit) {
        selectedCountChangedEvent = value
    }

    fun setOnSelectionModeToggleEvent(value: (isActive: Boolean) -> Unit) {
        selectionModeToggleEvent = value
    }

    fun setOnGetSelectedMessagesEvent(value: () -> ArrayList<BaseMessageModel>) {
        getSelectedMessagesEvent = value
    }

    fun setCanManagePinsInTheChat(value: () -> Boolean) {
        this.getCanManagePinsInTheChat = value
    }

    fun setNotificationPartnerClick(value: (agentId: String) -> Unit) {
        // NotificationPartnerClickHandler receives the callback and this view; unlike most setters
        // this adds a bubbling handler, not a filter.
        flowlessView.addEventHandler(NotificationPartnerClick.EMPTY, NotificationPartnerClickHandler(value, this))
    }

    fun setOnQualityRated(value: (chatStaffMessageId: String, quality: TreatmentQuality) -> Unit) {
        // A rating passes the message id and the chosen quality; added as a bubbling handler.
        flowlessView.addEventHandler(QualityRateEvent.EMPTY) {
            value(it.messageID, it.treatmentQuality)
        }
    }

    fun setSystemAreaClick(value: (BaseMessageModel) -> Unit) {
        flowlessView.addEventFilter(SystemAreaClickEvent.EMPTY) {
            value(it.messageModel)
        }
    }

    fun setOnLinkClick(value: (url: String) -> Unit) {
        // Link and e-mail clicks pass the text of the span clicked.
        flowlessView.addEventFilter(LinkClickEvent.EMPTY) { value(it.link) }
    }

    fun setOnEmailClick(value: (email: String) -> Unit) {
        flowlessView.addEventFilter(EmailClickEvent.EMPTY) { value(it.email) }
    }

    fun setOnQuoteClick(value: (linkedInfo: LinkedMessageInfo) -> Unit) {
        // Quote clicks whose event carries no linked message info are dropped.
        flowlessView.addEventFilter(QuoteClickEvent.EMPTY) { it.messageLinkedModel?.let(value) }
    }

    /** The reactions a message's context menu lists, and the side info opened from that list. */
    internal var hasReactionsOnMessage: ((messageId: String) -> List<ReactionContextMenuModel>)? = null
    internal var showSideInfoFromReactionList: ((agentId: String) -> Unit)? = null

    /** Lays out again the visible cell of the message whose reactions changed. */
    fun updateReactionsPane(messageId: String) {
        // Unknown ids end the call without effect.
        val index = messages.indexOfFirst { it.id == messageId }
        if (index < 0) return
        // Only a cell currently in the viewport is asked for a new layout.
        flowlessView.getCellIfVisible(index).ifPresent { it.node.requestLayout() }
    }

    fun setOnMentionClick(value: (mentionInfo: MentionInfo) -> Unit) {
        flowlessView.addEventFilter(MentionClickEvent.EMPTY, FlowlessViewMentionClickHandler<MentionClickEvent>(value))
    }

    var placeholder: Node? = null
        set(value) {
            // Each assignment passes the node on to the pane's addPlaceholder before storing it.
            scrollPane.addPlaceholder(value)
            field = value
        }


    // Stops the centring animation without waiting for its end, yet still runs the pending
    // after-scroll callback on the main dispatcher and clears it once it has run.
    fun stopCenterScrollAnimation() {
        scrollToCenterAnimation?.let { it.stopFX() }
        scrollToCenterAnimation = null
        doAfterScrollAnimation?.let {
            launch(Dispatchers.Main) {
                it.invoke()
                doAfterScrollAnimation = null
            }
        }
    }

    // Delegates to the pane, the node actually placed in the scene.
    var isVisible: Boolean
        get() = scrollPane.isVisible()
        set(value) = scrollPane.setVisible(value)

    // Message of the last right press, looked up by id on every read; with no press recorded it
    // logs and throws IllegalAccessError, and the !! throws when the message has left the list.
    val shadowActiveItem: BaseMessageModel
        get() = shadowActiveItemSelectId?.let { itemId ->
            messages.find { it.id == itemId }!!
        } ?: run {
            logService.error(TAG, "No item selected")
            throw IllegalAccessError("Chat - No item selected")
        }

    // Null when no selection callback is set.
    val selectedMessages: List<BaseMessageModel>? get() = getSelectedMessagesEvent?.invoke()

    // Checks reads from the cell at firstVisibleIndex, the bottom cell in the flipped pane.
    fun checkReadLastVisibleItem() {
        checkReadLastVisibleItem(flowlessView.firstVisibleIndex)
    }

    // Reports which message counts as read, based on how far the given cell is scrolled. Any
    // failure, such as an index with no cell, is logged at debug level and nothing is reported.
    fun checkReadLastVisibleItem(cellIndex: Int) {
        if (messages.isNotEmpty())
            try {
                val lastCell = flowlessView.getCell(cellIndex)
                val lastCellHeight = lastCell.node.height
                val lastCellToScene = lastCell.node.localToScene(0.0, 0.0)
                val listViewToLocal =
                    flowlessView.sceneToLocal(lastCellToScene.x, lastCellToScene.y)
                // The cell's origin taken into flow coordinates is compared with its height within
                // 5 px. Example: height 80 and origin y 76 give 81, so this branch runs.
                if (listViewToLocal.y + READ_MESSAGE_HOLD_SCROLL_PIXELS >= lastCellHeight) {
                    // When the given cell is message 0 and the bottom visible message is the
                    // chat's newest, the scroll-down button hides and the newest id is reported as
                    // read.
                    if (cellIndex == 0 &&
                        messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId
                    ) {
                        onShowButtonScrollDown?.invoke(false)
                        newestMessageInChatId?.let { doOnReadMessage?.invoke(it) }
                    } else {
                        val firstCells = flowlessView.visibleCells()
                        if (firstCells.isNotEmpty()) {
                            val listBounds = flowlessView.localToScene(flowlessView.boundsInLocal)
                            // Picks the first visible cell whose bottom lies within the flow's
                            // bottom edge, allowing 5 px more at message 0, and reports it; if
                            // none fits, the first visible cell is reported.
                            val testCell =
                                flowlessView.visibleCells().firstOrNull { testCell ->
                                    testCell.node.localToScene(testCell.node.boundsInLocal).maxY <=
                                            listBounds.maxY + if (cellIndex == 0) 5 else 0
                                }
                            if (testCell != null) {
                                doOnReadMessage?.invoke(testCell.item.id)
                            } else {
                                doOnReadMessage?.invoke(flowlessView.visibleCells()[0].item.id)
                            }

                        }
                    }
                } else {
                    // When the check fails, the second visible cell is reported, if there is one.
                    if (flowlessView.visibleCells().size > 1) {
                        doOnReadMessage?.invoke(
                            (flowlessView.visibleCells()[1].item).id
                        )
                    }
                }
            } catch (e: Exception) {
                logService.debug(TAG, "Can't check read last visible item cell index =$cellIndex\n$e")
            }
    }

    // Updates whole-message selection as a drag crosses cells: the first move off the start cell
    // fixes the mode, moving back onto the previous cell reverses it, and jumps fill one skipped
    // cell through checkPreviousCellState. Example: dragging from A to B outside selection mode
    // enters the mode and selects A and B; turning back to A deselects B, and reaching A flips the
    // mode again.
    private fun dragSelectionProcess(intersectedCell: IBaseCellItem?) {
        // Runs only during a press-started drag and over a message cell.
        if (!startSelect || intersectedCell == null) return
        // The first call of a drag only records its cell; nothing changes until the pointer
        // reaches a different cell.
        if (currentDraggedCell == null && dragMode == DragMode.NONE)
            currentDraggedCell = intersectedCell
        // Staying on the same cell changes nothing.
        if (currentDraggedCell != intersectedCell) {
            // Leaving the start cell outside selection mode enters the mode and selects the start
            // cell, so the drag selects.
            if (!messageSelectionMode) {
                enterSelectionMode()
                dragSelectionInitCell?.let {
                    selectMessage(it)
                }
                dragMode = DragMode.SELECT
            } else
                if (dragMode == DragMode.NONE && dragSelectionInitCell?.messageModel?.selected == false) {
                    // In selection mode, a drag starting from an unselected cell selects it and
                    // goes on selecting.
                    dragSelectionInitCell?.let { selectMessage(it) }
                    dragMode = DragMode.SELECT
                } else
                    if (dragMode == DragMode.NONE) {
                        // A drag starting from a selected cell deselects it and goes on
                        // deselecting; the cell pair shifts and the call ends here.
                        dragSelectionInitCell?.let { deselectMessage(it) }
                        dragMode = DragMode.DESELECT
                        previousDraggedCell = currentDraggedCell
                        currentDraggedCell = intersectedCell
                        return
                    }
            // Moving back onto the previous cell while deselecting selects it again, plus the cell
            // just left if that one is unselected, and the drag now selects.
            if (dragMode == DragMode.DESELECT && previousDraggedCell == intersectedCell) {
                selectMessage(intersectedCell)
                if (currentDraggedCell?.messageModel?.selected?.not() == true)
                    selectMessage(currentDraggedCell!!)
                dragMode = DragMode.SELECT
            } else if (dragMode == DragMode.SELECT && previousDraggedCell == intersectedCell) {
                // Moving back while selecting deselects the cell just left, and the drag now
                // deselects.
                currentDraggedCell?.let {
                    deselectMessage(it)
                }
                dragMode = DragMode.DESELECT
            } else if (dragMode == DragMode.DESELECT && currentDraggedCell?.messageModel?.selected == true
                && (previousDraggedCell?.messageModel?.selected?.not() == true
                        || previousDraggedCell == null)
            ) {
                // A forward move while deselecting clears the cell just left, then the gap check
                // may clear one skipped cell.
                currentDraggedCell?.let {
                    deselectMessage(it)
                    checkPreviousCellState(
                        intersectedCell,
                        false
                    )
                }
            } else if (dragMode == DragMode.SELECT && !intersectedCell.messageModel.selected
            ) {
                // A forward move while selecting selects the new cell and may fill one skipped
                // cell.
                selectMessage(intersectedCell)
                checkPreviousCellState(intersectedCell, true)
            }
            // While deselecting, a cell that holds the only selected message is cleared unless it
            // is the drag's start cell.
            if (dragMode == DragMode.DESELECT
                && intersectedCell.messageModel.selected
            ) {
                if (getSelectedMessagesEvent?.invoke()?.size == 1)
                    if (intersectedCell != dragSelectionInitCell)
                        deselectMessage(intersectedCell)
            }

            // Reaching the start cell flips the mode and forgets the current cell, so the next
            // move begins a new pair.
            if (intersectedCell == dragSelectionInitCell) {
                dragMode =
                    if (dragMode == DragMode.SELECT) DragMode.DESELECT else DragMode.SELECT
                currentDraggedCell = null
            }
            // Shifts the pair for the next call; done last, so the branches above compare against
            // the old pair.
            previousDraggedCell = currentDraggedCell
            currentDraggedCell = intersectedCell
        }
    }
    // Adds the cell's message to the owner's selected list at most once, marks model and cell, and
    // reports the new count. Does nothing without the list callback or for a message that is not
    // selectable.
    private fun selectMessage(
        cellNode: IBaseCellItem
    ) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return
        if (!cellNode.messageModel.selectable) return
        if(!selectedMessages.contains(cellNode.messageModel)) selectedMessages.add(cellNode.messageModel)
        cellNode.messageModel.selected = true

        cellNode.select()
        selectedCountChangedEvent?.invoke(
            selectedMessages.size
        )

    }

    // Removes the message from the selected list, unmarks model and cell, and reports the new
    // count; ignored for messages that are not selectable.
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
        // An emptied list ends selection mode, except during a drag, where handleMouseRelease
        // checks it on release.
        if (selectedMessages.isEmpty() && !startSelect) {
            exitSelectionMode(false)
        }
    }

    // Flips one message's membership in the selection; outside selection mode it acts only when
    // isSelected is true.
    internal fun toggleMessageSelection(
        cellNode: IBaseCellItem,
        isSelected: Boolean = false
    ) {
        val selectedMessages = getSelectedMessagesEvent?.invoke() ?: return

        if (!messageSelectionMode && !isSelected) return

        // A message already in the list, or one that is not selectable, goes to deselectMessage,
        // which leaves unselectable ones untouched.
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
        // When the mode is already active nothing is redone, and forwardMessage is not selected.
        if (messageSelectionMode) return
        selectionModeToggleEvent?.invoke(true)
        // With a full text range, both end messages are flagged selected and the start cell is
        // selected on the main dispatcher, since the view's own context is Default.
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
            // Without a range, the given message is flagged, and its cell, when visible, is
            // selected on the main dispatcher.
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

        // Char ranges inside messages are cleared, since selection mode works on whole messages.
        messages.forEach {
            it.selectIndexStart = -1
            it.selectIndexEnd = -1
        }
        // The visible cells animate into selection mode before the flag is set.
        toggleSelectionMode(true, true)
        messageSelectionMode = true


    }

    /**
     * @param forwardAction: true to pass a copy of the selected messages to forwardMessageEvent before leaving
     */
    fun exitSelectionMode(forwardAction: Boolean) {
        // Ignored outside selection mode.
        if (!messageSelectionMode) return
        val selectedMessages = getSelectedMessagesEvent?.invoke()

        if (forwardAction && selectedMessages != null && selectedMessages.isNotEmpty()) {
            // Forwards a copy, because the list itself is cleared below.
            forwardMessageEvent?.invoke(selectedMessages.toMutableList())
        }

        selectionModeToggleEvent?.invoke(false)
        // Only visible cells are deselected on screen; every model then loses its selected flag.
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
        // Clears the owner's list in place, so the owner sees an empty selection.
        selectedMessages?.clear()
        messageSelectionMode = false
        toggleSelectionMode(false, true)
    }

    // Shows or hides the selection checkboxes on visible message cells; a call that hides without
    // animation returns at once and changes nothing.
    private fun toggleSelectionMode(enable: Boolean, withAnimation: Boolean) {
        if (!enable && !withAnimation) return
        for (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
            val cell = flowlessView.getCell(index) as? MessageCell ?: continue
            if (enable) {
                // Cells whose checkbox is already nearly opaque are left as they are.
                if (cell.selectionCheckOpacityProperty.get() > 0.9) continue

                cell.selectionMode = true
                // Cells painted on the right side move as a whole together with their date
                // placeholder; the others move only the checkbox.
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

    // Sets the busy flag for the length of the animation; the end callback clears it.
    private fun animateRightSideCell(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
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

    // Without animation the checkbox position is set at once to the end value for the chosen
    // state.
    private fun animateCheckboxPosition(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxPosition(
                cell.selectionCheckPositionProperty,
                enable
            )
        } else {
            if (enable)
                cell.selectionCheckPositionProperty.set(0.0)
            else
                cell.selectionCheckPositionProperty.set(37.0)
        }
    }

    // Without animation the checkbox opacity is set straight to fully shown or fully hidden.
    private fun animateCheckboxOpacity(cell: MessageCell, withAnimation: Boolean, enable: Boolean) {
        if (withAnimation) {
            SelectionAnimation().animateCheckboxOpacity(
                cell.selectionCheckOpacityProperty,
                enable
            )
        } else {
            if (enable)
                cell.selectionCheckOpacityProperty.set(1.0)
            else
                cell.selectionCheckOpacityProperty.set(0.0)
        }
    }


    // The node that callers add to the scene: the flipped pane, not the flow.
    val view: Node
        get() = scrollPane


   /** Обратка в листенере начала перетаскивания мыши в виртуальном графе */
   private fun onMousePress(event: MouseEvent) {
      // Takes focus so the key filters receive the keys that follow.
      flowlessView.requestFocus()
      if (context.os == IApplicationContext.OS.MAC)
         activateFocus()

      // Primary press only: starts or extends a text selection.
      if (!event.isSecondaryButtonDown && !event.isMiddleButtonDown && event.isPrimaryButtonDown) {
         // A press outside any message cell is consumed and ends here.
         val item = event.pickResult.intersectedNode as? IBaseCellItem ?: return event.consume()

         val messageModel = item.messageModel
         // Without Shift, or with no anchor yet, the press starts a new range at this message,
         // clearing a full earlier one.
         if (!event.isShiftDown || indexSelectionStart == -1) {
            // pressed without shift, or with no anchor yet: start a new selection at this item
            if (indexSelectionEnd != -1 && indexSelectionStart != -1) {
               clearSelection()
            }
            indexSelectionEnd = -1
            // The pressed message's index becomes the anchor; indexSelectionEnd stays -1 until a
            // drag or the release sets it.
            indexSelectionStart = messages.indexOf(messageModel)
            indexStart = indexSelectionStart
            startSelectionMessID = messages[indexSelectionStart].id
            // Drag selection and the key-driven row extension are active from here until the
            // release.
            startSelect = true
         } else if (indexSelectionStart != messages.indexOf(messageModel)) {
            // pressed on another item while holding shift: extend the selection up to it
            val tempStartIndex = messageModel.selectIndexStart
            // Clears the char ranges over the old range before recording the new end, so no stale
            // partial marks remain.
            val indexMin = clampMin(indexSelectionStart, indexSelectionEnd)
            val indexMax = clampMax(indexSelectionStart, indexSelectionEnd)
            for (i in indexMin..indexMax) {
               val message = messages[i]
               message.selectIndexStart = -1
               message.selectIndexEnd = -1
            }

            indexSelectionEnd = messages.indexOf(messageModel)

            // Messages strictly between the anchor and the new end are marked whole, the order of
            // the two char indexes following the direction; cells that are not BaseCellItem are
            // skipped. Example: anchor 3 and end 6 mark 4 and 5.
            if (indexSelectionStart < indexSelectionEnd) {
               for (i in indexSelectionStart + 1..<indexSelectionEnd) {
                  val cell = flowlessView.getCell(i).node as? BaseCellItem ?: continue
                  val message = messages[i]
                  message.selectIndexStart = cell.endCharIndex
                  message.selectIndexEnd = 0
               }
               // The anchor keeps a partial mark whose start comes from the pressed message's
               // start value, read before the clearing loop.
               val message = messages[indexSelectionStart]
               message.selectIndexStart = tempStartIndex
               message.selectIndexEnd = 0
            } else {
               // In the other direction, messages in between are marked from 0 to their end char
               // index, and so is the anchor when its cell is a BaseCellItem.
               for (i in indexSelectionEnd + 1..<indexSelectionStart) {
                  val cell = flowlessView.getCell(i).node as? BaseCellItem ?: continue
                  val message = messages[i]
                  message.selectIndexStart = 0
                  message.selectIndexEnd = cell.endCharIndex
               }

               val cell = flowlessView.getCell(indexSelectionStart).node as? BaseCellItem
               if (cell != null) {
                  val message = messages[indexSelectionStart]
                  message.selectIndexStart = 0
                  message.selectIndexEnd = cell.endCharIndex
               }
            }
            val screenX = event.screenX
            val screenY = event.screenY
            // The pressed cell then computes its own partial range relative to the anchor.
            item.mouseDragged(screenX, screenY, indexStart!!)
         } else {
            // Shift on the anchor itself collapses the range to it and lets every visible cell
            // recompute its marks.
            indexSelectionEnd = messages.indexOf(messageModel)
            dragged(event.screenX, event.screenY)
         }
      } else if (event.isSecondaryButtonDown && !event.isMiddleButtonDown && !event.isPrimaryButtonDown && !event.isShiftDown) {
         // Right press with no other button and no Shift prepares the menu; a press outside any
         // cell is consumed and ends here.
         val item = event.pickResult.intersectedNode as? IBaseCellItem ?: return event.consume()

         // The press point in cell coordinates is kept for COPY_LINK, which looks for a link under
         // it.
         onMousePressLocalCoordinate = item.screenToLocal(event.screenX, event.screenY)
         // The span type under the pointer lets the menu offer span-specific items.
         val messageTypeFromCursor = item.getTypeContentFromCursor(
            x = event.screenX,
            y = event.screenY
         )

         // Only presses in the cell's menu area open a menu; other right presses clear any text
         // range.
         if (item.contextMenuRequestInArea(event.screenY)) {
            val copy = copy()
            var selectedMessages = selectedMessages
            // With selected text and no selected messages, the menu acts on the text range.
            if (copy.isNotEmpty() && selectedMessages.isNullOrEmpty()) {
               val indexOf = messages.indexOf(item.messageModel)
               // Moves one end off a message without selectable text before the menu is built.
               adjustSelectionIndexes()
               if (indexSelectionEnd != -1 && indexSelectionStart != -1) {
                  // canRerouteWithFile becomes true as soon as any message in the range is not a
                  // FileMessageModel.
                  var canRerouteWithFile = false
                  val indexMin = clampMin(indexSelectionStart, indexSelectionEnd)
                  val indexMax = clampMax(indexSelectionStart, indexSelectionEnd)
                  for (i in indexMin..indexMax) {
                     val message = messages[i]
                     if (message !is FileMessageModel) {
                        canRerouteWithFile = true
                        break
                     }
                  }

                  // Copy is offered when the pressed cell has non-blank selected text, has no
                  // selection text at all, or is not a BaseCellItem.
                  val cellItem = flowlessView.getCell(messages.indexOf(item.messageModel)).node as? BaseCellItem
                  contextMenu.buildMenuFor(
                     model = item.messageModel,
                     connection = getConnection(),
                     hasOpenWork = openWorkRequest,
                     canRerouteWork = canRerouteWork,
                     canCreateTicketWork = canCreateTicket,
                     result = rerouteResultRequest,
                     currentUserAgentType = currentUserIsSpecialist?.invoke(),
                     chatType = chatType,
                     xmppConnected = xmppConnected,
                     messageSpanType = messageTypeFromCursor,
                     textForReroute = copy(),
                     isCopyNotEmpty = cellItem?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty() != false,
                     canRerouteWithFile = canRerouteWithFile,
                     needReplyItem = checkNeedReplyContextMenuItem?.invoke() ?: true,
                     canManagePinsInTheChat = getCanManagePinsInTheChat?.invoke() ?: false,
                     isPinnedMessageChat = isPinnedMessageChat,
                     allowAiHelpForSpec = allowAiHelpForSpec,
                     isAvailableChat = isAvailableChat
                  )

                  // A right press outside the range clears it, after the menu has been built for
                  // the pressed message.
                  val minIndexOf = clampMin(indexSelectionStart, indexSelectionEnd)
                  val maxIndexOf = clampMax(indexSelectionStart, indexSelectionEnd)
                  if (indexOf !in minIndexOf..maxIndexOf) {
                     clearSelection()
                     indexSelectionEnd = -1
                     indexSelectionStart = indexSelectionEnd
                  }
               } else {
                  // A range that adjustSelectionIndexes left without an end opens no menu and
                  // keeps the previous active item.
                  event.consume()
                  return
               }
            } else {
               // Without a text range, or with selected messages, the menu depends on the message
               // kind.
               when (item.messageModel.type_2) {
                  ChatItemType.TEXT_COMMENTS -> {
                     contextMenu.buildCommentsMenu(
                        model = item.messageModel,
                        connection = getConnection(),
                        messageSpanType = messageTypeFromCursor
                     )
                  }

                  ChatItemType.TICKET_HISTORY -> {
                     contextMenu.buildTicketHistoryMenu(
                        model = item.messageModel,
                        isCopySeveralMessage = false,
                        messageSpanType = messageTypeFromCursor,
                        needReplyItem = checkNeedReplyContextMenuItem?.invoke() ?: true
                     )
                  }
                  else -> {
                     // Reroute text is the current copy, or else the whole message formatted with
                     // author and time.
                     val copyText = if (copy.isNotEmpty()) copy else copyTextFromModelForReroute(item.messageModel)
                     val cellItem = flowlessView.getCell(messages.indexOf(item.messageModel)).node as? BaseCellItem
                     contextMenu.buildMenuFor(
                        model = item.messageModel,
                        connection = getConnection(),
                        hasOpenWork = openWorkRequest,
                        canRerouteWork = canRerouteWork,
                        canCreateTicketWork = canCreateTicket,
                        result = rerouteResultRequest,
                        currentUserAgentType = currentUserIsSpecialist?.invoke(),
                        chatType = chatType,
                        xmppConnected = xmppConnected,
                        messageSpanType = messageTypeFromCursor,
                        textForReroute = copyText,
                        isCopyNotEmpty = cellItem?.getSelectionText()?.trim('\n', ' ')?.isNotEmpty() != false,
                        canRerouteWithFile = false,
                        needReplyItem = checkNeedReplyContextMenuItem?.invoke() ?: true,
                        canManagePinsInTheChat = getCanManagePinsInTheChat?.invoke() ?: false,
                        isPinnedMessageChat = isPinnedMessageChat,
                        allowAiHelpForSpec = allowAiHelpForSpec,
                        isAvailableChat = isAvailableChat
                     )
                  }
               }
            }

            // Remembered for the menu's actions; shadowActiveItemSelectId survives the close
            // handler that resets activeItemSelect, so later actions still find the message by id.
            activeItemSelect = item
            messageForQuote = activeItemSelect?.messageModel?.run {
               Pair(
                  first = text,
                  second = state
               )
            }

            shadowActiveItemSelectId = activeItemSelect?.messageModel?.id

            event.consume()
         } else if (indexSelectionEnd != -1 || indexSelectionStart != -1) {
            // A right press outside the menu area drops any text range.
            clearSelection()
            indexSelectionEnd = -1
            indexSelectionStart = indexSelectionEnd
         }
      }

      // Every press reaching this point is consumed, whatever its button.
      event.consume()
   }

   // Lets each visible cell recompute its part of the text range from the pointer and the anchor
   // index, which must already be set.
   private fun dragged(x: Double, y: Double) {
      for (i in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
         val item = flowlessView.getCell(i).node as? IBaseCellItem ?: continue
         item.mouseDragged(x, y, indexStart!!)
      }
   }

   // An unset callback counts as disconnected.
   private fun getConnection(): Boolean {
      return connectionRequest?.invoke() ?: false
   }
    /**
     * Newest message in chat id
     */
    internal var newestMessageInChatId: String? = null
    /**
     * Copy
     */
    fun copy(isForQuote: Boolean = false): String {
        // Builds clipboard text from whole selected messages when there are any, otherwise from
        // the text range; gives an empty string when neither exists.
        val selectedMessages = selectedMessages
        if ((indexSelectionStart < 0 || indexSelectionEnd < 0) && selectedMessages.isNullOrEmpty()) {
            return ""
        }
        var copyString = ""
        // Quote text stays on the header's line; plain copies put the text on its own line with a
        // trailing break.
        val copyTemplate = if (isForQuote) "%s, [%s]: %s" else "%s, [%s]:\n%s\n"
        if (selectedMessages.isNullOrEmpty()) {
            // Text selected inside each end cell; null when that cell is not a BaseCellItem.
            val startSelectionText = flowlessView.getCell(indexSelectionStart).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }
            val endSelectionText = flowlessView.getCell(indexSelectionEnd).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }
            val selectionMessagesCount = abs(indexSelectionStart - indexSelectionEnd)
            // Counts as a multi-message copy when the ends are two or more apart, or one apart
            // with text at both ends. Examples: 5..5 gives 0, one message; 5..6 with nothing at 6
            // copies only 5; 5..8 copies all four.
            val isPartSelection = selectionMessagesCount > 0 && !(startSelectionText.isNullOrEmpty() || endSelectionText.isNullOrEmpty()) || selectionMessagesCount > 1
            if (!isPartSelection) {
                // A single message copies the text of whichever end has some, with no author
                // header.
                val indexWithSelection = if (startSelectionText.orEmpty().isNotEmpty()) indexSelectionStart else indexSelectionEnd
                copyString += flowlessView.getCell(indexWithSelection).node.let { if (it is BaseCellItem) it.getSelectionText(isForQuote) else null }.orEmpty()
            } else {
                // the selection spans over multiple messages
                val startIndex = indexSelectionStart.clampMin(indexSelectionEnd)
                // Walks from the clampMax end down to the clampMin end; cells that are not
                // BaseCellItem are skipped.
                for (idx in indexSelectionStart.clampMax(indexSelectionEnd) downTo startIndex) {
                    val itemWithSelection = messages[idx]
                    val isAttachmentsFileItem = itemWithSelection is FileMessageModel
                    val selectedModel = flowlessView.getCell(idx).node.let { if (it is BaseCellItem) it else null } ?: continue
                    // The message's partial marks decide the ellipses: text cut at its start gets
                    // a leading '... ', text cut before its end gets a trailing ' ...'.
                    val selectedTextStartCharIndex = selectedModel.messageModel.selectIndexStart.clampMin(selectedModel.messageModel.selectIndexEnd)
                    val selectedTextEndCharIndex = selectedModel.messageModel.selectIndexStart.clampMax(selectedModel.messageModel.selectIndexEnd)
                    val selectedText = selectedModel.getSelectionText(isForQuote)?.let {
                        if (selectedTextStartCharIndex != 0) {
                            val textPart = selectedModel.parts.firstOrNull()?.text
                            // A file message whose selection starts exactly after its first part's
                            // text gets no leading ellipsis.
                            if (!(isAttachmentsFileItem && textPart?.length == selectedTextStartCharIndex)) {
                                "... $it"
                            } else {
                                it
                            }
                        } else {
                            if (selectedTextEndCharIndex < selectedModel.endCharIndex) {
                                "$it ..."
                            } else {
                                it
                            }
                        }
                    }
                    if (selectedText != null) {
                        // Each piece gets its author and a dd.MM.yyyy HH:mm stamp, followed by one
                        // more line break.
                        copyTemplate.format(itemWithSelection.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(itemWithSelection.date, "dd.MM.yyyy HH:mm"), selectedText).let {
                            copyString += it
                            copyString += "\n"
                        }
                    }
                }
            }
        } else {
            // Whole messages go in date order, each as its full parts text without title; those
            // whose cell is not a BaseCellItem are skipped.
            selectedMessages.sortedBy { it.date }.forEach {
                val message = flowlessView.getCell(messages.indexOf(it)).node.let { node -> if (node is BaseCellItem) node else null }?.getPartsText(false) ?: return@forEach
                copyString += copyTemplate.format(it.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(it.date, "dd.MM.yyyy HH:mm"), message)
                // Quote copies get a break after each message, since their template ends without
                // one.
                if (isForQuote) {
                    copyString += "\n"
                }
            }
        }

        return copyString
    }
    /**
     * Sets up selection indexes in case either side of selectionIndexStart -> selectionIndexEnd
     * turns out to be a non selectable element
     */
    private fun adjustSelectionIndexes() {
        // Adjusts only one end per call: a start cell without selectable text moves one step
        // toward the end; otherwise an end cell without it moves one step toward the start.
        // Example: start 7, end 3 and nothing selectable in cell 7 give start 6.
        val startCell = flowlessView.getCell(indexSelectionStart).node as? BaseCellItem
        if (startCell?.getSelectionText() == null) {
            if (indexSelectionStart > indexSelectionEnd) {
                indexSelectionStart -= 1
            } else if (indexSelectionStart < indexSelectionEnd) {
                indexSelectionStart += 1
            }
            return
        }
        val endCell = flowlessView.getCell(indexSelectionEnd).node as? BaseCellItem
        if (endCell?.getSelectionText() == null) {
            if (indexSelectionStart > indexSelectionEnd) {
                indexSelectionEnd += 1
            } else if (indexSelectionStart < indexSelectionEnd) {
                indexSelectionEnd -= 1
            }
        }
    }

    /**
     * Determines whether scroll down button should be shown and triggers onShowButtonScrollDown consumer
     */
    private fun setShowButtonScrollDown() {
        // Shows the button unless the bottom visible message is the chat's newest;
        // firstVisibleIndex must be a valid index into messages.
        if (messages[flowlessView.firstVisibleIndex].id == newestMessageInChatId) {
            onShowButtonScrollDown?.invoke(false)
        } else {
            onShowButtonScrollDown?.invoke(true)
        }
    }

    /**
     * Current scroll offset is far from the desired one, hence scroll manually...
     *
     * @param screenY - cursor position on screen
     */
    private fun selectionAutoscroll(screenY: Double): IBaseCellItem? {
        var lastAppearedCell: IBaseCellItem? = null
        // The flow's bounds in screen coordinates, to compare with the pointer's screen y.
        val chatBounds = flowlessView.localToScreen(flowlessView.layoutBounds)
        val deltaTop = chatBounds.minY - screenY
        val deltaBot = screenY - chatBounds.maxY
        val cursorOutsideFeed = deltaTop > 0 || deltaBot > 0
        // selection start index is bigger in case selection goes to the bottom
        val selectionDirection = if (indexSelectionStart < indexSelectionEnd) {
            // true when the range grows toward higher indexes, false toward index 0, null when
            // both ends are equal.
            true
        } else if (indexSelectionStart > indexSelectionEnd) {
            false
        } else {
            null
        }
        // Pointer above the flow: scrolls toward higher indexes by the square root of the
        // distance, so speed grows gently. Example: 16 px above scrolls 4 px, 100 px above scrolls
        // 10 px.
        if (chatBounds.minY > screenY) {
            val scrollValue = Math.sqrt(abs(deltaTop))
            flowlessView.scrollYBy(scrollValue)
            // A range growing toward higher indexes is stretched to the top visible cell.
            if (cursorOutsideFeed && selectionDirection == true && indexSelectionEnd < flowlessView.lastVisibleIndex) {
                indexSelectionEnd = flowlessView.lastVisibleIndex
            }
            // The top visible cell is handed back for whole-message selection.
            lastAppearedCell = flowlessView.getCell(flowlessView.lastVisibleIndex).node as? IBaseCellItem
        }
        // Pointer below the flow: the same in reverse, toward index 0 and the bottom visible cell.
        if (chatBounds.maxY < screenY) {
            val scrollValue = Math.sqrt(abs(deltaBot))
            flowlessView.scrollYBy(-scrollValue)
            if (cursorOutsideFeed && selectionDirection == false && indexSelectionEnd > flowlessView.firstVisibleIndex) {
                indexSelectionEnd = flowlessView.firstVisibleIndex
            }
            lastAppearedCell = flowlessView.getCell(flowlessView.firstVisibleIndex).node as? IBaseCellItem
        }
        // Null when the pointer is within the flow's vertical bounds.
        return lastAppearedCell
    }

    /**
     * Could be nullable
     */
    fun findMessageAt(y: Double) = flowlessView.visibleCells().find { message ->
        val messageBounds = message.node.localToScreen(message.node.boundsInLocal)
        // Compares screen coordinates, so y must be a screen y; gives null when no visible cell
        // covers it or the cell is not an IBaseCellItem.
        val (minY, maxY) = messageBounds.let { Pair(it.minY, it.maxY) }
        y in minY..maxY
    }?.node as? IBaseCellItem

    /**
     * Clear selection
     */
    fun clearSelection() {
        // Resets the range ends, then clears every message's char range and recomputes the
        // highlights of visible cells.
        deselect()
        messages.forEach {
            it.selectIndexStart = -1
            it.selectIndexEnd = -1
            // Only cells inside the visible index range are touched.
            val inRange = flowlessView.firstVisibleIndex <= messages.indexOf(it) && messages.indexOf(it) <= flowlessView.lastVisibleIndex
            if (inRange) {
                (flowlessView.getCell(messages.indexOf(it)).node as? BaseCellItem)?.apply {
                    calculateHighlightRange()
                }
            }
        }
    }

    /**
     * Deselect
     */
    fun deselect() {
        indexSelectionStart = -1
        indexSelectionEnd = -1
    }

    /**
     * Finds the visible cell showing the message with the given id
     */
    private fun getVisibleCellByMessageId(messageId: String): IBaseCellItem? {
        // Null when the message has no visible cell.
        val cell = flowlessView.visibleCells().find { (it.item as BaseMessageModel).id == messageId }?.node
        return cell as? IBaseCellItem
    }

    /**
     * Copy text from model
     */
    fun copyTextFromModel(model: BaseMessageModel, needAuthorDateTitle: Boolean? = null) = run {
        // Deleted messages copy as the localized deleted label; tickets copy their text, with ##
        // turned into a double quote when needReplaceSpecSymbols is set.
        if (model.state == MessageState.DELETED) {
            localeService.tr("messages.message_deleted") + "\n"
        } else if (model is TicketMessageModel) {
            val orig = model.text
            (if (needReplaceSpecSymbols) orig.replace("##", "\"") else orig) + "\n"
        } else {
            (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let {
                // Without an explicit choice, the author and date title is included only when the
                // message has no quote parts; a message without a BaseCellItem cell copies as an
                // empty string.
                val needTitle = needAuthorDateTitle ?: it.parts.none { it is QuoteChatPart || it is QuoteTitleChatPart || it is QuoteCommentChatPart }
                it.getPartsText(needTitle).let { x ->
                    if (needReplaceSpecSymbols) x?.replace("##", "\"") else x
                }
            }
        } ?: ""
    }

    /**
     * Copy text from model for reroute
     */
    fun copyTextFromModelForReroute(model: BaseMessageModel) = run {
        // Follows the same rules as copyTextFromModel, but a normal message comes formatted with
        // author and time for reroute text.
        val copyTemplate = "%s, [%s]:\n%s\n"
        if (model.state == MessageState.DELETED) {
            localeService.tr("messages.message_deleted") + "\n"
        } else if (model is TicketMessageModel) {
            val orig = model.text
            (if (needReplaceSpecSymbols) orig.replace("##", "\"") else orig) + "\n"
        } else {
            (flowlessView.getCell(messages.indexOf(model)).node as? BaseCellItem)?.let {
                it.getPartsText(false)?.let { x -> if (needReplaceSpecSymbols) x.replace("##", "\"") else x }?.let { part ->
                    copyTemplate.format(model.author.name, dateTimeLocaleUtils.dateTimeToLocalizedString(model.date, "dd.MM.yyyy HH:mm"), part)
                }
            }
        } ?: ""
    }

    // Id of the last right-pressed message; most menu actions look the message up by it.
    private var shadowActiveItemSelectId: String? = null

    // Локальная координата нажатия на сообщение
    private var onMousePressLocalCoordinate: Point2D? = null

    /** Событие при редактировании собщений */
    private var editEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при цитировании собщений */
    private var quoteMessageEvent: ((quotedMessageText: String?
                                     , quoteMessageState: MessageState?
                                     , replyModel: BaseMessageModel?
                                     , origSelectCoordinates: String?) -> Unit)? = null
    /** Событие при закреплении собщений */
    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при откреплении собщений */
    internal var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при переходе на сообщения */
    internal var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при удалении сообщения */
    private var deleteMessageEvent: (() -> Unit)? = null

    /** Событие при показе файлового сообщения в обозревателе файлов */
    internal var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при загрузке файла */
    internal var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при загрузке файла с сохранением в указанный каталог */
    internal var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при удалении файла в области сообщений */
    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при редактирование файла */
    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие работы с коментариями */
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие работы с тикетами */
    private var ticketEvent: ((messageId: String?, selectMessageText: String?) -> Unit)? = null

    /** Событие работы с хинтами */
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null

    // Carries out a context-menu choice on the message saved at the right press, or on the current
    // selection.
    private fun onContextMenuEvent(event: ChatContextMenuEvent, needReplaceSpecSymbols: Boolean) {
        when (event) {
            ChatContextMenuEvent.COPY -> {
                // COPY takes the text range first, and falls back to the whole active message
                // without title when nothing is selected.
                var copyTextFromModel = copy()
                // Заменяем "##" на двойные кавычки
                if (needReplaceSpecSymbols)
                    copyTextFromModel = copyTextFromModel.replace("##", "\"")

                if (copyTextFromModel.isNotEmpty()) {
                    copyToBuffer(copyTextFromModel)
                    return
                }

                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    copyToBuffer(copyTextFromModel(it, false))
                }
            }

            ChatContextMenuEvent.COPY_SELECTION -> {
                getSelectedMessagesEvent?.invoke()?.let { messages ->
                    var text = ""
                    // Selected messages are copied in date order, each followed by an extra line
                    // break.
                    messages.sortedBy { it.date }.forEach { msg ->
                        text += copyTextFromModel(msg) + "\n"
                    }
                    copyToBuffer(text)
                }
            }

            ChatContextMenuEvent.COPY_LINK -> {
                // Copies the link under the saved press point, or an empty string when there is no
                // message, no press point, no cell or no span under it.
                messages.firstOrNull { it.id == shadowActiveItemSelectId }
                    ?.let { model ->
                        messages.indexOf(model).let { index ->
                            flowlessView.getCell(index)
                                .run {
                                    (node as? IBaseCellItem)
                                        .let { cell ->
                                            if (onMousePressLocalCoordinate != null) {
                                                if (cell != null) {
                                                    cell.parts.firstOrNull { p ->
                                                        p.partRectBounds.contains(
                                                            onMousePressLocalCoordinate!!.x, onMousePressLocalCoordinate!!.y
                                                        )
                                                    }.run {
                                                        this?.getSpanTypeFromCursor(
                                                            onMousePressLocalCoordinate!!.x, onMousePressLocalCoordinate!!.y
                                                        ).run {
                                                            if (this != null) {
                                                                // The span found is taken as a LinkChatItem.
                                                                copyToBuffer((this as LinkChatItem).link)
                                                            } else {
                                                                copyToBuffer("")
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    copyToBuffer("")
                                                }
                                            } else {
                                                copyToBuffer("")
                                            }
                                        }
                                }
                        }
                    } ?: run {
                    copyToBuffer("")
                }
            }

            ChatContextMenuEvent.EDIT -> {
                // EDIT requires the active message to still be in the list, because of the !!.
                editEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.QUOTE -> {
                // "a;b" – a: начало цитаты; b: окончание цитаты
                var copyStr = copy(true)
                // Selection coordinates are sent only for a message that is not forwarded and has
                // a non-empty original range.
                val model = messages.find { it.id == shadowActiveItemSelectId }
                val selectionCoordinates = if (model == null) {
                    null
                } else if (model.linkInfo?.action == MessageLinkAction.FORWARD) {
                    // Для пересланных сообщений координаты выделения не вычисляются
                    null
                } else if (model.let { it.origSelectIndexStart < 0 || it.origSelectIndexEnd < 0 || it.origSelectIndexStart == it.origSelectIndexEnd }) {
                    null
                } else {
                    model.let {
                        val startIndex = it.origSelectIndexStart
                        val endIndex = it.origSelectIndexEnd
                        var indShift = 0
                        // Учитываем блок цитаты между разделителями
                        it.text.split("====================").let { spl ->
                            if (spl.size == 3)
                                // When the text splits into three around the separator line, both
                                // range ends are shifted by the middle part's length plus 41.
                                // Example: a middle part of 30 chars shifts both ends by 71.
                                indShift = spl[1].count() + 40 + 1
                        }
                        val startIndexNew = clampMin(startIndex, endIndex) + indShift
                        val endIndexNew = clampMax(startIndex, endIndex) + indShift
                        "$startIndexNew;$endIndexNew"
                    }
                }

                // Without coordinates the copied text is dropped, so forwarded messages and
                // messages without a range take the branches below.
                if (selectionCoordinates == null) {
                    copyStr = ""
                }
                if (copyStr.isNotEmpty()) {
                    // Quoting the text range passes the message model only when the range covers
                    // exactly one message.
                    quoteMessageEvent?.invoke(
                        copyStr, // Текст
                        messageForQuote?.second, // Состояние
                        if (indexSelectionStart != -1 && indexSelectionStart == indexSelectionEnd) messages[indexSelectionStart] else null, // Модель
                        selectionCoordinates // Координаты выделения
                    )
                } else if (model?.linkInfo?.action == MessageLinkAction.FORWARD) {
                    // A forwarded message is quoted as a copy of its linked message carrying this
                    // message's id.
                    quoteMessageEvent?.invoke(
                        null, // Текст
                        messageForQuote?.second, // Состояние
                        model.linkedMessageModel?.copy()?.let { it.id = model.id; it }, // Модель
                        null // Координаты выделения
                    )
                } else {
                    // Otherwise the whole message is quoted, without text when it was deleted.
                    quoteMessageEvent?.invoke(
                        if (messageForQuote?.second == MessageState.DELETED) null else messageForQuote?.first, // Текст
                        messageForQuote?.second, // Состояние
                        model, // Модель
                        null, // Координаты выделения
                    )
                }
            }

            ChatContextMenuEvent.FORWARD -> {
                // Forwarding one message leaves selection mode first, without forwarding the
                // selection.
                if (messageSelectionMode) {
                    exitSelectionMode(forwardAction = false)
                }
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let { model ->
                    forwardMessageEvent?.invoke(
                        listOf(model)
                    )
                }
            }

            ChatContextMenuEvent.FORWARD_SELECTION -> {
                // More than 50 selected messages call the exceed callback and keep the selection;
                // otherwise leaving selection mode forwards a copy. Example: 51 selected messages
                // forward nothing.
                getSelectedMessagesEvent?.invoke()?.let { messages ->
                    if (messages.size > 50) {
                        selectMessagesExceedEvent?.invoke()
                    } else {
                        exitSelectionMode(forwardAction = true)
                    }
                }
            }

            ChatContextMenuEvent.PIN_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    pinMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.UNPIN_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    unpinMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.GO_TO_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    goToMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.SELECT_MESSAGE -> {
                // In selection mode the visible cell is updated through the helper on the main
                // dispatcher; otherwise the mode starts with this message selected.
                if (messageSelectionMode) {
                    getVisibleCellByMessageId(shadowActiveItemSelectId.orEmpty())?.let { cell ->
                        launch {
                            withContext(Dispatchers.Main) {
                                updateSelectedCell(selectableCellsHelper, cell)
                            }
                        }
                    }
                } else {
                    val model = messages.find { it.id == shadowActiveItemSelectId }
                    enterSelectionMode(model)
                }
            }

            // Acts only on a visible cell.
            ChatContextMenuEvent.DESELECT_MESSAGE -> {
                getVisibleCellByMessageId(shadowActiveItemSelectId.orEmpty())?.let { cell ->
                    launch {
                        withContext(Dispatchers.Main) {
                            deselectCell(selectableCellsHelper, cell)
                        }
                    }
                }
            }

            ChatContextMenuEvent.DELETE -> {
                deleteMessageEvent?.invoke()
            }

            ChatContextMenuEvent.BROWSE_IN_DIRECTORY -> {
                // BROWSE_IN_DIRECTORY, SAVE, SAVE_AS and EDIT_FILE use !!, so the active message
                // must still be in messages.
                browseFileInDirectoryEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE -> {
                fileDownloadEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE_AS -> {
                // The menu is hidden before the save-as callback runs.
                contextMenu.hide()
                fileSaveAsEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.DELETE_FILE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    // A file message linked to another message is removed as a message, others as
                    // a file.
                    if (it.linkedMessageModel != null)
                        deleteMessageEvent?.invoke()
                    else
                        deleteFileEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.EDIT_FILE -> {
                editFileEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.COMMENTS -> {
                // COMMENTS and HINTS read activeItemSelect, which the menu's close handler resets
                // to null.
                commentEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            ChatContextMenuEvent.CREATE_TICKET -> {
                // Ticket text is the quote-format copy of the text range, else the message text,
                // else empty when the message is gone.
                val copyText = messages.firstOrNull { it.id == shadowActiveItemSelectId }
                    ?.let {
                        copy(true).ifEmpty {
                            it.text
                        }
                    } ?: ""
                ticketEvent?.invoke(
                    // Ид
                    null,
                    // Текст
                    copyText
                )
            }

            ChatContextMenuEvent.HINTS -> {
                hintsEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            else -> {}
        }
    }
    // Both reroute callbacks receive the arguments in the order onTreatmentContextMenuEvent gets
    // them.
    private var rerouteToSpecEvent: ((messageId: String,
                                      infoMessage: String,
                                      currentSupportLineId: String,
                                      currentClientId: String) -> Unit)? = null
    private var rerouteToCompanyEvent: ((messageId: String,
                                      infoMessage: String,
                                      currentSupportLineId: String,
                                      currentClientId: String) -> Unit)? = null

    // Метод обработки контекстного меню чата
    // messageId - id сообщения
    // infoMessage - текст сообщения, в обработчиках используется как информационное сообщение
    // currentSupportLineId - id линии поддержки
    // currentClientId - id текущего клиента
    private fun onTreatmentContextMenuEvent(
        messageId:String,
        infoMessage:String,
        currentSupportLineId:String,
        currentClientId:String,
        event:ChatContextMenuEvent
    ) {
        // Passes the menu's reroute choices on unchanged; other events are ignored.
        when (event) {
            ChatContextMenuEvent.REROUTE_TO_SPEC -> {
                rerouteToSpecEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }
            ChatContextMenuEvent.REROUTE_TO_LINE -> {
                rerouteToLineEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }
            ChatContextMenuEvent.REROUTE_TO_COMPANY -> {
                rerouteToCompanyEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }

            else -> {}
        }
    }

    // Extends the text range by rows after a key moved indexSelectionEnd during a drag: one edge
    // row is marked partly and every other row in between fully.
    private fun selectionsRow(up:Boolean) {
        if (startSelect) {
            // -1 in tempSelectionStart means no earlier pass, so the original anchor is used.
            val startIndex = if (tempSelectionStart != -1) tempSelectionStart else indexSelectionStart
            // divIndex and nextIndex come from clampMin and clampMax of the starting index and the
            // new end.
            val divIndex = clampMin(startIndex, indexSelectionEnd)
            val nextIndex = clampMax(startIndex, indexSelectionEnd)
            // Крайняя строка выделения обрабатывается отдельно, остальные строки диапазона выделяются целиком
            val edgeIndex: Int
          // Moving up, the divIndex row keeps the clampMax of its char indexes as end and starts
          // from 0.
          if(up) {
              edgeIndex = divIndex
              val edgeModel = messages[edgeIndex]
              edgeModel.selectIndexEnd = clampMax(edgeModel.selectIndexStart, edgeModel.selectIndexEnd)
              edgeModel.selectIndexStart = 0
          } else {
              // Moving down, the nextIndex row runs from the clampMin of its char indexes to the
              // cell's end char index; skipped when that cell is not a BaseCellItem.
              edgeIndex = nextIndex
              val itemSelectionEnd = flowlessView.getCell(edgeIndex).node as? BaseCellItem
              if (itemSelectionEnd != null) {
                  val edgeModel = messages[edgeIndex]
                  edgeModel.selectIndexEnd = itemSelectionEnd.endCharIndex
                  edgeModel.selectIndexStart = clampMin(edgeModel.selectIndexStart, edgeModel.selectIndexEnd)
              }
            }
            // Other rows start at 0 and end at a length bounded by clampMax against the cell's
            // endCharIndex; file, call, RaMessageModel and ticket messages measure title and
            // subtitle, plus the comment for files, plus 1, instead of the text.
            for (index in nextIndex downTo divIndex) {
                if (index == edgeIndex) continue

                val itemSelection = flowlessView.getCell(index).node as? BaseCellItem ?: continue
                val model = messages[index]

                model.selectIndexStart = 0
                val charIndex = model.text.length

                when (model) {
                    is FileMessageModel -> model.selectIndexEnd =
                        clampMax(
                            model.title.length + model.subTitle.length + model.comment.length + 1,
                            itemSelection.endCharIndex)
                    is CallMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    is RaMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    is TicketMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    else -> model.selectIndexEnd = clampMax(charIndex, itemSelection.endCharIndex)
                }
            }
            // The next pass starts from this end, so rows already marked are not walked again from
            // the anchor.
            tempSelectionStart = indexSelectionEnd
        }
    }

    fun requestFocus() {
        flowlessView.requestFocus()
    }

    fun scrollTo(
        model: BaseMessageModel,
        isMessageToTop: Boolean,
        doAfterScroll: (suspend () -> Unit)? = null
    ) {
        // Messages not in the list are ignored.
        val index = messages.indexOf(model).takeIf { it > -1 } ?: return

        // ScrollToIndexTask gets the coroutine's own scope along with the view and the index, and
        // runs on the main dispatcher.
        launch(Dispatchers.Main) {
            ScrollToIndexTask(this, isMessageToTop, this@FlowlessView, index, doAfterScroll).execute()
        }
    }

    // Negative indexes are ignored.
    fun scrollTo(index: Int) {
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    fun scrollToBottom(baseMessageIndex: Int) {
        // Message 0, or one at or beyond the top visible index, scrolls fully to the bottom.
        // Otherwise the message is shown as the top cell and the flow steps 10 px toward index 0
        // until lastVisibleIndex is no longer above it.
        if (baseMessageIndex == 0 || baseMessageIndex >= flowlessView.lastVisibleIndex) {
            scrollToBottomPosition()
        } else {
            flowlessView.showAsLast(baseMessageIndex)
            flowlessView.layout()

            // The bar check ends the loop once the flow cannot move further.
            while (flowlessView.lastVisibleIndex > baseMessageIndex
                && scrollPane.vBarPositionProperty.value != 0.0
            ) {
                scrollPane.scrollYBy(-10.0)
                flowlessView.layout()
            }
        }
    }

    // Lays out at once, so the visible indexes are current as soon as this returns.
    fun scrollToBottomPosition() {
        flowlessView.showAsFirst(0)
        flowlessView.layout()
    }

    // Shows the highest index as the top cell; an empty list is ignored.
    fun scrollToTopChat() {
        if (messages.size > 0) {
            flowlessView.showAsLast(messages.size - 1)
            flowlessView.layout()
        }
    }

    fun scrollPixel(deltaY: Double) {
        scrollPane.scrollYBy(deltaY)
    }

    // Exact equality; a bar that cellCountListener moved to 0.99 does not count.
    fun isPositionInBottom(): Boolean {
        return scrollPane.vbar.value == scrollPane.vbar.max
    }

    fun isPositionInTop(): Boolean {
        return scrollPane.vbar.value == 0.0
    }

    // Reads the pane's position property, the same value the debounced stream watches.
    fun getListViewPosition(): Double {
        return scrollPane.vBarPositionProperty.value
    }


    // Gives the id of the cell at lastVisibleIndex, the top cell on screen; empty when the list is
    // empty, the index is out of range or the cell is not an IBaseCellItem.
    fun getFirstVisibleMessageId(): String {
        if (messages.isEmpty()) return ""

        return if (flowlessView.lastVisibleIndex in 0 until messages.size) {
            try {
                (flowlessView.getCell(flowlessView.lastVisibleIndex).node as IBaseCellItem).messageModel.id
            } catch (e: Exception) {
                logService.warning("ChatFeed", "Can't get first visible message ID: ${e.message}")
                ""
            }
        } else ""
    }

    // Index of the bottom cell on screen, or -1 for an empty list.
    fun getLastVisibleMessageIndex(): Int = if (messages.isEmpty()) {
        -1
    } else {
        flowlessView.firstVisibleIndex
    }

    // The top cell's origin in flow coordinates; 0.0 when empty, out of range or on failure.
    fun getFirstVisibleMinY(): Double {
        if (messages.isEmpty()) return 0.0

        return if (flowlessView.lastVisibleIndex in 0 until messages.size) {
            try {
                (flowlessView.getCell(flowlessView.lastVisibleIndex)
                        as FlowlessCell<BaseMessageModel, javafx.scene.layout.Region>)
                    .node
                    .localToScene(0.0, 0.0)
                    .let { flowlessView.sceneToLocal(it.x, it.y) }
                    .y
            } catch (e: Exception) {
                logService.warning("ChatFeed", "Can't get first cell visible minY: ${e.message}")
                0.0
            }
        } else 0.0
    }

    @Suppress("UNCHECKED_CAST")
    fun getOpenChatFirstMessageData(): OpenChatData? {
        // Unchecked cast: the flow holds only the cells that cellFactory builds.
        val visibleCells = flowlessView.visibleCells() as List<FlowlessCell<BaseMessageModel, Region>>

        if (visibleCells.isNotEmpty()) {
            val flowlessViewSceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)

            val visibleCellsCoordsList = visibleCells
                .map {
                    it.item.id to it.node.localToScene(it.node.boundsInLocal)
                }

            // Prefers the last visible cell fully inside the flow; failing that, the last one
            // whose top is inside, high when taller than the flow; failing that, the first visible
            // cell, taken as high.
            val (messageIdAndBounds, isMessageHigh) =
                visibleCellsCoordsList
                    .lastOrNull {
                        it.second.minY >= flowlessViewSceneCoords.minY &&
                                (it.second.maxY <= flowlessViewSceneCoords.maxY)
                    }
                    ?.let { it to false}
                    ?:
                    visibleCellsCoordsList
                        .lastOrNull { it.second.minY >= flowlessViewSceneCoords.minY }
                        ?.let { it to (it.second.height > flowlessViewSceneCoords.height) }
                    ?: (visibleCellsCoordsList.first() to true)


            val firstFullVisibleCellIndex =
                messages.indexOfFirst { it.id == messageIdAndBounds.first }

            // The top offset is measured from the flow's top edge in scene coordinates; more than
            // 25 messages from index 0 counts as deep. Example: index 30 is deep.
            return OpenChatData(
                lastVisibleMessageId = messages[firstFullVisibleCellIndex].id,
                lastVisibleMessageTopY = messageIdAndBounds.second.minY - flowlessViewSceneCoords.minY,
                lastVisibleMessageIndex = firstFullVisibleCellIndex,
                isMessageInDeep = firstFullVisibleCellIndex > 25,
                isMessageHigh = isMessageHigh
            )
        }
        return null
    }

    // Scrolls the feed to the message with the given id, centers it and plays the search highlight.
    suspend fun showFoundResult(messageId: String, doAfterScroll: (suspend () -> Unit)? = null) {
        try {
            // Unknown ids end the call silently; any failure later is logged at debug level.
            val newestMessage = messages.firstOrNull { it.id == messageId } ?: return
            stopScroll = false

            // A running centring animation is stopped and dropped before a new one starts.
            if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
                scrollToCenterAnimation?.stopFX()
                scrollToCenterAnimation = null
            }

            val messageIndex = messages.indexOf(newestMessage)
            // A message outside the viewport is first brought in at the edge nearest its index.
            if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                if (messageIndex <= flowlessView.firstVisibleIndex) {
                    flowlessView.showAsFirst(messageIndex)
                    flowlessView.layout()
                } else if (messageIndex >= flowlessView.lastVisibleIndex) {
                    flowlessView.showAsLast(messageIndex)
                    flowlessView.layout()
                }
            }

            val viewPort = flowlessView.localToScene(flowlessView.boundsInLocal)
            val formerlyNode = (flowlessView.getCell(messages.indexOf(newestMessage)).node as Region)

            val formerlyNodeBounds = formerlyNode.localToScene(formerlyNode.boundsInLocal)

            // Example: a viewport top of 100 and height 600 give a center at 400; a message 80 px
            // high with its top at 355 has its center at 395 and counts as aligned within 5 px.
            val positionCenterOfView = viewPort.minY + viewPort.height / 2

            val isMessageHigh = formerlyNodeBounds.height > viewPort.height

            // A message taller than the view is aligned by its top edge, otherwise by its center
            val isMessageAligned = if (isMessageHigh)
                formerlyNodeBounds.minY in (viewPort.minY - 5)..(viewPort.minY + 5)
            else (formerlyNodeBounds.minY + formerlyNodeBounds.height / 2) in (positionCenterOfView - 5)..(positionCenterOfView + 5)

            // An aligned message only gets the highlight and the callback, with no animation.
            if (isMessageAligned) {
                playSearchAnimation(messageIndex)
                doAfterScroll?.invoke()
                return
            }

            // A message taller than the viewport scrolls until its top meets the viewport top; the
            // direction depends on whether it is the only, the bottom or the top visible cell.
            if (isMessageHigh) {
                val messageCell = flowlessView.visibleCells().firstOrNull { it.item.id == newestMessage.id }
                if (messageCell != null) {
                    val messageBounds = messageCell.node.localToScene(messageCell.node.boundsInLocal)
                    when {
                        flowlessView.visibleCells().size == 1 && flowlessView.visibleCells().firstOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.DOWN
                        }
                        flowlessView.visibleCells().firstOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.UP
                        }
                        flowlessView.visibleCells().lastOrNull()?.item?.id == messageId -> {
                            animationScrollDirection = ScrollDirection.DOWN
                        }
                    }

                    playScrollToCenterAnimation(
                        startY = messageBounds.minY,
                        endY = viewPort.minY
                    ) {
                        // After the animation the message is forced in as top cell, old highlights
                        // are cleared and the new one plays.
                        forceShowAsLastMessage(messageId, messageIndex)
                        clearAllBackgroundSelection()
                        playSearchAnimation(messageIndex)
                        doAfterScroll?.invoke()
                    }
                } else {
                    forceShowAsLastMessage(messageId, messageIndex)
                    playSearchAnimation(messageIndex)
                    doAfterScroll?.invoke()
                }
                return
            }

            val centerOfMessage = formerlyNodeBounds.minY + formerlyNodeBounds.height / 2
            // Direction for a normal message: at or below firstVisibleIndex scroll UP, at or above
            // lastVisibleIndex DOWN, in between by which side of the center the message lies on.
            when {
                messageIndex <= flowlessView.firstVisibleIndex -> {
                    // Near the bottom, the jump to the message happens only while the chat's
                    // newest message is out of view.
                    if (flowlessView.visibleCells().none { it.item.id == newestMessageInChatId }) {
                        if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                            flowlessView.showAsFirst(messageIndex)
                            flowlessView.layout()
                        }
                    }

                    animationScrollDirection = ScrollDirection.UP
                }
                messageIndex >= flowlessView.lastVisibleIndex -> {
                    if (flowlessView.visibleCells().none { it.item.id == newestMessage.id }) {
                        flowlessView.showAsLast(messageIndex)
                        flowlessView.layout()
                    }

                    animationScrollDirection = ScrollDirection.DOWN
                }
                else -> {
                    animationScrollDirection = if (centerOfMessage > positionCenterOfView) {
                        ScrollDirection.UP
                    } else ScrollDirection.DOWN
                }
            }

            // Waits on the main dispatcher so layout settles before the bounds are measured again.
            delayOnMain(100)

            // Fresh bounds, since the jumps above may have moved the cell.
            val node =
                (flowlessView.getCell(messages.indexOf(newestMessage)).node as Region).let { it.localToScene(it.boundsInLocal) }

            // Animates the message's center onto the viewport's center, then highlights it.
            playScrollToCenterAnimation(
                startY = node.minY + node.height / 2,
                endY = positionCenterOfView
            ) {
                clearAllBackgroundSelection()
                playSearchAnimation(messageIndex)
                doAfterScroll?.invoke()
            }
        } catch (e: Exception) {
            logService.debug("ChatFeed", "Can't show found result: ${e.message}")
        }
    }

    private var lastShiftClick = false

    // Repeatedly asks the flow to show the message as the last cell until it becomes visible
    // or the attempts run out, waiting briefly on the main thread between attempts.
    private suspend fun forceShowAsLastMessage(messageId: String, indexMessage: Int) {
        // Makes at most four attempts: the count is checked before each one, and the loop ends
        // once it exceeds 3.
        var tryToShowFirstVisibleCellCount = 0

        while (true) {
            val isShowing = flowlessView.visibleCells().any { (it.item as BaseMessageModel).id == messageId }

            if (isShowing || tryToShowFirstVisibleCellCount > 3) break

            flowlessView.showAsLast(indexMessage)
            flowlessView.layout()

            tryToShowFirstVisibleCellCount++
            delayOnMain(20)
        }
    }

    // Marks the message fully highlighted and optionally plays the cell's animation; failures,
    // such as an index with no message, are swallowed.
    fun playSearchAnimation(index: Int, needBackgroundAnimation: Boolean = true) = try {
        flowlessView.getCell(index).node.let {
            if (it is IBaseCellItem) {
                messages[index].backgroundAnimationPercentage = 1.0
                if (needBackgroundAnimation)
                    it.playSearchAnimation()
            }
        }
    } catch (e: Exception) {}

    // Resets every message's highlight value and stops the animation only on visible cells.
    internal fun clearAllBackgroundSelection() {
        messages.forEachIndexed { index, message ->
            message.backgroundAnimationPercentage = 0.0

            val isVisibleCell = flowlessView.firstVisibleIndex <= index && index <= flowlessView.lastVisibleIndex

            if (isVisibleCell)
                (flowlessView.getCell(index).node as? IBaseCellItem)?.stopBackgroundAnimation()
        }

    }

    // Recomputes search highlights for visible cells; off-screen messages are untouched.
    fun highlightSearchWords() {
        messages.forEachIndexed { index, message ->
            if (index <= flowlessView.lastVisibleIndex && flowlessView.firstVisibleIndex <= index) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.calculateHighlightRange()
            }
        }
    }

    // Empties every message's highlight data, then recomputes the visible cells.
    fun clearAllHighlightsSearchWords() {
        messages.forEachIndexed { index, message ->
            message.wordFormsForHighlight = setOf()
            message.textForHighlight = ""

            if (index <= flowlessView.lastVisibleIndex && flowlessView.firstVisibleIndex <= index) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.calculateHighlightRange()
            }
        }

    }

    // The id compared in read checks, scroll-down decisions and cellCountListener.
    fun setNewMessageInChatId(messageId: String) {
        this.newestMessageInChatId = messageId
    }

    fun refreshChatView() {
        flowlessView.layout()
    }

    fun closeContextMenu() = contextMenu.hide()

    // Updates the progress arc of each message whose own id or linked message id matches.
    fun updateFilePercentage(id: String, progress: Int) {
        messages.forEachIndexed { index, message ->
            if (message.id != id && message.linkedMessageModel?.id != id)
                return@forEachIndexed

            // getCell is called for matching messages whether or not they are in the viewport.
            val cell = flowlessView.getCell(index)

            (cell?.node as? BaseCellItem)?.apply {
                this.fileProgressArc?.progress = progress
            }
        }
    }

    // Takes a fraction of the bar's maximum. Example: 0.25 with a maximum of 2000 sets 500.
    fun setListViewPosition(newPosition: Double) {
        scrollPane.vbar.value = newPosition * scrollPane.vbar.max
    }

    // True when the index lies below the top visible index.
    fun isLastReadMessageHigher(lastReadMessageIndex: Int): Boolean {
        return lastReadMessageIndex < flowlessView.lastVisibleIndex
    }

    // Compares the cell's height with the flow's; uses the visible cell if there is one, else
    // getCell, and answers false on failure.
    fun isMessageHigh(index: Int, messageId: String): Boolean {
        try {
            val flowlessViewSceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)
            val cell = flowlessView.visibleCells().firstOrNull { it.item.id == messageId }

            if (cell != null) {
                return cell.node.height > flowlessViewSceneCoords.height
            }

            val cell1 = flowlessView.getCell(index)
            val cellBounds = cell1.node.localToScene(cell1.node.boundsInLocal)

            return cellBounds.height > flowlessViewSceneCoords.height
        } catch (e: Exception) {

        }
        return false
    }

    // Restores a saved offset between a message's top and the flow's top: the message is brought
    // in, then the flow steps until the offset matches, calling showChat when the message cannot
    // be found or the steps end.
    suspend fun setChatViewPosition(
        firstVisibleId: String,
        firstVisibleDeltaY: Double,
        isMessageHigh: Boolean = false,
        showChat: () -> Unit
    ) {
        // An unknown id just shows the chat.
        val firstVisibleIndex = messages.indexOfFirst { it.id == firstVisibleId }
        if (firstVisibleIndex == -1) {
            showChat()
            return
        }

        val initialCoords = flowlessView.localToScene(flowlessView.boundsInLocal)
        val firstCell = flowlessView.visibleCells().firstOrNull { it.item.id == firstVisibleId }
        if (firstCell != null) {
            val bounds = firstCell.node.localToScene(firstCell.node.boundsInLocal)
            val deltaCurrent1 = bounds.minY - initialCoords.minY
            // Within 5 px of the saved offset nothing moves.
            if (deltaCurrent1 <= firstVisibleDeltaY + 5 &&
                firstVisibleDeltaY - 5 <= deltaCurrent1
            ) {
                return
            }
        }

        // Brings the message in as top cell, with up to four attempts.
        forceShowAsLastMessage(firstVisibleId, firstVisibleIndex)

        val cell = flowlessView.visibleCells().firstOrNull { it.item.id == firstVisibleId }
        if (cell == null) {
            showChat()
            return
        }

        val cellNode = cell.node

        val sceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)

        var deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
        // Step size grows with the saved offset: 1000 or more uses 250 px, 100 to under 1000 uses
        // 50, 10 to under 100 uses 5, smaller offsets 1. Example: an offset of 240 steps by 50 px.
        val scrollSpeed = when {
            firstVisibleDeltaY.absoluteValue >= 1000 -> 250.0
            firstVisibleDeltaY.absoluteValue in 100.0..<1000.0 -> 50.0
            firstVisibleDeltaY.absoluteValue in 10.0..<100.0 -> 5.0
            else -> 1.0
        }

        delayOnMain(10)

        // First moves the message's top down to the flow's top or past it.
        if (deltaCurrent != 0.0) {
            while (deltaCurrent > 0) {
                val oldDelta = deltaCurrent
                flowlessView.scrollYBy(-scrollSpeed)
                flowlessView.layout()
                try {
                    deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                    // An unchanged offset means the flow cannot move further and ends the loop, as
                    // does a failure to measure.
                    if (oldDelta == deltaCurrent) break
                } catch (e: Exception) {
                    break
                }
            }
        }


        // A high message then moves until its offset is no larger than the saved one, and the chat
        // is shown.
        if (isMessageHigh && deltaCurrent > firstVisibleDeltaY) {
            while (deltaCurrent > firstVisibleDeltaY) {
                val oldDelta = deltaCurrent
                flowlessView.scrollYBy(-scrollSpeed)
                flowlessView.layout()
                try {
                    deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                    if (oldDelta == deltaCurrent) break
                } catch (e: Exception) {
                    break
                }
            }
            showChat()
            return
        }

        delayOnMain(10)

        // Other messages step the opposite way until the offset reaches the saved one.
        while (deltaCurrent < firstVisibleDeltaY) {
            val oldDelta = deltaCurrent
            flowlessView.scrollYBy(scrollSpeed)
            flowlessView.layout()
            try {
                deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                if (oldDelta == deltaCurrent) break
            } catch (e: Exception) {
                break
            }
        }
        showChat()
    }

    // Animates startAnimationProperty from startY to endY; the property's listener turns each step
    // into flow scrolling.
    private fun playScrollToCenterAnimation(
        startY: Double,
        endY: Double,
        doAfterScroll: suspend () -> Unit
    ) {
        // Set before the timeline exists, so this jump is not turned into scrolling.
        startAnimationProperty.set(startY)

        val delta = (startY - endY).absoluteValue
        // Duration: 0.1 s up to 200 px, 0.2 s from 1000 px, otherwise delta/2000 seconds. Example:
        // 400 px takes 0.2 s and 150 px takes 0.1 s.
        val time = when {
            delta <= 200 -> {
                0.1
            }
            delta >= 1000 -> {
                0.2
            }
            else -> {
                delta / 2000
            }
        }
        val scrollToCenterAnimation = Timeline(
            KeyFrame(
                javafx.util.Duration.seconds(time),
                KeyValue(startAnimationProperty, endY, Interpolator.EASE_OUT),
            )
        )
        scrollToCenterAnimation.onFinished =
            EventHandler { onScrollToCenterAnimationFinished(it) }
        // The callback replaces any earlier one and runs when the timeline finishes.
        this.doAfterScrollAnimation = doAfterScroll
        playFX(scrollToCenterAnimation)
        this.scrollToCenterAnimation = scrollToCenterAnimation
    }

    val widthProperty: ReadOnlyDoubleProperty
        get() = flowlessView.widthProperty()

    val heightProperty: ReadOnlyDoubleProperty
        get() = flowlessView.heightProperty()


    // Detaches listeners, filters and the position subscription, disposes the menu, and disposes
    // the flow last.
    fun onDestroy() {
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
  // Runs after the first init block and the property initializers between them, so flowlessView
  // and scrollPane already exist here.
  init {
    // A transparent background lets whatever is behind the flow show through.
    flowlessView.style = "-fx-background-color: transparent;"
    // These filters route input to the companion routines with this view; they run alongside the
    // first block's handlers.
    flowlessView.addEventFilter(MouseEvent.MOUSE_CLICKED){
      clickFilter(this,it)
    }
    flowlessView.addEventFilter(MouseEvent.MOUSE_PRESSED){
      pressFilter(this,it)
    }
    flowlessView.addEventFilter(MouseEvent.MOUSE_DRAGGED){
      mouseDragged(this,it)
    }
    flowlessView.addEventFilter(KeyEvent.KEY_PRESSED){
      keyPressFilter(this,it)
    }
    flowlessView.addEventFilter(KeyEvent.KEY_RELEASED){ keyEvent ->
      selectionEnd(keyEvent)
    }
    // Replaces the first block's focus-on-hover handler with cursor updates.
    flowlessView.onMouseMoved = EventHandler {
      initMouseMoved(it)
    }
    // Replaces the empty press handler; presses start selections through initMousePressed.
    flowlessView.onMousePressed = EventHandler {
      initMousePressed(it)
    }
    // A capture filter, so release handling runs before any child could consume the event.
    flowlessView.addEventFilter(MouseEvent.MOUSE_RELEASED) {
      handleMouseRelease(it)
    }
    // The pane's SCROLL filter consumes events while the view is enabled, so this handler runs
    // only when that filter lets one through.
    scrollPane.onScroll= EventHandler {
      scrollEventHandler(this,it)
    }
  }

  // Key release handler: moving keys during a drag selection set the range end to an edge of the
  // visible cells and mark rows; each such key also refreshes the scroll-down button.
  private fun selectionEnd(keyEvent: KeyEvent) {
    when(keyEvent.code){
      KeyCode.UP,
      KeyCode.PAGE_UP,
      KeyCode.HOME -> {
        if(startSelect){
          // The end becomes firstVisibleIndex passed through clampMax with the anchor.
          indexSelectionEnd = flowlessView.firstVisibleIndex.clampMax(indexSelectionStart)
          selectionsRow(true)
        }
        setShowButtonScrollDown()
      }
      KeyCode.DOWN,
      KeyCode.PAGE_DOWN,
      KeyCode.END -> {
        if (startSelect) {
          // The end becomes lastVisibleIndex passed through clampMin with the anchor.
          indexSelectionEnd = flowlessView.lastVisibleIndex.clampMin(indexSelectionStart)
          selectionsRow(false)
        }
        setShowButtonScrollDown()
      }
      else -> {}
    }
  }

  // Sets the flow's cursor from the span under the pointer: text cursor for text, hand for images,
  // buttons, avatars, links and authors, and the default elsewhere.
  private fun initMouseMoved(event: MouseEvent) {
    val cellNode = event.pickResult.intersectedNode as? IBaseCellItem
    cellNode?.let { it ->
      val cursorType = it.getTypeContentFromCursor(event.screenX,event.screenY)
      when (cursorType) {
        // In selection mode, or over a deleted message, the TEXT case leaves the cursor as it was.
        MessageSpanType.TEXT -> if (!messageSelectionMode && it.messageModel.state != MessageState.DELETED) {
          flowlessView.cursor = Cursor.TEXT
        }
        MessageSpanType.IMAGE -> {
          flowlessView.cursor = Cursor.HAND
        }
        MessageSpanType.BUTTON, MessageSpanType.AVATAR -> {
          flowlessView.cursor = Cursor.HAND
        }
        MessageSpanType.EMAIL -> {
          flowlessView.cursor = Cursor.HAND
          // Leaving the item sets the cursor back to TEXT.
          it.setOnItemMouseExited {
            flowlessView.cursor = Cursor.TEXT
          }
        }
        MessageSpanType.WEB_URL -> {
          flowlessView.cursor = Cursor.HAND
          it.setOnItemMouseExited {
            flowlessView.cursor = Cursor.TEXT
          }
        }
        MessageSpanType.AUTHOR -> {
          flowlessView.cursor = Cursor.HAND
        }
        else -> flowlessView.cursor = Cursor.DEFAULT
      }
    }
  }
  // Starts a press on a cell: records the drag's first cell, clears the text range when the press
  // is on text, and skips selection entirely for a press on a draggable file.
  private fun initMousePressed(event: MouseEvent) {
    val cellNode = event.pickResult.intersectedNode as? IBaseCellItem
    cellNode?.let { it ->
      dragSelectionInitCell = it
      val cursorType = it.getTypeContentFromCursor(event.screenX,event.screenY)
      if(cursorType==MessageSpanType.TEXT){
        clearSelection()
      } else {
        flowlessView.cursor = Cursor.DEFAULT
      }
      // Only a MessageCell can report a draggable file; presses on other cells never skip.
      val cell = flowlessView.getCell(messages.indexOf(it.messageModel)) as? MessageCell
      val cellPoint =it.screenToLocal(event.screenX,event.screenY)
      cellPoint?.let { point ->
        // a press on a draggable file starts a file drag instead of a selection
        if(cell?.isFileCanBeDrag(it.messageModel,event,point.x,point.y)?:false){
          return
        }
      }
    }
    (event.pickResult.intersectedNode as? IBaseCellItem)?.mousePressed(event.screenX,event.screenY)
    // Runs for presses outside cells too, where it consumes the event and ends early.
    onMousePress(event)
  }

  private fun contextMenuEvent(event: ChatContextMenuEvent) {
    onContextMenuEvent(event, needReplaceSpecSymbols)
  }

  private fun treatmentContextMenuEvent(id: String, text: String, currentSupportLineId: String, currentClientId: String, event: ChatContextMenuEvent) {
    onTreatmentContextMenuEvent(id, text, currentSupportLineId, currentClientId, event)
  }

    // Ends a press: a click with no drag toggles the message, checkbox canvases included; the drag
    // state resets, the text range end is fixed, and an empty selection leaves the mode.
    private fun handleMouseRelease(event: MouseEvent) {
        // Checked before dragMode is reset below, so only presses that never decided a drag mode
        // toggle.
        if (dragMode == DragMode.NONE && event.button == MouseButton.PRIMARY) {
            when (val mouseEventNode = event.pickResult.intersectedNode) {
                is IBaseCellItem -> toggleMessageSelection(mouseEventNode)
                is Canvas -> {
                    // The checkbox canvas is recognised by its id and toggles its parent cell.
                    if (mouseEventNode.id == "selectionCheck") {
                        (mouseEventNode.parent as? IBaseCellItem)?.let { messageNode ->
                            toggleMessageSelection(messageNode)
                        }
                    }
                }
            }
        }

        dragSelectionInitCell = null
        currentDraggedCell = null
        previousDraggedCell = null
        dragMode = DragMode.NONE

        // The text range ends on the cell under the release, or on the last cell crossed when
        // released elsewhere.
        if (startSelect) {
            val cellNode = event.pickResult.intersectedNode
            if (cellNode is IBaseCellItem) {
                indexSelectionEnd = messages.indexOf(cellNode.messageModel)
            } else if (lastDragIntersectedCell != null) {
                indexSelectionEnd = messages.indexOf(lastDragIntersectedCell!!.messageModel)
            }
        }

        // Leaving the mode here covers deselections made during a drag, which deselectMessage
        // leaves to the release.
        if (messageSelectionMode && getSelectedMessagesEvent != null) {
            if (getSelectedMessagesEvent?.invoke()?.isEmpty() == true) {
                exitSelectionMode(false)
            }
        }

        // Cleared only after the range end has been read from the drag.
        startSelect = false
        tempSelectionStart = -1
        flowlessView.cursor = Cursor.DEFAULT

        (event.pickResult.intersectedNode as? IBaseCellItem)?.mouseReleased(
            event.screenX, event.screenY
        )

        // Consumed, so the release goes no further than this filter.
        event.consume()
    }

    // Fills one cell skipped by a fast drag: when the move jumps more than one index, one
    // neighbour gets the same state as the new cell. Example: from 3 to 6 sets cell 5; from 6 to 3
    // also sets cell 5.
    private fun checkPreviousCellState(intersectedCell: IBaseCellItem, needToBeSelected: Boolean) {
        val intersectedIndex = messages.indexOf(intersectedCell.messageModel)
        val lastDraggedIndex = messages.indexOf(currentDraggedCell?.messageModel)

        // Adjacent moves, or cells whose message has left the list, need no fill.
        if (intersectedIndex > -1 && lastDraggedIndex > -1
            && abs(intersectedIndex - lastDraggedIndex) > 1
        ) {
            val previousCell = if (intersectedIndex > lastDraggedIndex) {
                flowlessView.getCell(intersectedIndex - 1).node
            } else {
                flowlessView.getCell(lastDraggedIndex - 1).node
            } as IBaseCellItem

            // Messages that are not selectable are left alone.
            if (previousCell.messageModel.selectable) {
                if (needToBeSelected) {
                    selectMessage(previousCell)
                } else {
                    deselectMessage(previousCell)
                }
            }
        }
    }

    // Runs the pending after-scroll callback on the main dispatcher, then clears it.
    private fun onScrollToCenterAnimationFinished(event: ActionEvent) {
        doAfterScrollAnimation?.let { stub ->
            launch(Dispatchers.Main) {
                stub.invoke()
                doAfterScrollAnimation = null
            }
        }
    }

    // Drag modes: NONE until a drag leaves its first cell, then SELECT or DESELECT, flipped when
    // the drag turns back.
    enum class DragMode {
        NONE, SELECT, DESELECT
    }

    // Dagger generates this factory; its parameters and @Assisted names match the constructor's,
    // and the defaults let callers leave out the same arguments.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("needReplaceSpecSymbols") needReplaceSpecSymbols: Boolean = false,
            @Assisted("chatId") chatId: String,
            @Assisted chatType: ChatContactType = ChatContactType.NONE,
            @Assisted messages: @JvmSuppressWildcards ObservableList<BaseMessageModel>,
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
