/*
 * Runs the chat screen for one received support line, kept in receivedLineEntity. It answers the
 * base chat fragment's hooks (history, sending, read marks, file limits, call actions) with data
 * from ISupportLineChatInteractor. It also reacts to chat, call, XMPP and device events from the
 * listeners registered in init and removed in onDestroy. Most line events are first matched
 * against receivedLineEntity.id; many handlers then reload the entity and redraw the header,
 * action buttons or bot menu through the controller. The controller can be null after hide, so UI
 * calls go through a null-safe reference, and interactor work often runs on bgDispatcher before
 * switching back to the fragment's context.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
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
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.fragment.updateLastMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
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

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javafx.beans.property.Property
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Provider

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Assisted parameters are supplied per screen by whoever creates the fragment; the rest come from
 * the injection graph. receivedLineEntity is a var because event handlers replace it with a
 * freshly loaded copy.
 */
class ReceivedLineChatFragment @AssistedInject constructor(
	@Assisted private val navigator: IChatNavigator,
	@Assisted sidePanelController: ISidePanelNavigator,
	@Assisted internal var receivedLineEntity: ReceivedSupportLineEntity,
	@Assisted currentPageState: ChatPageState,
	@Assisted agentWindowStateService: IAgentWindowStateService,
	@Assisted ticketNavigator: ITicketNavigator,
	@Assisted commentsDialogController: ICommentsDialogNavigator,
	@Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
	@Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
	@Assisted onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
	@Assisted onDragNDropEnabled: (Boolean) -> Unit,
	@Assisted showSendFileDialog: (partnerTitle: String, files: List<File>, onSuccess: (files: List<File>, text: String) -> Unit, onCancel: () -> Unit) -> Unit,
	private val interactor: ISupportLineChatInteractor,
	private val currentUserRepository: ICurrentUserRepository,
	private val statisticInteractor: IStatisticInteractor,
	private val receivedLineChatControllerFactory: ReceivedLineChatController.Factory,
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
	logService,
	messageClickHandlerFactory,
	onSelectedContacts,
	onDragNDropEnabled,
	showSendFileDialog
	), IReceivedLineChatFragment {

	// Cleared in onAfterHide, so every use must tolerate null; createController reuses a non-null
	// instance instead of asking the factory again.
	override var controller: ReceivedLineChatController? = null

	// The extractor makes the list fire update events when matchingValue or textProperty of an
	// item changes, not only on adds and removals, so views built on it refresh on edits too.
	internal val suggestions: ObservableList<SuggestionModel> =
		FXCollections.observableArrayList { item -> arrayOf<Property<*>>(
			item.matchingValue,
			item.textProperty
		) }

	// Cancelled when a newer keystroke starts another request or when the text drops below five
	// characters.
	private var loadSuggestionsJob: Job? = null

	// Registers this fragment with four event sources; onDestroy removes the same four, so both
	// places must change together.
	init {
		(interactor as IChatInteractor).addChatEventListener(this)
		callInteractor.registerCallEventListener(this)
		xmppInteractor.addXmppEventListener(this)
		mediaInteractor.setDeviceChangeListener(this)
	}

	// Dialog callback from onDeleteLine: only button index 1 launches fakeDeleteSubscription on
	// bgDispatcher, and every other index does nothing.
	private val onRemoveLine: (buttonIndex: Int) -> Unit = { buttonIndex ->
		when (buttonIndex) {
			1 -> {
				launch(bgDispatcher) {
					fakeDeleteSubscription(receivedLineEntity.id)
				}
			}
			else -> {}
		}
	}

	override val nameFragment: String get() = this.javaClass.name

	override fun onBeforeShow() {
		super<BaseChatFragmentWithMessage>.onBeforeShow()

		// отображение дефолтного набора действий с информацией о линии
		showActions()
		showInfo()
		setupBotMenu(receivedLineEntity, true)

		// Joining runs in the background. joinToRoom logs failures instead of throwing, so a
		// failed join does not break the show path.
		launch(bgDispatcher) {
			joinToRoom()
		}
	}

	override fun onAfterHide() {
		super<BaseChatFragmentWithMessage>.onAfterHide()
		// With no controller, later event handlers skip their UI work until a controller is
		// created again.
		controller = null
	}

	// Mirrors the registrations in init; the base class is torn down last.
	override fun onDestroy() {
		getInteractor().removeChatEventListener(this)
		xmppInteractor.removeXmppEventListener(this)

		callInteractor.unregisterCallEventListener(this)
		mediaInteractor.removeDeviceChangeListener(this)

		super<BaseChatFragmentWithMessage>.onDestroy()
	}

	// Returns a new SortedList wrapper with SuggestionModel's natural ordering on each call; it
	// tracks changes in suggestions but is a distinct object every time.
	fun getSuggestionsList(): ObservableList<SuggestionModel> = this.suggestions.sorted()

	// Called on each edit of the input field. Suggestions are requested only when no quote pane is
	// open, the line allows AI help and the trimmed text has at least five characters. For
	// example, "  hey  " trims to 3 characters and hides the panel, while "hello" triggers a
	// request. With five or more characters but a failed check, nothing changes and a shown panel
	// stays.
	fun fieldTextChangedEvent(typedText: String) {
		val chatController = controller ?: return
		val currentText = typedText.trim()

		if (!chatController.isQuotePaneOpen() && receivedLineEntity.isAllowAiHelpForUser && currentText.length >= 5) {
			// A still-running request is cancelled so an older response cannot overwrite the panel
			// for newer text.
			if (loadSuggestionsJob?.isActive == true) {
				loadSuggestionsJob?.cancel()
			}

			loadSuggestionsJob = launch(bgDispatcher) {
				// A null result is treated as no suggestions, which hides the panel below.
				val data: List<SuggestionForUserEntity> = interactor.loadSuggestions(supportLineID = receivedLineEntity.id, text = currentText) ?: emptyList()

				// Only the three entries with the highest accuracy are shown.
				val newSuggestions = data
					.sortedByDescending { it.accuracy }
					.take(3)
					.map { SuggestionModel(it) }

				if (newSuggestions.isNotEmpty()) {
					// The height is computed in the background coroutine; only the panel update
					// switches to the fragment context.
					val contentHeight = chatController.calculateSuggestionPanelHeight(newSuggestions)
					withContext(this@ReceivedLineChatFragment.coroutineContext) {
						chatController.updateSuggestions(newSuggestions, contentHeight)
					}
				} else {
					withContext(this@ReceivedLineChatFragment.coroutineContext) {
						chatController.hideSuggestions()
					}
				}
			}
		} else if (currentText.length < 5) {
			// Cancelling also keeps a pending request from reopening the panel right after it is
			// hidden.
			loadSuggestionsJob?.cancel()
			chatController.hideSuggestions()
		}
	}

	// Launched in the fragment's own context rather than bgDispatcher.
	fun sendSelectedSuggestion(requestId: String, suggestionId: String): Job {
		return launch {
			interactor.sendSelectedSuggestion(requestId, suggestionId)
		}
	}

	override fun getInteractor(): IChatInteractor = interactor as IChatInteractor
	override fun getContactType(): ChatContactType = ChatContactType.SUPPORT_LINE
	override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(receivedLineEntity.id)
	// Both unread queries read the counter from a fresh getSupportLine lookup on every call, not
	// from receivedLineEntity.
	override fun hasUnreadMessages(): Boolean = interactor.getSupportLine(receivedLineEntity.id).unreadCounters > 0
	override fun countUnreadMessages(): Int = interactor.getSupportLine(receivedLineEntity.id).unreadCounters

	// The four cached-history hooks pass the whole entity and forward count and from unchanged;
	// they differ only in which interactor query chooses the window relative to from.
	override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistory(receivedLineEntity, count, from)
	}

	override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistoryBeforeTime(receivedLineEntity, count, from)
	}

	override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistoryAfterTime(receivedLineEntity, count, from)
	}

	override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistoryAroundTime(receivedLineEntity, count, from)
	}

	// The current user is both the user context and the author filter, so this looks up the
	// agent's own last message in this line.
	override suspend fun getLastMessageByAuthorID(): MessageEntity? {
		return interactor.getLastMessageByAuthorID(
			userId = currentUserId,
			supportLineId = receivedLineEntity.id,
			authorId = currentUserId
		)
	}

	override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
		return interactor.getNewHistory(
			supportLineID = receivedLineEntity.id,
			count = count
		)
	}

	override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
		return interactor.loadHistory(
			supportLineID = receivedLineEntity.id,
			from = from,
			direction = direction,
			count = count
		)
	}

	// Joins the room before every send, so a send still goes out if the join on show failed;
	// joinToRoom swallows its errors, so the send is attempted either way.
	override suspend fun provideSendMessage(messageEntity: MessageEntity) {
		joinToRoom()
		interactor.provideSendMessage(messageEntity, receivedLineEntity)
	}

	override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
		return interactor.writeTextMessageToCache(text, receivedLineEntity, linkInfo)
	}

	override suspend fun provideMarkChatAsRead(messageID: String) {
		interactor.markChatAsRead(
			supportLineEntity = receivedLineEntity,
			lastReadMessageID = messageID
		)
	}

	/**
	 *  При получении события о прочтении сообщения.
	 */
	override suspend fun onReadSupportLineMessage(
		readMessages: List<String>,
		userId: String,
		supportLineId: String,
		receiverID: String
	) {
		if (supportLineId != receivedLineEntity.id) return
		// Events for other lines are ignored above. The counter is reloaded, and
		// EntityNotCreatedException is shown as 0 unread.
		unreadCounter = try {
			getInteractor().getUnreadCountMessages(supportLineId)
		} catch (e: EntityNotCreatedException) {
			0
		}

		// The counter update is switched to the fragment context; then each read id is marked one
		// by one.
		withContext(coroutineContext) { controller?.updateUnreadCounter(unreadCounter) }

		readMessages.forEach { messageId ->
			markMessageIsRead(messageId)
		}
	}

	/**
	 *  При получении события об обновлении BotMenu.
	 */
	override suspend fun onSupportLineBotMenuUpdate(supportLineId: String) {
		if (supportLineId == receivedLineEntity.id) {
			// The line is reloaded for the menu, but receivedLineEntity itself is not replaced
			// here.
			val supportLine = interactor.getSupportLine(supportLineId)

			setupBotMenu(supportLine, true)
		}
	}

	/**
	 *  При получении события о сбросе кнопочного меню.
	 */
	override suspend fun onDropBotMenu(supportLineId: String) {
		if (supportLineId == receivedLineEntity.id) {
			val supportLine = interactor.getSupportLine(supportLineId)

			// Menu data is refreshed without showing it, then the menu and its toggle button are
			// hidden.
			setupBotMenu(supportLine, false)
			withContext(coroutineContext) { controller?.hideBotMenuWithButton() }
		}
	}

	/**
	 *  При получении события о новом сообщении в линии.
	 */
	override suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
		// The block given to addMessageToChat decides read state. If the agent is active, this
		// line is on screen and the list sits at the bottom, the message is marked read. Otherwise
		// the unread counter is reloaded and shown.
		if (supportLineID == receivedLineEntity.id) {

			addMessageToChat(messageEntity = messageEntity) {
				navigator.isShowingChat(getChatId())
				if (agentIsActiveState() &&
					navigator.isShowingChat(receivedLineEntity.id) &&
					isChatAtTheBottom()
				) {
					// No sound for the agent's own messages or for messages whose state is not
					// ORIGINAL.
					if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
						newMessageSoundNotification()
					}

					markChatAsRead(messageEntity.messageID)
				} else {
					val counter = getInteractor().getUnreadCountMessages(supportLineID)

					withContext(coroutineContext) { controller?.updateUnreadCounter(counter) }
				}
			}
		}
	}

	/**
	 *  При получении события об редактировании сообщения в линии.
	 */
	override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
		if (supportLineID == receivedLineEntity.id){

			// Edits go through the same add path as new messages, then the pinned copy is
			// refreshed with the edited entity.
			editOrRemoveMessage(messageEntity = messageEntity)

			withContext(coroutineContext) {
				controller?.updatePinnedMessage(messageEntity)
			}
		}
	}

	/**
	 *  При получении события об удалении сообщения в линии.
	 */
	override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
		if (supportLineID == receivedLineEntity.id) {

			editOrRemoveMessage(messageEntity = messageEntity)

			withContext(coroutineContext) {
				// The pinned copy is removed by message id after the list update.
				controller?.removePinnedMessage(messageEntity.messageID)
			}
		}
	}

	// Used for both edit and remove events. It marks read under the same visibility test as new
	// messages. Unlike that path, it always pushes the stored unreadCounter without reloading it,
	// and then refreshes the last-message preview.
	private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
		addMessageToChat(messageEntity) {
			if (agentIsActiveState() &&
				navigator.isShowingChat(getChatId()) &&
				isChatAtTheBottom()
			) {
				if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
					newMessageSoundNotification()
				}

				markChatAsRead(messageEntity.messageID)
			}

			withContext(coroutineContext) { controller?.updateUnreadCounter(unreadCounter) }
			updateLastMessage()
		}
	}

	override fun isCurrentChatId(chatId: String): Boolean {
		return chatId == receivedLineEntity.id
	}

	override fun getChatId(): String {
		return receivedLineEntity.id
	}

	// Reusing an existing controller keeps repeated calls from building a second controller for
	// the same screen.
	override fun createController(): ReceivedLineChatController? {
		return controller ?: receivedLineChatControllerFactory.create(this)
	}

	// Forward and pin ids join the current user id and the line id with a hyphen, e.g. user "u1"
	// and line "L7" give "u1-L7"; messageAuthorId is not read.
	override fun getChatIdForForward(messageAuthorId: String): String {
		return "${currentUserId}-${getChatId()}"
	}

	override fun getChatIdForPinned(): String {
		return "${currentUserId}-${getChatId()}"
	}

	// Marks the call as waiting for an expert and asks the interactor for one; the call itself
	// starts in nssAppointed once the appointment event arrives.
	override fun onCallStartAction() {
		callInteractor.setCallWaitingNssAppointed()

		interactor.getNss(receivedLineEntity.id)
	}

	override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
		// Pin events carry an id of the form "<currentUserId>-<chatId>" and others are ignored.
		// Storing the position on the entity is what isPinnedChat reads.
		if (chatId != "${currentUserId}-${receivedLineEntity.chatId}") return
		receivedLineEntity.pinnedPosition = position

		controller?.changePinState(true)
	}

	override suspend fun onUnpinChat(chatId: String, chatType: String?) {
		if (chatId != "${currentUserId}-${receivedLineEntity.chatId}") return
		receivedLineEntity.pinnedPosition = null

		controller?.changePinState(false)
	}

	fun onSideInfoMenuItemClick() {
		sideNavigator.toggleSide()
	}

	fun onDeleteLine() {
		(navigator as IBasedNavigator).showNonBlockingDialog(
			localeService.tr("modal_dialog.remove"),
			localeService.tr("modal_dialog.remove_line"),
			buttons = *arrayOf(
				DialogButtonModel(text = localeService.tr("app.yes")),
				DialogButtonModel(text = localeService.tr("app.no"))
			),
			onRequest = onRemoveLine
		)
	}

	fun onChatSearchMenuClick() {
		// Chat search is opened and closed through the application event bus, keyed by this chat's
		// id and contact type.
		appEventService.fireEvent(
			event = ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType())
		)
	}

	fun onStopChatSearchMenuClick() {
		appEventService.fireEvent(
			event = ChatSearchEvents.CloseChatSearchEvent(getChatId())
		)
	}

	// callState is not read; showActions takes the current call state from callInteractor itself.
	override suspend fun changeCallState(callState: CallState) {
		showActions()
	}

	/**
	 * Событие: "Назначен эксперт"
	 * @param[supportLineID] ID ЛНС.
	 */
	override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
		if (supportLineID == receivedLineEntity.id){
			// After the reload, showInfo shows the appointed expert. Bot menu data is refreshed
			// without showing it, and only when the line has a bot with non-empty menu data.
			receivedLineEntity = updateEntity(receivedLineEntity.id)
			// The call asked of the line (onCallStartAction) goes to the expert it appointed.
			if (callInteractor.getCurrentCallState() == CallState.WAITING_NSS) callInteractor.startCall(CallType.USER, agentId, supportLineID, true)

			withContext(coroutineContext) {
				showInfo()

				if (receivedLineEntity.botAvailable && receivedLineEntity.botMenuData.isNotEmpty()) {
					setupBotMenu(receivedLineEntity, false)
				}
			}
		}
	}

	/**
	 * Событие: "Снят эксперт"
	 * @param[supportLineID] ID ЛНС.
	 */
	override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
		if (supportLineID == receivedLineEntity.id) {
			// After the reload, the header reverts to the line itself, and setupBotMenu may fill
			// and show the bot menu again.
			receivedLineEntity = updateEntity(receivedLineEntity.id)

			withContext(coroutineContext) {
				showInfo()
				setupBotMenu(receivedLineEntity, true)
			}
		}
	}

	/**
	 * При получении события об обновлении статуса в сети.
	 * @param[agentId] ID сотрудника, статус которого обновился.
	 * @param[xmppResource] XMPP ресурс подключения.
	 * @param[agentXmppStatus] Новый статус сотрудника.
	 * @param[isOwn] Признак того, что статус обновился у текущего сотрудника.
	 * @param[sessionXmppStatus] Cтатус сессии.
	 */
	override suspend fun updatePresence(
		agentId: String,
		xmppResource: String,
		agentXmppStatus: XmppStatus,
		isOwn: Boolean,
		sessionXmppStatus: XmppStatus
	) {
		// Presence changes of other agents leave this screen's actions unchanged.
		if (isOwn) showActions()
	}

	/**
	 * При получении события об обновлении данных контрактора.
	 * @param[counterpartId] ID обновленного контрактора.
	 * @param[accessToServiceDeskOrNameChanged] признак того, что у контрактора обновились данные, необходимые для сервис деска.
	 */
	override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
		// Only the counterpart that owns this line matters. After the header is redrawn, ticket
		// messages whose initiator belongs to that counterpart are copied, given the reloaded
		// agent and handed to updateItems as replacements.
		if (receivedLineEntity.ownerCounterpartEntity.id != counterpartId) return
		receivedLineEntity = updateEntity(receivedLineEntity.id)

		withContext(coroutineContext) {
			showInfo()
		}

		val updateList = synchronizedItemsList.filter {
			it is TicketMessageModel && (it as TicketMessageModel).ticketInitiator?.counterpartId == counterpartId
		}.map {
			(it.copy() as TicketMessageModel).apply {
				this.ticketInitiator?.let { initiator ->
					val agent = getInteractor().getAgent(initiator.id)
					// The new initiator is assigned on the fragment context while the agent lookup
					// stays in the calling coroutine.
					withContext(coroutineContext) {
						ticketInitiator = agent as AgentShortEntity
					}
				}
			} as BaseMessageModel
		}

		updateItems(updateList)
	}

	/**
	 * При получении события об обновлении данных ЛНС.
	 * @param[supportLineId] ID ЛНС.
	 */
	override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
		// The refresh runs on bgDispatcher; updatedLineType is not used here.
		withContext(bgDispatcher) { refreshReceivedSupportLineData(supportLineId) }
	}

	/**
	 *  Присоединиться к комнате.
	 */
	private fun joinToRoom() {
		// Errors are logged and swallowed, so both callers, show and send, continue after a failed
		// join.
		try {
			interactor.joinSupportLineMUC(receivedLineEntity.id)
		} catch (e: Exception) {
			logService.error(TAG, "Error join to XMPP room - ${e.message}")
		}
	}

	// Shows the action buttons, fills the menu items, then shows the menu; all of it is skipped
	// without a controller. The model must be a SupportLineChatActionsModel because of the cast.
	override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
		controller?.let {
			it.showActions()
			setMenuItems((chatActionsModel as SupportLineChatActionsModel))
			it.showMenuActions()
		}
	}

	// Builds one snapshot of connection and call state, applies it at once through setActions and
	// also emits it on showActionsFlow; nothing happens without a controller.
	override fun showActions() {
		controller?.let {
			val chatActionsModel = SupportLineChatActionsModel(
				isConnected = xmppInteractor.isConnected(),
				supportLineId = callInteractor.callingSupportLineId,
				hasDevicesForCall = callInteractor.hasDevicesForCall(),
				callType = callInteractor.getCurrentCallType(),
				currentUser = callInteractor.getCurrentUser()
			)
			setActions(chatActionsModel)
			launch(coroutineContext) {
				showActionsFlow.emit(chatActionsModel)
			}
		}
	}

	override fun showInfo() {
		// The expert is shown only when a treatment is open and an expert is assigned. The second
		// line falls back from the expert's post to the counterpart name when the post is empty.
		// Otherwise the line's own avatar and names are shown.
		if (receivedLineEntity.hasOpenedTreatment && receivedLineEntity.appointedSpecAgentEntity != null) {
			receivedLineEntity.appointedSpecAgentEntity?.apply {
				controller?.showAvatar(id, avatarSmall, fullName)
				controller?.showInfo(fullName, post.ifEmpty { counterpartEntity.counterpartName })
			}
		} else {
			controller?.showAvatar(receivedLineEntity.id, receivedLineEntity.avatarSmall, receivedLineEntity.lineName)
			controller?.showInfo(receivedLineEntity.lineName, receivedLineEntity.counterpartName)
		}
	}

	// Builds the menu rows on the fragment context. Nothing is built while an expert handles an
	// open treatment or when the line has no bot. A bot without menu data gets one row with the
	// localized "chat.bot_menu" label. shouldShow only sets the visibility passed to showBotMenu,
	// and an empty result leaves the current menu as it was.
	private fun setupBotMenu(lineEntity: ReceivedSupportLineEntity, shouldShow: Boolean): Job {
		return launch(coroutineContext) {
			val botMenuData = ArrayList<List<String>>()
			if (!(lineEntity.hasOpenedTreatment && lineEntity.appointedSpecAgentEntity != null)) {
				if (lineEntity.botAvailable) {
					if (lineEntity.botMenuData.isEmpty()) {
						botMenuData.add(listOf(localeService.tr("chat.bot_menu")))
					} else {
						botMenuData.addAll(lineEntity.botMenuData)
					}
					controller?.showBotMenu(shouldShow)
				}
			}

			updateBotMenuData(botMenuData)
		}
	}

	// Empty input is ignored, so the controller keeps its previous menu instead of being cleared.
	internal fun updateBotMenuData(newBotMenu: ArrayList<List<String>>) {
		// если есть данные по кнопкам
		if (newBotMenu.isNotEmpty()) {
			controller?.setNewBotMenu(newBotMenu)
		}
	}

	// Reads the line from the interactor; callers assign the result to receivedLineEntity.
	internal fun updateEntity(lineId: String): ReceivedSupportLineEntity = interactor.getSupportLine(lineId)
	internal fun refreshReceivedSupportLineData(lineId: String) {
		interactor.refreshReceivedSupportLineData(lineId)
	}

	override fun getChatAvatar(): String = receivedLineEntity.avatarSmall

	override suspend fun sendTypingMessage() {
		(interactor as IChatInteractor).sendTypingEvent(receivedLineEntity)
	}

	// Re-translates the header and the bot label. Whenever the line has a bot and no open
	// treatment, the menu is set to that single label, even if the line has its own menu data.
	override fun onLocaleChange() {
		super.onLocaleChange()
		showInfo()
		if (receivedLineEntity.botAvailable && !receivedLineEntity.hasOpenedTreatment) {
			updateBotMenuData(arrayListOf(listOf(localeService.tr("chat.bot_menu"))))
		}
	}

	/**
	 * При получении сообщения из ЛНС выполняем одну логику работы с сообщением.
	 * В зависимости от выбранной ЛНС для чата и принятого сигнала, добавляем принятое сообщение в текущую выбранную ЛНС.
	 */
	override suspend fun putSupportLineMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean) {
		// With putOnlyInSelectedChat, messages for other lines stop here; otherwise they go on,
		// and onReceivedSupportLineReplicaMessage still ignores ids other than this line.
		if (putOnlyInSelectedChat) {
			if (isCurrentChatId(supportLineID)) {
				onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
			}
		} else {
			onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
		}
	}

	// The rating is sent on bgDispatcher. Any exception is caught back in the fragment context and
	// shown as an error dialog with a single OK button.
	fun handleTreatmentQualitySelection(systemMessageID: String, selectedQuality: TreatmentQuality): Job {
		return launch {
			try {
				withContext(bgDispatcher) {
					interactor.setTreatmentQuality(systemMessageID, receivedLineEntity.id, selectedQuality)
				}
			} catch (e: Exception) {
				(navigator as IBasedNavigator).showNonBlockingDialog(
					header = localeService.tr("modal_dialog.error"),
					content = localeService.tr("dialog.send_quality_error"),
					buttons = *arrayOf(
						DialogButtonModel(text = localeService.tr("app.ok"))
					)
				)
			}
		}
	}

	override suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String) {
		if (supportLineID == receivedLineEntity.id) {
			// Acts only when the message is currently loaded. The replacement system message from
			// the interactor then goes through the remove path, which hands it to addMessageToChat
			// and removePinnedMessage.
			synchronizedItemsList.firstOrNull { it.id == messageId } ?: return

			val newTreatmentFinishedSystemMessage = interactor.getTreatmentFinishedSystemMessage(messageId, supportLineID)
			if (newTreatmentFinishedSystemMessage is SupportLineMessageEntity) {
				onReplicaSupportLineRemoveMessage(
					messageEntity = newTreatmentFinishedSystemMessage,
					supportLineID = supportLineID,
					userID = userID
				)
			}
		}
	}

	// On CONNECTED or DISCONNECTED the entity is reloaded and the header and actions are redrawn;
	// CONNECTED then redraws the header a second time. Other states get only the base handling.
	override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
		super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)

		when (connectionState) {
			ConnectionState.CONNECTED, ConnectionState.DISCONNECTED -> {
				receivedLineEntity = updateEntity(receivedLineEntity.id)
				withContext(coroutineContext) { showInfo() }
				showActions()
			} else -> {}
		}

		when (connectionState) {
			ConnectionState.CONNECTED -> {
				withContext(coroutineContext) { showInfo() }
			}
			else -> { return }
		}
	}

	// закрепление сообщений в чате линии не поддерживается
	override fun pinMessageProcess(messageModel: BaseMessageModel) {}

	override fun unpinMessageProcess(messageModel: BaseMessageModel) {}

	override fun unpinAllMessageProcess() {}

	override fun canManagePinsInTheChat(): Boolean = false

	// Runs on bgDispatcher. If the agent is this line's appointed expert, the entity is reloaded
	// and the header redrawn. Loaded messages authored by the agent, or naming it as ticket
	// initiator or executor, are then copied with the new agent data and passed to updateItems.
	override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
		withContext(bgDispatcher) {
			val agent = (interactor as IChatInteractor).getAgent(agentId)
			val authorModel = agent.let {
				MessageAuthorModel(it.id, it.avatarOriginal, it.avatarSmall, it.fullName, false)
			}

			if (agentId == receivedLineEntity.appointedSpecAgentEntity?.id) {
				receivedLineEntity = updateEntity(receivedLineEntity.id)
				withContext(this@ReceivedLineChatFragment.coroutineContext) { showInfo() }
			}

			// пересоздаём системные сообщения от сотрудника и от системы
			val systemMessages = getCachedMessages(limit = synchronizedItemsList.size).filter {
				it.isSystemMessage && setOf(agentId, "00000000-0000-0000-0000-000000000000").contains(it.authorID)
			}
			updateItems(createMessagesModelList(systemMessages))

			val updatedList = synchronizedItemsList.filter {
				it.author.id == agentId ||
					(it is TicketMessageModel && (it.ticketInitiator?.id == agentId || it.ticketExecutor?.id == agentId))
			}.map {
				it.copy().apply {
					if (author.id == agentId) {
						author = authorModel
					}
					if (this is TicketMessageModel) {
						if (ticketInitiator?.id == agentId) {
							ticketInitiator = agent as AgentShortEntity
							// The initiator's second line falls back from post to department name
							// (when not null or empty) to counterpart name; e.g. an empty post
							// with department "Sales" gives "Sales".
							val secondLineText = if (agent.post.isNotEmpty()) {
								agent.post
							} else if (agent.departmentName?.isNotNullOrEmpty() == true) {
								agent.departmentName
							} else {
								agent.counterpartEntity.counterpartName
							}
							ticketInitiatorSecondLineText = secondLineText
						}
						if (ticketExecutor?.id == agentId) {
							ticketExecutor = agent as AgentShortEntity
						}
					}
				}
			}

			updateItems(updatedList)
		}
	}

	private fun fakeDeleteSubscription(lineId: String): Job {
		return launch {
			xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
		}
	}

	fun onShowBotMenuClick() {
		// Toggles the menu's visibility; with no controller the whole call is skipped.
		controller?.showBotMenu(controller?.isBotMenuVisible()?.not() ?: false)
	}

	// Without a line limit, the base check applies. Otherwise the line's limit in megabytes
	// becomes bytes, e.g. 10 gives 10 × 1048576 = 10485760. That value goes through clampMax with
	// the user's tariff limit, which is 0 when absent. The file counts as too large only when its
	// size is strictly greater.
	override fun isFileSizeExcess(file: File): Boolean {
		val fileSizeLimitForUpload = interactor.getFileSizeLimitForUpload(receivedLineEntity.id)
			?: return super.isFileSizeExcess(file)

		// лимит линии задан в мегабайтах
		val fileSizeLimit = fileSizeLimitForUpload.toLong() * 1048576L
		val tariffSizeLimit = currentUserRepository.getCurrentUser().fileSizeLimitForUpload ?: 0L
		val resultFileSizeLimit = fileSizeLimit.clampMax(tariffSizeLimit)

		return FileUtils.getFileSize(file.absolutePath) > resultFileSizeLimit
	}

	// Editing is allowed only while the subscription state is OK.
	override fun isAvailableChatForEdit(): Boolean = receivedLineEntity.subscriptionState == SubscriptionState.OK

	fun sendPartnerNotificationStat(notificationId: String) {
		statisticInteractor.sendStatistic(StatisticType.PartnerNotificationStatistic(notificationId))
	}

	override fun getFullNameChatEntity(): String = receivedLineEntity.lineName

	// Comment events only refresh the one message they concern.
	override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
		updateOneMessage(chatMessageID)
	}

	override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
		updateOneMessage(chatMessageID)
	}

	override suspend fun onReadCommentThread(messageId: String) {
		updateOneMessage(messageId)
	}

	// Skips messages that are not loaded, then rebuilds that message's model from a fresh fetch
	// and replaces it.
	private suspend fun updateOneMessage(messageId: String) {
		synchronizedItemsList.firstOrNull { it.id == messageId } ?: return

		val messageEntity = interactor.getOneMessage(currentUserId, receivedLineEntity.id, messageId)
		updateItems(createMessagesModelList(listOf(messageEntity)))
	}

	// Call-start buttons are enabled first, then one of three cases is chosen by the calling line
	// id. An empty id with an available user and devices shows the idle start action. This line's
	// id with a SPEC or USER call shows the active-call action. Any other id disables start and
	// shows the idle action. An empty id that fails the first test lands in the third case, since
	// it differs from a non-empty line id.
	override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
		controller?.apply {
			if (supportLineChatActionsModel.isConnected) setActiveActionButtons() else setInactiveActionButtons()
			if (navigator.isShowingChat(receivedLineEntity.id)) {
				// The join-talk prompt is hidden while this line's chat is on screen.
				callInteractor.hideJoinTalk()
			}

			// разрешаем нажимать кнопки начал звонка
			enableCallStartActions()

			when {
				supportLineChatActionsModel.supportLineId.isEmpty()
						&& supportLineChatActionsModel.currentUser.availableForCall()
						&& supportLineChatActionsModel.hasDevicesForCall -> showCallActionWhenNoActiveCall()

				supportLineChatActionsModel.supportLineId == receivedLineEntity.id
						&& (supportLineChatActionsModel.callType == CallType.SPEC
						|| supportLineChatActionsModel.callType == CallType.USER) -> showCallActionWhenHasActiveCall()

				supportLineChatActionsModel.supportLineId != receivedLineEntity.id -> {
					// если есть активный звонок, то запрещаем нажимать кнопки начал звонка
					disableCallStartActions()
					showCallActionWhenNoActiveCall()
				}
			}
		}
	}

	// Same three-way choice as setActions but for menu items, without the initial enable step; the
	// two separators are added only when the line id is non-empty.
	override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
		controller?.apply {
			if (supportLineChatActionsModel.isConnected) setActiveMenuItems() else setInactiveMenuItems()

			when {
				supportLineChatActionsModel.supportLineId.isEmpty()
						&& supportLineChatActionsModel.currentUser.availableForCall()
						&& supportLineChatActionsModel.hasDevicesForCall -> showCallMenuItemsWhenNoActiveCall()

				supportLineChatActionsModel.supportLineId == receivedLineEntity.id
						&& (supportLineChatActionsModel.callType == CallType.SPEC
						|| supportLineChatActionsModel.callType == CallType.USER) -> showCallMenuItemsWhenHasActiveCall()

				supportLineChatActionsModel.supportLineId != receivedLineEntity.id -> {
					// если есть активный звонок, то запрещаем нажимать кнопки начал звонка
					disableCallStartMenuItems()
					showCallMenuItemsWhenNoActiveCall()
				}
			}

			if (receivedLineEntity.id.isNotEmpty()) {
				addConnectionSeparatorMenuItem()
				addInformationSeparatorMenuItem()
			}
		}
	}

	// Only marks the call as waiting for an expert. Unlike onCallStartAction it requests no
	// expert, and selectedLineId is not read.
	override fun startCall(selectedLineId: String) {
		callInteractor.setCallWaitingNssAppointed()
	}

	// Flips the pin state locally first, using 0 as the position of a new pin, then sends the new
	// state under the "<currentUserId>-<chatId>" id. onPinChat and onUnpinChat later store the
	// position carried by the event.
	fun pinChat() {
		val isPin = !isPinnedChat()

		if (isPin) {
			receivedLineEntity.pinnedPosition = 0
		} else {
			receivedLineEntity.pinnedPosition = null
		}

		val chatId = "${currentUserId}-${receivedLineEntity.chatId}"

		interactor.setPinChat(isPin, chatId, PinType.LINE, null)
	}

	fun isPinnedChat(): Boolean = receivedLineEntity.pinnedPosition != null

	companion object {
		private const val TAG = "ReceivedLineChatFragment"
	}
}
