/*
 * Keeps a JavaFX list of support lines in step with XMPP, chat, call, link, media and file-upload
 * events, and drives chat opening, pinning, connecting, deleting and file drops from it. Each
 * listener callback looks up the affected items in synchronizedItemsList, usually on
 * getBgDispatcher(), and hands the work to a matching ...Action method or to
 * findAndUpdateItems/updateItems with copied models. Work that touches JavaFX nodes hops to
 * Dispatchers.JavaFx or to the fragment's own coroutine context. Shared state is selectedItem, the
 * pending drop callback, the pending deep-link ID and fakeDeletedLines. bindListeners must run
 * before events arrive, and onDestroy undoes it before clearing state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatWasOpenAppEventListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.data.services.link.events.SupportLineLinkEventListener
import com.fenteno.desktop.data.services.typing.data.TypingModel
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.exceptions.SupportLineArrangeException
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineHistory
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.IOpenChatExecutable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.AdvertisingSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.CloudReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getChatUploadFileSupported
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.isConnectionException
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.services.sip.events.CallEventChangeCallState

import java.io.File

import javafx.collections.ObservableList
import javafx.scene.control.ContextMenu

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Список линий с линиями поддержки
 */
abstract class DefaultListLinesFragment<TController : DefaultListLinesController<*, *>, TFragment : IParentFragment>(
    private val navigator: IMainWindowFragmentNavigator,
    override var openChatExecutor: ICallbackOpenChatExecutor? = null,
    initialSelectionID: String?,
    currentPageState: ChatPageState?,
    var selectLineCallback: ((ISupportLineListItem?) -> Unit)? = null,
) : BaseContactListFragment<TController, TFragment, ISupportLineListItem>(initialSelectionID, navigator, currentPageState), XmppSupportLineMessageReadEvent, XmppSupportLineListener,
    XmppUpdateAgentListener, XmppUpdateCounterpartListener, XmppNssEventListener, XmppPresenseListener, XmppSupportLineMessageEventListener, XmppReceivedLineSubscriptionListener,
    SupportLineLinkEventListener, ChatMessageEventListener, ChatEventSupportLineHistory, ChatWasOpenAppEventListener, CallEventChangeCallState, IOpenChatExecutable,
    XmppChatPinEvent, UploadFileService.UploadListener {

    companion object {
        /**
         * Log tag for errors caught in this class.
         */
        private const val TAG = "DefaultListLinesFragment"
    }

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    @Inject
    lateinit var supportLineChatInteractor: SupportLineChatInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var callInteractor: ICallInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    @Inject
    lateinit var mediaInteractor: IMediaInteractor

    @Inject
    lateinit var fileInteractor: IFileInteractor

    /**
     * Upload waiting for a chat to open: set when files are dropped on a line that is not selected
     * yet, run once by onChatWasOpenAppEvent, and cleared in onAfterHide so a hidden list never
     * sends files later.
     */
    private var waitInvokeDragDrop: ((String) -> Unit)? = null

    /**
     * Public ID from a support-line link that arrived while XMPP was disconnected;
     * updateXmppConnectionState retries it on CONNECTED and connectDeepLinkSupportLine resets it
     * to null.
     */
    private var deepLinkLineId: String? = null

    /**
     * Registers this fragment with every interactor whose events it handles; unbindListeners
     * removes the same set.
     */
    override fun bindListeners() {
        super.bindListeners()
        xmppInteractor.addXmppEventListener(this)
        mediaInteractor.setDeviceChangeListener(this)
        supportLineChatInteractor.addChatEventListener(this)
        fileInteractor.subscribeToUploadUpdates(this)
        callInteractor.registerCallEventListener(this)
        // The link listener is added inside a coroutine, so it can be registered after this method
        // has returned and after the other listeners.
        launch {
            linkInteractor.addLinkEventListener(this@DefaultListLinesFragment)
        }
    }

    /**
     * Called from onDestroy; removes the link listener directly, without a coroutine.
     */
    fun unbindListeners() {
        xmppInteractor.removeXmppEventListener(this)
        linkInteractor.removeLinkEventListener(this)
        mediaInteractor.removeDeviceChangeListener(this)
        supportLineChatInteractor.removeChatEventListener(this)
        fileInteractor.unsubscribeFromUploadUpdates(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Rebuilds the list so that translated text in the items is produced again for the new
        // locale.
        updateList()
    }

    override fun onBeforeShow() {
        // The lambda resolves the controller on every notification; if it is not a
        // DefaultListLinesController the cast gives null and the text is dropped.
        navigator.setShowNotify { text ->
            (getController() as? DefaultListLinesController<*, *>)?.showNotify(text)
        }

        super.onBeforeShow()
    }

    override fun onAfterHide() {
        waitInvokeDragDrop = null
        super.onAfterHide()
    }

    override fun onDestroy() {
        // Listeners are removed first so no event can change the list while the rest of teardown
        // runs.
        unbindListeners()
        onAfterHide()
        fakeDeletedLines.clear()
        super.onDestroy()
    }

    override fun setContextMenuActions(item: ISupportLineListItem): ContextMenu? {
        return getListContextMenuBuilder()?.createContextMenu(item)
    }

    fun getList(): ObservableList<ISupportLineListItem> {
        // Builds new wrappers on each call: natural ordering of the items, then getPredicate();
        // both follow later changes to the backing list.
        return synchronizedItemsList.sorted().filtered(getPredicate())
    }

    override fun getSelectedItemID(): String? {
        return selectedItem?.id
    }

    /**
     * Looks for the line in the current list first. If it is missing, it waits for updateList() to
     * finish and searches again. For example, a line that arrived but is not yet listed is found
     * on the second pass. If it is still absent, openByIdFallback runs on the JavaFX thread. When
     * updateList() returns null there is no wait.
     */
    override fun openById(id: String, needAddToClientList: Boolean, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?): Job = launch(getBgDispatcher()) {
        var line = synchronizedItemsList.firstOrNull { it.getID() == id }

        if(line != null) {
            selectContact(line, linkedMessageEvent = linkedMessageEvent)
            // Selection runs on the background dispatcher, while openByIdLine runs back in the
            // fragment's own context.
            withContext(this@DefaultListLinesFragment.coroutineContext) {
                openByIdLine(line)
            }
            return@launch
        }

        updateList()?.join()

        line = synchronizedItemsList.firstOrNull { it.getID() == id }

        if(line != null) {
            selectContact(line, linkedMessageEvent = linkedMessageEvent)
            withContext(this@DefaultListLinesFragment.coroutineContext) {
                openByIdLine(line)
            }
        } else {
            withContext(Dispatchers.JavaFx) {
                openByIdFallback()
            }
        }
    }

    /**
     * Clears the selection and tells both the selection callback and the chat executor with null,
     * so no chat stays open.
     */
    protected fun closeChat(): Job = launch {
        selectedItem = null
        selectLineCallback?.invoke(null)
        openChatExecutor?.callbackOpenChatByEntity(null)
    }

    fun checkDragAccept(item: ISupportLineListItem): Boolean {
        // Only received lines accept dropped files; advertising and other item kinds refuse the
        // drag.
        return item is ReceivedSupportLineModel
    }

    private fun equalItemID(chatID: String, item: ISupportLineListItem): Boolean {
        return chatID == item.id
    }

    private fun isCurrentSelected(item: ISupportLineListItem): Boolean {
        return selectedItem == item
    }

    fun onDragDroppedOnListCell(item: ISupportLineListItem, files: List<File>) {
        // Directories and other non-file entries are removed before anything is sent.
        val filteredFiled = files.filter { it.isFile }

        // Dropping on another line first selects it and defers the upload until its chat has
        // opened. The ID check stops files going to a different chat if another one opens first.
        if(!isCurrentSelected(item)) {
            selectContact(item)
            waitInvokeDragDrop = { chatID ->
                if(equalItemID(chatID, item)) {
                    getChatUploadFileSupported(navigator)?.prepareFilesToSend(filteredFiled)
                }
            }
        } else {
            getChatUploadFileSupported(navigator)?.prepareFilesToSend(filteredFiled)
        }
    }

    protected open fun onContextMenuEvent(event: ListLinesContextMenuBuilder.ContextMenuEvent) {
        // Menu actions always act on selectedItem, not on the item the menu was built for.
        when(event) {
            ListLinesContextMenuBuilder.ContextMenuEvent.CONNECT_LINE -> {
                // Two independent coroutines: the arrange request on the background dispatcher,
                // and the fake waiting status so the card changes at once.
                onConnectLine()
                setFakeWaitState()
            }
            ListLinesContextMenuBuilder.ContextMenuEvent.DELETE_LINE -> onDeleteLine()
            ListLinesContextMenuBuilder.ContextMenuEvent.CALL_START -> {
                // Marks the call as waiting for an NSS appointment before asking for one, so the
                // later appointment event can be matched to this call.
                callInteractor.setCallWaitingNssAppointed()
                supportLinesInteractor.getNss(selectedItem?.getID() ?: "")
            }
            ListLinesContextMenuBuilder.ContextMenuEvent.CALL_STOP -> callInteractor.stopCall(true, false)
            ListLinesContextMenuBuilder.ContextMenuEvent.INFO -> navigator.toggleSide()
            ListLinesContextMenuBuilder.ContextMenuEvent.SEND_FILE -> getChatUploadFileSupported(navigator)?.showUploadActions()
            ListLinesContextMenuBuilder.ContextMenuEvent.SEARCH_CHAT -> {
                // Search needs a selected line; without one the request is only logged.
                selectedItem?.also { selectedItem ->
                    appEventsInteractor.fireEvent(ChatSearchEvents.ShowChatSearchEvent(selectedItem.id, ChatContactType.SUPPORT_LINE))
                } ?: run {
                    LogUtils.warning(getShortClassName(javaClass), "Selected item is null. Ignore chat search...")
                }
            }
            ListLinesContextMenuBuilder.ContextMenuEvent.PIN_LINE -> onPinLine()
        }
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        // Keeps the last five '-' separated parts of the chat ID as the line ID. For example
        // "room-a-b-c-d-e" becomes "a-b-c-d-e"; an ID with five or fewer parts stays whole.
        val lineId = chatId.split("-").takeLast(5).joinToString("-")

        // Started in a child coroutine, so this callback returns without waiting for the pin to be
        // applied.
        launch(getBgDispatcher()) {
            onPinChatAction(lineId, position)
        }
    }

    override suspend fun onResortChats(sortedList: List<Triple<String, String, Int>>) {
        launch(getBgDispatcher()) {
            onResortChatsAction(sortedList)
        }
    }

    override suspend fun onPinChatError() {
        // Runs the error handling in the fragment's own coroutine context rather than on the
        // background dispatcher.
        withContext(coroutineContext) {
            onPinChatErrorAction()
        }
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        val lineId = chatId.split("-").takeLast(5).joinToString("-")

        launch(getBgDispatcher()) {
            onUnpinChatAction(lineId)
        }
    }

    private fun onPinLine () {
        // Does nothing when no line is selected.
        selectedItem?.also { selectedItem ->
            launch(getBgDispatcher()) {
                pinLineAction(selectedItem, this@DefaultListLinesFragment)
            }
        }
    }

    fun onPinnedItemDropped (draggedItem: ISupportLineListItem, targetItem: ISupportLineListItem) {
        // Only asks the interactor to pin the dragged line at the target's pin position; the list
        // itself is not changed here.
        supportLinesInteractor.setPinChat(true, draggedItem.id, PinType.LINE, targetItem.pinPosition)
    }

    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
        // Passes in the ID of whichever chat opened and then drops the callback, so a pending
        // upload runs at most once.
        waitInvokeDragDrop?.invoke(event.chatID)
        waitInvokeDragDrop = null
    }

    private fun onDeleteLine() {
        // The index of the chosen button is passed to onRemoveLine, which decides whether to
        // remove the line.
        navigator.showNonBlockingDialog(
            tr("modal_dialog.remove"),
            tr("modal_dialog.remove_line"),
            arrayOf(
                DialogButtonModel(tr("app.yes")),
                DialogButtonModel(tr("app.no"))
            ),
            onCloseClick = onRemoveLine,
        )
    }

    /**
     * фейковое удаление линии из списка
     */
    internal fun fakeDeleteSubscription() = launch {
        try {
            // Returns quietly when nothing is selected; only SupportLineArrangeException is caught
            // and logged.
            val selectedItem = selectedItem ?: return@launch
            xmppInteractor.fakeDeleteSubscriptionMessage(selectedItem.id)
        } catch (e: SupportLineArrangeException) {
            LogUtils.error(TAG, e)
        }
    }

    private fun onConnectLine() = launch(getBgDispatcher()) {
        // Arranges the selected line on the background dispatcher; arrange failures are logged,
        // not shown.
        try {
            val selectedItem = selectedItem ?: return@launch
            supportLinesInteractor.arrangeSupportLine(selectedItem.id)
        } catch (e: SupportLineArrangeException) {
            LogUtils.error(TAG, e)
        }
    }

    /**
     * Установка фейкового статуса (Ожидание подключения)
     */
    private fun setFakeWaitState() = launch {
        try {
            // Adds a fake waiting message for the selected line only; nothing happens without a
            // selection.
            val selectedItem = selectedItem ?: return@launch
            xmppInteractor.fakeAddSubscriptionWaitMessage(selectedItem.id)
        } catch (e: SupportLineArrangeException) {
            LogUtils.error(TAG, e)
        }
    }

    internal suspend fun setUnreadCounterToModel(model: ISupportLineListItem, isSyncUpdate: Boolean = true) {
        withContext(getBgDispatcher()) {
            // isSyncUpdate is passed through unchanged; the bulk refresh below passes false for
            // each model.
            setUnreadCounterToModelAction(model, isSyncUpdate)
        }
    }

    suspend fun setPinPositionToModel(model: ISupportLineListItem, position: Int? = null, isSyncUpdate: Boolean = true) {
        withContext(getBgDispatcher()) {
            setPinPositionToModelAction(model, position, isSyncUpdate)
        }
    }

    fun updateUnreadCounter(supportLineId: String) {
        launch(getBgDispatcher()) {
            // Updates every item whose ID matches, using the shared unread-counter updater.
            findAndUpdateItems({ item ->
                item.getID() == supportLineId
            }, updateUnreadCounterUpdater())
        }
    }

    protected suspend fun updateUnreadCounter() {
        withContext(getBgDispatcher()) {
            // Covers only received lines; advertising and other item kinds keep their counters.
            synchronizedItemsList.filterIsInstance<ReceivedSupportLineModel>().forEach {
                setUnreadCounterToModel(it, false)
            }
        }
    }

    override suspend fun updateLastMessageInListItem(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
        withContext(getBgDispatcher()) {
            updateLastMessageInListItemAction(itemId, doAfterUpdate)
        }
    }

    override suspend fun getNewLastMessageInListItem(itemId: String): ISupportLineListItem? {
        // Looks up the refreshed item off the UI thread and may return null when nothing is found.
        return withContext(getBgDispatcher()) {
            getNewLastMessageInListItemAction(itemId)
        }
    }

    override fun getContactUnreadCount(item: ISupportLineListItem): Int {
        // Reads the counter from the stored received line. Any failure, such as an unknown line
        // ID, is logged and counted as 0.
        return try {
            supportLinesInteractor.getReceivedSupportLine(item.id).unreadCounters
        } catch (e: Exception) {
            LogUtils.warning(this::class.java.simpleName, "Error updating unread counter $e")
            0
        }
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
        // The read action runs only after the last message of the line has been refreshed.
        updateLastMessageInListItem(supportLineId) {
            onReadSupportLineMessageAction(supportLineId)
        }
    }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // The arguments are passed to updateSupportLineAction in reverse order, type first.
        withContext(getBgDispatcher()) {
            updateSupportLineAction(updatedLineType, supportLineId)
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        withContext(getBgDispatcher()) {
            updateAgentAction(isOwn, agentId)
        }
    }

    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        // The accessToServiceDeskOrNameChanged flag is not passed on; every counterpart update is
        // handled the same way.
        withContext(getBgDispatcher()) {
            updateCounterpartAction(counterpartId)
        }
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        // Replaces matching received lines with copies marked as having an open treatment, so the
        // existing list instances are not changed in place.
        synchronizedItemsList
            .filter { it is ReceivedSupportLineModel && it.getID() == supportLineID }
            .map { (it as ReceivedSupportLineModel).copy().also { it.hasOpenedTreatment = true } }
            .let { updateItems(it) }
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        // Same as nssAppointed, but clears the open-treatment flag.
        synchronizedItemsList
            .filter { it is ReceivedSupportLineModel && it.getID() == supportLineID }
            .map { (it as ReceivedSupportLineModel).copy().also { it.hasOpenedTreatment = false } }
            .let { updateItems(it) }
    }

    override suspend fun updatePresence(agentId: String, xmppResource: String, agentXmppStatus: XmppStatus, isOwn: Boolean, sessionXmppStatus: XmppStatus) {
        // Only presence changes of the user's own agent refresh the list; other agents are
        // ignored.
        if (isOwn) {
            withContext(coroutineContext) {
                updatePresenceAction()
            }
        }
    }


    override suspend fun changeCallState(callState: CallState) {
        // The new call state is not used; changeCallStateAction reacts to any change.
        withContext(coroutineContext) {
            changeCallStateAction()
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        // Incoming replica messages refresh the last message first, then run the line-specific
        // action.
        updateLastMessageInListItem(supportLineID) {
            onReceivedSupportLineReplicaMessageAction(supportLineID)
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        // Edits and removals only need the last-message preview refreshed.
        updateLastMessageInListItem(supportLineID)
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        updateLastMessageInListItem(supportLineID)
    }

    /**
     * Добавление в список полученной линии
     */
    abstract suspend fun onPutLineInList(model: ReceivedSupportLineModel)

    abstract suspend fun onPutAdvertisingLineInList(entity: AdvertisingSupportLineEntity)

    internal suspend fun putLineInList(supportLineID: String): ReceivedSupportLineModel? {
        // Any failure to load the received line gives null, and the list is left unchanged.
        var receivedLine = try {
            supportLinesInteractor.getReceivedSupportLine(supportLineID)
        } catch (e: Exception) {
            return null
        }

        val supportLineLastMessage = supportLinesInteractor.getSupportLineLastMessage(receivedLine)
        // The preview is built from the line's last message as a support-line contact.
        val modelLastMessage =
            getLastMessageModelFabric().createLastMessage(supportLineLastMessage, ChatContactType.SUPPORT_LINE)

        val newModel = ReceivedSupportLineModel(
            receivedLine,
            modelLastMessage
        )

        // The subclass decides where and how the new model is placed; this method only builds it.
        onPutLineInList(newModel)

        return newModel
    }

    /**
     * Добавление в список рекламной линии
     */
    internal suspend fun putAdvertisingLineInList(supportLineID: String) {
        // Only a line whose subscription is not OK is switched to waiting and listed as
        // advertising. An OK line, or EntityNotCreatedException, adds nothing, and other
        // exceptions propagate.
        val entity = try {
            supportLinesInteractor.getReceivedSupportLine(supportLineID).let {
                if(it.subscriptionState != SubscriptionState.OK) {
                    supportLinesInteractor.updateAdvertisingLineToWait(supportLineID)
                } else {
                    null
                }
            }
        } catch (e: EntityNotCreatedException) {
            null
        }

        entity?.also {
            onPutAdvertisingLineInList(it)
        }
    }

    override suspend fun onAddLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {
        withContext(getBgDispatcher()) {
            onAddLineSubscriptionAction(supportLineID, subscriptionState)
        }
    }

    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {
        withContext(getBgDispatcher()) {
            onUpdateLineSubscriptionAction(supportLineID, subscriptionState)
        }
    }

    /** Удаление карточки с линией */
    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {
        withContext(getBgDispatcher()) {
            onDeleteLineSubscriptionAction(isFake, supportLineID)
        }
    }

    override suspend fun onSupportLineLink(publicID: String, callback: (String) -> Unit) {
        // When connected, the connection attempt is awaited before the callback. Otherwise the ID
        // is stored for the next CONNECTED state.
        if(xmppInteractor.isConnected()) {
            connectDeepLinkSupportLine(publicID)
        } else {
            deepLinkLineId = publicID
        }

        // The callback gets the public ID in both branches, whether or not the line was connected.
        callback(publicID)
    }

    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        // The sent message becomes the new preview before onMessageSentAction runs.
        updateLastMessageInListItem(chatID) {
            onMessageSentAction(chatID)
        }
    }

    override suspend fun onMessageRead(messageID: String, chatID: String) {
        // A read changes only the unread counter, not the preview.
        updateUnreadCounter(chatID)
    }

    override suspend fun supportLineNewHistoryWasLoaded(supportLineID: String) {
        updateLastMessageInListItem(supportLineID)
    }

    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        // True only when a line is selected, it resolves as connected, and it is neither
        // advertising nor cloud-received. A line that is not connected throws
        // EntityNotCreatedException and gives false.
        return selectedItem?.let {
            try {
                supportLinesInteractor.getConnectedSupportLine(it.id)

                it !is AdvertisingSupportLineModel && it !is CloudReceivedSupportLineModel
            } catch (e: EntityNotCreatedException) {
                false
            }
        } ?: false
    }

    override fun startContactTyping(typingModel: TypingModel) = launch(getBgDispatcher()) {
        // While the window is hidden, every contact in the current typing list is refreshed and
        // typingModel is not used. While it is shown, only this model's contact is updated.
        if(!navigator.isWindowShowing()) {
            typingInteractor.getCurrentTypingList().forEach { currentTyping ->
                findAndUpdateItems({ it.id == currentTyping.contactId}, startTypingItemUpdater())
            }
        } else {
            findAndUpdateItems(
                matchBlock = { it.id == typingModel.contactId },
                updater = startTypingUpdater(typingModel)
            )
        }
    }

    override fun stopContactTyping(typingModel: TypingModel) = launch(getBgDispatcher()) {
        // Clears typing on each item with the model's contact ID.
        findAndUpdateItems(
            matchBlock =  { item ->
                item.id == typingModel.contactId
            },
            updater = stopTypingUpdater()
        )
    }

    override fun findContactById(contactId: String): ISupportLineListItem? {
        return synchronizedItemsList.find { it.getID() == contactId }
    }

    override suspend fun clearTypingOnListItems(doAfter: (suspend () -> Unit)?) {
        val updatedTypingList = ArrayList<ISupportLineListItem>()

        // Items that are not in the list, or are not received lines, are skipped; the rest are
        // replaced with copies whose typing flag and text are cleared.
        typingInteractor.getCurrentTypingList().forEach { typingModel ->
            synchronizedItemsList.find { it.id == typingModel.contactId }?.also { item ->
                if(item !is ReceivedSupportLineModel) return@forEach

                item.copy().also {
                    it.isTyping = false
                    it.typingText = null
                }.also {
                    updatedTypingList.add(it)
                }
            }
        }

        // All cleared items are applied in one batch, and doAfter runs after that update.
        updateItems(updatedTypingList) {
            doAfter?.invoke()
        }
    }

    private suspend fun connectDeepLinkSupportLine(publicID: String) {
        // Text of the error to show for a failed deep link connection
        fun handleError(e: Throwable): String {
            // Network failures get the network message; any other error is logged and shown as an
            // unknown error.
            return if(isConnectionException(e)) {
                tr("dialog.error_network_http")
            } else {
                LogUtils.error(TAG, e)
                tr("dialog.unknown_error")
            }
        }

        // Returning here keeps deepLinkLineId set, so the next CONNECTED state tries again.
        if(!isActiveContactsList()) return

        // A failed lookup leaves existingLine null, and the updater and error handler must deal
        // with a line that is not present.
        val existingLine = try {
            supportLinesInteractor.getReceivedSupportLineByPublicID(publicID)
        } catch (e: Exception) {
            null
        }

        // Reloads first so that a line received just now is present when items are matched.
        updateList()?.join()

        findAndUpdateItems(
            matchBlock = { item -> item.id == existingLine?.id },
            updater = connectUpdater(existingLine, ::handleError),
            errorHandler = connectErrorHandler(publicID)
        )

        // Cleared after one attempt, successful or not, so the link is not processed again.
        deepLinkLineId = null
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Base handling runs before any pending deep link is retried.
        super.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)

        if(connectionState == ConnectionState.CONNECTED) {
            deepLinkLineId?.also {
                connectDeepLinkSupportLine(it)
            }
        }
    }

    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean) = launch(getBgDispatcher()) {
        // Successful and failed uploads both refresh the preview of the entity that was uploaded
        // to.
        updateLastMessageInListItem(entityId)
    }

    /**
     * Line IDs shared with subclasses; onDestroy clears the set.
     */
    protected var fakeDeletedLines = mutableSetOf<String>()

    /**
     * Starts onRemoveLineAction on the background dispatcher only for button index 1; any other
     * index closes the dialog without action.
     */
    private val onRemoveLine: (Int) -> Unit = {
        if (it == 1) {
            launch(getBgDispatcher()) {
                onRemoveLineAction()
            }
        }
    }

    override fun clickSelection(item: ISupportLineListItem) {
        // trySend does not suspend; if the flow cannot take the item, the click is dropped.
        getSelectionEventFlow().trySend(item)
    }

    private fun hasLineTreatment(supportLineID: String): Boolean {
        // Reads the stored line, so it throws if the line is unknown; assignListItem catches this.
        return supportLinesInteractor.getReceivedSupportLine(supportLineID).hasOpenedTreatment
    }

    private fun getPinPosition(supportLineID: String): Int? {
        return supportLinesInteractor.getPinPosition(supportLineID)
    }

    override suspend fun assignListItem(newItem: ISupportLineListItem, index: Int) {
        try {
            // An index of -1 means the item is looked up by ID; a missing ID ends the call without
            // changes.
            val ind = (if(index == -1) {
                synchronizedItemsList.indexOfFirst { it.id == newItem.id }.let {
                    if(it != -1) it else null
                }
            } else {
                index
            }) ?: return

            // Empty list, an index past the end, or an equal item at that position all leave the
            // list unchanged.
            if(synchronizedItemsList.isEmpty() ||
                ind >= synchronizedItemsList.size ||
                synchronizedItemsList[ind] == newItem) {
                return
            }

            // When both items are received lines, each field that differs is read again from its
            // interactor instead of taken from newItem. For example, counters of 3 and 5 both give
            // way to getContactUnreadCount. newItem itself is changed.
            if(newItem is ReceivedSupportLineModel && synchronizedItemsList[ind] is ReceivedSupportLineModel) {
                (synchronizedItemsList[ind] as ReceivedSupportLineModel).also { listItem ->
                    val newLineItem = newItem

                    if(listItem.unreadCounter != newLineItem.unreadCounter) {
                        newLineItem.unreadCounter = getContactUnreadCount(newLineItem)
                    }

                    if(listItem.hasOpenedTreatment != newLineItem.hasOpenedTreatment) {
                        newLineItem.hasOpenedTreatment = hasLineTreatment(listItem.id)
                    }

                    if(listItem.isTyping != newLineItem.isTyping) {
                        newLineItem.isTyping = typingInteractor.isTyping(newLineItem.id)
                    }

                    if(listItem.pinPosition != newLineItem.pinPosition) {
                        newLineItem.pinPosition = getPinPosition(newLineItem.id)
                    }
                }
            }

            withContext(Dispatchers.JavaFx) {
                // Only the slot assignment runs on the JavaFX thread; the checks and lookups above
                // run on the caller's dispatcher.
                assignListItemOnUi(ind, newItem)
            }
        } catch (e: Exception) {
            // Any failure while assigning is logged at debug level and swallowed, leaving the old
            // item in place.
            LogUtils.debug(TAG, "Can't assign list item with index $index, list size = ${synchronizedItemsList.size}")
        }
    }
}
