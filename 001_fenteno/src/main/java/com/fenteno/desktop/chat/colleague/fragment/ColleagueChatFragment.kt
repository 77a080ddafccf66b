/*
 * Runs a one-to-one chat with a single colleague and answers the hooks of its chat base class:
 * history queries, sending, read marks, pins, calls and remote access, all keyed by the
 * colleague's agent id. It listens to the chat, call, XMPP, media, RDA and update interactors from
 * construction until onDestroy. Each handler drops events for other agents or chats, refreshes the
 * held colleagueEntity from the interactor where the colleague may have changed, then rebuilds the
 * actions and header. Buttons and menu items come from a ColleagueChatActionsModel built in
 * showActions. The controller is null while hidden, so every UI step is null-safe and does nothing
 * then.
 */
package com.fenteno.desktop.chat.colleague.fragment

import com.fenteno.desktop.app.entities.ColleagueEntity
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
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.fragment.updateLastMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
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
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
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
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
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

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * The assisted parameters are supplied per chat by whoever opens it, and the rest are injected.
 * Most go straight to the base class; the few used here are also kept in private fields below.
 */
class ColleagueChatFragment @AssistedInject constructor(
    @Assisted navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted colleagueEntity: ColleagueEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted onDragNDropEnabled: (Boolean) -> Unit,
    @Assisted showSendFileDialog: (String, List<File>, (List<File>, String) -> Unit, () -> Unit) -> Unit,
    interactor: IColleagueChatInteractor,
    updateInteractor: IUpdateInteractor,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    xmppUtils: XmppUtils,
    groupDialogController: IGroupDialogNavigator,
    private val colleagueChatControllerFactory: ColleagueChatController.Factory,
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
    messageClickHandlerFactory: MessageClickHandler.Factory,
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
    logService,
    messageClickHandlerFactory,
    onSelectedContacts,
    onDragNDropEnabled,
    showSendFileDialog
), IColleagueChatFragment {
    private val navigator = navigator

    // A var because updatePresence, updateAgent and getActualInfo replace it with a fresh copy
    // from interactor.getColleague. The pin handlers and pinChat change its pinnedPosition in
    // place.
    private var colleagueEntity: ColleagueEntity = colleagueEntity

    private val interactor = interactor
    private val updateInteractor = updateInteractor
    private val dateTimeLocaleUtils = dateTimeLocaleUtils
    private val xmppUtils = xmppUtils

    private val groupDialogController = groupDialogController

    // Set to null in onAfterHide. createController returns the current instance if there is one,
    // otherwise it builds a new one from the factory.
    override var controller: ColleagueChatController? = null

    // Each of the six listener registrations here is removed in onDestroy, so the fragment stays
    // subscribed to all of these sources until it is destroyed.
    init {
        if (isColleaguesOptionsDisable) {
            controller?.hideRdaAction()
        }
        (interactor as IChatInteractor).addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        rdaInteractor.registerRdaEventListener(this)
        updateInteractor.addBackgroundFinishInstallUpdateListener(this)
    }

    // Result handler for the remove dialog built in sendUnpinMessageToColleague. Only the value 1
    // sends the unpin request for the colleague; any other value does nothing.
    private val onRemoveColleague: (Int) -> Unit = {
        if (it == 1) {
            interactor.sendUnpinMessage(currentUserId, colleagueEntity.agentEntity.id)
        }
    }

    override val nameFragment: String
        get() = javaClass.name

    // Rebuilds the actions every time the chat is about to be shown, so call and connection
    // changes made while it was hidden show up.
    override fun onBeforeShow() {
        super<BaseChatFragmentWithMessage>.onBeforeShow()
        showActions()
    }

    // After this, every controller?. call in the handlers is skipped until a controller is
    // supplied again.
    override fun onAfterHide() {
        super<BaseChatFragmentWithMessage>.onAfterHide()
        controller = null
    }

    // Removes exactly the listeners added in init before the base teardown runs.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        rdaInteractor.unregisterRdaEventListener(this)
        updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
        super<BaseChatFragmentWithMessage>.onDestroy()
    }

    // The single injected interactor is cast to the P2P interface here and to IChatInteractor
    // elsewhere. A ClassCastException follows if it does not implement that interface.
    override fun getInteractor(): IP2PChatInteractor {
        return interactor as IP2PChatInteractor
    }

    override fun getContactType(): ChatContactType {
       return ChatContactType.COLLEAGUE
    }

    // The last read message is looked up by the colleague's agent id through the chat-level
    // interface.
    override fun getLastReadMessageId(): String {
        return (interactor as IChatInteractor).getLastReadMessage(colleagueEntity.agentEntity.id)
    }

    // Both unread queries fetch the colleague anew and read its unreadCounter; any value above
    // zero counts as unread.
    override fun hasUnreadMessages(): Boolean {
        return interactor.getColleague(colleagueEntity.agentEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getColleague(colleagueEntity.agentEntity.id).unreadCounter
    }

    // The cached-history queries all pass the agent id, then count, then the time bound, which is
    // the reverse of their own parameter order.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        return getInteractor().getCachedHistory(colleagueEntity.agentEntity.id, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return getInteractor().getCachedHistoryBeforeTime(colleagueEntity.agentEntity.id, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return getInteractor().getCachedHistoryAfterTime(colleagueEntity.agentEntity.id, count, from)
    }

    // Uses the colleague interactor directly rather than the P2P view returned by getInteractor.
    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(colleagueEntity.agentEntity.id, count, from)
    }

    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(currentUserId, colleagueEntity.agentEntity.id)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return getInteractor().getNewHistory(colleagueEntity.agentEntity.id, count)
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        return getInteractor().loadHistory(colleagueEntity.agentEntity.id, from, direction, count)
    }

    // Starts a colleague call to this agent with an empty third argument.
    override fun onCallStartAction() {
        callInteractor.startCall(CallType.COLLEAGUE, colleagueEntity.agentEntity.id, "")
    }

    // Pin events carry the chat id, so they are matched against colleagueEntity.chatId, not the
    // agent id. Storing the position makes isPinnedChat return true.
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        if (chatId != colleagueEntity.chatId) return
        colleagueEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    // Clearing the position makes isPinnedChat return false and updates the pin control.
    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        if (chatId != colleagueEntity.chatId) return
        colleagueEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    fun onChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType()))
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    // Shows a two-button confirmation with yes first and no second, and passes the dialog's result
    // to onRemoveColleague.
    fun sendUnpinMessageToColleague() {
        navigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            localeService.tr("modal_dialog.remove_colleague"),
            *arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            )
        ) {
            onRemoveColleague(it)
        }
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Outgoing messages are addressed by the colleague's agent id.
        getInteractor().provideSendMessage(messageEntity, colleagueEntity.agentEntity.id)
    }

    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        return getInteractor().writeTextMessageToCache(text, colleagueEntity.agentEntity.id, linkInfo)
    }

    // Read marks use colleagueEntity.id together with the COLLEAGUE contact type, while history
    // calls use agentEntity.id.
    override suspend fun provideMarkChatAsRead(messageID: String) {
        getInteractor().markChatAsRead(colleagueEntity.id, getContactType(), messageID)
    }

    override fun onBackgroundInstallFinish() {
        showActions()
    }

    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // Recounts unread messages for the whole chat rather than subtracting readMessages. An
    // EntityNotCreatedException is taken to mean zero unread. The counter is then shown on the UI
    // context, and each listed id is marked as read.
    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
        try {
            unreadCounter = getInteractor().getUnreadCountMessages(getChatId())
        } catch (_: EntityNotCreatedException) {
            unreadCounter = 0
        }
        withContext(coroutineContext) { controller?.updateUnreadCounter(unreadCounter) }
        readMessages.forEach { markMessageIsRead(it) }
    }

    // A removal takes the same path as an edit, then also drops the message from the pinned list
    // if it is there.
    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext) {
            prepareDeletingMessage(messageEntity)
        }
    }

    // The changed entity passes through the same author and recipient filter as a new message. The
    // delivered icon is then cleared and the chat's last message recomputed.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
        withContext(coroutineContext) {
            controller?.removeOnDeliveredIcon()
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
        withContext(coroutineContext) {
            prepareEditingMessage(messageEntity)
        }
    }

    // With putOnlyInSelectedChat set, the message is taken only when it is addressed to this
    // colleague. Otherwise putMessageToChat still applies its own filter.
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

    // In this chat the chat id is the colleague's agent id. That differs from
    // colleagueEntity.chatId, which the pin events use.
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == colleagueEntity.agentEntity.id
    }

    override fun getChatId(): String {
        return colleagueEntity.agentEntity.id
    }

    // The author comes first. With colleague "c" and current user "u", a message by c gives "c-u",
    // and a message by u (or anyone else) gives "u-c".
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if (messageAuthorId == getChatId()) {
            messageAuthorId + "-" + currentUserId
        } else {
            currentUserId + "-" + getChatId()
        }
    }

    override fun createController(): ColleagueChatController? {
        return controller ?: colleagueChatControllerFactory.create(this)
    }

    // Handles presence changes for the colleague and for the current user's own sessions. Only the
    // colleague's entity is refetched; an own change just rebuilds actions and info, because call
    // availability also depends on the current user.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        if (agentId != colleagueEntity.agentEntity.id && !isOwn) return
        if (agentId == colleagueEntity.agentEntity.id) {
            colleagueEntity = updateEntity(agentId)
        }
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    // The base class runs first. The colleague is then refetched, and the header and actions are
    // redrawn on the UI context, only when the update concerns this agent.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        if (agentId != colleagueEntity.agentEntity.id) return
        colleagueEntity = updateEntity(agentId)
        withContext(coroutineContext) {
            updateAgentAction(colleagueEntity)
        }
    }

    // The cast means this fragment accepts only a ColleagueChatActionsModel; the RDA action is
    // hidden again first when colleague options are disabled in preferences.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.apply {
            if (isColleaguesOptionsDisable) {
                hideRdaAction()
            }
            showActions()
            setMenuItems(chatActionsModel as ColleagueChatActionsModel)
            showMenuActions()
        }
    }

    // Runs only while a controller exists. The model takes a snapshot of call state (current
    // recipient, call type, devices, current user) and of the XMPP connection. recipientRdaId is
    // always empty here, so the RDA-ready case in setActions depends only on the colleague's
    // availability and RDA files. setActions applies the model at once; the emit on
    // showActionsFlow runs in a coroutine launched on the fragment scope, after this method
    // returns.
    override fun showActions() {
        controller?.apply {
            callInteractor.hideJoinTalk()
            val chatActionsModel = ColleagueChatActionsModel(
                hasDevicesForCall = callInteractor.hasDevicesForCall(),
                recipientId = callInteractor.recipientId,
                currentUser = callInteractor.getCurrentUser(),
                callType = callInteractor.getCurrentCallType(),
                recipientRdaId = "",
                isConnected = xmppInteractor.isConnected()
            )
            setActions(chatActionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(chatActionsModel)
            }
        }
    }

    // The subtitle is the bare status text when no status change time is known. Otherwise the time
    // is formatted as "HH:mm" if it is today and "d MMMM HH:mm" if not, and the localized subtitle
    // template combines the status text with that string.
    override fun showInfo() {
        val agent = colleagueEntity.agentEntity
        controller?.showAvatar(agent.id, agent.avatarSmall, agent.fullName)
        controller?.showInfo(
            agent.fullName,
            if (agent.lastStatusChange == null) {
                xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus())
            } else {
                val lastStatusChangeStr = dateTimeLocaleUtils.dateTimeToLocalizedString(
                    agent.lastStatusChange,
                    "${if (agent.lastStatusChange!!.isToday()) "HH:mm" else "d MMMM HH:mm"}"
                )
                localeService.tr(
                    "chat.agent_status_subtitle_with_date",
                    xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus()), lastStatusChangeStr!!
                )
            }
        )
    }

    // UI steps of the replica and agent handlers above; each runs in the fragment's context.
    private fun prepareDeletingMessage(messageEntity: MessageEntity) {
        controller?.removePinnedMessage(messageEntity.messageID)
    }

    private fun prepareEditingMessage(messageEntity: MessageEntity) {
        controller?.updatePinnedMessage(messageEntity)
    }

    // Redraws both the actions and the header after updateAgent has swapped in the fresh entity.
    private fun updateAgentAction(colleagueEntity: ColleagueEntity) {
        showActions()
        showInfo()
    }

    // Keeps the fragment's unreadCounter field and the controller's displayed counter equal.
    private fun putMessageToChatAction(unreadCountMessages: Int) {
        unreadCounter = unreadCountMessages
        controller?.updateUnreadCounter(unreadCountMessages)
    }

    // Returns a fresh entity and does not store it; each caller assigns the result to
    // colleagueEntity.
    private fun updateEntity(colleagueId: String): ColleagueEntity {
        return interactor.getColleague(colleagueId)
    }

    // The status subtitle is a localized string, so it is rebuilt after the base class handles the
    // locale change.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    // A message is taken only if its author is the colleague or the current user, and either the
    // sender or the recipient is this colleague's agent id. For example, a message from the
    // current user to some third agent passes the first test but fails the second, so it is
    // ignored here.
    private suspend fun putMessageToChat(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        if ((colleagueEntity.id != fromAgentId && currentUserId != fromAgentId)
            || (!isCurrentChatId(fromAgentId) && !isCurrentChatId(toAgentId))
        ) return
        addMessageToChat(messageEntity) {
            navigator.isShowingChat(getChatId())
            if (agentIsActiveState() && navigator.isShowingChat(
                    colleagueEntity.id
                ) && isChatAtTheBottom()
            ) {
                // The sound plays only for incoming messages in their original state, and only
                // while the agent is active, this chat is on screen and the feed is at its bottom.
                if (currentUserId != fromAgentId && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                // The feed at its bottom shows its newest message: a message of a quick run that comes in
                // below it (out of order) does not take the read mark back.
                markChatAsRead(items.firstOrNull()?.id ?: messageEntity.messageID)
            }
            // After the filter above, one of the two ids is always this colleague's agent id, and
            // that is the one passed to the unread count.
            val unreadCountMessages =
                getInteractor().getUnreadCountMessages(if (isCurrentChatId(fromAgentId)) fromAgentId else toAgentId)
            withContext(coroutineContext) {
                putMessageToChatAction(unreadCountMessages)
            }
        }
    }

    override suspend fun sendTypingMessage() {
        // Typing notices are sent with the whole colleague entity rather than just an id.
        getInteractor().sendTypingEvent(colleagueEntity)
    }

    fun onAddColleague() {
        // Counterpart of the unpin request sent from the remove dialog; both use the current user
        // id and the colleague's agent id.
        interactor.sendPinMessage(currentUserId, colleagueEntity.agentEntity.id)
    }

    fun onCreateGroupWithColleague() {
        groupDialogController.showCreatingGroupDialog(colleagueEntity.agentEntity.id)
    }

    override fun getCurrentUserDepartmentID(): String? {
        return interactor.getCurrentUserDepartmentID()
    }

    // Returns the launched job. Without RDA files on this machine, the remote action is disabled
    // instead of a session being started.
    fun onStartRemote(rdaQueryType: RdaQueryType): Job {
        return launch {
            if (rdaInteractor.hasRdaFiles()) {
                rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, colleagueEntity.agentEntity.id)
            } else {
                controller?.disableRdaAction()
            }
        }
    }

    fun onStopRemote(): Job {
        return launch {
            rdaInteractor.stopRda(RdaType.COLLEAGUE, colleagueEntity.agentEntity.id)
        }
    }

    // Both the more-actions click and the RDA context menu trigger the same connect-by-password
    // check.
    fun onMoreActionClick() {
        getAvailableRdaByPassword()
    }

    fun onRDAButtonContextMenuShow() {
        getAvailableRdaByPassword()
    }

    // Toggles the pin. The local position is set to 0 or null before the request, so isPinnedChat
    // shows the new state at once; a later onPinChat or onUnpinChat for this chat overwrites it.
    fun pinChat() {
        val pin = !isPinnedChat()
        if (pin) {
            colleagueEntity.pinnedPosition = 0
        } else {
            colleagueEntity.pinnedPosition = null
        }
        interactor.setPinChat(pin, colleagueEntity.chatId, PinType.P2P, null)
    }

    fun isPinnedChat(): Boolean {
        return colleagueEntity.pinnedPosition != null
    }

    // The password option is reset to unavailable first. The check runs only when the colleague
    // offers RDA and RDA actions are allowed, and its answer comes back through
    // onConnectByPasswordAvailable.
    private fun getAvailableRdaByPassword() {
        controller?.setRemoteWithPasswordAvailable(false)
        if (colleagueEntity.agentEntity.availableRDA() && allowShowRdaButton) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(colleagueEntity.agentEntity.id)
        }
    }

    // Answers for any other user are ignored.
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (colleagueEntity.agentEntity.id == userID) {
            withContext(coroutineContext) {
                controller?.setRemoteWithPasswordAvailable(connectByPassword)
            }
        }
    }

    // A change in RDA session state refetches the colleague and redraws actions and info.
    override suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        // Pins are addressed by the colleague's XMPP JID and the pinned-chat id rather than by
        // agent id.
        pinConfirmationDialog {
            (interactor as IChatInteractor).setMessagePinned(
                colleagueEntity.agentEntity.xmppJid,
                messageModel.id,
                getChatIdForPinned(),
                ChatType.P2P,
                messageModel.date
            )
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                colleagueEntity.agentEntity.xmppJid,
                messageModel.id,
                getChatIdForPinned(),
                ChatType.P2P
            )
        }
    }

    override fun unpinAllMessageProcess() {
        // The pinned dialog is closed once the unpin-all request has been made.
        unpinAllConfirmationDialog {
            // The nil id unpins every message in the chat
            interactor.removePinFromMessage(
                colleagueEntity.agentEntity.xmppJid,
                "00000000-0000-0000-0000-000000000000",
                getChatIdForPinned(),
                ChatType.P2P
            )
            closePinnedDialog()
        }
    }

    override fun canManagePinsInTheChat(): Boolean = true

    override fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    override fun isAvailableChatForEdit(): Boolean = true

    override fun getFullNameChatEntity(): String {
        return colleagueEntity.agentEntity.fullName
    }

    // Call button: enabled start when there is no current recipient and both sides and the devices
    // allow calls; active-call view when the current colleague call is with this agent. Otherwise,
    // if either side or the devices cannot call, start is shown disabled. A call with someone else
    // while everyone is able to call hits none of these branches, so the state left by
    // enableCallStartActions stays. RDA: active if a session with this agent exists, ready if RDA
    // is possible, disabled when offline.
    override fun setActions(chatActionsModel: ColleagueChatActionsModel) {
        controller?.apply {
            enableCallStartActions()
            if (chatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }
            if (chatActionsModel.recipientId.isEmpty() &&
                colleagueEntity.agentEntity.sessionInfoEntity.availableForCall(colleagueEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentUser.availableForCall() && chatActionsModel.hasDevicesForCall
            ) {
                showCallActionWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == colleagueEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE) {
                showCallActionWhenHasActiveCall()
            } else if (!colleagueEntity.agentEntity.sessionInfoEntity.availableForCall(colleagueEntity.agentEntity.hasMobileDevice) ||
                !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall
            ) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
            }
            if (chatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(colleagueEntity.agentEntity.id)) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (chatActionsModel.recipientRdaId.isEmpty() &&
                    colleagueEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()
                ) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else {
                disableRdaAction()
            }
        }
    }

    // Uses the same call and RDA decisions as setActions, applied to the menu. The remove item is
    // enabled only when the colleague's department differs from the current user's, and the two
    // separators are always added in this order.
    override fun setMenuItems(chatActionsModel: ColleagueChatActionsModel) {
        controller?.apply {
            enableCallStartMenuItems()
            if (chatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }
            if (chatActionsModel.recipientId.isEmpty() &&
                colleagueEntity.agentEntity.sessionInfoEntity.availableForCall(colleagueEntity.agentEntity.hasMobileDevice) &&
                chatActionsModel.currentUser.availableForCall() && chatActionsModel.hasDevicesForCall
            ) {
                showCallMenuItemsWhenNoActiveCall()
            } else if (chatActionsModel.recipientId == colleagueEntity.agentEntity.id && chatActionsModel.callType == CallType.COLLEAGUE) {
                showCallMenuItemsWhenHasActiveCall()
            } else if (!colleagueEntity.agentEntity.sessionInfoEntity.availableForCall(colleagueEntity.agentEntity.hasMobileDevice) ||
                !chatActionsModel.currentUser.availableForCall() || !chatActionsModel.hasDevicesForCall
            ) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
            }
            if (colleagueEntity.agentEntity.departmentID != getCurrentUserDepartmentID()) {
                enableRemoveMenuItems()
            } else {
                disableRemoveItems()
            }
            addConnectionSeparatorMenuItem()
            if (chatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(colleagueEntity.agentEntity.id)) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                } else if (chatActionsModel.recipientRdaId.isEmpty() &&
                    colleagueEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()
                ) {
                    enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaMenuItems()
                }
            } else {
                disableRdaMenuItems()
            }
            addInformationSeparatorMenuItem()
        }
    }

    override fun startP2PCall(agentId: String) {
        // Same call as onCallStartAction, but for whichever agent id the caller passes.
        callInteractor.startCall(CallType.COLLEAGUE, agentId, "")
    }

    override suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType) {
        rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, agentId)
    }

    override suspend fun stopP2PRda(agentId: String) {
        rdaInteractor.stopRda(RdaType.COLLEAGUE, agentId)
    }

    // Unlike getAvailableRdaByPassword, it takes the availability values from the caller and does
    // not reset the password option first.
    override fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    ) {
        if (userAvailableRDA && allowShowRdaAction) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
        }
    }

    // Read from the RDA interactor on every access, so the value is never cached here.
    private val allowShowRdaButton: Boolean
        get() {
            return rdaInteractor.allowRdaAction()
        }

    // Read from local preferences on every access, so a changed preference takes effect on the
    // next check.
    val isColleaguesOptionsDisable: Boolean
        get() {
            return preferenceInteractor.getIsColleaguesOptionsDisable()
        }

    // Refetches the colleague and rebuilds the actions before redrawing the header on the UI
    // context.
    private suspend fun getActualInfo() {
        colleagueEntity = updateEntity(colleagueEntity.agentEntity.id)
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    // Only a change to CONNECTED or DISCONNECTED triggers a refresh; every state still reaches the
    // base class first.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED)
            getActualInfo()
    }
}
