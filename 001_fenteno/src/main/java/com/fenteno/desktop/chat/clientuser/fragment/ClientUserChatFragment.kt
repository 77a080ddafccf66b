package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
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

class ClientUserChatFragment @AssistedInject constructor(
	@Assisted private val navigator: IChatNavigator,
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
	@Assisted showSendFileDialog: (String, List<File>?, (List<File>, String?) -> Unit, (() -> Unit)?) -> Unit,
	private val interactor: IClientUserChatInteractor,
	private val supportLineInteractor: ISupportLineChatInteractor,
	private val currentUserRepository: ICurrentUserRepository,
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
	emojiPaneProvider: Provider<EmojiPane?>,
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

	val nameFragment: String get() = javaClass.name

	override val contactType: ChatContactType get() = ChatContactType.CLIENT_USER

	override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(clientUserEntity.getSubscriptionID())

	private val hintsMessages = LinkedHashMap<String, List<HintForSpecialistEntity>>()

	private var messageIdForOpenedHints: String? = null

	init {
		// The client-user interactor is used through its general chat interface
		(interactor as IChatInteractor).addChatEventListener(this)
		callInteractor.registerCallEventListener(this)
		xmppInteractor.addXmppEventListener(this)
		mediaInteractor.setDeviceChangeListener(this)
		rdaInteractor.registerRdaEventListener(this)
		updateInteractor.addBackgroundFinishInstallUpdateListener(this)
	}

	override fun onDestroy() {
		(interactor as IChatInteractor).removeChatEventListener(this)
		xmppInteractor.removeXmppEventListener(this)
		callInteractor.unregisterCallEventListener(this)
		mediaInteractor.removeDeviceChangeListener(this)
		rdaInteractor.unregisterRdaEventListener(this)
		updateInteractor.removeBackgroundFinishInstallUpdateListener(this)
		super.onDestroy()
	}

	override fun onBeforeShow() {
		super.onBeforeShow()
		showActions()
	}

	override fun onAfterShow() {
		super.onAfterShow()
		launch(bgDispatcher) {
			joinToRoom()
		}
	}

	override fun onAfterHide() {
		super.onAfterHide()
		controller = null
	}

	override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

	override fun hasUnreadMessages(): Boolean = interactor.getClientUser(
		clientUserEntity.getAgentEntity().id,
		clientUserEntity.getSupportLineID()
	).getUnreadCounter() > 0

	override fun countUnreadMessages(): Int = interactor.getClientUser(
		clientUserEntity.getAgentEntity().id,
		clientUserEntity.getSupportLineID()
	).getUnreadCounter()

	override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistory(
			clientUserEntity.getAgentEntity().id,
			clientUserEntity.getSupportLineID(),
			limit = count,
			from = from
		)
	}

	override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
		return interactor.getCachedHistoryBeforeTime(
			clientUserEntity.getAgentEntity().id,
			clientUserEntity.getSupportLineID(),
			limit = count,
			from = from
		)
	}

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
			showSendFileDialog: (String, List<File>?, (List<File>, String?) -> Unit, (() -> Unit)?) -> Unit
		): ClientUserChatFragment
	}

	override var controller: ClientUserChatController? = null

	companion object {
		private const val TAG = "ClientUserChatFragment"
	}
}
