/*
 * Drives the chat between the current specialist and one client user on one support line, on top
 * of the base message fragment. It reads and writes messages through the client-user interactor,
 * keyed mostly by the client's agent id plus support line id, and sometimes by the subscription
 * id. The init block subscribes the fragment to chat, call, XMPP, device, RDA and update events,
 * and onDestroy unsubscribes it. Most handlers accept an event only when "userID-supportLineID" or
 * the agent id matches this client. They then re-read clientUserEntity and redraw the action
 * buttons, the menu and the header. AI hints are tracked in hintsMessages, where each message id
 * maps to null (still to load) or to a loaded list, and they reach the feed as hintCount updates
 * on copied models. The controller is created on demand and dropped on hide, so every UI call goes
 * through controller?.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.chat.base.contextmenu.RerouteContextMenuItems
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventListener
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import com.fenteno.media.core.services.sip.events.CallEventListener
import com.fenteno.rda.core.data.events.RdaEventListener

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.io.File

import javax.inject.Provider

import kotlinx.coroutines.launch

import org.joda.time.DateTime
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.withContext
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.date.isToday
import kotlinx.coroutines.Job
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.style.Colors
import java.util.UUID
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import kotlinx.coroutines.Dispatchers
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import kotlinx.coroutines.delay
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.core.data.enums.RdaButtonState

/**
 * Chat fragment for a client user: it holds the chat's collaborators and
 * handles message editing and removal, chat search, favorites, treatment,
 * ticket creation and the remote access (RDA) actions for the client.
 * Chat with one client user on a support line; pin, reroute and quality-update actions are keyed
 * to this user's subscription and support line.
 */
