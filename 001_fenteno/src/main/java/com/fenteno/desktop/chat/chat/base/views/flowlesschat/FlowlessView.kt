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
import org.fxmisc.flowlessconnect.VirtualFlow
import org.reactfx.Subscription

/**
 * Implements CoroutineScope, so coroutines launched from this view run in its coroutineContext.
 * The suspend callbacks (rerouteResultRequest, doAfterScrollAnimation, deleteBadPackCallback) can
 * only be invoked from a coroutine or another suspend function.
 */
class FlowlessView(
    private val needReplaceSpecSymbols: Boolean,
    private val chatId: String,
    private val chatType: ChatContactType,
    private var messages: ObservableList<BaseMessageModel>,
    private val enableNewSelectionMessages: Boolean,
    private var doOnReadMessage: ((String) -> Unit)?,
    private var checkIsDisableReadMessages: (() -> Boolean)?,
    private var changeHumanScroll: ((Boolean) -> Unit)?,
    private val registerFunctionCall: (String) -> Unit,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val context: IApplicationContext
) : CoroutineScope {

    companion object {
        const val TAG: String = "ChatFeed"
        const val DELTA_MANUAL_SCROLL: Double = 50.0
        const val SCROLL_ANIMATION_SPEED: Double = 180.0
    }

    /**
     * -1 is never a valid list index, so it means no selection bound has been set yet. Compare
     * against it before using the value as a position in messages.
     */
    private var indexSelectionStart: Int = -1
    private var tempSelectionStart: Int = -1
    private var indexSelectionEnd: Int = -1
    private var startSelectionMessID: String = ""
    private var lastDragIntersectedCell: IBaseCellItem? = null
    private var messageSelectionMode: Boolean = false
    private var enterSelectionModeAnimationIsActive: Boolean = false
    /**
     * Null here stands apart from every real index, including 0, so a check for "not set" must
     * test for null and not for a number.
     */
    private var indexStart: Int? = null
    private var startSelect: Boolean = false
    private var clickCount: Int = 0
    /**
     * Holds a message id with its state while a quote is pending, and null when there is none.
     */
    private var messageForQuote: Pair<String, MessageState>? = null
    private var activeItemSelect: IBaseCellItem? = null
    private var shadowActiveItemSelectId: String? = null
    private var onMousePressLocalCoordinate: Point2D? = null

    private var onPressEnterKey: (() -> Unit)? = null
    private var onKeyboardPaste: (() -> Unit)? = null
    private var typingEvent: ((KeyEvent) -> Unit)? = null
    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
    private var openWorkRequest: (() -> Boolean)? = null
    private var canRerouteWork: (() -> Boolean)? = null
    private var canCreateTicketWork: (() -> Boolean)? = null
    private var rerouteResultRequest: (suspend (String, String) -> RerouteItemModel)? = null
    private var currentUserIsSpecialist: (() -> AgentType)? = null
    private var xmppConnected: (() -> Boolean)? = null
    private var allowAiHelpForSpec: ((String) -> Boolean)? = null
    private var isAvailableChat: (() -> Boolean)? = null
    private var isPinnedMessageChat: Boolean = false
    private var connectionRequest: (() -> Boolean)? = null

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
    private var fileDragEvent: ((BaseMessageModel) -> String)? = null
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

    /**
     * These handlers and listeners are vals with no initializer. The compiler requires each to be
     * assigned exactly once in an init block, and before any code in it reads them.
     */
    private val clickFilter: EventHandler<MouseEvent>
    private val pressFilter: EventHandler<MouseEvent>
    private val keyPressFilter: EventHandler<KeyEvent>
    private val selectionEnd: EventHandler<KeyEvent>

    /**
     * A var with no initializer, so the init block must assign it before its first read.
     */
    private var animationScrollDirection: ScrollDirection
    /**
     * A SimpleDoubleProperty starts at 0.0, so startAnimationChangeListener is not fired until the
     * value first changes away from 0.0.
     */
    private val startAnimationProperty: SimpleDoubleProperty = SimpleDoubleProperty()
    private val startAnimationChangeListener: ChangeListener<Number>
    private var scrollToCenterAnimation: Timeline? = null
    private var doAfterScrollAnimation: (suspend () -> Unit)? = null
    private val scrollEventHandler: EventHandler<ScrollEvent>
    private val mouseDragged: EventHandler<MouseEvent>
    private val mousePressed: EventHandler<MouseEvent>
    private val scrollEventAny: EventHandler<ScrollEvent>

    private var newestMessageInChatId: String? = null
    private var onNeedHistory: ((BaseMessageModel, QueryDirection) -> Unit)? = null
    private var onShowButtonScrollDown: ((Boolean) -> Unit)? = null
    private var sendPartnerNotificationStat: ((String) -> Unit)? = null
    private var flowPositionEventStream: Subscription? = null
    private var deleteBadPackCallback: (suspend (ScrollDirection, Int) -> Unit)? = null
    private var topPackNewestMessage: String? = null
    private var bottomPackOldestMessage: String? = null
    /**
     * Has no initializer and must be set in the init block. It is a var so it can later be
     * replaced with a new number and index pair.
     */
    private var oldReadCellParams: Pair<Number, Int>
    private val positionSubscriber: Consumer<Number>
    private var enableChatLoading: (() -> Unit)? = null

    private var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>
    private var placeholder: Node? = null
    private var contextMenu: ChatContextMenuBuilder
    private val cellCountListener: ListChangeListener<BaseMessageModel>

    //region drag select
    enum class DragMode { NONE, SELECT, DESELECT }
    /**
     * Starts at NONE, so a drag does neither SELECT nor DESELECT until the mode is changed.
     */
    private var dragMode: DragMode = DragMode.NONE

    private var dragSelectionInitCell: IBaseCellItem? = null
    private var currentDraggedCell: IBaseCellItem? = null

    private var previousDraggedCell: IBaseCellItem? = null
    private var stopScroll: Boolean = false
}
