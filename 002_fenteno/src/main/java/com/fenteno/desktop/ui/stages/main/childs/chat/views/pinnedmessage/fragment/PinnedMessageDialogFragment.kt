/*
 * Shows one chat's pinned messages in a dialog and keeps that list current while the dialog is
 * open. Every list change is sent through emitNewItemsToList as an UpdateSynchronizedListModel
 * (update, remove, remove-all or find-and-update). The base class then calls the doOn* overrides,
 * which switch to fxContext before the JavaFX list is touched. XMPP pin, unpin, edit, remove and
 * option events reach the fragment as listener callbacks, and so do file download and upload
 * progress. Setup runs in order across init, onBeforeShow and onAfterShow, and onDestroy undoes
 * each subscription. Unpin, forward and jump actions are passed back to the caller through the
 * constructor lambdas.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateSource
import com.fenteno.desktop.data.services.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.PartnerReportMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.controller.PinnedMessageDialogController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javafx.collections.FXCollections
import javafx.collections.ObservableList

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The fragment only reads the list and chat state. The effects of unpinning, forwarding and
 * jumping to a message belong to the caller's lambdas. canManagePins is a function rather than a
 * value so that each read sees the current permission.
 */
class PinnedMessageDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    val chatId: String,
    private val interactor: BaseChatInteractor,
    private val chatType: ChatContactType,
    private val unpinMessageProcess: (BaseMessageModel) -> Unit,
    private val unpinAllMessageProcess: () -> Unit,
    private val forwardMessage: (List<BaseMessageModel>) -> Unit,
    private val goToMessage: (BaseMessageModel) -> Unit,
    canManagePins: () -> Boolean,
): AppBaseSynchronizedListFragment<BaseMessageModel, PinnedMessageDialogController,
        PinnedMessageDialogFragment>(), CoroutineScope,
    FileProgressListener, DownloadFileService.DownloadListener, UploadFileService.UploadListener,
    FileUpdateEventListener, XmppPinMessageListener, XmppConferencePermissionChangeEventListener,
    XmppConferenceMessageEventListener, XmppP2PMessageEventListener, XmppSupportLineMessageEventListener,
    XmppConferenceManageEventListener
{
    // Holds the permission callback under a different name, so the public canManagePins property
    // can call it again on every read.
    private val canManagePinsCheck: () -> Boolean = canManagePins

    // A UI coroutine context with its own SupervisorJob. List mutations and controller calls are
    // wrapped in withContext(fxContext) so they run on the main dispatcher, and a failing block
    // does not cancel the other blocks run in this context.
    val fxContext = Dispatchers.Main + SupervisorJob()
    // The backing list that the synchronized-list base class mutates. Other code reaches it
    // through getSynchronizedItemsList, and the items property gives a sorted view of it.
    private val synchronizedItems = FXCollections.observableArrayList<BaseMessageModel>()
    override fun getSynchronizedItemsList(): ObservableList<BaseMessageModel> {
        return synchronizedItems
    }

    // Set back to false by onSetOptions when the full-history option changes, just before the list
    // is cleared.
    internal var pinnedMessagesLoadedCompletely = false

    @Inject
    lateinit var messageFabric: IChatMessageModelFabric

    @Inject
    lateinit var fileInteractor: IFileInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    // When this job is set and still active, onDownloadFinished and onErrorFile join it before
    // searching the list. This lets an in-flight update finish before the result is applied.
    // onDestroy drops the reference.
    var updateJob: Job? = null
    // Built from property and function references, so the handler always reads the fragment's
    // current chat id, list and update functions. The last lambda runs each click request on the
    // background dispatcher in this fragment's scope.
    internal val messageClickHandler = MessageClickHandler(
        this::chatId, this::contactType, navigator, this::interactor,
        this::getSynchronizedItemsList, this::updateItems, this::removeItems,
        { func -> launch(getBgDispatcher()) { sendMessageClickRequest(this@PinnedMessageDialogFragment, func) } }
    )

    private var downloadProgressJob: Job? = null

    // The getter builds a new supervisor-backed background scope whenever the field is null. An
    // access after onDestroy has nulled it therefore gets a fresh scope instead of null.
    private var loadChatHistoryScope: CoroutineScope? = null
        get() {
            if (field == null) {
                field = CoroutineScope(getBgDispatcherWithSupervisorJob())
            }
            return field
        }

    // The load-up and load-down flags start false. onBeforeShow sets both to true before the first
    // pinned-page request.
    internal var chatDisableLoadUp = false
    internal var chatDisableLoadDown = false

    // With no replay or buffer, emit suspends until the collector started in init takes the value.
    // A value emitted while no collector is active is dropped.
    internal val loadHistoryFlow = MutableSharedFlow<PointForLoadHistory>()
    private var loadHistoryJob: Job? = null

    // Download subscription and progress collection start before super.onBeforeShow, so progress
    // from the first load is not missed.
    override fun onBeforeShow() {
        fileInteractor.subscribeToDownloadUpdates(this)
        // Each flow element is a (message id, percentage) pair. The id may match a pinned item or
        // that item's linked model, and the linked model is preferred when it is IDownloadable.
        // For example, with ("m1", 40), where item "m2" links model "m1", the percentage of "m1"
        // becomes 40 and the controller is told about "m1". Unchanged percentages are skipped, so
        // the UI is not refreshed for nothing.
        downloadProgressJob = fileInteractor.listenersFlow.onEach { messageMap ->
            val message = getSynchronizedItemsList()
                .firstOrNull { it.id == messageMap.first || it.linkedMessageModel?.id == messageMap.first }
            if (message != null) {
                val messageWithFile = (message.linkedMessageModel as? IDownloadable ?: message) as IDownloadable
                if (messageWithFile.fileProcessPercentage != messageMap.second) {
                    withContext(fxContext) {
                        messageWithFile.fileProcessPercentage = messageMap.second
                        this@PinnedMessageDialogFragment.getController().updateFilePercentage(messageMap.first, messageMap.second)
                    }
                }
            }
        }.flowOn(getBgDispatcher()).launchIn(this)
        super.onBeforeShow()

        // Both loading directions are marked before the first page of pinned messages is
        // requested, with no start time.
        disableChatLoading(true, true)
        loadMorePinned(QueryDirection.PREVIOUS)
    }

    override fun onAfterShow() {
        super.onAfterShow()
        fileInteractor.subscribeToUploadProgress(this)
        fileInteractor.subscribeToUploadUpdates(this)
    }

    private val pinnedController = PinnedMessageDialogController(this)

    override fun getController() = pinnedController

    val contactType: ChatContactType
        get() = chatType

    // Kotlin runs this block after the property initializers above it, so messageClickHandler and
    // pinnedController already exist. Injection must come before addXmppEventListener, because
    // xmppInteractor is lateinit and reading it earlier throws.
    init {
        loadChatHistoryScope = CoroutineScope(getBgDispatcherWithSupervisorJob())

        // Repeated requests anchored at the same message are skipped
        loadHistoryJob = loadHistoryFlow
            .distinctUntilChangedBy { it.message }
            .onEach { loadMoreChatHistory(it) }
            .launchIn(loadChatHistoryScope ?: this)

        ConnectApplication.logicComponent.inject(this)
        xmppInteractor.addXmppEventListener(this)
    }

    // Returns a new SortedList wrapper on each access, using the elements' natural ordering.
    // Changes to the backing list show through it.
    val items: ObservableList<BaseMessageModel>
        get() = getSynchronizedItemsList().sorted()

    val canManagePins: Boolean
        get() = canManagePinsCheck()

    // The request runs in the history scope, so onDestroy's cancel of that scope also stops it.
    fun emitMoreChatHistory(message: BaseMessageModel, queryDirection: QueryDirection): Job? {
        return loadChatHistoryScope?.launch {
            emitChatHistoryRequest(queryDirection, this@PinnedMessageDialogFragment, message)
        }
    }

    fun unpinMessageProcess(
        messageModel: BaseMessageModel
    ) {
        unpinMessageProcess.invoke(messageModel)
    }

    fun unpinAllMessageProcess() {
        unpinAllMessageProcess.invoke()
    }

    // The caller's navigation runs first, then the dialog closes.
    fun goToMessage(
        messageModel: BaseMessageModel,
    ) {
        goToMessage.invoke(messageModel)
        navigator.closePinnedMessageDialog()
    }

    // A null argument leaves that flag as it is. For example, disableChatLoading(loadingDown =
    // false) changes only the down flag.
    fun disableChatLoading(loadingUp: Boolean? = null, loadingDown: Boolean? = null) {
        if (chatDisableLoadUp != loadingUp && loadingUp != null) chatDisableLoadUp = loadingUp
        if (chatDisableLoadDown != loadingDown && loadingDown != null) chatDisableLoadDown = loadingDown
    }

    // An index of -1 means the item is found by id. If no item has that id, nothing is assigned.
    // The slot is written on the UI context only when the stored model differs from the new one,
    // which avoids a needless list change event.
    override suspend fun assignListItem(item: BaseMessageModel, index: Int) {
        val itemIndex = if (index == -1) {
            getSynchronizedItemsList().indexOfFirst { it.id == item.id }.takeIf { it != -1 }
        } else {
            index
        }
        itemIndex?.let {
            withContext(fxContext) {
                if (getSynchronizedItemsList()[it] != item) getSynchronizedItemsList()[it] = item
            }
        }
    }

    // The whole emission runs on the UI context. The optional callback runs after the base class
    // has applied the update.
    internal suspend fun updateItems(
        updatedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        withContext(fxContext) {
            emitNewItemsToList(
                UpdateSynchronizedListModel.UpdateItems(updatedItems).apply {
                    setDoAfter(doAfterUpdate)
                }
            )
        }
    }

    // After removal, the caller's callback runs and then the list is checked. Removing the last
    // pinned message closes the dialog.
    internal suspend fun removeItems(
        removedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.RemoveItems(removedItems).apply {
                setDoAfter {
                    doAfterUpdate?.invoke()
                    if (getSynchronizedItemsList().isEmpty()) {
                        navigator.closePinnedMessageDialog()
                    }
                }
            }
        )
    }

    // Unlike removeItems, clearing everything does not close the dialog. onSetOptions depends on
    // this to empty the list and reload it.
    private suspend fun removeAllItems(doAfterUpdate: (suspend () -> Unit)? = null) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.RemoveAll<BaseMessageModel>().apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    // Runs on the background dispatcher in the fragment's scope. The first call, from
    // onBeforeShow, passes no start time.
    fun loadMorePinned(direction: QueryDirection, startTimeMillis: Long? = null): Job {
        return launch(getBgDispatcher()) {
            loadMorePinnedRequest(startTimeMillis, this@PinnedMessageDialogFragment, direction)
        }
    }

    // Called only by the collector of loadHistoryFlow, and it moves the page load onto the
    // background dispatcher.
    private suspend fun loadMoreChatHistory(point: PointForLoadHistory) {
        withContext(getBgDispatcher()) {
            loadChatHistoryPage(point, this@PinnedMessageDialogFragment)
        }
    }

    fun systemAreaMessageClick(clickedMessageModel: BaseMessageModel) {
        messageClickHandler.systemAreaMessageClick(clickedMessageModel)
    }

    fun openLinkFromChat(link: String) {
        messageClickHandler.openLinkFromChat(link)
    }

    fun onEmailClickFromChat(email: String) {
        messageClickHandler.onEmailClickFromChat(email)
    }

    fun browseFile(messageID: String) {
        messageClickHandler.browseFile(messageID)
    }

    fun fileSaveAs(messageModel: BaseMessageModel) {
        messageClickHandler.fileSaveAs(messageModel)
    }

    fun downloadFile(model: BaseMessageModel) {
        messageClickHandler.downloadFile(model)
    }

    fun closeDialog() {
        navigator.closePinnedMessageDialog()
    }

    // The first item of the unsorted backing list is passed as the last-read id, or an empty
    // string when the list is empty. Every new model is built against that same id.
    internal suspend fun createMessagesModelList(
        newComments: List<MessageEntity>
    ): List<BaseMessageModel> {
        val lastReadMessageId = getSynchronizedItemsList().firstOrNull()?.id

        return newComments.map {
            messageFabric.create(
                it, 0, contactType,
                chatId, lastReadMessageId.orEmpty()
            )
        }
    }

    override fun getNameFragment(): String {
        return this.javaClass.name
    }

    // Matches only an item's own id, not a linked model, and casts the item to IDownloadable.
    // Unchanged percentages are ignored.
    override fun updateProgress(messageId: String, progress: Int) {
        val model = getSynchronizedItemsList().firstOrNull { it.id == messageId }
        if (model != null) {
            val messageWithFile = model as IDownloadable
            if (messageWithFile.fileProcessPercentage != progress) {
                messageWithFile.fileProcessPercentage = progress
                this.getController().updateFilePercentage(model.id, progress)
            }
        }
    }

    // The predicate checks both directions of linking. It matches the item with this id, the file
    // it links to, and any item linking to either. For example, if item "a" links file "f", a
    // finish for "a" also updates the file "f" and every other item linking "f". When an item has
    // no linked model, messageFileId is an empty string.
    override fun onDownloadFinished(
        entityId: String,
        messageId: String,
        isSuccessful: Boolean,
        exceptionCode: Int?
    ): Job {
        return launch {
            updateJob?.let { if (it.isActive) it.join() }
            val message = getSynchronizedItemsList().firstOrNull { it.id == messageId }
            val messageFileId = message?.linkedMessageModel?.id.orEmpty()

            findAndUpdateItems(
                { it.id == messageId || it.id == messageFileId ||
                        it.linkedMessageModel?.id == messageFileId || it.linkedMessageModel?.id == messageId },
                doIfOneFound = { model, index ->
                    downloadFinishedOne(isSuccessful, exceptionCode)
                },
                doIfListFound = {
                    downloadFinishedList()
                }
            )
        }
    }

    // Unlike download completion, only an exact id match is updated here.
    override fun onErrorFile(messageId: String): Job {
        return launch {
            updateJob?.let { if (it.isActive) it.join() }
            findAndUpdateItems(
                { it.id == messageId },
                doIfOneFound = { model, index ->
                    onErrorFileOne(messageId)
                }
            )
        }
    }

    // Exceptions from the search are logged and swallowed, so a failed lookup never cancels the
    // fragment's scope.
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job {
        return launch() {
            try {
                findAndUpdateItems(
                    { it.id == messageID },
                    doIfOneFound = { model, index ->
                        uploadFinishedOne(messageID)
                    }
                )
            } catch (ex: Exception) {
                LogUtils.info(
                    "PinnedMessageDialogFragment",
                    "Error when getting FileMessage - $ex"
                )
            }
        }
    }

    // Each callback passes through its wrapper before it reaches the FindAndUpdate model,
    // including the callbacks left null. doAfterUpdate is attached as the model's after-step.
    suspend fun findAndUpdateItems(
        predicate: (BaseMessageModel) -> Boolean,
        doIfOneFound: suspend (item: BaseMessageModel, index: Int) -> Unit,
        doIfListFound: (suspend (items: List<BaseMessageModel>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.FindAndUpdate(
                predicate, findAndUpdateOneWrapper(doIfOneFound),
                findAndUpdateListWrapper(doIfListFound),
                findAndUpdateNotFoundWrapper(doIfNotFound)
            ).apply {
                setDoAfter(doAfterUpdate)
            }
        )
    }

    // Events that came from the chat source are ignored. All others are handled on the background
    // dispatcher.
    override fun onFileUpdate(event: FileUpdateEvent) {
        if (event.updateSource != UpdateSource.CHAT) {
            launch(getBgDispatcher()) {
                handleFileUpdate(event, this@PinnedMessageDialogFragment)
            }
        }
    }

    // Runs in three passes. First, auto-download is started for downloadable items and for items
    // linking a file that is not deleted. Next, incoming models are split by id into adds and
    // updates. Last, items embedding an updated message are refreshed. Sets are used so that the
    // same model is not queued twice.
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        if (updateList.isEmpty()) return
        val scope = this
        updateList.filter {
            it is IDownloadable || it.linkedMessageModel.let {
                it is FileMessageModel && it.fileStatus != ChatFileStatus.DELETED
            }
        }.forEach { newMessage ->
            val messageWithFile = (newMessage.linkedMessageModel ?: newMessage)
            val fileId = messageClickHandler.defineFileId(newMessage)
            // PartnerReportMessageModel is always allowed to auto-download. Other types that are
            // not FileMessageModel give (false, false).
            val (canBeAutoDownloaded, fileIsExist) = when(messageWithFile) {
                is FileMessageModel -> messageWithFile.canBeAutoDownloaded to messageWithFile.fileIsExist
                is PartnerReportMessageModel -> true to messageWithFile.fileIsExist
                else -> false to false
            }
            messageClickHandler.autoDownloadFile(
                newMessage, canBeAutoDownloaded, fileIsExist, fileId
            )
        }

        val itemsToAdd = mutableSetOf<BaseMessageModel>()
        val itemsToUpdate = mutableSetOf<BaseMessageModel>()
        updateList.forEach { newMessage ->
            getSynchronizedItemsList().firstOrNull { it.id == newMessage.id }?.also { itemsToUpdate.add(newMessage) }
                ?: itemsToAdd.add(newMessage)
        }

        // Messages that embed an updated message get a copy carrying the new linked model
        updateList.forEach { newMessage ->
            getSynchronizedItemsList().firstOrNull { it.linkedMessageModel?.id == newMessage.id }
                ?.also { message ->
                    val toAdd = message.copy()
                    // The linked model is swapped only for a forward whose new and current file
                    // are both not deleted. For example, if the update marks file M as DELETED,
                    // the copy keeps its old M. The copy is queued as an update in either case.
                    if (newMessage is FileMessageModel) {
                        val isForward = message.linkInfo?.action == MessageLinkAction.FORWARD
                        val isDeleted = newMessage.fileStatus == ChatFileStatus.DELETED
                        val isForwardAndDeleted = (toAdd.linkedMessageModel as? FileMessageModel)?.fileStatus == ChatFileStatus.DELETED
                        if (isForward && !isDeleted && !isForwardAndDeleted) toAdd.linkedMessageModel = newMessage
                    }
                    itemsToUpdate.add(toAdd)
                }
        }

        // scope is the fragment itself, so the result is applied in the fragment's own coroutine
        // context.
        withContext(scope.coroutineContext) {
            applyUpdatedItems(
                itemsToAdd,
                itemsToUpdate
            )
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(fxContext) {
            doOnUpdateAllUi(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(fxContext) {
            doOnRemoveItemsUi(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(fxContext) {
            super.doOnRemoveAllItems()
        }
    }

    // The ids to drop are worked out before switching threads. For example, items [a, b, c] with
    // except list [b] give [a, c].
    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val elements = getSynchronizedItemsList().map { it.id }.minus(exceptList.map { it.id }.toSet())
        withContext(fxContext) {
            doOnRemoveItemsExceptListUi(elements)
        }
    }

    // Events for other chats are ignored. A known message gets the new pin type, and an unknown
    // message is handed on as an entity so that it can be added.
    override suspend fun onPinMessage(messageEntity: MessageEntity, chatId: String, pinType: MessagePinType) {
        if (chatId != this.chatId) return
        withContext(getBgDispatcher()) {
            findAndUpdateItems(
                { it.id == messageEntity.messageID },
                doIfOneFound = { _, _ ->
                    onPinMessageOne(pinType)
                },
                doIfNotFound = {
                    onPinMessageNotFound(messageEntity)
                }
            )
        }
    }

    // Launched without waiting, so the listener returns at once.
    override suspend fun onUnpinMessage(messageId: String, chatId: String) {
        if (chatId != this.chatId) return

        launch(coroutineContext) {
            onUnpinMessageRequest(messageId)
        }
    }

    fun forwardMessages(messages: List<BaseMessageModel>) {
        forwardMessage(messages)
    }

    // Each subscription made in init, onBeforeShow and onAfterShow is removed, and the history job
    // and scope are cancelled, before the base teardown runs. Clearing the auto-download record
    // lets a new dialog start downloads again.
    override fun onDestroy() {
        updateJob = null
        xmppInteractor.removeXmppEventListener(this)
        fileInteractor.unsubscribeFromDownloadUpdates(this)
        fileInteractor.unsubscribeFromUploadProgress(this)
        fileInteractor.unsubscribeFromUploadUpdates(this)
        loadHistoryJob?.cancel()
        loadHistoryJob = null
        loadChatHistoryScope?.cancel()
        loadChatHistoryScope = null
        messageClickHandler.autoDownloadedFiles.clear()
        super.onDestroy()
    }

    private suspend fun editMessageProcess(messageEntity: MessageEntity) {
        // Only messages already in the pinned list are updated; any other edit is not added.
        val newMessageList = createMessagesModelList(listOf(messageEntity))
            .filter { model -> getSynchronizedItemsList().any { it.id == model.id } }
        updateItems(newMessageList)
    }

    // Looks the message up in the sorted view and returns quietly if it is not pinned. Removing
    // the last item closes the dialog through removeItems.
    private suspend fun removeMessageProcess(messageId: String) {
        val editedMessage = items.firstOrNull { it.id == messageId }
            ?: return
        withContext(fxContext) {
            removeItems(listOf(editedMessage))
        }
    }

    // Rebuilds the bottom panel with the current value of canManagePins, so that the unpin
    // controls follow admin changes.
    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminId: String,
        newAdminId: String
    ) {
        withContext(fxContext) {
            this@PinnedMessageDialogFragment.getController().setupBottomPanel(canManagePins)
        }
    }

    // New messages and read receipts do not change the pinned list, so these handlers are left
    // empty.
    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {}

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        removeMessageProcess(messageEntity.messageID)
    }

    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String, receiverID: String
    ) {}

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String, toAgentId: String
    ) {}

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String, toAgentId: String
    ) {
        removeMessageProcess(messageEntity.messageID)
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String, toAgentId: String
    ) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String, receiverID: String
    ) {}

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {}

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        removeMessageProcess(messageEntity.messageID)
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String, receiverID: String
    ) {}

    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {}

    override suspend fun onAvatarChange(conferenceID: String) {}

    // Acts only when the conference is this chat and the full-history option changed. The list is
    // emptied and the loaded flag is reset. onSetOptionsAfter() is called right away to supply the
    // step that runs after the clear.
    override suspend fun onSetOptions(
        conferenceID: String,
        allowToFullHistoryChanged: Boolean
    ) {
        if (chatId == conferenceID && allowToFullHistoryChanged)  {
            pinnedMessagesLoadedCompletely = false
            withContext(getBgDispatcher()) {
                removeAllItems(onSetOptionsAfter())
            }
        }
    }

    // The history flow compares each point only with the one just before it. A point with the same
    // message is skipped even when its direction or callback differs, but the same message can
    // pass again after a different one.
    internal data class PointForLoadHistory(
        val message: BaseMessageModel,
        val queryDirection: QueryDirection = QueryDirection.PREVIOUS,
        val doAfterLoad: (suspend () -> Unit)? = null
    )

    companion object {
        const val TAG = "PinnedMessageDialogFragment"
    }
}
