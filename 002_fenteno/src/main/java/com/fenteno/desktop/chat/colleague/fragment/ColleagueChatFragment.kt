/*
 * Drives a one-to-one chat with a single colleague: it loads and caches message history, reacts to
 * live message, read, edit and remove events, and keeps call, remote-access and menu buttons in
 * step with connection and call state. The constructor registers this object with the chat, call,
 * XMPP, media, remote-access and update interactors, and onDestroy removes those same
 * registrations. Background work runs on BgDispatcher and then switches to Dispatchers.JavaFx for
 * every controller or view update. The controller is attached from outside, dropped on hide and
 * rebuilt by createController, so every UI call goes through a null-safe controller reference and
 * does nothing while the chat is hidden. colleagueEntity is replaced by a fresh copy from the
 * interactor whenever agent, presence or connection data changes.
 */
package com.fenteno.desktop.chat.colleague.fragment

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController
import com.fenteno.desktop.chat.colleague.interfaces.fragment.IColleagueChatFragment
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
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiDecoder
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

internal class ColleagueChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted private var colleagueEntity: ColleagueEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted onDragNDropEnabled: (Boolean) -> Unit,
    @Assisted showSendFileDialog: (
        rdaId: String,
        fileList: List<File>,
        mediaFiles: List<TagListItem>,
        mentions: List<ChatMentionTag>,
        send: (files: List<File>, text: String, mentions: List<MentionEntity>) -> Unit,
        cancel: () -> Unit,
        editMessageId: String?,
        inputText: String?,
    ) -> Unit,
    private val interactor: IColleagueChatInteractor,
    private val updateInteractor: IUpdateInteractor,
    private val xmppUtils: XmppUtils,
    private val groupDialogController: IGroupDialogNavigator,
    private val colleagueChatControllerFactory: ColleagueChatController.Factory,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLinesInteractor: ISupportLinesInteractor,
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
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory,
    emojiDecoder: IEmojiDecoder
) : BaseChatFragmentWithMessage<ColleagueChatController>(
    navigator,
    agentWindowStateService,
    ticketNavigator,
    commentsDialogController,
    pinnedDialogNavigator,
    sidePanelController,
    forwardMessageDialogController,
    currentPageState,
    treatmentInteractor,
    callInteractor,
    rdaInteractor,
    ticketsInteractor,
    mediaInteractor,
    notificationInteractor,
    soundUtils,
    emojiPaneProvider,
    fileInteractor,
    preferenceInteractor,
    xmppInteractor,
    messageFabric,
    appEventService,
    typingService,
    ticketDataInteractor,
    linkInteractor,
    fileErrorHandler,
    functionCallMonitor,
    localeService,
    dateTimeUtils,
    dateTimeLocaleUtils,
    logService,
    messageClickHandlerFactory,
    onSelectedContacts,
    onDragNDropEnabled,
    showSendFileDialog,
    emojiDecoder
), IColleagueChatFragment {

    // Registers this object as a listener with each interactor right at construction, so events
    // can arrive before the chat is first shown.
    init {
        if (isColleaguesOptionsDisable()) {
            controller?.hideRdaAction()
        }
        (interactor as IChatInteractor).addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        rdaInteractor.registerRdaEventListener(this)
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
    }

    // Receives the value chosen in the remove-colleague dialog; only the value 1 sends the unpin
    // request for the colleague's agent id, and any other value does nothing.
    private val onRemoveColleague: (Int) -> Unit = { selectedButton ->
        if (selectedButton == 1) interactor.sendUnpinMessage(
            currentUserId,
            colleagueEntity.agentEntity.id
        )
    }

    // Set from outside through setController, reused by createController and cleared in
    // onAfterHide; it is null whenever the chat is not on screen.
    private var controller: ColleagueChatController? = null
    override fun getController(): ColleagueChatController? = this.controller

    override fun setController(controller: ColleagueChatController?) {
        this.controller = controller
    }

    override val nameFragment: String
        get() = javaClass.name

    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }

    // Dropping the controller here makes every later controller?. call a no-op until a controller
    // is attached again.
    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    // Removes exactly the listeners added in init before the base class tears down, so no
    // interactor keeps calling back into a destroyed chat.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        rdaInteractor.unregisterRdaEventListener(this)
        updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        super.onDestroy()
    }

    override fun getInteractor(): IP2PChatInteractor = interactor as IP2PChatInteractor

    override val contactType: ChatContactType
        get() = ChatContactType.COLLEAGUE

    override val xmppJid
        get() = colleagueEntity.agentEntity.xmppJid

    // Looked up on every access rather than cached, so it always reflects the interactor's current
    // read position.
    override val lastReadMessageId: String
        get() = (interactor as IChatInteractor).getLastReadMessage(colleagueEntity.agentEntity.id)

    // Reloads the colleague from the interactor instead of reading colleagueEntity, so the counter
    // is current even if the local copy is stale.
    override fun hasUnreadMessages(): Boolean {
        return interactor.getColleague(colleagueEntity.agentEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getColleague(colleagueEntity.agentEntity.id).unreadCounter
    }

    // Each history query below is keyed by the colleague's agent id; from may be null and count
    // limits the number of entities returned.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? =
        getInteractor().getCachedHistory(colleagueEntity.agentEntity.id, count, from)

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? =
        getInteractor().getCachedHistoryBeforeTime(colleagueEntity.agentEntity.id, count, from)


    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? =
        getInteractor().getCachedHistoryAfterTime(colleagueEntity.agentEntity.id, count, from)


    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? =
        interactor.getCachedHistoryAroundTime(colleagueEntity.agentEntity.id, count, from)


    override suspend fun getLastMessageByAuthorID(): MessageEntity = interactor.getLastMessageByAuthorID(currentUserId, colleagueEntity.agentEntity.id)


    // Asks for the newest count messages of this chat, in contrast to loadMessages, which pages
    // from a given time in the given direction.
    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? =
        getInteractor().getNewHistory(colleagueEntity.agentEntity.id, count)


    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? =
        getInteractor().loadHistory(colleagueEntity.agentEntity.id, from, direction, count)


    override fun onCallStartAction() {
        callInteractor.startCall(CallType.COLLEAGUE, colleagueEntity.agentEntity.id, "")
    }

    // Stores the server-assigned position locally, so isPinnedChat reports true, then updates the
    // pin indicator if a controller is attached.
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        colleagueEntity.pinnedPosition = position
        controller?.changePinState(true)
    }


    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        colleagueEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }


    fun onChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(chatId, contactType))
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(chatId))
    }

    // Shows a non-blocking yes/no dialog and passes the chosen value to onRemoveColleague, which
    // decides whether the unpin request is sent.
    fun sendUnpinMessageToColleague() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            DialogButtonModel(localeService.tr("app.yes")), DialogButtonModel(localeService.tr("app.no"))
        ) { onRemoveColleague.invoke(it) }
    }


    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        getInteractor().provideSendMessage(messageEntity, colleagueEntity.agentEntity.id)
    }


    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): MessageEntity = getInteractor().writeTextMessageToCache(text, colleagueEntity.agentEntity.id, linkInfo, mentions)

    // Marks read using colleagueEntity.id, while most other calls in this class key on
    // agentEntity.id.
    override suspend fun provideMarkChatAsRead(messageID: String) {
        getInteractor().markChatAsRead(colleagueEntity.id, contactType, messageID)
    }

    // A finished background update, and below a call state change, both rebuild the action
    // buttons, because call availability feeds into them.
    override fun onBackgroundInstallFinish() {
        showActions()
    }

    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // Recomputes the unread count off the UI thread; a chat that does not exist yet raises
    // EntityNotCreatedException and counts as 0 unread. The counter is stored before the UI
    // refresh so the view sees the new value, and the individual read marks follow back on
    // BgDispatcher.
    override suspend fun onReadP2PMessage(readMessages: List<String>, authorID: String, receiverID: String) {
        withContext(BgDispatcher) {
            val countUnreadMessages = try {
                getInteractor().getUnreadCountMessages(chatId)
            } catch (e: EntityNotCreatedException) {
                0
            }
            unreadCounter = countUnreadMessages
            withContext(Dispatchers.JavaFx) {
                readP2PMessageOnUi()
            }
            readMessages.forEach { markMessageIsRead(it) }

        }

    }

    // Removal first runs the shared edit/remove path, which refreshes the chat and the last
    // message, and only then drops the message from the view.
    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            removeMessageOnUi(messageEntity)
        }
    }


    // Shared by edit and remove replicas: it stores the message through the same filter as new
    // messages, refreshes the view on the JavaFx thread, then updates the last-message preview.
    private suspend fun editOrRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            editOrRemoveMessageOnUi()
        }
        updateLastMessage()
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            editMessageOnUi(messageEntity)
        }
    }

    // With putOnlyInSelectedChat false every message goes on to putMessageToChat; with true it
    // goes on only when the recipient id is this chat's agent id. putMessageToChat still applies
    // its own sender and recipient filter afterwards.
    override suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean
    ) {
        val flag = if (putOnlyInSelectedChat) isCurrentChatId(toAgentId) else true
        if (flag) putMessageToChat(message, fromAgentID, toAgentId)
    }

    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == colleagueEntity.agentEntity.id
    }


    override fun getChatId(): String = colleagueEntity.agentEntity.id


    // Puts the message author's id first. With chatId "B" and current user "A", a message by "B"
    // gives "B-A" and a message by "A" gives "A-B"; any other author also falls to "A-B".
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if (messageAuthorId == chatId) messageAuthorId + "-" + currentUserId
        else currentUserId + "-" + chatId
    }

    // Reuses the attached controller if there is one, so repeated calls do not build a second
    // controller for the same chat.
    override fun createController(): ColleagueChatController? {
        return controller ?: colleagueChatControllerFactory.create(this)
    }

    // Only the agent id and ownership flag reach the UI; the resource and both status values are
    // not used here.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        withContext(Dispatchers.JavaFx) {
            updatePresenceOnUi(agentId, isOwn)
        }
    }


    // The base class handles every agent, but the local entity is reloaded and redrawn only when
    // the change concerns this chat's colleague.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        if (agentId != colleagueEntity.agentEntity.id) {
            return
        }
        colleagueEntity = updateEntity(agentId)
        withContext(Dispatchers.JavaFx) {
            updateAgentOnUi()
        }
    }

    // The cast assumes the model was built by showActions as a ColleagueChatActionsModel; any
    // other model type throws ClassCastException. The remote-access action is hidden again on each
    // call while colleague options are disabled in preferences.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        this.controller?.let {
            if (isColleaguesOptionsDisable()) {
                it.hideRdaAction()
            }
            it.showActions()
            setMenuItems(chatActionsModel as ColleagueChatActionsModel)
            it.showMenuActions()
        }
    }

    // Does nothing if no controller is attached. The call and XMPP state is read on BgDispatcher
    // and applied on the JavaFx thread, so the buttons update a moment after this returns.
    override fun showActions() {
        this.controller?.let {
            callInteractor.hideJoinTalk()
            launch(BgDispatcher) {
                val chatActionsModel = ColleagueChatActionsModel(
                    hasDevicesForCall = callInteractor.hasDevicesForCall(),
                    recipientId = callInteractor.recipientId,
                    currentAgentEntity = callInteractor.currentAgentEntity,
                    callType = callInteractor.currentCallType,
                    recipientRdaId = "",
                    isConnected = xmppInteractor.isConnected(),
                )
                withContext(Dispatchers.JavaFx) {
                    showActionsOnUi(chatActionsModel)
                }
            }
        }
    }

    // Without a recorded status change the subtitle is just the status text. With one, the time is
    // formatted as "HH:mm" for a change made today and as "d MMMM HH:mm" otherwise, so a change at
    // 09:05 today shows 09:05 and one on 3 March shows 3 March 09:05 with the month name in the
    // current locale.
    override fun showInfo() {
        val agent = colleagueEntity.agentEntity
        controller?.showAvatar(agent.id, agent.avatarSmall, agent.fullName)
        controller?.showInfo(
            agent.fullName, if (agent.lastStatusChange == null)
                xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus())
            else localeService.tr(
                "chat.agent_status_subtitle_with_date",
                xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus()),
                dateTimeLocaleUtils.dateTimeToLocalizedString(
                    agent.lastStatusChange,
                    if (agent.lastStatusChange!!.isToday()) "HH:mm" else "d MMMM HH:mm"
                )
            )
        )

    }

    private fun updateEntity(colleagueId: String): ColleagueEntity {
        return interactor.getColleague(colleagueId)
    }

    // Rebuilds the header text because the status words and month names come from the locale.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    // Accepts a message only when it was sent by the colleague or by the current user and one of
    // its two ends is this chat's agent id, so messages from other chats are ignored. Inside the
    // callback, when the agent is active, this chat is on screen and scrolled to the bottom, it is
    // marked read at once, with a sound only for an original message from the other side. The
    // unread count is then read for whichever end matches this chat and shown on the JavaFx
    // thread.
    private suspend fun putMessageToChat(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        if ((colleagueEntity.id == fromAgentId || getCurrentUserId() == fromAgentId)
            && (isCurrentChatId(fromAgentId) || isCurrentChatId(toAgentId))
        ) {
            addMessageToChat(messageEntity) {
                navigator.isShowingChat(chatId)

                if (agentIsActiveState()
                    && navigator.isShowingChat(colleagueEntity.id)
                    && isChatAtTheBottom()
                ) {
                    if (getCurrentUserId() != fromAgentId && messageEntity.state == MessageState.ORIGINAL) {
                        newMessageSoundNotification()
                    }
                    markChatAsRead(messageEntity.messageID)
                }
                val countUnreadMessages = getInteractor().getUnreadCountMessages(
                    if (isCurrentChatId(fromAgentId)) fromAgentId else toAgentId
                )
                withContext(Dispatchers.JavaFx) {
                    putMessageToChatOnUi(countUnreadMessages)
                }
            }
        }
    }


    // Sends the typing event for the whole colleague entity viewed as a chat entity, not just its
    // id.
    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(colleagueEntity as IChatEntity)
    }

    // Sends a pin request from the current user for this colleague; sendUnpinMessageToColleague
    // sends the matching unpin after confirmation.
    fun onAddColleague() {
        interactor.sendPinMessage(currentUserId, colleagueEntity.agentEntity.id)
    }


    fun onCreateGroupWithColleague() {
        groupDialogController.showCreatingGroupDialog(colleagueEntity.agentEntity.id)
    }

    override fun getCurrentUserDepartmentID(): String? = interactor.getCurrentUserDepartmentID()


    // Starts a colleague remote-access session only when the files it needs are present; otherwise
    // it disables the remote-access action instead.
    fun onStartRemote(rdaQueryType: RdaQueryType) = launch {
        if (rdaInteractor.hasRdaFiles()) {
            rdaInteractor.startRda(
                rdaType = RdaType.COLLEAGUE,
                rdaQueryType = rdaQueryType,
                recipientId = colleagueEntity.agentEntity.id
            )
        } else {
            controller?.disableRdaAction()
        }
    }

    fun onStopRemote() = launch {
        rdaInteractor.stopRda(
            RdaType.COLLEAGUE,
            colleagueEntity.agentEntity.id
        )
    }

    fun onMoreActionClick() {
        getAvailableRdaByPassword()
    }

    fun onRDAButtonContextMenuShow() {
        getAvailableRdaByPassword()
    }

    // isPinned holds the new state, the opposite of the current one. The local position is set to
    // 0 or null at once so isPinnedChat flips immediately, and onPinChat later stores the position
    // the interactor reports.
    fun pinChat() {
        val isPinned = !isPinnedChat()
        if (isPinned) colleagueEntity.pinnedPosition = 0
        else colleagueEntity.pinnedPosition = null
        interactor.setPinChat(isPinned, colleagueEntity.chatId, PinType.P2P, null)
    }

    fun isPinnedChat(): Boolean {
        return colleagueEntity.pinnedPosition != null
    }

    // Resets the password option to unavailable first. The request is sent only when the colleague
    // supports remote access and it is allowed, and the answer arrives later through
    // onConnectByPasswordAvailable.
    private fun getAvailableRdaByPassword() {
        controller?.setRemoteWithPasswordAvailable(false)
        if (colleagueEntity.agentEntity.availableRDA() && getAllowShowRdaButton()) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(colleagueEntity.agentEntity.id)
        }
    }

    // Responses for other users are ignored, so an answer meant for a different chat cannot change
    // this one's option.
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (colleagueEntity.agentEntity.id == userID) {
            withContext(Dispatchers.JavaFx) {
                controller?.setRemoteWithPasswordAvailable(connectByPassword)
            }
        }
    }

    override suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }

    private fun getAllowShowRdaButton() = rdaInteractor.allowRdaAction()

    // Read on every call, so a preference change takes effect the next time the actions are built.
    fun isColleaguesOptionsDisable(): Boolean {
        return preferenceInteractor.isColleaguesOptionsDisable
    }

    // Reloads the colleague before rebuilding the actions and the header, so both use the latest
    // agent, session and remote-access data.
    private suspend fun getActualInfo() {
        colleagueEntity = updateEntity(colleagueEntity.agentEntity.id)
        showActions()
        withContext(Dispatchers.JavaFx) {
            showInfo()
        }
    }

    // Only CONNECTED and DISCONNECTED refresh the colleague data and the buttons; every other
    // state changes nothing here beyond what the base class does.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when (connectionState) {
            ConnectionState.CONNECTED,
            ConnectionState.DISCONNECTED -> {
                getActualInfo()
            }
            else -> {

            }
        }
    }

    // The pin is sent only after the user confirms, addressed by the colleague's JID and carrying
    // the message id and date.
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        pinConfirmationDialog {
            (interactor as IChatInteractor).setMessagePinned(
                colleagueEntity.agentEntity.xmppJid, messageModel.id,
                getChatIdForPinned(), ChatType.P2P, messageModel.date
            )
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                colleagueEntity.agentEntity.xmppJid, messageModel.id,
                getChatIdForPinned(), ChatType.P2P
            )
        }
    }

    // Closes the pinned-messages dialog after the request inside the confirmation callback, so it
    // closes only when the user confirms.
    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            interactor.removePinFromMessage(
                colleagueEntity.agentEntity.xmppJid,
                "00000000-0000-0000-0000-000000000000",
                chatIdForPinned, ChatType.P2P
            )
            closePinnedDialog()
        }
    }

    override fun canManagePinsInTheChat(): Boolean = true

    override fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    override fun isAvailableChatForEdit(): Boolean = true

    override fun getFullNameChatEntity(): String = colleagueEntity.agentEntity.fullName

    // Applies the three call-button cases in order: no active call with everyone able to call
    // shows the start action; an active colleague call with this agent shows the in-call action;
    // otherwise, if either side or the local devices cannot call, the start action is shown
    // disabled. If none of these holds, for example during a call with someone else while all are
    // available, the buttons stay as enableCallStartActions left them.
    override fun setActions(chatActionsModel: ColleagueChatActionsModel) {

        this.controller?.let {

            it.enableCallStartActions()
            if (chatActionsModel.isConnected) {
                it.setActiveActionButtons()
            } else {
                it.setInactiveActionButtons()
            }

            if (chatActionsModel.recipientId.isEmpty() &&
                colleagueEntity.agentEntity.sessionInfoEntity
                    .availableForCall(colleagueEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentAgentEntity.availableForCall() && chatActionsModel.hasDevicesForCall
            ) {
                it.showCallActionWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == colleagueEntity.agentEntity.id &&
                chatActionsModel.callType === CallType.COLLEAGUE
            ) {
                it.showCallActionWhenHasActiveCall()
            } else if (!colleagueEntity.agentEntity.sessionInfoEntity
                    .availableForCall(colleagueEntity.agentEntity.hasMobileDevice) ||
                !chatActionsModel.currentAgentEntity.availableForCall() ||
                !chatActionsModel.hasDevicesForCall
            ) {
                it.disableCallStartActions()
                it.showCallActionWhenNoActiveCall()
            }
            // The remote-access button is active when a session with this colleague already
            // exists, ready when none exists and remote access can start, and disabled otherwise
            // or while offline.
            if (chatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(colleagueEntity.agentEntity.id)) {
                    it.enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (chatActionsModel.recipientRdaId.isEmpty() &&
                    colleagueEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()
                ) {
                    it.enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    it.disableRdaAction()
                }
            } else {
                it.disableRdaAction()
            }
        }
    }

    // Builds the menu in the same way as setActions, adding separators between the call, remove
    // and remote-access groups. The remove items are enabled only when the colleague belongs to a
    // different department than the current user.
    override fun setMenuItems(chatActionsModel: ColleagueChatActionsModel) {
        this.controller?.let {
            it.enableCallStartMenuItems()
            if (chatActionsModel.isConnected) {
                it.setActiveMenuItems()
            } else {
                it.setInactiveMenuItems()
            }
            if (chatActionsModel.recipientId.isEmpty() &&
                colleagueEntity.agentEntity.sessionInfoEntity
                    .availableForCall(colleagueEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentAgentEntity.availableForCall() && chatActionsModel.hasDevicesForCall
            ) {
                it.showCallMenuItemsWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == colleagueEntity.agentEntity.id &&
                chatActionsModel.callType === CallType.COLLEAGUE
            ) {
                it.showCallMenuItemsWhenHasActiveCall()
            } else if (!colleagueEntity.agentEntity.sessionInfoEntity
                    .availableForCall(colleagueEntity.agentEntity.hasMobileDevice) ||
                !chatActionsModel.currentAgentEntity.availableForCall() ||
                !chatActionsModel.hasDevicesForCall
            ) {
                it.disableCallStartMenuItems()
                it.showCallMenuItemsWhenNoActiveCall()
            }
            if (colleagueEntity.agentEntity.departmentID != currentUserDepartmentID) {
                it.enableRemoveMenuItems()
            } else {
                it.disableRemoveItems()
            }
            it.addConnectionSeparatorMenuItem()
            if (chatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(colleagueEntity.agentEntity.id)) {
                    it.enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                } else if (chatActionsModel.recipientRdaId.isEmpty() &&
                    colleagueEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()
                ) {
                    it.enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                } else {
                    it.disableRdaMenuItems()
                }
            } else {
                it.disableRdaMenuItems()
            }
            it.addInformationSeparatorMenuItem()
        }
    }

    override fun startP2PCall(agentId: String) {
        callInteractor.startCall(CallType.COLLEAGUE, agentId, "")
    }

    override suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType) {
        rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, agentId)
    }

    override suspend fun stopP2PRda(agentId: String) {
        rdaInteractor.stopRda(RdaType.COLLEAGUE, agentId)
    }

    // Unlike getAvailableRdaByPassword, this takes the user and both permission flags as arguments
    // and does not reset the password option first.
    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        if (userAvailableRDA && allowShowRdaAction) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
        }
    }

    // emit is a suspending call, so it runs in a launched coroutine on BgDispatcher rather than
    // inside this non-suspending click handler.
    override fun onAddReactionToMessageClick(messageId: String, reaction: String) {
        launch(BgDispatcher) {
            changeReactionsFlow.emit(messageId to reaction)
        }
    }

    // True only when the current user has service desk access and at least one support line is
    // provided; both values are read on BgDispatcher.
    suspend fun getAccessToServiceDesk(): Boolean {
        return withContext(BgDispatcher) {
            val currentUser = currentUserRepository.getCurrentUser()
            val countProvidedLines = supportLinesInteractor.getProvidedSupportLines().size
            currentUser.accessToServiceDesk && countProvidedLines > 0
        }
    }
}
