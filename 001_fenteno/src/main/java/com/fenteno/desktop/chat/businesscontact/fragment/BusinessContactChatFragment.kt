/*
 * Drives the one-to-one chat with one business contact, on top of the shared message fragment. The
 * held BusinessContactEntity's chatState picks what the page shows: a send-request button, a
 * cancel button, accept and reject buttons, or the normal message panel with call and
 * remote-access actions. History reads, sends and read marks go to the interactor, cast to
 * IP2PChatInteractor and keyed by the contact. Listeners registered at construction feed in
 * suspend callbacks. Those that concern this contact reload the entity and then redraw the page
 * and actions on the fragment's coroutineContext. All UI calls go through a nullable controller,
 * so they do nothing while the fragment is hidden.
 */
package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController
import com.fenteno.desktop.chat.businesscontact.interfaces.fragment.IBusinessContactChatFragment
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.fragment.updateLastMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javax.inject.Provider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class BusinessContactChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted internal var businessContactEntity: BusinessContactEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted onDragNDropEnabled: (Boolean) -> Unit,
    @Assisted showSendFileDialog: (String, List<File>, (List<File>, String) -> Unit, () -> Unit) -> Unit,
    private val interactor: IBusinessContactChatInteractor,
    private val colleagueChatInteractor: IColleagueChatInteractor,
    internal val contactsInteractor: IContactsInteractor,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val xmppUtils: XmppUtils,
    private val groupDialogController: IGroupDialogNavigator,
    private val businessContactChatControllerFactory: BusinessContactChatController.Factory,
    treatmentInteractor: ITreatmentRerouteInteractor,
    callInteractor: ICallInteractor,
    rdaInteractor: IRdaInteractor,
    ticketsInteractor: ITicketsInteractor,
    mediaInteractor: IMediaInteractor,
    notificationInteractor: INotificationInteractor,
    soundUtils: ISoundUtils,
    emojiPaneProvider: Provider<EmojiPane>,
    fileInteractor: IFileInteractor,
    preferenceInteractor: ILocalPreferenceInteractor,
    xmppInteractor: IXmppInteractor,
    messageFabric: IChatMessageModelFabric,
    appEventService: IApplicationEventService,
    typingService: ITypingService,
    ticketDataInteractor: ITicketDataInteractor,
    linkInteractor: ILinkInteractor,
    fileErrorHandler: IFileErrorHandler,
    functionCallMonitor: IFunctionCallMonitor,
    localeService: ILocale,
    dateTimeUtils: IDateTimeUtils,
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory
) : BaseChatFragmentWithMessage<BusinessContactChatController>(
    chatNavigator = navigator,
    agentWindowStateService = agentWindowStateService,
    ticketNavigator = ticketNavigator,
    commentsDialogController = commentsDialogController,
    pinnedDialogNavigator = pinnedDialogNavigator,
    sideNavigator = sidePanelController,
    forwardMessageDialogController = forwardMessageDialogController,
    currentPageState = currentPageState,
    treatmentInteractor = treatmentInteractor,
    callInteractor = callInteractor,
    rdaInteractor = rdaInteractor,
    ticketsInteractor = ticketsInteractor,
    mediaInteractor = mediaInteractor,
    notificationInteractor = notificationInteractor,
    soundUtils = soundUtils,
    emojiPaneProvider = emojiPaneProvider,
    fileInteractor = fileInteractor,
    preferenceInteractor = preferenceInteractor,
    xmppInteractor = xmppInteractor,
    messageFabric = messageFabric,
    appEventService = appEventService,
    typingService = typingService,
    ticketDataInteractor = ticketDataInteractor,
    linkInteractor = linkInteractor,
    fileErrorHandler = fileErrorHandler,
    functionCallMonitor = functionCallMonitor,
    localeService = localeService,
    dateTimeUtils = dateTimeUtils,
    logService = logService,
    messageClickHandlerFactory = messageClickHandlerFactory,
    onSelectedContacts = onSelectedContacts,
    onDragNDropEnabled = onDragNDropEnabled,
    showSendFileDialog = showSendFileDialog
), IBusinessContactChatFragment {

    // onAfterHide sets this back to null, so every use is written as controller?. and does nothing
    // while no controller is set.
    override var controller: BusinessContactChatController? = null

    // The fragment registers itself with both chat interactors and with the XMPP, media-device and
    // call services. These registrations must be matched by the removals in onDestroy, or those
    // services keep a reference to the fragment and keep calling it after it is destroyed.
    init {
        (interactor as IChatInteractor).addChatEventListener(this)
        (colleagueChatInteractor as IChatInteractor).addChatEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        callInteractor.registerCallEventListener(this)
    }

    override val nameFragment: String
        get() = this::class.java.name

    // Removes exactly the five listeners added in init, before the base class tears down its own
    // state.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        (colleagueChatInteractor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        callInteractor.unregisterCallEventListener(this)
        // The qualified super call picks the BaseChatFragmentWithMessage implementation.
        super<BaseChatFragmentWithMessage>.onDestroy()
    }


    override fun canManagePinsInTheChat() = true

    // The cast throws a ClassCastException if the injected interactor does not also implement
    // IChatInteractor.
    override fun getInteractor(): IChatInteractor {
        return interactor as IChatInteractor
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.BUSINESS
    }

    // The last read message id is looked up by the contact's id.
    override fun getLastReadMessageId(): String {
        return getInteractor().getLastReadMessage(businessContactEntity.id)
    }

    // Each cached-history read casts the interactor to IP2PChatInteractor and passes
    // businessContactEntity.id with the caller's count and anchor time.
    override suspend fun getCachedMessages(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).getCachedHistory(businessContactEntity.id, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return (interactor as IP2PChatInteractor).getCachedHistoryBeforeTime(businessContactEntity.id, count, from)
    }

    // This read calls the interactor directly and passes agentEntity.id, not
    // businessContactEntity.id as the other cached reads do.
    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(businessContactEntity.agentEntity.id, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return (interactor as IP2PChatInteractor).getCachedHistoryAfterTime(businessContactEntity.id, count, from)
    }

    // Finds the newest message in this chat that the current user wrote.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(currentUserId, businessContactEntity.id)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return (interactor as IP2PChatInteractor).getNewHistory(businessContactEntity.id, count)
    }

    // Loads up to count messages from the from time in the given direction for this contact.
    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        return (interactor as IP2PChatInteractor).loadHistory(
            recipientID = businessContactEntity.id,
            from = from,
            direction = direction,
            count = count
        )
    }

    // The chat's identity is the contact id. The event filters below use this check to decide
    // whether an event belongs to this page.
    override fun isCurrentChatId(chatId: String): Boolean {
        return businessContactEntity.id == chatId
    }

    override fun getChatId(): String {
        return businessContactEntity.id
    }

    // Reuses a controller that is still set; otherwise builds a new one bound to this fragment.
    override fun createController(): BusinessContactChatController {
        return controller ?: businessContactChatControllerFactory.create(this)
    }

    // The message author's id always comes first in the result. For chat "42" and current user
    // "7": author "42" gives "42-7", and author "7" gives "7-42".
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if (messageAuthorId == getChatId()) {
            "$messageAuthorId-${currentUserId}"
        } else {
            "${currentUserId}-${getChatId()}"
        }
    }

    // Asks listeners on the application event bus to open chat search for this chat and contact
    // type.
    fun onChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType()))
    }

    // Closing the search needs only the chat id.
    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    // Runs the request on bgDispatcher and returns its Job. This method leaves the entity and the
    // page as they are.
    fun sendRequestToCloudContact() = launch(bgDispatcher) {
        val agentId = getChatId()
        interactor.sendRequestAddBusinessContact(agentId)
    }

    fun sendCancelToCloudContact() = launch(bgDispatcher) {
        val agentId = getChatId()
        interactor.sendRequestCancelBusinessContact(agentId)
    }

    // Unlike the other request methods, accepting reloads the entity and redraws the page and
    // actions as soon as the request returns, without waiting for an event.
    fun sendAcceptToCloudContact() = launch(bgDispatcher) {
        val agentId = getChatId()
        interactor.sendRequestAcceptBusinessContact(agentId)
        updateFragmentData()
    }

    fun sendHideToCloudContact() = launch(bgDispatcher) {
        val agentId = getChatId()
        interactor.sendRequestHideBusinessContact(agentId)
    }

    // showNonBlockingDialog is an extension on IBasedNavigator, so the chat navigator is cast to
    // it, which throws if it is not one. The chosen button index goes to onHideBusinessContact.
    fun sendRemoveToBusinessContact() {
        // This local shadows the navigator property for the rest of the method.
        val navigator = navigator as IBasedNavigator
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            *arrayOf(DialogButtonModel(localeService.tr("app.yes")), DialogButtonModel(localeService.tr("app.no"))),
            onRequest = onHideBusinessContact
        )
    }

    // Action buttons are set up before the page becomes visible.
    override fun onBeforeShow() {
        super<BaseChatFragmentWithMessage>.onBeforeShow()
        showActions()
    }

    // makeChatPage runs before showActions, so the state-specific panel is in place before the
    // actions for that state are applied.
    override fun onAfterShow() {
        super<BaseChatFragmentWithMessage>.onAfterShow()
        makeChatPage()
        showActions()
    }

    // Clearing the controller makes later event callbacks skip their UI work. It also makes the
    // next show call createController to build a fresh one.
    override fun onAfterHide() {
        super<BaseChatFragmentWithMessage>.onAfterHide()
        controller = null
    }

    // Only NORMAL enables drag-and-drop and the message input. The three request states disable
    // drag-and-drop and show their request controls. Any other state leaves the page as it was.
    private fun makeChatPage() {
        when(businessContactEntity.chatState) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showSendRequestButton()

            }
            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showCancelRequestButton()
            }
            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showActionButtonsPanel()
            }
            BusinessContactChatState.NORMAL -> {
                setDragNDropEnabled(true)
                // The == false test also skips the panel when the controller is null, because then
                // the call yields null and not false. The message panel is also not shown over an
                // open forward dialog.
                if (controller?.isForwardDialogOpen() == false) {
                    controller?.showNormalMessagePanel()
                    onMessageFieldShown?.invoke()
                }
                controller?.showNormalTitleActions()
            }
            else -> {}
        }
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    fun onCreateGroupWithColleague() {
        groupDialogController.showCreatingGroupDialog(businessContactEntity.agentEntity.id)
    }

    // The cast throws for any model type other than ColleagueChatActionsModel. A contact that is
    // not in the normal state gets only the information menu items; a normal contact gets the full
    // menu built by setMenuItems.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.let {
            it.showActions()
            chatActionsModel as ColleagueChatActionsModel
            if (chatActionsModel.isBusinessContactNotNormalState) {
                it.setInfoBusinessContactMenuItems()
            } else {
                setMenuItems(chatActionsModel)
            }
            it.showMenuActions()
        }
    }

    // In NORMAL the model is built and applied at once through setActions. In every other state
    // the menu is set by connection state, the model is flagged with
    // isBusinessContactNotNormalState, and only the info actions are shown. Either model is then
    // emitted on showActionsFlow. recipientRdaId is always empty here, so the empty-id condition
    // in the remote-access checks always passes when this model is used.
    public override fun showActions() {
        controller?.let {
            val chatActionsModel = if (businessContactEntity.chatState == BusinessContactChatState.NORMAL) {
                callInteractor.hideJoinTalk()
                ColleagueChatActionsModel(
                    hasDevicesForCall = callInteractor.hasDevicesForCall(),
                    recipientId = callInteractor.recipientId,
                    currentUser = callInteractor.getCurrentUser(),
                    callType = callInteractor.getCurrentCallType(),
                    recipientRdaId = "",
                    isConnected = xmppInteractor.isConnected()
                ).apply {
                    setActions(this)
                }
            } else {
                if (xmppInteractor.isConnected()) {
                    it.setActiveMenuItems()
                } else {
                    it.setInactiveMenuItems()
                }
                val model = ColleagueChatActionsModel(
                    hasDevicesForCall = callInteractor.hasDevicesForCall(),
                    recipientId = callInteractor.recipientId,
                    currentUser = callInteractor.getCurrentUser(),
                    callType = callInteractor.getCurrentCallType(),
                    recipientRdaId = "",
                    isConnected = xmppInteractor.isConnected(),
                    isBusinessContactNotNormalState = true
                )
                it.setInfoBusinessContactActions()
                model
            }
            // The emit runs in a coroutine on the fragment's context, so showActions itself does
            // not suspend.
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    // With no lastStatusChange, the subtitle is only the status text. Otherwise the status text is
    // combined with the change time: for example "14:05" if the change was today, or a form like
    // "3 March 14:05" for an earlier day, with the month name localized. A null formatted date
    // becomes an empty string.
    override fun showInfo() {
        val agent = businessContactEntity.agentEntity
        controller?.showAvatar(agent.id, agent.avatarSmall, agent.fullName)
        controller?.showInfo(
            titleText = agent.fullName,
            subTitleText = if (agent.lastStatusChange == null) {
                xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus())
            } else {
                val lastStatusChangeDate = dateTimeLocaleUtils.dateTimeToLocalizedString(
                    agent.lastStatusChange,
                    if (agent.lastStatusChange?.isToday() == true) "HH:mm" else "d MMMM HH:mm"
                )

                localeService.tr(
                    "chat.agent_status_subtitle_with_date",
                    xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus()),
                    lastStatusChangeDate ?: ""
                )
            }
        )
    }

    fun getChatState() = businessContactEntity.chatState

    // Read marks are sent only while the agent window has focus. Otherwise nothing is sent and the
    // chat keeps its unread state.
    override suspend fun provideMarkChatAsRead(messageID: String) {
        if (agentWindowStateService.agentIsFocused()) {
            (interactor as IP2PChatInteractor).markChatAsRead(businessContactEntity.id, getContactType(), messageID)
        }
    }

    // The message goes to the contact's agent id.
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        (interactor as IP2PChatInteractor).provideSendMessage(messageEntity, businessContactEntity.agentEntity.id)
    }

    // Returns the entity the interactor produced, or null.
    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        return (interactor as IP2PChatInteractor).writeTextMessageToCache(text, businessContactEntity.agentEntity.id, linkInfo)
    }

    // Typing events are sent for the whole contact entity.
    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(businessContactEntity)
    }

    // Replaces the held entity with the interactor's current record for the same agent id. It must
    // run before makeChatPage or showActions, which read chatState and agent data from this field.
    // It runs on the caller's context.
    internal fun updateEntity() {
        businessContactEntity = interactor.getBusinessContact(businessContactEntity.agentEntity.id)
    }

    // Contact events compare against agentEntity.id and ignore every other contact.
    override suspend fun onBusinessContactAdd(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {

    }

    // Acceptance from either side reloads the entity and redraws the page and actions.
    override suspend fun onBusinessContactAccept(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {

    }

    // Hiding redraws the page only; the actions are not rebuilt here.
    override suspend fun onBusinessContactHide(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateEntity()
            withContext(coroutineContext) {
                makeChatPage()
            }
        }
    }

    // Removal by the other side takes the same refresh path, so the page switches to whatever
    // state the reloaded entity has.
    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    // Besides the page and actions, an update also redraws the header, because the name, avatar or
    // status may have changed.
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
            withContext(coroutineContext) {
                showInfo()
            }
        }
    }

    // The entity reload runs on the calling coroutine, and the UI steps switch to the fragment's
    // coroutineContext. The page is built before the actions, matching onAfterShow.
    private suspend fun updateFragmentData() {
        updateEntity()
        withContext(coroutineContext) {
            makeChatPage()
            showActions()
        }
    }

    // Only result 1 sends the hide request, on bgDispatcher. Any other result closes the dialog
    // with no effect.
    private val onHideBusinessContact: (Int) -> Unit = { result ->
        if (result == 1) {
            launch(bgDispatcher) {
                interactor.sendRequestHideBusinessContact(getChatId())
            }
        }
    }

    // A message gets through only if it was sent by the contact or by the current user, and only
    // if one end of it is this chat. For chat "42" and user "7": a message from 42 to 7 passes,
    // while one from agent 9 to 7 stops at the first check. When the agent is active, this chat is
    // showing and the feed is at its bottom, incoming original messages play a sound and the chat
    // is marked read. Otherwise the unread counter is refreshed.
    private suspend fun putMessageToChat(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        if (businessContactEntity.id != fromAgentId && currentUserId != fromAgentId) {
            return
        }
        if (!isCurrentChatId(fromAgentId) && !isCurrentChatId(toAgentId)) {
            return
        }
        addMessageToChat(messageEntity) {
            navigator.isShowingChat(getChatId())
            // All three conditions must hold. If any one fails, the message counts as unread.
            if (agentIsActiveState() && navigator.isShowingChat(
                    businessContactEntity.id
                ) && isChatAtTheBottom()
            ) {
                if (currentUserId != fromAgentId && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                // The feed at its bottom shows its newest message: a message of a quick run that comes in
                // below it (out of order) does not take the read mark back.
                markChatAsRead(items.firstOrNull()?.id ?: messageEntity.messageID)
            } else {
                // The count is asked for whichever end of the message is this chat, so it works
                // for messages in both directions.
                val count = getInteractor().getUnreadCountMessages(
                    recipientId = if (isCurrentChatId(fromAgentId)) fromAgentId else toAgentId
                )
                withContext(coroutineContext) {
                    setUnreadCounterFrom(count)
                }
            }
        }
    }

    // Replicated messages go through the same sender and chat filter as live ones.
    override suspend fun onReceivedP2PReplicaMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
    }

    // The pinned bar is refreshed after the feed, so a pinned message shows its edited text.
    override suspend fun onReplicaP2PEditMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext) {
            updatePinnedMessageFrom(messageEntity)
        }
    }

    // A removed message is also dropped from the pinned list, if it was pinned.
    override suspend fun onReplicaP2PRemoveMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext) {
            removePinnedMessageFrom(messageEntity)
        }
    }

    // The message passes through the same filter as new ones. The feed is then refreshed on the UI
    // context, and the chat's last message is recomputed afterwards.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext) {
            refreshChatFeedFromEdit()
        }
        updateLastMessage()
    }

    // Each listed id is marked read. authorID and receiverID are not used here.
    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    // With putOnlyInSelectedChat set, a message is used only when it is addressed to this chat.
    // For chat "42", a message to "42" is added and one to "7" is dropped before the usual filter
    // runs.
    override suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean
    ) {
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId(toAgentId)) {
                putMessageToChat(message, fromAgentID, toAgentId)
            }
        } else {
            putMessageToChat(message, fromAgentID, toAgentId)
        }
    }

    // Starts a colleague-type call to the contact's agent id.
    override fun onCallStartAction() {
        callInteractor.startCall(
            CallType.COLLEAGUE,
            businessContactEntity.agentEntity.id,
            ""
        )
    }

    // Pin events for other chats are ignored. The stored position follows the event and the pin
    // icon is updated.
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        if (!isCurrentChatId(chatId)) return
        businessContactEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    // Clearing the position is what makes isPinnedChat return false.
    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        if (!isCurrentChatId(chatId)) return
        businessContactEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    // This chat type always reports an empty department id.
    override fun getCurrentUserDepartmentID() = ""

    // Presence changes matter only for the contact or for the current user's own sessions. Only
    // the contact's changes reload the entity. Both cases redraw actions and header, because call
    // availability depends on both sides.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        if (agentId != businessContactEntity.agentEntity.id && !isOwn) return
        if (agentId == businessContactEntity.agentEntity.id) {
            updateEntity()
        }
        withContext(coroutineContext) {
            showActions()
            showInfo()
        }
    }

    // Any call state change only rebuilds the action buttons.
    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // Unread state is read from a fresh contact record, not from the held entity, so it reflects
    // counts changed since the last reload. A count above zero means unread.
    override fun hasUnreadMessages(): Boolean {
        return interactor.getBusinessContact(businessContactEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getBusinessContact(businessContactEntity.id).unreadCounter
    }

    // The header holds translated status text, so it is rebuilt after a language change.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    // The base class always handles the new state. The view is refreshed only for CONNECTED and
    // DISCONNECTED; every other state returns early.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        if (connectionState != ConnectionState.CONNECTED && connectionState != ConnectionState.DISCONNECTED) {
            return
        }
        withContext(coroutineContext) {
            updateXmppConnectionStateView()
        }
    }

    // Pinning runs only after the user confirms. The pin is sent to the contact's XMPP JID as a
    // P2P pin, with the message id and time.
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        pinConfirmationDialog {
            interactor.setMessagePinned(
                to = businessContactEntity.agentEntity.xmppJid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.P2P,
                messageTime = messageModel.date
            )
        }
    }

    // Unpinning a single message also needs confirmation and sends no message time.
    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                to = businessContactEntity.agentEntity.xmppJid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.P2P
            )
        }
    }

    // After confirmation, a single removal with a fixed message id and the entity's chatId is
    // sent. The pinned dialog is then closed.
    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            interactor.removePinFromMessage(
                to = businessContactEntity.agentEntity.xmppJid,
                messageId = "00000000-0000-0000-0000-000000000000",
                chatId = businessContactEntity.chatId,
                chatType = ChatType.P2P
            )
            closePinnedDialog()
        }
    }

    // Editing is allowed only while the contact is in the normal state.
    override fun isAvailableChatForEdit(): Boolean {
        return businessContactEntity.chatState == BusinessContactChatState.NORMAL
    }

    override fun getFullNameChatEntity(): String {
        return businessContactEntity.agentEntity.fullName
    }

    // Call buttons are enabled first, then placed by one of three branches. With no active call
    // and both sides and devices available, the start-call layout is shown. An active colleague
    // call with this contact shows the in-call layout. If either side or the devices are
    // unavailable, the buttons are disabled in the start-call layout. An active call with another
    // agent while everyone is available matches no branch, so the layout stays as before.
    override fun setActions(chatActionsModel: ColleagueChatActionsModel) {
        controller?.let {
            it.enableCallStartActions()
            if (chatActionsModel.isConnected) {
                it.setActiveActionButtons()
            } else {
                it.setInactiveActionButtons()
            }
            if (chatActionsModel.recipientId.isEmpty() &&
                businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentUser.availableForCall() &&
                chatActionsModel.hasDevicesForCall) {
                it.showCallActionWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == businessContactEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE) {
                it.showCallActionWhenHasActiveCall()
            } else if (!businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) || !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall) {
                it.disableCallStartActions()
                it.showCallActionWhenNoActiveCall()
            }
            // Remote access is disabled while disconnected. An existing session with the contact
            // shows it as active. Otherwise it is ready only when no remote-access recipient is
            // set, the contact allows remote access and remote-access files are present.
            if (chatActionsModel.isConnected) {
                if (!rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id)) {
                    if (chatActionsModel.recipientRdaId.isEmpty() && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                        it.enableRdaAction(RdaButtonState.REMOTE_READY)
                    } else {
                        it.disableRdaAction()
                    }
                } else {
                    it.enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                }
            } else {
                it.disableRdaAction()
            }
        }
    }

    // Follows the same call and remote-access logic as setActions, applied to the menu. The remove
    // items and the two separators are added in a fixed order around the remote-access entries.
    override fun setMenuItems(chatActionsModel: ColleagueChatActionsModel) {
        controller?.let {
            if (chatActionsModel.isConnected) {
                it.setActiveMenuItems()
            } else {
                it.setInactiveMenuItems()
            }
            if (chatActionsModel.recipientId.isEmpty() &&
                businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentUser.availableForCall() &&
                chatActionsModel.hasDevicesForCall) {
                it.showCallMenuItemsWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == businessContactEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE) {
                it.showCallMenuItemsWhenHasActiveCall()
            } else if (!businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice) || !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall) {
                it.disableCallStartMenuItems()
                it.showCallMenuItemsWhenNoActiveCall()
            }
            it.enableRemoveMenuItems()
            it.addConnectionSeparatorMenuItem()
            if (chatActionsModel.isConnected) {
                if (!rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id)) {
                    if (chatActionsModel.recipientRdaId.isEmpty() && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                        it.enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                    } else {
                        it.disableRdaMenuItems()
                    }
                } else {
                    it.enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                }
            } else {
                it.disableRdaMenuItems()
            }
            it.addInformationSeparatorMenuItem()
        }
    }

    // Unlike onCallStartAction, the callee id comes from the caller.
    override fun startP2PCall(agentId: String) {
        callInteractor.startCall(
            CallType.COLLEAGUE,
            agentId,
            ""
        )
    }

    // Remote-access sessions here are always of colleague type.
    override suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType) {
        rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, agentId)
    }

    override suspend fun stopP2PRda(agentId: String) {
        rdaInteractor.stopRda(RdaType.COLLEAGUE, agentId)
    }

    // The password check is requested only when the user has remote access and the action may be
    // shown; otherwise nothing happens.
    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        if (userAvailableRDA && allowShowRdaAction) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
        }
    }

    // A contact that is still available for request is not pinned; a notice is shown instead. In
    // other states the pin is toggled. The position is set locally to 0 or null before the
    // interactor call, and onPinChat may later replace that position.
    fun pinChat() {
        when(getChatState()) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> navigator.showNotify?.invoke(
                localeService.tr("list_notify.add_to_list")
            )
            else -> {
                val state = !isPinnedChat()
                if (state) {
                    businessContactEntity.pinnedPosition = 0
                } else {
                    businessContactEntity.pinnedPosition = null
                }
                interactor.setPinChat(
                    state,
                    businessContactEntity.chatId,
                    PinType.P2P,
                    null
                )
            }
        }
    }

    // Any non-null position, including 0, counts as pinned.
    fun isPinnedChat(): Boolean {
        return businessContactEntity.pinnedPosition != null
    }

}
