/*
 * Runs the chat screen of one group conference: it loads and caches the conference's message
 * history through the conference interactor, sends, edits and marks messages as read, and keeps
 * the header, call buttons and menu in step with the conference's state. The base fragment drives
 * the shared chat flow and calls back into the overrides here. Chat, call, XMPP and device
 * listeners are registered in init and removed in onDestroy. Most incoming events first check that
 * their conference id is the shown one, reload conferenceEntity from the interactor, and then
 * rebuild the view through showInfo and showActions. The controller may be null at any time after
 * a hide, so every view call goes through a null-safe controller.
 */
package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ConferenceChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.fragment.updateLastMessage
import com.fenteno.desktop.chat.chat.base.fragment.firstInitPinCarousel
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController
import com.fenteno.desktop.chat.conference.interfaces.fragment.IConferenceChatFragment
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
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
import com.fenteno.desktop.style.Colors
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javax.inject.Provider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Screen for a single conference. conferenceEntity is a var that several event handlers replace
 * with a fresh copy from the interactor, so later reads see the reloaded state. The assisted
 * arguments are per-screen navigators and callbacks; the rest are shared services that are passed
 * on to the base fragment.
 */
class ConferenceChatFragment @AssistedInject constructor(
    @Assisted internal val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted internal var conferenceEntity: ConferenceEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted onDragNDropEnabled: (enable: Boolean) -> Unit,
    @Assisted showSendFileDialog: (filePath: String, fileList: List<File>, callbackSendFiles: (List<File>, String) -> Unit, onFileErrorSendFiles: () -> Unit) -> Unit,
    private val interactor: IConferenceChatInteractor,
    private val groupDialogController: IGroupDialogNavigator,
    private val conferenceChatControllerFactory: ConferenceChatController.Factory,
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
) : BaseChatFragmentWithMessage<ConferenceChatController>(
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
), IConferenceChatFragment {

    init {
        // Files can be dropped only into an open conference; the same check runs again on every
        // show and when the conference closes.
        setDragNDropEnabled(!conferenceEntity.isConferenceClosed())

        (interactor as IChatInteractor).addChatEventListener(this)
        // These registrations are paired with the removals in onDestroy; the fragment must stay
        // registered only while it exists, or events would reach a destroyed screen.
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
    }

    // Null while the screen is hidden: onAfterHide clears it, and each view update below skips
    // itself quietly when it is null.
    override var controller: ConferenceChatController? = null

    override val nameFragment: String
        get() = javaClass.name

    fun canVisibleMessagePanel() = conferenceEntity.isConferenceClosed()

    override fun onFirstAttach() {
        // When the conference allows full history, its id is excluded from the loaded-chats record
        // before the base first-attach work runs.
        if (conferenceEntity.allowViewFullHistory)
            xmppInteractor.excludeChatAsLoaded(conferenceEntity.id)
        super<BaseChatFragmentWithMessage>.onFirstAttach()
    }

    override fun onBeforeShow() {
        super<BaseChatFragmentWithMessage>.onBeforeShow()
        // Actions are rebuilt before each show, so call buttons reflect the call and connection
        // state at the moment the screen appears.
        showActions()
    }

    override fun onAfterHide() {
        super<BaseChatFragmentWithMessage>.onAfterHide()
        // Dropping the controller here means createController builds a new one through the factory
        // on its next call.
        controller = null
    }

    override fun onAfterShow() {
        super<BaseChatFragmentWithMessage>.onAfterShow()

        // Joining the room is network work, so it runs on the background dispatcher and does not
        // hold up the show.
        launch(bgDispatcher) {
            joinToRoom()
        }

        setDragNDropEnabled(!conferenceEntity.isConferenceClosed())
    }

    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)

        super<BaseChatFragmentWithMessage>.onDestroy()
    }

    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override fun getContactType() = ChatContactType.CONFERENCE

    override fun canSendFiles() = !conferenceEntity.isConferenceClosed()

    // Reads the stored last-read message id for this conference from the chat interactor.
    override fun getLastReadMessageId() = getInteractor().getLastReadMessage(conferenceEntity.id)

    override fun hasUnreadMessages(): Boolean {
        // Reloads the conference rather than using the field, so the counter is the interactor's
        // current value; a counter of 0 means no unread messages.
        val conferenceEntity = interactor.getConference(conferenceEntity.id)
        return conferenceEntity.unreadCounter > 0
    }

    override fun countUnreadMessages(): Int {
        val conferenceEntity = interactor.getConference(conferenceEntity.id)
        return conferenceEntity.unreadCounter
    }

    // The cached-history readers differ only in the interactor query they call; each passes the
    // current conferenceEntity, so after a reload they use its refreshed values.
    override suspend fun getCachedMessages(from: DateTime?, count: Int) =
        interactor.getCachedHistory(
            conferenceEntity = conferenceEntity,
            count = count,
            from = from
        )

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int) =
        interactor.getCachedHistoryBeforeTime(
            conferenceEntity = conferenceEntity,
            count = count,
            from = from
        )

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity> {
        return interactor.getCachedHistoryAfterTime(
            conferenceEntity = conferenceEntity,
            count = count,
            from = from
        )
    }

    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int) =
        interactor.getCachedHistoryAroundTime(
            conferenceEntity = conferenceEntity,
            count = count,
            from = from
        )

    override suspend fun getLastMessageByAuthorID() =
        interactor.getLastMessageByAuthorID(conferenceEntity.id, currentUserId)

    // Unlike the cached readers, these two fetch by conference id only.
    override suspend fun loadLastMessages(count: Int) =
        interactor.getNewHistory(
            conferenceID = conferenceEntity.id,
            count = count
        )

    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int) =
        interactor.loadHistory(
            conferenceID = conferenceEntity.id,
            from = from,
            direction = direction,
            count = count
        )

    override fun onCallStartAction() {
        // With a call already running in the conference, the button joins it; otherwise the base
        // start handling runs first and then a new conference call is started.
        if (conferenceEntity.hasActiveCall()) {
            callInteractor.joinConferenceTalk(conferenceEntity.id)
        } else {
            super.onCallStartAction()
            callInteractor.startCall(CallType.CONFERENCE, conferenceEntity.id)
        }
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Pin events for other chats are ignored; only the local pinned position and the
        // controller's pin state change here.
        if (!isCurrentChatId(chatId)) return
        conferenceEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        if (!isCurrentChatId(chatId)) return
        conferenceEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        // The side panel toggles only for an open conference; for a closed one the menu item does
        // nothing.
        if (!conferenceEntity.isConferenceClosed()) {
            sideNavigator.toggleSide()
        }
    }

    fun onChatSearchMenuClick() {
        // Search is opened and closed through application events carrying this chat's id, not
        // through the controller.
        appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(chatId, contactType))
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(chatId))
    }

    fun onExitConferenceMenuClick() {
        // Two-button confirmation: the first button is cancel in red, the second leaves.
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.exit_conference_title"),
            content = localeService.tr("modal_dialog.exit_conference_text"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_cancel"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_exit"),
                )
            )
        ) { id ->
            if (id == 2) {
                // Only id 2 leaves the conference; before leaving, the join-talk banner is hidden.
                // Any other id does nothing.
                callInteractor.hideJoinTalk()
                interactor.leaveConference(conferenceEntity.id)
            }
        }
    }

    fun onConferenceCloseMenuClick() {
        // Admin version of the exit dialog, with a left-aligned close-group button, a red cancel
        // button and an exit button.
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.exit_conference_title"),
            content = localeService.tr("modal_dialog.exit_conference_text_admin"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_close_group"),
                    align = ButtonAlign.ALIGN_LEFT
                ),
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_cancel"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_exit"),
                )
            )
        ) { id ->
            when (id) {
                // Id 1 closes the whole conference and id 3 hides the join-talk banner and leaves
                // it; id 2 and any other id do nothing.
                1 -> interactor.closeConference(conferenceEntity.id)
                3 -> {
                    callInteractor.hideJoinTalk()
                    interactor.leaveConference(conferenceEntity.id)
                }
            }
        }
    }

    fun onAddMembersToGroup() {
        groupDialogController.showAddingToGroupDialog(conferenceEntity.id)
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Joins the room before each send; a failed join is only logged inside joinToRoom, so the
        // send is attempted anyway.
        joinToRoom()
        interactor.provideSendMessage(messageEntity, conferenceEntity.id)
    }

    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?) =
        interactor.writeTextMessageToCache(
            text = text,
            recipientID = conferenceEntity.id,
            linkInfo = linkInfo
        )

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(conferenceEntity.id, messageID)
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Only the user's own presence changes reload the conference and rebuild actions; other
        // agents' presence updates are ignored here.
        if (isOwn) {
            conferenceEntity = updateEntity(conferenceEntity.id)
            showActions()
        }
    }

    override suspend fun changeCallState(callState: CallState) {
        // Any call state change rebuilds actions, since meInCall and the call recipient are read
        // from the call interactor inside showActions.
        showActions()
    }

    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        // Updates for other conferences are ignored.
        if (conferenceId == conferenceEntity.id) {
            conferenceEntity = updateEntity(conferenceEntity.id)
            showActions()
        }
    }

    override suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String) {
        try {
            // If the interactor throws EntityNotCreatedException, the counter falls back to 0
            // rather than failing the read handling.
            unreadCounter = getInteractor().getUnreadCountMessages(chatId)
        } catch (e: EntityNotCreatedException) {
            unreadCounter = 0
        }

        // The controller is updated on the fragment's own coroutine context, then each message in
        // the list is marked as read one by one.
        withContext(coroutineContext) {
            controller?.updateUnreadCounter(unreadCounter)
        }

        readMessages.forEach { messageID ->
            markMessageIsRead(messageID)
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(messageEntity: MessageEntity, conferenceId: String) {
        // Messages of other conferences are dropped, so callers may pass any conference's message
        // here.
        if (conferenceId == conferenceEntity.id) {
            addMessageToChat(messageEntity) {
                navigator.isShowingChat(chatId)
                // The chat counts as read only when the agent is active, this conference is the
                // one shown and the feed is scrolled to its bottom; otherwise the unread counter
                // is refreshed instead.
                if (agentIsActiveState() &&
                    navigator.isShowingChat(conferenceEntity.id) &&
                    isChatAtTheBottom()
                ) {
                    // A sound plays only for another person's message in ORIGINAL state and only
                    // when notifications are on for this conference.
                    if (currentUserId != messageEntity.authorID &&
                        messageEntity.state == MessageState.ORIGINAL &&
                        notificationInteractor.getConferenceNotificationsEnabled(conferenceId)
                    ) {
                        newMessageSoundNotification()
                    }
                    // The feed at its bottom shows its newest message: a message of a quick run that comes in
                    // below it (out of order) does not take the read mark back.
                    markChatAsRead(items.firstOrNull()?.id ?: messageEntity.messageID)
                } else {
                    // Not read by the user: the counter is reloaded from the interactor and pushed
                    // to the controller on the fragment's context.
                    getInteractor().getUnreadCountMessages(conferenceId).let {
                        withContext(coroutineContext) {
                            unreadCounter = it
                            controller?.updateUnreadCounter(it)
                        }
                    }
                }
            }
        }
    }

    override suspend fun onReplicaConferenceEditMessage(messageEntity: MessageEntity, conferenceId: String) {
        // Edits for other conferences are ignored; after the feed update, the pinned copy of the
        // message is refreshed too.
        if (conferenceId != conferenceEntity.id) {
            return
        }
        editOrRemoveMessage(messageEntity, conferenceId)
        withContext(coroutineContext) {
            controller?.updatePinnedMessage(messageEntity)
        }
    }

    override suspend fun onReplicaConferenceRemoveMessage(messageEntity: MessageEntity, conferenceId: String) {
        // After the feed update, a removed message is also taken out of the pinned messages by its
        // id.
        if (conferenceId != conferenceEntity.id) {
            return
        }
        editOrRemoveMessage(messageEntity, conferenceId)
        withContext(coroutineContext) {
            controller?.removePinnedMessage(messageEntity.messageID)
        }
    }

    // Shared path for edits and removals: the changed message goes through addMessageToChat, the
    // read mark and sound follow the same rules as a new message, then the feed is refreshed and
    // the last-message preview updated.
    private suspend fun editOrRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        addMessageToChat(messageEntity) {
            // chatId and conferenceEntity.id are the same value here, since getChatId returns the
            // conference id.
            if (agentIsActiveState() && navigator.isShowingChat(chatId) && isChatAtTheBottom()) {
                if (currentUserId != messageEntity.authorID &&
                    messageEntity.state == MessageState.ORIGINAL &&
                    notificationInteractor.getConferenceNotificationsEnabled(conferenceId)
                ) {
                    newMessageSoundNotification()
                }
                markChatAsRead(items.firstOrNull()?.id ?: messageEntity.messageID)
            }
            withContext(coroutineContext) {
                refreshChatFeedAfterEdit()
            }
            updateLastMessage()
        }
    }

    fun pinChat() {
        // Toggles the pin: pinning puts the chat at position 0 locally, unpinning clears the
        // position; the change is then sent with the chatId of the entity and the group pin type.
        val newPinnedState = !isPinnedChat()
        if (newPinnedState) {
            conferenceEntity.pinnedPosition = 0
        } else {
            conferenceEntity.pinnedPosition = null
        }
        interactor.setPinChat(newPinnedState, conferenceEntity.chatId, PinType.GROUP, null)
    }

    // A chat is pinned exactly when it has a pinned position, so pinChat and the pin events all
    // work through that one field.
    fun isPinnedChat() = conferenceEntity.pinnedPosition != null

    override fun isCurrentChatId(chatId: String): Boolean = chatId == conferenceEntity.id

    override fun getChatId() = conferenceEntity.id

    // Forwarding always targets the conference itself, whoever wrote the message.
    override fun getChatIdForForward(messageAuthorId: String): String = chatId

    override fun createController(): ConferenceChatController? {
        // Reuses the current controller when one exists, so repeated calls while shown return the
        // same instance.
        return controller ?: conferenceChatControllerFactory.create(this)
    }

    private fun joinToRoom() {
        // Closed conferences are never joined. Any exception from the join is logged and
        // swallowed, so neither onAfterShow nor a send fails because of it.
        if (!conferenceEntity.isConferenceClosed()) {
            try {
                interactor.joinToRoom(
                    xmppResource = getInteractor().getCurrentUser().id,
                    conferenceID = conferenceEntity.id,
                    xmppDomain = conferenceEntity.xmppDomain
                )
            } catch (e: Exception) {
                logService.error("ConferenceChatFragment", "Error join to XMPP room - ${e.message}")
            }
        }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The header text is translated, so it is redrawn after the base locale handling.
        showInfo()
    }

    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        // Applies the button actions and the menu items from the same model, then shows the menu;
        // the model must be a ConferenceChatActionsModel or the cast fails.
        controller?.apply {
            showActions()
            setConferenceMenuItems(chatActionsModel as ConferenceChatActionsModel)
            showMenuActions()
        }
    }

    public override fun showActions() {
        // Does nothing while no controller is attached.
        controller?.let {
            val countConfMembers = conferenceEntity.membersIDs.size
            // meInCall is true only if the user is a member, some call is running and that call's
            // recipient is this conference. For example, being in a call with another conference
            // gives false.
            val meInCall = if (conferenceEntity.currentUserMemberEntity != null) {
                callInteractor.getCurrentCallState() != CallState.NONE &&
                        callInteractor.recipientId == conferenceEntity.id
            } else {
                false
            }
            val conferenceChatActionsModel = ConferenceChatActionsModel(
                entity = conferenceEntity,
                isConnected = xmppInteractor.isConnected(),
                meInCall = meInCall,
                recipientId = callInteractor.recipientId,
                currentUserEntity = callInteractor.getCurrentUser(),
                hasDevicesForCall = callInteractor.hasDevicesForCall(),
                countConfMembers = countConfMembers,
            )
            // Buttons are set at once from the model, and the same model is also emitted on
            // showActionsFlow on the fragment's context.
            setConferenceActions(conferenceChatActionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(conferenceChatActionsModel)
            }
        }
    }

    override fun showInfo() {
        controller?.showAvatar(
            key = conferenceEntity.id,
            avatarUrl = conferenceEntity.avatarSmall,
            text = conferenceEntity.name
        )

        // The subtitle shows the closed label for a closed conference, else the member count from
        // membersIDs, e.g. 5 ids gives the members label with 5.
        controller?.showInfo(
            titleText = conferenceEntity.name,
            subTitleText = if (conferenceEntity.isConferenceClosed())
                localeService.tr("chat.label_closed_conference")
            else
                localeService.tr("chat.label_members", conferenceEntity.membersIDs.size)
        )
        // The title icon is shown exactly when the conference is closed.
        controller?.showTitleIcon(conferenceEntity.isConferenceClosed())
    }

    private fun updateEntity(conferenceId: String) =
        interactor.getConference(conferenceId)

    private suspend fun updateInfo() {
        // Reload first, then redraw the header on the fragment's context, then rebuild actions
        // from the fresh entity; callers that change members, name, avatar or options rely on this
        // order.
        conferenceEntity = updateEntity(conferenceEntity.id)
        withContext(coroutineContext) {
            showInfo()
        }
        showActions()
    }

    override fun getChatAvatar() = conferenceEntity.avatarSmall

    override suspend fun sendTypingMessage() {
        // Typing events are sent with the conference as the chat entity.
        getInteractor().sendTypingEvent(conferenceEntity as IChatEntity)
    }

    override suspend fun putConferenceMessageToChat(
        message: MessageEntity,
        conferenceEntity: ConferenceEntity,
        putOnlyInSelectedChat: Boolean
    ) {
        // With the flag set, the message is passed on only when the given entity's chatId matches
        // this fragment's conference id; otherwise it is always passed on, and
        // onReceivedConferenceReplicaMessage still drops messages of other conferences.
        if (putOnlyInSelectedChat) {
            if (this.isCurrentChatId(conferenceEntity.chatId)) {
                onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
            }
        } else {
            onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
        }
    }

    override suspend fun onChangeConferenceName(conferenceID: String, newConferenceName: String, message: MessageEntity) {
        if (conferenceEntity.id == conferenceID) {
            // The header is updated first; renaming the feed items then runs on the background
            // dispatcher.
            updateInfo()
            withContext(bgDispatcher) {
                renameConferenceItems(conferenceID, newConferenceName, message)
            }
        }
    }

    override suspend fun addConferenceMembers(conferenceID: String, members: ArrayList<String>) {
        if (conferenceEntity.id == conferenceID) {
            // updateInfo reloads membersIDs before the feed is updated for the new members.
            updateInfo()
            withContext(bgDispatcher) {
                addConferenceMembersUpdate(members)
            }
        }
    }

    override suspend fun removeConferenceMember(conferenceID: String, members: ArrayList<String>) {
        if (conferenceEntity.id == conferenceID) {
            // The entity is reloaded first, so updateAgent sees the removed members as no longer
            // in the group when it builds their author models.
            updateInfo()
            withContext(bgDispatcher) {
                members.forEach { updateAgent(it, false) }
            }
        }
    }

    override suspend fun onAvatarChange(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            // updateInfo runs first so the author model below takes the new avatar fields from the
            // reloaded entity.
            updateInfo()
            val conferenceAvatarModel = MessageAuthorModel(
                id = conferenceEntity.id,
                avatarOriginal = conferenceEntity.avatarOriginal,
                avatarSmall = conferenceEntity.avatarSmall,
                name = conferenceEntity.name,
                isUserInGroup = false
            )

            withContext(bgDispatcher) {
                updateAvatarInItems(conferenceID, conferenceAvatarModel)
            }
        }
    }

    override suspend fun onSetOptions(
        conferenceID: String,
        allowToFullHistoryChanged: Boolean
    ) {
        if (conferenceEntity.id == conferenceID) {
            // Only a change to full-history access clears the feed and reloads it on the
            // background dispatcher, then sets up the pin carousel again; the header is refreshed
            // in either case.
            if (allowToFullHistoryChanged) {
                withContext(bgDispatcher) {
                    removeAllItems {
                        loadAfterConferenceCreate(conferenceID)
                    }
                }
                firstInitPinCarousel()
            }
            updateInfo()
        }
    }

    override suspend fun onConferenceClose(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            // Order matters: drops are disabled, the entity is reloaded so it reads as closed, any
            // open dialog is closed, then the panels are redrawn for the closed state.
            setDragNDropEnabled(false)
            conferenceEntity = updateEntity(conferenceID)
            withContext(coroutineContext) {
                navigator.closeDialog()
            }
            updatePanelsOnCloseConference()
        }
    }

    private suspend fun updatePanelsOnCloseConference() {
        withContext(coroutineContext) {
            showInfo()
            controller?.let {
                // The message panel stays while the forward dialog is open; otherwise it is
                // hidden. The side panel is hidden and the actions rebuilt, which clears them for
                // a closed conference.
                if (!it.isForwardDialogOpen()) {
                    it.hideMessagePanel()
                }
            }
            sideNavigator.hideSide()
            showActions()
        }
    }

    override suspend fun onConferenceCreate(conferenceID: String) {
        if (conferenceEntity.id == conferenceID) {
            withContext(bgDispatcher) {
                // The entity is reloaded and the feed cleared and reloaded, all on the background
                // dispatcher.
                conferenceEntity = updateEntity(conferenceID)
                removeAllItems {
                    loadAfterConferenceCreate(conferenceID)
                }
            }
        }
    }

    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminID: String,
        newAdminID: String,
        multiAdmins: Boolean?
    ) {
        if (conferenceEntity.id == conferenceID) {
            // Admin rights decide the close-group menu item and canManagePinsInTheChat, so the
            // header, actions and pin permission are all refreshed from the reloaded entity.
            conferenceEntity = updateEntity(conferenceID)
            withContext(coroutineContext) {
                showInfo()
                showActions()
                controller?.onMessagePinPermissionChange()
            }
        }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        // Only CONNECTED and DISCONNECTED refresh the header and actions; other states get just
        // the base handling. A conference found closed after the refresh also has its panels
        // switched to the closed state.
        when {
            connectionState == ConnectionState.CONNECTED ||
                    connectionState == ConnectionState.DISCONNECTED -> {

                updateInfo()

                if (conferenceEntity.isConferenceClosed()) {
                    updatePanelsOnCloseConference()
                }
            }
        }
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        // After confirmation, the pin is set through the chat interactor for the conference's xmpp
        // jid with the message's id and date.
        pinConfirmationDialog {
            (interactor as IChatInteractor).setMessagePinned(
                to = conferenceEntity.xmppJid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.GROUP,
                messageTime = messageModel.date
            )
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        // After confirmation, the pin of this one message is removed for the conference's xmpp
        // jid.
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                to = conferenceEntity.xmppJid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.GROUP
            )
        }
    }

    override fun unpinAllMessageProcess() {
        // After confirmation, sends the pin removal with a fixed message id instead of a message's
        // own id, then closes the pinned messages dialog.
        unpinAllConfirmationDialog {
            interactor.removePinFromMessage(
                to = conferenceEntity.xmppJid,
                messageId = "00000000-0000-0000-0000-000000000000",
                chatId = getChatIdForPinned(),
                chatType = ChatType.GROUP
            )
            closePinnedDialog()
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // Runs on the background dispatcher. The agent's author model marks them as in the group
        // only if their id is in the current membersIDs.
        withContext(bgDispatcher) {
            val agent = getInteractor().getAgent(agentId)
            val messageModel = MessageAuthorModel(
                id = agent.id,
                avatarOriginal = agent.avatarOriginal,
                avatarSmall = agent.avatarSmall,
                name = agent.fullName,
                isUserInGroup = conferenceEntity.membersIDs.contains(agent.id)
            )
            // обновление сообщений в чате
            val items = getCachedMessages(limit = synchronizedItemsList.size)
            // обновление системных сообщений в чате
            updateItems(createMessagesModelList(items.filter { it.isSystemMessage }))

            // обновление сообщений в чате
            val lm = synchronizedItemsList.filter {
                // Then every shown item written by this agent gets the new author model, and the
                // changed items are written back to the feed.
                it.author.id == agentId
            }.map {
                it.copy().apply {
                    author = messageModel
                }
            }
            updateItems(lm)
        }
    }

    // Only conference admins may pin or unpin messages here.
    override fun canManagePinsInTheChat() = conferenceEntity.isCurrentUserAdmin()

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        // A business contact change is handled as an agent update with isOwn false.
        updateAgent(businessContactId, false)
    }

    // Messages can be edited only while the conference is open.
    override fun isAvailableChatForEdit() = !conferenceEntity.isConferenceClosed()

    override fun getFullNameChatEntity() = conferenceEntity.name

    override fun setConferenceActions(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller?.apply {

            // Buttons are active only while connected to XMPP.
            if (conferenceChatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }

            // The join-talk banner is hidden when there is no running call or the conference is
            // closed.
            if (!conferenceChatActionsModel.entity.hasActiveCall() ||
                conferenceChatActionsModel.entity.isConferenceClosed()
            ) {
                callInteractor.hideJoinTalk()
            }

            if (!conferenceChatActionsModel.entity.isConferenceClosed()) {
                setAllActionButtons()
                enableCallStartActions()
                showTooltipCall()
                // Branches are tried in order. Example with a maximum of 10: no call, user
                // available, devices present and 3 members takes the first branch; with 12 members
                // the first branch fails, and since an empty recipient differs from the conference
                // id the last branch runs, disabling the start button and showing the member-limit
                // tooltip when connected.
                when {
                    //если нет активного звонка
                    conferenceChatActionsModel.recipientId.isEmpty() &&
                            conferenceChatActionsModel.currentUserEntity.availableForCall() &&
                            conferenceChatActionsModel.hasDevicesForCall &&
                            conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers() &&
                            conferenceChatActionsModel.countConfMembers > 1 -> {
                        launch(coroutineContext) {
                            startConferenceCallCheck(conferenceChatActionsModel)
                        }
                    }
                    //уже где-то участвуем в текущей конфе
                    conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id -> {
                        // The user is already in this conference's call, so the join banner is
                        // hidden and the in-call buttons are shown.
                        callInteractor.hideJoinTalk()
                        showCallActionWhenHasActiveCall()
                    }
                    //отсутствие активного звонка или находимся в другой конфе
                    conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id -> {
                        disableCallStartActions()
                        // The member-limit tooltip is considered only when the member count is
                        // above the maximum; a single member also lands in this branch but gets no
                        // tooltip.
                        if (conferenceChatActionsModel.countConfMembers >
                            callInteractor.getMaxConfCallCountMembers()
                        ) {
                            if (conferenceChatActionsModel.isConnected) {
                                showTooltipMaxMembersCallRestriction()
                            } else {
                                hideTooltipMaxMembersCallRestriction()
                            }
                        }
                        showCallActionWhenNoActiveCall()
                    }
                }
            } else {
                // A closed conference has all actions cleared.
                clearActions()
            }
        }
    }

    // The user is in no call: a running call of the shown conference is offered by the join-talk banner, and the
    // start button (onCallStartAction) joins it or starts a new one.
    private fun startConferenceCallCheck(conferenceChatActionsModel: ConferenceChatActionsModel) {
        // The banner is shown only when this conference has a running call and its chat is the one
        // shown.
        if (conferenceChatActionsModel.entity.hasActiveCall() && navigator.isShowingChat(conferenceChatActionsModel.entity.chatId)) {
            callInteractor.showJoinTalk(conferenceChatActionsModel.entity.id)
        }
        // Does nothing if the controller was cleared before this launched coroutine ran.
        controller?.showCallActionWhenNoActiveCall()
    }

    override fun setConferenceMenuItems(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller?.apply {

            // Menu items follow the same connected and call rules as the action buttons in
            // setConferenceActions, but only change items and start no coroutine.
            if (conferenceChatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }

            if (!conferenceChatActionsModel.entity.isConferenceClosed()) {
                enableCallStartMenuItems()
                when {
                    //если нет активного звонка
                    conferenceChatActionsModel.recipientId.isEmpty() &&
                            conferenceChatActionsModel.currentUserEntity.availableForCall() &&
                            conferenceChatActionsModel.hasDevicesForCall &&
                            conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers() &&
                            conferenceChatActionsModel.countConfMembers > 1 -> {
                        showCallMenuItemsWhenNoActiveCall()
                    }
                    //уже где-то участвуем в текущей конфе
                    conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id -> {
                        showCallMenuItemsWhenHasActiveCall()
                    }
                    //отсутствие активного звонка или находимся в другой конфе
                    conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id -> {
                        disableCallStartMenuItems()
                        showCallMenuItemsWhenNoActiveCall()
                    }
                }
                // Non-admins get the exit item, passing whether they are in this call; admins get
                // the close-group item, passing true when the conference has a running call or the
                // user is in it.
                if (!conferenceChatActionsModel.entity.isCurrentUserAdmin()) {
                    showExitFromGroupMenuItem(
                        conferenceChatActionsModel.meInCall,
                        conferenceChatActionsModel.isConnected
                    )
                } else {
                    showCloseGroupMenuItem(
                        conferenceChatActionsModel.entity.hasActiveCall() ||
                                conferenceChatActionsModel.meInCall,
                        conferenceChatActionsModel.isConnected
                    )
                }
                // Members can add others when the conference allows it; admins always can.
                if (conferenceChatActionsModel.entity.allowAddMembersByMembers ||
                    conferenceChatActionsModel.entity.isCurrentUserAdmin()
                ) {
                    enableAddGroupAction()
                }
                // Both separators are appended after the call and membership items, so they close
                // each rebuilt menu.
                addConnectionSeparatorMenuItem()
                addInformationSeparatorMenuItem()
            } else {
                // A closed conference has all menu items cleared.
                clearMenuItems()
            }
        }
    }
}
