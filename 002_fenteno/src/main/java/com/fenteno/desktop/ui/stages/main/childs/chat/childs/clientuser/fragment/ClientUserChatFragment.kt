/*
 * Runs one support-line chat between the signed-in specialist and a single client user: it loads
 * and sends history, reacts to live events, and keeps the header, action buttons and menu in step
 * with call, remote-access and connection state. Each query is keyed on the mutable
 * clientUserEntity, either by its agent id and support line id or by its subscription id, and many
 * event handlers first reload that entity through the interactor before redrawing. Incoming events
 * arrive through the registered listener interfaces, and events for other chats are dropped or
 * only clear hints. Drawing goes through the nullable controller, so a hidden fragment still
 * updates state but draws nothing. AI hints for the client's messages are tracked in hintsMessages
 * and loaded lazily, from the cache first and then from the server.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.ui.interfaces.actions.IClientActions
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.data.events.RdaSessionStateChange
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.ui.custom.contextmenu.reroute.RerouteItemModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.ClientMessagePinConfirmationDialog
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.getStatusText
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toLocal
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Chat fragment for a conversation with a client user on a support line. Handles
// incoming support line messages, edits and removals, chat identity, pinning, treatment,
// tickets, favourites and chat search.
/**
 * clientUserEntity is mutable, and every query below reads it on each call, so reassigning it
 * redirects later history, unread and send calls to the new client user.
 *
 * Chat fragment for a conversation with a client user. Reacts to agent updates,
 * appointment and removal of the support agent, shadowing and RDA session
 * changes, and refreshes the chat actions.
 */
