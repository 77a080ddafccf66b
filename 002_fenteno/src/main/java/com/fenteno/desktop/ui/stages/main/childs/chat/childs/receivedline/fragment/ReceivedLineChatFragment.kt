/*
 * Drives the chat page of one received support line: it reads and caches the line's history
 * through SupportLineChatInteractor, sends messages and keeps the header, bot menu, call actions
 * and typing suggestions in step with the line entity. In init the fragment registers itself with
 * the chat, call, XMPP and media interactors, and onDestroy removes those registrations. Events
 * such as replica messages, NSS changes, presence, pins and connection changes then arrive as
 * suspend callbacks, and most of them first check the line id against receivedLineEntity.
 * Callbacks that change the line reload it with updateEntity, store it in receivedLineEntity and
 * switch to the fragment's coroutineContext before touching the controller. Joining the room,
 * loading suggestions and deleting the line run on bgDispatcher. The controller exists only while
 * the page is shown and is cleared in onAfterHide, so each UI step goes through a null check and
 * does nothing while the page is hidden.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineMessage
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.interfaces.actions.ISupportLinesActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.SupportLineChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.controller.ReceivedLineChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions.SuggestionModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState

import java.io.File

import javafx.beans.property.Property
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class ReceivedLineChatFragment(
    rootFragment: ChatPageFragment,
    private val navigator: IMainWindowFragmentNavigator,
    internal var receivedLineEntity: ReceivedSupportLineEntity,
    currentPageState: ChatPageState
):
    BaseChatFragmentWithMessage<ReceivedLineChatController>(rootFragment, navigator, currentPageState),
    CallEventChangeCallState,
    XmppPresenseListener,
    XmppUpdateCounterpartListener,
    XmppSupportLineListener,
    XmppNssEventListener,
    XmppSupportLineMessageEventListener,
    ISupportLinesActions,
    ChatEventSupportLineMessage,
    XmppTreatmentQualityListener,
    XmppConnectionStateListener, XmppCommentsEventListener,
    XmppSupportLineBotMenuListener, XmppChatPinEvent
{
    // Set to null in onAfterHide, and createController builds a new one only when this is null.
    // Every UI call below goes through it with a null check.
    override var controller: ReceivedLineChatController? = null
    // Holds the latest suggestion lookup, so a newer keystroke can cancel a lookup that is still
    // running.
    private var loadSuggestionsJob: Job? = null

    @Inject
    override lateinit var interactor: SupportLineChatInteractor

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor

    // The runtime class name, so a subclass reports its own name.
    val nameFragment: String
        get() = javaClass.name


    // The extractor makes the list fire update events when an item's matchingValue or text
    // changes, not only when items are added or removed, so sorted views re-sort on score changes.
    internal val suggestions: ObservableList<SuggestionModel> = FXCollections.observableArrayList { arrayOf<Property<*>>(it.matchingValue, it.textProperty) }

    init {
        // Injection must run first: interactor and the other lateinit fields are used on the next
        // lines.
        ConnectApplication.logicComponent.inject(this)
        interactor.addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        // Each registration here has a matching removal in onDestroy; adding one without the other
        // leaves the fragment receiving events after it is destroyed.
        mediaInteractor.setDeviceChangeListener(this)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Actions and info are drawn before the room join because the join runs in a separate
        // coroutine on bgDispatcher and may finish later.
        showActions()
        showInfo()
        setupBotMenu(receivedLineEntity, true)
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Dropping the controller makes the next show build a fresh one through createController,
        // and it turns the controller calls in late callbacks into no-ops while hidden.
        controller = null
    }

    override fun onDestroy() {
        interactor.removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        callInteractor.unregisterCallEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        super.onDestroy()
    }

    fun getSuggestionsList(): ObservableList<SuggestionModel> =
        suggestions.sorted()

    fun fieldTextChangedEvent(typedText: String) {
        val controller = this.controller ?: return
        val trimmedText = typedText.trim()
        // Lookups need the quote pane closed, AI help enabled for the line and at least 5
        // characters after trimming. For example "  hello " trims to 5 characters and starts a
        // lookup, while " hey " trims to 3 and hides the panel. Long text with the quote pane
        // open, or with AI help off, leaves the panel as it is.
        if (!controller.isQuotePaneOpen() && receivedLineEntity.isAllowAiHelpForUser && trimmedText.length >= 5) {
            if (loadSuggestionsJob != null && loadSuggestionsJob!!.isActive) {
                loadSuggestionsJob?.cancel()
            }
            // The controller captured above is reused inside the job. Results are ranked by
            // matchingValue from high to low and cut to the best three, then the panel is updated
            // or hidden on the fragment's context.
            loadSuggestionsJob = launch(bgDispatcher) {
                val newSuggestions = interactor.loadSuggestions(receivedLineEntity.id, trimmedText)
                    .sortedByDescending { it.matchingValue }
                    .take(3)
                    .map { SuggestionModel(it) }
                if (newSuggestions.isNotEmpty()) {
                    // The panel height is computed while still on bgDispatcher, and only the panel
                    // update itself switches back to the fragment context.
                    val contentHeight = controller.calculateSuggestionPanelHeight(newSuggestions)
                    withContext(this@ReceivedLineChatFragment.coroutineContext) {
                        updateSuggestionsPanel(newSuggestions, controller, contentHeight)
                    }
                } else {
                    withContext(this@ReceivedLineChatFragment.coroutineContext) {
                        hideSuggestionsPanel(controller)
                    }
                }
            }
        } else if (trimmedText.length < 5) {
            controller.hideSuggestions()
        }
    }

    fun sendSelectedSuggestion(requestId: String, suggestionId: String): Job {
        // Runs on the fragment's own context; the returned Job lets the caller wait for or cancel
        // the send.
        return launch {
            interactor.sendSelectedSuggestion(requestId, suggestionId)
        }
    }

    override val contactType: ChatContactType
        get() = ChatContactType.SUPPORT_LINE

    override val lastReadMessageId: String
        get() = interactor.getLastReadMessage(receivedLineEntity.id)

    override val chatAvatar: String
        get() = receivedLineEntity.avatarSmall

    override val fullNameChatEntity: String
        get() = receivedLineEntity.lineName

    override fun hasUnreadMessages(): Boolean {
        // Reads the counter from a fresh copy of the line fetched by id, not from
        // receivedLineEntity, which may be stale.
        return interactor.getSupportLine(receivedLineEntity.id).unreadCounters > 0
    }

    override fun countUnreadMessages(): Int {
        return interactor.getSupportLine(receivedLineEntity.id).unreadCounters
    }

    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity> {
        // The cached-history methods pass the whole entity, while the network loads below pass
        // only the line id.
        return interactor.getCachedHistory(receivedLineEntity, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(receivedLineEntity, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(receivedLineEntity, count, from)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(receivedLineEntity.id, count)
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        return interactor.loadHistory(receivedLineEntity.id, from, direction, count)
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Every send first tries to join the line's room. joinToRoom only logs a join error, so
        // the send goes on even when the join fails.
        joinToRoom()
        interactor.provideSendMessage(messageEntity, receivedLineEntity)
    }

    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        return interactor.writeTextMessageToCache(text, receivedLineEntity, linkInfo)
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(receivedLineEntity, messageID)
    }

    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        // Only the message ids are used; the user, line and receiver ids are ignored here.
        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    override suspend fun onSupportLineBotMenuUpdate(supportLineId: String) {
        // The reloaded entity is passed to setupBotMenu but is not stored in receivedLineEntity.
        if (supportLineId == receivedLineEntity.id) {
            val lineEntity = updateEntity(supportLineId)
            setupBotMenu(lineEntity, true)
        }
    }

    override suspend fun onDropBotMenu(supportLineId: String) {
        if (supportLineId == receivedLineEntity.id) {
            val lineEntity = updateEntity(supportLineId)
            setupBotMenu(lineEntity, false)
            // Dropping the menu also hides its toggle button, which setupBotMenu with forceShow
            // false does not do on its own.
            withContext(coroutineContext) {
                controller?.hideBotMenuWithButton()
            }
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        // Events for other lines are ignored; every line's fragment receives the same broadcast.
        if (supportLineID != receivedLineEntity.id) return

        addMessageToChat(messageEntity) {
            // Inside the block given to addMessageToChat, the message is marked read only when the
            // agent is active, this chat is on screen and scrolled to the bottom. The sound plays
            // in that case too, but only for an original message written by someone other than the
            // current user.
            if (agentIsActiveState() && navigator.isShowingChat(this) && isChatAtTheBottom) {
                if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            }
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        val lineId = receivedLineEntity.id
        if (supportLineID != lineId) return

        // An edit replica goes through the same path as a new message and then gets its own UI
        // step. Removals below do the same.
        editOrRemoveMessage(messageEntity)

        withContext(coroutineContext) {
            replicaEditMessageUi(messageEntity)
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        val lineId = receivedLineEntity.id
        if (supportLineID != lineId) return

        editOrRemoveMessage(messageEntity)

        withContext(coroutineContext) {
            replicaRemoveMessageUi(messageEntity)
        }
    }

    // Shares the read and sound rule of onReceivedSupportLineReplicaMessage, then refreshes the
    // edited or removed items and the last-message preview.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
        addMessageToChat(messageEntity) {
            if (agentIsActiveState() && navigator.isShowingChat(this) && isChatAtTheBottom) {
                if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            }

            withContext(coroutineContext) {
                editOrRemoveMessageUi()
            }

            updateLastMessage()
        }
    }

    override fun isCurrentChatId(chatId: String): Boolean = chatId == receivedLineEntity.id

    override fun getChatId(): String = receivedLineEntity.id

    override fun createController(): ReceivedLineChatController? {
        // Reuses a live controller, so showing the page again while it exists does not build a
        // second one.
        return controller ?: ReceivedLineChatController(this)
    }

    // Forward and pin ids join the current user id and the line id with a hyphen; user "u1" and
    // line "L7" give "u1-L7".
    override fun getChatIdForForward(messageAuthorId: String): String = "$currentUserId-${receivedLineEntity.id}"
    override val chatIdForPinned: String
        get() = "$currentUserId-${receivedLineEntity.id}"

    override fun onCallStartAction() {
        // startCall here only marks the call as waiting for an NSS appointment, and the getNss
        // request that follows is what asks for one.
        startCall(receivedLineEntity.id)
        interactor.getNss(receivedLineEntity.id)
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Only the local pinned position and the pin icon change; the pin itself arrives from the
        // event.
        receivedLineEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        receivedLineEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    fun onSideInfoMenuItemClick() {
        navigator.toggleSide()
    }

    fun onDeleteLine() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            title = tr("modal_dialog.remove"),
            text = tr("modal_dialog.remove_line"),
            buttons = arrayOf(DialogButtonModel(tr("app.yes")), DialogButtonModel(tr("app.no"))),
            onDialogButtonClicked = onRemoveLine
        )
    }

    // Index 1 is the "yes" button of the removal dialog
    private val onRemoveLine: (Int) -> Unit = {
        if (it == 1) {
            // The delete runs on bgDispatcher, and the finally block closes the chat page even if
            // deleteLine throws.
            launch(bgDispatcher) {
                try {
                    interactor.deleteLine(receivedLineEntity.id)
                } finally {
                    withContext(this@ReceivedLineChatFragment.coroutineContext) {
                        hideChatPage()
                    }
                }
            }
        }
    }

    fun onChatSearchMenuClick() {
        // Search is driven by app-wide events keyed by this line's id; the search view is not
        // opened directly.
        appEventsInteractor.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), contactType))
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    override suspend fun changeCallState(callState: CallState) {
        // Any call state change rebuilds the actions, since the buttons depend on which line holds
        // the current call.
        showActions()
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        if (supportLineID == receivedLineEntity.id) {
            // After an NSS is appointed, showInfo may switch the header to the appointed agent.
            // The bot menu is set up without forcing it open, and only when the line has a bot and
            // menu data.
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(coroutineContext) {
                showInfo()
                if (receivedLineEntity.botAvailable && receivedLineEntity.botMenuData.isNotEmpty()) {
                    setupBotMenu(receivedLineEntity, false)
                }
            }
        }
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        if (supportLineID == receivedLineEntity.id) {
            // When the NSS is removed, the header returns to the line and the bot menu is shown
            // with forceShow set.
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(coroutineContext) {
                showInfo()
                setupBotMenu(receivedLineEntity, true)
            }
        }
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Only the user's own presence can change whether calls are possible, so other agents'
        // presence is ignored.
        if (isOwn) {
            showActions()
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // Only the counterpart that owns this line matters; other counterparts' updates return at
        // once.
        if (receivedLineEntity.ownerCounterpartEntity.id != counterpartId) return
        receivedLineEntity = updateEntity(receivedLineEntity.id)
        withContext(coroutineContext) {
            showInfo()
        }

        // Only ticket messages whose initiator belongs to this counterpart are rebuilt. Each one
        // is copied, the initiator's agent is fetched, and the copy's ticket view is updated on
        // the fragment context before updateItems swaps the copies in.
        val newList = synchronizedItemsList
            .mapNotNull { it as? TicketMessageModel }
            .filter { it.ticketInitiator?.counterpartId == counterpartId }
            .map {
                val newItem = it.copy()
                val ticketModel = newItem as TicketMessageModel
                val counterpart = ticketModel.ticketInitiator
                if (counterpart != null) {
                    val agentEntity = interactor.getAgent(counterpart.id)
                    withContext(coroutineContext) {
                        updateCounterpartTicket(ticketModel, agentEntity, counterpart)
                    }
                }
                newItem
            }

        this.updateItems(newList)
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // The update of line data is moved to bgDispatcher whatever dispatcher delivered the
        // event.
        withContext(bgDispatcher) {
            updateSupportLineData(supportLineId)
        }
    }

    // Errors are logged under TAG and not rethrown, so callers such as onBeforeShow and
    // provideSendMessage never fail on a join error.
    private fun joinToRoom() {
        try {
            interactor.joinSupportLineMUC(receivedLineEntity.id)
        }
        catch (ex : Exception){
            LogUtils.error(TAG, "Error join to XMPP room - ${ex.message}")
        }
    }

    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.let {
            it.showActions()
            // Assumes a SupportLineChatActionsModel is passed; any other IChatActionsModel makes
            // this cast throw.
            setMenuItems(chatActionsModel as SupportLineChatActionsModel)
            it.showMenuActions()
        }
    }

    override fun showActions() {
        if (controller != null) {
            // The model is a snapshot of the XMPP connection, the line that holds the current call
            // (if any), device availability, call type and current user. setActions applies it at
            // once, and the same model is also emitted on showActionsFlow.
            val actionsModel = SupportLineChatActionsModel(
                xmppInteractor.isConnected(),
                callInteractor.callingSupportLineId,
                callInteractor.hasDevicesForCall(),
                callInteractor.currentCallType,
                callInteractor.currentUser)
            setActions(actionsModel)
            launch(coroutineContext) {
                showActionsFlow.emit(actionsModel)
            }
        }
    }

    override fun showInfo() {
        // The appointed agent is shown only while a treatment is open. The second line is the
        // agent's post, or the agent's counterpart name when the post is empty. Otherwise the
        // line's own avatar, name and counterpart name are shown.
        if (receivedLineEntity.hasOpenedTreatment && receivedLineEntity.appointedSpecAgentEntity != null) {
            receivedLineEntity.appointedSpecAgentEntity?.let {
                controller?.showAvatar(it.id, it.avatarSmall, it.fullName)
                controller?.showInfo(it.fullName, if (it.post.isNotEmpty()) it.post else it.counterpartEntity.counterpartName)
            }
        } else {
            controller?.showAvatar(receivedLineEntity.id, receivedLineEntity.avatarSmall, receivedLineEntity.lineName)
            controller?.showInfo(receivedLineEntity.lineName, receivedLineEntity.counterpartName)
        }
    }

    private fun setupBotMenu(lineEntity: ReceivedSupportLineEntity, forceShow: Boolean): Job {
        // Launched on the fragment's context; the returned Job is not awaited by the callers here.
        return launch(coroutineContext) {
            setupBotMenuData(lineEntity, forceShow)
        }
    }

    internal fun updateBotMenuData(newBotMenu: ArrayList<List<String>>) {
        // An empty menu is ignored, so this method never clears existing menu data.
        if (newBotMenu.isNotEmpty()) {
            receivedLineEntity.botMenuData = newBotMenu
            controller?.setNewBotMenu(newBotMenu)
        }
    }

    internal fun updateEntity(lineId: String): ReceivedSupportLineEntity {
        return interactor.getSupportLine(lineId)
    }

    internal fun refreshReceivedSupportLineData(lineId: String) {
        interactor.refreshReceivedSupportLineData(lineId)
    }

    override suspend fun sendTypingMessage() {
        interactor.sendTypingEvent(receivedLineEntity)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()

        // When the bot is on and no treatment is open, the menu becomes a single translated entry
        // so it follows the new locale.
        if (receivedLineEntity.botAvailable && !receivedLineEntity.hasOpenedTreatment) updateBotMenuData(arrayListOf(listOf(tr("chat.bot_menu"))))
    }

    override suspend fun putSupportLineMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // With putOnlyInSelectedChat false the message is always passed on, and the receiver still
        // drops it if the line id differs.
        if (!putOnlyInSelectedChat || isCurrentChatId(supportLineID)) onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
    }

    fun handleTreatmentQualitySelection(systemMessageID: String, selectedQuality: TreatmentQuality): Job {
        // The quality is sent on bgDispatcher, and any exception from the send shows an error
        // dialog from the fragment's context.
        return launch {
            try {
                withContext(bgDispatcher) {
                    sendTreatmentQuality(systemMessageID, selectedQuality)
                }
            } catch (e: Exception) {
                (navigator as IBasedNavigator).showNonBlockingDialog(
                    title = tr("modal_dialog.error"),
                    text = tr("dialog.send_quality_error"),
                    buttons = arrayOf(DialogButtonModel(tr("app.ok")))
                )
            }
        }
    }

    override suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String) {
        if (supportLineID != receivedLineEntity.id) return
        // Only acts on messages already loaded in this page. The treatment-finished system message
        // is then removed through the same path as a remove replica.
        val messageInList = synchronizedItemsList.find { it.id == messageId } != null
        if (!messageInList) return
        val treatmentFinishedMessage = interactor.getTreatmentFinishedSystemMessage(messageId, supportLineID)
        if (treatmentFinishedMessage is SupportLineMessageEntity) onReplicaSupportLineRemoveMessage(treatmentFinishedMessage, supportLineID, userID)
    }


    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        // Both connecting and disconnecting reload the line and redraw its UI and actions, and
        // only a full connect also runs refreshOnConnectedUi. Other states stop after the base
        // handler.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            receivedLineEntity = updateEntity(receivedLineEntity.id)
            withContext(coroutineContext) {
                refreshEntityUi()
            }
            showActions()
        }
        if (connectionState != ConnectionState.CONNECTED) return
        withContext(coroutineContext) {
            refreshOnConnectedUi()
        }
    }

    override fun pinMessageProcess(messageModel: BaseMessageModel) {

    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {

    }

    override fun unpinAllMessageProcess() {

    }

    override fun canManagePinsInTheChat(): Boolean {
        return false
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // All the work runs on bgDispatcher, and each UI step switches back to the fragment
        // context.
        withContext(bgDispatcher) {

            val agent = interactor.getAgent(agentId)
            val actualAgent = MessageAuthorModel(agent.id, agent.avatarOriginal, agent.avatarSmall, agent.fullName, false)

            val appointedSpec = receivedLineEntity.appointedSpecAgentEntity
            // When the changed agent is the appointed specialist, the line is reloaded so the
            // header shows the new data.
            if (agentId == appointedSpec?.id) {
                receivedLineEntity = updateEntity(receivedLineEntity.id)
                withContext(this@ReceivedLineChatFragment.coroutineContext) {
                    refreshAppointedSpecUi()
                }
            }

            // Re-reads as many cached messages as the page now holds, and rebuilds the system
            // messages whose author is this agent or the other listed id.
            val messagesFromDB = getCachedMessages(count = synchronizedItemsList.size)
            val systemMessages = messagesFromDB.filter { it.isSystemMessage() && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID) }
            this@ReceivedLineChatFragment.updateItems(createMessagesModelList(systemMessages))

            // Messages written by the agent, and tickets where the agent is initiator or executor,
            // are copied and updated so updateItems gets new objects.
            val messages = synchronizedItemsList
                .filter { it.author.id == agentId || (it is TicketMessageModel && (it.ticketInitiator?.id == agentId || it.ticketExecutor?.id == agentId)) }
                .map {
                    val newItem = it.copy()

                    if (newItem.author.id == agentId) {
                        newItem.author = actualAgent
                    }
                    if (newItem is TicketMessageModel) {
                        if (newItem.ticketInitiator?.id == agentId) {
                            newItem.ticketInitiator = AgentShortEntity(agent)
                            // The second line is the post if it is not empty, else the department
                            // name if it is set and not empty, else the counterpart name. An agent
                            // with no post in "Sales" shows "Sales".
                            newItem.ticketInitiatorSecondLineText = if (agent.post.length > 0) {
                                agent.post
                            } else if (agent.departmentName?.isNotNullOrEmpty() == true) {
                                agent.departmentName
                            } else {
                                agent.counterpartEntity.counterpartName
                            }
                        }
                        if (newItem.ticketExecutor?.id == agentId) {
                            newItem.ticketExecutor = AgentShortEntity(agent)
                        }
                    }
                    return@map newItem
                }

            this@ReceivedLineChatFragment.updateItems(messages)
        }
    }

    internal fun fakeDeleteSubscription(lineId: String): Job {
        // Runs on the fragment's context; the returned Job is the caller's way to wait for it.
        return launch {
            xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
        }
    }

    fun onShowBotMenuClick() {
        controller?.let {
            // Flips the menu between shown and hidden based on what the controller reports now.
            val showBotMenu = !it.isBotMenuVisible()
            it.showBotMenu(showBotMenu)
        }
    }

    override fun isFileSizeExcess(file: File): Boolean {
        // A per-line limit replaces the base check. For example, a line limit of 10 becomes
        // 10,485,760 bytes, and clampMax combines that with the tariff limit, which counts as 0
        // when the user has none. Lines with no limit fall back to the base rule.
        val fileSizeLimitForUpload = interactor.getFileSizeLimitForUpload(receivedLineEntity.id)
        if (fileSizeLimitForUpload != null) {
            // The line limit is given in megabytes
            val fileSizeLimit = fileSizeLimitForUpload.toLong() * 1048576L
            val tariffSizeLimit = currentUserRepository.currentUser.getFileSizeLimitForUpload() ?: 0L

            val resultFileSizeLimit = clampMax(fileSizeLimit, tariffSizeLimit)
            return FileUtils.getFileSize(file.absolutePath) > resultFileSizeLimit
        }

        return super.isFileSizeExcess(file)
    }

    // Editing is allowed only while the line's subscription state is OK.
    override fun isAvailableChatForEdit(): Boolean = receivedLineEntity.subscriptionState == SubscriptionState.OK

    fun sendPartnerNotificationStat(notificationId: String) {
        statisticInteractor.sendStatistic(StatisticType.PartnerNotificationStatistic(notificationId))
    }

    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        // Comment events of any kind just reload the message they belong to.
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    private suspend fun updateOneMessage(messageId: String) {
        // Messages not loaded in this page are skipped. Loaded ones are read again from the
        // database and replace their model.
        val messageInList = synchronizedItemsList.find { it.id == messageId } != null
        if (!messageInList) return

        val messageInDB = interactor.getOneMessage(currentUserId, receivedLineEntity.id, messageId)

        val messageModel = createMessagesModelList(listOf(messageInDB))
        updateItems(messageModel)
    }

    override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
        val controller = this.controller ?: return
        // The call buttons are enabled first, then one branch may disable them again. With no call
        // in progress, an available user with devices gets the no-call layout. A SPEC or USER call
        // on this line shows the active-call layout. Any other line id, including an empty one
        // when the user is unavailable or has no devices, disables call start. A call on this line
        // of another type leaves the buttons enabled.
        if (supportLineChatActionsModel.isConnected) {
            controller.setActiveActionButtons()
        } else {
            controller.setInactiveActionButtons()
        }
        // The join-talk prompt is hidden only while this line's chat is on screen.
        if (navigator.isShowingChat(receivedLineEntity.id)) callInteractor.hideJoinTalk()
        controller.enableCallStartActions()
        if (supportLineChatActionsModel.supportLineId.isEmpty() &&
            supportLineChatActionsModel.currentUser.availableForCall() &&
            supportLineChatActionsModel.hasDevicesForCall) {
            controller.showCallActionWhenNoActiveCall()
        } else if (
            supportLineChatActionsModel.supportLineId == receivedLineEntity.id &&
            (supportLineChatActionsModel.callType == CallType.SPEC || supportLineChatActionsModel.callType == CallType.USER)) {
            controller.showCallActionWhenHasActiveCall()
        } else if (supportLineChatActionsModel.supportLineId != receivedLineEntity.id) {
            controller.disableCallStartActions()
            controller.showCallActionWhenNoActiveCall()
        }
    }

    override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
        val controller = this.controller ?: return
        // Mirrors setActions for the overflow menu and uses the same three call cases.
        if (supportLineChatActionsModel.isConnected) {
            controller.setActiveMenuItems()
        } else {
            controller.setInactiveMenuItems()
        }
        if (supportLineChatActionsModel.supportLineId.isEmpty() &&
            supportLineChatActionsModel.currentUser.availableForCall() &&
            supportLineChatActionsModel.hasDevicesForCall) {
            controller.showCallMenuItemsWhenNoActiveCall()
        } else if (supportLineChatActionsModel.supportLineId == receivedLineEntity.id &&
            (supportLineChatActionsModel.callType == CallType.SPEC || supportLineChatActionsModel.callType == CallType.USER)) {
            controller.showCallMenuItemsWhenHasActiveCall()
        } else if (supportLineChatActionsModel.supportLineId != receivedLineEntity.id) {
            controller.disableCallStartMenuItems()
            controller.showCallMenuItemsWhenNoActiveCall()
        }
        // Separators are added only when the line has an id.
        if (!receivedLineEntity.id.isEmpty()){
            controller.addConnectionSeparatorMenuItem()
            controller.addInformationSeparatorMenuItem()
        }
    }

    override fun startCall(selectedLineId: String) {
        // The line id is not used; the call only waits for an NSS to be appointed.
        callInteractor.setCallWaitingNssAppointed()
    }

    fun pinChat() {
        // Flips the pin state. Pinning sets position 0 locally, and the request key is built from
        // the current user id and the line's chatId, not from its id.
        val value = !isPinnedChat()
        if (value) {
            receivedLineEntity.pinnedPosition = 0
        } else {
            receivedLineEntity.pinnedPosition = null
        }
        interactor.setPinChat(
                value, "${currentUserId}-${receivedLineEntity.chatId}", PinType.LINE, null)
    }

    fun isPinnedChat(): Boolean {
        return receivedLineEntity.pinnedPosition != null
    }

    companion object {

        /**
         * Log tag used when a room join fails.
         */
        private const val TAG = "ReceivedLineChatFragment"
    }
}
