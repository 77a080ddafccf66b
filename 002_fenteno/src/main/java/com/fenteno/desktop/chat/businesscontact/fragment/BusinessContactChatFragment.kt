/*
 * Shows a one-to-one chat with a business contact and adapts the base chat screen to that
 * contact's request state. The fragment holds one mutable BusinessContactEntity; every id, the
 * chat state and the pin position are read from it, and updateEntity swaps it for a freshly loaded
 * copy. Incoming chat, XMPP, device and call events arrive through listeners registered in init
 * and removed in onDestroy. The handlers either reload the entity and rebuild the page, or route
 * messages through putMessageToChat. UI work is switched onto Dispatchers.JavaFx and interactor
 * calls onto bgDispatcher. A BusinessContactChatController does the actual drawing; it exists only
 * between creation and onAfterHide, so every controller call is null-safe.
 */
package com.fenteno.desktop.chat.businesscontact.fragment

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController
import com.fenteno.desktop.chat.businesscontact.interfaces.fragment.IBusinessContactChatFragment
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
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
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

/**
 * The navigator, side panel, contact entity, page state, dialog navigators and file-dialog
 * callback are assisted arguments supplied per chat by the caller. The remaining dependencies are
 * injected, and most of them are forwarded unchanged to BaseChatFragmentWithMessage. The
 * interactor must also implement IChatInteractor and IP2PChatInteractor, because several members
 * cast it to those types and would throw ClassCastException otherwise.
 */
class BusinessContactChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted private var businessContactEntity: BusinessContactEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted forwardMessageDialogController: IForwardMessageDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    @Assisted onSelectedContacts: () -> (List<Pair<String, ForwardContactType>>),
    @Assisted onDragNDropEnabled: (isEnabled: Boolean) -> Unit,
    @Assisted showSendFileDialog: (
        String,
        List<File>,
        List<TagListItem>,
        List<ChatMentionTag>,
        (List<File>, String, List<MentionEntity>) -> Unit,
        () -> Unit,
        String,
        String
    ) -> Unit,
    private val interactor: IBusinessContactChatInteractor,
    private val colleagueChatInteractor: IColleagueChatInteractor,
    internal val contactsInteractor: IContactsInteractor,
    private val xmppUtils: XmppUtils,
    private val groupDialogController: IGroupDialogNavigator,
    private val businessContactChatControllerFactory: BusinessContactChatController.Factory,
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
    emojiDecoder: IEmojiDecoder,
) : BaseChatFragmentWithMessage<BusinessContactChatController>(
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
    emojiDecoder,
), IBusinessContactChatFragment {

    // Null until createController's result is assigned by the base class, and reset to null in
    // onAfterHide. While it is null, every controller?. call in this class does nothing, and
    // showActions returns without launching.
    override var controller: BusinessContactChatController? = null

    // Registers this fragment with both chat interactors, XMPP, media devices and calls. It
    // listens to the colleague interactor as well, so events raised there also reach the same
    // handlers.
    init {
        (interactor as IChatInteractor).addChatEventListener(this)
        (colleagueChatInteractor as IChatInteractor).addChatEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        callInteractor.registerCallEventListener(this)
    }

    // Dialog result handler: 1 means the user confirmed the removal
    private val onHideBusinessContact: (Int) -> Unit = {
        if (it == 1) {
            // The hide request is a network call, so it runs on the background dispatcher rather
            // than the dialog callback's thread.
            launch(bgDispatcher) {
                interactor.sendRequestHideBusinessContact(chatId)
            }
        }
    }

    // Uses the runtime class name, so a subclass would report its own name.
    override val nameFragment: String
        get() = this::class.java.name

    // Removes exactly the listeners added in init, before the base teardown. Skipping this would
    // leave the interactors holding and notifying a destroyed fragment.
    override fun onDestroy() {
        (interactor as IChatInteractor).removeChatEventListener(this)
        (colleagueChatInteractor as IChatInteractor).removeChatEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        callInteractor.unregisterCallEventListener(this)
        super.onDestroy()
    }

    // Pins can always be managed here, whatever the chat state. Pinning the chat itself is instead
    // gated by chatState in pinChat.
    override fun canManagePinsInTheChat() = true

    // Returns the same interactor object viewed as IChatInteractor. Callers in the base class use
    // it for generic chat operations.
    override fun getInteractor(): IChatInteractor = interactor as IChatInteractor

    override val contactType: ChatContactType
        get() = ChatContactType.BUSINESS
    override val xmppJid: String
        get() = businessContactEntity.agentEntity.xmppJid
    // Looked up on every read through the interactor, keyed by the contact's chat id, so the value
    // is never cached in this fragment.
    override val lastReadMessageId: String
        get() = getInteractor().getLastReadMessage(businessContactEntity.id)

    // The history loaders in this group forward to the P2P interactor keyed by the contact's chat
    // id. They only differ in the direction relative to from.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).getCachedHistory(businessContactEntity.id, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).getCachedHistoryBeforeTime(businessContactEntity.id, count, from)
    }

    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        // This call goes to the business-contact interactor directly and passes the contact's
        // agent id, not the chat id used by the neighbouring loaders.
        return interactor.getCachedHistoryAroundTime(businessContactEntity.agentEntity.id, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).getCachedHistoryAfterTime(businessContactEntity.id, count, from)
    }

    // Looks up the current user's last message in this chat, using currentUserId as the author and
    // the contact id as the chat.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(currentUserId, businessContactEntity.id)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).getNewHistory(businessContactEntity.id, count)
    }

    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        return (interactor as IP2PChatInteractor).loadHistory(businessContactEntity.id, from, direction, count)
    }

    // Matches only the business contact's own id. This is the filter putMessageToChat applies to
    // both sender and recipient.
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == businessContactEntity.id
    }

    override val chatId: String
        get() = businessContactEntity.id

    // Reuses an existing controller if there is one; otherwise it asks the factory for a new
    // controller bound to this fragment. Since onAfterHide clears the field, each new show gets a
    // fresh controller.
    override fun createController(): BusinessContactChatController =
        controller ?: businessContactChatControllerFactory.create(this)

    // Builds an author-first pair id. With contact A and current user U, a message by A gives
    // "A-U", and any other author gives "U-A".
    override fun getChatIdForForward(messageAuthorId: String): String =
        if (messageAuthorId == chatId) {
            "$messageAuthorId-$currentUserId"
        } else {
            "$currentUserId-$chatId"
        }

    // Opens the shared chat search for this chat by firing an application event, tagged with the
    // BUSINESS contact type.
    fun onChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(chatId, contactType))
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(chatId))
    }

    // Each send*ToCloudContact method launches the request in the background and returns the Job.
    // Only the accept call refreshes the page here. The other requests show their effect once the
    // matching onBusinessContact* event arrives and its id matches.
    fun sendRequestToCloudContact() = launch(bgDispatcher) {
        interactor.sendRequestAddBusinessContact(chatId)
    }

    fun sendCancelToCloudContact() = launch(bgDispatcher) {
        interactor.sendRequestCancelBusinessContact(chatId)
    }

    fun sendAcceptToCloudContact() = launch(bgDispatcher) {
        interactor.sendRequestAcceptBusinessContact(chatId)
        // Reloads the entity and redraws after accepting, so the page leaves the incoming-request
        // state without waiting for an event.
        updateFragmentData()
    }

    fun sendHideToCloudContact() = launch(bgDispatcher) {
        interactor.sendRequestHideBusinessContact(chatId)
    }

    // The dialog is non-blocking and its result index goes to onHideBusinessContact. Despite the
    // remove wording in the dialog texts, confirmation sends a hide request for this chat.
    fun sendRemoveToBusinessContact() {
        (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.remove"),
            text = localeService.tr("modal_dialog.remove_colleague"),
            DialogButtonModel(localeService.tr("app.yes")),
            DialogButtonModel(localeService.tr("app.no"))
        ) { onHideBusinessContact(it) }
    }

    // Sets the actions up before the page is visible. onAfterShow calls showActions again after
    // makeChatPage, so the actions are recomputed once the panels match the current state.
    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        makeChatPage()
        showActions()
    }

    // Dropping the controller after hiding makes every later controller?. call a no-op until the
    // next show creates a new one.
    override fun onAfterHide() {
        super.onAfterHide()
        this.controller = null
    }

    // Picks the bottom panel from chatState, and file drag-and-drop is enabled only in NORMAL. Any
    // state not listed falls into the else branch and leaves the panels as they were.
    private fun makeChatPage() {
        when (businessContactEntity.chatState) {
            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showCancelRequestButton()
            }

            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showActionButtonsPanel()
            }

            BusinessContactChatState.NORMAL -> {
                setDragNDropEnabled(true)
                // Compared with false so that a null controller, giving null == false, also skips
                // this branch. It keeps an open forward dialog from being covered by the message
                // field.
                if (controller?.isForwardDialogOpen() == false) {
                    controller?.showNormalMessagePanel()
                    onMessageFieldShown?.invoke()
                }
                controller?.showNormalTitleActions()
            }

            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                setDragNDropEnabled(false)
                controller?.showSendRequestButton()
            }

            else -> {}
        }
    }

    val chatState: BusinessContactChatState
        get() = businessContactEntity.chatState

    override val currentUserDepartmentID: String
        get() = ""

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    fun onCreateGroupWithColleague() {
        groupDialogController.showCreatingGroupDialog(businessContactEntity.agentEntity.id)
    }

    // Throws ClassCastException unless the model is a ColleagueChatActionsModel. Contacts not in
    // the normal state get only the info menu items; the others get the full menu built by
    // setMenuItems.
    override fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
        controller?.apply {
            showActions()
            (chatActionsModel as ColleagueChatActionsModel).run {
                if (isBusinessContactNotNormalState) {
                    setInfoBusinessContactMenuItems()
                } else {
                    setMenuItems(this)
                }
            }
            showMenuActions()
        }
    }

    // Runs on the JavaFX thread and loads the model on bgDispatcher. In NORMAL the full colleague
    // actions are applied through setActions; in every other state the menu is only toggled by
    // connectivity and info-only actions are shown. Either model is then emitted to
    // showActionsFlow.
    override fun showActions() {
        controller?.let { contactController ->
            launch(Dispatchers.JavaFx) {
                val model = if (businessContactEntity.chatState == BusinessContactChatState.NORMAL) {
                    // Only done in the NORMAL state, before the actions model is loaded and
                    // applied.
                    callInteractor.hideJoinTalk()
                    withContext(bgDispatcher) { loadChatActionsModel() }
                        .also { setActions(it) }
                } else {
                    if (xmppInteractor.isConnected()) {
                        contactController.setActiveMenuItems()
                    } else {
                        contactController.setInactiveMenuItems()
                    }
                    withContext(bgDispatcher) { loadInfoChatActionsModel() }
                        .also { contactController.setInfoBusinessContactActions() }
                }

                showActionsFlow.emit(model)
            }
        }
    }

    // The subtitle is the plain status text when no status change time is known. Otherwise the
    // time is formatted "HH:mm" for a change today and "d MMMM HH:mm" for older ones, for example
    // 3 March 14:05. A null formatted date becomes an empty string through orEmpty.
    override fun showInfo() {
        businessContactEntity.agentEntity.run {
            controller?.showAvatar(id, avatarSmall, fullName)
            controller?.showInfo(
                fullName,
                if (lastStatusChange == null) {
                    xmppUtils.getStatusText(sessionInfoEntity.getXmppStatus())
                } else {
                    localeService.tr(
                        "chat.agent_status_subtitle_with_date",
                        xmppUtils.getStatusText(sessionInfoEntity.getXmppStatus()),
                        dateTimeLocaleUtils.dateTimeToLocalizedString(
                            lastStatusChange,
                            if (lastStatusChange?.isToday() == true) {
                                "HH:mm"
                            } else {
                                "d MMMM HH:mm"
                            }
                        ).orEmpty()
                    )
                }
            )
        }
    }


    // Skipped entirely while the agent window is unfocused, so messages stay unread until a later
    // call comes in with the window focused.
    override suspend fun provideMarkChatAsRead(messageID: String) {
        if (agentWindowStateService.agentIsFocused()) {
            (interactor as IP2PChatInteractor).markChatAsRead(businessContactEntity.id, contactType, messageID)
        }
    }

    // Sending and caching are addressed by the contact's agent id, while history and read marks
    // use the chat id.
    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        (interactor as IP2PChatInteractor).provideSendMessage(messageEntity, businessContactEntity.agentEntity.id)
    }

    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?, mentions: List<MentionEntity>): MessageEntity {
        return (interactor as IP2PChatInteractor).writeTextMessageToCache(
            text = text,
            agentID = businessContactEntity.agentEntity.id,
            lastMessageModel = linkInfo,
            mentions = mentions
        )
    }

    override suspend fun sendTypingMessage() {
        getInteractor().sendTypingEvent(businessContactEntity)
    }

    // Reloads by agent id and replaces the whole entity, so chatId, chatState, xmppJid and the pin
    // position all change at once. The interactor call runs on the caller's dispatcher.
    fun updateEntity() {
        val entity = interactor.getBusinessContact(businessContactEntity.agentEntity.id)
        businessContactEntity = entity
    }

    // Each contact event is ignored unless its id equals this contact's agent id, so events for
    // other contacts never redraw this chat.
    override suspend fun onBusinessContactAdd(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    override suspend fun onBusinessContactRemove(businessContactId: String) {
        // Not handled here
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {
        // Not handled here
    }

    // Reloads the entity and rebuilds only the panels. Unlike updateFragmentData, it does not
    // recompute the actions.
    override suspend fun onBusinessContactHide(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateEntity()
            withContext(Dispatchers.JavaFx) {
                makeChatPage()
            }
        }
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
        }
    }

    // refreshBusinessContact runs only after updateFragmentData has swapped in the reloaded
    // entity.
    override suspend fun onBusinessContactUpdate(businessContactId: String) {
        if (businessContactEntity.agentEntity.id == businessContactId) {
            updateFragmentData()
            withContext(Dispatchers.JavaFx){
                refreshBusinessContact()
            }
        }
    }

    // The entity must be reloaded before makeChatPage and showActions, because both read chatState
    // from it. The two UI steps are switched to the JavaFX thread.
    private suspend fun updateFragmentData() {
        updateEntity()
        withContext(Dispatchers.JavaFx) {
            makeChatPage()
            showActions()
        }
    }

    // Accepts a message only if it comes from the contact or the current user, and the sender or
    // recipient is this chat. For contact A and user U, A→U and U→A pass, while a message from any
    // third sender returns early.
    private suspend fun putMessageToChat(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        if ((businessContactEntity.id != fromAgentId && currentUserId != fromAgentId) || (!isCurrentChatId(
                fromAgentId
            ) && !isCurrentChatId(toAgentId))
        ) {
            return
        }
        addMessageToChat(messageEntity) {
            navigator.isShowingChat(chatId)
            // When the agent is active, this chat is visible and the view is scrolled to the
            // bottom, the message counts as seen and is marked read. The sound plays only for
            // incoming messages in the ORIGINAL state, not for own messages or edits. In any other
            // case the unread badge is refreshed instead.
            if (agentIsActiveState() && navigator.isShowingChat(
                    businessContactEntity.id
                ) && isChatAtTheBottom
            ) {
                if (currentUserId != fromAgentId && messageEntity.state == MessageState.ORIGINAL) newMessageSoundNotification()
                markChatAsRead(messageEntity.messageID)
            } else {
                // The count is keyed by whichever of sender or recipient is this chat's id; the
                // filter above guarantees that at least one of them is.
                val unreadCountMessages = getInteractor().getUnreadCountMessages(
                    if (isCurrentChatId(
                            fromAgentId
                        )
                    ) fromAgentId else toAgentId
                )
                withContext(Dispatchers.JavaFx) {
                    showUnreadCountMessages(unreadCountMessages)
                }
            }
        }
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
    }

    // Both edit and remove first run the shared refresh. The in-chat edit or removal is then
    // applied on the JavaFX thread.
    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            editMessageInChat(messageEntity)
        }
    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editOrRemoveMessage(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            removeMessageFromChat(messageEntity)
        }
    }

    // The early return in putMessageToChat only skips adding the message. The message list refresh
    // and updateLastMessage below still run for any sender and recipient.
    private suspend fun editOrRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        putMessageToChat(messageEntity, fromAgentId, toAgentId)
        withContext(Dispatchers.JavaFx) {
            updateChatMessages()
        }
        updateLastMessage()
    }

    // The author and receiver ids are not used. Every listed message id is passed to
    // markMessagesRead on the background dispatcher.
    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String,
    ) {
        withContext(bgDispatcher) {
            markMessagesRead(readMessages)
        }
    }

    override suspend fun putP2PMessageToChat(
        message: MessageEntity,
        fromAgentID: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // With putOnlyInSelectedChat, only messages addressed to this chat's id get through.
        // Either way, putMessageToChat applies its own sender and recipient filter.
        if (putOnlyInSelectedChat) {
            if (this.isCurrentChatId(toAgentId)) {
                putMessageToChat(message, fromAgentID, toAgentId)
            }
        } else {
            putMessageToChat(message, fromAgentID, toAgentId)
        }
    }

    // Calls are placed to the contact's agent id with the COLLEAGUE call type. startP2PCall does
    // the same for any given agent id.
    override fun onCallStartAction() {
        callInteractor.startCall(CallType.COLLEAGUE, businessContactEntity.agentEntity.id, "")
    }

    override suspend fun onPinChat(
        chatId: String,
        chatType: String?,
        position: Int?
    ) {
        // Stores the position from the event so that isPinnedChat reflects the new pin.
        // onUnpinChat clears it to null.
        businessContactEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        businessContactEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    // Only the agent id and the own flag are passed on. The XMPP resource and both status values
    // are not used here.
    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        withContext(Dispatchers.JavaFx) {
            updatePresenceInChat(agentId, isOwn)
        }
    }

    // The new call state is not inspected. Actions are recomputed from a freshly loaded model,
    // which picks up the active call.
    override suspend fun changeCallState(callState: CallState) {
        showActions()
    }

    // Both unread members reload the contact from the interactor on every call rather than reading
    // the cached entity's counter.
    override fun hasUnreadMessages() =
        interactor.getBusinessContact(businessContactEntity.id).unreadCounter > 0

    override fun countUnreadMessages() =
        interactor.getBusinessContact(businessContactEntity.id).unreadCounter

    // Rebuilds the info header, so the status subtitle and the date are translated into the new
    // locale.
    override fun onLocaleChange() {
        super.onLocaleChange()
        showInfo()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        // Other connection states are passed only to the base class and do not refresh this chat's
        // connection display.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            withContext(Dispatchers.JavaFx) { updateConnectionState() }
        }
    }

    // The pin request runs only if the user confirms, and it is sent as a P2P pin addressed to the
    // contact's XMPP JID.
    override fun pinMessageProcess(messageModel: BaseMessageModel) {
        pinConfirmationDialog {
            (interactor as IChatInteractor).setMessagePinned(businessContactEntity.agentEntity.xmppJid, messageModel.id, getChatIdForPinned(), ChatType.P2P, messageModel.date)
        }
    }

    override fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinConfirmationDialog {
            interactor.removePinFromMessage(businessContactEntity.agentEntity.xmppJid, messageModel.id, getChatIdForPinned(), ChatType.P2P)
        }
    }

    override fun unpinAllMessageProcess() {
        // After confirming, the removal request is sent first and the pinned dialog is closed
        // afterwards.
        unpinAllConfirmationDialog { interactor.removePinFromMessage(businessContactEntity.agentEntity.xmppJid, "00000000-0000-0000-0000-000000000000", businessContactEntity.chatId, ChatType.P2P); closePinnedDialog() }
    }

    // Editing is allowed only in NORMAL; pending, hidden or requestable contacts cannot edit
    // messages.
    override fun isAvailableChatForEdit() = businessContactEntity.chatState == BusinessContactChatState.NORMAL

    override fun getFullNameChatEntity(): String {
        return businessContactEntity.agentEntity.fullName
    }

    // Call buttons are enabled first, then adjusted; the first matching branch wins. With no
    // active call and both sides and the devices available, the normal call action shows. An
    // active COLLEAGUE call with this contact shows the in-call action, and a missing availability
    // disables the start. If another call is active while everything is available, no branch
    // matches and the call buttons keep their previous look.
    override fun setActions(chatActionsModel: ColleagueChatActionsModel) {
        controller?.apply {
            enableCallStartActions()
            if (chatActionsModel.isConnected) setActiveActionButtons() else setInactiveActionButtons()
            when {
                chatActionsModel.recipientId.isEmpty()
                        && businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice)
                        && chatActionsModel.currentAgentEntity.availableForCall()
                        && chatActionsModel.hasDevicesForCall -> {
                    showCallActionWhenNoActiveCall()
                }
                chatActionsModel.recipientId == businessContactEntity.agentEntity.id
                        && chatActionsModel.callType == CallType.COLLEAGUE -> {
                    showCallActionWhenHasActiveCall()
                }
                !businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice)
                        || !chatActionsModel.currentAgentEntity.availableForCall()
                        || !chatActionsModel.hasDevicesForCall -> {
                    disableCallStartActions()
                    showCallActionWhenNoActiveCall()
                }
            }
            // An existing remote session with this contact wins and sets REMOTE_ACTIVE.
            // REMOTE_READY needs no other RDA recipient, the contact allowing RDA and local RDA
            // files. When offline, RDA is always disabled.
            if (chatActionsModel.isConnected) {
                when {
                    rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id) -> {
                        enableRdaAction(RdaButtonState.REMOTE_ACTIVE)
                    }
                    chatActionsModel.recipientRdaId.isEmpty() && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles() -> {
                        enableRdaAction(RdaButtonState.REMOTE_READY)
                    }
                    else -> {
                        disableRdaAction()
                    }
                }
            } else {
                disableRdaAction()
            }
        }
    }

    // Applies the same call and RDA rules as setActions to the menu instead of the buttons. The
    // order of additions fixes the menu layout: call items, remove items, connection separator,
    // RDA items, then the information separator.
    override fun setMenuItems(chatActionsModel: ColleagueChatActionsModel) {
        controller?.apply {
            if (chatActionsModel.isConnected) setActiveMenuItems() else setInactiveMenuItems()
            when {
                chatActionsModel.recipientId.isEmpty()
                        && businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice)
                        && chatActionsModel.currentAgentEntity.availableForCall()
                        && chatActionsModel.hasDevicesForCall -> {
                    showCallMenuItemsWhenNoActiveCall()
                }
                chatActionsModel.recipientId == businessContactEntity.agentEntity.id
                        && chatActionsModel.callType == CallType.COLLEAGUE -> {
                    showCallMenuItemsWhenHasActiveCall()
                }
                !businessContactEntity.agentEntity.sessionInfoEntity.availableForCall(businessContactEntity.agentEntity.hasMobileDevice)
                        || !chatActionsModel.currentAgentEntity.availableForCall()
                        || !chatActionsModel.hasDevicesForCall -> {
                    disableCallStartMenuItems()
                    showCallMenuItemsWhenNoActiveCall()
                }
            }
            enableRemoveMenuItems()
            addConnectionSeparatorMenuItem()
            if (chatActionsModel.isConnected) {
                when {
                    rdaInteractor.checkExistRdaSession(businessContactEntity.agentEntity.id) -> {
                        enableRdaMenuItems(RdaButtonState.REMOTE_ACTIVE)
                    }
                    chatActionsModel.recipientRdaId.isEmpty() && businessContactEntity.agentEntity.availableRDA() && rdaInteractor.hasRdaFiles() -> {
                        enableRdaMenuItems(RdaButtonState.REMOTE_READY)
                    }
                    else -> {
                        disableRdaMenuItems()
                    }
                }
            } else {
                disableRdaMenuItems()
            }
            addInformationSeparatorMenuItem()
        }
    }

    override fun startP2PCall(agentId: String) {
        callInteractor.startCall(CallType.COLLEAGUE, agentId, "")
    }

    override suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType) {
        rdaInteractor.startRda(RdaType.COLLEAGUE, rdaQueryType, agentId)
    }

    override suspend fun stopP2PRda(agentId: String) {
        rdaInteractor.stopRda(RdaType.COLLEAGUE, agentId)
    }

    // The password check runs only when the user supports RDA and the action may be shown;
    // otherwise nothing happens.
    override fun checkAvailableRdaByPassword(userID: String, userAvailableRDA: Boolean, allowShowRdaAction: Boolean) {
        if (userAvailableRDA && allowShowRdaAction) rdaInteractor.checkUserAvailableRdaConnectByPassword(userID)
    }

    // A contact still available for request cannot be pinned; a notice is shown instead. Otherwise
    // the pin is toggled: the local position becomes 0 when pinning and null when unpinning, and
    // the request is sent with a null position.
    fun pinChat() {
        if (chatState == BusinessContactChatState.AVAILABLE_FOR_REQUEST) {
            navigator.showNotify?.invoke(localeService.tr("list_notify.add_to_list"))
        } else {
            val isPinned = !isPinnedChat()
            if (isPinned) businessContactEntity.pinnedPosition = 0 else businessContactEntity.pinnedPosition = null
            interactor.setPinChat(isPinned, businessContactEntity.chatId, PinType.P2P, null)
        }
    }

    fun isPinnedChat() = businessContactEntity.pinnedPosition != null

    // Reactions are accepted only in NORMAL. The message id and reaction pair is emitted on the
    // background dispatcher for the base class to process.
    override fun onAddReactionToMessageClick(messageId: String, reaction: String) {
        if (chatState == BusinessContactChatState.NORMAL) {
            launch(bgDispatcher) {
                changeReactionsFlow.emit(messageId to reaction)
            }
        }
    }

    // True only when the current user has service desk access and at least one support line is
    // provided; zero lines give false. Both lookups run on bgDispatcher.
    suspend fun getAccessToServiceDesk(): Boolean {
        return withContext(bgDispatcher) {
            val currentUser = currentUserRepository.getCurrentUser()
            val countProvidedLines = supportLinesInteractor.getProvidedSupportLines().size
            currentUser.accessToServiceDesk && countProvidedLines > 0
        }
    }
}
