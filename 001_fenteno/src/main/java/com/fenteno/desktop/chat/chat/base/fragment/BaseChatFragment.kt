package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.data.OpenChatData
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu.ReactionContextMenuModel
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.TypingContactListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListNullableControllerFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.stage.Screen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.javafx.awaitPulse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/** The interactor of the chat kind; a subclass may hold its own under the same name. */
internal val BaseChatFragment<*>.interactor: IChatInteractor
    get() = getInteractor()

/**
 * Base of every chat screen. It holds the message list (newest first), the paging state of the
 * history window (what is loaded from cache and server, which ends are full), the read marks and
 * the scroll hand-over to the controller. The steps of the loading and scrolling flows stand in
 * the extension files of this package.
 */
abstract class BaseChatFragment<TController : BaseChatController<*, *>?>(
    internal val chatNavigator: IChatNavigator,
    internal val agentWindowStateService: IAgentWindowStateService,
    internal val ticketNavigator: ITicketNavigator,
    internal val commentsDialogController: ICommentsDialogNavigator,
    internal val pinnedDialogNavigator: IPinnedDialogNavigator,
    internal val sideNavigator: ISidePanelNavigator,
    internal val currentPageState: ChatPageState,
    internal val fileInteractor: IFileInteractor,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    internal val xmppInteractor: IXmppInteractor,
    internal val messageFabric: IChatMessageModelFabric,
    internal val appEventService: IApplicationEventService,
    internal val typingService: ITypingService,
    internal val ticketDataInteractor: ITicketDataInteractor,
    internal val linkInteractor: ILinkInteractor,
    internal val fileErrorHandler: IFileErrorHandler,
    val functionCallMonitor: IFunctionCallMonitor,
    internal val localeService: ILocale,
    internal val dateTimeUtils: IDateTimeUtils,
    messageClickHandlerFactory: MessageClickHandler.Factory,
    override var logService: ILogService,
) : AppBaseSynchronizedListNullableControllerFragment<BaseMessageModel, TController & Any>(), IBaseChatFragment,
    DownloadListener, FileProgressListener, UploadListener, FileUpdateEventListener, TypingContactListener, XmppUpdateAgentListener,
    XmppTicketsEventListener {

    companion object {
        private const val TAG = "BaseChatFragment"
        const val PAGE_SIZE = 25
    }

    /** How the history window is kept: NORMAL ends at the newest message, CENTER floats around a message. */
    enum class LoadChatHistoryMode { NORMAL, CENTER }

    /** Why the chat is opened, which decides where the first load scrolls to. */
    enum class ChatLoadingMode { DEFAULT, FROM_NOTIFICATION, FROM_LIST_WITH_UNREAD, FROM_SAVED_POSITION }

    enum class LastLoadFrom { FROM_CACHE, FROM_SERVER }

    /** A page request of the feed: the edge message and the direction to load from it. */
    data class PointForLoadHistory(val message: BaseMessageModel, val queryDirection: QueryDirection)

    override val synchronizedItemsList: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()

    /** The list the feed shows: newest message first (BaseMessageModel.compareTo). */
    val items: ObservableList<BaseMessageModel> = synchronizedItemsList.sorted()

    /**
     * As the pinned dialog does: files of the messages that come in are downloaded as the auto-download settings allow, a
     * message already in the feed (same id) takes its place and a new one is added.
     */
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        updateList.forEach { message ->
            val file = (message.linkedMessageModel ?: message) as? FileMessageModel ?: return@forEach
            messageClickHandler.autoDownloadFile(message, file.canBeAutoDownloaded, file.fileIsExist, messageClickHandler.defineFileId(message))
        }
        val (known, added) = updateList.partition { new -> synchronizedItemsList.any { it.id == new.id } }
        synchronizedItemsList.addAll(added)
        known.forEach { assignListItem(it, -1) }
    }

    /** The feed's list changes are taken in turn on the fragment's (FX) context, where the feed reads the list. */
    override fun createSyncChannel() {
        if (channel == null) {
            val ch = Channel<UpdateSynchronizedListModel<BaseMessageModel>>(Channel.UNLIMITED)
            synchronizedItemsListJob = launch { consumeSynchronizedListUpdates(ch) }
            channel = ch
        }
    }

    internal val chatId: String
        get() = getChatId()

    internal open val contactType: ChatContactType
        get() = getContactType()

    /** The chat kind a message link names: a conference is a group, client and line chats are lines. */
    internal val chatType: ChatType
        get() = when (contactType) {
            ChatContactType.CONFERENCE -> ChatType.GROUP
            ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD,
            ChatContactType.SUPPORT_LINE, ChatContactType.SUPPORT_LINE_CLOUD -> ChatType.LINE
            else -> ChatType.P2P
        }

    val currentUserId: String
        get() = getInteractor().getCurrentUser().id

    override var needLoadHistoryOnFirstAttach: Boolean = true

    // History window state
    internal var loadChatHistoryLoadMode = LoadChatHistoryMode.NORMAL
    internal var chatLoadingMode = ChatLoadingMode.DEFAULT
    internal var lastLoadFrom = LastLoadFrom.FROM_CACHE
    internal var chatIsFullUp = false
    internal var chatIsFullDown = false
    internal var chatDisableLoadUp = true
    internal var chatDisableLoadDown = true
    internal var newestLoadedMessageIdAndDate: Pair<String, DateTime>? = null
    internal var oldestLoadedMessageDate: DateTime? = null
    internal var topPackNewestMessage: String? = null
        set(value) {
            field = value
            value?.let { controller?.setTopPackNewestMessage(it) }
        }
    internal var bottomPackOldestMessage: String? = null
        set(value) {
            field = value
            value?.let { controller?.setBottomPackOldestMessage(it) }
        }
    /** The last cached message when a new one arrived while the window was away from the bottom. */
    internal var newMessageIdWhenLoadModeIsServer: MessageEntity? = null

    // Read marks
    /** Unread messages of the chat, shown on the scroll-down button. */
    internal var unreadCounter: Int = 0
    internal var disableReadMessages = true
    internal var lastReadMessageIdSent: String? = null
    internal open val readExceptionList: List<ChatMessageType> = emptyList()

    internal var openChatFromNotification = false
    internal var humanScroll = false
    internal var currentSearchText: String = ""

    var selectionModeIsActive: Boolean = false
    val selectedMessages: List<BaseMessageModel>
        get() = synchronizedItemsList.filter { it.selected }

    internal val loadHistoryFlow = MutableSharedFlow<PointForLoadHistory>()
    private var loadHistoryJob: Job? = null
    private var downloadProgressJob: Job? = null
    internal var updateJob: Job? = null

    internal val messageClickHandler: MessageClickHandler = messageClickHandlerFactory.create(
        ChatIdGetter(this),
        ContactTypeGetter(this),
        chatNavigator,
        InteractorGetter(this),
        { items },
        { list, doAfter -> updateItems(list, doAfter) },
        { list -> createMessagesModelList(list) },
        { list -> launch { removeItems(list) } }
    )

    /** CHAT SOURCE: each kind of chat reads its history from its own interactor **/
    abstract fun getInteractor(): IChatInteractor
    abstract fun getLastReadMessageId(): String
    /** A chat without a message panel (the cloud ones) keeps no unread count. */
    open fun hasUnreadMessages(): Boolean = false
    open fun countUnreadMessages(): Int = 0
    abstract suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity?>?
    abstract suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity?>?
    abstract suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity?>?
    abstract suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity?>?
    abstract suspend fun getLastMessageByAuthorID(): MessageEntity?
    abstract suspend fun loadLastMessages(count: Int): List<MessageEntity?>?
    abstract suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity?>?
    abstract fun getChatIdForForward(messageAuthorId: String): String
    abstract fun createController(): TController?
    abstract fun showInfo()
    abstract fun isAvailableChatForEdit(): Boolean
    abstract fun canManagePinsInTheChat(): Boolean

    open fun getChatIdForPinned(): String = chatId
    open fun getChatAvatar(): String = ""
    override fun isContactCloudChat(): Boolean = false
    open fun isNeedCheckExceptSystemType(): Boolean = false
    open fun getConnectionState(): Boolean = xmppInteractor.isConnected()
    open suspend fun getMessageForLoadChat(): MessageEntity? = null
    open suspend fun getLastSystemMessageFromStartUnread(listOfType: List<Int>): MessageEntity? = null
    open suspend fun updateMessagesInFullEmptyChat(): List<MessageEntity>? = null
    open fun getCurrentUserDepartmentID(): String? = null
    open fun unpinFromCarousel(messageId: String) {}
    /** Set while an edit or removal changes items that are already in the feed. */
    internal var changeAddedItems = false
    open suspend fun changeAddedItems() {}

    override fun isCurrentChatId(chatId: String): Boolean = getChatId() == chatId

    override fun onFirstAttach() {
        super<AppBaseSynchronizedListNullableControllerFragment>.onFirstAttach()
        if (controller == null) controller = createController()
    }

    override fun onBeforeShow() {
        if (controller == null) controller = createController()
        super<AppBaseSynchronizedListNullableControllerFragment>.onBeforeShow()
        appEventService.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        fileInteractor.subscribeToDownloadUpdates(this)
        initDownloadProgressJob()
        fileInteractor.subscribeToUploadProgress(this)
        fileInteractor.subscribeToUploadUpdates(this)
        loadHistoryJob?.cancel()
        loadHistoryJob = loadHistoryFlow
            .onEach { loadMoreChatHistory(it) }
            .launchIn(this)
        controller?.setDeleteBadPackCallback { direction, visibleTopIndex ->
            applyDeleteBadPackCallback(direction, visibleTopIndex)
        }
        showInfo()
        if (needLoadHistoryOnFirstAttach) {
            launch(bgDispatcher) { loadFirstChatHistory() }
        }
    }

    override fun onAfterShow() {
        super<AppBaseSynchronizedListNullableControllerFragment>.onAfterShow()
    }

    override fun onBeforeHide() {
        super<AppBaseSynchronizedListNullableControllerFragment>.onBeforeHide()
    }

    override fun onAfterHide() {
        saveChatViewPosition()
        // The chat kinds let the controller go after this (the next showing builds a new one): its feed
        // leaves the chat's list and stops reading for it.
        controller?.onDestroy()
        super<AppBaseSynchronizedListNullableControllerFragment>.onAfterHide()
    }

    override fun onDestroy() {
        appEventService.removeEventListener(this)
        xmppInteractor.removeXmppEventListener(this)
        fileInteractor.unsubscribeFromDownloadUpdates(this)
        fileInteractor.unsubscribeFromUploadProgress(this)
        fileInteractor.unsubscribeFromUploadUpdates(this)
        downloadProgressJob?.cancel()
        loadHistoryJob?.cancel()
        updateJob?.cancel()
        super<AppBaseSynchronizedListNullableControllerFragment>.onDestroy()
    }

    override fun hideChat() {
        controller?.hideChat()
    }

    override fun isChatAtTheBottom(): Boolean = controller?.chatAtTheBottom() ?: true

    override fun closeContextMenu() {
        controller?.closeContextMenu()
    }

    override fun exitSelectionMode() {
        selectionModeIsActive = false
        controller?.deselectItems()
    }

    override fun requestFocus() {
        controller?.requestFocus()
    }

    override fun openForwardMessage(linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent, isEnableAnimation: Boolean) {
        launch { scrollToSearchedMessage(linkedMessageEvent, isEnableAnimation) }
    }

    /** Opens the ticket window: a ticket of the chat, or a new one prefilled from it. */
    open fun showTicketStage(
        ticketId: String? = null,
        supportLineId: String? = null,
        initiatorId: String? = null,
        descriptionFromChat: String? = null
    ) = ticketNavigator.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)

    /** FEED AND CAROUSEL CALLBACKS: what the controller hands on from the feed and the pin carousel **/
    /** A right click on a message; the feed shows its own context menu, a chat may add to it. */
    open fun messageRightClick(model: BaseMessageModel, selectedText: String, screenX: Double, screenY: Double) {}

    /** The side panel of a member; only a conference has members to show. */
    open fun showSideConferenceMember(agentId: String) {}

    /** The side panel of an agent picked in a message's reaction list; a conference shows its member. */
    open fun showSideInfoFromReactionList(agentId: String) {}

    /** Reactions of a message; the stored messages of these chats carry none. */
    open fun getReactionsOnMessage(messageId: String): List<ReactionContextMenuModel> = emptyList()

    fun mentionClickProcess(mentionInfo: MentionInfo) = showSideConferenceMember(mentionInfo.targetId)

    fun goToLinkedMessage(linkedInfo: LinkedMessageInfo) = goToPinnedMessage(linkedInfo.messageId, linkedInfo.date)

    fun goToPinnedMessage(messageId: String, messageTime: DateTime) =
        openForwardMessage(ChatSearchEvents.OpenChatWithSearchEvent(messageId, messageTime, emptySet(), emptySet(), ""), true)

    fun browseComments(messageId: String, type: ChatMessageType, lastReadCommentsTime: DateTime) {
        commentsDialogController.showCommentsDialog?.invoke(chatId, messageId, type, lastReadCommentsTime, contactType)
    }

    /** The path of the downloaded file a message is dragged out with; null while it is not on disk. */
    fun onStartDragFile(model: BaseMessageModel): String? =
        fileInteractor.getFilePath(messageClickHandler.defineFileId(model))

    fun loadMorePinned(lastTimestamp: Long): Job = launch(bgDispatcher) {
        val pinned = getInteractor().getPinnedMessages(getChatIdForPinned(), lastTimestamp, PAGE_SIZE.toLong())
        withContext(Dispatchers.JavaFx) { controller?.appendPinnedMessages(pinned) }
    }

    fun showCarouselMessageDialog() = pinnedDialogNavigator.showPinnedMessageDialog(getChatIdForPinned())

    open suspend fun openSearchMessage(
        event: ChatSearchEvents.OpenChatWithSearchEvent,
        isEnableAnimation: Boolean,
        openForwardedEvent: Boolean,
    ) {
        currentSearchText = event.currentSearchQuery
        scrollToSearchedMessage(event, isEnableAnimation)
    }

    override suspend fun getRerouteComment(): String? = null
    override suspend fun sendSelectedHint(requestId: String, hintId: String) {}
    override suspend fun clearOpenedHints() {}
    override fun setHintsCountOnMarker(message: String, count: Int) {}
    override fun setHintsOpenedForMessage(messageId: String) {}
    override fun hideRdaActionContextMenu() {}

    fun isOpenChatFromNotification(): Boolean = openChatFromNotification

    fun isScreenScaled(): Boolean = Screen.getPrimary().outputScaleX > 1.0

    fun setUpdateJob(job: Job) {
        updateJob = job
    }

    fun changeHumanScroll(value: Boolean) {
        humanScroll = value
    }

    /** LIST UPDATES: every change goes through the synchronized channel, in order **/
    internal suspend fun updateItems(updatedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateItems(updatedItems).also { it.doAfter = doAfterUpdate })
    }

    internal suspend fun removeItems(removedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItems(removedItems).also { it.doAfter = doAfterUpdate })
    }

    internal suspend fun removeItemsExceptList(exceptList: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItemsExceptList(exceptList).also { it.doAfter = doAfterUpdate })
    }

    internal suspend fun removeAllItems(doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveAll<BaseMessageModel>().also { it.doAfter = doAfterUpdate })
    }

    internal suspend fun findAndUpdateItems(
        predicate: (BaseMessageModel) -> Boolean,
        transform: suspend (item: BaseMessageModel, position: Int) -> Unit,
        doIfListFound: (suspend (List<BaseMessageModel>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null,
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.FindAndUpdate(
                predicate,
                { item, position -> findAndUpdateItemsOneFound(item, position, transform) },
                { list -> findAndUpdateItemsListFound(list, doIfListFound) },
                { findAndUpdateItemsNotFound(doIfNotFound) }
            )
        )
    }

    // An index of -1 means look the item up by id; an unknown id changes nothing.
    override suspend fun assignListItem(item: BaseMessageModel, index: Int) {
        val ind = if (index == -1) synchronizedItemsList.indexOfFirst { it.id == item.id } else index
        if (ind < 0 || ind >= synchronizedItemsList.size) return
        withContext(coroutineContext) {
            assignListItem(ind, item)
        }
    }

    internal suspend fun createMessagesModelList(messages: List<MessageEntity?>): List<BaseMessageModel> =
        messageFabric.create(messages.filterNotNull(), contactType, chatId, getLastReadMessageId(), null, currentSearchText)

    @JvmName("createMessagesModelListOf")
    internal suspend fun List<MessageEntity?>.createMessagesModelList(): List<BaseMessageModel> =
        this@BaseChatFragment.createMessagesModelList(this)

    /** The newest cached messages of the chat, newest first. */
    internal suspend fun getCachedMessages(limit: Int): List<MessageEntity> =
        getCachedMessages(null, limit)?.filterNotNull() ?: emptyList()

    private suspend fun loadMessagesPage(from: DateTime?, direction: QueryDirection): List<MessageEntity> =
        loadMessages(from, direction, PAGE_SIZE)?.filterNotNull() ?: emptyList()

    /** LOADING STATE **/
    // A null argument keeps that direction as it is.
    internal fun disableChatLoading(top: Boolean? = null, down: Boolean? = null) {
        top?.let { chatDisableLoadUp = it }
        down?.let { chatDisableLoadDown = it }
    }

    /** A newer page is shown: paging down goes on unless the bottom is reached. */
    internal fun onMoreChatHistoryLoaded() {
        disableChatLoading(down = chatIsFullDown)
    }

    fun emitMoreChatHistory(message: BaseMessageModel, queryDirection: QueryDirection): Job = launch(bgDispatcher) {
        emitMoreChatHistory(this@BaseChatFragment, queryDirection, message)
    }

    /** First load: the cached window at once, then the newest page from the server. */
    internal suspend fun loadFirstChatHistory() {
        disableReadMessages = true
        disableChatLoading(top = true, down = true)
        withContext(coroutineContext) { loadFirstChatHistoryShowLoading() }
        val cached = getCachedMessages(PAGE_SIZE)
        if (cached.isEmpty()) {
            updateMessagesInFullEmptyChat()
        }
        val cachedModelList = createMessagesModelList(cached)
        loadChatHistoryLoadMode = LoadChatHistoryMode.NORMAL
        chatIsFullUp = false
        chatIsFullDown = true
        // A chat shown again drops the window it was left at (the server's page trims it anyway): older pages asked
        // from there would come in above the newest page with a gap.
        removeItemsExceptList(cachedModelList)
        updateItems(cachedModelList) {
            UpdateChatToBottomLoadBlock(this, cachedModelList).run()
            changeAddedItems()
            withContext(coroutineContext) {
                showFirstChatLoaded()
                FirstChatLoadedAction(this@BaseChatFragment)()
                controller?.showLoadingIndicator(false)
            }
            // The server's page comes two updates later (the block queues it behind its trim of the feed), and the flow
            // keeps its first line while the page's lines come in under it (in an empty feed, the page's oldest line):
            // the place is restored again once the page is in. Reads stay off until then (the showing's moves read no
            // line), and the view it leaves is judged: its newest line is read when it stands whole in it.
            updateItems(emptyList()) {
                updateItems(emptyList()) {
                    withContext(coroutineContext) {
                        restoreChatViewPosition { controller?.chatFeed?.flowlessView?.layout() }
                        disableReadMessages = false
                        launch { readNewestLineInView() }
                    }
                }
            }
        }
    }

    /** Reloads the window at the bottom of the chat (button "down" or a sent message). */
    internal suspend fun updateChatToBottom() {
        loadChatHistoryLoadMode = LoadChatHistoryMode.NORMAL
        chatIsFullUp = false
        chatIsFullDown = true
        val cachedModelList = createMessagesModelList(getCachedMessages(PAGE_SIZE))
        removeItemsExceptList(cachedModelList) {
            updateItems(cachedModelList) {
                UpdateChatToBottomLoadBlock(this, cachedModelList).run()
            }
        }
    }

    private suspend fun loadMoreChatHistory(point: PointForLoadHistory) {
        val (message, direction) = point
        when (direction) {
            QueryDirection.PREVIOUS -> {
                if (chatIsFullUp) return
                disableChatLoading(top = true)
                val cached = getCachedMessagesBeforeTime(message.date, PAGE_SIZE)?.filterNotNull() ?: emptyList()
                if (cached.isNotEmpty()) {
                    updateItems(createMessagesModelList(cached), OldestMessagesFromCacheUpdate(this, cached))
                }
                val fromServer = try {
                    loadMessagesPage(message.date, QueryDirection.PREVIOUS)
                } catch (e: Exception) {
                    logService.error(TAG, "Can't load previous chat history - $e")
                    disableChatLoading(top = false)
                    return
                }
                updateItems(createMessagesModelList(fromServer), OldestMessagesFromServerUpdate(this, fromServer))
                disableChatLoading(top = chatIsFullUp)
            }
            QueryDirection.NEXT -> {
                if (chatIsFullDown) return
                disableChatLoading(down = true)
                disableReadMessages = true
                val cached = getCachedMessagesAfterTime(message.date, PAGE_SIZE)?.filterNotNull() ?: emptyList()
                if (cached.isNotEmpty()) {
                    updateItems(createMessagesModelList(cached)) { loadNewestFromCache(cached) }
                }
                val fromServer = try {
                    loadMessagesPage(message.date, QueryDirection.NEXT)
                } catch (e: Exception) {
                    logService.error(TAG, "Can't load next chat history - $e")
                    disableChatLoading(down = false)
                    disableReadMessages = false
                    return
                }
                NewestMessagesFromServerUpdate(this, fromServer, getCachedMessages(1))()
                disableChatLoading(down = chatIsFullDown)
            }
            else -> Unit
        }
    }

    /** Reloads the window around a moment of the chat and shows it; doAfterLoad runs once it is shown. */
    internal suspend fun doAfterLoadChatHistoryAround(
        messageTime: DateTime? = null,
        scrollToBottom: Boolean = true,
        doAfterLoad: (suspend () -> Unit)? = null,
    ) {
        if (messageTime == null) {
            if (scrollToBottom) updateChatToBottom()
            return
        }
        loadChatHistoryAroundCenter()
        val aroundMessages = try {
            loadMessagesPage(messageTime, QueryDirection.AROUND)
        } catch (e: Exception) {
            logService.error(TAG, "Can't load chat history around $messageTime - $e")
            disableChatLoading(top = false, down = false)
            return
        }
        aroundMessages.firstOrNull()?.let { oldestLoadedMessageDate = it.messageTime }
        aroundMessages.lastOrNull()?.let { newestLoadedMessageIdAndDate = it.messageID to it.messageTime }
        val modelList = createMessagesModelList(aroundMessages)
        removeItemsExceptList(modelList) {
            updateItems(modelList) {
                disableChatLoading(top = false, down = false)
                withContext(coroutineContext) { loadChatHistoryAroundDoAfterScroll() }
                doAfterLoad?.invoke()
            }
        }
    }

    /** Ends a check-and-load cycle started from the scroll-down button or a message link. */
    internal suspend fun doAfterCheckAndLoadClick() {
        withContext(coroutineContext) {
            finishCheckAndLoadClick()
            disableChatLoading(top = false, down = chatIsFullDown)
            changeHumanScroll(false)
        }
    }

    /** needScroll is false when a linked message is opened next: the window is left to it. */
    fun checkAndLoadLastHistoryForScroll(needScroll: Boolean = true) {
        if (!needScroll) return
        launch {
            if (loadChatHistoryLoadMode == LoadChatHistoryMode.NORMAL) {
                scrollToBottomPosition()
            } else {
                fadeOutAndDeselectItems()
                withContext(bgDispatcher) { updateChatToBottom() }
            }
        }
    }

    fun getMessage(messageId: String): BaseMessageModel? = synchronizedItemsList.find { it.id == messageId }

    fun setVisibleChat() {
        controller?.setVisibleChat()
    }

    /** Follows the download progress of the files shown in the feed: each pair is (message id, percent). */
    fun initDownloadProgressJob() {
        downloadProgressJob?.cancel()
        downloadProgressJob = fileInteractor.getListenersFlow().onEach { pair ->
            (synchronizedItemsList.find { it.id == pair.first } as? IDownloadable)?.let { model ->
                if (model.fileProcessPercentage != pair.second) {
                    withContext(coroutineContext) { initDownloadProgress(model, pair) }
                }
            }
        }.launchIn(this)
    }

    /** The user is at the app: its window has the focus and is not minimized. */
    fun agentIsActiveState(): Boolean =
        agentWindowStateService.agentIsFocused() && !agentWindowStateService.agentIsIconofied()

    /** After a message is sent: the feed goes to the bottom and the read mark to the newest message. */
    internal fun updateChatFromSendMessage(): Job = launch(Dispatchers.JavaFx) {
        UpdateChatFromSendMessageUiBlock(this@BaseChatFragment).run()
        UpdateChatFromSendMessageReadIndexBlock(this@BaseChatFragment).run()
    }

    /** SCROLL **/
    internal fun scrollToBottomPosition() {
        controller?.scrollToBottomPosition()
    }

    internal fun scrollToTopPosition() {
        controller?.scrollToTopPosition()
    }

    internal suspend fun scrollChatToMessageAndRead(
        index: Int,
        isNeedRead: Boolean = true,
        isMessageToTop: Boolean = false,
        doAfterScroll: (suspend () -> Unit)? = null,
    ) {
        val model = items.getOrNull(index) ?: items.getOrNull(index.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
        if (model == null) {
            doAfterScroll?.invoke()
            return
        }
        controller?.scrollChatTo(model, isMessageToTop) {
            scrollToMessageAndMarkRead(isNeedRead, index, doAfterScroll)
        }
    }

    internal suspend fun restoreChatViewPosition(showChat: (suspend () -> Unit)? = null) {
        val saved: OpenChatData? = currentPageState.savedChatPositionMap[chatId]
        val chatController = controller
        if (saved == null || chatController == null || items.none { it.id == saved.lastVisibleMessageId }) {
            scrollToBottomPosition()
            showChat?.invoke()
            return
        }
        chatController.setChatViewPosition(saved.lastVisibleMessageId, saved.lastVisibleMessageTopY, saved.isMessageHigh) {
            chatController.setVisibleChat()
        }
        showChat?.invoke()
    }

    private fun saveChatViewPosition() {
        val data = controller?.getOpenChatFirstMessageData() ?: return
        currentPageState.savedChatPositionMap = currentPageState.savedChatPositionMap + (chatId to data)
    }

    /** READ MARKS **/
    fun updateMessagesReadMark(lastReadMessageId: String) {
        // A chat on a hidden page (not the navigator's current chat) reads nothing, wherever its feed stands.
        if (disableReadMessages || lastReadMessageIdSent == lastReadMessageId || chatNavigator.currentChat !== this) return
        lastReadMessageIdSent = lastReadMessageId
        launch(bgDispatcher) { provideMarkChatAsRead(lastReadMessageId) }
    }

    open suspend fun provideMarkChatAsRead(messageID: String) {}

    /** Marks the newest loaded message as read. */
    internal suspend fun markChatAsRead(itemsList: List<BaseMessageModel>) {
        itemsList.minOrNull()?.let { provideMarkChatAsRead(it.id) }
    }

    internal fun updateReadIndex(index: Int) {
        items.getOrNull(index)?.let { updateMessagesReadMark(it.id) }
    }

    internal fun checkReadLastVisibleItem() {
        if (!disableReadMessages) controller?.checkReadLastVisibleItem()
    }

    /**
     * A chat shown reads its newest line once it stands whole in the view. The view may still settle after the place is
     * restored (cells laid out again as their lines change), so it is looked at over the next pulses (about a second);
     * a line left below keeps its count, on the row and on the scroll-down button, which shows then.
     */
    private suspend fun readNewestLineInView() {
        val feed = controller?.chatFeed ?: return
        repeat(60) {
            awaitPulse()
            if (controller?.chatFeed !== feed) return
            val cell = feed.flowlessView.visibleCells().firstOrNull()?.takeIf { it.item.id == items.firstOrNull()?.id } ?: return@repeat
            val view = feed.flowlessView.localToScene(feed.flowlessView.boundsInLocal)
            val line = cell.node.localToScene(cell.node.boundsInLocal)
            if (line.minY >= view.minY && line.maxY <= view.maxY) {
                feed.onShowButtonScrollDown?.invoke(false)
                return updateReadIndex(0)
            }
        }
        if (items.isNotEmpty()) feed.onShowButtonScrollDown?.invoke(true)
    }

    /** NEW MESSAGES **/
    internal suspend fun updateNewMessagesLineInChat(messageEntity: MessageEntity) {
        if (messageEntity.authorID == currentUserId) return
        synchronizedItemsList.firstOrNull { it.withNewMessagesPanel }?.let { return }
        val lastRead = getLastReadMessageId()
        findAndUpdateItems({ it.id == lastRead }, { item, position ->
            assignListItem(item.copy().apply { withNewMessagesPanel = true }, position)
        })
    }

    internal suspend fun updateHighlightedMessages() {
        controller?.clearAllHighlights()
        controller?.highlightSearchWords()
    }

    internal fun highlightSearchWords() {
        controller?.highlightSearchWords()
    }

    internal suspend fun updateLoadMessageIdsAndSearchTime(messageTime: DateTime) {
        oldestLoadedMessageDate = messageTime
        loadChatHistoryLoadMode = LoadChatHistoryMode.CENTER
        chatIsFullUp = false
        chatIsFullDown = false
        disableChatLoading(top = false, down = false)
    }

    /** EVENTS **/
    override fun onDownloadFinished(entityId: String, messageId: String, isSuccessful: Boolean, exceptionCode: Int?): Job =
        launch(bgDispatcher) {
            findAndUpdateItems({ it.id == messageId }, { message, index ->
                DownloadFinishedLambda(isSuccessful, exceptionCode, this@BaseChatFragment)(message, index)
            })
        }

    override fun onErrorFile(messageId: String): Job = launch(bgDispatcher) {
        findAndUpdateItems({ it.id == messageId }, { model, position -> retryErrorFile(messageId, model, position) })
    }

    override fun updateProgress(messageId: String, progress: Int) {
        (synchronizedItemsList.find { it.id == messageId } as? IDownloadable)?.let { model ->
            if (model.fileProcessPercentage != progress) initDownloadProgress(model, messageId to progress)
        }
    }

    /** The sent file's message is read again, so the feed shows its final state. */
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job =
        launch(bgDispatcher) {
            findAndUpdateItems({ it.id == messageID }, { _, index -> assignUploadedMessage(messageID, index) })
        }

    override fun onFileUpdate(event: FileUpdateEvent) {
        if (event.chatId != chatId) return
        launch(bgDispatcher) { handleFileUpdates(event) }
    }

    override fun startTypingEvent(event: StartTypingEvent) {
        if (event.contactModel.contactId != chatId) return
        launch { applyTypingIndicator(event.contactModel.typingText) }
    }

    override fun stopTypingEvent(event: StopTypingEvent) {
        if (event.contactModel.contactId != chatId) return
        launch { applyTypingIndicator(null) }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        val agent = interactor.getAgent(agentId)
        val author = synchronizedItemsList.firstOrNull { it.author.id == agentId }?.author?.copy(
            avatarOriginal = agent.avatarOriginal,
            avatarSmall = agent.avatarSmall,
            name = agent.fullName
        ) ?: return
        applyAgentUpdate(agentId, author, agent)
    }

    override suspend fun onTicketUpdate(ticketId: String) = updateTicketMessage(ticketId)
    override suspend fun onTicketTypeUpdate(ticketTypeID: String) = updateTicketType(ticketTypeID)
    override suspend fun onTicketStatusUpdate(ticketStatusID: String) = updateTicketStatus(ticketStatusID)
    override suspend fun onTicketAdd(ticketId: String) {}
    override suspend fun onTicketKindUpdate(ticketKindID: String) {}
    override suspend fun onTicketStatusAdd(ticketStatusID: String) {}
    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {}
    override suspend fun onTicketMessage(ticketId: String, messageId: String) {}
    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {}
    override suspend fun onMessagesReadInTicket(ticketId: String) {}
    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {}

    /** Short pause on the UI context, so the feed lays out the new cells first. */
    internal suspend fun delayOnMain(millis: Long) = withContext(coroutineContext) { delay(millis) }

    /** Set by the chat page: run when the chat shows its message field again. */
    internal var onMessageFieldShown: (() -> Unit)? = null

    fun setOnMessageFieldShownEvent(value: () -> Unit) {
        onMessageFieldShown = value
    }
}

/** The step run after the newest server page is merged into the list. */
internal fun createNewestMessagesCallback(
    fragment: BaseChatFragment<*>,
    lastCachedMessage: List<MessageEntity>,
    updatedMessages: List<MessageEntity>,
): suspend () -> Unit = { fragment.loadNewestFromServer(lastCachedMessage, updatedMessages) }
