/*
 * Abstract base for a support-line contact list that keeps its items in step with XMPP, chat,
 * link, file-upload, call and media-device events. bindListeners registers the fragment with each
 * interactor, unbindListeners undoes this, and onDestroy calls it first. Most events move to
 * bgDispatcher, find the matching items in synchronizedItemsList, and build changed copies.
 * assignListItem then writes those copies back on the JavaFX thread. Context-menu actions and
 * drag-and-drop act on selectedItem, and a deep link that arrives while offline is kept in
 * deepLinkLineId until the next CONNECTED state.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IOpenChatExecutable
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.chat.list.base.childs.utils.getChatUploadFileSupported
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.core.utils.isConnectionException
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import com.fenteno.desktop.list.contextmenu.enums.lines.ContextMenuLineEvent
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState

import java.io.File

import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.onAddLineSubscription as addLineSubscriptionInBackground
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.onDeleteLineSubscription as deleteLineSubscriptionInBackground
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.updateAgentItems as updateAgentInBackground
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.updateCounterpartItems as updateCounterpartInBackground
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.getNewLastMessageInListItem as newLastMessageInListItemInBackground
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.applyNewListItem as assignListItemOnFx
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.onPinLineStep as pinLineInBackground

/**
 * TController must be a DefaultListLinesController. Subclasses decide how new received and
 * advertising lines enter the list, through onPutLineInList and onPutAdvertisingLineInList.
 */
