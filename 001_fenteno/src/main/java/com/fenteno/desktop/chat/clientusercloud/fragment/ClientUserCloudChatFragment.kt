/*
 * Adapts the shared chat fragment to one conversation with a cloud client user, identified by the
 * string agentId + "-" + supportLineId. Showing the fragment registers it as an XMPP listener,
 * shows the header actions and then joins the room on the background dispatcher. Hiding it drops
 * the controller, and destroying it unregisters the listener and leaves the room by
 * subscriptionId. History, replica and comment events go through the client user interactor and
 * are filtered by that composite id. Which messages load first, and whether a ticket may open,
 * depend on the client's favorite and treatment flags and on who owns the ticket.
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
import com.fenteno.desktop.chat.chat.base.fragment.addMessageToChat
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController
import com.fenteno.desktop.chat.clientusercloud.interfaces.fragment.IClientUserCloudChatFragment
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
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
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.joda.time.DateTime

/**
 * Фрагмент надстройка для облачной беседы поддержки
 *
 * @property navigator навигация в чатах
 * @param sidePanelController навигация правой боковой панели
 * @param agentWindowStateService сервис состояния окна агента
 * @property cloudClientUserEntity  сущность пользователя cloud
 * @param currentPageState состояние страницы фрагмента
 * @param ticketNavigator интерфейс для работы со списком тикетов
 * @param commentsDialogController Контроллер диалога комментариев
 * @param pinnedDialogNavigator Контроллер для диалога закреплённых сообщений чата
 * @param interactor интерактор чата с клиентом
 * @param currentUserRepository репозиторий сущности текущего пользователя
 * @param statisticInteractor интерактор для работы со статистикой
 * @param clientUserCloudChatControllerFactory Фабрика графического контрллера фрагмента
 * @param fileInteractor интерфейс для загрузки файлов
 * @param preferenceInteractor интерактор для работы с настройками пользователя
 * @param xmppInteractor интерфейс для работы с XMPP
 * @param messageFabric фабрика для создния моделей сообщений чатов
 * @param appEventService сервис для работы с системой событий приложения
 * @param typingService сервис для отправления и обработки событий набора текста
 * @param ticketDataInteractor интерактор для работы с информацией о тикетах
 * @param linkInteractor для работы с ссылками
 * @param fileErrorHandler обработчик ошибок при работе с файлами
 * @param functionCallMonitor сервис мониторинга вызовов функций
 * @param localeService сервис локализации
 * @param dateTimeUtils интерфейс для работы с временем
 * @param logService сервис логирования
 * @param messageClickHandlerFactory фабрика обработчика нажатий на сообщения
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
    private val interactor: IClientUserChatInteractor,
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
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory
) : BaseChatFragment<ClientUserCloudChatController>(
    chatNavigator = navigator,
    agentWindowStateService = agentWindowStateService,
    ticketNavigator = ticketNavigator,
    commentsDialogController = commentsDialogController,
    pinnedDialogNavigator = pinnedDialogNavigator,
    sideNavigator = sidePanelController,
    currentPageState = currentPageState,
    fileInteractor = fileInteractor,
    preferenceInteractor = preferenceInteractor,
    xmppInteractor = xmppInteractor,
    messageFabric = messageFabric,
    appEventService = appEventService,
    typingService = typingService,
    ticketDataInteractor = ticketDataInteractor,
    linkInteractor = linkInteractor,
    fileErrorHandler = fileErrorHandler,
    functionCallMonitor = functionCallMonitor,
    localeService = localeService,
    dateTimeUtils = dateTimeUtils,
    messageClickHandlerFactory = messageClickHandlerFactory,
    logService = logService
), IClientUserCloudChatFragment {

    // Returns the fully qualified class name, not the short TAG used for logging in the companion
    // object.
    override val nameFragment: String
        get() = ClientUserCloudChatFragment::class.java.name

    // Only place the graphical controller is held; it is set to null in onAfterHide, and every
    // call through it uses ?. so a hidden fragment ignores UI updates.
    override var controller: ClientUserCloudChatController? = null

    // The base teardown runs first; exitFromRoom then unregisters the XMPP listener and leaves the
    // room, logging rather than throwing if leaving fails.
    override fun onDestroy() {
        super<BaseChatFragment>.onDestroy()
        exitFromRoom()
    }

    // Clearing the controller means createController has nothing to reuse afterwards and asks the
    // factory for a new one bound to this fragment.
    override fun onAfterHide() {
        super<BaseChatFragment>.onAfterHide()
        controller = null
    }

    override fun onBeforeShow() {
        super<BaseChatFragment>.onBeforeShow()

        // The listener is removed only in exitFromRoom, which runs from onDestroy, so without this
        // check every hide/show cycle would register the same fragment again and events would be
        // delivered twice.
        if (!xmppInteractor.containsXmppEventListener(this)) {
            xmppInteractor.addXmppEventListener(this)
        }
        // Refreshes the action panel, actions and menu through the controller; if no controller
        // exists yet the calls do nothing.
        showActions()
    }

    override fun onAfterShow() {
        super<BaseChatFragment>.onAfterShow()
        // Joining is done on bgDispatcher so the interactor call does not block the UI; joinToRoom
        // catches and logs any exception itself, so the launched job does not fail.
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    override fun getInteractor(): IChatInteractor {
        return interactor
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.CLIENT_USER_CLOUD
    }

    // Builds the same composite key as getChatId, e.g. agentId "a1" and supportLineId "s7" give
    // "a1-s7"; the read marker is looked up by that key.
    override fun getLastReadMessageId(): String {
        return getInteractor().getLastReadMessage(
            cloudClientUserEntity.agentId + "-" + cloudClientUserEntity.supportLineId
        )
    }

    // Cached history is queried with agentId and supportLineId passed separately, and the
    // interactor takes count before from, the reverse of this method's parameters.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistory(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    // Same argument layout as getCachedMessages, but asks the interactor only for cached messages
    // before the given time.
    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    // Same argument layout, asking for cached messages after the given time.
    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    // Same argument layout, asking for cached messages around the given time, used to centre the
    // view on a moment.
    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count,
            from
        )
    }

    // Looks up the last message by the current user in this chat; note the order currentUserId,
    // supportLineId, agentId differs from the other interactor calls.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(
            currentUserId,
            cloudClientUserEntity.supportLineId,
            cloudClientUserEntity.agentId
        )
    }

    // Fetches the newest count messages for this agent and support line from the interactor rather
    // than the local cache.
    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            count
        )
    }

    // Unlike the cached queries, the remote history call takes the composite
    // "agentId-supportLineId" key plus a direction, so the same id format must be kept in both
    // places.
    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
        return interactor.loadMoreHistory(
            cloudClientUserEntity.agentId + "-" + cloudClientUserEntity.supportLineId,
            from,
            direction,
            count
        )
    }

    // Plain string equality against the composite key; an id in another format, such as the
    // subscriptionId if it differed, would not match.
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == cloudClientUserEntity.agentId + "-" + cloudClientUserEntity.supportLineId
    }

    override fun getChatId(): String {
        return cloudClientUserEntity.agentId + "-" + cloudClientUserEntity.supportLineId
    }

    // Forwarding always targets this chat, whoever wrote the message.
    override fun getChatIdForForward(messageAuthorId: String): String {
        return getChatId()
    }

    // Returns the existing controller if one is held, otherwise creates one through the assisted
    // factory.
    override fun createController(): ClientUserCloudChatController? {
        return controller ?: clientUserCloudChatControllerFactory.create(this)
    }

    /**
     * Обработка события нажатия на пункт "Информация" в меню
     */
    fun onSideInfoMenuItemClick() {
        // Opens or closes the right side panel with the chat information.
        sideNavigator.toggleSide()
    }

    /**
     * Отображает действия над чатом в шапке, доступные в зависимости от xmpp коннеуна
     */
    internal fun showActions() {
        // All three calls are skipped when the controller is null, so calling this before a
        // controller exists has no effect.
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    // The avatar is keyed by agentId and uses the entity's small avatar and display name.
    override fun showInfo() {
        controller?.showAvatar(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.avatarSmall,
            cloudClientUserEntity.displayName
        )
        // When post is empty the counterpart name is shown as the subtitle instead, e.g. post ""
        // and counterpartName "Acme" shows "Acme".
        val post = cloudClientUserEntity.post
        controller?.showInfo(
            cloudClientUserEntity.displayName, post.ifEmpty { cloudClientUserEntity.counterpartName }
        )
    }

    override fun getChatAvatar(): String {
        // Shows the support line's avatar rather than the client's; an unknown support line or a
        // null avatar yields an empty string.
        return interactor.getSupportLine(cloudClientUserEntity.supportLineId)?.avatarSmall.orEmpty()
    }

    /**
     * Добавление пользователя из облака
     */
    fun addClientFromCloud(): Job = launch(bgDispatcher) {
        interactor.addClientFromCloud(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId
        )
    }

    // Reports the XMPP connection itself, not the state of this chat's room.
    override fun getConnectionState(): Boolean {
        return xmppInteractor.isConnected()
    }

    // Runs in the fragment's own coroutine context so the controller is touched there; CONNECTED
    // enables and DISCONNECTED disables the menu items, and any other state returns early without
    // refreshing the actions.
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) = withContext(coroutineContext) {
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                controller?.setActiveMenuItems()
            }
            ConnectionState.DISCONNECTED -> {
                controller?.setInactiveMenuItems()
            }
            else -> return@withContext
        }
        showActions()
    }

    /**
     * Произвольное подключение к комнате
     */
    private fun joinToRoom() {
        // Any exception from joining is logged with its message and swallowed, so a failed join
        // leaves the chat shown without room events.
        try {
            interactor.joinClientUserChat(cloudClientUserEntity)
        } catch (e: Exception) {
            logService.error(javaClass.getShortClassName(), "Error join to XMPP room - ${e.message}")
        }
    }

    /**
     * Произвольный выход из комнаты
     */
    private fun exitFromRoom() {
        // The listener is removed before leaving the room, so it is unregistered even when leaving
        // throws.
        xmppInteractor.removeXmppEventListener(this)
        try {
            interactor.leaveSupportLineRoom(cloudClientUserEntity.subscriptionId)
        } catch (e: Exception) {
            logService.error(
                tag = javaClass.getShortClassName(),
                message = "Error from leave room subscriptionId=${cloudClientUserEntity.subscriptionId} message- ${e.message}"
            )
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // Replica events match this chat only when "userID-supportLineID" equals the subscription
        // id. Messages for other chats are not shown here; they only refresh the unread counter
        // of this chat.
        if (userID + "-" + supportLineID == cloudClientUserEntity.subscriptionId) {
            addMessageToChat(messageEntity, null)
        } else {
            // The unread count is read from the interactor outside the fragment context, and only
            // the assignment to unreadCounter is switched into it.
            val counter = getInteractor().getUnreadCountMessages(getChatId())
            withContext(coroutineContext) {
                unreadCounter = counter
            }
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // Uses the same "userID-supportLineID" versus subscriptionId match as new replica
        // messages; an edit also refreshes the pinned copy of the message.
        if (userID + "-" + supportLineID == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                controller?.updatePinnedMessage(messageEntity)
            }
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // A removal is applied to the list the same way as an edit, then the pin with that
        // messageID is removed.
        if (userID + "-" + supportLineID == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                controller?.removePinnedMessage(messageEntity.messageID)
            }
        }
    }

    // Collects every entity to re-render; for a file message this includes all shown file models
    // with the same MD5 checksum, each re-read from the interactor by its id, so every bubble
    // showing that file picks up the change.
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
        val messagesForUpdate = mutableSetOf<MessageEntity>()
        if (messageEntity is FileMessageEntity) {
            val items = synchronizedItemsList.filter {
                it is FileMessageModel &&
                    it.fileTransferEntity.fileChecksumMD5 == messageEntity.fileTransferEntity.fileChecksumMD5
            }
            items.forEach {
                messagesForUpdate.add(
                    getInteractor().getMessage(it.id)
                )
            }
        }
        // The incoming entity is always added, whether or not it is a file message.
        messagesForUpdate.add(messageEntity)

        // Models are rebuilt from the entities and passed to updateItems, which replaces the shown
        // items.
        val messages = createMessagesModelList(messagesForUpdate.toList())
        updateItems(messages)
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
    }

    // The ticket stage opens with no owner check when ticketId is null or empty. Otherwise the
    // owner is looked up locally; if found, the stage opens only when it equals the current user's
    // counterpartId. If not found, the ticket is loaded in the background and the same comparison
    // decides; a load error logs and leaves the owner null, so nothing opens.
    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?) {
        val currentUserCounterpartId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        var ticketOwnerId = if (ticketId.isNotNullOrEmpty()) {
            interactor.getTicketOwnerByTicketId(ticketId!!)
        } else {
            null
        }
        if (ticketId.isNotNullOrEmpty() && ticketOwnerId == null) {
            launch(bgDispatcher) {
                ticketOwnerId = try {
                    ticketDataInteractor.loadTicket(ticketId!!)?.ownerID
                } catch (e: Exception) {
                    logService.error(javaClass.getShortClassName(), "Error load ticket $ticketId - ${e.message}")
                    null
                }
                if (ticketOwnerId == currentUserCounterpartId) {
                    // The base showTicketStage is UI work, so after the background load it is
                    // called on the JavaFX dispatcher.
                    withContext(Dispatchers.JavaFx) {
                        super.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
                    }
                }
            }
        } else {
            // Reached with no ticket id or with an owner already known locally; only a known owner
            // that differs from the current user's counterpart blocks opening.
            val ticketOpenForbidden = if (ticketId.isNotNullOrEmpty()) {
                ticketOwnerId != currentUserCounterpartId
            } else {
                false
            }
            if (!ticketOpenForbidden) {
                super.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
            }
        }
    }

    // Pins cannot be managed in this chat; the base fragment asks this to decide about pin
    // actions.
    override fun canManagePinsInTheChat(): Boolean {
        return false
    }

    // openLink reports failure by returning false; that case is only logged at debug level, and
    // the user gets no message.
    fun tryOpenLink(link: String) {
        if (!linkInteractor.openLink(link)) {
            logService.debug(
                tag = javaClass.simpleName,
                message = "Link: $link on cloud client user is not open"
            )
        }
    }

    // Messages in this chat are reported as not editable.
    override fun isAvailableChatForEdit(): Boolean {
        return false
    }

    /**
     * Показывает уведомление о добавлении чата в список
     */
    fun pinChat() {
        // showNotify is nullable, so no notification appears when the navigator has no handler
        // set.
        navigator.showNotify?.invoke(localeService.tr("list_notify.add_to_list"))
    }

    /**
     * Действие при нажатии на поиск сообщений в чате
     */
    fun onChatSearchMenuClick() {
        // The search event is fired only when no dialog is showing over the chat.
        if (!navigator.isDialogShowing()) {
            appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType()))
        }
    }

    /**
     * Действие при закрытии поиска сообщений в чате
     */
    fun onStopChatSearchMenuClick() {
        // Closing search sends only the chat id, without the contact type used when opening it.
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    // New and updated comments, and reading a comment thread, all re-render only the parent
    // message through updateOneMessage.
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    private suspend fun updateOneMessage(messageId: String) {
        // Returns early when the message is not in the shown list; the found item serves only as
        // that presence check.
        val messages = synchronizedItemsList.firstOrNull { it.id == messageId } ?: return
        // The message is re-read by agentId, supportLineId and id so the rebuilt model reflects
        // the new comment state.
        val message = interactor.getOneMessage(
            cloudClientUserEntity.agentId,
            cloudClientUserEntity.supportLineId,
            messageId
        )
        val updatedMessage = createMessagesModelList(listOf(message))
        updateItems(updatedMessage)
    }

    // For a favorite client, or one without an opened treatment, the base choice is used.
    // Otherwise the later of the base message and the last system message from the start of unread
    // wins, e.g. base at 1000 ms and system at 1500 ms picks the system message; nulls are
    // dropped, and both null gives null.
    override suspend fun getMessageForLoadChat(): MessageEntity? {
        val client = interactor.getClientUser(cloudClientUserEntity.agentId, cloudClientUserEntity.supportLineId)
        return if (client.isFavorite) {
            return super.getMessageForLoadChat()
        } else if (!client.hasOpenedTreatment) {
            return super.getMessageForLoadChat()
        } else {
            val systemMessage = try {
                // System message types in readExceptionList are passed by value as the types to
                // look for.
                val readExceptions = readExceptionList.map { it.value }
                getLastSystemMessageFromStartUnread(
                    listOfType = readExceptions
                )
            } catch (e: EntityNotCreatedException) {
                // If the lookup throws EntityNotCreatedException, the base message stands in for
                // the system message, so the comparison below sees it twice.
                super.getMessageForLoadChat()
            }
            val message = super.getMessageForLoadChat()
            return listOf(message, systemMessage).filterNotNull().maxByOrNull { it.messageTime.millis }
        }
    }

    // Any EntityNotCreatedException from the interactor becomes null, so callers see no system
    // message instead of an error.
    override suspend fun getLastSystemMessageFromStartUnread(listOfType: List<Int>): MessageEntity? {
        return try {
            interactor.getLastSystemMessageFromStartUnread(
                supportLineId = cloudClientUserEntity.supportLineId,
                userId = cloudClientUserEntity.agentId,
                listOfType = listOfType
            )
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    // Twenty-five cached messages are read first in every case, though only the favorite branch
    // uses them as a fallback.
    override suspend fun updateMessagesInFullEmptyChat(): List<MessageEntity>? {
        val client = interactor.getClientUser(cloudClientUserEntity.agentId, cloudClientUserEntity.supportLineId)
        val cachedMessage = getCachedMessages(limit = 25)
        return when {
            // An opened treatment centres the load on treatmentInitialized with
            // QueryDirection.AROUND and 25 messages.
            client.hasOpenedTreatment -> {
                logService.info(
                    tag = TAG,
                    message = "Load new messages in clients around opened treatment, time = ${client.treatmentInitialized}"
                )
                loadMessages(client.treatmentInitialized, QueryDirection.AROUND, 25)
            }
            // A client without a treatment and not marked favorite falls back to the base loading
            // of the chat start.
            !client.isFavorite -> {
                logService.info(
                    tag = TAG,
                    message = "\"Cloud client hasn't treatment and not in favorite, try to load start history"
                )
                super.updateMessagesInFullEmptyChat()
            }
            else -> {
                logService.info(
                    tag = TAG,
                    message = "Load new messages in clients favorite state, count = ${unreadCounter + 25}"
                )
                // For a favorite client the count grows with the unread counter, e.g. 10 unread
                // asks for 35 previous messages; a null or empty result falls back to the cached
                // messages read above.
                loadMessages(null, QueryDirection.PREVIOUS, unreadCounter + 25)
                    .orEmpty().ifEmpty {
                        logService.info(
                            tag = TAG,
                            message = "Client hasn't previous history in favorite, load cache messages"
                        )
                        cachedMessage
                    }
            }
        }
    }

    // Tells the base fragment to check message types against the exception list for this chat.
    override fun isNeedCheckExceptSystemType(): Boolean {
        return true
    }

    companion object {
        /**
         * Short log tag used by updateMessagesInFullEmptyChat; the other log calls derive their
         * tag from the class.
         */
        private const val TAG = "ClientUserCloudChatFragment"
    }
}
