/*
 * Shows the pinned messages of one chat as a dialog list, loads them in pages, keeps them in step
 * with XMPP pin, edit and remove events, and tracks file download and upload progress for file
 * messages. Pinned pages load through loadMorePinned, which lets only one updateJob run at a time.
 * History around a message loads through loadHistoryFlow, which drops repeated requests and runs
 * loads one after another. Most list changes go through emitNewItemsToList as
 * UpdateSynchronizedListModel commands, and direct writes to the observable list or the controller
 * switch to fxContext. Unpin, forward, go-to and permission checks are passed to callbacks from
 * the assisted factory, and onDestroy clears these callbacks along with the XMPP and file
 * subscriptions.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource
import com.fenteno.desktop.domain.service.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.ObservableList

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

class PinnedMessageDialogFragment @AssistedInject constructor(
    @Assisted internal val chatNavigator: IChatNavigator,
    @Assisted private val pinnedDialogNavigator: PinnedDialogNavigator,
    @Assisted val chatId: String,
    @Assisted internal val interactor: IChatInteractor,
    @Assisted internal val chatType: ChatContactType,
    @Assisted("unpinMessageProcess") private var unpinMessageProcess: ((BaseMessageModel) -> Unit)?,
    @Assisted("unpinAllMessageProcess") private var unpinAllMessageProcess: (() -> Unit)?,
    @Assisted private var forwardMessage: ((List<BaseMessageModel>) -> Unit)?,
    @Assisted("goToMessage") private var goToMessage: ((BaseMessageModel) -> Unit)?,
    @Assisted("canManagePins") internal var canManagePins: (() -> Boolean)?,
    private val pinnedMessageDialogControllerFactory: PinnedMessageDialogController.Factory,
    private val messageFabric: IChatMessageModelFabric,
    internal val fileInteractor: IFileInteractor,
    private val xmppInteractor: IXmppInteractor,
    internal val fileErrorHandler: IFileErrorHandler,
    private val messageClickHandlerFactory: MessageClickHandler.Factory,
    val functionCallMonitor: IFunctionCallMonitor,
    internal val localeService: ILocale,
    override var logService: ILogService
) : AppBaseSynchronizedListFragment<BaseMessageModel, PinnedMessageDialogController>(), CoroutineScope,
    FileProgressListener,
    DownloadListener, UploadListener, FileUpdateEventListener, XmppPinMessageListener,
    XmppConferencePermissionChangeEventListener, XmppConferenceMessageEventListener,
    XmppP2PMessageEventListener, XmppSupportLineMessageEventListener, XmppConferenceManageEventListener {

    companion object {
        const val TAG = "PinnedMessageDialogFragment"
    }

    // Context on the main dispatcher with its own SupervisorJob. Every withContext block that
    // writes to synchronizedItemsList, a model's progress field or the controller switches to it.
    val fxContext = Dispatchers.Main + SupervisorJob()
    // Set back to false by onSetOptions before the list is cleared and pinned messages are loaded
    // again.
    internal var pinnedMessagesLoadedCompletely: Boolean = false

    override val synchronizedItemsList: ObservableList<BaseMessageModel> = FXCollections.observableArrayList()

    // Each read builds a new JavaFX SortedList view over synchronizedItemsList with natural
    // ordering. Lookups that use it therefore see the sorted order, not insertion order.
    val items: ObservableList<BaseMessageModel>
        get() = synchronizedItemsList.sorted()

    override val controller: PinnedMessageDialogController

    var updateJob: Job? = null

    // Built eagerly with lambdas, so the handler reads chatId, chatType, the interactor and the
    // live list when it needs them rather than when it is built. Its removal callback starts one
    // background coroutine that removes the given messages one id at a time.
    internal var messageClickHandler: MessageClickHandler? = messageClickHandlerFactory.create(
        { chatId },
        { chatType },
        chatNavigator,
        { interactor },
        { synchronizedItemsList },
        this::updateItems,
        this::createMessagesModelList,
        { list ->
            launch(bgDispatcher) {
                list.forEach { removeMessageProcess(it.id) }
            }
        }
    )

    private var downloadProgressJob: Job? = null
    // The getter rebuilds the scope whenever the backing field is null. A read never returns null,
    // and a read after onDestroy gets a fresh scope.
    private var loadChatHistoryScope: CoroutineScope? = CoroutineScope(bgDispatcherWithSupervisorJob)
        get() {
            if (field == null)
                field = CoroutineScope(bgDispatcherWithSupervisorJob)

            return field
        }

    internal var chatDisableLoadUp = false
    internal var chatDisableLoadDown = false
    // Has no replay and no buffer, so emit suspends until the collector started in init takes the
    // value. Because that collector runs each load to the end before taking the next, history
    // loads run strictly one after another.
    internal val loadHistoryFlow = MutableSharedFlow<PointForLoadHistory>()
    private var loadHistoryJob: Job? = null

    init {
        // Only consecutive requests anchored on an equal message in the same direction are
        // dropped. A new direction on the same message still loads.
        loadHistoryJob = loadHistoryFlow
            .distinctUntilChangedBy { it.message to it.queryDirection }
            .onEach {
                loadMoreChatHistory(it)
            }.launchIn(loadChatHistoryScope ?: this)
        // The controller is created after the history collector starts and receives this fragment.
        // XMPP events are registered last, so a handler that reaches the controller finds it
        // already set.
        controller = pinnedMessageDialogControllerFactory.create(this)

        xmppInteractor.addXmppEventListener(this)
    }

    // Order matters here: first subscribe to download updates and progress, then run the base show
    // logic, then block both history directions, then start the first pinned page with PREVIOUS.
    override fun onBeforeShow() {
        fileInteractor.subscribeToDownloadUpdates(this)
        // Each pair is a message id and a percentage. The id may belong to the item itself or to
        // its linked message. The linked model is preferred as the progress target.
        downloadProgressJob = fileInteractor.getListenersFlow().onEach {pair ->
            synchronizedItemsList.find { it.id == pair.first || it.linkedMessageModel?.id == pair.first }?.let{ model ->
                val fileModel = model.linkedMessageModel as? IDownloadable ?: model as IDownloadable
                // The write and the controller refresh happen only when the value really changed,
                // which saves a main-thread switch for repeated percentages.
                if (fileModel.fileProcessPercentage != pair.second){
                    withContext(fxContext) {
                        fileModel.fileProcessPercentage = pair.second
                        controller.updateFilePercentage(pair.first, pair.second)
                    }
                }
            }
        }.flowOn(bgDispatcher).launchIn(this)

        super.onBeforeShow()
        disableChatLoading(loadingUp = true, loadingDown = true)
        loadMorePinned(QueryDirection.PREVIOUS)
    }

    override fun onAfterShow() {
        super.onAfterShow()
        fileInteractor.subscribeToUploadProgress(this)
        fileInteractor.subscribeToUploadUpdates(this)
    }

    // Starts a coroutine in the history scope and returns its Job, or null if the scope is null.
    // The emit may suspend until earlier loads finish.
    fun emitMoreChatHistory(message: BaseMessageModel, queryDirection: QueryDirection): Job? {
        return loadChatHistoryScope?.launch {
            // Проверяем состояиние чата, чтобы не началась постоянная загрузка по сообщению которое не поменялось
            if (QueryDirection.NEXT == queryDirection && chatDisableLoadDown || QueryDirection.PREVIOUS == queryDirection && chatDisableLoadUp) {
                return@launch
            }
            loadHistoryFlow.emit(PointForLoadHistory(message, queryDirection))
        }
    }

    fun unpinMessageProcess(messageModel: BaseMessageModel) {
        unpinMessageProcess?.invoke(messageModel)
    }

    fun unpinAllMessageProcess() {
        unpinAllMessageProcess?.invoke()
    }

    // The callback runs first, then the dialog closes.
    fun goToMessage(messageModel: BaseMessageModel) {
        goToMessage?.invoke(messageModel)
        pinnedDialogNavigator.closePinnedMessageDialog()
    }

    // A null argument leaves that direction unchanged. For example, disableChatLoading(loadingUp =
    // false) clears only the upward block.
    fun disableChatLoading(loadingUp: Boolean? = null, loadingDown: Boolean? = null) {
        if (chatDisableLoadUp != loadingUp && loadingUp != null) {
            chatDisableLoadUp = loadingUp
        }
        if (chatDisableLoadDown != loadingDown && loadingDown != null) {
            chatDisableLoadDown = loadingDown
        }
    }

    // An index of -1 means the item is found by id. If no item has that id, nothing is written.
    override suspend fun assignListItem(item: BaseMessageModel, index: Int){
        val ind: Int? = if (index == -1)
            synchronizedItemsList.indexOfFirst { it.id == item.id }.let { if (it != -1) it else null }
        else
            index
        ind?.let{
            withContext(fxContext){
                // The slot is replaced only when the new model is not equal to the current one,
                // which avoids needless list change events.
                if (synchronizedItemsList[ind] != item){
                    synchronizedItemsList[ind] = item
                }

            }
        }
    }
    // Sends an UpdateItems command into the base class pipeline, from fxContext. doAfterUpdate is
    // attached unchanged.
    internal suspend fun updateItems(updatedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        withContext(fxContext){
            emitNewItemsToList(UpdateSynchronizedListModel.UpdateItems(updatedItems).also{ it.doAfter = doAfterUpdate })
        }
    }

    internal suspend fun removeItems(removedItems: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        // Unlike updateItems, the after-callback here is wrapped so that it always runs on
        // fxContext.
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveItems(removedItems).also{
            it.doAfter = {
                withContext(fxContext) {
                    doAfterUpdate?.invoke()
                }
            }
        })
    }

    internal suspend fun removeAllItems(doAfterUpdate: (suspend () -> Unit)? = null){
        emitNewItemsToList(UpdateSynchronizedListModel.RemoveAll<BaseMessageModel>().also{ it.doAfter = doAfterUpdate })
    }

    // Returns the outer launcher Job, not the load itself. If updateJob is still active, the call
    // does nothing, so at most one LoadMorePinned runs from here at a time. Download and error
    // handlers join updateJob before they search the list.
    fun loadMorePinned(direction: QueryDirection, startTimeMillis: Long? = null): Job {
        return launch(bgDispatcher) {
            if (updateJob?.isActive != true) {
                updateJob = launch {
                    LoadMorePinned(startTimeMillis, this@PinnedMessageDialogFragment, direction)()
                }
            }
        }
    }


    // Called only by the loadHistoryFlow collector. The work runs on bgDispatcher inside the
    // LoadMoreChatHistory object built for this point.
    private suspend fun loadMoreChatHistory(param: PointForLoadHistory) {
        withContext(bgDispatcher) {
            with(LoadMoreChatHistory(param, this@PinnedMessageDialogFragment)) { invoke() }
        }
    }

    fun systemAreaMessageClick(clickedMessageModel: BaseMessageModel) {
        messageClickHandler?.systemAreaMessageClick(clickedMessageModel)
    }

    fun openLinkFromChat(link: String) {
        messageClickHandler?.openLinkFromChat(link)
    }

    fun onEmailClickFromChat(email: String) {
        messageClickHandler?.onEmailClickFromChat(email)
    }

    fun browseFile(messageID: String) {
        messageClickHandler?.browseFile(messageID)
    }

    fun fileSaveAs(messageModel: BaseMessageModel) {
        messageClickHandler?.fileSaveAs(messageModel)
    }

    fun downloadFile(model: BaseMessageModel) {
        messageClickHandler?.downloadFile(model)
    }

    fun closeDialog() {
        pinnedDialogNavigator.closePinnedMessageDialog()
    }

    // The id of the current first item is passed to the fabric as the last-read id, together with
    // the chat type and chatId. Entities for which the fabric returns null are dropped, so the
    // result can be shorter than the input.
    internal suspend fun createMessagesModelList(newComments: List<MessageEntity>): List<BaseMessageModel> {
        val lastReadMessageId = synchronizedItemsList.firstOrNull()?.id ?: ""

        return newComments.mapIndexed { _, model ->
            messageFabric.create(model, 0, getContactType(), chatId, lastReadMessageId)
        }.filterNotNull()
    }

    fun getContactType(): ChatContactType {
        return chatType
    }

    override val nameFragment: String
        get() = this::class.java.name

    // Updates the model's percentage and the controller only when the progress differs. Unlike the
    // flow in onBeforeShow, this matches only the item's own id, not a linked id.
    override fun updateProgress(messageId: String, progress: Int) {
        synchronizedItemsList.find { it.id == messageId }?.let { model ->
            if ((model as IDownloadable).fileProcessPercentage != progress) {
                model.fileProcessPercentage = progress
                controller.updateFilePercentage(model.id, progress)
            }
        }
    }

    override fun onDownloadFinished(
        entityId: String,
        messageId: String,
        isSuccessful: Boolean,
        exceptionCode: Int?
    ) =
        launch{
            // Waits for a running pinned load, so the search below sees the fully loaded list.
            if (updateJob?.isActive == true) updateJob?.join()
            val handler = DownloadFinishedHandler(isSuccessful, exceptionCode, this@PinnedMessageDialogFragment)
            // A single match goes to DownloadFinishedHandler with its index. Several matches go
            // together to DownloadedMessagesAssigner.
            findAndUpdateItems(
                { it.id == messageId },
                doIfOneFound = { model, index -> handler.handle(model, index) },
                doIfListFound = { list -> DownloadedMessagesAssigner(this@PinnedMessageDialogFragment).assign(list) }
            )
        }

    override fun onErrorFile(messageId: String) =
        launch {
            if (updateJob?.isActive == true) updateJob?.join()

            findAndUpdateItems(
                {it.id == messageId},
                doIfOneFound = { model, _ ->
                    (model.linkedMessageModel as? IDownloadable ?: model as? IDownloadable)?.fileProcessPercentage = 0
                    controller.updateFilePercentage(messageId, 0)
                }
            )
        }

    // Resets progress to zero whether or not the upload succeeded. Unlike the download handlers,
    // it does not wait for updateJob.
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean) =
        launch {
            try {
                findAndUpdateItems(
                    predicate = {it.id == messageID},
                    doIfOneFound = { model, _ ->
                        (model as? IDownloadable)?.fileProcessPercentage = 0
                        controller.updateFilePercentage(messageID, 0)
                    }
                )
            } catch (e: Exception) {
                // Exceptions from the search are only logged at info level. The returned Job still
                // completes normally.
                logService.info(TAG, "Error when getting FileMessage - $e")
            }
        }

    /**
     * Ищет элементы списка по условию [predicate] и, в зависимости от результата, вызывает
     * [doIfOneFound], [doIfListFound] или [doIfNotFound]. [doAfterUpdate] выполняется после обновления списка.
     */
    suspend fun findAndUpdateItems(
        predicate: (BaseMessageModel) -> Boolean,
        doIfOneFound: suspend (BaseMessageModel, Int) -> Unit,
        doIfListFound: (suspend (List<BaseMessageModel>) -> Unit)? = null,
        doIfNotFound: (suspend () -> Unit)? = null,
        doAfterUpdate: (suspend () -> Unit)? = null
    ){
        // Callbacks left null become no-ops inside the command. doAfterUpdate is attached after
        // the command is built.
        emitNewItemsToList(UpdateSynchronizedListModel.FindAndUpdate<BaseMessageModel>(
            predicate,
            doIfOneFound = { item, index ->
                doIfOneFound(item, index)
            },
            doIfListFound = {
                doIfListFound?.invoke(it)
            },
            doIfNotFound = {
                doIfNotFound?.invoke()
            }
        ).also { item -> item.doAfter = doAfterUpdate })
    }

    override fun onFileUpdate(event: FileUpdateEvent) {
        // Updates from the CHAT source are ignored. For other sources, the first item in the
        // sorted view whose id appears in the event is used, and only if it is a FileMessageModel.
        if (event.updateSource != UpdateSource.CHAT) {
            launch(bgDispatcher) {
                val model = items.find { item -> event.updateList.any { it.first == item.id } } as? FileMessageModel

                model?.let {
                    launch(bgDispatcher) {
                        // Auto-download is tried only when the handler can define a file id for
                        // the model.
                        messageClickHandler?.let { handler ->
                            handler.defineFileId(model)?.let { fileId ->
                                handler.autoDownloadFile(
                                    model,
                                    model.canBeAutoDownloaded,
                                    model.fileIsExist,
                                    fileId
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Works in three passes over the same updates. First it starts auto-downloads for file-bearing
    // messages. Then it splits the updates into new and existing ones by id. Then it refreshes
    // items whose linked message is among the updates. New messages are appended, and existing
    // ones are replaced in place by id.
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        if (updateList.isEmpty())
            return
        val listToAdd = mutableSetOf<BaseMessageModel>()
        val listToAssign = mutableSetOf<BaseMessageModel>()
        updateList.filter {
            // A message qualifies when it is downloadable itself, or when it links to a
            // FileMessageModel whose file is not DELETED.
            it is IDownloadable || (it.linkedMessageModel is FileMessageModel && (it.linkedMessageModel as FileMessageModel).fileStatus != ChatFileStatus.DELETED)
        }.forEach { message ->
            val messageModelFromFile = message.linkedMessageModel ?: message

            // Функция автозагрузки файла и обновления кеша файлов
            val fileId = messageClickHandler?.defineFileId(message)

            // A PartnerReportMessageModel always counts as auto-downloadable. Any other type that
            // is not a FileMessageModel gets (false, false).
            val (canBeAutoDownloaded, fileIsExist) = when (messageModelFromFile) {
                is FileMessageModel -> {
                    Pair(messageModelFromFile.canBeAutoDownloaded, messageModelFromFile.fileIsExist)
                }
                is PartnerReportMessageModel -> {
                    Pair(true, messageModelFromFile.fileIsExist)
                }
                else -> Pair(false, false)
            }
            if (fileId != null) {
                messageClickHandler?.autoDownloadFile(
                    message,
                    canBeAutoDownloaded,
                    fileIsExist,
                    fileId
                )
            }
        }

        // For example, updates [A, B] where only A is already in the list put A into listToAssign
        // and B into listToAdd. Sets collapse equal models.
        updateList.forEach {newMessage ->
            val existMessage = synchronizedItemsList.find{it.id == newMessage.id}
            if (existMessage != null){
                listToAssign.add(newMessage)

            } else {
                listToAdd.add(newMessage)
            }
        }

        updateList.forEach {
            // Finds the first item whose linked message has this update's id, such as a forward of
            // the updated message.
            val findLinkedMessage = synchronizedItemsList.find{item ->
                item.linkedMessageModel?.let{ linkedModel ->
                    linkedModel.id == it.id
                } ?: false
            }
            findLinkedMessage?.let{editMessage ->
                val updatedMessage = editMessage.copy()
                // The linked model is replaced only for a FORWARD link to a FileMessageModel when
                // neither the new file nor the current linked file is DELETED. In any other case
                // the unchanged copy is still assigned.
                if (it is FileMessageModel && editMessage.linkInfo?.action == MessageLinkAction.FORWARD && it.fileStatus != ChatFileStatus.DELETED && (updatedMessage.linkedMessageModel as? FileMessageModel)?.fileStatus != ChatFileStatus.DELETED)
                    updatedMessage.linkedMessageModel = it
                listToAssign.add(updatedMessage)
            }
        }

        withContext(coroutineContext) {
            if (listToAdd.isNotEmpty())
                updateItems(listToAdd.toList())

            // Each entry is assigned by id lookup. An entry whose id is not in the list, such as
            // one only just queued for adding, is skipped.
            listToAssign.forEach { assignListItem(it, -1) }
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(fxContext) {
            updateItems(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(fxContext) {
            removeItems(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(fxContext) {
            removeAllItems()
        }
    }

    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        // Works out which ids to remove. For example, current ids [a, b, c] with an except list of
        // [b] give [a, c].
        val ids = synchronizedItemsList.map {
            it.id
        }
        val except = exceptList.map {
            it.id
        }
        val diff = ids.minus(except.toSet())
        withContext(fxContext) {
            removeItemsExceptList(diff, this@PinnedMessageDialogFragment)
        }
    }

    override suspend fun onPinMessage(messageEntity: MessageEntity, chatId: String, pinType: MessagePinType) {
        // Events for other chats are ignored.
        if (chatId != this.chatId) return

        withContext(bgDispatcher) {
            // If the message is already listed, its pin type is updated in place and it is
            // reassigned at the index it was found at. If not, the entity is turned into a model
            // and goes through doOnUpdateItems, which adds it.
            findAndUpdateItems(
                predicate =  {it.id == messageEntity.messageID},
                doIfOneFound = { model, index ->
                    model.pinType = pinType
                    assignListItem(model, index)
                },
                doIfNotFound = {
                    doOnUpdateItems(createMessagesModelList(listOf(messageEntity)))
                }
            )
        }
    }


    override suspend fun onUnpinMessage(messageId: String, chatId: String){
        if (chatId != this.chatId) return

        // Starts the update and returns without waiting for it to finish.
        launch(coroutineContext) {
            findAndUpdateItems(
                predicate =  { it.id == messageId },
                doIfOneFound = { it, _ ->
                    doOnUpdateItems(listOf(it.copy().also { model ->
                        model.pinType = MessagePinType.NONE
                    }))
                }
            )
        }
    }

    fun forwardMessages(messages: List<BaseMessageModel>) {
        forwardMessage?.invoke(messages)
    }

    // Unsubscribes from XMPP events and file updates, stops history loading and drops the caller's
    // callbacks, so the fragment keeps no references to them. super runs last.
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

        unpinMessageProcess = null
        unpinAllMessageProcess = null
        forwardMessage = null
        goToMessage = null
        canManagePins = null
        // The handler's own onDestroy runs before the reference is dropped.
        messageClickHandler?.let {
            it.onDestroy()
            messageClickHandler = null
        }
        super.onDestroy()
    }

    // Returns false when no callback is set, which includes any time after onDestroy.
    fun getCanManagePins(): Boolean {
        return canManagePins?.invoke() ?: false
    }

    // Only message and direction take part in the duplicate filter of the history flow.
    // doAfterLoad does not.
    internal data class PointForLoadHistory(
        val message: BaseMessageModel,
        val queryDirection: QueryDirection = QueryDirection.PREVIOUS,
        val doAfterLoad: (suspend () -> Unit)? = null
    )

    // The callbacks are non-null here. The matching constructor fields are nullable only so that
    // onDestroy can clear them.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatNavigator: IChatNavigator,
            @Assisted pinnedDialogNavigator: PinnedDialogNavigator,
            @Assisted chatId: String,
            @Assisted interactor: IChatInteractor,
            @Assisted chatType: ChatContactType,
            @Assisted("unpinMessageProcess") unpinMessageProcess: (BaseMessageModel) -> Unit,
            @Assisted("unpinAllMessageProcess") unpinAllMessageProcess: () -> Unit,
            @Assisted forwardMessage: (List<BaseMessageModel>) -> Unit,
            @Assisted("goToMessage") goToMessage: (BaseMessageModel) -> Unit,
            @Assisted("canManagePins") canManagePins: () -> Boolean
        ): PinnedMessageDialogFragment
    }

    // The conference id and admin details are not checked. Permission is read again through the
    // callback and the bottom panel is rebuilt on fxContext.
    override suspend fun onPermissionChange(
        conferenceID: String,
        oldAdminID: String,
        newAdminID: String,
        multiAdmins: Boolean?) {
        withContext(fxContext) {
            controller.setupBottomPanel(getCanManagePins())
        }
    }
    // New replica messages are not added here. The dialog reacts only to edits and removals of
    // messages it already holds.
    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {

    }

    // Only messages that are already in the list are updated. An edit to a message that is not
    // listed is ignored.
    private suspend fun editMessageProcess(messageEntity: MessageEntity) {
        createMessagesModelList(listOf(messageEntity)).filter { model ->
            synchronizedItemsList.any { it.id == model.id }
        }.let {
            if (it.isNotEmpty()) updateItems(it)
        }
    }

    // Searches the sorted view by id and does nothing if the message is not listed.
    private suspend fun removeMessageProcess(messageId: String) {
        items.firstOrNull{it.id == messageId}?.let {
            withContext(fxContext) {
                removeItems(listOf(it))
            }
        }
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReplicaConferenceRemoveMessage(messageEntity: MessageEntity, conferenceId: String) {
        removeMessageProcess(messageEntity.messageID)
    }

    // Read receipts do not change the pinned list.
    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {

    }

    // Same as the conference case: new P2P replicas are ignored.
    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {

    }

    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        removeMessageProcess(messageEntity.messageID)
    }

    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {

    }

    // New support line replicas are ignored too.
    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String) {

    }

    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        editMessageProcess(messageEntity)
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        removeMessageProcess(messageEntity.messageID)
    }

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {

    }

    // Name and avatar changes do not affect the pinned list.
    override suspend fun onChangeConferenceName(
        conferenceID: String,
        newConferenceName: String,
        message: MessageEntity
    ) {

    }

    override suspend fun onAvatarChange(conferenceID: String) {

    }

    override suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean) {
        // Reacts only when this chat's history-access option changed. Any other option event
        // leaves the list as it is.
        if (this.chatId != conferenceID || !allowToFullHistoryChanged) return

        pinnedMessagesLoadedCompletely = false

        withContext(bgDispatcher){
            // The list is cleared first. In the after-callback, both history directions are
            // unblocked and pinned loading starts again from PREVIOUS.
            removeAllItems{
                disableChatLoading(loadingUp = false, loadingDown = false)
                loadMorePinned(QueryDirection.PREVIOUS)
            }
        }
    }
}
