/*
 * Shows the chat screen for a support line that is offered from the cloud but not yet connected,
 * so it has no message history. Every message loader returns an empty list, and the last-message
 * lookup throws. When the screen is shown, the fragment pushes a placeholder, the action panel,
 * the call buttons and the line info into its controller; when it is hidden, it drops the
 * controller. It listens to XMPP events from construction until onDestroy and redraws the actions
 * when the connection goes up or down. Pinning works only for advertising lines in a waiting
 * state, and pin events are matched to this chat by id.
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class ReceivedLineCloudChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted private val cloudReceivedLineEntity: NotConnectedSupportLineEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted
    pinnedDialogNavigator: IPinnedDialogNavigator,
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
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory,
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
    messageClickHandlerFactory,
    logService
), IReceivedLineCloudChatFragment {

    // Set to null in onAfterHide, so every controller?.… call below does nothing while the screen
    // is hidden.
    override var controller: ReceivedLineCloudChatController? = null

    // Context for addLineFromCloud: work runs on the Default dispatcher, and the SupervisorJob
    // keeps one failed request from cancelling the others.
    val coroutineJob: CoroutineContext = Dispatchers.Default + SupervisorJob()

    // The model's source depends on the line type. A cloud-received line merges its imported and
    // not-imported schedules, an advertising line fetches its schedule through the interactor, and
    // any other line gets no schedule. counterpart reads this property during construction, so it
    // is filled at that point and not on first use.
    private val lineModel by lazy {
        when(cloudReceivedLineEntity){
            is CloudReceivedSupportLineEntity -> CloudReceivedLineHolderModel(cloudReceivedLineEntity, cloudReceivedLineEntity.importedSchedule + cloudReceivedLineEntity.notImportedSchedule)
            is AdvertisingSupportLineEntity -> CloudReceivedLineHolderModel(
                cloudReceivedLineEntity,
                interactor.getReceivedSupportLineSchedule(cloudReceivedLineEntity.id)
            )
            else -> CloudReceivedLineHolderModel(cloudReceivedLineEntity)
        }
    }

    // Looked up only for vendor lines that can act as first line; otherwise null, and the
    // placeholder gets null.
    private val counterpart = if (lineModel.isVendor && lineModel.canFirstLine)
        interactor.getCounterpart(lineModel.partnerID)
    else
        null

    // The callback opens links clicked in the placeholder; a link the interactor refuses is only
    // logged.
    private val chatPlaceHolder = EmptyCloudReceivedLinePlaceHolder(
        localeService,
        lineModel,
        counterpart
    ) { link ->
        if (!linkInteractor.openLink(link)) {
            logService.debug(
                TAG,
                "Link: $link on cloud line ${lineModel.lineName} is not open!"
            )
        }
    }

    init {
        // Paired with the removal in onDestroy; between the two, updateXmppConnectionState can be
        // called on this fragment.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onDestroy() {
        // Unregisters before the base teardown so no connection event reaches a destroyed
        // fragment.
        xmppInteractor.removeXmppEventListener(this)
        super<BaseChatFragment>.onDestroy()
    }

    // Pins are changed through pinChat instead of the shared chat pin controls.
    override fun canManagePinsInTheChat(): Boolean = false

    override fun onAfterHide() {
        super<BaseChatFragment>.onAfterHide()
        // Cleared after the base hide has run, so the base class can still use the controller
        // while hiding.
        controller = null
    }

    override fun onAfterShow() {
        super<BaseChatFragment>.onAfterShow()
        // The placeholder fills the empty message area, because this chat never loads messages.
        controller?.setChatPlaceHolder(chatPlaceHolder)
        showActions()
        showInfo()
    }

    // Sends the connect request for the line and returns the Job so the caller can wait for it or
    // cancel it. Failures are only logged and never rethrown: an arrange error is logged with its
    // exception, and any other error only with its message.
    fun addLineFromCloud(): Job = launch(coroutineJob) {
        try {
            interactor.arrangeSupportLine(lineModel.id)
            logService.info(
                TAG,
                "Line connection request ${lineModel.id} successfully sent"
            )
        } catch (ex: SupportLineArrangeException) {
            logService.error(TAG, ex)
        } catch (ex: Exception) {
            logService.error(
                TAG,
                "Unexpected error connecting line ${lineModel.id}: ${ex.message}"
            )
        }
    }

    private fun setBottomControl(){
        // A line whose subscription is WAIT shows the waiting pane instead of the add button, so
        // the request cannot be sent twice.
        if(lineModel.subscriptionState == SubscriptionState.WAIT)
            controller?.setWaitPaneVisible()
        else{
            controller?.setAddButtonVisible()
        }
    }

    override fun showInfo() {
        // Avatar and header both come from lineModel, which does not change after it is built, so
        // this can be repeated on show and on locale change.
        controller?.showAvatar(
            lineModel.id,
            lineModel.avatar,
            lineModel.lineName
        )
        controller?.showInfo(lineModel.lineName, lineModel.counterpartName)
    }

    @Suppress("DuplicatedCode")
    fun showActions() {
        // Does nothing without a controller. Otherwise it opens the panel, then applies the
        // connection and call state, then sets the bottom control.
        controller?.let { controller ->
            controller.showActionPanel()

            controller.showActions()
            controller.showMenuActions()

            // Builds a fresh snapshot of the connection and call state on every call, so each
            // refresh reflects the current call.
            setActions(
                SupportLineChatActionsModel(
                    xmppInteractor.isConnected(),
                    callInteractor.callingSupportLineId,
                    callInteractor.hasDevicesForCall(),
                    callInteractor.getCurrentCallType(),
                    callInteractor.getCurrentUser()
                )
            )
            setBottomControl()
       }
    }

    fun onSideInfoMenuItemClick() {
        // Opens or closes the side panel through the navigator from the base class.
        sideNavigator.toggleSide()
    }

    override val nameFragment: String get() {
        return this.javaClass.name
    }

    // The cast assumes the support-line interactor also implements IChatInteractor; if it does
    // not, this throws ClassCastException.
    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override fun getContactType(): ChatContactType = ChatContactType.SUPPORT_LINE_CLOUD

    // Comes from the interactor even though no messages are loaded here.
    override fun getLastReadMessageId(): String = getInteractor().getLastReadMessage(getChatId())

    override suspend fun getCachedMessages(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        // Returns nothing, as do all the loaders below, because a line that is not connected has
        // no stored history.
        return listOf()
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return listOf()
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return listOf()
    }

    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return listOf()
    }

    override suspend fun getLastMessageByAuthorID(): MessageEntity {
        // Always throws, so callers must handle EntityNotCreatedException here instead of
        // expecting a message.
        throw EntityNotCreatedException("Message not exist")
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return listOf()
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        return listOf()
    }

    // A chat is matched only by the raw line id; pin events also accept the user-prefixed id (see
    // isPinEventForThisChat).
    override fun isCurrentChatId(chatId: String): Boolean = chatId == getChatId()

    override fun getChatId(): String = cloudReceivedLineEntity.id

    override fun createController(): ReceivedLineCloudChatController? {
        // Reuses the current controller if one is set; otherwise the factory builds a new one for
        // this fragment.
        return controller ?: receivedLineCloudChatControllerFactory.create(this)
    }

    // For example, user "u1" and line "L7" give "u1-L7", whoever wrote the message.
    override fun getChatIdForForward(messageAuthorId: String): String {
        // Устанавливаем всегда <userID>-<cloudLineID>
        return "$currentUserId-${cloudReceivedLineEntity.id}"
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The placeholder keeps its own texts, so it is told to change language separately before
        // the actions and info are redrawn in the new language.
        chatPlaceHolder.onLocaleChange()
        showActions()
        showInfo()
    }

    override fun getConnectionState(): Boolean = xmppInteractor.isConnected()

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only the two final states redraw the actions; any other state leaves the buttons as they
        // are until one of these arrives.
        when (connectionState) {
            ConnectionState.CONNECTED, ConnectionState.DISCONNECTED -> {
                // showActions runs inside withContext, so this suspend call returns only after the
                // redraw has finished.
                withContext(coroutineContext) {
                    showActions()
                }
            }

            else -> {
                // ignore
            }
        }
    }

    // Runs in the fragment's own scope, not in coroutineJob.
    fun setFakeWaitState(): Job = launch {
        // Fake subscription wait state
        xmppInteractor.fakeAddSubscriptionWaitMessage(cloudReceivedLineEntity.id)
    }

    // Messages cannot be typed or edited in this chat.
    override fun isAvailableChatForEdit(): Boolean = false

    // Call buttons go through three cases, and the first one that matches wins. Nobody calling,
    // user available and devices present: call action shown. This line in a SPEC or USER call:
    // active-call controls shown. Any other line id: start actions disabled. For example, an empty
    // supportLineId with an unavailable user skips the first case; the third case then matches
    // because "" differs from this line's id, so the start actions are disabled.
    override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
        controller?.let { controller ->
            if (supportLineChatActionsModel.isConnected)
                controller.setActiveActionButtons()
            else
                controller.setInactiveActionButtons()

            // Hides the join-talk prompt for this line when its chat is already open.
            if(navigator.isShowingChat(cloudReceivedLineEntity.id)) {    // Если уже находимся в этом чате, не показываем
                callInteractor.hideJoinTalk()
            }

            // Enabled before the when block, so only the third case turns the start actions off.
            controller.enableCallStartActions()

            // If this line is in a call of another type, no case matches and the call actions stay
            // as they were.
            when {
                // Есть доступная звонилка
                supportLineChatActionsModel.supportLineId.isEmpty()
                        && supportLineChatActionsModel.currentUser.availableForCall()
                        && supportLineChatActionsModel.hasDevicesForCall -> {
                    controller.showCallActionWhenNoActiveCall()
                }
                // Есть активный вызов в данном чате
                supportLineChatActionsModel.supportLineId == this.cloudReceivedLineEntity.id
                        && (supportLineChatActionsModel.callType == CallType.SPEC ||
                        supportLineChatActionsModel.callType == CallType.USER) -> {
                    controller.showCallActionWhenHasActiveCall()
                }
                // Есть активный вызов на другой линии
                supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id   -> {
                    controller.disableCallStartActions()
                    controller.showCallActionWhenNoActiveCall()
                }
            }
        }
    }

    // Uses the same three call cases as setActions, applied to the menu items instead of the
    // buttons.
    override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
        controller?.let { controller ->
            if (supportLineChatActionsModel.isConnected)
                controller.setActiveMenuItems()
            else
                controller.setInactiveMenuItems()

            when {
                // Есть доступная звонилка
                supportLineChatActionsModel.supportLineId.isEmpty()
                        && supportLineChatActionsModel.currentUser.availableForCall()
                        && supportLineChatActionsModel.hasDevicesForCall -> {
                    controller.showCallMenuItemsWhenNoActiveCall()
                }
                // Есть активный вызов в данном чате
                supportLineChatActionsModel.supportLineId == this.cloudReceivedLineEntity.id
                        && (supportLineChatActionsModel.callType == CallType.SPEC ||
                        supportLineChatActionsModel.callType == CallType.USER) -> {
                    controller.showCallMenuItemsWhenHasActiveCall()
                }
                // Есть активный вызов на другой линии
                supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id   -> {
                    controller.disableCallStartMenuItems()
                    controller.showCallMenuItemsWhenNoActiveCall()
                }
            }
            // Separators are added only when the line has an id.
            if (cloudReceivedLineEntity.id.isNotEmpty()) {
                controller.addConnectionSeparatorMenuItem()
                controller.addInformationSeparatorMenuItem()
            }
        }

    }

    override fun startCall(selectedLineId: String) {
        // The selected id is not passed on; the call interactor is only set to wait for an
        // appointment.
        callInteractor.setCallWaitingNssAppointed()
    }

    fun pinChat() {
        // A cloud-received line cannot be pinned; the user is asked to add the line first.
        if (cloudReceivedLineEntity is CloudReceivedSupportLineEntity) {
            // если линия-предложение то "подключаемся к линии из облака"
            navigator.showNotify?.invoke(localeService.tr("list_notify.add_line"))
            return
        }

        if (cloudReceivedLineEntity is AdvertisingSupportLineEntity) {
            // An advertising line can be pinned only while it is waiting; in any other state it
            // gets the same add-line notice.
            if (!cloudReceivedLineEntity.inWaitingState) {
                // если линия не в ожидании, то пишем сообщение
                navigator.showNotify?.invoke(localeService.tr("list_notify.add_line"))
                return
            }

            // Пришиваем если откреплено и наоборот
            val isPin = !isPinnedChat()
            // The entity is updated before the interactor call, so isPinnedChat already shows the
            // new state when the controller is refreshed.
            cloudReceivedLineEntity.pinnedPosition = if (isPin) 0 else null
            // Uses the entity's chatId, not its id, unlike getChatIdForForward;
            // isPinEventForThisChat accepts both forms.
            val chatId = "$currentUserId-${cloudReceivedLineEntity.chatId}"
            interactor.setPinChat(isPin, chatId, PinType.LINE, null)

            controller?.changePinState(isPinnedChat())

        }
    }

    // The pinned state lives only in the entity's pinnedPosition; null means unpinned.
    fun isPinnedChat(): Boolean = cloudReceivedLineEntity.pinnedPosition != null

    override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        // The qualified super chooses the interface's default body over the base class's body.
        super<IReceivedLineCloudChatFragment>.onResortChats(sortedList)
    }

    override suspend fun onPinChatError() {
        super<IReceivedLineCloudChatFragment>.onPinChatError()
    }
    // A pin event is for this chat if it carries the line id, or, for an advertising line, the
    // "userId-chatId" form that pinChat sends.
    private fun isPinEventForThisChat(chatId: String): Boolean =
        isCurrentChatId(chatId) || (cloudReceivedLineEntity is AdvertisingSupportLineEntity &&
                chatId == "$currentUserId-${cloudReceivedLineEntity.chatId}")

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        // Events for other chats are ignored, since every open chat receives them.
        if (!isPinEventForThisChat(chatId)) return
        // Открепляем линию
        cloudReceivedLineEntity.pinnedPosition = null
        controller?.changePinState(pinState = false)

    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // The position from the event replaces the local value, including the 0 that pinChat set
        // earlier.
        if (!isPinEventForThisChat(chatId)) return
        // Пришиваем линию
        cloudReceivedLineEntity.pinnedPosition  = position
        controller?.changePinState(pinState = true )

    }

    companion object {
        /**
         * Log tag used by every log call in this fragment.
         */
        private const val TAG = "ReceivedLineCloudChatFragment"
    }
}
