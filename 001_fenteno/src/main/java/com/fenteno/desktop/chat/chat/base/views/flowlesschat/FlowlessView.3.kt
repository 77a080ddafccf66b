package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.chat.events.AvatarAndAuthorClickEvent
import com.fenteno.desktop.chat.events.BrowseCommentsEvents
import com.fenteno.desktop.chat.events.HintsClickEvent
import com.fenteno.desktop.chat.events.MessageRightClickEvent
import com.fenteno.desktop.chat.events.NotificationPartnerClick
import com.fenteno.desktop.chat.events.QualityRateEvent
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.chat.events.TicketClickEvent
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Region
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView : CoroutineScope {

    // region LocalConfigSetting

    var doOnReadMessage: ((messageID: String) -> Unit)? =
        null

    var checkIsDisableReadMessages: (() -> Boolean)? = null

    var messageSelectionMode = false

    var changeHumanScroll: ((Boolean) -> Unit)? = null

    var enterSelectionModeAnimationIsActive = false

    private var onPressEnterKey: (() -> Unit)? = null

    private var onKeyboardPaste: (() -> Unit)? = null

    private var typingEvent: ((KeyEvent) -> Unit)? = null

    private var checkNeedReplyContextMenuItem: (() -> Boolean)? = null

    private var openWorkRequest: (() -> Boolean)? = null

    private var canRerouteWork: (() -> Boolean)? = null

    private var canCreateTicketWork: (() -> Boolean)? = null

    /**
     * Suspending, so it can only be invoked from a coroutine, for example one launched in this
     * scope.
     */
    private var rerouteResultRequest: (suspend (clientName: String, agentId: String) -> RerouteItemModel)? =
        null

    private var currentUserIsSpecialist: (() -> AgentType)? = null

    /**
     * The result type is nullable even though setXmppConnected takes a non-null function, so
     * callers must still handle a null result.
     */
    private var xmppConnected: (() -> Boolean?)? = null

    private var allowAiHelpForSpec: ((idSpecialist: String) -> Boolean)? =
        null

    var isAvailableChat: (() -> Boolean)? = null

    /**
     * Stored as a plain value, not a function, so a later change to the chat needs another call to
     * this setter.
     */
    private var isPinnedMessageChat: Boolean = false

    private var connectionRequest: (() -> Boolean)? = null

    private var editEvent: ((BaseMessageModel) -> Unit)? = null

    private var quoteMessageEvent: ((ownerName: String, ownerType: MessageState, ownerAvatar: BaseMessageModel, text: String) -> Unit)? =
        null

    private var selectMessagesExceedEvent: (() -> Unit)? = null

    var forwardMessageEvent: ((MutableList<out BaseMessageModel>) -> Unit)? = null

    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null

    private var deleteMessageEvent: (() -> Unit)? = null

    var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null

    var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null

    var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null

    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null

    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null

    private var fileDragEvent: ((BaseMessageModel) -> String?)? = null

    private var commentEvent: ((BaseMessageModel) -> Unit)? = null
    private var avatarAndAuthorClickEvent: ((agentId: String) -> Unit)? = null
    private var ticketEvent: ((ticketId: String, rerouteId: String?) -> Unit)? = null
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null

    private var rerouteToSpecEvent: ((agentId: String, clientName: String, line: String, comment: String) -> Unit)? =
        null
    /**
     * The parameter order differs from the spec and company variants: clientName comes first and
     * agentId third.
     */
    private var rerouteToLineEvent: ((clientName: String, comment: String, agentId: String, chatText: String) -> Unit)? =
        null
    private var rerouteToCompanyEvent: ((agentId: String, clientName: String, line: String, comment: String) -> Unit)? =
        null

    private var selectedCountChangedEvent: ((selectedCount: Int) -> Unit)? = null
    private var selectionModeToggleEvent: ((isActive: Boolean) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? =
        null

    var getCanManagePinsInTheChat: (() -> Boolean)? = null

    // endregion LocalConfigSetting

    // region View

    lateinit var registerFunctionCall: (newId: String) -> Unit
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * Every setter that registers an event filter or handler reads this, so it must be assigned
     * before any of them is called.
     */
    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
        private set

    /**
     * There is no Job in this context, so coroutines launched here can't be cancelled as a group.
     * They run on background threads, not the JavaFX thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    // endregion View

    // region Setter

    fun setOnPressEnterKey(value: () -> Unit) {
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
        canCreateTicketWork = value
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

    /**
     * This sets isAvailableChat, the same public property that callers can assign directly.
     */
    fun setAvailableChatForEdit(value: () -> Boolean) {
        isAvailableChat = value
    }

    fun setPinnedMessageChat(value: Boolean) {
        isPinnedMessageChat = value
    }

    fun setConnectionRequest(value: () -> Boolean) {
        connectionRequest = value
    }

    fun setOnEditEvent(value: (BaseMessageModel) -> Unit) {
        editEvent = value
    }

    fun setOnQuoteMessageEvent(value: (ownerName: String, ownerType: MessageState, ownerAvatar: BaseMessageModel, text: String) -> Unit) {
        quoteMessageEvent = value
    }

    fun setOnSelectMessagesExceedEvent(value: () -> Unit) {
        selectMessagesExceedEvent = value
    }

    fun setOnForwardMessageEvent(value: (MutableList<out BaseMessageModel>) -> Unit) {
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

    /**
     * Returns null until setOnFileDragEvent has been called.
     */
    fun getOnFileDragEvent() = fileDragEvent

    fun setOnCommentsEvent(value: (BaseMessageModel) -> Unit) {
        commentEvent = value

        // Each call adds one more filter, and the filter reads commentEvent when the event fires,
        // so call this once per view: a second call leaves two filters and the callback runs
        // twice. flowlessView must already be set, or the lateinit read throws.
        flowlessView.addEventFilter(BrowseCommentsEvents.EMPTY) { event ->
            commentEvent?.invoke(event.messageModel)
        }
    }

    fun setOnAvatarAndAuthorEvent(value: (agentId: String) -> Unit) {
        avatarAndAuthorClickEvent = value

        flowlessView.addEventFilter(AvatarAndAuthorClickEvent.EMPTY) {
            avatarAndAuthorClickEvent?.invoke(it.agentId)
        }
    }

    fun setOnTicketEvent(value: (ticketId: String, rerouteId: String?) -> Unit) {
        ticketEvent = value

        // Only the ticket ID is passed; rerouteId is always null on this path.
        flowlessView.addEventFilter(TicketClickEvent.EMPTY) {
            ticketEvent?.invoke(it.messageModel.ticketID, null)
        }
    }

    fun setOnHintsEvent(value: (BaseMessageModel) -> Unit) {
        hintsEvent = value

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

    /**
     * The callback is captured by the filter rather than stored, so it can't be replaced later;
     * each call adds another filter.
     */
    fun setOnMessageRightClick(value: (BaseMessageModel, ownerName: String, clientX: Double, clientY: Double) -> Unit) {
        flowlessView.addEventFilter(MessageRightClickEvent.EMPTY) {
            value(it.messageModel, it.ownerName, it.clientX, it.clientY)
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

    /**
     * This is equivalent to assigning the public property directly.
     */
    fun setCanManagePinsInTheChat(value: () -> Boolean) {
        this.getCanManagePinsInTheChat = value
    }

    fun setNotificationPartnerClick(value: (agentId: String) -> Unit) {
        // A handler, unlike the filters above, runs in the bubbling phase, so it never sees the
        // event if a node below consumes it first.
        flowlessView.addEventHandler(NotificationPartnerClick.EMPTY) {
            value(it.agentId)
        }
    }

    fun setOnQualityRated(value: (chatStaffMessageId: String, quality: TreatmentQuality) -> Unit) {
        flowlessView.addEventHandler(QualityRateEvent.EMPTY) {
            value(it.chatStaffMessageId, it.quality)
        }
    }

    fun setSystemAreaClick(value: (BaseMessageModel) -> Unit) {
        flowlessView.addEventFilter(SystemAreaClickEvent.EMPTY) {
            value(it.messageModel)
        }
    }

    // endregion Setter

    companion object
}