class ClientUserChatFragment @AssistedInject constructor(
	@Assisted internal val navigator: IChatNavigator,
	@Assisted sidePanelController: ISidePanelNavigator,
	@Assisted var clientUserEntity: ClientUserEntity,
	@Assisted currentPageState: ChatPageState,
	@Assisted agentWindowStateService: IAgentWindowStateService,
	@Assisted ticketNavigator: ITicketNavigator,
	@Assisted commentsDialogController: ICommentsDialogNavigator,
	@Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
	@Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
	@Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
	@Assisted onDragNDropEnabled: (Boolean) -> Unit,
	@Assisted showSendFileDialog: (String, List<File>, (List<File>, String) -> Unit, () -> Unit) -> Unit,
	private val interactor: IClientUserChatInteractor,
	private val supportLineInteractor: ISupportLineChatInteractor,
	internal val currentUserRepository: ICurrentUserRepository,
	private val treatmentRerouteInteractor: ITreatmentRerouteInteractor,
	private val updateInteractor: IUpdateInteractor,
	private val statisticInteractor: IStatisticInteractor,
	private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
	private val appEventsService: IApplicationEventService,
	private val xmppUtils: XmppUtils,
	private val chatFeedUtils: IChatFeedUtils,
	private val groupDialogController: IGroupDialogNavigator,
	private val clientUserChatControllerFactory: ClientUserChatController.Factory,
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
) : BaseChatFragmentWithMessage<ClientUserChatController>(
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
), IClientUserChatFragment, CallEventListener, ChatEventListener, RdaEventListener, DeviceEventChangeListener,
	XmppEventListener, IBackgroundInstalledListener {
	// Uses the runtime class name, so a subclass instance reports its own class and not this one.
	override val nameFragment: String get() = javaClass.name

	override fun getContactType(): ChatContactType = ChatContactType.CLIENT_USER

	// Looked up by subscriptionID, while the unread counters and history reads below use the agent
	// id plus support line id of the same client.
	override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(clientUserEntity.subscriptionID)

	// Id of the message whose hint panel is open. setHintsOpenedForMessage sets it and
	// clearOpenedHints resets it. processHintsForChat reads it to put hintsOpened back on that
	// message's fresh model after the feed is rebuilt.
	internal var messageIdForOpenedHints: String? = null

	// Registration happens at construction and not on show, so events also arrive while the
	// fragment is hidden and has no controller. That is why every UI step in the handlers goes
	// through controller?. Each registration here has a matching removal in onDestroy.
	init {
		// The client-user interactor is used through its general chat interface
		(interactor as IChatInteractor).addChatEventListener(this)
		callInteractor.registerCallEventListener(this)
		xmppInteractor.addXmppEventListener(this)
		mediaInteractor.setDeviceChangeListener(this)
		rdaInteractor.registerRdaEventListener(this)
		updateInteractor.addBackgroundFinishInstallUpdateListener(this)
	}

	// Unsubscribes from the same six sources before the base teardown, so no handler of this
	// fragment runs after it is destroyed. Any listener added to init needs its removal here.
	override fun onDestroy() {
		(interactor as IChatInteractor).removeChatEventListener(this)
		xmppInteractor.removeXmppEventListener(this)
		callInteractor.unregisterCallEventListener(this)
		mediaInteractor.removeDeviceChangeListener(this)
		rdaInteractor.unregisterRdaEventListener(this)
		updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
		super<BaseChatFragmentWithMessage>.onDestroy()
	}

	// Runs the base preparation first and then draws the action buttons. showActions does nothing
	// while controller is null.
	override fun onBeforeShow() {
		super<BaseChatFragmentWithMessage>.onBeforeShow()
		showActions()
	}

	// The room join runs on the background dispatcher after the chat is visible. joinToRoom logs
	// and swallows its own exceptions, so a failed join does not break showing the chat.
	override fun onAfterShow() {
		super<BaseChatFragmentWithMessage>.onAfterShow()
		launch(bgDispatcher) {
			joinToRoom()
		}
	}

	// Drops the controller after hiding. createController returns the existing controller when one
	// is set, so clearing it here makes the next show build a new one through the factory.
	override fun onAfterHide() {
		super<BaseChatFragmentWithMessage>.onAfterHide()
		controller = null
	}

	// The cast throws ClassCastException if the injected client-user interactor does not also
	// implement IChatInteractor. The init block and onDestroy rely on the same cast.
	override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

	// Re-reads the client user from the interactor on every call instead of using the cached
	// clientUserEntity, so the answer follows the latest stored counter. It is true for any count
	// of 1 or more.
	override fun hasUnreadMessages(): Boolean = interactor.getClientUser(
		clientUserEntity.agentEntity.id,
		clientUserEntity.supportLineID
	).unreadCounter > 0

	// Also reads the counter fresh each time. A cached clientUserEntity may still hold an older
	// value.
	override fun countUnreadMessages(): Int = interactor.getClientUser(
		clientUserEntity.agentEntity.id,
		clientUserEntity.supportLineID
	).unreadCounter

	// Reads a page of up to count cached messages for this client and line starting at from. The
	// before, after and around variants below differ only in the direction they read from that
	// time.
	override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistory(
			clientUserEntity.agentEntity.id,
			clientUserEntity.supportLineID,
			count = count,
			from = from
		)
	}

	override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistoryBeforeTime(
			clientUserEntity.agentEntity.id,
			clientUserEntity.supportLineID,
			count = count,
			from = from
		)
	}

	// Assisted factory: the caller passes only the parameters marked @Assisted in the constructor,
	// and every other dependency is injected. Its parameter list must stay in step with those
	// @Assisted constructor parameters.
	@AssistedFactory
	interface Factory {
		fun create(
			navigator: IChatNavigator,
			sidePanelController: ISidePanelNavigator,
			clientUserEntity: ClientUserEntity,
			currentPageState: ChatPageState,
			agentWindowStateService: IAgentWindowStateService,
			ticketNavigator: ITicketNavigator,
			commentsDialogController: ICommentsDialogNavigator,
			forwardMessageDialogController: IForwardMessageDialogNavigator,
			pinnedDialogNavigator : IPinnedDialogNavigator,
			onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
			onDragNDropEnabled: (Boolean) -> Unit,
			showSendFileDialog: (String, List<File>, (List<File>, String) -> Unit, () -> Unit) -> Unit
		): ClientUserChatFragment
	}

	// Stays null until createController builds it, and is set back to null in onAfterHide.
	override var controller: ClientUserChatController? = null

	companion object {
		private const val TAG = "ClientUserChatFragment"

        /**
         * Page size for refilling an empty chat. In the favorite branch of
         * updateMessagesInFullEmptyChat it is added to the unread count, so 7 unread messages ask
         * for 7 + 25 = 32 messages.
         */
        const val MESSAGES_ADD_COUNT = 25
	}
    // Insertion-ordered map from message id to hints. A null value means the hints are still to be
    // loaded. An empty list means they were loaded but gave no usable answer. A non-empty list
    // holds hints whose first answer is not empty. loadHintsForMessages treats these three states
    // differently.
    internal val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>?> = linkedMapOf()

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count, from)
    }

    // The last message written by the current user (currentUserId) in this client's chat on this
    // line.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(currentUserId, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    // Treats a missing stored entity as "no such message" and returns null. Any other exception
    // still propagates to the caller.
    override suspend fun getLastSystemMessageFromStartUnread(listOfType: List<Int>): MessageEntity? {
        return try {
            interactor.getLastSystemMessageFromStartUnread(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, listOfType)
        } catch (ignored: EntityNotCreatedException) {
            null
        }
    }

    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count, from)
    }

    // Asks the interactor for the newest count messages of this client and line.
    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count)
    }

    // Unlike the cached reads, this one is keyed by subscriptionID and takes a direction.
    // updateMessagesInFullEmptyChat uses it with AROUND and PREVIOUS.
    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
        return interactor.loadMoreHistory(clientUserEntity.subscriptionID, from, direction, count)
    }

    // Joins the room again before every send, so a failed join on show does not block later sends.
    // joinToRoom swallows errors, so the send is attempted even if this join fails.
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        joinToRoom()
        interactor.provideSendMessage(messageEntity, clientUserEntity)
    }

    // Stores the typed text, with optional link info, as a cached message for this client and
    // returns the created entity or null.
    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        return interactor.writeTextMessageToCache(text, clientUserEntity, linkInfo)
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(clientUserEntity, messageID)
    }

    // Recounts unread messages for this chat, using 0 when the chat entity does not exist yet. It
    // pushes the count to the controller and then marks each reported id as read in the feed. The
    // user, line and receiver arguments are not used for filtering here.
    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        unreadCounter = try {
            getInteractor().getUnreadCountMessages(getChatId())
        } catch (ignored: EntityNotCreatedException) {
            0
        }

        // Switches to the fragment scope's own context for the controller call. Inside this class
        // the member coroutineContext of the scope takes precedence over the top-level one.
        withContext(coroutineContext) {
            controller?.updateUnreadCounter(unreadCounter)
        }

        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    // Entry point for new line messages, also reached through putClientMessageToChat. It filters
    // by chat, adds the message to the feed, and then either marks it read or raises the unread
    // counter, and queues AI hints when they apply.
    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // A NOTIFICATION that is a SupportLineMessageEntity carrying this client's subscriptionID
        // is let through even when the user and line arguments point elsewhere.
        val isMessageNotification = messageEntity.messageType == ChatMessageType.NOTIFICATION && messageEntity is SupportLineMessageEntity &&
                messageEntity.subscriptionID == clientUserEntity.subscriptionID

        // Subscription id is built as "<userID>-<supportLineID>"
        if (userID + "-" + supportLineID != clientUserEntity.subscriptionID && !isMessageNotification) {
            // Example: userID "u1" and supportLineID "l2" give "u1-l2". If that differs from
            // subscriptionID and the message is not such a notification, the event is ignored.
            return
        }

        // The lambda given to addMessageToChat decides whether the message counts as read. It does
        // so only when the agent is active, this chat is shown and the feed is scrolled to the
        // bottom.
        addMessageToChat(messageEntity) {
            navigator.isShowingChat(getChatId())
            if (agentIsActiveState() && navigator.isShowingChat(clientUserEntity.subscriptionID) && isChatAtTheBottom()) {
                // The sound plays only for ORIGINAL messages from someone other than the current
                // user, so edits and the user's own messages stay silent, though they are still
                // marked read.
                if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageEntity.messageID)
            } else {
                // Otherwise the unread count is re-read from the interactor rather than
                // incremented, so repeated or replayed messages do not push it past the stored
                // value.
                val unreadCountMessages = getInteractor().getUnreadCountMessages(clientUserEntity.subscriptionID)
                withContext(coroutineContext) {
                    unreadCounterUpdate(unreadCountMessages)
                }
            }

            // Hints are queued only when the line allows AI help, the client has an open
            // treatment, and the message is a non-empty, non-file text written by the client. The
            // null entry marks it for loading on the next loadHintsForMessages pass, after
            // updateJob has finished if it is running.
            val isAllowAiHelpForSpec = interactor.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
            if (isAllowAiHelpForSpec && clientUserEntity.hasOpenedTreatment && messageEntity.authorID == clientUserEntity.agentEntity.id &&
                messageEntity.text.isNotNullOrEmpty() && messageEntity !is SupportLineFileMessageEntity) {
                updateJob?.join()
                hintsMessages[messageEntity.messageID] = null
            }
        }
    }

    // The UI step of a new message that is not read at once: the unread counter of the chat.
    private fun unreadCounterUpdate(unreadCountMessages: Int) {
        unreadCounter = unreadCountMessages
        controller?.updateUnreadCounter(unreadCountMessages)
    }

    // Edits for this chat update the feed and the pinned copy. For any other chat the only effect
    // is that the hints cached for that message id are cleared.
    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                controller?.updatePinnedMessage(messageEntity)
            }

        } else {
            interactor.clearHintsForMessage(messageEntity.messageID)
        }
    }
    // Same routing as the edit handler, but the pinned entry is removed instead of updated. Other
    // chats again only lose the cached hints for the message id.
    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if ("$userID-$supportLineID" == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            withContext(this.coroutineContext) {
                controller?.removePinnedMessage(messageEntity.messageID)
            }
        } else {
            interactor.clearHintsForMessage(messageEntity.messageID)
        }
    }

    // Runs on the background dispatcher. It clears the message's cached hints first, so stale
    // hints are not reused, and resets changeAddedItems before sending the changed entity through
    // the same addMessageToChat path as new messages.
    private suspend fun editOrRemoveMessage(message: MessageEntity) {
        withContext(bgDispatcher) {
            interactor.clearHintsForMessage(message.messageID)
            changeAddedItems = false
            addMessageToChat(message) { controller?.updatePinnedMessage(message) }
        }
    }

    // Compares against subscriptionID. putClientMessageToChat and the chat pin events depend on
    // this equality.
    override fun isCurrentChatId(chatId: String): Boolean =
        chatId == clientUserEntity.subscriptionID


    // The chat id is the subscription id. clientUserEntity.chatId is a separate field, used by
    // pinChat and unpinAllMessageProcess.
    override fun getChatId(): String = clientUserEntity.subscriptionID

    // Forwarded messages always point to this chat, whoever wrote them.
    override fun getChatIdForForward(messageAuthorId: String) = getChatId()

    // The nullable return type comes from the overridden signature. The result is never null here,
    // because the factory path always yields a controller.
    @Suppress("RedundantNullableReturnType")
    override fun createController(): ClientUserChatController? =
        controller ?: clientUserChatControllerFactory.create(this)

    // Starts a SPEC call to the client's agent id on this support line, the same call that
    // startCall makes for given ids.
    override fun onCallStartAction() {
        callInteractor.startCall(CallType.SPEC, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    // Opening and closing call the same toggle, so the result depends on the treatment state held
    // by the interactor and not on which menu item was used.
    fun onOpenTreatmentAction() {
        interactor.toggleClientUserTreatmentState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    fun onCloseTreatmentAction() = onOpenTreatmentAction()

    // A null ticket id opens the stage for a new ticket, prefilled with this client's line and
    // agent id.
    fun onCreateTicketAction() {
        ticketNavigator.showTicketStage(null, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    // The toggle runs on the background dispatcher and returns its Job. Removing from favorites
    // calls the same toggle, so both actions flip the stored state.
    fun onSetClientToFavorite() = launch(bgDispatcher) {
        interactor.toggleClientUserFavoriteState(clientUserEntity)
    }

    fun onRemoveClientFromFavorite() {
        onSetClientToFavorite()
    }

    fun onCreateGroupWithClient() {
        groupDialogController.showCreatingGroupDialog(clientUserEntity.agentEntity.id)
    }

    // The search panel is requested only while no dialog is showing. Closing the search is fired
    // unconditionally with the same chat id.
    fun onChatSearchMenuClick() {
        if (!navigator.isDialogShowing()) {
            appEventsService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(this.getChatId(), getContactType()))
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(this.getChatId()))
    }

    //rda
    fun onStartRemote(rdaQueryType: RdaQueryType) = launch {
        if (rdaInteractor.hasRdaFiles()) {
            withContext(bgDispatcher) {
                rdaInteractor.startRda(RdaType.SPEC, rdaQueryType, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
            }
        } else {
            controller?.disableRdaAction()
        }
    }

    // Unlike the start, the stop request runs in the fragment scope without switching to the
    // background dispatcher.
    fun onStopRemote() = launch {
        rdaInteractor.stopRda(RdaType.SPEC, clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
    }

    fun onRDAButtonContextMenuShow() = getAvailableRdaByPassword()


    // The create-ticket items are shown only when the current user has service desk access and the
    // cached ticket kinds for this line are not empty. The password-based RDA availability is then
    // checked again.
    fun onMoreActionClick() {
        val accountUser = currentUserRepository.getCurrentUser()
        val kindList =
            ticketDataInteractor.getSupportLineTicketKindsFromCache(accountUser.agentEntity.partnerOwnerId, clientUserEntity.supportLineID, false)
        if (accountUser.accessToServiceDesk && kindList.isNotEmpty()) {
            controller?.showCreateTicketMenuItems()
        } else {
            controller?.hideCreateTicketMenuItems()
        }
        getAvailableRdaByPassword()
    }

    // Resets the password option to unavailable before asking. Only onConnectByPasswordAvailable
    // turns it back on, when the answer arrives for this client. If the client has no RDA or RDA
    // actions are not allowed, no check is sent and the option stays off.
    private fun getAvailableRdaByPassword() {
        controller?.setRemoteWithPasswordAvailable(false)
        checkAvailableRdaByPassword(clientUserEntity.agentEntity.id, clientUserEntity.agentEntity.availableRDA(), allowShowRdaButton)
    }

    // Answers for other users are ignored, so a reply for a previous client cannot enable the
    // option in this chat.
    override suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean) {
        if (clientUserEntity.agentEntity.id == userID) {
            withContext(this.coroutineContext) { controller?.setRemoteWithPasswordAvailable(connectByPassword) }
        }
    }

    // Evaluated on every read, so it follows the interactor's current permission.
    private val allowShowRdaButton: Boolean
        get() = rdaInteractor.allowRdaAction()


    // A finished background update or a call state change only redraws the buttons, because call
    // availability may have changed.
    override fun onBackgroundInstallFinish() = showActions()


    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }
    // Presence changes of other agents are ignored unless they are the user's own. Only a change
    // for this client re-reads the entity. Both cases redraw the actions and the header, so the
    // user's own status also updates call availability.
    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus : XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        if (agentId != clientUserEntity.agentEntity.id && !isOwn) return
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        }
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    // After the base update, a change to this client refreshes the entity and the header. A change
    // to any other agent re-renders the cached system messages selected by author. In every case,
    // ticket-created messages within the current feed size are rebuilt from cache.
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        super.updateAgent(agentId, isOwn)
        if (agentId == clientUserEntity.agentEntity.id) {
            clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
            withContext(coroutineContext){
                showInfo()
            }
        }
        else {
            // System messages written by the agent or by the all-zero system author
            updateItems(createMessagesModelList(getCachedMessages(limit = synchronizedItemsList.size)
                .filter { it.isSystemMessage && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID)}))
        }
        updateItems(createMessagesModelList(getCachedMessages(limit = synchronizedItemsList.size)
            .filter { it.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED }))
    }

    // Filters by user only, not by line. It refreshes the client, recomputes hints for the chat
    // and enables the treatment button.
    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        if(userId != clientUserEntity.agentEntity.id) return
        getActualInfo()

        processHintsForChat()

        controller?.enableTreatmentButton()
    }

    // The refresh in nssAppointed runs first and returns early for other users. The hints are
    // cleared only when both the user and the support line match this chat.
    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        nssAppointed(userId, supportLineID, agentId)
        if (userId != clientUserEntity.agentEntity.id || supportLineID != clientUserEntity.supportLineID) return
        clearHintsForMessages()
    }

    // Both the agent id and the line must match before the client is re-read.
    override suspend fun onShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing) {
        if (clientUserEntity.agentEntity.id == userId && clientUserEntity.supportLineID == supportLineID) {
            getActualInfo()
        }
    }

    // Shared refresh used by many events. It re-reads the entity, redraws the buttons, and redraws
    // the header on the fragment scope's context. showActions runs before showInfo, so the buttons
    // see the new entity first.
    private suspend fun getActualInfo() {
        clientUserEntity = updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
        showActions()
        withContext(coroutineContext) {
            showInfo()
        }
    }

    override suspend fun onRdaSessionStateChange() {
        getActualInfo()
    }

    // The cast throws ClassCastException for any other model type. This chat only builds
    // ClientChatActionsModel, in showActions.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.let {
            it.showActions()
            setMenuActions(chatActionsModel as ClientChatActionsModel)
            it.showMenuActions()
        }
    }
    // Takes one snapshot of connection and call state. It applies the snapshot to the buttons
    // synchronously and then emits it to showActionsFlow from a new coroutine, so listeners of the
    // flow get the same model. Nothing happens without a controller.
    public override fun showActions() {
        controller?.let {
            val actions = ClientChatActionsModel(
                isConnected = xmppInteractor.isConnected(),
                recipientId = callInteractor.recipientId,
                hasDevicesForCall = callInteractor.hasDevicesForCall(),
                supportLineId = callInteractor.callingSupportLineId,
                currentUser = callInteractor.getCurrentUser()
            )
            setActions(actions)
            launch(coroutineContext) {
                showActionsFlow.emit(actions)
            }
        }
    }

    // The subtitle combines the status text with the time of the last status change. A change
    // today at 14:05 is formatted with "HH:mm" as 14:05, while an older one also shows the day and
    // month name. With no change time, the plain status text is shown.
    override fun showInfo() {
        val agent = clientUserEntity.agentEntity
        controller?.showAvatar(agent.id, agent.avatarSmall, agent.fullName)
        controller?.showInfo(
            clientUserEntity.agentEntity.fullName,
            agent.lastStatusChange?.let { statusDate ->
                val statusDateText = dateTimeLocaleUtils.dateTimeToLocalizedString(
                    statusDate,
                    if (statusDate.isToday()) "HH:mm" else "d MMMM HH:mm"
                )
                localeService.tr(
                    "chat.agent_status_subtitle_with_date",
                    xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus()),
                    statusDateText!!
                )
            }
                ?: xmppUtils.getStatusText(agent.sessionInfoEntity.getXmppStatus())
        )
    }

    // The header text and the hints are rebuilt after a language switch. The hints are rebuilt in
    // a coroutine of the fragment scope.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
        launch { processHintsForChat() }
    }

    // Always reads the stored client user again. Callers assign the result back to
    // clientUserEntity.
    internal fun updateEntity(agentId: String, supportLineId: String): ClientUserEntity =
        interactor.getClientUser(agentId, supportLineId)

    // Any exception is logged and swallowed, so onAfterShow and provideSendMessage continue even
    // if the join fails.
    internal fun joinToRoom() {
        try {
            interactor.joinClientUserChat(clientUserEntity)
        } catch (e: Exception) {
            logService.error("ReceivedLineChatFragment", "Error join to XMPP room - ${e.message}")
        }
    }

    // The avatar comes from the support line, with an empty string when the line is not found.
    override fun getChatAvatar(): String {
        return interactor.getSupportLine(clientUserEntity.supportLineID)?.avatarSmall ?: ""
    }

    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(clientUserEntity)
    }

    // With putOnlyInSelectedChat the message is passed on only when "userID-supportLineID" is this
    // chat. Otherwise it is passed on as is, and onReceivedSupportLineReplicaMessage then applies
    // its own filter.
    override suspend fun putClientMessageToChat(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        if (putOnlyInSelectedChat) {
            if (isCurrentChatId("$userID-$supportLineID")) {
                onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
            }
        } else {
            onReceivedSupportLineReplicaMessage(messageEntity, supportLineID, userID)
        }
    }

    fun getOpenWork(): Boolean = clientUserEntity.hasOpenedTreatment

    // Rerouting is offered only while the current call is with this client on this same support
    // line.
    fun getCanRerouteWork(): Boolean = callInteractor.recipientId == clientUserEntity.agentEntity.id
            && callInteractor.callingSupportLineId == clientUserEntity.supportLineID

    // True when cached, non-deleted ticket kinds exist for this line under the current user's
    // partner owner.
    fun getCanCreateTicketWork(): Boolean {
        val kinds = interactor.getSupportLineTicketKindsFromCache(
            currentUserRepository.getCurrentUser().agentEntity.partnerOwnerId,
            clientUserEntity.supportLineID,
            false
        )
        return kinds.isNotEmpty()
    }

    fun getAccessToServiceDesk(): Boolean {
        val user = currentUserRepository.getCurrentUser()
        return user.accessToServiceDesk
    }

    // False when the line is not found, as well as when it disallows AI help.
    fun getAllowAiHelpForSpec(): Boolean {
        val supportLine = interactor.getSupportLine(clientUserEntity.supportLineID)
        return supportLine?.isAllowAiHelpForSpec ?: false
    }

    // True only when the message is in the feed, was written by the client, and is not DELETED. An
    // id missing from the feed gives false.
    fun isNotDeletedMessageByClientUser(messageId: String): Boolean =
        synchronizedItemsList
            .firstOrNull { it.id == messageId }
            ?.let {
                it.author.id == clientUserEntity.agentEntity.id && it.state != MessageState.DELETED
            } ?: false

    // Opens the side panel with the hints of the given message id. It does not change
    // hintsMessages.
    fun showHintsForMessage(message: BaseMessageModel) {
        logService.debug("DLOG", "Click for hints open on message!")
        sideNavigator.showSideHints(message.id)
    }

    // Builds the reroute menu: it fetches the targets for this client and line and, when a message
    // id is given, a quote made from the selected text or else the whole message text.
    suspend fun getRerouteResult(messageId: String?, selectionText: String?): RerouteItemModel {
        val treatmentRerouteResult = treatmentRerouteInteractor.getReroutingTargets(
            clientUserEntity.agentEntity.id,
            clientUserEntity.supportLineID
        )
        val quote = if (messageId == null) {
            ""
        } else {
            val message = getInteractor().getMessage(messageId)
            // The model is built only to get the message's text as displayed. The index 0 passed
            // here is not used for placement.
            val messageModel = messageFabric.create(
                message,
                0,
                getContactType(),
                getChatId(),
                getLastReadMessageId()
            )
            val selectedText = selectionText ?: messageModel!!.text
            // Long comments are cut to 8000 characters, ellipsis included
            val messageText =
                if (selectedText.length > 8000) selectedText.take(8000 - 3) + "..." else selectedText

            // quoteStringRecast returns a triple, and only its third part is used. It is placed
            // between two lines of twenty '=' characters, the same framing that getRerouteComment
            // produces.
            val quotedString = chatFeedUtils.quoteStringRecast(messageText)
            "====================\n" +
                    quotedString.third +
                    "\n====================\n"
        }

        // The menu is built on the fragment scope's context. Each handler keeps a reference to
        // this fragment and reaches the onMenuItemTreatmentRerouteTo*Click methods below.
        return withContext(coroutineContext) {
            RerouteContextMenuItems(treatmentRerouteResult, localeService).createRerouteMenuItemLists(
                quote,
                RerouteToSpecHandler(this@ClientUserChatFragment),
                RerouteToLineHandler(this@ClientUserChatFragment),
                RerouteToCompanyHandler(this@ClientUserChatFragment)
            )
        }
    }

    // Every reroute runs on the background dispatcher and returns its Job. The optional quote is
    // sent along as the comment.
    private fun onTreatmentRerouteToSpec(toAgentId: String, quote: String?): Job = launch(bgDispatcher) {
        treatmentRerouteInteractor.rerouteToColleague(
            clientUserEntity.supportLineID,
            clientUserEntity.agentEntity.id,
            toAgentId,
            quote
        )
    }
    private fun onTreatmentRerouteToLine(
        supportLineToRerouteID: String,
        messageQuote: String?
    ) = launch(bgDispatcher) {
        treatmentRerouteInteractor.rerouteToSupportLine(
            supportLineID = clientUserEntity.supportLineID,
            clientAgentID = clientUserEntity.agentEntity.id,
            supportLineToRerouteID = supportLineToRerouteID,
            messageQuote = messageQuote
        )
    }

    private fun onTreatmentRerouteToCompany(
        counterpartID: String,
        messageQuote: String?
    ) = launch(bgDispatcher) {
        treatmentRerouteInteractor.rerouteToCompany(
            supportLineID = clientUserEntity.supportLineID,
            clientAgentID = clientUserEntity.agentEntity.id,
            counterpartID = counterpartID,
            messageQuote = messageQuote
        )
    }

    // Selection mode is left before the request is sent, so the feed no longer shows the chosen
    // messages as selected.
    internal fun onMenuItemTreatmentRerouteToSpecClick(colleagueId: String, messageQuote: String?) {
        exitSelectionMode()
        onTreatmentRerouteToSpec(colleagueId, messageQuote)
    }

    // Only the line reroute checks the selection size. With 51 selected messages the label shakes,
    // and the selection and the reroute stay untouched. With 50, the selection is cleared and the
    // reroute proceeds.
    internal fun onMenuItemTreatmentRerouteToLineClick(lineId: String, messageQuote: String?) {
        // Too many selected messages: only draw attention to the selection counter
        if (selectedMessages.size > 50) {
            controller?.shakeSelectedMessagesLabel()
        } else {
            exitSelectionMode()
            onTreatmentRerouteToLine(lineId, messageQuote)
        }
    }

    override fun exitSelectionMode() {
        controller?.exitSelectionMode()
    }

    internal fun onMenuItemTreatmentRerouteToCompanyClick(counterpartId: String, messageQuote: String?) {
        exitSelectionMode()
        onTreatmentRerouteToCompany(counterpartId, messageQuote)
    }

    // Acts only for this chat and only when the message is already in the feed. It fetches the
    // treatment-finished system message again and sends it down the remove path when DELETED, or
    // down the edit path otherwise. Results that are not SupportLineMessageEntity are ignored.
    override suspend fun onTreatmentQuality(
        messageId: String,
        supportLineID: String,
        userID: String
    ) {
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            synchronizedItemsList.firstOrNull { it.id == messageId }?.let {
                val synchItem = interactor.getTreatmentFinishedSystemMessage(
                    messageId,
                    supportLineID
                )
                if (synchItem is SupportLineMessageEntity) {
                    if (synchItem.state == MessageState.DELETED) {
                        onReplicaSupportLineRemoveMessage(
                            messageEntity = synchItem,
                            supportLineID = supportLineID,
                            userID = userID
                        )
                    } else {
                        onReplicaSupportLineEditMessage(
                            messageEntity = synchItem,
                            supportLineID = supportLineID,
                            userID = userID
                        )
                    }
                }
            }
        }
    }

    // After the base handling, both CONNECTED and DISCONNECTED refresh the client entity, the
    // buttons and the header, so call and RDA controls follow the connection. Other states change
    // nothing here.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        when(connectionState) {
            ConnectionState.CONNECTED -> {
                launch(bgDispatcher) {
                    getActualInfo()
                }
                getActualInfo()
            }
            ConnectionState.DISCONNECTED -> {
                getActualInfo()
            }
            else -> {}
        }
    }

    // In the dialog, button 0 is Cancel and button 1 is Pin. The checkbox of this first dialog
    // decides visibleForUser in both branches below. The second dialog's checkbox has empty text
    // and is ignored.
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.message_pin_confirmation_title"),
            content = localeService.tr("modal_dialog.message_pin_for_all_specialists"),
            checkBoxContent = localeService.tr("modal_dialog.message_pin_also_for_client"),
            buttons = *arrayOf(
                DialogButtonModel(
                    text = localeService.tr("app.cancel"),
                    color = Colors.RED,
                    colorHover = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = localeService.tr("app.pin"),
                )
            ),
            onRequest = { buttonNumber, checkboxState ->
                if (buttonNumber == 1) {
                    // A file message needs a second confirmation before it is pinned; the pin is
                    // shown to the client when the first dialog's checkbox is set.
                    if (messageModel is FileMessageModel) {
                        navigator.showNonBlockingDialog(
                            header = localeService.tr("modal_dialog.message_pin_confirmation_title"),
                            content = localeService.tr("modal_dialog.confirm_pin_message_with_voice_confirm"),
                            checkBoxContent = "",
                            buttons = *arrayOf(
                                DialogButtonModel(
                                    text = localeService.tr("app.cancel"),
                                    color = Colors.RED,
                                    colorHover = Colors.RED_HOVER
                                ),
                                DialogButtonModel(
                                    text = localeService.tr("app.ok"),
                                    color = Colors.BLUE,
                                )
                            ),
                            onRequest = { buttonNumber1, checkboxState1 ->
                                if (buttonNumber1 == 1) {
                                    // checkboxState comes from the first dialog, not
                                    // checkboxState1, so the client-visibility choice survives the
                                    // second confirmation.
                                    interactor.setMessagePinned(
                                        to = clientUserEntity.jid,
                                        messageId = messageModel.id,
                                        chatId = getChatIdForPinned(),
                                        chatType = ChatType.LINE,
                                        messageTime = messageModel.date,
                                        visibleForUser = checkboxState
                                    )
                                    closePinnedDialog()
                                }
                            }
                        )
                    } else {
                        // A non-file message is pinned straight after the first confirmation, with
                        // chat type LINE and the pinned-chat id from the base fragment.
                        interactor.setMessagePinned(
                            to = clientUserEntity.jid,
                            messageId = messageModel.id,
                            chatId = getChatIdForPinned(),
                            chatType = ChatType.LINE,
                            messageTime = messageModel.date,
                            visibleForUser = checkboxState
                        )
                        closePinnedDialog()
                    }
                }
            }
        )
    }

    // The single unpin uses the same recipient, pinned-chat id and LINE type as pinning. It does
    // not close the pinned dialog.
    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(
                to = clientUserEntity.jid,
                messageId = messageModel.id,
                chatId = getChatIdForPinned(),
                chatType = ChatType.LINE
            )
        }
    }

    // Unlike the single unpin, this uses clientUserEntity.chatId and then closes the pinned dialog
    // once the request is sent.
    override fun unpinAllMessageProcess() {
        unpinAllConfirmationDialog {
            // The nil UUID as message id removes every pin in the chat
            interactor.removePinFromMessage(
                to = clientUserEntity.jid,
                messageId = UUID(0, 0).toString(),
                chatId = clientUserEntity.chatId,
                chatType = ChatType.LINE
            )
            closePinnedDialog()
        }
    }

    fun getTextForReroute(): String? {
        return controller?.textForReroute
    }

    // Returns null when nothing is selected. Otherwise it quotes the last selected message, taking
    // the controller's reroute text when there is any and the message text if not.
    override suspend fun getRerouteComment() : String? {
        val selectedMessages = selectedMessages
        val messageId = if(selectedMessages.isNotEmpty()){
            selectedMessages.last().id to getTextForReroute()
        } else {
            null to null
        }

        val selectedMessageId = messageId.first ?: return null

        val chatMessage = interactor.getMessage(selectedMessageId)

        val message = messageFabric.create(
            chatMessage,
            0,
            contactType,
            chatId,
            getLastReadMessageId()
        ) as BaseMessageModel


        var body = messageId.second ?: message.text

        // Example: a 10000-character body keeps its first 7997 characters plus "...", which is
        // 8000 in total. A body of 8000 characters is kept as it is.
        body = if(body.length > 8000){
            body.substring(0, 7997) + "..."
        } else {
            body
        }

        return run {
            val quotedMessage = chatFeedUtils.quoteStringRecast(
                text = body
            )

            "====================\n" +
                    "${quotedMessage.third}" +
                    "\n====================\n"
        }
    }



    // When the line exists, every feed message authored by that line id is copied with a new
    // author built from the line's current name and avatars. Hints are cleared only for this
    // client's line, when entries exist and the line explicitly returns false for AI help. An
    // unknown line skips that step.
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        val supportLineEntity = interactor.getSupportLine(supportLineId)
        val newAuthorModel = supportLineEntity?.let{
            MessageAuthorModel(
                id = it.id,
                avatarOriginal = it.avatarOriginal,
                avatarSmall = it.avatarSmall,
                name = it.name,
                isUserInGroup = false
            )
        }
        if(supportLineId == clientUserEntity.supportLineID && hintsMessages.size > 0 && supportLineEntity?.isAllowAiHelpForSpec == false){
            clearHintsForMessages()
        }

        if(newAuthorModel != null) {
            val messages = synchronizedItemsList
                .filter { it.author.id == supportLineId }
                .map {
                    val newMessageModel = it.copy()
                    newMessageModel.author = newAuthorModel
                    newMessageModel
                }
            updateItems(messages)
        }
    }

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        val currentUser = currentUserRepository.getCurrentUser()
        val ticketKinds = ticketDataInteractor.getSupportLineTicketKinds(
            ownerId = currentUser.agentEntity.partnerOwnerId,
            lineId = clientUserEntity.supportLineID,
            isDeleted = false
        )
        // Buttons are redrawn only when the changed counterpart is the current user's own.
        if(currentUser.agentEntity.counterpartId == counterpartId) {
            withContext(coroutineContext) {
                showActions()
            }
        }
        val ticketInitiatorsCounterpartId = counterpartId
        // Only ticket messages whose initiator has the changed counterpart are rebuilt. Each is
        // copied and given its initiator read again from the interactor, and the copies replace
        // the originals in one updateItems call.
        val messages = synchronizedItemsList
            .filter {
                it is TicketMessageModel && it.ticketInitiator?.counterpartId == ticketInitiatorsCounterpartId
            }.map {
                val newMessageModel = it.copy() as TicketMessageModel
                val initiator = newMessageModel.ticketInitiator
                if(initiator != null) {
                    // One agent lookup runs per matching message; the initiator is replaced by the
                    // agent read again, so it carries the current name.
                    val agentEntity = getInteractor().getAgent(initiator.id)
                    withContext(coroutineContext) {
                        newMessageModel.ticketInitiator = agentEntity
                    }
                }
                newMessageModel
            }
        updateItems(messages)
    }

    // A new ticket, with a null or empty id, always opens. An existing ticket opens only when its
    // owner equals the current user's counterpart. Example: owner "c1" and counterpart "c2" return
    // without opening anything.
    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?){
        val clientUserCounterpartId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        var ticketOwnerId = if(ticketId.isNotNullOrEmpty()) {
            interactor.getTicketOwnerByTicketId(ticketId!!)
        } else null

        if(ticketId.isNotNullOrEmpty() && ticketOwnerId == null){
            // The owner is not known locally yet: resolve it in the background first
            launch(bgDispatcher) {
                // The fetched owner is compared once, and the stage opens on the Main dispatcher
                // only on a match. A failed or mismatched lookup opens nothing and shows nothing.
                ticketOwnerId = ticketDataInteractor.loadTicket(ticketId!!)?.ownerID
                if (ticketOwnerId == clientUserCounterpartId) {
                    withContext(Dispatchers.Main) {
                        super@ClientUserChatFragment.showTicketStage(
                            ticketId,
                            supportLineId,
                            initiatorId,
                            descriptionFromChat
                        )
                    }
                }
            }
        } else {
            val forbidden = if (ticketId.isNotNullOrEmpty()) {
                ticketOwnerId != clientUserCounterpartId
            } else false

            if (forbidden) {
                return
            }
            super.showTicketStage(
                ticketId,
                supportLineId,
                initiatorId,
                descriptionFromChat
            )
        }
    }

    // A change of ticket kinds for this line redraws the buttons, because the create-ticket items
    // depend on them.
    override suspend fun onSupportLineTicketKindUpdateMessage(lineId: String) {
        if(clientUserEntity.supportLineID == lineId) {
           showActions()
        }
    }

    // Whenever invoked, it recomputes the hints on the background dispatcher.
    override suspend fun changeAddedItems() {
        withContext(bgDispatcher) {
            processHintsForChat()
        }
    }


    // An index of -1 means the message is looked up by id. If the id is not in the feed either,
    // nothing is assigned. The replacement runs on the fragment scope's context.
    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
    	    val ind = if (index != -1) {
    	        index
    	    } else {
    	        val ind2 = synchronizedItemsList.indexOfFirst { it.id == newItem.id }
    	        if (ind2 != -1) ind2 else null
    	    }
        if (ind != null) {
            withContext(coroutineContext) {
                AssignListItemUpdate(
                    newItem,
                    this@ClientUserChatFragment,
                    ind,
                ).invoke()
            }
        }
    }

    override fun canManagePinsInTheChat(): Boolean {
        return true
    }

    override fun hideRdaActionContextMenu() {
        controller?.hideRdaActionContextMenu()
    }

    // Works only while AI help is allowed and the treatment is open. Any message of the client at
    // or after the local treatment start is reset to null, including ones already loaded, so the
    // following load pass goes through the cache first. hasOpenedTreatment is expected to come
    // with a non-null treatmentInitialized.
    private suspend fun processHintsForChat() {
        // A local copy keeps one entity for the whole pass, even if an event replaces
        // clientUserEntity while this function is suspended.
        val clientUserEntity = clientUserEntity

        if (getAllowAiHelpForSpec() && clientUserEntity.hasOpenedTreatment) {

            // Text messages written by the agent since the treatment was opened
            val itemsFromClients = this.items
                .takeIf { it.isNotEmpty() }
                ?.filter {
                    it.author.id == clientUserEntity.agentEntity.id &&
                            dateTimeUtils.dateTimeToLocal(dateTime = clientUserEntity.treatmentInitialized!!) <= it.date &&
                            it.text.isNotNullOrEmpty() &&
                            it is TextMessageModel
                }

            // An empty feed gives null here, and the existing map entries are then loaded as they
            // are.
            if (itemsFromClients != null) {
                itemsFromClients.forEach { hintsMessages[it.id] = null }
                val hintMessageForOpen = itemsFromClients.firstOrNull { it.id == messageIdForOpenedHints }
                // When the message with the open hint panel is among them, its copy gets
                // hintsOpened back and the loading waits until that update has been applied. The
                // return prevents a second load pass.
                if (hintMessageForOpen != null) {
                    val model = hintMessageForOpen.copy()
                    (model as TextMessageModel).hintsOpened = true
                    updateItems(listOf(model))
                    {
                        loadHintsForMessages()
                    }
                    return
                }
            }

            loadHintsForMessages()
        }
    }

    // Splits the map. Entries with loaded hints whose first answer is not empty get their
    // hintCount written to feed copies. Entries with null are loaded after the update. Empty
    // lists, or lists whose first answer is empty, are left alone. Iterating over a copied entry
    // set keeps later writes from disturbing the loop.
    private suspend fun loadHintsForMessages() {
        val listForUpdate = arrayListOf<BaseMessageModel>()
        val listForLoadHints = arrayListOf<String>()
        hintsMessages.entries.toMutableSet().forEach {
            if (it.value != null) {
                if (it.value?.isNotEmpty() == true && it.value!![0].answer.isNotEmpty()) {
                    // Ids that are not in the feed are skipped, so hints can stay in the map for
                    // messages not yet loaded into the feed.
                    val itemForUpdate =
                        synchronizedItemsList.firstOrNull { item -> item.id == it.key }
                            ?.copy() ?: return@forEach
                    val textMessageModel = itemForUpdate as? TextMessageModel
                    if (textMessageModel != null) {
                        textMessageModel.hintCount = it.value!!.size
                    }
                    listForUpdate += itemForUpdate
                }
            } else {
                listForLoadHints += it.key
            }
        }
        updateItems(
            updatedItems = listForUpdate, doAfterUpdate = {
                listForLoadHints.forEach { messageId -> loadHintForMessage(messageId) }
            }
        )
    }

    // Takes the hints from the cache, falling back to the server when the cache is empty or an update is forced
    private suspend fun loadHintForMessage(messageId: String, forceUpdate: Boolean = false) {
        val hints = interactor.getHintsForMessageFromCache(messageId)
        val listOfHint = when {
            hints.isNotEmpty() && !forceUpdate -> {
                hints
            }

            else -> {
                // Every server fetch waits 200 ms first, and loadHintsForMessages fetches one
                // message after another. Five uncached messages therefore take at least one second
                // in total.
                delay(200L)
                interactor.getHintsForMessageFromServer(messageId = messageId, forceUpdate = forceUpdate)
            }
        }
        // Only the first hint's answer is checked. Three hints with a non-empty first answer store
        // the list and give hintCount 3. An empty first answer stores an empty list and gives 0.
        val noPositiveAnswer = if (listOfHint.isNotEmpty()) listOfHint.first().answer.isEmpty() else true
        if (listOfHint.isNotEmpty() && !noPositiveAnswer) {
            logService.debug("Hints", "Load hints for $messageId with ${listOfHint.size} items...")
            hintsMessages[messageId] = listOfHint
        } else
            hintsMessages[messageId] = emptyList()

        findAndUpdateItems(
            predicate = { hintModel ->
                hintModel.id == messageId
            }, transform = lambda@ { it, position ->
                val hintMessageModel = it.copy() as? TextMessageModel ?: return@lambda
                hintMessageModel.hintCount =
                    if (noPositiveAnswer)
                        0
                    else
                        listOfHint.size
                assignListItem(hintMessageModel, position)
            }
        )
    }
    // Sets hintCount to 0 on feed copies of every tracked message, empties the map, and clears the
    // interactor's hints for this client and line, in that order. The feed is updated once at the
    // end.
    private suspend fun clearHintsForMessages() {
        logService.debug(
            "Hints",
            "Clear hints for chat...",
        )
        val listForUpdate =
            arrayListOf<BaseMessageModel>()
        hintsMessages.keys.forEach { messageId: String ->
            synchronizedItemsList
                .find { it.id == messageId }
                ?.copy()
                ?.let {
                    if (it is TextMessageModel) {
                        it.hintCount = 0
                    }
                    listForUpdate.add(it)
                }
        }
        hintsMessages.clear()
        interactor.clearHints(
            userID = clientUserEntity.agentEntity.id,
            supportLineID = clientUserEntity.supportLineID,
        )
        updateItems(listForUpdate)
    }

    // The count is shown only for a message in the feed while a treatment is open, and only if the
    // message is not older than the local treatment start. Example: with a start of 10:00, a
    // message at 09:59 gets 0 and one at 10:00 gets the count.
    override fun setHintsCountOnMarker(
        message: String,
        count: Int,
    ) {
        launch(bgDispatcher) {
            val client: ClientUserEntity = clientUserEntity
            val messageDateTime: DateTime? =
                getMessageDateTime(
                    message,
                )

            // Hints count only for messages sent after the open treatment was started
            val hintsCount: Int =
                if (client.hasOpenedTreatment && messageDateTime != null
                ) {
                    if (dateTimeUtils.dateTimeToLocal(client.treatmentInitialized!!) <=
                        messageDateTime
                    ) {
                        count
                    } else {
                        0
                    }
                } else {
                    0
                }

            findAndUpdateItems(
                { it.id == message },
                { model, position ->
                    assignListItem(model.copy().apply {
                        (this as? TextMessageModel)?.hintCount = hintsCount
                    }, position)
                },
            )
        }
    }

    fun getMessageDateTime(messageId: String): DateTime? = synchronizedItemsList.find { it.id == messageId }?.date

    // Open hints are cleared first, so that at most one message is marked as having its hints
    // open. Then the new id is stored and its model is marked.
    override fun setHintsOpenedForMessage(messageId: String) {
        launch(bgDispatcher) {
            clearOpenedHints()
            messageIdForOpenedHints = messageId
            findAndUpdateItems(
                { it.id == messageId },
                { model, position -> markHintsOpened(model, position) },
            )
        }
    }

    // Each text message in the feed is copied with hintsOpened set to false. updateItems is called
    // once per message, not once for the list.
    override suspend fun clearOpenedHints() {
        messageIdForOpenedHints = null
        synchronizedItemsList
            .filterIsInstance<TextMessageModel>()
            .forEach { message: TextMessageModel ->
                updateItems(listOf(message.copy().apply { (this as? TextMessageModel)?.hintsOpened = false }))
            }
    }

    override fun isAvailableChatForEdit(): Boolean = true

    override fun getFullNameChatEntity(): String = clientUserEntity.agentEntity.fullName

    override suspend fun onAddCommentMessage(
        chatMessageID: String,
        commentID: String,
    ) {
        // Adding or changing a comment, or reading its thread, re-reads just that one message and
        // redraws it.
        updateOneMessage(messageId = chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(
        chatMessageID: String,
        commentID: String,
    ) {
        updateOneMessage(messageId = chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId = messageId)
    }

    // False when the line is not found or does not allow specialists to add drafts.
    fun addDraftBySpecIsAllowed(): Boolean =
        interactor
            .getSupportLine(
                clientUserEntity.supportLineID,
            )?.isAllowSpecAddDraft ?: false

    fun saveAiDraftToCache(
        question: String,
        answer: String,
    ) {
        interactor.saveAiDraftToCache(clientUserEntity.supportLineID, question, answer)
    }

    override fun isFileSizeExcess(file: File): Boolean {
        supportLineInteractor.getFileSizeLimitForUpload(clientUserEntity.supportLineID)?.let {
            // Support line limit is given in megabytes
            val supportLimit = it.toLong() * 1048576L
            val userTariffLimit = currentUserRepository.getCurrentUser().fileSizeLimitForUpload ?: 0L
            val resultFileSizeLimit = supportLimit.clampMax(userTariffLimit)
            return FileUtils.getFileSize(
                file.absolutePath,
            ) > resultFileSizeLimit
        }
        // The base size check is used only when the line reports no limit.
        return super.isFileSizeExcess(file)
    }
    //#endregion

    //#region MESSAGES

    private suspend fun updateOneMessage(messageId: String) {
        // Each feed item with this id is replaced by a model rebuilt from the message fetched
        // again for this client and line. The cast to MessageEntity fails if the interactor
        // returns any other type.
        findAndUpdateItems({
            it.id == messageId
        }, { _, index ->
            supportLineInteractor.getOneMessage(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, messageId).let {
                val messageModel = createMessagesModelList(listOf(it as MessageEntity)).first()
                assignListItem(messageModel, index)
            }
        })
    }

    //#endregion

    //#region ACTIONS

    override fun setHintToInputField(text: String) {
        // Puts the hint text into the input field on the fragment scope's context. Spell checking
        // and moving the caret to the end happen only when the field is not empty afterwards.
        launch(coroutineContext) {
            controller?.apply {
                restoreText(text)
                if (messageFieldText.isNotEmpty()) {
                    checkSpelling()
                    messageFieldMoveToEnd()
                }
            }
        }
    }

    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        interactor.sendSelectedHint(requestId, hintId)
    }

    // The join-talk prompt is hidden only while this chat is on screen. Call start is enabled
    // first and then narrowed by three cases: no active call with everyone available, an active
    // call with this client on this line, or anything else.
    override fun setActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.apply {
            if (navigator.isShowingChat(clientUserEntity.subscriptionID)) {
                callInteractor.hideJoinTalk()
            }
            if (clientChatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }
            enableCallStartActions()
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() &&
                clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice)
            ) {
                showCallActionWhenNoActiveCall()
                showWorkAction(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallActionWhenHasActiveCall()
                showWorkAction(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                (clientChatActionsModel.supportLineId != clientUserEntity.supportLineID || !clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice))
            ) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
                showWorkAction(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            }
            // Offline always disables RDA. Online, an existing session for this client and line
            // shows the active state, while the ready state needs both the client's RDA
            // availability and local RDA files.
            if (clientChatActionsModel.isConnected) {
                if (rdaInteractor.checkExistRdaSession(
                        clientUserEntity.agentEntity.id,
                        clientUserEntity.supportLineID
                    )
                ) {
                    enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                } else if (clientUserEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles()) {
                    enableRdaAction(RdaButtonState.REMOTE_READY)
                } else {
                    disableRdaAction()
                }
            } else {
                disableRdaAction()
            }
        }
    }

    // Uses the same three call cases as setActions, adds the favorite items, then the ticket
    // items, the connection separator, the RDA items and the information separator, in this order.
    override fun setMenuActions(clientChatActionsModel: ClientChatActionsModel) {
        controller?.apply {
            if (clientChatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }
            if (clientChatActionsModel.recipientId.isEmpty() && clientChatActionsModel.currentUser.availableForCall() &&
                clientChatActionsModel.hasDevicesForCall && clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice)
            ) {
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            } else if (clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id && clientChatActionsModel.supportLineId == clientUserEntity.supportLineID
            ) {
                showCallMenuItemsWhenHasActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(clientUserEntity.hasOpenedTreatment, true)
            } else if (clientChatActionsModel.recipientId != clientUserEntity.agentEntity.id || clientChatActionsModel.recipientId == clientUserEntity.agentEntity.id &&
                (clientChatActionsModel.supportLineId != clientUserEntity.supportLineID || !clientUserEntity.agentEntity.sessionInfoEntity
                    .availableForCall(clientUserEntity.agentEntity.hasMobileDevice))
            ) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
                showFavoriteMenuItems(
                    clientUserEntity.isFavorite,
                    !clientChatActionsModel.isConnected
                )
                showWorkMenuItems(
                    clientUserEntity.hasOpenedTreatment,
                    !clientChatActionsModel.isConnected
                )
            }
            // The ticket kinds come from the tickets interactor cache, for the partner owner of
            // the user in the actions snapshot.
            val ticketKinds = ticketsInteractor.getSupportLineTicketKindsFromCache(
                clientChatActionsModel.currentUser.agentEntity.partnerOwnerId,
                clientUserEntity.supportLineID, false
            )
            if (clientChatActionsModel.currentUser.accessToServiceDesk && ticketKinds.isNotEmpty()) {
                showCreateTicketMenuItems()
            } else {
                hideCreateTicketMenuItems()
            }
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
            } else {
                disableRdaMenuItems()
            }
            addInformationSeparatorMenuItem()
        }
    }

    override fun startCall(agentEntityId: String, supportLineID: String) {
        callInteractor.startCall(CallType.SPEC, agentEntityId, supportLineID)
    }

    //#endregion

    //#region RDA

    override suspend fun clientUserStartRda(
        agentEntityId: String,
        supportLineID: String,
        rdaQueryType: RdaQueryType
    ) {
        // Both RDA methods act on the ids passed in, not on clientUserEntity, and always use the
        // SPEC type.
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
        // The password check is requested only when the client allows RDA and RDA actions are
        // allowed. Otherwise nothing is sent.
        if (userAvailableRDA && allowShowRdaAction) {
            rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
        }
    }

    //#endregion

    //#region PIN CHAT

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Events for other chats are ignored. The position comes from the event, and a null
        // position counts as unpinned in isPinnedChat.
        if (!isCurrentChatId(chatId)) return
        clientUserEntity.pinnedPosition = position

        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        if (!isCurrentChatId(chatId)) return
        clientUserEntity.pinnedPosition = null

        controller?.changePinState(false)
    }

    // Sets the local state first, with position 0 when pinning and null when unpinning, so the
    // icon changes at once. The request uses clientUserEntity.chatId. onPinChat and onUnpinChat
    // later replace the position with the one from the event.
    fun pinChat() {
        val startPin = !isPinnedChat()
        if (startPin) {
            clientUserEntity.pinnedPosition = 0
        } else {
            clientUserEntity.pinnedPosition = null
        }

        interactor.setPinChat(startPin, clientUserEntity.chatId, PinType.LINE)

        controller?.changePinState(isPinnedChat())
    }

    fun isPinnedChat(): Boolean {
        return clientUserEntity.pinnedPosition != null
    }

    //#endregion
    override suspend fun getMessageForLoadChat(): MessageEntity? {
        // A favorite client, or one with no open treatment, uses the base choice. With an open
        // treatment, the later of the base message and the last system message since the start of
        // the unread messages wins.
        val supportLineEntity =

            interactor.getClientUser(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )

        if (supportLineEntity.isFavorite) {
            return super.getMessageForLoadChat()
        }

        if (supportLineEntity.hasOpenedTreatment) {
            // On a missing entity the chat is refilled once; if that fails too, the base message is used instead
            val lastSystemMessage = try {
                interactor.getLastSystemMessageFromStartUnread(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, readExceptionList.map { it.value })
            } catch (e: EntityNotCreatedException) {
                try {
                    updateMessagesInFullEmptyChat()
                    getLastSystemMessageFromStartUnread(readExceptionList.map { it.value })
                } catch (e: EntityNotCreatedException) {
                    super.getMessageForLoadChat()
                }
            }

            val lastUnreadUserMessage = super.getMessageForLoadChat()

            // Example: a system message at 10:00 and a user message at 10:05 give the user
            // message. If both are null, the result is null.
            return listOfNotNull(lastUnreadUserMessage, lastSystemMessage).maxByOrNull { it.messageTime.millis }

        } else {
            return super.getMessageForLoadChat()
        }
    }

    // With an open treatment it loads 25 messages around the treatment start. A non-favorite
    // client without a treatment uses the base refill. A favorite loads unreadCounter + 25 earlier
    // messages and falls back to 25 cached ones when none come back.
    override suspend fun updateMessagesInFullEmptyChat(): List<MessageEntity>? {
        val supportLineEntity =

            interactor.getClientUser(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )

        // Read before the branch, but used only as the fallback for an empty favorite history.
        val cacheMessages = getCachedMessages(limit = MESSAGES_ADD_COUNT)

        if (supportLineEntity.hasOpenedTreatment) {

            logService.info(
                "ClientUserChatFragment",
                "Load new messages in clients around opened treatment, time = ${supportLineEntity.treatmentInitialized}"
            )

            return loadMessages(
                from = supportLineEntity.treatmentInitialized,
                direction = QueryDirection.AROUND,
                count = MESSAGES_ADD_COUNT
            )
        } else if (!supportLineEntity.isFavorite) {
            logService.info(
                "ClientUserChatFragment",
                "Client hasn't treatment and not in favorite, try to load start history"
            )

            return super.updateMessagesInFullEmptyChat()
        } else {
            logService.info(
                "ClientUserChatFragment",
                "Load new messages in clients favorite state, count = ${unreadCounter + MESSAGES_ADD_COUNT}"
            )

            val newMessages =

                loadMessages(
                    from = null,
                    direction = QueryDirection.PREVIOUS,
                    count = unreadCounter + MESSAGES_ADD_COUNT
                )

            if (newMessages.isNullOrEmpty()) {
                logService.info("ClientUserChatFragment", "Client hasn't previous history in favorite, load cache messages")

                return cacheMessages
            } else {
                return newMessages
            }

        }
    }

    override fun isNeedCheckExceptSystemType(): Boolean = true

    private fun pinMessageProcessLambda(
        fragment: ClientUserChatFragment,
        messageModel: BaseMessageModel,
        buttonNum: Int,
        checkBoxState: Boolean
    ) {
        if (buttonNum == 2) {
            fragment.interactor.setMessagePinned(
                to = fragment.clientUserEntity.jid,
                messageId = messageModel.id,
                chatId = fragment.getChatIdForPinned(),
                chatType = ChatType.LINE,
                messageTime = messageModel.date,
                visibleForUser = checkBoxState
            )
        }
    }

    private fun loadHintForMessageLambda(
        messageId: String,
        it: BaseMessageModel
    ) = it.id == messageId

    private fun updateOneMessageLambda(
        messageId: String,
        it: BaseMessageModel
    ) = it.id == messageId
}