class ClientUserChatFragment(
    chatPageFragment: ChatPageFragment,
    override val navigator: IMainWindowFragmentNavigator,
    var clientUserEntity: ClientUserEntity,
    currentPageState: ChatPageState
) : BaseChatFragmentWithMessage<ClientUserChatController>(
    chatPageFragment,
    navigator,
    currentPageState
),
    IClientActions, ChatEventClientMessage, CallEventChangeCallState,
    RdaSessionStateChange, XmppPresenseListener, XmppNssEventListener, XmppSupportLineMessageEventListener, XmppShadowingEventListener
    ,XmppTreatmentQualityListener,
    XmppConnectionStateListener, XmppSupportLineListener, XmppUpdateCounterpartListener,XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener, XmppCommentsEventListener, IBackgroundInstalledListener,
    XmppChatPinEvent {

    companion object {
        private const val TAG: String = "ClientUserChatFragment"
    }

    // Reports the runtime class name, so subclasses report their own name rather than this one.
    override val nameFragment: String
        get() = this::class.java.name
    // Cleared in onAfterHide and rebuilt by createController, so every controller?. call below
    // does nothing while the fragment is hidden.
    override var controller: ClientUserChatController? = null

    @Inject
    override lateinit var interactor: ClientUserChatInteractor
    @Inject
    lateinit var supportLineInteractor: SupportLineChatInteractor
    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository
    @Inject
    lateinit var treatmentRerouteInteractor: ITreatmentRerouteInteractor

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor
    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    // Message id to hints, in insertion order. A missing key means the message is not tracked. A
    // null value means hints are still to be loaded. An empty list means hints were loaded but
    // none are usable. A non-empty list holds the hints whose count is shown on the message.
    internal val hintsMessages = LinkedHashMap<String, List<HintForSpecialistEntity>?>()
    // Id of the message whose hints panel is open. processHintsForChat refreshes that message
    // first, and clearOpenedHints resets this to null.
    internal var messageIdForOpenedHints: String? = null

    init {
        // Injection has to run before the listener registrations that follow, because the lateinit
        // interactors are not set until it completes.
        ConnectApplication.logicComponent.inject(this)
        interactor.addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        rdaInteractor.registerRdaEventListener(this)
        // Each registration made here is undone in onDestroy, so a destroyed fragment gets no more
        // chat, call, XMPP, device, remote-access or update events.
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
    }

    override fun onDestroy() {
        this.interactor.removeChatEventListener(this)
        this.xmppInteractor.removeXmppEventListener(this)
        this.callInteractor.unregisterCallEventListener(this)
        this.mediaInteractor.removeDeviceChangeListener(this)
        this.rdaInteractor.unregisterRdaEventListener(this)
        this.updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        // Listeners are removed before the base teardown, so no event can reach a half-destroyed
        // fragment.
        super.onDestroy()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Redraws the actions for the current connection and call state just before the chat
        // becomes visible.
        showActions()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // The room join runs on the background dispatcher, so a slow join does not hold up the
        // shown UI. joinToRoom logs any exception instead of throwing it.
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Dropping the controller turns later drawing calls into no-ops until createController
        // supplies one again.
        this.controller = null
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.CLIENT_USER
    }

    override fun getLastReadMessageId(): String {
        // The last read marker is looked up by subscription id, not by the agent and line pair
        // used by the history queries.
        return interactor.getLastReadMessage(this.clientUserEntity.subscriptionID)
    }

    override fun hasUnreadMessages(): Boolean {
        // Reloads the client user from the interactor on every call instead of reading the stored
        // entity, so the result follows the latest unread counter. The chat counts as unread when
        // that counter is 1 or more.
        return this.interactor.getClientUser(this.clientUserEntity.agentEntity.id, this.clientUserEntity.supportLineID).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return this.interactor.getClientUser(this.clientUserEntity.agentEntity.id, this.clientUserEntity.supportLineID).unreadCounter
    }

    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        // History queries pass the agent id and support line id together with the page size and an
        // optional anchor time (null means no anchor). The actual ordering is chosen by the
        // interactor.
        return interactor.getCachedHistory(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count,
            from
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        // Asks for the newest `count` messages of this client and line through getNewHistory.
        return interactor.getNewHistory(
            this.clientUserEntity.agentEntity.id,
            this.clientUserEntity.supportLineID,
            count
        )
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        // Paged loading is keyed by subscription id, and the direction argument picks whether
        // messages before or after `from` are loaded.
        return this.interactor.loadMoreHistory(
            this.clientUserEntity.subscriptionID,
            from,
            direction,
            count
        )
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Joins the room before every send, so a message also goes out after a reconnect. A failed
        // join is only logged, and the send is still attempted.
        this.joinToRoom()
        this.interactor.provideSendMessage(messageEntity, this.clientUserEntity)
    }

    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity {
        // Writes the text, with its optional link info, to the cache as a message of this client
        // user and returns the stored entity for the send step.
        return interactor.writeTextMessageToCache(
            text,
            this.clientUserEntity,
            linkInfo
        )
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(this.clientUserEntity, messageID)
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
        // Each id in the read receipt is marked read in turn. userId, supportLineId and receiverID
        // are not checked here.
        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // A notification counts for this chat when its own subscription id matches, even if the
        // event's user and line ids point at another subscription.
        val isMessageNotification = messageEntity.messageType == ChatMessageType.NOTIFICATION &&
            messageEntity is SupportLineMessageEntity &&
            messageEntity.subscriptionID == clientUserEntity.subscriptionID

        // Subscription IDs have the form "userID-supportLineID"
        if ("$userID-$supportLineID" != clientUserEntity.subscriptionID && !isMessageNotification) return

        // The block runs after the message has been added. Its first part marks the message read,
        // and its second part queues the message for AI hints.
        addMessageToChat(messageEntity) {
            val isAgentIsActiveState = agentIsActiveState()

            // Auto-read applies only when the specialist is active, this chat is on screen and
            // scrolled to the bottom. Otherwise the message stays unread.
            if (isAgentIsActiveState && navigator.isShowingChat(this) && isChatAtTheBottom) {
                // The sound plays only for messages from someone other than the current user that
                // are in ORIGINAL state. Edited or deleted replicas stay silent.
                if (currentUserId != messageEntity.authorID &&
                    messageEntity.state == MessageState.ORIGINAL
                ) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            }

            // Support lines missing from the cache count as not allowing AI help.
            val isAllowAiHelpForSpec = interactor_2.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
            // A message is queued for hints only when all of these hold: AI help is on for the
            // line, a treatment is open, the author is the client, the text is not empty, and the
            // message is not a file.
            if (isAllowAiHelpForSpec &&
                clientUserEntity.hasOpenedTreatment &&
                messageEntity.authorID == clientUserEntity.agentEntity.id &&
                messageEntity.text.isNotNullOrEmpty() &&
                messageEntity !is SupportLineFileMessageEntity
            ) {
                // Waits for any running update job before the message is put in the hints map.
                updateJob?.join()

                // A null value marks the message as waiting for hints. loadHintsForMessages later
                // picks up every null entry.
                hintsMessages[messageEntity.messageID] = null
            }
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // Edits for this chat are applied to the list. For any other chat, only the cached hints
        // of that message are dropped, because edited text makes them stale.
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            // The edited model is applied on the fragment's own coroutine context after the
            // background re-add in editOrRemoveMessage.
            withContext(coroutineContext) {
                updateEditedMessage(messageEntity)
            }
        } else {
            interactor_2.clearHintsForMessage(messageEntity.messageID)
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
    ) {
        // Follows the same routing as the edit handler: a removal in this chat updates the list,
        // and a removal elsewhere only clears that message's hints.
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                removeMessage(messageEntity)
            }
        } else {
            interactor_2.clearHintsForMessage(messageEntity.messageID)
        }
    }

    // Shared by edit and remove. It drops the message's hints, resets the added-items flag through
    // setChangeAddedItems(false) and re-adds the entity on the background dispatcher with
    // messageEditCallback as the follow-up.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) = withContext(bgDispatcher) {
        interactor_2.clearHintsForMessage(messageEntity.messageID)

        setChangeAddedItems(false)
        addMessageToChat(messageEntity) {
            messageEditCallback(messageEntity)
        }
    }

    // Chat ids for this fragment are subscription ids, so forwarding and search also use the
    // subscription id.
    override fun isCurrentChatId(chatId: String): Boolean = chatId == clientUserEntity.subscriptionID

    override fun getChatId() = clientUserEntity.subscriptionID

    // Forwarded messages always go to this chat, whoever wrote them.
    override fun getChatIdForForward(messageAuthorId: String): String = getChatId()

    override fun createController(): ClientUserChatController? {
        // Reuses the live controller if there is one, so repeated calls do not create a second
        // controller for the same fragment.
        return controller ?: ClientUserChatController(this)
    }

    override fun onCallStartAction() {
        startCall(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    override suspend fun onPinChat(
        chatId: String,
        chatType: String?,
        position: Int?,
    ) {
        // Keeps the position sent by the pin event. A null position still counts as a pin event
        // here, but isPinnedChat will then return false.
        clientUserEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(
        chatId: String,
        chatType: String?,
    ) {
        clientUserEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        // Opens or closes the side panel through the navigator.
        navigator.toggleSide()
    }

    fun onOpenTreatmentAction() {
        // The interactor call toggles the treatment, so opening and closing both go through this
        // one method.
        interactor_2.toggleClientUserTreatmentState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    fun onCloseTreatmentAction() {
        // Closing uses the same toggle as opening, so its effect depends on the treatment's
        // current state.
        onOpenTreatmentAction()
    }

    fun onCreateTicketAction() {
        // A null first argument opens the ticket stage for a new ticket for this client on this
        // line.
        navigator.showTicketStage(null, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    fun onSetClientToFavorite(): Job =
        launch(bgDispatcher) {
            // Favourite state is toggled on the background dispatcher, and the returned Job lets
            // callers wait for it.
            interactor_2.toggleClientUserFavoriteState(clientUserEntity)
        }

    fun onRemoveClientFromFavorite() {
        // Also a toggle, so adding and removing favourites share one call.
        onSetClientToFavorite()
    }

    fun onCreateGroupWithClient() {
        navigator.showCreatingGroupDialog(clientUserEntity.agentEntity.id)
    }

    fun onChatSearchMenuClick() {
        // The search event is not fired while any dialog is open.
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(
                ChatSearchEvents.ShowChatSearchEvent(
                    chatId = getChatId(),
                    contactType = contactType,
                ),
            )
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(
            ChatSearchEvents.CloseChatSearchEvent(
                chatId = getChatId(),
            ),
        )
    }

    fun onStartRemote(rdaQueryType: RdaQueryType) = launch {
        // Without remote-access files the action is disabled at once. Otherwise the start request
        // runs on the background dispatcher.
        if (rdaInteractor.hasRdaFiles()) {
            withContext(bgDispatcher) {
                onStartRemoteInBackground(rdaQueryType)
            }
        } else {
            controller?.disableRdaAction()
        }
    }

    fun onStopRemote() = launch {
        // Stops the session for this client on this line as a specialist remote-access session.
        clientUserStopRda(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
    }

    fun onRDAButtonContextMenuShow() {
        // Starts a fresh check for password-based remote access each time the context menu opens.
        getAvailableRdaByPassword()
    }

    fun onMoreActionClick() {
        val currentUser = currentUserRepository.getCurrentUser()
        // The cached ticket kinds for the partner owner and this line decide whether the
        // create-ticket items are shown.
        val supportLineKinds = ticketDataInteractor.getSupportLineTicketKindsFromCache(
            currentUser.agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false,
        )

        // Both conditions must hold. A user with service-desk access sees no ticket items if the
        // line has no ticket kinds.
        if (currentUser.accessToServiceDesk && supportLineKinds.isNotEmpty()) {
            controller?.showCreateTicketMenuItems()
        } else {
            controller?.hideCreateTicketMenuItems()
        }

        getAvailableRdaByPassword()
    }

    private fun getAvailableRdaByPassword() {
        // Hides the password option until a reply arrives in onConnectByPasswordAvailable, so a
        // stale value is never shown while the check is running.
        controller?.setRemoteWithPasswordAvailable(false)
        checkAvailableRdaByPassword(
            clientUserEntity.agentEntity.id,
            clientUserEntity.agentEntity.availableRDA(),
            allowShowRdaButton
        )
    }

    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        // Replies for other users are ignored, because several chats may be waiting for answers at
        // once.
        if (clientUserEntity.agentEntity.id == userID) {
            withContext(coroutineContext) {
                controller?.setRemoteWithPasswordAvailable(connectByPassword)
            }
        }
    }

    // Read each time it is used, so a change in the remote-access interactor shows on the next
    // check.
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()

    override fun onBackgroundInstallFinish() {
        // A finished background update may change which actions are allowed, so the actions are
        // rebuilt.
        showActions()
    }

    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus,
    ) {
        // Handles only the client's own presence or the current user's own presence. Any other
        // presence change is ignored.
        if (agentId != clientUserEntity.agentEntity.id && !isOwn) return

        // Only a change to the client reloads the entity. The current user's own change only
        // redraws actions and the header.
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )
        }
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        // If the updated agent is the client, the entity and header are refreshed. Otherwise only
        // system messages written by that agent, or by the fixed id in the set, are re-rendered.
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity =
                updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
            withContext(coroutineContext) {
                showInfo()
            }
        } else {
            updateItems(
                createMessagesModelList(
                    getCachedMessages(null, synchronizedItemsList.size).orEmpty()
                        .filter { it.isSystemMessage() && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID) })
            )
        }
        // Ticket-created messages are always re-rendered, whichever branch ran above, because they
        // can show data of any agent.
        updateItems(
            createMessagesModelList(
                getCachedMessages(
                    null,
                    synchronizedItemsList.size
                )
                    .orEmpty().filter { it.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED })
        )
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Assigning a specialist reloads the entity, which opens treatment state, re-runs the
        // hints pass and enables the treatment button.
        if (userId != clientUserEntity.agentEntity.id) return
        getActualInfo()
        processHintsForChat()
        controller?.enableTreatmentButton()
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        // The appointed path runs first and does its own user check. Then hints are cleared only
        // when both the user and the support line match this chat.
        nssAppointed(userId, supportLineID, agentId)
        if (userId != clientUserEntity.agentEntity.id) return
        if (supportLineID != clientUserEntity.supportLineID) return
        clearHintsForMessages()
    }

    override suspend fun onShadowingMessage(
        userId: String, supportLineID: String, shadowingState: ClientShadowing
    ) {
        // Both user and line must match before the entity is reloaded, because one client can have
        // chats on several lines.
        if (clientUserEntity.agentEntity.id != userId) return
        if (clientUserEntity.supportLineID != supportLineID) return
        getActualInfo()
    }

    private suspend fun getActualInfo() {
        // The entity is reloaded before anything is drawn, so actions and header both use the new
        // state.
        clientUserEntity =
            updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }

    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        // Draws only while a controller exists. The cast needs a ClientChatActionsModel, and any
        // other model type throws here.
        controller?.let { controller ->
            controller.showActions()
            setMenuActions(chatActionsModel as ClientChatActionsModel)
            controller.showMenuActions()
        }
    }

    override fun showActions() {
        val ctr = controller
        if (ctr != null) {
            // Takes a snapshot of connection, active call recipient, device availability, calling
            // line and current user.
            val chatActionsModel = ClientChatActionsModel(
                xmppInteractor.isConnected(),
                callInteractor.recipientId,
                callInteractor.hasDevicesForCall(),
                callInteractor.callingSupportLineId,
                callInteractor.getCurrentUser()
            )
            // Applies the actions at once and also emits the same model on showActionsFlow from
            // the fragment's coroutine context.
            setActions(chatActionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    override fun showInfo() {
        val client = clientUserEntity.agentEntity
        val ctr = controller
        ctr?.showAvatar(client.id, client.avatarSmall, client.fullName)
        val name = clientUserEntity.agentEntity.fullName

        // With a last status change the subtitle shows status and time. The time format is hours
        // and minutes for today, and day, full month name and time for older changes. Without a
        // last change only the status text is shown.
        val statusText = if (client.lastStatusChange != null) {
            tr(
                "chat.agent_status_subtitle_with_date",
                getStatusText(client.sessionInfoEntity.getXmppStatus()),
                client.lastStatusChange.toLocalizedString(
                    if (client.lastStatusChange.isToday()) {
                        "HH:mm"
                    } else {
                        "d MMMM HH:mm"
                    }
                )
            )
        } else {
            getStatusText(client.sessionInfoEntity.getXmppStatus())
        }

        ctr?.showInfo(name, statusText)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds the translated status subtitle and re-runs the hints pass in a coroutine.
        showInfo()
        launch {
            processHintsForChat()
        }
    }

    private fun updateEntity(agentId: String, supportLineId: String): ClientUserEntity {
        // Always fetches a fresh client user, and the callers assign the result back to
        // clientUserEntity.
        return interactor.getClientUser(agentId, supportLineId)
    }

    internal fun joinToRoom() {
        try {
            // Exceptions are logged and swallowed, so callers such as provideSendMessage carry on
            // after a failed join.
            interactor.joinClientUserChat(clientUserEntity)
        } catch (error: Exception) {
            LogUtils.error("ReceivedLineChatFragment", "Error join to XMPP room - ${error.message}")
        }
    }

    override fun getChatAvatar(): String {
        // Uses the support line's small avatar. It returns an empty string when the line is not
        // cached.
        return interactor.getSupportLine(clientUserEntity.supportLineID)?.avatarSmall ?: ""
    }

    override suspend fun sendTypingMessage() {
        interactor.sendTypingEvent(clientUserEntity)
    }

    override suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // With putOnlyInSelectedChat the subscription id is checked first. Without it the message
        // is passed on, and onReceivedSupportLineReplicaMessage filters it anyway.
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId(userID + "-" + supportLineID)) {
                onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
            }
        } else {
            onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
        }
    }

    val openWork: Boolean
        get() {
            // True while a treatment is open for this client.
            val hasOpenedTreatment = clientUserEntity.hasOpenedTreatment
            return hasOpenedTreatment
        }

    val canRerouteWork: Boolean
        get() {
            // True only when the active call is with this client and on this line.
            return clientUserEntity.agentEntity.id == callInteractor.recipientId
                    && clientUserEntity.supportLineID == callInteractor.callingSupportLineId
        }

    val canCreateTicketWork: Boolean
        get() {
            // True when the cached ticket kinds for the current user's partner owner and this line
            // are not empty.
            val kinds = interactor.getSupportLineTicketKindsFromCache(
                interactor.getCurrentUser().agentEntity.partnerOwnerId,
                clientUserEntity.supportLineID,
                false
            )
            return kinds.isNotEmpty()
        }

    val accessToServiceDesk: Boolean
        get() {
            return currentUserRepository.getCurrentUser().accessToServiceDesk
        }

    val allowAiHelpForSpec: Boolean
        get() {
            // False when the line is missing from the cache.
            return interactor.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
        }

    // True only for a shown message written by the client that is not in DELETED state. Unknown
    // ids give false.
    fun isNotDeletedMessageByClientUser(messageId: String) =
        synchronizedItemsList.find { it.id == messageId }?.let { it.author.id == clientUserEntity.agentEntity.id && it.state != MessageState.DELETED } ?: false

    fun showHintsForMessage(message: BaseMessageModel) {
        LogUtils.debug("DLOG", "Click for hints open on message!")
        // Opens the side hints panel for the clicked message.
        navigator.showSideHints(message.id)
    }

    fun getTextForReroute(): String? {
        return controller?.textForReroute
    }

    suspend fun getRerouteResult(
        messageId: String?,
        selectionText: String? // выделенный текст, если его надо явно "процитировать"
    ): RerouteItemModel? {
        // Reroute targets are loaded for this client and line before the quote is built.
        val t = treatmentRerouteInteractor.getReroutingTargets(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
        // Without a message id the comment is empty. Otherwise it is the selected text, or failing
        // that the full rendered text of the message.
        val additionalComment = if (messageId == null) {
            ""
        } else {
            val messageEntity = interactor.getMessage(messageId)
            // Builds a display model from the stored message to get its rendered text, with 0 as
            // the index argument.
            var text = messageFabric.create(messageEntity, 0, contactType, chatId, lastReadMessageId).let {
                selectionText ?: it.text
                // Сокращаем, если нужно
            }.let { str -> if (str.length > 8000) str.take(7997) + "..." else str }

            // Takes the third part of the recast quote and frames it with a line of twenty "="
            // characters above and below, each followed by a newline.
            text = "=".repeat(20) + "\n" + ChatFeedUtils.quoteStringRecast(
                text
            ).third + "\n" + "=".repeat(20) + "\n"

            text
        }

        // Shows the targets menu on the fragment context and returns the user's choice, or null
        // when there is no controller.
        return withContext(coroutineContext) {
            controller?.showRerouteTargets(t, additionalComment)
        }
    }

    private fun onTreatmentRerouteToSpec(clientAgentID: String, messageQuote: String) = launch(
        bgDispatcher
    ) {
        // The initiator is the client user, not the specialist, and the quote goes along as the
        // reroute comment.
        treatmentRerouteInteractor.rerouteToColleague(
            supportLineID = clientUserEntity.supportLineID,
            initiatorID = clientUserEntity.agentEntity.id,
            targetID = clientAgentID,
            comment = messageQuote
        )
    }

    private fun onTreatmentRerouteToLine(supportLineToRerouteID: String, messageQuote: String) =
        launch(bgDispatcher) {
            treatmentRerouteInteractor.rerouteToSupportLine(
                supportLineID = clientUserEntity.supportLineID,
                initiatorID = clientUserEntity.agentEntity.id,
                targetID = supportLineToRerouteID,
                comment = messageQuote
            )
        }

    private fun onTreatmentRerouteToCompany(counterpartID: String, messageQuote: String) =
        launch(bgDispatcher) {
            treatmentRerouteInteractor.rerouteToCompany(
                supportLineID = clientUserEntity.supportLineID,
                initiatorID = clientUserEntity.agentEntity.id,
                targetID = counterpartID,
                comment = messageQuote
            )
        }

    internal fun onMenuItemTreatmentRerouteToSpecClick(colleagueId: String, messageQuote: String) {
        // Selection mode is closed before the reroute, so the selection used for the quote is
        // cleared.
        exitSelectionMode()
        onTreatmentRerouteToSpec(colleagueId, messageQuote)
    }

    internal fun onMenuItemTreatmentRerouteToLineClick(lineId: String, messageQuote: String) {
        // Too many selected messages: signal it instead of rerouting
        if (selectedMessages.size > 50) {
            controller?.shakeSelectedMessagesLabel()
            return
        }
        // This point is reached with 50 or fewer selected messages. With 51 the label shakes and
        // nothing is rerouted.
        exitSelectionMode()
        onTreatmentRerouteToLine(lineId, messageQuote)
    }

    fun exitSelectionMode() {
        controller?.exitSelectionMode()
    }

    internal fun onMenuItemTreatmentRerouteToCompanyClick(
        counterpartId: String,
        messageQuote: String
    ) {
        exitSelectionMode()
        onTreatmentRerouteToCompany(counterpartId, messageQuote)
    }

    override suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String) {
        // Acts only for this chat and only if the message is already in the list. Otherwise the
        // updated system message is not fetched.
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            if (synchronizedItemsList.find { it.id == messageId } != null) {
                interactor_2.getTreatmentFinishedSystemMessage(
                    messageId,
                    supportLineID
                )?.let { messageEntity ->
                    if (messageEntity is SupportLineMessageEntity) {
                        // The reloaded treatment-finished message goes down the remove path if it
                        // is DELETED and down the edit path otherwise. Only
                        // SupportLineMessageEntity results are handled.
                        if (messageEntity.state == MessageState.DELETED) {
                            onReplicaSupportLineRemoveMessage(
                                messageEntity = messageEntity,
                                supportLineID = supportLineID,
                                userID = userID
                            )
                        } else {
                            onReplicaSupportLineEditMessage(
                                messageEntity = messageEntity,
                                supportLineID = supportLineID,
                                userID = userID
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                // The connected-info refresh runs in a separate background job, and getActualInfo
                // does not wait for it.
                launch(bgDispatcher) {
                    clientUserEntity.connectedInfoUpdate()
                }
                getActualInfo()
            }

            ConnectionState.DISCONNECTED -> {
                // On disconnect the entity is reloaded, so actions turn inactive and the header
                // shows the new status.
                getActualInfo()
            }

            else -> {}
        }
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        showNonBlockingDialog(
            navigator,
            null,
            ClientMessagePinConfirmationDialog(
                navigator
            ) { visibleForUser ->
                if (visibleForUser) {
                    interactor_2.pinMessage(
                        userJid = clientUserEntity.jid,
                        messageID = messageModel.id,
                        messageBody = messageModel.text,
                        pinForAll = false,
                        chatId = chatIdForPinned,
                        chatType = ChatType.LINE
                    )
                } else {
                    interactor_2.pinMessage(
                        userJid = clientUserEntity.jid,
                        messageID = messageModel.id,
                        messageBody = messageModel.text,
                        pinForAll = true,
                        chatId = chatIdForPinned,
                        chatType = ChatType.LINE
                    )
                    interactor_2.pinSupportLineChat(
                        userJid = clientUserEntity.jid,
                        chatId = clientUserEntity.chatId,
                        isPinned = false,
                        pinForAll = false,
                        chatType = ChatType.LINE
                    )
                }
            }
        )
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            // Removes the pin only after the user confirms in the dialog.
            interactor_2.removePinFromMessage(
                userJid = clientUserEntity.jid,
                messageID = messageModel.id,
                chatId = chatIdForPinned,
                chatType = ChatType.LINE
            )
        }
    }

    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // The all-zero message id addresses every pinned message of the chat
            interactor_2.removePinFromMessage(
                userJid = clientUserEntity.jid,
                messageID = "00000000-0000-0000-0000-000000000000",
                chatId = clientUserEntity.chatId,
                chatType = ChatType.LINE
            )
            // Closes the pinned-messages dialog after the request, because no pinned messages
            // remain to show.
            closePinnedDialog()
        }
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // The author model is always built from this chat's support line, while the messages to
        // update are picked by the supportLineId argument.
        val supportLineEntity = interactor.getSupportLine(clientUserEntity.supportLineID)
        val supportLineModel = supportLineEntity?.let { MessageAuthorModel(it.id, it.avatarOriginal, it.avatarSmall, it.name, false) }

        // Hints are dropped once the support line no longer allows AI help for specialists
        if (hintsMessages.isNotEmpty() && supportLineEntity != null && !supportLineEntity.isAllowAiHelpForSpec) {
            clearHintsForMessages()
        }

        if (supportLineModel != null) {
            // Each matching message is copied before its author is replaced, so no shared model is
            // changed in place.
            updateItems(
                synchronizedItemsList.filter { it.author.id == supportLineId }.map { it.copy().apply { author = supportLineModel } }
            )
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val ticketDataInteractor = this.ticketDataInteractor
        // Ticket kinds are fetched with getSupportLineTicketKinds for the current user's partner
        // owner and this line.
        val counterSuppLineTypes = ticketDataInteractor.getSupportLineTicketKinds(
            currentUserEntity.agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false
        )

        // The support lines are refreshed only when the changed counterpart is the current user's
        // own.
        if (currentUserEntity.agentEntity.counterpartId == counterpartId) {
            withContext(coroutineContext) {
                updateCounterpartSupportLines(currentUserEntity, counterSuppLineTypes, this@ClientUserChatFragment)
            }
        }

        // Only ticket messages whose initiator belongs to the changed counterpart are rebuilt.
        // Each copy gets fresh agent data from the interactor.
        val messagesForUpdating = synchronizedItemsList.filter {
            it is TicketMessageModel && it.ticketInitiator?.counterpartId == counterpartId
        }.map {
            it.copy().apply {
                (this as TicketMessageModel).ticketInitiator?.let { ticketInitiator ->
                    val agent = interactor.getAgent(ticketInitiator.id)
                    withContext(coroutineContext) {
                        updateCounterpartMessage(this@apply, agent, ticketInitiator, this@ClientUserChatFragment)
                    }
                }
            }
        }

        updateItems(messagesForUpdating)
    }

    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?) {
        val counterpartId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        // The owner lookup runs only for a non-empty ticket id. A new ticket (null or empty id)
        // skips the ownership checks.
        var ticketOwnerByTicketId = if (ticketId.isNotNullOrEmpty()) {
            interactor.getTicketOwnerByTicketId(ticketId!!)
        } else null

        // An unknown owner is resolved in the background task, which takes over from here, and
        // this call returns.
        if (ticketId.isNotNullOrEmpty() && ticketOwnerByTicketId == null) {
            launch(bgDispatcher) {
                showTicketStageTask(
                    ticketOwnerByTicketId,
                    counterpartId,
                    ticketId,
                    supportLineId,
                    initiatorId,
                    descriptionFromChat
                )
            }
            return
        }

        // For example, an owner "A" with current counterpart "B" is forbidden, and the call
        // returns without showing anything.
        val isForbiddenTicket = if (ticketId.isNotNullOrEmpty()) ticketOwnerByTicketId != counterpartId else false
        if (isForbiddenTicket) return

        super.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
    }

    override suspend fun onSupportLineTicketKindUpdateMessage(lineId: String) {
        // Ticket kind changes affect menu items only for this chat's line.
        if (clientUserEntity.supportLineID == lineId) {
            showActions()
        }
    }

    override suspend fun changeAddedItems() {
        withContext(bgDispatcher) {
            // Every batch of added items re-runs the hints pass on the background dispatcher.
            processHintsForChat()
        }
    }

    override fun canManagePinsInTheChat(): Boolean = true

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // An index of -1 means the item is found by id. If that lookup also finds nothing, no item
        // is assigned.
        val ind = if (index == -1) {
            synchronizedItemsList.indexOfFirst { it.id == newItem.id }.takeIf { it != -1 }
        } else index
        ind?.let {
            withContext(coroutineContext) {
                items[it] = newItem
            }
        }
    }

    fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    private suspend fun processHintsForChat() {
        // Returns without doing anything unless AI help is allowed and a treatment is open.
        if (!allowAiHelpForSpec || !clientUserEntity.hasOpenedTreatment) return
        items.takeIf { it.isNotEmpty() }
            ?.filter {
                return@filter when {
                    // Keeps only text messages from the client that are not older than the
                    // treatment start and have non-empty text.
                    it.author.id != clientUserEntity.agentEntity.id -> false
                    clientUserEntity.treatmentInitialized!!.toLocal() > it.date
                            || !it.text.isNotNullOrEmpty()
                            || it !is TextMessageModel -> false
                    else -> true
                }
            }?.also {
                // Every kept message is reset to null, so its hints are loaded again even if some
                // were cached before.
                it.forEach { item ->
                    hintsMessages[item.id] = null
                }
            }?.also {
                // The message with opened hints is refreshed first, the hints are loaded after that update
                it.firstOrNull {
                    it.id == messageIdForOpenedHints
                }?.copy()
                    ?.apply { (this as TextMessageModel).hintsOpened = true }
                    ?.let { t -> listOf(t) }
                    ?.let { t ->
                        updateItems(t) { loadHintsForMessages() }
                        // This return skips the final load, because the update callback already
                        // starts it.
                        return
                    }
            }
        // Reached when no messages qualify or none of them has its hints panel open.
        loadHintsForMessages()
    }

    private suspend fun loadHintsForMessages() {
        val listForUpdate = arrayListOf<BaseMessageModel>()
        val listForLoadHints = ArrayList<String>()
        // Iterates a copy of the entries, so the loop is not affected by later writes to the map.
        hintsMessages.entries.toMutableSet().forEach { (k, v) ->
            if (v != null) {
                // A hint list counts only when its first hint has a non-empty answer. Lists where
                // that is not the case get no model update here.
                if (v.isNotEmpty() && v[0].answer?.isNotEmpty() == true) {
                    synchronizedItemsList.firstOrNull {
                        it.id == k
                    }?.copy()?.also { m -> (m as? TextMessageModel)?.also { it.hintCount = v.size } }
                        ?.let { m -> listForUpdate.add(m) }
                }
            } else {
                listForLoadHints.add(k)
            }
        }
        // Hint counts are applied first, and then each message still waiting is loaded, one at a
        // time in insertion order.
        updateItems(listForUpdate) {
            listForLoadHints.forEach {
                loadHintForMessage(it)
            }
        }
    }

    private suspend fun loadHintForMessage(messageId: String, forceUpdate: Boolean = false) {
        // The cache is used when it has hints and no forced update is asked for. Otherwise the
        // server is asked after 200 ms.
        val hints = interactor_2.getHintsForMessageFromCache(messageId)
            .takeIf { it.isNotEmpty() && !forceUpdate }
            ?: run {
                delay(200)
                interactor_2.getHintsForMessageFromServer(messageId = messageId, force = forceUpdate)
            }
        // True when the list is empty or its first answer is null or empty. Only the first hint's
        // answer is checked.
        val allEmpty = hints.takeIf { it.isNotEmpty() }?.first()?.answer?.isEmpty() != false
        if (hints?.isNotEmpty() == true && !allEmpty) {
            LogUtils.debug("Hints", "Load hints for $messageId with ${hints.size} items...")
            hintsMessages[messageId] = hints
        } else hintsMessages[messageId] = emptyList()
        this@ClientUserChatFragment.findAndUpdateItems({ it.id == messageId }) { item, _ ->
            (item.copy() as? TextMessageModel)?.apply {
                // For example, three hints with a non-empty first answer give a count of 3, and an
                // empty first answer gives 0.
                hintCount = if (allEmpty) 0 else hints.size
            } ?: item
        }
    }

    private suspend fun clearHintsForMessages() {
        LogUtils.debug(tag = "Hints", message = "Clear hints for chat...")
        val listForUpdate = mutableListOf<BaseMessageModel>()
        // Counts are reset to 0 only for tracked messages still in the list. Then the map and the
        // interactor's hints for this client and line are cleared.
        hintsMessages.keys.forEach { messageId ->
            synchronizedItemsList.firstOrNull { it.id == messageId }?.let { model ->
                val updModel = model.copy()
                (updModel as? TextMessageModel)?.let {
                    it.hintCount = 0
                }
                listForUpdate.add(updModel)
            }
        }
        hintsMessages.clear()
        interactor_2.clearHints(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        updateItems(listForUpdate)
    }

    fun setHintsCountOnMarker(messageId: String, value: Int) = launch(bgDispatcher) {
        // Sets the count on the matching text message. Other message types stay as they are.
        findAndUpdateItems(
            predicate = {
                it.id == messageId
            },
            update = { item, _ ->
                (item as? TextMessageModel)?.hintCount = value
            }
        )
    }

    fun getMessageDateTime(messageId: String): DateTime? {
        return synchronizedItemsList.firstOrNull { it.id == messageId }?.date
    }

    fun setHintsOpenedForMessage(messageId: String) = launch(bgDispatcher) {
        // Clears every opened flag first, so only the chosen message stays flagged after this
        // call.
        clearOpenedHints()
        this@ClientUserChatFragment.messageIdForOpenedHints = messageId
        findAndUpdateItems(
            predicate = {
                it.id == messageId
            },
            update = { item, _ ->
                (item as? TextMessageModel)?.hintsOpened = true
            }
        )
    }

    suspend fun clearOpenedHints() {
        messageIdForOpenedHints = null
        // Updates each text message separately, so the list gets one update call per message.
        synchronizedItemsList
            .filterIsInstance<TextMessageModel>().forEach {
                val updMsg = it.copy()
                (updMsg as? TextMessageModel)?.hintsOpened = false
                updateItems(listOf(updMsg))
            }
    }

    fun addDraftBySpecIsAllowed(): Boolean {
        val currSupportLine = interactor_2.getSupportLine(supportLineID = clientUserEntity.supportLineID)
        // False when the line is not cached or does not allow drafts by specialists.
        return currSupportLine?.isAllowSpecAddDraft ?: false
    }

    fun saveAiDraftToCache(question: String, answer: String) {
        interactor_2.saveAiDraftToCache(
            supportLineID = clientUserEntity.supportLineID,
            aiUserQuery = question,
            result = answer
        )
    }

    override fun isFileSizeExcess(file: File): Boolean {
        // With a line limit, the limit in megabytes times 1048576 is passed to clampMax together
        // with the user's limit in bytes (0 when the user has none). For example, a line limit of
        // 5 gives 5242880 before that step. Without a line limit the base check is used.
        supportLineInteractor.getFileSizeLimitForUpload(clientUserEntity.supportLineID)?.let { currentSlFilesLimit ->
            val fileSizeLimitForUpload = currentUserRepository.currentUser.fileSizeLimitForUpload ?: 0L
            // результирующий лимит (в байтах) - лимит линии, ограниченный лимитом пользователя
            val resultFileSizeLimit = clampMax(currentSlFilesLimit.toLong() * (1024 * 1024), fileSizeLimitForUpload)
            return FileUtils.getFileSize(file.absolutePath) > resultFileSizeLimit
        }
        return super.isFileSizeExcess(file)
    }

    override fun isAvailableChatForEdit(): Boolean {
        return true
    }

    override fun getFullNameChatEntity(): String {
        return clientUserEntity.agentEntity.fullName
    }

    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        // Comment additions, updates and thread reads all reload just the affected message.
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    private suspend fun updateOneMessage(messageId: String) {
        // Reloads the message from the support line interactor and puts the new model at the found
        // index.
        findAndUpdateItems(findPredicate = {
            it.id == messageId
        }, newItem = { newItem, index ->
            val messageEntity = supportLineInteractor.getOneMessage(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID,
                messageId
            )
            assignListItem(createMessagesModelList(listOf(messageEntity)).first(), index)
        })
    }

    override fun setActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.run {
            //если открыт чат, то скрываем информеры
            if(navigator.isShowingChat(clientUserEntity.subscriptionID))
                callInteractor.hideJoinTalk()

            if (clientChatActionsModel.isConnected) setActiveActionButtons()
            else setInactiveActionButtons()

            enableCallStartActions()
            // The first branch needs no active call, an available current user, call devices and a
            // client available for calls. If any of these fails, the branches below decide.
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() && clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                )
            ) {
                //нет активных звонков
                showCallActionWhenNoActiveCall()
                // The work action follows the open treatment. Its second argument is true only
                // when disconnected.
                showWorkAction(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID) {
                showCallActionWhenHasActiveCall()
                // During a call with this client on this line, the work action always gets true as
                // its second argument.
                showWorkAction(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id
                || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId != clientUserEntity.supportLineID
                || clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                ).not()
            ) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
                showWorkAction(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            }

            // Remote access shows as active when a session exists, as ready when the client
            // supports it and files are present, and as disabled otherwise or when disconnected.
            if (clientChatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id, clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else
                disableRdaAction()
        }
    }

    override fun setMenuActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.run {
            if (clientChatActionsModel.isConnected) setActiveMenuItems() else setInactiveMenuItems()

            // Uses the same three call branches as setActions, and also shows the favourite items
            // in each branch.
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() && clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                )
            ) {
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallMenuItemsWhenHasActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id
                || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id
                && clientChatActionsModel.supportLineId != clientUserEntity.supportLineID
                || clientUserEntity.agentEntity.sessionInfoEntity.availableForCall(
                    clientUserEntity.agentEntity.hasMobileDevice
                ).not()
            ) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite, !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, !clientChatActionsModel.isConnected)
            }

            val supportLineTicketKinds =
                ticketsInteractor.getSupportLineTicketKindsFromCache(
                    clientChatActionsModel.currentUser.agentEntity.partnerOwnerId,
                    clientUserEntity.supportLineID,
                    false
                )
            // The create-ticket items need both service-desk access and at least one cached ticket
            // kind for this line.
            if (clientChatActionsModel.currentUser.accessToServiceDesk && supportLineTicketKinds.isNotEmpty())
                showCreateTicketMenuItems()
            else
                hideCreateTicketMenuItems()

            // The separators go in fixed places: one before the remote-access items and one after
            // them.
            addConnectionSeparatorMenuItem()
            if (clientChatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id,
                        clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaMenuItems()
                }
            } else
                disableRdaMenuItems()

            addInformationSeparatorMenuItem()
        }
    }

    // Calls from this chat are always started as specialist calls.
    override fun startCall(agentEntityId: String, supportLineID: String) = callInteractor.startCall(CallType.SPEC, agentEntityId, supportLineID)
    override suspend fun clientUserStartRda(
        agentEntityId: String,
        supportLineID: String,
        rdaQueryType: RdaQueryType
    ) {
        // Remote access from this chat always uses the specialist type, and the query type comes
        // from the menu choice.
        rdaInteractor.startRda(RdaType.SPEC, rdaQueryType, agentEntityId, supportLineID)
    }

    override suspend fun clientUserStopRda(agentEntityId: String, supportLineID: String) {
        rdaInteractor.stopRda(RdaType.SPEC, agentEntityId, supportLineID)
    }

    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        // The check is skipped unless the client supports remote access and the interactor allows
        // the action, so no reply comes and the option stays hidden.
        if (userAvailableRDA && allowShowRdaAction)
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
    }

    fun pinChat() {
        // Toggles the current state: a pinned chat becomes unpinned, and an unpinned chat is
        // pinned.
        val pinned = !isPinnedChat()
        // a pinned chat is moved to the top
        if (pinned) clientUserEntity.pinnedPosition = 0
        else clientUserEntity.pinnedPosition = null

        interactor.setPinChat(
            pinned,
            clientUserEntity.chatId, PinType.LINE
        )

        // The controller gets the state from the position just set, not from a server reply.
        controller?.changePinState(isPinnedChat())
    }

    // A chat is pinned exactly when it has a position, and position 0 also counts.
    fun isPinnedChat(): Boolean = clientUserEntity.pinnedPosition != null
}
