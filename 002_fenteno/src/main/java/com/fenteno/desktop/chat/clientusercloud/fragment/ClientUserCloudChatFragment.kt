/*
 * Connects the shared chat screen to one cloud client user conversation, which is identified by
 * the entity's agent id and support line id. The base fragment asks for history through the
 * overrides here, and they pass the two ids, or the combined "agentId-supportLineId" string, to
 * the client user interactor. The view lifecycle drives the XMPP session: the listener is
 * registered before showing, the room is joined after showing, the controller is dropped on hide,
 * and the room is left on destroy. Replica callbacks act only when the user and support line pair
 * matches the entity's subscriptionId, and controller updates are switched to the JavaFx
 * dispatcher.
 */
package com.fenteno.desktop.chat.clientusercloud.fragment

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController
import com.fenteno.desktop.chat.clientusercloud.interfaces.fragment.IClientUserCloudChatFragment
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

/**
 * Assisted parameters are the per-screen navigators, state and entity supplied when the fragment
 * is created; the rest are injected, and most are passed straight through to the base fragment.
 */
class ClientUserCloudChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted val cloudClientUserEntity: CloudClientUserEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted commentsDialogController: ICommentsDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    private val clientUserInteractor: IClientUserChatInteractor,
    private val currentUserRepository: ICurrentUserRepository,
    private val statisticInteractor: IStatisticInteractor,
    private val clientUserCloudChatControllerFactory: ClientUserCloudChatController.Factory,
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
    messageClickHandlerFactory: MessageClickHandler.Factory
) : BaseChatFragment<ClientUserCloudChatController>(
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
), IClientUserCloudChatFragment {
    // Takes the runtime class name, so a subclass would report its own name rather than this one.
    override val nameFragment: String
        get() = javaClass.name

    // Hands the client user interactor to the base class as the generic chat interactor, so the
    // base's shared lookups, such as unread counts and single messages, run against it.
    override fun getInteractor(): IChatInteractor = clientUserInteractor as IChatInteractor

    override fun getContactType(): ChatContactType = ChatContactType.CLIENT_USER_CLOUD

    // Cleared in onAfterHide, so after a hide createController builds a fresh controller instead
    // of reusing the old one.
    override var controller: ClientUserCloudChatController? = null

    override fun getXmppJid(): String {
        return "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}@conference.${cloudClientUserEntity.xmppDomain}"
    }

    // The last read marker is keyed by the same "agentId-supportLineId" string that getChatId
    // returns.
    override fun getLastReadMessageId(): String {
        return getInteractor().getLastReadMessage("${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}")
    }

    // Each cached-history variant passes agentId, supportLineId, count and then the anchor time,
    // in that order; only the interactor method differs.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        return clientUserInteractor.getCachedHistory(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return clientUserInteractor.getCachedHistoryBeforeTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return clientUserInteractor.getCachedHistoryAfterTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return clientUserInteractor.getCachedHistoryAroundTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    // Unlike the history calls, the arguments here are ordered as current user id, support line
    // id, then agent id.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return clientUserInteractor.getLastMessageByAuthorID(
            currentUserId,
            cloudClientUserEntity.supportLineId,
            cloudClientUserEntity.agentId
        )
    }

    // Fetches the newest count messages by agentId and supportLineId rather than by the combined
    // chat id.
    override suspend fun loadLastMessages(count: Int): List<MessageEntity> {
        return clientUserInteractor.getNewHistory(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count
        )
    }

    // The server-side paging call takes the combined chat id string, whereas the cached calls take
    // the two ids separately.
    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        return clientUserInteractor.loadMoreHistory(
            "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}",
            from,
            direction,
            count
        )
    }

    // Must stay in the same format as getChatId, or incoming events for this chat would be treated
    // as belonging to another chat.
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}"
    }

    override fun getChatId(): String = cloudClientUserEntity.agentId + "-" + cloudClientUserEntity.supportLineId

    // Forwarded messages always go to this chat's id, whatever the author.
    override fun getChatIdForForward(messageAuthorId: String) = getChatId()

    // Returns the existing controller when there is one, and otherwise asks the factory for a new
    // one bound to this fragment.
    override fun createController(): ClientUserCloudChatController? {
        return controller ?: clientUserCloudChatControllerFactory.create(this)
    }

    // The base teardown runs first; exitFromRoom then stops XMPP events and leaves the support
    // line room.
    override fun onDestroy() {
        super.onDestroy()
        exitFromRoom()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    // The contains check prevents a second registration when the fragment is shown again without
    // being destroyed in between, which would deliver each XMPP event twice.
    override fun onBeforeShow() {
        super.onBeforeShow()
        if (!xmppInteractor.containsXmppEventListener(this)) {
            xmppInteractor.addXmppEventListener(this)
        }
        showActions()
    }

    // The room join runs on the background dispatcher so the blocking interactor call stays off
    // the UI thread; a failure is only logged.
    override fun onAfterShow() {
        super.onAfterShow()
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    // Does nothing while controller is null, for example after onAfterHide and before a new
    // controller is created.
    fun showActions() {
        controller?.apply {
            showActionPanel()
            showActions()
            showMenuActions()
        }
    }

    // The subtitle shows the entity's post, or its counterpartName when post is an empty string.
    override fun showInfo() {
        controller?.showAvatar(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.avatarSmall,
            cloudClientUserEntity.displayName
        )
        controller?.showInfo(
            cloudClientUserEntity.displayName,
            cloudClientUserEntity.post
                .ifEmpty {
                    cloudClientUserEntity.counterpartName
                }
        )
    }

    // Falls back to an empty string when the support line is not found or has no small avatar.
    override fun getChatAvatar(): String {
        return clientUserInteractor.getSupportLine(cloudClientUserEntity.supportLineId)?.avatarSmall
            ?: ""
    }

    // Returns the launched Job so a caller can wait for the cloud client to be added or cancel the
    // work.
    fun addClientFromCloud(): Job {
        return launch(bgDispatcher) {
            clientUserInteractor.addClientFromCloud(
                cloudClientUserEntity.agentId,
                cloudClientUserEntity.supportLineId
            )
        }
    }

    override fun getConnectionState(): Boolean = xmppInteractor.isConnected()

    // Only the state is forwarded; isFirstConnectionAfterStart is not used here. The switch to the
    // JavaFx dispatcher is needed because controller updates touch the UI.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        withContext(Dispatchers.JavaFx) {
            controller?.updateConnectionState(connectionState)
        }
    }

    // Exceptions are logged with their message and swallowed, so a failed join leaves the chat
    // open without a room subscription.
    private fun joinToRoom() {
        try {
            clientUserInteractor.joinClientUserChat(cloudClientUserEntity)
        } catch (ex: Exception) {
            logService.error(javaClass.getShortClassName(), "Error join to XMPP room - ${ex.message}")
        }
    }

    // The listener is removed before the leave attempt, so no further events arrive even if
    // leaving the room throws.
    private fun exitFromRoom() {
        xmppInteractor.removeXmppEventListener(this)
        try {
            clientUserInteractor.leaveSupportLineRoom(cloudClientUserEntity.subscriptionId)
        } catch (ex: Exception) {
            logService.error(javaClass.getShortClassName(), "Error from leave room subscriptionId=${cloudClientUserEntity.subscriptionId} message- ${ex.message}")
        }
    }

    // Matches the sender pair against subscriptionId; userID "u1" and supportLineID "s2" match
    // only the subscription "u1-s2". A match adds the message to the chat; anything else only
    // refreshes this chat's unread counter on the UI thread.
    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if ("${userID}-${supportLineID}" == cloudClientUserEntity.subscriptionId) {
            addMessageToChat(messageEntity)
        } else {
            // The count is looked up by this chat's id.
            val count = getInteractor().getUnreadCountMessages(getChatId())
            withContext(Dispatchers.JavaFx) {
                unreadCounter = count
            }
        }
    }

    // The stored list is refreshed first, then the controller is told about the edit on the UI
    // thread.
    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if ("${userID}-${supportLineID}" == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            withContext(Dispatchers.JavaFx) {
                controller?.onMessageEdited(messageEntity)
            }
        }
    }

    // Uses the same refresh path as edits, followed by the controller's removal handler.
    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if ("${userID}-${supportLineID}" == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            withContext(Dispatchers.JavaFx) {
                controller?.onMessageRemoved(messageEntity)
            }
        }
    }

    // For a file message, every displayed file model with the same MD5 checksum is reloaded
    // through the interactor, so all copies of that file are redrawn; the incoming entity is added
    // last, and the set is then turned into models and passed to updateItems in one call.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
        val messageForUpdateList = mutableSetOf<MessageEntity>()
        if (messageEntity is FileMessageEntity) {
            synchronizedItemsList
                .filter {
                    it is FileMessageModel && it.fileTransferEntity.fileChecksumMD5 == messageEntity.fileTransferEntity.fileChecksumMD5
                }
                .forEach {
                    messageForUpdateList.add(getInteractor().getMessage(it.id))
                }
        }
        messageForUpdateList.add(messageEntity)
        updateItems(createMessagesModelList(messageForUpdateList.toList()))
    }

    // Deliberately empty, so read receipts on support lines change nothing in this chat.
    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
        // Read receipts are not handled for cloud clients
    }

    // Resolves the current agent's counterpart id with runBlocking on the calling thread. No
    // ticket id: the stage opens at once. The owner is known locally: the stage opens only when
    // the owner is this agent. The owner is unknown locally: the ticket is loaded in the
    // background, and the stage opens on the UI thread only if the loaded owner is this agent.
    override fun showTicketStage(
        ticketId: String?,
        supportLineId: String?,
        initiatorId: String?,
        descriptionFromChat: String?,
        isNeedSaveTemplate: Boolean,
        openedFromClientChat: Boolean
    ) {
        val myId = runBlocking { clientUserInteractor.getCurrentAgentShortEntity().counterpartId }
        var ticketOwnerId: String? =
            if (ticketId.isNotNullOrEmpty()) clientUserInteractor.getTicketOwnerByTicketId(ticketId!!) else null
        if (ticketId.isNotNullOrEmpty() && ticketOwnerId == null) {
            launch(bgDispatcher) {
                ticketOwnerId = ticketDataInteractor.loadTicket(ticketId!!).ownerID
                if (ticketOwnerId == myId) {
                    withContext(Dispatchers.JavaFx) {
                        super.showTicketStage(
                            ticketId,
                            supportLineId,
                            initiatorId,
                            descriptionFromChat,
                            isNeedSaveTemplate,
                            openedFromClientChat
                        )
                    }
                }
            }
        } else {
            // Reached only when the owner was found locally or there is no ticket id; an existing
            // ticket owned by someone else is silently not shown.
            if (ticketId.isNotNullOrEmpty() && ticketOwnerId != myId) {
                // Ignore
            } else {
                super.showTicketStage(
                    ticketId,
                    supportLineId,
                    initiatorId,
                    descriptionFromChat,
                    isNeedSaveTemplate,
                    openedFromClientChat
                )
            }
        }
    }

    // Pins cannot be managed in cloud client chats.
    override fun canManagePinsInTheChat(): Boolean = false

    // openLink returning false is only logged at debug level; nothing is shown to the user.
    fun tryOpenLink(link: String) {
        if (!linkInteractor.openLink(link)) {
            logService.debug(javaClass.simpleName, "Link: $link on cloud client user is not open")
        }
    }

    // Messages in this chat are reported as not editable.
    override fun isAvailableChatForEdit() = false

    // Only shows a localized notification, and only if the navigator has a showNotify callback
    // set.
    fun pinChat() {
        navigator.showNotify?.invoke(localeService.tr("list_notify.add_to_list"))
    }

    // The search event is not fired while the navigator reports a dialog is showing.
    fun onChatSearchMenuClick() {
        if (!navigator.isDialogShowing()) {
            appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType()))
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    // Comment additions, comment updates and read comment threads all just reload the parent
    // message.
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    // The message is fetched and redrawn only if it is currently in the displayed list; otherwise
    // no lookup happens.
    private suspend fun updateOneMessage(messageId: String) {
        val itemExists = synchronizedItemsList.firstOrNull { it.id == messageId }
        itemExists?.let {
            val messageEntity = clientUserInteractor.getOneMessage(
                cloudClientUserEntity.agentId,
                cloudClientUserEntity.supportLineId,
                messageId
            )
            updateItems(createMessagesModelList(listOf(messageEntity)))
        }
    }

    // Favorite clients use the base choice. With an opened treatment, the result is the newer of
    // the base message and the last system message of the readExceptionList types, compared by
    // millis; for example, 1000 and 2000 pick the system message, and a missing one leaves the
    // other. Any other client uses the base choice.
    override suspend fun getMessageForLoadChat(): MessageEntity? {
        val clientUserEntity = clientUserInteractor.getClientUser(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId
        )
        return if (clientUserEntity.isFavorite) {
            super.getMessageForLoadChat()
        } else if (clientUserEntity.hasOpenedTreatment) {
            val lastSystemMessage = try {
                val listOfType: List<Int> = readExceptionList.map {
                    it.value
                }
                getLastSystemMessageFromStartUnread(listOfType)
            } catch (ex: EntityNotCreatedException) {
                super.getMessageForLoadChat()
            }
            val lastMessage = super.getMessageForLoadChat()
            // The newer of the regular load message and the last system message
            listOfNotNull(lastMessage, lastSystemMessage).maxByOrNull { it.messageTime.millis }
        } else {
            super.getMessageForLoadChat()
        }
    }

    // A missing entity becomes null, so callers treat it as "no system message" instead of an
    // error.
    override suspend fun getLastSystemMessageFromStartUnread(listOfType: List<Int>): MessageEntity? {
        return try {
            clientUserInteractor.getLastSystemMessageFromStartUnread(
                cloudClientUserEntity.supportLineId,
                cloudClientUserEntity.agentId,
                listOfType,
            )
        } catch (ex: EntityNotCreatedException) {
            null
        }
    }

    // With an opened treatment, 25 messages are loaded around the treatment start time. Otherwise
    // the latest 25 plus the unread count are loaded, so 7 unread gives 32. If that returns
    // nothing, the base class's start-of-history load is used instead.
    override suspend fun updateMessagesInFullEmptyChat(): List<MessageEntity>? {
        val client = clientUserInteractor.getClientUser(cloudClientUserEntity.agentId, cloudClientUserEntity.supportLineId)
        return if (client.hasOpenedTreatment) {
            logService.info(TAG, "Load new messages in clients around opened treatment, time = ${client.treatmentInitialized}")
            loadMessages(client.treatmentInitialized, QueryDirection.AROUND, 25)
        } else {
            logService.info(TAG, "Load new messages, count = ${25+unreadCounter}")
            val messages = loadMessages(
                from = null,
                direction = QueryDirection.PREVIOUS,
                count = 25 + unreadCounter
            )
            if (messages.isNotEmpty()) {
                messages
            } else {
                logService.info(
                    TAG,
                    "Cloud client hasn't treatment and new history is empty, try to load start history"
                )
                super.updateMessagesInFullEmptyChat()
            }
        }
    }

    // Tells the base class that this chat needs the check that excludes certain system message
    // types.
    override fun isNeedCheckExceptSystemType() = true

    companion object {
        /**
         * Tag for the info logs written while filling an empty chat.
         */
        private const val TAG = "ClientUserCloudChatFragment"
    }
}
