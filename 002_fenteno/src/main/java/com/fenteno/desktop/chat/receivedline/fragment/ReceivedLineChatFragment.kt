/*
 * Runs the chat screen for one received support line: it loads, caches and sends that line's
 * messages, reacts to chat, call, presence and XMPP events, and keeps the header, bot menu, call
 * actions and AI reply suggestions current. Events from the injected interactors arrive through
 * listeners registered at construction; each handler first drops events whose line id differs from
 * receivedLineEntity.id. Work runs on bgDispatcher and every UI change is switched onto
 * Dispatchers.JavaFx. The controller field is filled from the factory and cleared on hide, so
 * every UI call goes through a null-safe controller? access and silently does nothing while
 * hidden.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.SupportLineChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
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
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

class ReceivedLineChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted private var receivedLineEntity: ReceivedSupportLineEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    @Assisted onDragNDropEnabled: (Boolean) -> Unit,
    @Assisted showSendFileDialog: (
    defaultFileName: String,
    onlyPhotoIsAllowed: List<File>,
    onlyPhotoIsNotAllowed: List<TagListItem>,
    personalAccessExcludedContacts: List<ChatMentionTag>,
    sendFiles: (List<File>, String, List<MentionEntity>) -> Unit,
    cancel: () -> Unit,
    selectedFileName: String,
    directoryKey: String,
    ) -> Unit,
    private val interactor: ISupportLineChatInteractor,
    private val currentUserRepository: ICurrentUserRepository,
    private val statisticInteractor: IStatisticInteractor,
    private val receivedLineChatControllerFactory: ReceivedLineChatController.Factory,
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
) : BaseChatFragmentWithMessage<ReceivedLineChatController>(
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
), IReceivedLineChatFragment {

    // Holds the single in-flight suggestion request so a newer keystroke can cancel the older one
    // before launching its own.
    private var loadSuggestionsJob: Job? = null

    companion object {
        /**
         * Log tag used by joinToRoom when joining the XMPP room fails.
         */
        private const val TAG = "ReceivedLineChatFragment"
        private const val DEPARTMENT_TAG_PREFIX = "DEPARTMENT_"
    }

    // Null whenever the fragment is hidden; methods use controller?. so UI updates are skipped
    // rather than failing while no view exists.
    override var controller: ReceivedLineChatController? = null

    // The extractor makes the list fire update events when a suggestion's matchingValue or
    // textProperty changes, not only on add or remove.
    private val suggestions = FXCollections.observableArrayList<SuggestionModel>() { value ->
        arrayOf(value.matchingValue, value.textProperty)
    }

    override val nameFragment: String
        get() {
            return javaClass.name
        }


    // Listener registrations made here must be matched by removals in onDestroy; otherwise the
    // interactors keep a reference to a destroyed fragment and keep calling it.
    init {
        (interactor as IChatInteractor).addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.deviceChangeListener = this
    }

    // Runs the UI setup in order: actions, header info, then the bot menu with forceShow true. The
    // XMPP room join goes to the background so the network call does not block showing the chat.
    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
        showInfo()
        setupBotMenu(receivedLineEntity, true)
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    // Dropping the controller here is what makes createController build a new one on the next
    // show.
    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    // Mirrors the init block, removing each listener before the base class tears down.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        super.onDestroy()
    }

    // Each call wraps the list in a new sorted view that follows later changes to it, so callers
    // can bind to the result.
    fun getSuggestionsList(): ObservableList<SuggestionModel> {
        return suggestions.sorted()
    }

    // Needs a trimmed length of at least 5, no open quote pane, and AI help allowed for the line.
    // For example "  hello " trims to "hello" (5) and starts a request, while "hey" (3) cancels
    // any pending request and hides the panel. A text of 5 or more while the quote pane is open or
    // AI help is off matches neither branch, so current suggestions stay as they are.
    fun fieldTextChangedEvent(typedText: String) {
        controller?.apply {
            val trimmedText = typedText.trim()
            if (!isQuotePaneOpen() && receivedLineEntity.isAllowAiHelpForUser && (trimmedText.length) >= 5) {
                // Cancelling first stops an older request that might finish late from overwriting
                // the panel with results for text the user has already changed.
                loadSuggestionsJob?.apply {
                    if (isActive) cancel()
                }
                loadSuggestionsJob = launch(bgDispatcher) {
                    val loadSuggestions = interactor.loadSuggestions(receivedLineEntity.id, trimmedText)
                    // Only the first three after sorting with SuggestionsByDescendingComparator
                    // are kept and wrapped as SuggestionModel.
                    val newSuggestions = loadSuggestions.sortedWith(SuggestionsByDescendingComparator())
                        .take(3)
                        .map { suggestion -> SuggestionModel(suggestion) }

                    if (newSuggestions.isNotEmpty()) {
                        // The panel height is worked out on the background thread; only the panel
                        // update itself runs on the FX thread.
                        val contentHeight = calculateSuggestionPanelHeight(newSuggestions)
                        withContext(Dispatchers.JavaFx) {
                            updateSuggestionPanel(newSuggestions, contentHeight)
                        }
                    } else {
                        withContext(Dispatchers.JavaFx) {
                            clearSuggestionPanel()
                        }
                    }
                }
            } else if (trimmedText.length < 5) {
                loadSuggestionsJob?.cancel()
                hideSuggestions()
            }
        }
    }

    // Fire-and-forget: the returned Job is not awaited, so callers get no result or error from the
    // interactor call.
    fun sendSelectedSuggestion(requestId: String, suggestionId: String) = launch {
        interactor.sendSelectedSuggestion(requestId, suggestionId)
    }

    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override fun getContactType(): ChatContactType = ChatContactType.SUPPORT_LINE

    override fun getXmppJid(): String = receivedLineEntity.jid

    override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(receivedLineEntity.id)

    // Each call fetches the line from the interactor again rather than reading the cached
    // receivedLineEntity, so counters reflect the latest stored value.
    override fun hasUnreadMessages(): Boolean = interactor.getSupportLine(receivedLineEntity.id).unreadCounters > 0

    override fun countUnreadMessages(): Int = interactor.getSupportLine(receivedLineEntity.id).unreadCounters

    // These cached-history getters all pass the held line entity with the caller's anchor time and
    // count unchanged, so paging direction is decided only by which interactor method is called.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity> {
        return interactor.getCachedHistory(
            chat = receivedLineEntity,
            from = from,
            count = count
        )
    }

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(
            chat = receivedLineEntity,
            from = from,
            count = count
        )
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(
            chat = receivedLineEntity,
            from = from,
            count = count
        )
    }

    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(
            chat = receivedLineEntity,
            from = from,
            count = count
        )
    }

    // The current user's id is passed both as author and as current user, so the result is the
    // user's own latest message in this line.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(
            authorID = currentUserId,
            supportLineID = receivedLineEntity.id,
            currentUserID = currentUserId
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(receivedLineEntity.id, count)
    }

    // Server-side history load keyed by line id, unlike the cached variants that take the whole
    // entity.
    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
        return interactor.loadHistory(
            supportLineID = receivedLineEntity.id,
            from = from,
            direction = direction,
            count = count
        )
    }

    // Joins the room before each send; joinToRoom logs and swallows failures, so the send is still
    // attempted when the join fails.
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        joinToRoom()
        interactor.provideSendMessage(messageEntity, receivedLineEntity)
    }

    override suspend fun writeMessageToCache(
        text: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): MessageEntity? {
        return interactor.writeTextMessageToCache(
            text = text,
            line = receivedLineEntity,
            linkInfo = linkInfo,
            mentions = mentions
        )
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(receivedLineEntity, messageID)
    }

    // Ignores other lines. Reading the counter can throw EntityNotCreatedException, which is
    // turned into 0. The counter is refreshed on the FX thread before each read id is marked, so
    // the badge updates even when readMessages is empty.
    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) = withContext(bgDispatcher) {
        if (supportLineId != receivedLineEntity.id) return@withContext

        setUnreadCounter(
            try {
                getInteractor().getUnreadCountMessages(supportLineId)
            } catch (e: EntityNotCreatedException) {
                0
            }
        )

        withContext(Dispatchers.JavaFx) {
            updateUnreadCounterOnJavaFx()
        }

        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    // A bot menu update for this line is rebuilt from the freshly fetched line with forceShow
    // true.
    override suspend fun onSupportLineBotMenuUpdate(supportLineId: String) {
        if (supportLineId == receivedLineEntity.id) {
            setupBotMenu(interactor.getSupportLine(supportLineId), true)
        }
    }

    // Rebuilds with forceShow false and then hides the menu and its button on the FX thread.
    override suspend fun onDropBotMenu(supportLineId: String) {
        if (supportLineId == receivedLineEntity.id) {
            setupBotMenu(interactor.getSupportLine(supportLineId), false)
            withContext(Dispatchers.JavaFx) {
                controller?.hideBotMenuWithButton()
            }
        }
    }

    // New messages for other lines are ignored; for this line the work happens in the block handed
    // to addMessageToChat.
    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if (supportLineID != receivedLineEntity.id) {
            return
        }

        addMessageToChat(messageEntity) {
            navigator.isShowingChat(getChatId())
            // All three must hold: the agent is active, this chat is on screen, and the list is
            // scrolled to the bottom. Only then is the message marked read, with a sound only for
            // someone else's ORIGINAL message; for example an edited message or the user's own
            // message is marked read silently.
            if (agentIsActiveState() &&
                navigator.isShowingChat(receivedLineEntity.id) &&
                isChatAtTheBottom()
            ) {
                if (currentUserId != messageEntity.authorID &&
                    messageEntity.state == MessageState.ORIGINAL
                ) {
                    newMessageSoundNotification()
                }

                markChatAsRead(messageID = messageEntity.messageID)
                return@addMessageToChat
            }

            // Reached when the user is not looking at the new message, so the unread badge is
            // refreshed with the line's stored count instead.
            val unreadCountMessages = getInteractor().getUnreadCountMessages(supportLineID)
            withContext(Dispatchers.JavaFx) {
                updateReplicaUnreadOnJavaFx(unreadCountMessages)
            }
        }
    }

    // Edits and removals share editOrRemoveMessage; only the final FX step differs, updating the
    // message here and removing it in the remove handler.
    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        if (supportLineID != receivedLineEntity.id) {
            return
        }

        editOrRemoveMessage(messageEntity)
        withContext(Dispatchers.JavaFx) {
            updateEditedMessageOnJavaFx(messageEntity)
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        if (supportLineID != receivedLineEntity.id) {
            return
        }

        editOrRemoveMessage(messageEntity)
        withContext(Dispatchers.JavaFx) {
            removeMessageOnJavaFx(messageEntity)
        }
    }

    // Same read and sound rules as a new message, but without an early return: after marking, the
    // FX message update and updateLastMessage always run.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
        addMessageToChat(messageEntity) {
            if (agentIsActiveState()
                && navigator.isShowingChat(getChatId())
                && isChatAtTheBottom()
            ) {

                if (currentUserId != messageEntity.authorID &&
                    messageEntity.state == MessageState.ORIGINAL
                ) {
                    newMessageSoundNotification()
                }

                markChatAsRead(messageID = messageEntity.messageID)
            }

            withContext(Dispatchers.JavaFx) { updateMessageOnJavaFx() }

            updateLastMessage()
        }
    }

    // Compares only against the line id, so every id-based event filter in this class depends on
    // receivedLineEntity.id.
    override fun isCurrentChatId(chatId: String): Boolean = chatId == receivedLineEntity.id

    override fun getChatId(): String = receivedLineEntity.id

    // Reuses a live controller and builds a new one through the factory only when none exists.
    override fun createController(): ReceivedLineChatController? {
        return controller ?: receivedLineChatControllerFactory.create(fragment = this)
    }

    // Forward, pinned and reaction ids all take the form "<currentUserId>-<lineId>"; for user "u1"
    // and line "L7" each returns "u1-L7".
    override fun getChatIdForForward(messageAuthorId: String): String = "$currentUserId-${receivedLineEntity.id}"

    override fun getChatIdForPinned(): String = "$currentUserId-${receivedLineEntity.id}"

    override fun getChatIdForReactions(): String = "$currentUserId-${receivedLineEntity.id}"

    // Marks the call as waiting for an NSS to be appointed and asks the interactor for the NSS of
    // this line; the call itself is not started here.
    override fun onCallStartAction() {
        callInteractor.setCallWaitingNssAppointed()
        interactor.getNss(receivedLineEntity.id)
    }

    // The pin position is stored on the local entity before the controller flips the pin icon, so
    // isPinnedChat agrees with the UI.
    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        receivedLineEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        receivedLineEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    // Only a result value of 1 starts deleteLineConfirmed on bgDispatcher; any other button value
    // does nothing.
    private val onRemoveLine: (Int) -> Unit = { buttonN: Int ->
        if (buttonN == 1) { // кнопка "Да"
            launch(bgDispatcher) {
                deleteLineConfirmed()
            }
        }
    }

    // The dialog does not block; the choice arrives later through onRemoveLine.
    fun onDeleteLine() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            title = localeService.tr("modal_dialog.remove"),
            message = localeService.tr("modal_dialog.remove_line"),
            buttons = arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            ),
            resultHandler = onRemoveLine
        )
    }

    // Search opening and closing go out as application events carrying this chat's id rather than
    // direct calls.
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

    // Any call-state change recomputes the whole actions model instead of patching single buttons.
    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // The entity is re-read so showInfo sees the new appointed agent. The bot menu is rebuilt,
    // with forceShow false, only when the line has a bot and non-empty menu data.
    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        if (supportLineID == receivedLineEntity.id) {
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(Dispatchers.JavaFx) {
                showInfo()
                if (receivedLineEntity.botAvailable && receivedLineEntity.botMenuData.isNotEmpty()) {
                    setupBotMenu(receivedLineEntity, false)
                }
            }
        }
    }

    // After an NSS is removed the header falls back to the line details in showInfo, and the bot
    // menu is rebuilt with forceShow true.
    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        if (supportLineID == receivedLineEntity.id) {
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(Dispatchers.JavaFx) {
                showInfo()
                setupBotMenu(receivedLineEntity, true)
            }
        }
    }

    // Only the user's own presence changes affect the actions; other agents' presence is ignored
    // here.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        if (isOwn) {
            showActions()
        }
    }

    // Acts only when the changed counterpart owns this line: the entity and header are refreshed,
    // then ticket messages whose initiator belongs to that counterpart are passed through copy(),
    // updated one by one on the FX thread, and handed to updateItems together.
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        if (receivedLineEntity.ownerCounterpartEntity.id != counterpartId) {
            return
        }
        receivedLineEntity = updateEntity(receivedLineEntity.id)
        withContext(Dispatchers.JavaFx) {
            showInfo()
        }
        // найти все системные сообщения тикета с идентификатором пользователем ticket.ticketInitiator.id
        // и изменить там поля с id-пользователя на новое наполнение
        synchronizedItemsList.filter {
            it is TicketMessageModel && it.ticketInitiator?.counterpartId == counterpartId
        }.map { it.copy() }.onEach { item ->
            (item as TicketMessageModel).ticketInitiator?.let { initiator ->
                val agent = getInteractor().getAgent(initiator.id)
                withContext(Dispatchers.JavaFx) {
                    updateTicketInitiatorOnJavaFx(
                        item = item,
                        agent = agent,
                        initiator = initiator
                    )
                }
            }
        }.run { updateItems(this) }
    }

    // updatedLineType is not used; the refresh always goes through the interactor by line id on
    // bgDispatcher.
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?){
        withContext(bgDispatcher) { refreshReceivedSupportLineData(supportLineId) }
    }

    // Failures are logged with the exception message and not rethrown, so callers such as
    // onBeforeShow and provideSendMessage carry on.
    private fun joinToRoom() {
        try {
            interactor.joinSupportLineMUC(receivedLineEntity.id)
        } catch (e: Exception) {
            logService.error(tag = TAG, message = "Error join to XMPP room - ${e.message}")
        }
    }

    // Buttons and menu items are filled from the same model, and showActions also starts its own
    // asynchronous reload.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.apply {
            showActions()
            setMenuItems(chatActionsModel as SupportLineChatActionsModel)
            showMenuActions()
        }
    }

    // Does nothing without a controller. The model loads on bgDispatcher, then setActions runs on
    // the FX thread before the model goes to showActionsFlow, so collectors see it only after the
    // buttons are set.
    override fun showActions() {
        controller?.let {
            launch(Dispatchers.JavaFx) {
                val actionsModel = withContext(bgDispatcher) {
                    loadActionsModel()
                }

                setActions(actionsModel)
                showActionsFlow.emit(actionsModel)
            }
        }
    }

    // With an opened treatment and an appointed agent the header shows that agent, with their post
    // or, if the post is empty, the agent's counterpart name. Otherwise it shows the line's
    // avatar, name and counterpart name.
    override fun showInfo() {
        if (receivedLineEntity.hasOpenedTreatment && receivedLineEntity.appointedSpecAgentEntity != null) {
            receivedLineEntity.appointedSpecAgentEntity?.let {
                controller?.showAvatar(it.id, it.avatarSmall, it.fullName)
                controller?.showInfo(it.fullName, it.post.ifEmpty { it.counterpartEntity.counterpartName })
            }
        } else {
            controller?.showAvatar(
                receivedLineEntity.id,
                receivedLineEntity.avatarSmall,
                receivedLineEntity.lineName
            )
            controller?.showInfo(receivedLineEntity.lineName, receivedLineEntity.counterpartName)
        }
    }

    // Always switches to the FX thread, so it may be called from background handlers.
    private fun setupBotMenu(lineEntity: ReceivedSupportLineEntity, forceShow: Boolean) = launch(Dispatchers.JavaFx) {
        buildBotMenu(lineEntity, forceShow)
    }

    // An empty list is ignored, so an existing menu is never cleared through this path.
    internal fun updateBotMenuData(newBotMenu: ArrayList<List<String>>) {
        if (newBotMenu.isNotEmpty())
            controller?.setNewBotMenu(newBotMenu)
    }

    // Blocking interactor read; callers run it off the FX thread and assign the result back to
    // receivedLineEntity.
    internal fun updateEntity(lineId: String): ReceivedSupportLineEntity {
        return interactor.getSupportLine(lineId)
    }

    internal fun refreshReceivedSupportLineData(lineId: String) {
        interactor.refreshReceivedSupportLineData(lineId)
    }

    override fun getChatAvatar(): String = receivedLineEntity.avatarSmall

    override suspend fun sendTypingMessage() {
        (interactor as IChatInteractor).sendTypingEvent(receivedLineEntity)
    }

    // After the base locale update the header is redrawn. When the bot is available and no
    // treatment is open, the menu is replaced with one entry holding the translated bot menu
    // label.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
        if (receivedLineEntity.botAvailable && !receivedLineEntity.hasOpenedTreatment) {
            updateBotMenuData(arrayListOf(listOf(localeService.tr("chat.bot_menu"))))
        }
    }

    // With putOnlyInSelectedChat true, a message is passed on only when it belongs to this chat.
    // Otherwise it is always passed on, and the receiving handler then drops messages for other
    // lines anyway.
    override suspend fun putSupportLineMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId(supportLineID)) {
                onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
            }
        } else {
            onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
        }
    }

    // Any exception from the background handling, not just network errors, becomes a generic error
    // dialog with a single OK button.
    fun handleTreatmentQualitySelection(systemMessageID: String, selectedQuality: TreatmentQuality) = launch {
        try {
            withContext(bgDispatcher) {
                handleQualityOnBackground(systemMessageID, selectedQuality)
            }
        } catch (e: Exception) {
            (navigator as IBasedNavigator).showNonBlockingDialog(
                title = localeService.tr("modal_dialog.error"),
                message = localeService.tr("dialog.send_quality_error"),
                buttons = arrayOf(DialogButtonModel(localeService.tr("app.ok")))
            )
        }
    }

    // Acts only if the message is currently loaded in the list. The treatment-finished system
    // message is then fetched and, when it is a SupportLineMessageEntity, handled as a removal so
    // the list entry is updated or removed.
    override suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String) {
        if (supportLineID != receivedLineEntity.id) return
        synchronizedItemsList.find { it.id == messageId }?.let {
            val message = interactor.getTreatmentFinishedSystemMessage(messageId, supportLineID)
            if (message is SupportLineMessageEntity) {
                onReplicaSupportLineRemoveMessage(message, supportLineID, userID)
            }
        }
    }

    // Both CONNECTED and DISCONNECTED re-read the line and recompute actions, since either changes
    // what can be done; only CONNECTED also shows the connected state.
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(Dispatchers.JavaFx) {
                refreshXmppLineOnJavaFx()
            }
            showActions()
        }
        if (connectionState != ConnectionState.CONNECTED) return
        withContext(Dispatchers.JavaFx) {
            showConnectedOnJavaFx()
        }
    }

    // Message pinning is switched off for received lines; the pin operations below accept the call
    // and do nothing.
    override fun canManagePinsInTheChat(): Boolean = false

    override fun pinMessageProcess(messageModel: BaseMessageModel) = Unit

    override fun unpinMessageProcess(messageModel: BaseMessageModel) = Unit

    override fun unpinAllMessageProcess() = Unit

    // Runs entirely on bgDispatcher. When the agent is this line's appointed agent, the entity and
    // agent view are refreshed first. Cached system messages, as many as currently loaded, whose
    // author is this agent or the fixed identifier listed with it are rebuilt into models. After
    // that the loaded list is scanned for items by this agent or tickets naming it.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        withContext(bgDispatcher) {
            val agent = (interactor as IChatInteractor).getAgent(agentId)
            val author = MessageAuthorModel(
                id = agent.id,
                avatarOriginal = agent.avatarOriginal,
                avatarSmall = agent.avatarSmall,
                fullName = agent.fullName
            )
            if (agentId == receivedLineEntity.appointedSpecAgentEntity?.id) {
                receivedLineEntity = updateEntity(receivedLineEntity.id)
                withContext(Dispatchers.JavaFx) { updateAgentOnJavaFx() }
            }
            getCachedMessages(count = synchronizedItemsList.size)
                .filter {
                    it.isSystemMessage() && it.authorID in setOf(
                        agentId,
                        "00000000-0000-0000-0000-000000000000"
                    )
                }
                .let { createMessagesModelList(it) }
                .run { updateItems(this) }

            // найти наполнения полей с id нового агента и произвести замену
            synchronizedItemsList.filter {
                // Items match when the agent is the author, a ticket's initiator or a ticket's
                // executor; all other items are left alone.
                if (it.author.id == agentId) {
                    true
                } else if (it is TicketMessageModel) {
                    it.ticketInitiator?.id == agentId || it.ticketExecutor?.id == agentId
                } else {
                    false
                }
            }.map { it.copy() }.onEach { item ->
                if (item.author.id == agentId) {
                    item.author = author
                }
                if (item is TicketMessageModel) {
                    if (item.ticketInitiator?.id == agentId) {
                        item.ticketInitiator = agent as AgentShortEntity
                        // Second line for the initiator: the post if not empty, else the
                        // department name if set, else the counterpart name. For example post ""
                        // and department "Sales" gives "Sales"; post "" and no department gives
                        // the counterpart name.
                        val postOrDepartment = agent.post.ifEmpty {
                            if (agent.departmentName?.isNotNullOrEmpty() == true) {
                                agent.departmentName
                            } else {
                                agent.counterpartEntity.counterpartName
                            }
                        }
                        item.ticketInitiatorSecondLineText = postOrDepartment
                    } else if (item.ticketExecutor?.id == agentId) {
                        item.ticketExecutor = agent as AgentShortEntity
                    }
                }
            }.run { updateItems(this) }
        }
    }

    // Launched on the fragment's default scope, and the Job is not awaited.
    internal fun fakeDeleteSubscription(lineId: String) = launch {
        xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
    }

    // Flips the bot menu between shown and hidden based on its current visibility.
    fun onShowBotMenuClick() {
        // toggle
        controller?.apply {
            showBotMenu(!isBotMenuVisible())
        }
    }

    // With a line limit in MB, shifting left by 20 converts it to bytes, so 5 gives 5,242,880.
    // That value is then clamped with clampMax against the user's profile limit (0 when unset).
    // Without a line limit the base class decides.
    override fun isFileSizeExcess(file: File): Boolean {
        interactor.getFileSizeLimitForUpload(receivedLineEntity.id)?.let {
            val fileSizeLimitInMB = it.toLong() shl 20
            //Сравниваем с лимитом профиля клиента
            val fileSizeLimit = fileSizeLimitInMB.clampMax(currentUserRepository.getCurrentUser().fileSizeLimitForUpload ?: 0L)

            //Выкидываем при превышении лимита
            return FileUtils.getFileSize(file.absolutePath) > fileSizeLimit
        }

        return super.isFileSizeExcess(file)
    }

    // Editing and reactions are allowed only while the subscription state is OK.
    override fun isAvailableChatForEdit(): Boolean {
        return receivedLineEntity.subscriptionState == SubscriptionState.OK
    }

    fun sendPartnerNotificationStat(notificationId: String) {
        statisticInteractor.sendStatistic(StatisticType.PartnerNotificationStatistic(notificationId))
    }

    override val fullNameChatEntity: String
        get() = receivedLineEntity.lineName

    // Comment added, comment updated and thread read events all refresh the parent message in the
    // same way.
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    // Only refreshes messages already in the loaded list; the rest are picked up the next time
    // they load.
    private suspend fun updateOneMessage(messageId: String) {
        synchronizedItemsList.find { it.id == messageId }?.let {
            val updateMessage = interactor.getOneMessage(
                currentUserId,
                receivedLineEntity.id,
                messageId
            )
            createMessagesModelList(listOf(updateMessage)).run { updateItems(this) }
        }
    }

    // Call buttons follow three cases. An empty supportLineId in the model, with the user
    // available and devices present, shows the start-call state. A call on this line of type SPEC
    // or USER shows the active-call state. Any other line id disables start and shows the
    // start-call state. For example an empty id with no devices is not equal to this line's id, so
    // the third case applies and start is disabled.
    override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
        controller?.apply {
            if (supportLineChatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }
            // The join-talk prompt is hidden only while this chat is on screen; call start actions
            // are then enabled before the checks below may disable them.
            if (navigator.isShowingChat(receivedLineEntity.id)) callInteractor.hideJoinTalk()
            enableCallStartActions()

            if (supportLineChatActionsModel.supportLineId.isEmpty() &&
                supportLineChatActionsModel.currentUser.availableForCall() &&
                supportLineChatActionsModel.hasDevicesForCall
            ) {
                showCallActionWhenNoActiveCall()
            } else if (supportLineChatActionsModel.supportLineId == receivedLineEntity.id &&
                (supportLineChatActionsModel.callType == CallType.SPEC ||
                        supportLineChatActionsModel.callType == CallType.USER)
            ) {
                showCallActionWhenHasActiveCall()
            } else if (supportLineChatActionsModel.supportLineId != receivedLineEntity.id) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
            }
        }
    }

    // Uses the same three call cases as setActions but for menu items. The connection and
    // information separators are added only when this line has a non-empty id.
    override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
        controller?.apply {
            if (supportLineChatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }

            if (supportLineChatActionsModel.supportLineId.isEmpty() &&
                supportLineChatActionsModel.currentUser.availableForCall() &&
                supportLineChatActionsModel.hasDevicesForCall
            ) {
                showCallMenuItemsWhenNoActiveCall()
            } else if (supportLineChatActionsModel.supportLineId == receivedLineEntity.id &&
                (supportLineChatActionsModel.callType == CallType.SPEC ||
                        supportLineChatActionsModel.callType == CallType.USER)
            ) {
                showCallMenuItemsWhenHasActiveCall()
            } else if (supportLineChatActionsModel.supportLineId != receivedLineEntity.id) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
            }

            if (receivedLineEntity.id.isNotEmpty()) {
                addConnectionSeparatorMenuItem()
                addInformationSeparatorMenuItem()
            }
        }
    }

    // selectedLineId is ignored; this only marks the call as waiting for an NSS, and starting the
    // call is left to later events.
    override fun startCall(selectedLineId: String) {
        callInteractor.setCallWaitingNssAppointed()
    }

    // Toggles the pin: an unpinned chat gets position 0 and a pinned one gets null, set locally
    // before the request. The chat id is built from the entity's chatId, not its id, as
    // "<currentUserId>-<chatId>".
    fun pinChat() {
        val isPinned = !isPinnedChat()
        when (isPinned) {
            true -> receivedLineEntity.pinnedPosition = 0
            false -> receivedLineEntity.pinnedPosition = null
        }
        val chatId = currentUserId + "-" + receivedLineEntity.chatId
        interactor.setPinChat(isPinned, chatId, PinType.LINE, null)
    }

    fun isPinnedChat() = receivedLineEntity.pinnedPosition != null

    // Reactions are dropped unless the subscription is OK; the pair is emitted on bgDispatcher for
    // the base class flow to handle.
    override fun onAddReactionToMessageClick(messageId: String, reaction: String) {
        if (receivedLineEntity.subscriptionState == SubscriptionState.OK) {
            launch(bgDispatcher) {
                changeReactionsFlow.emit(messageId to reaction)
            }
        }
    }

    // True only when the user has the service desk flag and at least one provided support line
    // exists.
    suspend fun getAccessToServiceDesk(): Boolean = withContext(bgDispatcher) {
        val currentUser = currentUserRepository.getCurrentUser()
        val countProvidedLines = supportLinesInteractor.getProvidedSupportLines().size

        (currentUser.accessToServiceDesk && countProvidedLines > 0)
    }

    // The qualified super selects IReceivedLineChatFragment's default implementation, which Kotlin
    // requires when more than one supertype provides this member.
    override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        super<IReceivedLineChatFragment>.onResortChats(sortedList)
    }

    // Same explicit delegation as onResortChats, to the interface's pin error handling.
    override suspend fun onPinChatError() {
        super<IReceivedLineChatFragment>.onPinChatError()
    }
}
