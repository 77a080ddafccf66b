package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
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
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.utils.LinkedMessageInfo
import javafx.collections.ObservableList
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.fxmisc.flowlessconnect.VirtualFlow
import kotlin.coroutines.CoroutineContext

/**
 * firstFlag, secondFlag, thirdFlag and callback are plain constructor parameters, not properties,
 * so only initializers and init blocks can read them.
 */
class FlowlessView(
    firstFlag: Boolean = false,
    val chatId: String,
    val chatType: ChatContactType = ChatContactType.NONE,
    var messages: ObservableList<BaseMessageModel>,
    secondFlag: Boolean = false,
    thirdFlag: Boolean = true,
    callback: (BaseMessageModel) -> Unit
) : CoroutineScope {
    /**
     * There is no Job in this context, so coroutines launched here have no common parent and are
     * not cancelled together. They run on background threads, so anything touching JavaFX nodes
     * must be handed back to the FX thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    companion object

    var messageSelectionMode: Boolean = false
    var enterSelectionModeAnimationIsActive: Boolean = false

    private var isPinnedMessageChat: Boolean = true
    fun setPinnedMessageChat(value: Boolean) {
        isPinnedMessageChat = value
    }

    /**
     * This is a read-only view of fileDragEvent. The only way to assign the callback is
     * setOnFileDragEvent.
     */
    val onFileDragEvent: ((BaseMessageModel) -> String)?
        get() = fileDragEvent

    private var onPressEnterKey: (() -> Unit)? = null
    fun setOnPressEnterKey(pressEnterKey: () -> Unit) {
        this.onPressEnterKey = pressEnterKey
    }

    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null
    fun setCheckNeedReplyContextMenuItem(check: () -> Boolean) {
        this.checkNeedReplyContextMenuItem = check
    }

    private var openWorkRequest: (() -> Boolean)? = null
    fun setOpenWorkRequest(request: () -> Boolean) {
        openWorkRequest = request
    }

    private var canRerouteWork: (() -> Boolean)? = null
    fun setCanRerouteWork(request: () -> Boolean) {
        canRerouteWork = request
    }

    private var canCreateTicketWork: (() -> Boolean)? = null
    fun setCanCreateTicket(request: () -> Boolean) {
        canCreateTicketWork = request
    }

    private var typingEvent: ((KeyEvent) -> Unit)? = null
    fun setOnTypingEvent(typingEvent: (KeyEvent) -> Unit) {
        this.typingEvent = typingEvent
    }

    private var onKeyboardPaste: (() -> Unit)? = null
    fun setOnKeyboardPaste(keyboardPaste: () -> Unit) {
        this.onKeyboardPaste = keyboardPaste
    }

    /**
     * This is a suspend function, so it can only be invoked from a coroutine, such as one launched
     * in this scope.
     */
    private var rerouteResultRequest: (suspend (workId: String, chatId: String) -> RerouteItemModel)? =
        null
    fun setRerouteResultRequest(request: (suspend (workId: String, chatId: String) -> RerouteItemModel)) {
        this.rerouteResultRequest = request
    }

    private var currentUserIsSpecialist: (() -> AgentType)? = null
    fun setCurrentUserIsSpecialist(currentUserIsSpecialist: () -> AgentType) {
        this.currentUserIsSpecialist = currentUserIsSpecialist
    }

    private var xmppConnected: (() -> Boolean)? = null
    fun setXmppConnected(xmppConnected: () -> Boolean) {
        this.xmppConnected = xmppConnected
    }

    private var allowAiHelpForSpec: ((String) -> Boolean)? = null
    fun setAllowAiHelpForSpec(allow: (workId: String) -> Boolean) {
        this.allowAiHelpForSpec = allow
    }

    private var isAvailableChat: (() -> Boolean)? = null
    fun setAvailableChatForEdit(availableChatForEdit: () -> Boolean) {
        this.isAvailableChat = availableChatForEdit
    }

    private var connectionRequest: (() -> Boolean)? = null
    fun setConnectionRequest(connectionRequest: () -> Boolean) {
        this.connectionRequest = connectionRequest
    }

    private var editEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnEditEvent(edit: (BaseMessageModel) -> Unit) {
        this.editEvent = edit
    }
    private var quoteMessageEvent: ((String, MessageState, BaseMessageModel, String) -> Unit)? =
        null
    fun setOnQuoteMessageEvent(quoteEvent: (quoteType: String, MessageState, message: BaseMessageModel, ticketId: String) -> Unit) {
        this.quoteMessageEvent = quoteEvent
    }

    private var selectMessagesExceedEvent: (() -> Unit)? = null
    fun setOnSelectMessagesExceedEvent(selectMessagesExceedEvent: () -> Unit) {
        this.selectMessagesExceedEvent = selectMessagesExceedEvent
    }

    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    fun setOnForwardMessageEvent(forwardEvent: (List<BaseMessageModel>) -> Unit) {
        this.forwardMessageEvent = forwardEvent
    }

    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnPinMessageEvent(pinEvent: (BaseMessageModel) -> Unit) {
        this.pinMessageEvent = pinEvent
    }

    private var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnUnpinMessageEvent(unpinEvent: (BaseMessageModel) -> Unit) {
        this.unpinMessageEvent = unpinEvent
    }
    private var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnGoToMessageEvent(goToEvent: (BaseMessageModel) -> Unit) {
        this.goToMessageEvent = goToEvent
    }

    private var deleteMessageEvent: (() -> Unit)? = null
    fun setOnDeleteMessageEvent(deleteMessageEvent: () -> Unit) {
        this.deleteMessageEvent = deleteMessageEvent
    }

    private var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnBrowseFileInDirectory(browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)) {
        this.browseFileInDirectoryEvent = browseFileInDirectoryEvent
    }

    /**
     * Anyone can read this, but only setOnFileDownloadEvent can assign it.
     */
    var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null
        private set
    fun setOnFileDownloadEvent(fileDownloadEvent: ((BaseMessageModel) -> Unit)) {
        this.fileDownloadEvent = fileDownloadEvent
    }

    var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null
        private set
    fun setOnFileSaveAsEvent(fileSaveAsEvent: ((BaseMessageModel) -> Unit)) {
        this.fileSaveAsEvent = fileSaveAsEvent
    }

    private var fileDragEvent: ((BaseMessageModel) -> String)? = null
    fun setOnFileDragEvent(fileDragEvent: ((BaseMessageModel) -> String)) {
        this.fileDragEvent = fileDragEvent
    }

    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnDeleteFileEvent(fileEvent: ((BaseMessageModel) -> Unit)) {
        this.deleteFileEvent = fileEvent
    }

    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnEditFileEvent(fileEvent: ((BaseMessageModel) -> Unit)) {
        this.editFileEvent = fileEvent
    }

    /**
     * The filter setters below read flowlessView. Calling one before flowlessView is assigned
     * throws UninitializedPropertyAccessException.
     */
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnCommentsEvent(commentEvent: ((BaseMessageModel) -> Unit)) {
        this.commentEvent = commentEvent
        // Each call adds one more filter. Every filter reads commentEvent when the event fires, so
        // after two calls the latest callback runs twice per event.
        flowlessView.addEventFilter(
            BrowseCommentsEvents.EMPTY
        ) {
            this.commentEvent?.invoke((it as BrowseCommentsEvents).messageModel)
        }
    }

    private var avatarAndAuthorClickEvent: ((String) -> Unit)? = null
    fun setOnAvatarAndAuthorEvent(avatarAndAuthorClickEvent: ((String) -> Unit)) {
        this.avatarAndAuthorClickEvent = avatarAndAuthorClickEvent
        // Each call adds one more filter. All of them read the field, so repeated calls invoke the
        // latest callback once per registration.
        flowlessView.addEventFilter(
            AvatarAndAuthorClickEvent.EMPTY
        ) {
            this.avatarAndAuthorClickEvent?.invoke((it as AvatarAndAuthorClickEvent).agentId)
        }
    }

    /**
     * The second argument is always null when the call comes from a TicketClickEvent.
     */
    private var ticketEvent: ((String, String?) -> Unit)? = null
    fun setOnTicketEvent(eventJumpWorkEvent: ((String, String?) -> Unit)) {
        this.ticketEvent = eventJumpWorkEvent
        // Each call adds one more filter that reads ticketEvent when the event fires, so repeated
        // calls multiply invocations of the latest callback.
        flowlessView.addEventFilter(
            TicketClickEvent.EMPTY
        ) {
            this.ticketEvent?.invoke(
                (it as TicketClickEvent).messageModel.ticketID, null
            )
        }
    }
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null
    fun setOnHintsEvent(event: ((BaseMessageModel) -> Unit)) {
        this.hintsEvent = event
        // Each call adds one more filter that reads hintsEvent, so repeated calls multiply
        // invocations of the latest callback.
        flowlessView.addEventFilter(
            HintsClickEvent.EMPTY
        ) {
            this.hintsEvent?.invoke(
                (it as HintsClickEvent).model
            )
        }
    }

    private var rerouteToSpecEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)? =
        null
    fun setOnRerouteToSpecEvent(
        rerouteToSpecEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToSpecEvent = rerouteToSpecEvent
    }

    private var rerouteToLineEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)? =
        null
    fun setOnRerouteToLineEvent(
        rerouteToLineEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToLineEvent = rerouteToLineEvent
    }

    private var rerouteToCompanyEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)? =
        null
    fun setOnRerouteToCompanyEvent(
        rerouteToCompanyEvent: ((sourceChatId: String, targetType: String, targetId: String, ticketId: String) -> Unit)
    ) {
        this.rerouteToCompanyEvent = rerouteToCompanyEvent
    }

    /**
     * The lambda captures onRightClick itself, not a field, so every earlier callback passed here
     * keeps firing alongside the new one.
     */
    fun setOnMessageRightClick(onRightClick: (BaseMessageModel, String, Double, Double) -> Unit) {
        // A filter runs in the capturing phase, before any child handler can consume the event.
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


    private var getCanManagePinsInTheChat: (() -> Boolean)? = null
    fun setCanManagePinsInTheChat(canManagePinsInTheChat: () -> Boolean) {
        this.getCanManagePinsInTheChat = canManagePinsInTheChat
    }

    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null
    fun setOnGetSelectedMessagesEvent(event: (() -> ArrayList<BaseMessageModel>)) {
        this.getSelectedMessagesEvent = event
    }

    private var selectedCountChangedEvent: ((Int) -> Unit)? = null
    private var selectionModeToggleEvent: ((Boolean) -> Unit)? = null

    /**
     * Each call registers another handler, and earlier callbacks stay active.
     */
    fun setNotificationPartnerClick(clickCallBack: ((partnerExternalId: String) -> Unit)) {
        // This is a handler, not a filter, so it runs in the bubbling phase. It is skipped if a
        // node below consumes the event first.
        flowlessView.addEventHandler(
            NotificationPartnerClick.EMPTY
        ) {
            clickCallBack((it as NotificationPartnerClick).partnerExternalId)
        }
    }

    fun setOnQualityRated(qualityRatedCallback: ((String, TreatmentQuality) -> Unit)) {
        // This is a bubbling-phase handler, so a child that consumes QualityRateEvent keeps this
        // callback from running.
        flowlessView.addEventHandler(
            QualityRateEvent.EMPTY
        ) {
            val event = it as QualityRateEvent
            qualityRatedCallback(event.messageId, event.quality)
        }
    }

    /**
     * Each call registers another filter, and earlier callbacks stay active.
     */
    fun setSystemAreaClick(systemAreaClickEvent: ((BaseMessageModel) -> Unit)) {
        flowlessView.addEventFilter(
            SystemAreaClickEvent.EMPTY
        ) {
            systemAreaClickEvent((it as SystemAreaClickEvent).messageModel)
        }
    }

    /**
     * Each call registers another filter, and earlier callbacks stay active.
     */
    fun setOnLinkClick(linkClickEvent: ((String) -> Unit)) {
        flowlessView.addEventFilter(
            LinkClickEvent.EMPTY
        ) {
            linkClickEvent((it as LinkClickEvent).link)
        }
    }

    /**
     * Each call registers another filter, and earlier callbacks stay active.
     */
    fun setOnEmailClick(emailClickEvent: ((String) -> Unit)) {
        flowlessView.addEventFilter(
            EmailClickEvent.EMPTY
        ) {
            emailClickEvent((it as EmailClickEvent).email)
        }
    }

    /**
     * Each call registers another filter, and earlier callbacks stay active.
     */
    fun setOnQuoteClick(quoteClickEvent: ((LinkedMessageInfo) -> Unit)) {
        flowlessView.addEventFilter(
            QuoteClickEvent.EMPTY
        ) {
            quoteClickEvent((it as QuoteClickEvent).linkedMessageInfo)
        }
    }

    /**
     * The event setters above register on this flow, so it must be assigned before any of them is
     * called.
     */
    private lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
}
