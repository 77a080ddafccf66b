/*
 * Specializes the shared chat screen for one group conference, holding its ConferenceEntity and
 * sending history loading, sending, read marks, pins and membership actions to the conference
 * interactor. The fragment registers for chat, call, XMPP and device events when it is built and
 * removes the same listeners in onDestroy. Most conference event handlers first drop events for
 * other conference ids. They then reload the entity through updateEntity and redraw the header,
 * action buttons and menu, with UI work moved to the JavaFx dispatcher and lookups kept on
 * bgDispatcher. It also builds the mention tag list of everyone, members and departments, and
 * derives the call button and menu state from a ConferenceChatActionsModel.
 */
package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.MentionEntity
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
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ConferenceChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.model.TagMentionType
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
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
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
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
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

/**
 * Фрагмент диалога с конференцией
 */
class ConferenceChatFragment @AssistedInject constructor(
    @Assisted
    private val navigator: IChatNavigator,
    @Assisted
    sidePanelController: ISidePanelNavigator,
    @Assisted
    internal var conferenceEntity: ConferenceEntity,
    @Assisted
    currentPageState: ChatPageState,
    @Assisted
    agentWindowStateService: IAgentWindowStateService,
    @Assisted
    ticketNavigator: ITicketNavigator,
    @Assisted
    commentsDialogController: ICommentsDialogNavigator,
    @Assisted
    forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted
    pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted
    onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted
    onDragNDropEnabled: (Boolean) -> Unit,
    @Assisted
    showSendFileDialog: (windowId: String, files: List<File>, tagList: List<TagListItem>,
                         mentionTags: List<ChatMentionTag>,
                         sendAction: (filesList: List<File>, text: String, mentions: List<MentionEntity>) -> Unit,
                         onReadFileError: () -> Unit, contactName: String, preferredLanguage: String) -> Unit,
    private val interactor: IConferenceChatInteractor,
    private val groupDialogController: IGroupDialogNavigator,
    private val conferenceChatControllerFactory: ConferenceChatController.Factory,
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
    dateTimeLocaleUtils,
    logService,
    messageClickHandlerFactory,
    onSelectedContacts,
    onDragNDropEnabled,
    showSendFileDialog,
    emojiDecoder
), IConferenceChatFragment {

    // Nulled in onAfterHide, so every use in this class goes through a null-safe call;
    // createController reuses an existing instance and asks the factory only when this is null.
    override var controller: ConferenceChatController? = null

    // Uses the runtime class name, so a subclass would report its own name rather than this one.
    override val nameFragment: String
        get() = this::class.java.name

    override fun getChatId(): String = conferenceEntity.id

    override fun getContactType(): ChatContactType = ChatContactType.CONFERENCE

    // Compares with the conference id only; chatId-based callers such as
    // putConferenceMessageToChat pass their value through here.
    override fun isCurrentChatId(chatId: String): Boolean = chatId == conferenceEntity.id

    fun canVisibleMessagePanel(): Boolean = conferenceEntity.isConferenceClosed

    // The message author is ignored: forwarding from a conference always targets the conference
    // chat itself.
    override fun getChatIdForForward(messageAuthorId: String): String = getChatId()

    // Reads a fresh entity from the interactor on each call instead of the cached
    // conferenceEntity, so the counter reflects the latest stored state; zero or a negative
    // counter counts as no unread messages.
    override fun hasUnreadMessages(): Boolean {
        return interactor.getConference(conferenceEntity.id).unreadCounter > 0
    }

    override fun countUnreadMessages(): Int = interactor.getConference(conferenceEntity.id).unreadCounter

    // Drag-and-drop starts disabled for a closed conference. The four listener registrations here
    // are paired one to one with the removals in onDestroy, so adding a listener means adding its
    // removal there too.
    init {
        setDragNDropEnabled(!conferenceEntity.isConferenceClosed)
        (interactor as IChatInteractor).addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
    }

    override fun onFirstAttach() {
        // Conferences that allow full history are excluded from the loaded set before
        // super.onFirstAttach runs, so the exclusion is already in place when the base attach
        // logic loads messages.
        if (conferenceEntity.allowViewFullHistory) {
            xmppInteractor.excludeChatAsLoaded(conferenceEntity.id)
        }

        super.onFirstAttach()
    }

    // The elvis keeps a controller that survived while the fragment was shown; after onAfterHide
    // it is null and a new one is built.
    override fun createController() = controller ?: conferenceChatControllerFactory.create(this)

    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }

    // The controller is dropped after every hide, so a later show rebuilds it through
    // createController.
    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Room joining runs on bgDispatcher so the blocking interactor call stays off the UI
        // thread. joinToRoom itself skips closed conferences and logs failures instead of
        // throwing.
        launch(bgDispatcher) {
            joinToRoom()
        }
        // Re-applied on every show because the conference may have been closed while the fragment
        // was hidden.
        setDragNDropEnabled(!conferenceEntity.isConferenceClosed)
    }

    // Listeners are removed before super.onDestroy, so no conference or call event reaches the
    // fragment while the base class tears down.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        super.onDestroy()
    }

    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override fun getXmppJid(): String = conferenceEntity.xmppJid

    override fun canSendFiles(): Boolean = !conferenceEntity.isConferenceClosed

    // The four cached-history methods pass the conference entity with count before the start time;
    // the interactor's argument order differs from this method's parameter order.
    override suspend fun getCachedMessages(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> = interactor.getCachedHistory(conferenceEntity, count, from)

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> = interactor.getCachedHistoryBeforeTime(conferenceEntity, count, from)

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> = interactor.getCachedHistoryAfterTime(conferenceEntity, count, from)

    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> = interactor.getCachedHistoryAroundTime(conferenceEntity, count, from)

    // Looks up the last message written by the current user in this conference, keyed by
    // currentUserId.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(conferenceEntity.id, currentUserId)
    }

    override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(conferenceEntity.id)

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return interactor.getNewHistory(conferenceEntity.id, count)
    }

    // Server history for this conference, starting at from and going in the given direction; the
    // result is returned as the interactor gives it.
    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        return interactor.loadHistory(
            conferenceEntity.id, from, direction, count
        )
    }

    // With an active call in the conference the user joins it instead of starting a second one;
    // only the start path runs the base start action first.
    override fun onCallStartAction() {
        if (conferenceEntity.hasActiveCall) {
            callInteractor.joinConferenceTalk(conferenceEntity.id)
        } else {
            super.onCallStartAction()
            callInteractor.startCall(
                CallType.CONFERENCE,
                conferenceEntity.id
            )
        }
    }


    // Mirrors a pin made elsewhere into the local entity; isPinnedChat reads pinnedPosition, so
    // the header and pinChat see the new state.
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        conferenceEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    // Clearing pinnedPosition to null is what makes isPinnedChat return false.
    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        conferenceEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    // The side panel does not toggle for a closed conference.
    fun onSideInfoMenuItemClick() {
        if (!conferenceEntity.isConferenceClosed) {
            sideNavigator.toggleSide()
        }
    }

    fun onChatSearchMenuClick() {
        appEventService.fireEvent(
            ChatSearchEvents.ShowChatSearchEvent(
                getChatId(),
                getContactType()
            )
        )
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    // Two-button dialog: the callback value 2 matches the second, exit button, which hides the
    // join-call prompt and then leaves the conference. Cancel or any other value does nothing.
    fun onExitConferenceMenuClick() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text"),
            arrayOf(
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_cancel"),
                    hoverColor = Colors.RED,
                    pressedColor = Colors.RED_HOVER
                ),
                DialogButtonModel(text = localeService.tr("modal_dialog.exit_conference_exit"))
            )
        ) {
            when (it) {
                2 -> {
                    callInteractor.hideJoinTalk()
                    interactor.leaveConference(this.conferenceEntity.id)
                }
                else -> Unit
            }
        }
    }

    // Admin variant with three buttons. Here 1 matches the first, left-aligned close-group button
    // and 3 the exit button. Exit hides the join-call prompt before leaving; close only asks the
    // interactor to close the conference.
    fun onConferenceCloseMenuClick() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.exit_conference_title"),
            localeService.tr("modal_dialog.exit_conference_text_admin"),
            arrayOf(
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_close_group"),
                    buttonAlign = ButtonAlign.ALIGN_LEFT
                ),
                DialogButtonModel(
                    text = localeService.tr("modal_dialog.exit_conference_cancel"),
                    hoverColor = Colors.RED,
                    pressedColor = Colors.RED_HOVER
                ),
                DialogButtonModel(text = localeService.tr("modal_dialog.exit_conference_exit"))
            )
        ) {
            when (it) {
                3 -> {
                    callInteractor.hideJoinTalk()
                    interactor.leaveConference(this.conferenceEntity.id)
                }
                1 -> {
                    interactor.closeConference(this.conferenceEntity.id)
                }
                else -> Unit
            }
        }
    }

    fun onAddMembersToGroup() {
        groupDialogController.showAddingToGroupDialog(conferenceEntity.id)
    }

    // Synchronous and not suspending, so callers pick the thread. Any exception from the join is
    // logged and swallowed, so a failed join never stops a show or a send.
    private fun joinToRoom() {
        // join to xmpp room
        if (!conferenceEntity.isConferenceClosed) {
            try {
                interactor.joinToRoom(
                    currentUserId = getInteractor().getCurrentUserID(),
                    xmppRoomId = conferenceEntity.id,
                    domain = conferenceEntity.xmppDomain
                )
            } catch (ex: Exception) {
                logService.error(
                    "ConferenceChatFragment",
                    "Error join to XMPP room - ${ex.message}"
                )
            }
        }
    }

    // Joins the room before each send so the message goes out from a joined room; for a closed
    // conference the join is skipped and the send still runs.
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        joinToRoom()
        interactor.provideSendMessage(
            messageEntity, conferenceEntity.id
        )
    }

    // Stores the text, link info and mentions locally under this conference id and returns the
    // entity the interactor creates, which the base class then sends.
    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): MessageEntity {
        return interactor.writeTextMessageToCache(
            text = text,
            chatID = conferenceEntity.id,
            linkedInfo = linkInfo,
            mentionEntities = mentions
        )
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(conferenceEntity.id, messageID)
    }

    // Only the current user's own presence changes matter here, because availability feeds the
    // call buttons; presence of other agents is ignored.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        withContext(bgDispatcher) {
            if (isOwn) {
                showActions()
            }
        }
    }

    // Any call state change rebuilds the action model, since hasActiveCall and meInCall drive the
    // call buttons and menu.
    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // The entity is reloaded before showActions so the rebuilt action model sees the new call
    // flags.
    override suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean) {
        if (conferenceId == conferenceEntity.id) {
            conferenceEntity = updateEntity(conferenceEntity.id)
            showActions()
        }
    }

    // The header texts are localized, so they are rebuilt after the base class handles the locale
    // change.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    // The model is cast to the conference subtype, so the base class must hand in a
    // ConferenceChatActionsModel. Buttons are shown first, then menu items are filled, then the
    // menu is shown.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.let {
            it.showActions()
            setConferenceMenuItems(chatActionsModel as ConferenceChatActionsModel)
            it.showMenuActions()
        }
    }

    // Does nothing without a controller. The model is built on bgDispatcher and applied on the
    // JavaFx thread, and it is emitted only after setConferenceActions, so collectors of
    // showActionsFlow see buttons already updated.
    override fun showActions() {
        controller?.let {
            launch(Dispatchers.JavaFx) {
                val result = withContext(bgDispatcher) {
                    createChatActionsModel() as ConferenceChatActionsModel
                }
                setConferenceActions(result)
                showActionsFlow.emit(result)
            }
        }
    }

    // Header text depends on state: a closed conference shows the closed label, otherwise the
    // member count, for example 5 member ids give tr("chat.label_members", 5). The title icon is
    // shown only when closed.
    override fun showInfo() {
        controller?.showAvatar(conferenceEntity.id, conferenceEntity.avatarSmall, conferenceEntity.name)
        val infoText = if (conferenceEntity.isConferenceClosed) {
            localeService.tr("chat.label_closed_conference")
        } else {
            localeService.tr("chat.label_members", conferenceEntity.membersIDs.size)
        }
        controller?.showInfo(conferenceEntity.name, infoText)
        controller?.showTitleIcon(isVisible = conferenceEntity.isConferenceClosed)
    }

    // Returns the stored conference for the id; callers assign it to conferenceEntity, which
    // replaces the whole entity rather than patching fields.
    internal fun updateEntity(conferenceId: String) = interactor.getConference(conferenceId)

    // Order matters: the entity is refreshed first, then the header is redrawn on the JavaFx
    // thread, then actions are rebuilt from the new entity.
    private suspend fun updateInfo() {
        conferenceEntity = updateEntity(conferenceEntity.id)
        withContext(Dispatchers.JavaFx) {
            showInfo()
        }
        showActions()
    }

    // Same small avatar the header uses in showInfo.
    override fun getChatAvatar() = conferenceEntity.avatarSmall

    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(conferenceEntity)
    }

    // With putOnlyInSelectedChat the message is passed on only when the given conference's chatId
    // matches this chat; either way onReceivedConferenceReplicaMessage checks the conference id
    // again.
    override suspend fun putConferenceMessageToChat(
        message: MessageEntity,
        conferenceEntity: ConferenceEntity,
        putOnlyInSelectedChat: Boolean
    ) {
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId(conferenceEntity.chatId)) {
                onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
            }
        } else {
            onReceivedConferenceReplicaMessage(message, conferenceEntity.id)
        }
    }

    // Messages for other conferences are dropped here, so a fragment only adds messages that
    // belong to its own conference.
    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        withContext(bgDispatcher) {
            if (conferenceId == conferenceEntity.id) {
                editOrRemoveMessage(messageEntity, conferenceId)
            }
        }
    }

    // After the message list is updated, the pinned panel is refreshed on the JavaFx thread so a
    // pinned copy of the edited message shows the new content.
    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        if (conferenceId != conferenceEntity.id) {
            return
        }

        editOrRemoveMessage(messageEntity, conferenceId)

        withContext(Dispatchers.JavaFx) {
            controller?.updatePinnedMessage(messageEntity)
        }
    }

    // Same as edit, except the pinned panel drops the message instead of updating it.
    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        if (conferenceId != conferenceEntity.id) {
            return
        }

        editOrRemoveMessage(messageEntity, conferenceId)

        withContext(Dispatchers.JavaFx) {
            controller?.removePinnedMessage(messageEntity)
        }
    }

    // Sound needs all of these: the agent is active, this chat is on screen, the list is at the
    // bottom, the author is someone else, the message is in ORIGINAL state and conference
    // notifications are enabled. Marking as read needs only the first three. Scrolling and the
    // last-message update always run in the block.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity, conferenceId: String) =
        addMessageToChat(messageEntity) {
            // play sound and mark as read only when the chat is visible and scrolled to the bottom
            if (agentIsActiveState() && navigator.isShowingChat(getChatId()) && isChatAtTheBottom()) {
                if (currentUserId != messageEntity.authorID
                    && messageEntity.state == MessageState.ORIGINAL
                    && notificationInteractor.getConferenceNotificationsEnabled(conferenceId)
                ) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            }
            withContext(Dispatchers.JavaFx) {
                controller?.scrollToBottom()
            }
            updateLastMessage()
        }

    // A missing chat entity yields an unread count of 0 instead of an exception. The counter is
    // pushed to the UI before each listed message id is marked as read.
    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {
        withContext(bgDispatcher) {
            val unreadCount = try {
                getInteractor().getUnreadCountMessages(getChatId())
            } catch (ex: EntityNotCreatedException) {
                0
            }
            unreadCounter = unreadCount
            withContext(Dispatchers.JavaFx) {
                controller?.updateUnreadCounter(unreadCounter)
            }
            readMessages.forEach { messageId ->
                markMessageIsRead(messageId)
            }
        }
    }

    // The header is refreshed before the rename notice is added as a message, so the new name is
    // already shown when it appears.
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        updateInfo()

        withContext(bgDispatcher) {
            editOrRemoveMessage(message, conferenceID)
        }
    }

    // Adding and removing members share one path, since both only need fresh header info and
    // refreshed authors for the affected ids.
    override suspend fun addConferenceMembers(
        conferenceID: String,
        members: ArrayList<String>
    ) {
        changeConferenceMembers(conferenceID, members)
    }

    override suspend fun removeConferenceMember(
        conferenceID: String,
        members: ArrayList<String>
    ) {
        changeConferenceMembers(conferenceID, members)
    }

    // Events for other conferences are ignored. Each listed member goes through updateAgent, which
    // also rebuilds system messages once per member.
    private suspend fun changeConferenceMembers(
        conferenceID: String,
        members: ArrayList<String>
    ) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        updateInfo()

        withContext(bgDispatcher) {
            members.forEach { updateAgent(it, false) }
        }
    }

    // Messages whose author id equals the conference id get an author built from the refreshed
    // entity. Each matching model is copied, the copy gets the new author, and updateItems applies
    // the copies.
    override suspend fun onAvatarChange(conferenceID: String) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        updateInfo()

        val author = MessageAuthorModel(
            authorId = conferenceEntity.id,
            avatarOriginal = conferenceEntity.avatarOriginal,
            avatarSmall = conferenceEntity.avatarSmall,
            fullName = conferenceEntity.name
        )

        withContext(bgDispatcher) {
            val updated = getSynchronizedItemsList()
                .filter { it.author.id == conferenceID }
                .map { model -> model.copy().apply { this.author = author } }

            updateItems(updated)
        }
    }

    // A create event for this conference reloads the entity and clears the list. The callback
    // marks the chat as not loaded, so history is fetched again.
    override suspend fun onConferenceCreate(conferenceID: String) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        withContext(bgDispatcher) {
            conferenceEntity = updateEntity(conferenceID)
            removeAllItems {
                xmppInteractor.excludeChatAsLoaded(conferenceID)
            }
        }
    }

    // When the full-history permission changes, the list is cleared and the chat is marked as not
    // loaded, so history is reloaded under the new rule; the pin carousel is then rebuilt. The
    // header and actions are refreshed in every case.
    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        if (conferenceEntity.id != conferenceID) {
            return
        }
        if (allowToFullHistoryChanged) {
            withContext(bgDispatcher) {
                removeAllItems {
                    xmppInteractor.excludeChatAsLoaded(conferenceID)
                }
            }
            firstInitPinCarousel()
        }
        updateInfo()
    }

    // Drag-and-drop is disabled before the entity reload. Any open dialog is closed on the JavaFx
    // thread before the panels are switched to the closed layout.
    override suspend fun onConferenceClose(conferenceID: String) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        setDragNDropEnabled(false)

        conferenceEntity = updateEntity(conferenceID)

        withContext(Dispatchers.JavaFx) {
            (navigator as IBasedNavigator).closeDialog()
        }

        updatePanelsOnCloseConference()
    }

    // Runs wholly on the JavaFx thread. The message panel is hidden only when the controller
    // reports the forward dialog as closed; with a null controller the comparison is false and
    // nothing is hidden.
    private suspend fun updatePanelsOnCloseConference() = withContext(Dispatchers.JavaFx) {
        showInfo()
        if (controller?.isForwardDialogOpen() == false) {
            controller?.hideMessagePanel()
        }
        sideNavigator.hideSide()
        showActions()
    }

    // The admin change is applied to a reloaded entity, since isCurrentUserAdmin decides the menu
    // layout and canManagePinsInTheChat.
    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminID: String,
        newAdminID: String,
        multiAdmins: Boolean?
    ) {
        if (conferenceEntity.id != conferenceID) {
            return
        }

        conferenceEntity = updateEntity(conferenceID)

        withContext(Dispatchers.JavaFx) {
            showInfo()
            showActions()
            controller?.onMessagePinPermissionChange()
        }
    }

    // The base class handles every state first. Only CONNECTED and DISCONNECTED refresh the header
    // here, and the closed-conference layout is applied again only when the refreshed entity is
    // closed.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)

        if (connectionState !== ConnectionState.CONNECTED && connectionState !== ConnectionState.DISCONNECTED) {
            return
        }

        updateInfo()

        if (!conferenceEntity.isConferenceClosed) {
            return
        }

        updatePanelsOnCloseConference()
    }

    // Toggles the pin. Pinning sets a local position of 0 and unpinning clears it, then the
    // request goes out with PinType.GROUP, the entity chatId and no position.
    fun pinChat() {
        val pinned = !isPinnedChat()
        if (pinned) {
            conferenceEntity.pinnedPosition = 0
        } else {
            conferenceEntity.pinnedPosition = null
        }
        interactor.setPinChat(pinned, conferenceEntity.chatId, PinType.GROUP, null)
    }

    fun isPinnedChat(): Boolean = conferenceEntity.pinnedPosition != null

    // The pin request runs only after the user confirms the dialog, and it carries the message
    // date along with its id.
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        pinConfirmationDialog {
            (interactor as IChatInteractor).setMessagePinned(
                conferenceEntity.xmppJid,
                messageModel.id,
                getChatIdForPinned(),
                ChatType.GROUP,
                messageModel.date
            )
        }
    }

    // Runs only after confirmation; it needs no date, unlike pinning.
    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                conferenceEntity.xmppJid,
                messageModel.id,
                getChatIdForPinned(),
                ChatType.GROUP
            )
        }
    }

    // The removal request carries a fixed id constant instead of a message id; the pinned dialog
    // is closed after the request.
    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            interactor.removePinFromMessage(
                conferenceEntity.xmppJid,
                "00000000-0000-0000-0000-000000000000",
                getChatIdForPinned(),
                ChatType.GROUP
            )
            closePinnedDialog()
        }
    }

    // Two passes on bgDispatcher. First, system messages are rebuilt from the cache with as many
    // entries as the list currently holds. Then every message written by the agent is copied with
    // the new author. getAgent failures are not caught here.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        withContext(bgDispatcher) {
            val agentEntity = getInteractor().getAgent(agentId)
            val newAuthor = MessageAuthorModel(
                agentEntity.id,
                agentEntity.avatarOriginal,
                agentEntity.avatarSmall,
                agentEntity.fullName
            )

            // вставляем системные сообщения
            val items = createMessagesModelList(
                getCachedMessages(count = getSynchronizedItemsList().size)
                    .filter(MessageEntity::isSystemMessage)
            )

            updateItems(items)

            // обновляем сообщения пользователя
            val current = getSynchronizedItemsList()
                .filter { it.author.id == agentId }
                .map { it.copy().apply { author = newAuthor } }

            updateItems(current)
        }
    }

    // Only the conference admin may pin or unpin messages.
    override fun canManagePinsInTheChat(): Boolean = conferenceEntity.isCurrentUserAdmin

    // Business contacts share the agent path, so their messages get refreshed names and avatars.
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        updateAgent(businessContactId, isOwn = false)
    }

    // Ids that are not in the member list are ignored, so no side panel opens for former or
    // unknown members.
    override fun showSideConferenceMember(agentId: String) {
        if (conferenceEntity.membersIDs.contains(agentId)) {
            sideNavigator.showSideConferenceMember(getChatId(), agentId, true)
        }
    }

    override fun isAvailableChatForEdit(): Boolean {
        return !conferenceEntity.isConferenceClosed
    }

    override fun getFullNameChatEntity(): String {
        return conferenceEntity.conferenceName
    }

    // Connection state picks active or inactive buttons. When open, the first branch needs no
    // recipientId, an agent available for calls, devices, and between 2 and the maximum members. A
    // recipientId equal to the conference id shows the active-call button. Otherwise the start
    // button is disabled. Example: with a maximum of 10 and 11 members, a connected user gets the
    // limit tooltip. A closed conference clears all buttons.
    override fun setConferenceActions(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller?.let { controller ->
            if (conferenceChatActionsModel.isConnected) {
                controller.setActiveActionButtons()
            } else {
                controller.setInactiveActionButtons()
            }

            if (!conferenceChatActionsModel.entity.hasActiveCall || conferenceChatActionsModel.entity.isConferenceClosed) {
                callInteractor.hideJoinTalk()
            }

            if (!conferenceChatActionsModel.entity.isConferenceClosed) {
                controller.setAllActionButtons()
                controller.enableCallStartActions()
                controller.showTooltipCall()

                if (conferenceChatActionsModel.recipientId.isEmpty()
                    && conferenceChatActionsModel.currentAgentEntity.availableForCall
                    && conferenceChatActionsModel.hasDevicesForCall
                    && conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers()
                    && conferenceChatActionsModel.countConfMembers > 1
                ) {
                    launch(Dispatchers.JavaFx) {
                        if (conferenceChatActionsModel.entity.hasActiveCall) {
                            controller.showCallActionWhenHasActiveCall()
                        } else {
                            controller.showCallActionWhenNoActiveCall()
                        }
                    }
                } else if (conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id) {
                    callInteractor.hideJoinTalk()
                    controller.showCallActionWhenHasActiveCall()
                } else if (conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id) {
                    controller.disableCallStartActions()
                    if (conferenceChatActionsModel.countConfMembers > callInteractor.getMaxConfCallCountMembers()) {
                        if (conferenceChatActionsModel.isConnected) {
                            controller.showTooltipMaxMembersCallRestriction()
                        } else {
                            controller.hideTooltipMaxMembersCallRestriction()
                        }
                    }
                    controller.showCallActionWhenNoActiveCall()
                }
            } else {
                controller.clearActions()
            }
        }
    }

    // Mirrors the button rules for the menu. Non-admins get the exit item and admins the
    // close-group item; the close item is flagged when the conference has a call or the user is in
    // one. Add-members is enabled for admins or when members may add members. A closed conference
    // clears the menu.
    override fun setConferenceMenuItems(conferenceChatActionsModel: ConferenceChatActionsModel) {
        controller?.let { controller ->
            if (conferenceChatActionsModel.isConnected) {
                controller.setActiveMenuItems()
            } else {
                controller.setInactiveMenuItems()
            }

            if (!conferenceChatActionsModel.entity.isConferenceClosed) {
                controller.enableCallStartMenuItems()
                if (conferenceChatActionsModel.recipientId.isEmpty()
                    && conferenceChatActionsModel.currentAgentEntity.availableForCall
                    && conferenceChatActionsModel.hasDevicesForCall
                    && conferenceChatActionsModel.countConfMembers <= callInteractor.getMaxConfCallCountMembers()
                    && conferenceChatActionsModel.countConfMembers > 1
                ) {
                    controller.showCallMenuItemsWhenNoActiveCall()
                } else if (conferenceChatActionsModel.recipientId == conferenceChatActionsModel.entity.id) {
                    controller.showCallMenuItemsWhenHasActiveCall()
                } else if (conferenceChatActionsModel.recipientId != conferenceChatActionsModel.entity.id) {
                    controller.disableCallStartMenuItems()
                    controller.showCallMenuItemsWhenNoActiveCall()
                }

                if (!conferenceChatActionsModel.entity.isCurrentUserAdmin) {
                    controller.showExitFromGroupMenuItem(
                        conferenceChatActionsModel.meInCall,
                        conferenceChatActionsModel.isConnected
                    )
                } else {
                    controller.showCloseGroupMenuItem(
                        (conferenceChatActionsModel.entity.hasActiveCall
                            || conferenceChatActionsModel.meInCall),
                        conferenceChatActionsModel.isConnected
                    )
                }

                if (conferenceChatActionsModel.entity.allowAddMembersByMembers
                    || conferenceChatActionsModel.entity.isCurrentUserAdmin) {
                    controller.enableAddGroupAction()
                }

                controller.addConnectionSeparatorMenuItem()
                controller.addInformationSeparatorMenuItem()

            } else {
                controller.clearMenuItems()
            }
        }
    }

    // runBlocking blocks the calling thread until the current agent is loaded. Members whose
    // lookup throws are dropped from the list.
    override fun getTagListItems(): List<TagListItem> {
        val currentUser = runBlocking { interactor.getCurrentAgentShortEntity() }
        val members = conferenceEntity.membersIDs
            .mapNotNull {
                try {
                    getInteractor().getAgent(it)
                } catch (ex: Throwable) {
                    null
                }
            }

        // Members are sorted by surnameShortName ignoring case. Search tokens keep only the
        // non-blank name variants, login and id.
        val participants = members
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.surnameShortName })
            .map { member ->
                val searchTokens = listOf(
                    member.surnameShortName,
                    member.surnameName,
                    member.fullName,
                    member.nameLastName,
                    member.login,
                    member.id
                )
                    .filter(String::isNotBlank)

                TagListItem(
                    id = member.id,
                    name = member.surnameShortName,
                    avatar = member.avatarSmall,
                    subtext = member.id,
                    searchPhrase = member.surnameShortName,
                    searchParsedTokens = searchTokens,
                    tagMentionType = TagMentionType.PERSONAL,
                    entityId = member.id
                )
            }

        // Only members with the current user's counterpartId produce department tags. Null or
        // blank names are skipped, and duplicates are found by trimmed lowercase name, keeping the
        // first one seen. For example, " Sales " and "sales" give one tag "DEPARTMENT_sales" named
        // "Sales".
        val departments = members
            .asSequence()
            .filter { it.counterpartId == currentUser.counterpartId }
            .mapNotNull {
                val departmentName = it.departmentName ?: return@mapNotNull null

                if (departmentName.trim().isNotEmpty()) {
                    Triple(it.departmentID, departmentName, departmentName.trim())
                } else {
                    null
                }
            }
            .distinctBy { it.third.lowercase() }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.third })
            .map {
                TagListItem(
                    id = "$DEPARTMENT_TAG_PREFIX${it.third.lowercase()}",
                    name = it.third,
                    subtext = it.third,
                    searchPhrase = it.third,
                    searchParsedTokens = listOf(it.third),
                    tagMentionType = TagMentionType.DEPARTMENT,
                    entityId = it.first
                )
            }
            .toList()

        // Final order: the all-participants tag for admins only, then people, then departments.
        val tagsList = arrayListOf<TagListItem>()

        if (conferenceEntity.isCurrentUserAdmin) {
            tagsList.add(
                TagListItem(
                    id = ALL_PARTICIPANTS_TAG_ID,
                    name = allParticipantsTitle,
                    avatar = conferenceEntity.avatarSmall,
                    subtext = conferenceEntity.id,
                    searchPhrase = conferenceEntity.name,
                    searchParsedTokens = listOf(allParticipantsTitle),
                    tagMentionType = TagMentionType.ALL
                )
            )
        }

        tagsList.addAll(participants)
        tagsList.addAll(departments)

        return tagsList
    }

    // A getter rather than a stored value, so the title follows the current locale on each call.
    private val allParticipantsTitle: String
        get() = localeService.tr("mentions.all_participants")

    companion object {
        private const val ALL_PARTICIPANTS_TAG_ID = "ALL_PARTICIPANTS"
        private const val DEPARTMENT_TAG_PREFIX = "DEPARTMENT_"
    }

    override fun showSideInfoFromReactionList(agentId: String) {
        showSideConferenceMember(agentId)
    }

    // Reactions are ignored in a closed conference. The change is emitted on bgDispatcher to
    // changeReactionsFlow for the base class to process.
    override fun onAddReactionToMessageClick(messageId: String, reaction: String) {
        if (!conferenceEntity.isConferenceClosed) {
            launch(bgDispatcher) {
                changeReactionsFlow.emit(Pair(messageId, reaction))
            }
        }
    }

    // True only when the current user has service desk access and at least one support line is
    // provided; zero lines gives false.
    suspend fun getAccessToServiceDesk(): Boolean = withContext(bgDispatcher) {
        val currentUser = currentUserRepository.getCurrentUser()
        val countProvidedLines = supportLinesInteractor.getProvidedSupportLines().size
        currentUser.accessToServiceDesk && countProvidedLines > 0
    }
}
