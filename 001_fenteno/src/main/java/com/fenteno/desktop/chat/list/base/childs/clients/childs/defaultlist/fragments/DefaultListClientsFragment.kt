package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ListViewType
import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.contextmenu.RerouteContextMenuItems
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.interfaces.IOpenChatExecutable
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.interfaces.ISelectableFilterClients
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomClientsComparatorAlphabeticallyByCompany
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomClientsComparatorAlphabeticallyByName
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomClientsComparatorByLastActivity
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel
import com.fenteno.desktop.chat.list.base.childs.utils.getChatUploadFileSupported
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.ChatWasOpenAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.domain.service.typing.data.TypingModel
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.list.contextmenu.enums.clients.ContextMenuClientEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import java.io.File
import java.util.function.Predicate
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ContextMenu
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.onAddClientUserSubscription as addClientUserSubscription

/**
 * Base of the two client lists (normal and searchable): the clients of the support line chosen in
 * the line filter, loaded page by page from the local store and kept up to date by XMPP events.
 */
abstract class DefaultListClientsFragment<TController : DefaultListClientsController<*, *>>(
    val bigLineNotifyStater: IBigLineNotifyStater,
    internal val navigator: IChatNavigator,
    val ticketNavigator: ITicketNavigator,
    override var openChatExecutor: ICallbackOpenChatExecutor?,
    initialSelectionID: String?,
    var initialSelectedLineID: String?,
    val selectLineCallback: ((ProvidedSupportLineModel) -> Unit)?,
    val selectClientCallback: ((IClientUserModel?) -> Unit)?,
    currentPageState: ChatPageState?,
    val supportLineInteractor: ISupportLinesInteractor,
    val preferenceInteractor: ILocalPreferenceInteractor,
    val currentUserRepository: ICurrentUserRepository,
    val xmppInteractor: IXmppInteractor,
    val clientUserChatInteractor: IClientUserChatInteractor,
    val rdaInteractor: IRdaInteractor,
    val callInteractor: ICallInteractor,
    val treatmentRerouteInteractor: ITreatmentRerouteInteractor,
    val fileInteractor: IFileInteractor,
    val typingService: ITypingService,
    val sidePanelController: ISidePanelNavigator,
    val groupDialogController: IGroupDialogNavigator,
    val clientUserModelFactory: ClientUserModelFactory,
    override var logService: ILogService,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    lastMessageModelFabric: ILastMessageModelFabric
) : BaseContactListFragment<TController, IClientUserModel>(
    initialSelectionID,
    navigator,
    currentPageState,
    appEventService,
    localeService,
    lastMessageModelFabric
), ISelectableFilterClients,
    XmppUserSubscriptionListener,
    XmppShadowingEventListener,
    XmppCompetenceEventListener,
    XmppNssEventListener,
    XmppPresenseListener,
    XmppUpdateAgentListener,
    XmppSupportLineMessageEventListener,
    XmppChatPinEvent,
    ChatMessageEventListener,
    CallEventChangeCallState,
    IOpenChatExecutable {

    companion object {
        private const val TAG = "DefaultListClientsFragment"
        private const val PAGE_SIZE = 50
    }

    // Items report changes of their redraw property as list updates
    override val synchronizedItemsList: ObservableList<IClientUserModel> = FXCollections.observableArrayList {
        arrayOf(it.redraw)
    }

    /** Support lines provided to the current user: the items of the line filter. */
    val providedLines: ObservableList<ProvidedSupportLineModel> = FXCollections.observableArrayList {
        arrayOf(it.hasUnreadMessages, it.name)
    }

    val filter: ObservableList<ProvidedSupportLineModel>
        get() = providedLines

    /** The line chosen in the filter. */
    var selectedLineModel: ProvidedSupportLineModel? = null

    /** The line whose clients the list holds. */
    var selectedLine: ProvidedSupportLineModel? = null

    override val selectedLineID: String?
        get() = selectedLineModel?.id

    /** Clients loaded from the local store for the selected line, by user id. */
    val localClients = LinkedHashMap<String, IClientUserModel>()

    var page: Int = 1
    var isStopLocalLoad: Boolean = false

    /** Completes when the list may take the next local page. */
    internal var localPage: Deferred<Unit> = CompletableDeferred(Unit)

    open val clientPredicate: Predicate<IClientUserModel>
        get() = predicate

    val list: FilteredList<IClientUserModel>
        get() = synchronizedItemsList.sorted(clientsComparator()).filtered(clientPredicate)

    private fun clientsComparator(): Comparator<IClientUserModel> {
        val filterState = supportLineInteractor.getClientsFilterState()
        return when (filterState.sorting) {
            SortingType.BY_LAST_ACTIVITY -> CustomClientsComparatorByLastActivity()
            SortingType.ALPHABETICALLY -> when (filterState.listView) {
                ListViewType.NAME_AND_COMPANY -> CustomClientsComparatorAlphabeticallyByName()
                ListViewType.COMPANY_AND_NAME -> CustomClientsComparatorAlphabeticallyByCompany()
            }
        }
    }

    abstract suspend fun getClientForShow(item: IClientUserModel?): IChatEntity?

    abstract suspend fun getListUsersForSelectedLine(
        selectedLine: ProvidedSupportLineModel,
        notifyBirthdaySettings: Int,
        selectedProvidedLineEntity: ProvidedSupportLineEntity
    ): ArrayList<IClientUserModel>

    open suspend fun onGetClientUserModelFromEntity(clientUserEntity: ClientUserEntity): IClientUserModel? {
        return clientUserModelFactory.createClientUserModel(clientUserEntity)
    }

    override fun bindListeners() {
        super.bindListeners()
        xmppInteractor.addXmppEventListener(this)
        clientUserChatInteractor.addChatEventListener(this)
        callInteractor.registerCallEventListener(this)
    }

    fun unbindListeners() {
        xmppInteractor.removeXmppEventListener(this)
        clientUserChatInteractor.removeChatEventListener(this)
        callInteractor.unregisterCallEventListener(this)
    }

    override fun onBeforeShow() {
        navigator.showNotify = {
            controller?.showNotify(it)
        }
        super.onBeforeShow()
    }

    override fun onDestroy() {
        unbindListeners()
        super.onDestroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        updateList()
    }

    override fun getSelectedItemID(): String? = selectedItem?.id

    // LINES

    /** Reads the provided lines into the filter, chooses the remembered or the first line and shows its clients. */
    override suspend fun getLocalListData() {
        val lines = supportLineInteractor.getProvidedSupportLines().map { ProvidedSupportLineModel(it) }
        withContext(coroutineContext) {
            mergeProvidedLines(lines)
            (controller as DefaultListClientsController<*, *>?)?.showFilterBlock(providedLines.isNotEmpty())
            val line = providedLines.firstOrNull { it.id == (selectedLineModel?.id ?: initialSelectedLineID) }
                ?: providedLines.firstOrNull()
            selectedLineModel = line
            initialSelectedLineID = null
            if (line != null) {
                (controller as DefaultListClientsController<*, *>?)?.selectFilterLine(line)
            }
        }
        refreshMarkInFilters()
        selectedLineModel?.let {
            if (selectedLine?.id != it.id) selectSupportLine(it).join() else showClientsForSelectedLine()
        }
        // The page attaches this list once it is loaded.
        onListLoaded()
    }

    override fun updateList(skipUpdateList: Boolean): Job = launch {
        runUpdateList(skipUpdateList)
    }

    internal suspend fun updateControllerAfterUpdateList(skipUpdateList: Boolean = false) = withContext(coroutineContext) {
        installPlaceHolder()
        if (!skipUpdateList) {
            // The selection stays only while its client is still in the list
            val current = synchronizedItemsList.firstOrNull { it.id == selectedItem?.id }
            if (current == null && selectedItem != null) {
                selectContact(null).join()
            }
        }
    }

    open fun selectSupportLine(
        line: ProvidedSupportLineModel?,
        isFromShowChatEvent: Boolean = false,
        doAfterUpdateClients: (() -> Unit)? = null
    ): Job = launch {
        selectedLine = line
        if (line != null) {
            selectedLineModel = line
            selectLineCallback?.invoke(line)
        }
        pageZeroingOut()
        withContext(bgDispatcher) {
            removeAllItems()
            localClients.clear()
        }
        if (line != null) {
            showClientsForSelectedLine()
            onShowClientsForSelectedLine(isFromShowChatEvent)
        } else {
            installPlaceHolder()
        }
        doAfterUpdateClients?.invoke()
    }

    override suspend fun setSelectedLineID(supportLineId: String, doAfterUpdateClients: (() -> Unit)?) {
        val line = providedLines.firstOrNull { it.id == supportLineId } ?: return
        withContext(coroutineContext) {
            (controller as DefaultListClientsController<*, *>?)?.selectFilterLine(line)
        }
        selectSupportLine(line, doAfterUpdateClients = doAfterUpdateClients).join()
    }

    open fun onShowClientsForSelectedLine(isFromShowChatEvent: Boolean) {
    }

    /** Loads the first page of clients of the selected line, replacing the list. */
    suspend fun showClientsForSelectedLine() = withContext(bgDispatcher) {
        pageZeroingOut()
        localClients.clear()
        val items = loadUsersForSelectedLine()
        removeExceptAndUpdateItems(items) {
            doAfterLoadUsersForSelectedLine(items)
        }
    }

    fun pageZeroingOut() {
        page = 1
        isStopLocalLoad = false
    }

    override fun loadMoreItems() {
        launch(bgDispatcher) {
            loadLocalPage(isMoreItems = true, onComplete = null, isFromShowChatEvent = false)
        }
    }

    internal fun updateItemsComplete(
        items: List<IClientUserModel>,
        onComplete: ((isFromShowChat: Boolean) -> Unit)?,
        isFromShowChatEvent: Boolean,
        isMoreItems: Boolean
    ): suspend () -> Unit = {
        doAfterLoadUsersForSelectedLine(items)
        if (isMoreItems) withContext(coroutineContext) { endControllerLoad() }
        onComplete?.invoke(isFromShowChatEvent)
    }

    /** Reads the current page of clients of the selected line from the local store. */
    suspend fun loadUsersForSelectedLine(): List<IClientUserModel> = withContext(bgDispatcher) {
        val line = selectedLine ?: selectedLineModel ?: return@withContext emptyList()
        val lineEntity = try {
            supportLineInteractor.getProvidedSupportLine(line.id)
        } catch (e: Exception) {
            logService.warning(TAG, "Provided line ${line.id} not found: $e")
            return@withContext emptyList()
        }
        val users = getListUsersForSelectedLine(line, preferenceInteractor.getBirthdayNotificationsDays(), lineEntity)
        typingService.getCurrentTypingList().forEach { typing ->
            users.firstOrNull { it.id == typing.contactId }?.apply {
                isTyping = typing.typingText != null
                typingText = typing.typingText
            }
        }
        users.forEach { localClients[it.userID] = it }
        users
    }

    suspend fun doAfterLoadUsersForSelectedLine(users: List<IClientUserModel>) {
        // A short page is the last one
        isStopLocalLoad = users.size < PAGE_SIZE
        withContext(coroutineContext) {
            installPlaceHolder()
            selectedItem?.let { selected ->
                synchronizedItemsList.firstOrNull { it.id == selected.id }?.let { controller?.selectItem(it) }
            }
        }
    }

    suspend fun createClientModel(supportLineID: String, userId: String): IClientUserModel {
        return clientUserModelFactory.createClientUserModel(
            supportLineInteractor.getClientUserByAgentID(supportLineID, userId)
        )
    }

    suspend fun addItems(items: List<IClientUserModel>) {
        updateItems(items) {
            withContext(coroutineContext) { installPlaceHolder() }
        }
    }

    /** Clears the loaded clients of the line, then runs doAfterRemove. */
    open suspend fun clearLists(doAfterRemove: (suspend () -> Unit)?) {
        ClearListsAction(this, doAfterRemove).run()
    }

    open fun refreshFilters() {
        launch(bgDispatcher) { refreshMarkInFilters() }
    }

    /** Marks the filter lines that have unread clients. */
    suspend fun refreshMarkInFilters() {
        val marks = providedLines.map { it to isSupportLineUnread(it) }
        withContext(coroutineContext) {
            marks.forEach { (line, unread) -> line.hasUnreadMessages.set(unread) }
            (controller as DefaultListClientsController<*, *>?)?.refreshPopup()
        }
    }

    open fun installPlaceHolder() {
        val controller = controller as DefaultListClientsController<*, *>? ?: return
        val line = selectedLineModel
        when {
            providedLines.isEmpty() -> controller.setViewHolderProvidedLinesEmptyClients()
            line != null && line.isBig && list.isEmpty() -> controller.setViewHolderProvidedLinesBigLine()
            else -> controller.setViewHolderProvidedLinesClientsNoFound()
        }
    }

    internal fun closeChat(): Job = launch {
        selectedItem = null
        controller?.selectItem(null)
        openChatExecutor?.callbackOpenChatByEntity(null)
    }

    // SELECTION

    override fun selectContact(
        item: IClientUserModel?,
        escEvent: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
        eventAfterSelect: (() -> Unit)?
    ): Job = launch(coroutineContext) {
        if (item is SectionHeaderModel) return@launch
        if (selectedItem?.id == item?.id && item != null) {
            linkedMessageEvent?.let { navigator.currentChat?.openForwardMessage(it, false) }
            if (navigator.isShowingChat(item.id) == false) {
                val entity = withContext(bgDispatcher) { getClientForShow(item) }
                openChatExecutor?.callbackOpenChatByEntity(entity, isFromNotification = isFromNotification)
            }
            controller?.selectItem(item)
            selectClientCallback?.invoke(item)
            eventAfterSelect?.invoke()
            return@launch
        }
        selectedItem = item
        controller?.selectItem(item)
        if (item == null) {
            openChatExecutor?.callbackOpenChatByEntity(null)
        } else {
            val entity = withContext(bgDispatcher) { getClientForShow(item) }
            selectClientCallback?.invoke(item)
            openChatExecutor?.callbackOpenChatByEntity(entity, linkedMessageEvent, isFromNotification)
        }
        eventAfterSelect?.invoke()
    }

    override fun clickSelection(item: IClientUserModel) {
        selectionEventFlow.trySend(item)
    }

    override fun openById(
        id: String,
        needAddToClientList: Boolean,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean
    ): Job = launch(bgDispatcher) {
        openById(id, needAddToClientList, isFromNotification, linkedMessageEvent)
    }

    /** Selects the line of the subscription and opens its client, adding the client when asked. */
    internal suspend fun findFilterAndClientBySubscriptionId(
        id: String,
        needAddToClientList: Boolean,
        isFromNotification: Boolean
    ) {
        val (userId, lineID) = splitSubscriptionID(id)
        val line = providedLines.firstOrNull { it.id == lineID } ?: return
        if (selectedLine?.id != line.id) {
            withContext(coroutineContext) { (controller as DefaultListClientsController<*, *>?)?.selectFilterLine(line) }
            selectSupportLine(line, true).join()
        }
        val client = synchronizedItemsList.firstOrNull { it.userID == userId }
            ?: if (needAddToClientList) {
                try {
                    createClientModel(lineID, userId).also { updateItems(listOf(it)) }
                } catch (e: Exception) {
                    logService.warning(TAG, "Client $id not found: $e")
                    null
                }
            } else null
        client ?: return
        selectContact(client, isFromNotification = isFromNotification).join()
        withContext(coroutineContext) {
            (controller as DefaultListClientsController<*, *>?)?.scrollToModel(client)
        }
    }

    override fun findContactById(contactId: String): IClientUserModel? {
        return synchronizedItemsList.find { it.id == contactId }
    }

    override fun checkContactIsAvailableForEvents(event: KeyCodeEvent): Boolean {
        val item = selectedItem ?: return false
        return item !is CloudClientSearchItem && item !is SectionHeaderModel
    }

    override fun onChatWasOpenAppEvent(event: ChatWasOpenAppEvent) {
    }

    // CONTEXT MENU

    override fun setContextMenuActions(item: IClientUserModel): ContextMenu? {
        return listContextMenuBuilder?.createContextMenu(item, navigator.currentChat?.getChatId())
    }

    internal fun updatePresenceSelected(model: IClientUserModel) {
        updatePresenceContextMenu(model)
    }

    protected open fun onContextMenuEvent(event: ContextMenuClientEvent) {
        val client = selectedItem ?: return
        when (event) {
            ContextMenuClientEvent.RDA_BY_REQUEST -> startRemote(client, RdaQueryType.BY_REQUEST)
            ContextMenuClientEvent.RDA_BY_PASSWORD -> startRemote(client, RdaQueryType.BY_PASSWORD)
            ContextMenuClientEvent.RDA_TEST -> startRemote(client, RdaQueryType.BY_REQUEST)
            ContextMenuClientEvent.RDA_STOP -> launch(bgDispatcher) {
                rdaInteractor.stopRda(RdaType.SPEC, client.userID, client.supportLineID)
            }
            ContextMenuClientEvent.OPEN_TREATMENT, ContextMenuClientEvent.CLOSE_TREATMENT -> launch(bgDispatcher) {
                supportLineInteractor.toggleClientUserTreatmentState(client.supportLineID, client.userID)
            }
            ContextMenuClientEvent.ADD_SHADOWING, ContextMenuClientEvent.REMOVE_SHADOWING -> launch(bgDispatcher) {
                supportLineInteractor.toggleClientUserFavoriteState(client.supportLineID, client.userID)
            }
            ContextMenuClientEvent.ADD_CLIENT -> launch(bgDispatcher) {
                supportLineInteractor.addClientFromCloud(client.userID, client.supportLineID)
            }
            ContextMenuClientEvent.CREATE_GROUP -> groupDialogController.showCreatingGroupDialog(client.userID)
            ContextMenuClientEvent.CREATE_TICKET -> ticketNavigator.showTicketStage(null, client.supportLineID, client.userID)
            ContextMenuClientEvent.INFO -> sidePanelController.toggleSide()
            ContextMenuClientEvent.CALL_START -> callInteractor.startCall(CallType.SPEC, client.userID, client.supportLineID)
            ContextMenuClientEvent.CALL_STOP -> callInteractor.shutDownCall()
            ContextMenuClientEvent.SEND_FILE -> getChatUploadFileSupported(navigator)?.showUploadActions()
            ContextMenuClientEvent.SEARCH_CHAT -> appEventService.fireEvent(
                ChatSearchEvents.ShowChatSearchEvent(client.id, ChatContactType.CLIENT_USER)
            )
            ContextMenuClientEvent.PIN -> launch(bgDispatcher) { pinClient(client) }
        }
    }

    private fun startRemote(client: IClientUserModel, rdaQueryType: RdaQueryType) = launch(bgDispatcher) {
        if (rdaInteractor.hasRdaFiles()) {
            rdaInteractor.startRda(RdaType.SPEC, rdaQueryType, client.userID, client.supportLineID)
        } else {
            logService.warning(TAG, "No rda files, remote access is not started")
        }
    }

    /** The reroute targets of the client with this agent id on the selected line, as a menu. */
    suspend fun getRerouteItemsLists(agentId: String): RerouteItemModel {
        val supportLineID = selectedItem?.takeIf { it.userID == agentId }?.supportLineID ?: selectedLineModel?.id.orEmpty()
        val targets = treatmentRerouteInteractor.getReroutingTargets(agentId, supportLineID)
        return withContext(coroutineContext) {
            RerouteContextMenuItems(targets, localeService).createRerouteMenuItemLists(
                null,
                ::onMenuItemTreatmentRerouteToSpecClick,
                ::onMenuItemTreatmentRerouteToLineClick,
                ::onMenuItemTreatmentRerouteToCompanyClick
            )
        }
    }

    internal fun onMenuItemTreatmentRerouteToCompanyClick(counterpartId: String, messageQuote: String?) {
        rerouteSelected { line, user -> treatmentRerouteInteractor.rerouteToCompany(line, user, counterpartId, messageQuote) }
    }

    internal fun onMenuItemTreatmentRerouteToLineClick(lineId: String, messageQuote: String?) {
        rerouteSelected { line, user -> treatmentRerouteInteractor.rerouteToSupportLine(line, user, lineId, messageQuote) }
    }

    internal fun onMenuItemTreatmentRerouteToSpecClick(colleagueId: String, messageQuote: String?) {
        rerouteSelected { line, user -> treatmentRerouteInteractor.rerouteToColleague(line, user, colleagueId, messageQuote) }
    }

    /** Reroutes the treatment of the selected client on its line. */
    private fun rerouteSelected(reroute: suspend (supportLineID: String, userID: String) -> Unit) {
        val client = selectedItem ?: return
        launch(bgDispatcher) { reroute(client.supportLineID, client.userID) }
    }

    // DRAG AND DROP

    fun checkDragAccept(item: IClientUserModel): Boolean {
        return item is ClientUserModel
    }

    fun onDragDroppedOnListCell(item: IClientUserModel, files: List<File>) {
        val filesToSend = files.filter { it.isFile }
        if (selectedItem == item) {
            getChatUploadFileSupported(navigator)?.prepareFilesToSend(filesToSend)
        } else {
            launch {
                selectContact(item).join()
                getChatUploadFileSupported(navigator)?.prepareFilesToSend(filesToSend)
            }
        }
    }

    /** Moves a pinned client to the place of the client it was dropped on. */
    fun onPinnedItemDropped(draggedItem: IClientUserModel, targetItem: IClientUserModel) {
        val position = targetItem.pinPosition ?: return
        launch(bgDispatcher) {
            clientUserChatInteractor.setPinChat(true, draggedItem.id, com.fenteno.desktop.app.enums.PinType.LINE, position)
        }
    }

    // TREATMENT AND SHADOWING

    internal suspend fun setTreatmentState(item: IClientUserModel, hasOpenedTreatment: Boolean, index: Int) {
        val newItem = (item.copy() as IClientUserModel).also { it.hasOpenedTreatment = hasOpenedTreatment }
        assignListItem(newItem, index)
    }

    internal suspend fun fromCloudShadowingUpdate(newModel: IClientUserModel, model: IClientUserModel) {
        val index = synchronizedItemsList.indexOfFirst { it.id == model.id }
        if (index != -1) synchronizedItemsList[index] = newModel
        if (selectedItem?.id == model.id) {
            selectedItem = newModel
            controller?.selectItem(newModel)
        }
    }

    override suspend fun onShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing) {
        updateShadowingMessage(userId, supportLineID, shadowingState)
    }

    // XMPP EVENTS

    override suspend fun onAddClientUserSubscription(supportLineID: String, userId: String) {
        withContext(bgDispatcher) { addClientUserSubscription(supportLineID, userId) }
    }

    override suspend fun onDeleteClientUserSubscription(supportLineID: String, userId: String) {
        val item = synchronizedItemsList.firstOrNull { it.id == "$userId-$supportLineID" } ?: run {
            refreshMarkInFilters()
            return
        }
        onDeleteClientUserSubscriptionItem(item, supportLineID)
    }

    internal suspend fun removeClientUserOnUi(item: IClientUserModel) {
        synchronizedItemsList.removeIf { it.id == item.id }
        localClients.remove(item.userID)
        if (selectedItem?.id == item.id) {
            closeChat()
        }
        installPlaceHolder()
    }

    override suspend fun onCompetenceAdd(supportLineId: String) {
        getLocalListData()
        withContext(coroutineContext) { onCompetenceAddEffects() }
    }

    override suspend fun onCompetenceDelete(supportLineId: String) {
        val lines = supportLineInteractor.getProvidedSupportLines().map { ProvidedSupportLineModel(it) }
        withContext(coroutineContext) {
            mergeProvidedLines(lines)
            onCompetenceDeleteEffects(supportLineId)
            (controller as DefaultListClientsController<*, *>?)?.showFilterBlock(providedLines.isNotEmpty())
        }
    }

    override suspend fun nssAppointed(userId: String, supportLineID: String, agentId: String) {
        nssAppointedUpdate(userId, supportLineID, agentId)
    }

    override suspend fun nssRemove(userId: String, supportLineID: String, agentId: String) {
        nssRemove(userId, supportLineID)
    }

    override suspend fun updatePresence(
        agentId: String,
        xmppResource: String,
        agentXmppStatus: XmppStatus,
        isOwn: Boolean,
        sessionXmppStatus: XmppStatus
    ) {
        updatePresenceItems(agentId, agentXmppStatus)
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        updateAgentItems(agentId)
    }

    override suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        val subscriptionId = "$userID-$supportLineID"
        if (synchronizedItemsList.any { it.id == subscriptionId }) {
            updateLastMessageInListItem(subscriptionId)
            refreshMarkInFilters()
        } else {
            handleSupportLineReplica(supportLineID, userID, subscriptionId)
        }
    }

    internal suspend fun addReplicaClientOnUi(item: IClientUserModel, subscriptionId: String, userID: String, supportLineID: String) {
        if (synchronizedItemsList.none { it.id == subscriptionId }) {
            synchronizedItemsList.add(item)
            localClients[userID] = item
        }
        installPlaceHolder()
        launch(bgDispatcher) { refreshMarkInFilters() }
    }

    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        updateLastMessageInListItem("$userID-$supportLineID")
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        updateLastMessageInListItem("$userID-$supportLineID")
    }

    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        updateLastMessageInListItem("$userId-$supportLineId")
        refreshMarkInFilters()
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        findAndUpdateItems({ it.id == chatId }, { model, index ->
            assignListItem((model.copy() as IClientUserModel).also { it.pinPosition = position }, index)
        })
    }

    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        onUnpinChat(chatId)
    }

    override suspend fun onPinChatError() {
        withContext(coroutineContext) { notifyFavoriteLimit() }
    }

    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        updateLastMessageInListItem(chatID)
    }

    override suspend fun onMessageRead(messageID: String, chatID: String) {
        updateLastMessageInListItem(chatID)
        refreshMarkInFilters()
    }

    override suspend fun changeCallState(callState: CallState) {
        withContext(coroutineContext) {
            selectedItem?.let { setContextMenuActions(it) }
        }
    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        updateXmppConnectionState(connectionState)
    }

    // LAST MESSAGE, UNREAD, TYPING

    override suspend fun updateLastMessageInListItem(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
        withContext(bgDispatcher) { applyLastMessageToListItem(itemId, doAfterUpdate) }
    }

    override suspend fun getNewLastMessageInListItem(itemId: String): IClientUserModel? {
        return withContext(bgDispatcher) { newLastMessageInListItem(itemId) }
    }

    override fun getContactUnreadCount(item: IClientUserModel): Int {
        return try {
            supportLineInteractor.getClientUserByAgentID(item.supportLineID, item.userID).unreadCounter
        } catch (e: Exception) {
            logService.warning(TAG, "Error updating unread counter $e")
            0
        }
    }

    override fun startContactTyping(typingModel: TypingModel): Job = launch(bgDispatcher) {
        findAndUpdateItems({ it.id == typingModel.contactId }, { item, index ->
            startContactTypingItem(item, index, typingModel)
        })
    }

    override fun stopContactTyping(typingModel: TypingModel): Job = launch(bgDispatcher) {
        findAndUpdateItems({ it.id == typingModel.contactId }, { item, index ->
            stopContactTypingItem(item, index)
        })
    }

    override suspend fun clearTypingOnListItems(doAfter: (suspend () -> Unit)?) {
        typingService.getCurrentTypingList().mapNotNull { typingData ->
            synchronizedItemsList.find { it.id == typingData.contactId }?.let {
                (it.copy() as IClientUserModel).apply {
                    isTyping = false
                    typingText = null
                }
            }
        }.also {
            updateItems(it) { doAfter?.invoke() }
        }
    }

    override suspend fun assignListItem(item: IClientUserModel, index: Int) {
        try {
            // -1 means the position is looked up by the item id
            val ind = (if (index == -1) {
                synchronizedItemsList.indexOfFirst { it.id == item.id }.takeIf { it != -1 }
            } else index) ?: return
            withContext(coroutineContext) {
                if (ind < synchronizedItemsList.size && synchronizedItemsList[ind] != item) {
                    AssignListItemAction(this@DefaultListClientsFragment, ind, item).run()
                }
            }
        } catch (e: Exception) {
            logService.debug(TAG, "Can't assign list item with index $index, list size = ${synchronizedItemsList.size}")
        }
    }
}
