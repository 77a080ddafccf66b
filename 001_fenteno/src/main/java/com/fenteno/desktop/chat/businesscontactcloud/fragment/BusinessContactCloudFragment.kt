/*
 * Shows the chat screen for one cloud business contact on top of BaseChatFragment, keyed
 * everywhere by the entity's agentId. History queries go to the business-contact interactor, which
 * most loaders cast to IP2PChatInteractor. Before each show it fills the action panel and header
 * through the controller. After the show it sets an empty-chat placeholder if no items are loaded.
 * On hide the controller is dropped, so controller calls do nothing until one is set again. The
 * fragment listens for XMPP events from construction until onDestroy; connection changes enable or
 * disable sending the contact request, and pin toggles are mirrored into the entity.
 */
package com.fenteno.desktop.chat.businesscontactcloud.fragment

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController
import com.fenteno.desktop.chat.businesscontactcloud.interfaces.fragment.IBusinessContactCloudChatFragment
import com.fenteno.desktop.chat.businesscontactcloud.placeholder.EmptyBusinessContactChatPlaceHolder
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * Assisted parameters are supplied per chat by whoever creates the fragment, and the rest come
 * from injection; cloudBusinessContactEntity is a var because pinChat writes its pinnedPosition.
 */
class BusinessContactCloudFragment @AssistedInject constructor(
	@Assisted private val navigator: IChatNavigator,
	@Assisted private val sidePanelController: ISidePanelNavigator,
	@Assisted private var cloudBusinessContactEntity: CloudBusinessContactEntity,
	@Assisted currentPageState: ChatPageState,
	@Assisted agentWindowStateService: IAgentWindowStateService,
	@Assisted ticketNavigator: ITicketNavigator,
	@Assisted commentsDialogController: ICommentsDialogNavigator,
	@Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
	private val interactor: IBusinessContactChatInteractor,
	private val businessContactCloudControllerFactory: BusinessContactCloudController.Factory,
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
) : BaseChatFragment<BusinessContactCloudController>(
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
	logService,
), IBusinessContactCloudChatFragment {
	
	override var controller: BusinessContactCloudController? = null
    
    override val nameFragment: String
        get() = this::class.java.name

    // Registration happens at construction, before any show, and is paired with the removal in
    // onDestroy; without that removal the interactor would keep referencing this fragment.
    init {
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeShow() {
        super<BaseChatFragment>.onBeforeShow()
        // Runs after the base preparation, so the controller already reflects the base state when
        // actions and header info are applied.
        showActions()
        showInfo()
    }

    override fun onAfterShow() {
        super<BaseChatFragment>.onAfterShow()
        // The placeholder is chosen once per show, from whatever synchronizedItemsList holds at
        // that moment.
        if (synchronizedItemsList.isEmpty()) {
            controller?.setChatPlaceHolder(
                EmptyBusinessContactChatPlaceHolder(localeService)
            )
        }
    }

    override fun onAfterHide() {
        super<BaseChatFragment>.onAfterHide()
        // Clearing the reference turns every later controller?. call into a no-op while hidden;
        // createController then builds a fresh one from the factory.
        controller = null;
    }

    override fun onDestroy() {
        super<BaseChatFragment>.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun canManagePinsInTheChat(): Boolean = false

    // A Kotlin as cast, so it throws ClassCastException if the injected interactor does not also
    // implement IChatInteractor.
    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override fun getContactType(): ChatContactType = ChatContactType.BUSINESS_CLOUD

    override fun getLastReadMessageId() = getInteractor().getLastReadMessage(
        cloudBusinessContactEntity.agentId
    )

    // Each cached loader passes the agentId as the chat key, with count placed before the from
    // time.
    override suspend fun getCachedMessages(from: DateTime?, count: Int) =
        (interactor as IP2PChatInteractor)
            .getCachedHistory(cloudBusinessContactEntity.agentId, count, from)

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int) =
        (interactor as IP2PChatInteractor)
            .getCachedHistoryBeforeTime(
                cloudBusinessContactEntity.agentId,
                count,
                from
            )

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int) =
        (interactor as IP2PChatInteractor)
            .getCachedHistoryAfterTime(
                cloudBusinessContactEntity.agentId,
                count,
                from
            )

    // Called without a cast, so this query is declared on IBusinessContactChatInteractor itself.
    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int) =
        interactor.getCachedHistoryAroundTime(
            cloudBusinessContactEntity.agentId,
            count,
            from
        )

    // Arguments go in the order current user, then contact agent.
    override suspend fun getLastMessageByAuthorID() =
        interactor.getLastMessageByAuthorID(
            currentUserId,
            cloudBusinessContactEntity.agentId
        )

    // The new history is fetched twice: the first result only serves to mark the chat read at its
    // smallest message by natural ordering, and the second fetch is what gets returned. With three
    // messages returned, only the minimum one's messageID is passed to markChatAsRead.
    override suspend fun loadLastMessages(count: Int) =
        (interactor as IP2PChatInteractor).let {
            val historyList = it.getNewHistory(cloudBusinessContactEntity.agentId, count)
            if(!historyList.isNullOrEmpty())
                historyList.minOrNull()?.let {
                    markChatAsRead(it.messageID)
                }

            (interactor as IP2PChatInteractor)
                .getNewHistory(cloudBusinessContactEntity.agentId, count)
        }

    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int) =
        (interactor as IP2PChatInteractor)
            .loadHistory(cloudBusinessContactEntity.agentId, from, direction, count)

    // Marks read against the agentId together with the fragment's contactType rather than a
    // separate chat id.
    override suspend fun provideMarkChatAsRead(messageID: String) {
        (interactor as IP2PChatInteractor).markChatAsRead(
            cloudBusinessContactEntity.agentId,
            contactType,
            messageID
        )
    }

    // Incoming events belong to this chat only when their id equals the contact's agentId.
    override fun isCurrentChatId(chatId: String) =
        chatId == cloudBusinessContactEntity.agentId

    override fun getChatId() = cloudBusinessContactEntity.agentId

    override fun getConnectionState(): Boolean = xmppInteractor.isConnected()

    fun getChatState() = cloudBusinessContactEntity.chatState

    fun showAddNotify() {
        navigator.showNotify?.invoke(localeService.tr("list_notify.add_to_list"))
    }

    // Returns the existing controller when one is set; otherwise the factory creates a new one,
    // which this method does not store.
    override fun createController(): BusinessContactCloudController? =
        this.controller ?: businessContactCloudControllerFactory.create(this)

    override fun isContactCloudChat(): Boolean = true

    // Builds a two-part forward id from the author and the current user. Example: author "a1" and
    // user "u7" give "a1-u7" when the author matches chatId; otherwise the result is "u7-"
    // followed by getChatId().
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if(messageAuthorId == chatId)
            "${messageAuthorId}-${currentUserId}"
        else
            "${currentUserId}-${getChatId()}"
    }

    fun onSideInfoMenuItemClick() = sidePanelController.toggleSide()

    // Runs the request on bgDispatcher and returns the Job so a caller can wait for it or cancel
    // it.
    fun sendRequestToCloudContact(): Job = launch(bgDispatcher) {
        interactor.sendRequestAddBusinessContact(this@BusinessContactCloudFragment.chatId)
    }

    private fun showActions() {
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    override fun showInfo() {
        val displayName = cloudBusinessContactEntity.displayName
        // The second header line prefers the post and falls back to counterpartName only when post
        // is an empty string, e.g. post "" with counterpartName "Support" shows "Support".
        val persName = cloudBusinessContactEntity.post.ifEmpty { cloudBusinessContactEntity.counterpartName }

        controller?.showAvatar(
            cloudBusinessContactEntity.agentId,
            cloudBusinessContactEntity.avatarSmall,
            cloudBusinessContactEntity.displayName
        )
        controller?.showInfo(displayName, persName)
        controller?.requestFocus()
    }

    // Editing is allowed only in the NORMAL chat state; any pending or other state blocks it.
    override fun isAvailableChatForEdit(): Boolean {
        return cloudBusinessContactEntity.chatState == BusinessContactChatState.NORMAL
    }

    fun pinChat() {
        // A contact with an incoming pending request cannot be pinned: the user is told to add it
        // to the list, and the pin indicator is forced off without calling the interactor.
        if(getChatState() == BusinessContactChatState.INCOMING_PENDING_REQUEST) {
            navigator.showNotify?.invoke(localeService.tr("list_notify.add_to_list"))
            controller?.changePinState(pinState = false)
        } else {
            // Toggles from the current local state, and pinnedPosition is updated before the
            // interactor call so isPinnedChat already reports the new state. Example:
            // pinnedPosition null gives pin true, position becomes 0, setPinChat(true, ...) runs,
            // and the indicator shows pinned.
            val pin = !isPinnedChat()

            if (pin) {
                cloudBusinessContactEntity.pinnedPosition = 0
            } else {
                cloudBusinessContactEntity.pinnedPosition = null
            }
            // Pins by the entity's chatId, not its agentId, with the P2P pin type and a null last
            // argument.
            interactor.setPinChat(
                pin,
                cloudBusinessContactEntity.chatId,
                PinType.P2P,
                null,
            )
            controller?.changePinState(isPinnedChat())
        }
    }

    // Any non-null position counts as pinned, including 0.
    fun isPinnedChat(): Boolean = cloudBusinessContactEntity.pinnedPosition != null

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED and DISCONNECTED change the send-request control; other states leave it
        // as it was, and isFirstConnectionAfterStart is not used.
        when (connectionState) {
            ConnectionState.CONNECTED -> controller?.enableSendRequest()
            ConnectionState.DISCONNECTED -> controller?.disableSendRequest()
            else -> { /*Do Nothing*/ }
        }
    }

    //region ==========================================  Chat Search  ================================================
    fun onChatSearchMenuClick() {
        // Returns early while a dialog is showing, so search is not opened over it.
        if (navigator.isDialogShowing()) return

        appEventService.fireEvent(
            ChatSearchEvents.ShowChatSearchEvent(
                chatId,
                contactType
            )
        )
    }

    // Unlike opening, closing fires whether or not a dialog is showing.
    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(
            ChatSearchEvents.CloseChatSearchEvent(
                chatId
            )
        )
    }
    //endregion ============================================================================================
}