abstract class DefaultListLinesFragment<TController : DefaultListLinesController<*, *>>(
    internal val navigator: IChatNavigator,
    override var openChatExecutor: ICallbackOpenChatExecutor? = null,
    initialSelectionID: String?,
    currentPageState: ChatPageState?,
    val selectLineCallback: ((ISupportLineListItem?) -> Unit)? = null,
    val supportLinesInteractor: ISupportLinesInteractor,
    val supportLineChatInteractor: ISupportLineChatInteractor,
    val xmppInteractor: IXmppInteractor,
    val callInteractor: ICallInteractor,
    val linkInteractor: ILinkInteractor,
    val mediaInteractor: IMediaInteractor,
    val fileInteractor: IFileInteractor,
    val typingService: ITypingService,
    val sidePanelController: ISidePanelNavigator,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    lastMessageModelFabric: ILastMessageModelFabric
) : BaseContactListFragment<TController, ISupportLineListItem>(
    initialSelectionID,
    navigator = navigator,
    currentPageState,
    appEventService,
    localeService,
    lastMessageModelFabric
), XmppSupportLineMessageReadEvent, XmppSupportLineListener,
    XmppUpdateAgentListener,
    XmppUpdateCounterpartListener,
    XmppNssEventListener,
    XmppPresenseListener,
    XmppSupportLineMessageEventListener,
    XmppReceivedLineSubscriptionListener,
    SupportLineLinkEventListener,
    ChatMessageEventListener,
    ChatEventSupportLineHistory,
    ChatWasOpenAppEventListener,
    CallEventChangeCallState,
    IOpenChatExecutable,
    XmppChatPinEvent,
    UploadListener {

    // Holds a pending file drop for a line that was not selected when the files were dropped. It
    // runs at most once, on the next ChatWasOpenAppEvent, and is cleared on hide. A second drop
    // before that event replaces the first, so the first set of files is discarded.
    private var waitInvokeDragDrop: ((id: String) -> Unit)? = null

    // Public id from a link event that arrived while XMPP was disconnected.
    // updateXmppConnectionState consumes it on CONNECTED. It stays set if
    // connectDeepLinkSupportLine returns early because the list is not active.
    internal var deepLinkLineId: String? = null

    // Calls updateList after the base class handles the locale change, so the items are reloaded.
    override fun onLocaleChange() {
        super.onLocaleChange()
        updateList()
    }

    // Requires supportLineChatInteractor to also implement IChatInteractor, because of the cast
    // below. The link listener is added inside a coroutine, so it may be attached only after this
    // method returns.
    override fun bindListeners() {
        super.bindListeners()
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        (supportLineChatInteractor as IChatInteractor).addChatEventListener(this)
        fileInteractor.subscribeToUploadUpdates(this)
        callInteractor.registerCallEventListener(this)
        launch {
            linkInteractor.addLinkEventListener(this@DefaultListLinesFragment)
        }
    }

    // Removes every listener that bindListeners adds. Unlike bindListeners, the link listener is
    // removed synchronously here.
    fun unbindListeners() {
        xmppInteractor.removeXmppEventListener(this)
        linkInteractor.removeLinkEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        (supportLineChatInteractor as IChatInteractor).removeChatEventListener(this)
        fileInteractor.unsubscribeFromUploadUpdates(this)
        callInteractor.unregisterCallEventListener(this)
    }

    // Routes navigator notifications to the current controller. When the controller is null the
    // lambda does nothing. This is set before the base class shows the fragment.
    override fun onBeforeShow() {
        navigator.showNotify = {
            controller?.showNotify(it)
        }
        super.onBeforeShow()
    }

    // Dropping the pending action stops files from being sent to a chat that opens after the list
    // is hidden.
    override fun onAfterHide() {
        waitInvokeDragDrop = null
        super.onAfterHide()
    }

    // Unbinding comes first, so no event handler runs against a fragment that is being torn down.
    // onAfterHide is then called explicitly to clear the pending drop.
    override fun onDestroy() {
        unbindListeners()
        onAfterHide()
        fakeDeletedLines.clear()
        super.onDestroy()
    }

    // Passes the id of the chat that is currently open, or null when no chat is open, so the
    // builder can shape the menu for this item.
    override fun setContextMenuActions(item: ISupportLineListItem): ContextMenu? {
        return listContextMenuBuilder?.createContextMenu(item, navigator.currentChat?.getChatId())
    }

    // Each read builds a new sorted and filtered view over synchronizedItemsList using the current
    // predicate. Nothing is cached.
    val list: ObservableList<ISupportLineListItem> get() = synchronizedItemsList.sorted().filtered(predicate)

    override fun getSelectedItemID(): String? = selectedItem?.id

    override fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean
    ): Job = launch(bgDispatcher) {
        // Looks the line up by ID in the items already loaded, without first waiting for a list
        // refresh.
        val line = synchronizedItemsList.find { it.ID == id }
        if (line != null) {
            selectContact(line, linkedMessageEvent = linkedMessageEvent, isFromNotification = isFromNotification)
            // Switches back from bgDispatcher to the fragment's own context before showing the
            // line.
            withContext(this@DefaultListLinesFragment.coroutineContext) { showOpenedLine(line) }
        } else {
            // The line is not loaded yet, so this waits for the refresh to finish and then
            // searches again. If the line is still absent, showOpenedLineOnFx runs on the JavaFX
            // thread.
            updateList()?.join()
            synchronizedItemsList.find { it.ID == id }?.let {
                selectContact(it, linkedMessageEvent = linkedMessageEvent, isFromNotification = isFromNotification)
                withContext(this@DefaultListLinesFragment.coroutineContext) { showOpenedLineAfterUpdate(it) }
            } ?: withContext(Dispatchers.JavaFx) { showOpenedLineOnFx() }
        }
    }

    // Clears the selection and reports null to both the selection callback and the open-chat
    // executor.
    protected fun closeChat(): Job = launch {
        selectedItem = null
        selectLineCallback?.invoke(null)
        openChatExecutor?.callbackOpenChatByEntity(null)
    }

    // Only ReceivedSupportLineModel items accept dropped files. Advertising and other line types
    // return false.
    fun checkDragAccept(item: ISupportLineListItem): Boolean {
        return (item is ReceivedSupportLineModel)
    }

    private fun equalItemID(chatID: String?, item: ISupportLineListItem): Boolean {
        return chatID == item.id
    }

    private fun isCurrentSelected(item: ISupportLineListItem): Boolean {
        return selectedItem == item
    }

    fun onDragDroppedOnListCell(item: ISupportLineListItem, files: List<File>) {
        // Directories and other non-regular files are removed before any upload is prepared.
        val filesToSend = files.filter { it.isFile }
        // If the target line is already open, the files go straight to the chat's upload handler.
        // Otherwise the line is selected and the upload is deferred until that chat reports it was
        // opened.
        if (isCurrentSelected(item)) {
            getChatUploadFileSupported(navigator)?.prepareFilesToSend(filesToSend)
        } else {
            selectContact(item) // сообщение придет после, когда будет показан чат
            waitInvokeDragDrop = { chatID: String ->
                if (equalItemID(chatID, item)) {
                    getChatUploadFileSupported(navigator)?.prepareFilesToSend(filesToSend)
                }
            }
        }
    }

    protected open fun onContextMenuEvent(event: ContextMenuLineEvent) {
        when (event) {
            ContextMenuLineEvent.CONNECT_LINE -> {
                onConnectLine()
                // The connect request runs on bgDispatcher while the fake wait message runs on the
                // fragment context. Both read selectedItem when they run, not when the menu event
                // fired.
                setFakeWaitState()
            }

            ContextMenuLineEvent.DELETE_LINE -> onDeleteLine()
            ContextMenuLineEvent.CALL_START -> {
                // Marks the call as waiting for NSS appointment before requesting NSS. With
                // nothing selected, getNss receives an empty id.
                callInteractor.setCallWaitingNssAppointed()
                supportLinesInteractor.getNss(selectedItem?.ID.orEmpty())
            }

            ContextMenuLineEvent.CALL_STOP -> {
                callInteractor.stopCall(true, false)
            }

            ContextMenuLineEvent.INFO -> sidePanelController.toggleSide()
            ContextMenuLineEvent.SEND_FILE -> getChatUploadFileSupported(navigator)?.showUploadActions()
            ContextMenuLineEvent.SEARCH_CHAT -> {
                selectedItem?.let {
                    appEventService.fireEvent(
                        ChatSearchEvents.ShowChatSearchEvent(it.id, ChatContactType.SUPPORT_LINE)
                    )
                } ?: logService.warning(
                    this::class.java.getShortClassName(),
                    "Selected item is null. Ignore chat search..."
                )
            }

            ContextMenuLineEvent.PIN_LINE -> onPinLine()
        }
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Keeps only the last five dash-separated parts of the chat id. For example, "p-1-2-3-4-5"
        // becomes "1-2-3-4-5", while an id with five or fewer parts is left unchanged.
        val id = chatId.split("-").takeLast(5).joinToString("-")
        launch(bgDispatcher) { pinChatLineInBackground(id, position) }
    }

    override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        // Starts the resort job and returns at once. The suspend function does not wait for the
        // job to finish.
        launch(bgDispatcher) {
            ResortChatsJob(sortedList, this@DefaultListLinesFragment).run()
        }
    }

    override suspend fun onPinChatError() {
        withContext(coroutineContext) { handlePinChatError() }
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        // Trims the id the same way as onPinChat, then unpins on bgDispatcher without waiting.
        launch(bgDispatcher) { UnpinChatJob(this@DefaultListLinesFragment, chatId.split("-").takeLast(5).joinToString("-")).run() }
    }

    // Does nothing when no line is selected. Otherwise the pin step runs on bgDispatcher for the
    // selected line.
    private fun onPinLine() {
        selectedItem?.let { line ->
            launch(bgDispatcher) { pinLineInBackground(line) }
        }
    }

    /**
     * Вызывается при сортировке закрепленных чатов
     *
     * @param draggedItem перемещаемый элемент
     * @param targetItem элемент, в место которого перемещают
     * */
    fun onPinnedItemDropped(
        draggedItem: ISupportLineListItem,
        targetItem: ISupportLineListItem
    ) {
        // Only sends the pin request with the target's pin position, which may be null. The list
        // is not modified in this method.
        supportLinesInteractor.setPinChat(
            state = true,
            agentID = draggedItem.id,
            type = PinType.LINE,
            position = targetItem.pinPosition
        )
    }

    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
        // The pending drop is cleared even when the opened chat id does not match. Opening any
        // other chat therefore discards the dropped files.
        waitInvokeDragDrop?.invoke(event.chatID)
        waitInvokeDragDrop = null
    }

    // Receives the dialog's result code. Only a result of 1 starts the removal on bgDispatcher,
    // and any other value does nothing.
    private val onRemoveLine: (result: Int) -> Unit = { result ->
        if (result == 1) {
            launch(bgDispatcher) { removeLineInBackground() }
        }
    }

    private fun onDeleteLine() {
        // The dialog is non-blocking, so this method returns before the user answers. The removal
        // then happens through onRemoveLine.
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.remove"),
            content = localeService.tr("modal_dialog.remove_line"),
            buttons = *arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            ),
            onRequest = onRemoveLine
        )
    }

    // Returns silently when nothing is selected. Only SupportLineArrangeException is caught and
    // logged, so other exceptions reach the coroutine.
    internal fun fakeDeleteSubscription() = launch {
        try {
            val selectedLineId = selectedItem?.id ?: return@launch
            xmppInteractor.fakeDeleteSubscriptionMessage(selectedLineId)
        } catch (ex: SupportLineArrangeException) {
            logService.error(tag, ex)
        }
    }

    // Asks the interactor to arrange the selected line on bgDispatcher. With no selection, it
    // returns without a request.
    private fun onConnectLine() = launch(bgDispatcher) {
        try {
            val selectedLineId = selectedItem?.id ?: return@launch
            supportLinesInteractor.arrangeSupportLine(selectedLineId)
        } catch (ex: SupportLineArrangeException) {
            logService.error(tag, ex)
        }
    }

    // Runs on the fragment's own context, unlike onConnectLine, and shows a fake waiting message
    // for the selected line.
    private fun setFakeWaitState() = launch {
        try {
            val selectedLineId = selectedItem?.id ?: return@launch
            xmppInteractor.fakeAddSubscriptionWaitMessage(selectedLineId)
        } catch (ex: SupportLineArrangeException) {
            logService.error(tag, ex)
        }
    }

    // Moves to bgDispatcher and passes isSyncUpdate through unchanged. It defaults to true.
    internal suspend fun setUnreadCounterToModel(
        model: ISupportLineListItem,
        isSyncUpdate: Boolean = true
    ) = withContext(bgDispatcher) {
        setUnreadCounterInBackground(model, isSyncUpdate)
    }

    suspend fun setPinPositionToModel(
        model: ISupportLineListItem,
        position: Int? = null,
        isSyncUpdate: Boolean = true
    ) = withContext(bgDispatcher) {
        setPinPositionInBackground(model, position, isSyncUpdate)
    }

    // Fire-and-forget: the search and counter update run in a new coroutine, so callers do not
    // wait for them.
    fun updateUnreadCounter(supportLineId: String) {
        launch(bgDispatcher) {
            findAndUpdateItems(
                predicate = { it.ID == supportLineId },
                doIfOneFound = updateUnreadCounterAfterSearch()
            )
        }
    }

    // Updates the counters one after another, only for ReceivedSupportLineModel items. Other item
    // types keep their values.
    internal suspend fun updateUnreadCounter() = withContext(bgDispatcher) {
        synchronizedItemsList.filterIsInstance<ReceivedSupportLineModel>().forEach {
            setUnreadCounterToModel(it)
        }
    }

    override suspend fun updateLastMessageInListItem(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
        withContext(bgDispatcher) {
            updateLastMessageInListItemInBackground(itemId, doAfterUpdate)
        }
    }

    override suspend fun getNewLastMessageInListItem(itemId: String): ISupportLineListItem? {
        return withContext(bgDispatcher) {
            newLastMessageInListItemInBackground(itemId)
        }
    }

    // Any failure to load the line, such as an unknown id, is logged as a warning and counted as
    // zero unread messages.
    override fun getContactUnreadCount(item: ISupportLineListItem): Int {
        return try {
            supportLinesInteractor.getReceivedSupportLine(item.id).unreadCounters
        } catch (ex: Exception) {
            logService.warning(
                javaClass.simpleName,
                "Error updating unread counter $ex"
            )
            return 0
        }
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String, supportLineId: String,
        receiverID: String
    ) {
        // Refreshes the line's last message, then applies the read-state update built for that
        // line.
        updateLastMessageInListItem(supportLineId, readSupportLineMessageUpdate(supportLineId))
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        withContext(bgDispatcher) {
            updateSupportLineInBackground(updatedLineType, supportLineId)
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        withContext(bgDispatcher) {
            updateAgentInBackground(isOwn, agentId)
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        withContext(bgDispatcher) {
            updateCounterpartInBackground(counterpartId)
        }
    }

    // Each matching line is copied rather than changed in place, so assignListItem sees an item
    // that differs from the stored one. The flag set here is only a hint: because it differs from
    // the old value, assignListItem reloads it from the interactor. Without a match, updateItems
    // gets an empty list.
    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        val newData = synchronizedItemsList.filter {
            (it is ReceivedSupportLineModel) && (it.ID == supportLineID)
        }.map {
            (it as ReceivedSupportLineModel).copy().apply {
                hasOpenedTreatment = true
            }
        }
        updateItems(newData)
    }

    // Mirror of nssAppointed with the flag set to false. The final value is again reloaded from
    // the interactor in assignListItem.
    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        val newData = synchronizedItemsList.filter {
            (it is ReceivedSupportLineModel) && (it.ID == supportLineID)
        }.map {
            (it as ReceivedSupportLineModel).copy().apply {
                hasOpenedTreatment = false
            }
        }
        updateItems(newData)
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        // Only changes to the user's own presence refresh the list. Presence of other agents is
        // ignored.
        if (isOwn) withContext(coroutineContext) { updatePresenceInBackground() }
    }

    override suspend fun changeCallState(callState: CallState) {
        // Every call-state change triggers the same refresh, whatever the new state is.
        withContext(coroutineContext) { changeCallStateInBackground() }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // A replica message updates the last message, then applies the replica-specific update for
        // the line.
        updateLastMessageInListItem(supportLineID, replicaLineMessageUpdate(supportLineID))
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // Edits only reload the last message, with no follow-up update.
        updateLastMessageInListItem(supportLineID)
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        updateLastMessageInListItem(supportLineID)
    }

    // Hook for subclasses to insert a received line that has already been wrapped with its last
    // message.
    abstract suspend fun onPutLineInList(model: ReceivedSupportLineModel)

    // Hook for subclasses to insert an advertising line that has been switched to the wait state.
    abstract suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity)

    internal suspend fun putLineInList(supportLineID: String): ReceivedSupportLineModel? {
        // Any lookup failure returns null without calling the subclass hook.
        val receivedLine = try {
            supportLinesInteractor.getReceivedSupportLine(supportLineID)
        } catch (ex: Exception) {
            null
        } ?: return null
        // Pairs the line with a last-message model built for the SUPPORT_LINE contact type before
        // handing it to the subclass.
        val model = ReceivedSupportLineModel(
            receivedLine,
            lastMessageModelFabric.createLastMessage(
                supportLinesInteractor.getSupportLineLastMessage(receivedLine),
                ChatContactType.SUPPORT_LINE
            )
        )
        onPutLineInList(model)
        return model
    }

    internal suspend fun putAdvertisingLineInList(supportLineID: String) {
        val model = try {
            // Lines already in SubscriptionState.OK are skipped. Any other state is switched to
            // wait, and the resulting entity goes to the subclass. A missing entity yields
            // nothing, and other exceptions propagate.
            supportLinesInteractor.getReceivedSupportLine(supportLineID).takeIf {
                it.subscriptionState != SubscriptionState.OK
            }?.let {
                supportLinesInteractor.updateAdvertisingLineToWait(supportLineID)
            }
        } catch (ex: EntityNotCreatedException) {
            null
        }
        model?.also {
            onPutAdvertisingLineInList(it)
        }
    }

    override suspend fun onAddLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
        withContext(bgDispatcher) {
            addLineSubscriptionInBackground(supportLineID, subscriptionState)
        }
    }

    override suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
        withContext(bgDispatcher) {
            updateLineSubscriptionInBackground(supportLineID, subscriptionState)
        }
    }

    // Ids of lines handled as fake-deleted. The set is emptied in onDestroy.
    internal var fakeDeletedLines = mutableSetOf<String>()

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {
        withContext(bgDispatcher) {
            deleteLineSubscriptionInBackground(isFake, supportLineID)
        }
    }

    // Connected: the line is opened at once. Disconnected: the id is stored for the next CONNECTED
    // state. The callback always receives publicID, even when connection is deferred.
    override suspend fun onSupportLineLink(publicID: String, callback: (String) -> Unit) {
        when (xmppInteractor.isConnected()) {
            true -> connectDeepLinkSupportLine(publicID)
            false -> deepLinkLineId = publicID
        }
        callback(publicID)
    }

    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        // After a sent message, the last message is refreshed and the sent-message update is
        // applied.
        updateLastMessageInListItem(chatID, messageSentUpdate(chatID))
    }

    override suspend fun onMessageRead(messageID: String, chatID: String) {
        // Calls the non-suspending overload, so the counter refresh is started but not awaited.
        updateUnreadCounter(chatID)
    }

    override suspend fun supportLineNewHistoryWasLoaded(supportLineID: String) {
        updateLastMessageInListItem(supportLineID)
    }

    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        // Returns false without a selection. The connected-line lookup is used only as an
        // existence check, and advertising and cloud lines also return false. Other exceptions
        // from the lookup are not caught.
        val item = selectedItem ?: return false
        return try {
            supportLinesInteractor.getConnectedSupportLine(item.id)
            item !is AdvertisingSupportLineModel && item !is CloudReceivedSupportLineModel
        } catch (ex: EntityNotCreatedException) {
            false
        }
    }

    override fun startContactTyping(typingModel: TypingModel): Job = launch(bgDispatcher) {
        // While the window shows, only this contact's typing state is applied. When hidden, every
        // entry from the typing service is reapplied one contact at a time.
        if (navigator.isWindowShowing()) {
            findAndUpdateItems(
                predicate = { it.id == typingModel.contactId },
                doIfOneFound = { item, index -> applyTypingModel(typingModel, item, index) }
            )
        } else {
            typingService.getCurrentTypingList().forEach {
                findAndUpdateItems(
                    predicate = { contact -> contact.id == it.contactId },
                    doIfOneFound = { item, index -> applyTypingModel(it, item, index) }
                )
            }
        }
    }

    override fun stopContactTyping(typingModel: TypingModel): Job = launch(bgDispatcher) {
        // Clears the typing state of this contact only.
        findAndUpdateItems(
            predicate = { it.id == typingModel.contactId },
            doIfOneFound = { item, index -> stopSupportLineTyping(item, index) }
        )
    }

    override suspend fun clearTypingOnListItems(doAfter: (suspend () -> Unit)?) {
        // Only contacts the typing service currently lists, and only ReceivedSupportLineModel
        // items, are copied with typing cleared. doAfter runs from updateItems' completion
        // callback, even when the list is empty.
        typingService.getCurrentTypingList().mapNotNull { typingData ->
            synchronizedItemsList.find { contact -> contact.id == typingData.contactId }?.let {
                if (it is ReceivedSupportLineModel) {
                    it.copy().apply {
                        isTyping = false
                        typingText = null
                    }
                } else null
            }
        }.also {
            updateItems(it) {
                doAfter?.invoke()
            }
        }
    }

    // Matches on ID, the same key openById and updateUnreadCounter use.
    override fun findContactById(contactId: String): ISupportLineListItem? {
        return synchronizedItemsList.find { it.ID == contactId }
    }

    private suspend fun connectDeepLinkSupportLine(publicID: String) {
        // Returns without clearing deepLinkLineId when the list is not active, so the link is
        // retried on the next connection.
        if (!isActiveContactsList) return
        // A failed lookup leaves line null, and the item callbacks then receive null.
        val line = try {
            supportLinesInteractor.getReceivedSupportLineByPublicID(publicID)
        } catch (ex: Exception) {
            null
        }
        // Waits for a full refresh, so a line that has just been received is in the list before it
        // is searched.
        updateList()?.join()

        findAndUpdateItems(
            predicate = { it.id == line?.id },
            doIfOneFound = connectDeepLinkLineItemUpdate(line),
            doAfterUpdate = connectDeepLinkLineFinish(publicID)
        )
        // Cleared only after this attempt, whether or not a matching item was found.
        deepLinkLineId = null
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Base handling always runs first. A pending deep link is retried only on CONNECTED.
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        if (connectionState == ConnectionState.CONNECTED) {
            deepLinkLineId?.let { connectDeepLinkSupportLine(it) }
        }
    }

    // Refreshes the entity's last message whether the upload succeeded or failed.
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean) = launch(bgDispatcher) {
        updateLastMessageInListItem(entityId)
    }

    override fun clickSelection(item: ISupportLineListItem) {
        // trySend does not suspend, and its result is not checked. The item is handled by whatever
        // collects selectionEventFlow.
        selectionEventFlow.trySend(item)
    }

    private fun hasLineTreatment(supportLineID: String): Boolean {
        // May throw for an unknown line. Its caller, assignListItem, catches this.
        return supportLinesInteractor.getReceivedSupportLine(supportLineID).hasOpenedTreatment
    }

    private fun getPinPosition(supportLineID: String): Int? {
        return supportLinesInteractor.getPinPosition(supportLineID)
    }

    override suspend fun assignListItem(newItem: ISupportLineListItem, index: Int) {
        try {
            // -1 means the position is looked up by the item id
            val ind = (if (index == -1) {
                synchronizedItemsList.indexOfFirst { it.id == newItem.id }.takeIf { it != -1 }
            } else {
                index
            }) ?: return

            // Skips the write when the list is empty, the index is past the end, or the stored
            // item already equals the new one.
            if (synchronizedItemsList.isNotEmpty() &&
                ind < synchronizedItemsList.size &&
                synchronizedItemsList[ind] != newItem
            ) {
                val old = synchronizedItemsList[ind]
                // For received lines, each field that differs from the stored item is reloaded
                // from its source instead of trusted. For example, if the old unread count is 0
                // and the new one is 3, the value comes from getContactUnreadCount.
                if (old is ReceivedSupportLineModel && newItem is ReceivedSupportLineModel) {
                    if (old.unreadCounter != newItem.unreadCounter) {
                        newItem.unreadCounter = getContactUnreadCount(newItem)
                    }
                    if (old.hasOpenedTreatment != newItem.hasOpenedTreatment) {
                        newItem.hasOpenedTreatment = hasLineTreatment(old.id)
                    }
                    if (old.isTyping != newItem.isTyping) {
                        newItem.isTyping = typingService.isTyping(newItem.id)
                    }
                    if (old.pinPosition != newItem.pinPosition) {
                        newItem.pinPosition = getPinPosition(newItem.id)
                    }
                }

                // The list is changed only on the JavaFX thread.
                withContext(Dispatchers.JavaFx) {
                    assignListItemOnFx(ind, newItem)
                }
            }
        } catch (ex: Exception) {
            // Any failure is only logged at debug level and the item is left unchanged. This
            // includes an unknown line during reloading, or a negative index other than -1, which
            // passes the size check and then fails on access.
            logService.debug(tag, "Can't assign list item with index $index, list size = ${synchronizedItemsList.size}")
        }
    }

    // Returns localized text for the caller to show. Connection errors get the network message and
    // are not logged, while any other error is logged and mapped to the generic message.
    internal fun handleError(e: Throwable): String {
        return if (e.isConnectionException()) {
            localeService.tr("dialog.error_network_http")
        } else {
            logService.error(tag, e)
            localeService.tr("dialog.unknown_error")
        }
    }

    companion object {
        /**
         * Log tag shared by this fragment's error and debug messages.
         */
        private const val tag = "DefaultListLinesFragment"
    }
}
