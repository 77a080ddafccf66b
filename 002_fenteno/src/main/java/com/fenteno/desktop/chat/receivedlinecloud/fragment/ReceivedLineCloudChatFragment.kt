/*
 * Shows the chat screen for a support line that has been received but not connected. It has no
 * message history, so every loader returns an empty list and the controller shows a placeholder,
 * action buttons and an add or wait pane instead. A holder model is built once from the line
 * entity and feeds both the placeholder and the header. On show or locale change the fragment
 * pushes actions and header info to the controller. Pin state lives in the entity's
 * pinnedPosition, changed by pinChat and by the pin callbacks. The XMPP listener is registered at
 * construction and removed in onDestroy.
 */
package com.fenteno.desktop.chat.receivedlinecloud.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.SupportLineChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.CloudReceivedLineHolderModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController
import com.fenteno.desktop.chat.receivedlinecloud.interfaces.fragment.IReceivedLineCloudChatFragment
import com.fenteno.desktop.chat.receivedlinecloud.placeholder.EmptyCloudReceivedLinePlaceHolder
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import org.joda.time.DateTime

class ReceivedLineCloudChatFragment @AssistedInject constructor(
	@Assisted private val navigator: IChatNavigator,
	@Assisted sidePanelController: ISidePanelNavigator,
	@Assisted private val cloudReceivedLineEntity: NotConnectedSupportLineEntity,
	@Assisted currentPageState: ChatPageState,
	@Assisted agentWindowStateService: IAgentWindowStateService,
	@Assisted ticketNavigator: ITicketNavigator,
	@Assisted commentsDialogController: ICommentsDialogNavigator,
	@Assisted pinnedDialogNavigator: IPinnedDialogNavigator,

	private val receivedLineCloudChatControllerFactory: ReceivedLineCloudChatController.Factory,
	fileInteractor: IFileInteractor,
	preferenceInteractor: ILocalPreferenceInteractor,
	xmppInteractor: IXmppInteractor,
	messageFabric: IChatMessageModelFabric,
	appEventService: IApplicationEventService,
	typingService: ITypingService,
	ticketDataInteractor: ITicketDataInteractor,
	private val interactor: ISupportLineChatInteractor,
	private val callInteractor: ICallInteractor,
	linkInteractor: ILinkInteractor,
	fileErrorHandler: IFileErrorHandler,
	functionCallMonitor: IFunctionCallMonitor,
	localeService: ILocale,
	dateTimeUtils: IDateTimeUtils,
	dateTimeLocaleUtils: IDateTimeLocaleUtils,
	logService: ILogService,
	messageClickHandlerFactory: MessageClickHandler.Factory
) : BaseChatFragment<ReceivedLineCloudChatController>(
	navigator,
	agentWindowStateService,
	ticketNavigator,
	commentsDialogController,
	pinnedDialogNavigator,
	sidePanelController,
	currentPageState,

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
	messageClickHandlerFactory,
	logService
), IReceivedLineCloudChatFragment {

	// Null until createController supplies one and reset to null after hide, so every controller
	// call in this class is null-guarded and becomes a no-op while hidden.
	override var controller: ReceivedLineCloudChatController? = null
	// Used only by addLineFromCloud; the SupervisorJob keeps one failed child from cancelling the
	// others started with this context.
	val coroutineJob: CoroutineContext = Dispatchers.Default + SupervisorJob()
	// The schedule source depends on the entity subtype: cloud-received lines join their imported
	// and not imported schedules with +, advertising lines ask the interactor by line id, and any
	// other kind gets no schedule. The chatPlaceHolder initializer reads this, so despite lazy it
	// is evaluated during construction.
	private val lineModel by lazy {
		when (cloudReceivedLineEntity) {
			is CloudReceivedSupportLineEntity -> CloudReceivedLineHolderModel(
				cloudReceivedLineEntity,
				cloudReceivedLineEntity.importedSchedule + cloudReceivedLineEntity.notImportedSchedule
			)

			is AdvertisingSupportLineEntity -> CloudReceivedLineHolderModel(
				cloudReceivedLineEntity,
				interactor.getReceivedSupportLineSchedule(cloudReceivedLineEntity.id)
			)

			else -> CloudReceivedLineHolderModel(cloudReceivedLineEntity)
		}
	}
	// The counterpart is looked up only when the line is a vendor line that can be a first line;
	// otherwise the placeholder gets null. Links clicked in the placeholder go to the link
	// interactor, and a false result is only logged at debug level.
	private val chatPlaceHolder = EmptyCloudReceivedLinePlaceHolder(
		localeService,
		lineModel,
		if (lineModel.isVendor && lineModel.canFirstLine) {
			interactor.getCounterpart(lineModel.partnerID)
		} else {
			null
		}
	) { link ->
		if (!linkInteractor.openLink(link)) {
			logService.debug(TAG, "Link: $link on cloud line ${lineModel.lineName} is not open!")
		}
	}

	// Lets updateXmppConnectionState receive connection changes; it must stay paired with the
	// removal in onDestroy.
	init {
		xmppInteractor.addXmppEventListener(this)
	}

	override fun onDestroy() {
		// The listener is removed before the base teardown runs.
		xmppInteractor.removeXmppEventListener(this)
		super.onDestroy()
	}

	// Pinning here goes through pinChat rather than the base pin management.
	override fun canManagePinsInTheChat(): Boolean = false

	override fun onAfterHide() {
		super.onAfterHide()
		// Dropping the controller makes createController build a fresh one from the factory for
		// the next show.
		controller = null
	}

	// The placeholder, actions and header are reapplied on every show because the controller may
	// be newly created.
	override fun onAfterShow() {
		super.onAfterShow()
		controller?.setChatPlaceHolder(chatPlaceHolder)
		showActions()
		showInfo()
	}

	// The placeholder retranslates its own texts, then actions and header are redrawn so their
	// labels follow the new locale.
	override fun onLocaleChange() {
		super<BaseChatFragment>.onLocaleChange()
		chatPlaceHolder.onLocaleChange()
		showActions()
		showInfo()
	}

	override val connectionState: Boolean
		get() = xmppInteractor.isConnected

	// Only CONNECTED and DISCONNECTED trigger a redraw, since the connection flag decides active
	// versus inactive buttons; every other state is ignored.
	override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
		when (connectionState) {
			ConnectionState.DISCONNECTED -> {
				withContext(Dispatchers.JavaFx) {
					showActions()
				}
			}
			ConnectionState.CONNECTED -> {
				withContext(Dispatchers.JavaFx) {
					showActions()
				}
			}
			else -> Unit
		}
	}

	// Runs on the Default dispatcher and only sends the arrange request; it does not touch the UI.
	// Arrange failures are logged with the exception, and any other exception with just its
	// message.
	fun addLineFromCloud() = launch(coroutineJob) {
		try {
			interactor.arrangeSupportLine(lineModel.id)
			logService.info(TAG, "Line connection request ${lineModel.id} successfully sent")
		} catch (e: SupportLineArrangeException) {
			logService.error(TAG, e)
		} catch (e: Exception) {
			logService.error(TAG, "Unexpected error connecting line ${lineModel.id}: ${e.message}")
		}
	}

	// Unlike addLineFromCloud, this launches in the fragment's own coroutine context.
	fun setFakeWaitState() = launch {
		xmppInteractor.fakeAddSubscriptionWaitMessage(cloudReceivedLineEntity.id)
	}

	override val isAvailableChatForEdit: Boolean
		get() = false

	// Returns early without a controller. After setting active or inactive buttons from the
	// connection flag, call buttons are enabled and then one of three layouts is chosen. With no
	// call running (empty line id), an available user and devices, the idle layout is used. A SPEC
	// or USER call on this line gives the active-call layout. A call on another line disables
	// start and shows the idle layout. In any other case, such as an empty id with no devices,
	// start stays enabled and no layout call is made.
	override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
		val actionController = controller ?: return
		if (supportLineChatActionsModel.isConnected) {
			actionController.setActiveActionButtons()
		} else {
			actionController.setInactiveActionButtons()
		}
		//Кнопки звонков
		if (navigator.isShowingChat(cloudReceivedLineEntity.id)) callInteractor.hideJoinTalk()
		// Enabling first undoes a disable left by an earlier call before the branches decide
		// again.
		actionController.enableCallStartActions()
		if (supportLineChatActionsModel.supportLineId.isEmpty()
			&& supportLineChatActionsModel.currentUser.availableForCall()
			&& supportLineChatActionsModel.hasDevicesForCall
		) {
			actionController.showCallActionWhenNoActiveCall()
		} else if (supportLineChatActionsModel.supportLineId == cloudReceivedLineEntity.id
			&& (supportLineChatActionsModel.callType == CallType.SPEC
			|| supportLineChatActionsModel.callType == CallType.USER)
		) {
			actionController.showCallActionWhenHasActiveCall()
		} else if (supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id) {
			actionController.disableCallStartActions()
			actionController.showCallActionWhenNoActiveCall()
		}
	}

	// Applies the same three-way call logic as setActions to the menu items, without the enable
	// step first.
	override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
		val actionController = controller ?: return
		if (supportLineChatActionsModel.isConnected) {
			actionController.setActiveMenuItems()
		} else {
			actionController.setInactiveMenuItems()
		}

		if (supportLineChatActionsModel.supportLineId.isEmpty()
			&& supportLineChatActionsModel.currentUser.availableForCall()
			&& supportLineChatActionsModel.hasDevicesForCall
		) {
			actionController.showCallMenuItemsWhenNoActiveCall()
		} else if (supportLineChatActionsModel.supportLineId == cloudReceivedLineEntity.id
			&& (supportLineChatActionsModel.callType == CallType.SPEC
			|| supportLineChatActionsModel.callType == CallType.USER)
		) {
			actionController.showCallMenuItemsWhenHasActiveCall()
		} else if (supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id) {
			actionController.disableCallStartMenuItems()
			actionController.showCallMenuItemsWhenNoActiveCall()
		}

		// Separators are added only for a line with a non-empty id.
		if (cloudReceivedLineEntity.id.isNotEmpty()) {
			actionController.addConnectionSeparatorMenuItem()
			actionController.addInformationSeparatorMenuItem()
		}
	}

	// selectedLineId is ignored; only the interactor's waiting state is set.
	override fun startCall(selectedLineId: String) {
		callInteractor.setCallWaitingNssAppointed()
	}

	// Cloud-received lines cannot be pinned, so the user only gets a notice. Advertising lines are
	// pinned only while waiting; otherwise the same notice is shown. Entities of other types do
	// nothing.
	fun pinChat() {
		when (cloudReceivedLineEntity) {
			is CloudReceivedSupportLineEntity -> {
				navigator.showNotify?.invoke(localeService.tr("list_notify.add_line"))
			}
			is AdvertisingSupportLineEntity -> {
				if (!cloudReceivedLineEntity.inWaitingState) {
					navigator.showNotify?.invoke(localeService.tr("list_notify.add_line"))
					return
				}
				// Toggles the current state. The local position changes before the interactor
				// call, so isPinnedChat already reflects the new state when the controller is
				// updated below.
				val isPinned = !isPinnedChat
				cloudReceivedLineEntity.pinnedPosition = if (isPinned) {
					0
				} else {
					null
				}
				// The pin key joins the current user and the chat, for example "u1" and "c9" give
				// "u1-c9".
				val chatID = currentUserId + "-" + cloudReceivedLineEntity.chatId
				interactor.setPinChat(isPinned, chatID, PinType.LINE, null)
				controller?.changePinState(isPinnedChat = isPinnedChat)
			}
		}
	}

	// Any non-null position counts as pinned, including 0.
	val isPinnedChat: Boolean
		get() = cloudReceivedLineEntity.pinnedPosition != null

	// Reuses a live controller and creates one through the factory only when none is held.
	override fun createController(): ReceivedLineCloudChatController? {
		return controller ?: receivedLineCloudChatControllerFactory.create(this)
	}

	// The support-line interactor is exposed through the base chat interactor type by a cast.
	override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

	override fun getContactType(): ChatContactType = ChatContactType.SUPPORT_LINE_CLOUD

	override fun getXmppJid(): String = getInteractor().currentAgentEntity.let {
		"${it.id}-${cloudReceivedLineEntity.id}@conference.${it.xmppDomain}"
	}

	override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(getChatId())

	// A not-connected line has no history, so this and the cache loaders below return empty lists.
	override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? = emptyList()

	override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? = emptyList()

	override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? = emptyList()

	override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? = emptyList()

	override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? = emptyList()

	// Always throws, because no message can exist in this chat.
	override suspend fun getLastMessageByAuthorID(): MessageEntity = throw EntityNotCreatedException("Message not exist")

	override suspend fun loadLastMessages(count: Int): List<MessageEntity>? = emptyList()

	override fun isCurrentChatId(chatId: String): Boolean = chatId == getChatId()

	// The line id is the chat id, while forwarding below prefixes it with the current user id and
	// "-".
	override fun getChatId(): String = cloudReceivedLineEntity.id

	override fun getChatIdForForward(messageAuthorId: String): String = currentUserId + "-" + cloudReceivedLineEntity.id

	// A WAIT subscription shows the wait pane; any other state shows the add button.
	private fun setBottomControl() {
		if (lineModel.subscriptionState == SubscriptionState.WAIT) {
			controller?.setWaitPaneVisible()
		} else {
			controller?.setAddButtonVisible()
		}
	}

	override fun showInfo() {
		controller?.showAvatar(lineModel.id, lineModel.avatar, lineModel.lineName)
		controller?.showInfo(lineModel.lineName, lineModel.counterpartName)
	}

	// Does nothing without a controller. The captured controller is used for the panel calls, and
	// the action model is gathered in bgDispatcher before buttons and the bottom pane are applied
	// on the JavaFX thread. Menu items are not refreshed here.
	fun showActions() {
		controller?.let {
			launch(Dispatchers.JavaFx) {
				it.showActionPanel()
				it.showActions()
				it.showMenuActions()
				val model = withContext(bgDispatcher) {
					SupportLineChatActionsModel(
						xmppInteractor.isConnected,
						callInteractor.callingSupportLineId,
						callInteractor.hasDevicesForCall(),
						callInteractor.currentCallType,
						callInteractor.currentAgentEntity
					)
				}
				setActions(model)
				setBottomControl()
			}
		}
	}

	// The server-side unpin is mirrored into the local position and the controller's pin
	// indicator.
	override suspend fun onUnpinChat(chatId: String, chatType: String?) {
		cloudReceivedLineEntity.pinnedPosition = null
		controller?.changePinState(isPinnedChat = false)
	}

	// The server-side pin stores the given position, which then decides isPinnedChat.
	override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
		cloudReceivedLineEntity.pinnedPosition = position
		controller?.changePinState(isPinnedChat = true)
	}

	// Selects the interface implementation over the one inherited from BaseChatFragment.
	override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
		super<IReceivedLineCloudChatFragment>.onResortChats(sortedList)
	}

	// Also selects the interface implementation over the one from BaseChatFragment.
	override suspend fun onPinChatError() {
		super<IReceivedLineCloudChatFragment>.onPinChatError()
	}

	// Shows or hides the side panel.
	fun onSideInfoMenuItemClick() {
		sideNavigator.toggleSide()
	}

	// Uses the runtime class, so a subclass reports its own name.
	override val nameFragment: String
		get() = this.javaClass.name

	companion object {
		/**
		 * Short class name used as the tag for this class's log entries.
		 */
		private val TAG = ReceivedLineCloudChatFragment::class.java.simpleName
	}
}
