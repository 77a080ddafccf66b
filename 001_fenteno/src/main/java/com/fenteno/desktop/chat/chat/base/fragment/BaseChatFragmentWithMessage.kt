/*
 * Runs a chat screen that sends, edits, deletes, quotes, forwards and pins messages on top of
 * BaseChatFragment and its controller. Typed text is written to the cache by the subclass's
 * writeMessageToCache, turned into models and put into the list, then handed to
 * provideSendMessage. Files pass a size check and the injected send-file dialog, then go out
 * through doSendFiles. App events, XMPP connection changes and pin events reach every instance,
 * and each one acts only for its own chat. The screen lifecycle drives the state: onBeforeShow
 * starts the debounced actions collector, onAfterShow restores the draft, onBeforeHide saves it
 * and onDestroy stops the collector.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.isRtfExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isValue
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.interfaces.IEditableFile
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.ChatMessageSendAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.InsertFromBufferAppEventListener
import com.fenteno.desktop.domain.service.eventmanager.interfaces.OpenChatWithSearchEventListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.imageloader.utils.saveAsFile
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener

import java.io.File
import java.sql.SQLException

import javafx.scene.Node
import javafx.scene.input.Clipboard
import javafx.stage.FileChooser
import javafx.stage.Window

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * The three trailing lambdas come from the host. onSelectedContacts is read on every
 * isForwardMessageContactsEmpty call. onDragNDropEnabled is told of every change made through
 * setDragNDropEnabled. showSendFileDialog gets a caption, the files, a send callback (doSendFiles)
 * and a cancel callback.
 */
abstract class BaseChatFragmentWithMessage<TController : BaseChatControllerWithMessage<*, *>>(
    chatNavigator: IChatNavigator,
    agentWindowStateService: IAgentWindowStateService,
    ticketNavigator: ITicketNavigator,
    commentsDialogController: ICommentsDialogNavigator,
    pinnedDialogNavigator: IPinnedDialogNavigator,
    sideNavigator: ISidePanelNavigator,
    private val forwardMessageDialogController: IForwardMessageDialogNavigator,
    currentPageState: ChatPageState,

    var treatmentInteractor: ITreatmentRerouteInteractor,
    var callInteractor: ICallInteractor,
    var rdaInteractor: IRdaInteractor,
    var ticketsInteractor: ITicketsInteractor,
    var mediaInteractor: IMediaInteractor,
    var notificationInteractor: INotificationInteractor,
    var soundUtils: ISoundUtils,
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
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory,

    private val onSelectedContacts: () -> List<Pair<String, ForwardContactType>>,
    private val onDragNDropEnabled: (enabled: Boolean) -> Unit,
    private val showSendFileDialog: (caption: String, files: List<File>, sendCallback: (List<File>, String) -> Unit, cancelCallback: () -> Unit) -> Unit,
) : BaseChatFragment<TController>(
    chatNavigator = chatNavigator,
    agentWindowStateService = agentWindowStateService,
    ticketNavigator = ticketNavigator,
    commentsDialogController = commentsDialogController,
    pinnedDialogNavigator = pinnedDialogNavigator,
    sideNavigator = sideNavigator,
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
    logService = logService,
), ChatMessageEventListener, DeviceEventChangeListener,
    XmppConnectionStateListener, IUploadFileSupport, ChatMessageSendAppEventListener,
    InsertFromBufferAppEventListener, IBaseChatFragmentWithMessage, XmppPinMessageListener, OpenChatWithSearchEventListener {

    // Starts 5 000 ms in the past so the first sendTypingEvent passes its throttle at once. For
    // example, with now = 100 000 and last = 95 000 the difference is 5 000, which is not below 5
    // 000, so the event is sent.
    private var lastTypingTime = DateTime.now().millis.minus(5_000)
    // Besides drag and drop, this flag also gates clipboard pasting in
    // checkAndPasteClipboardContent.
    private var dragNDropEnabled = true
    protected val isDragNDropEnabled: Boolean
        get() = dragNDropEnabled

    // Keeps the local flag and the host's view of it in step, so always change drag-and-drop state
    // through this method rather than the field.
    fun setDragNDropEnabled(value: Boolean) {
        dragNDropEnabled = value
        onDragNDropEnabled.invoke(value)
    }

    // Reports the initial enabled state to the host during construction. dragNDropEnabled and the
    // constructor lambda are both set before this block runs.
    init {
        setDragNDropEnabled(true)
    }

    // trySend never suspends, so this is safe to call from UI code. A request that the channel
    // does not take at that moment is not retried.
    fun createRecalculateSuggestionsPanelHeightEvent() {
        recalculateSuggestionsPanelHeightEvent.trySend(null)
    }

    // Collapses bursts of recalculation requests: debounce(200) fires once, 200 ms after the last
    // request. Requests at 0, 50 and 120 ms give one call at about 320 ms. It runs in the
    // fragment's context and does nothing while controller is null.
    private val recalculateSuggestionsPanelHeightEvent = actor<Any?>(coroutineContext) {
        channel.consumeAsFlow()
            .debounce(200)
            .collect { controller?.recalculateSuggestionsPanelHeight() }
    }

    // Holds the latest actions model. Being a StateFlow, it does not re-emit a value equal to the
    // current one. It is only collected while the job started in onBeforeShow is alive.
    protected val showActionsFlow = MutableStateFlow<IChatActionsModel?>(null)
    // The collector of showActionsFlow. It is replaced on every show and cancelled on destroy.
    private var showActionsJob: Job? = null

    companion object {
        private const val TAG = "BaseMessageChatFragment"
    }

    // Built from the provider on first use. Because onBeforeHide calls hideSmilesPane, the pane is
    // created on the first hide even if it was never shown.
    private val emojiPane by lazy { emojiPaneProvider.get() }

    /** SAVING MESSAGE TO DB **/
    abstract suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity?

    /** SENDING MESSAGE TO SERVER **/
    abstract suspend fun provideSendMessage(messageEntity: MessageEntity)
    // Default edit and delete go straight to the interactor with getChatId(); subclasses may
    // override them.
    protected open suspend fun provideMessageEdit(
        messageID: String,
        text: String
    ) {
        getInteractor().editMessage(getChatId(), messageID, text)
    }
    protected open suspend fun provideMessageDelete(messageID: String) {
        getInteractor().deleteMessage(getChatId(), messageID)
    }

    // Runs on bgDispatcher and returns the launched Job. The draft is deleted on both the success
    // path and the nothing-cached path.
    fun sendMessageText(
        text: String,
        linkInfo: LinkedMessageInfo?,
    ) = launch(bgDispatcher) {
        // This snapshot is taken before the new message is added, so it sees only file messages
        // that were already uploading.
        val lastMessage = synchronizedItemsList.lastOrNull {
            it is FileMessageModel && it.fileProcessStatus == FileProcessStatus.LOADING
        }
        val writeMessageToCache = writeMessageToCache(text, linkInfo)
        // A null entity means nothing was cached and nothing is sent, but the draft is still
        // removed so it does not return on the next show.
        if (writeMessageToCache == null) {
            getInteractor().deleteDraftMessage(chatId)
            return@launch
        }
        val messageModelList = createMessagesModelList(listOf(writeMessageToCache))

        updateItems(messageModelList) {
            // While a file of the chat is still uploading, the text goes out after it.
            if (lastMessage == null) provideSendMessage(writeMessageToCache)
        }

        getInteractor().deleteDraftMessage(chatId)
    }

    // Launches the single-argument onMessageSent instead of awaiting it, so the listener returns
    // right away.
    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        launch(bgDispatcher) {
            onMessageSent(messageEntity)
        }
    }

    // Read receipts from the server pass checkReadOwnMessage = true; other callers default to
    // false.
    override suspend fun onMessageRead(messageID: String, chatID: String) {
        markMessageIsRead(messageID, true)
    }

    protected suspend fun markMessageIsRead(
        messageId: String,
        checkReadOwnMessage: Boolean = false,
    ): Unit = withContext(bgDispatcher) {
        // Only items whose id matches are touched, and each is rebuilt through
        // updateReadMessageItem on bgDispatcher.
        findAndUpdateItems(
            { it.id == messageId },
            { item, i -> updateReadMessageItem(item, i, checkReadOwnMessage, messageId) }
        )
    }

    // The field is cleared before the draft is restored so old text is not mixed with the draft.
    // getDraftMessage only launches, so restoring finishes after requestFocus.
    override fun onAfterShow() {
        super<BaseChatFragment>.onAfterShow()
        controller?.clearMessageText()
        getDraftMessage()
        controller?.requestFocus()
        setDragNDropEnabled(true)
    }

    override fun onBeforeShow() {
        super<BaseChatFragment>.onBeforeShow()
        // Cancelling first keeps a single collector when the fragment is shown several times.
        // Without it, each show would add another one.
        showActionsJob?.cancel()
        // Within any 250 ms burst only the last model reaches prepareAndShowActions, and null
        // models are skipped.
        showActionsJob = showActionsFlow
            .debounce(250)
            .onEach {
                if (it != null) {
                    prepareAndShowActions(it)
                }
            }
            .launchIn(this)
    }

    override fun onBeforeHide() {
        // A draft is saved only when the edit pane is closed. If controller is null, null == false
        // is false, so nothing is saved.
        if (controller?.isEditPaneOpen() == false) saveMessageDraft()
        hideSmilesPane()
        closePinnedDialog()
        super<BaseChatFragment>.onBeforeHide()
    }

    override fun onDestroy() {
        showActionsJob?.cancel()
        showActionsJob = null
        super<BaseChatFragment>.onDestroy()
    }

    override suspend fun openSearchMessage(
        event: ChatSearchEvents.OpenChatWithSearchEvent,
        isEnableAnimation: Boolean,
        openForwardedEvent: Boolean,
    ) {
        // Opening a forwarded message skips the controller's search state; a normal search enables
        // it.
        if (!openForwardedEvent) controller?.setActiveSearchState()
        super.openSearchMessage(event, isEnableAnimation, openForwardedEvent)
    }

    override fun onChatMessageSendAppEvent(event: ChatMessageSendAppEvent) {
        // Every open fragment gets this app-wide event; only the one whose chatId is the current
        // chat acts. The same check guards the search and paste events below.
        if (chatNavigator.currentChat?.getChatId() == chatId) {
            controller?.onSendMessageClick()
            controller?.requestFocus()
        }
    }

    // A found message picked in the chat search list: the open chat scrolls to it.
    override fun onOpenChatWithSearch(event: ChatSearchEvents.OpenChatWithSearchEvent) {
        if (chatNavigator.currentChat?.getChatId() == chatId) {
            // openSearchMessage suspends, so it is launched in the fragment scope.
            launch { openSearchMessage(event, isEnableAnimation = true, openForwardedEvent = false) }
        }
    }

    override fun onInsertFromBufferAppEvent(event: InsertFromBufferAppEvent) {
        if (chatNavigator.currentChat?.getChatId() == chatId) {
            checkAndPasteClipboardContent()
        }
    }

    override fun requestFocus() {
        controller?.requestFocus()
    }

    fun sendTypingEvent() {
        // Allows at most one typing event per 5 s. With calls at 0, 3 000 and 5 000 ms, the ones
        // at 0 and 5 000 are sent. The time is stored before sending, so a failed send still
        // starts a new 5 s window.
        if ((DateTime.now().millis - lastTypingTime) < 5_000) return
        lastTypingTime = DateTime.now().millis
        logService.debug(TAG, "Last typing for chat id = $chatId try to send in ${DateTime.now()}")
        launch(bgDispatcher) {
            try {
                sendTypingMessage()
            } catch (ex: Exception) {
                logService.warning(TAG, "Error while sent typing event: $ex")
            }
        }
    }

    protected abstract suspend fun sendTypingMessage()

    fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        // The emoji the user picks is pasted into the field through the controller.
        emojiPane.show(screenX, screenY, ownerNode) {
            controller?.pasteEmoji(it)
        }
    }

    fun hideSmilesPane() {
        if (emojiPane.isActive()) emojiPane.hide()
    }

    fun getCurrentUserAgentType(): AgentType {
        return getInteractor().getCurrentUser().agentEntity.agentType
    }

    protected open fun isFileSizeExcess(file: File): Boolean {
        // A null limit becomes 0, so then any non-empty file counts as too large. With a limit of
        // 10 000 000, a file of exactly 10 000 000 bytes passes and one of 10 000 001 fails.
        val fileSizeLimit = getInteractor().getCurrentUser().fileSizeLimitForUpload ?: 0L
        return FileUtils.getFileSize(file.absolutePath) > fileSizeLimit
    }

    override fun showUploadActions() {
        val prefs = preferenceInteractor.userApplicationPreferences

        val fileChooser = FileChooser()
        fileChooser.title = localeService.tr("chat.file_chooser_title")

        // The last directory is used only when it is set and still exists; otherwise the home
        // directory is used.
        fileChooser.initialDirectory =
            if (prefs.lastOpenDialogDirectory.isNotEmpty()
                && File(prefs.lastOpenDialogDirectory).exists()
            ) {
                // Removes a leading \\?\UNC\ prefix before building the File. The exists check
                // above tests the unprefixed-removal path, i.e. the stored value as is.
                File(prefs.lastOpenDialogDirectory.removePrefix("\\\\?\\UNC\\"))
            } else File(preferenceInteractor.getHomeDir())

        logService.info(TAG, "fileChooser initial directory = ${fileChooser.initialDirectory}")

        // A cancelled dialog returns null and nothing happens. The parent folder of the first
        // chosen file becomes the next initial directory.
        fileChooser.showOpenMultipleDialog(chatNavigator.stage as Window)?.let { listNotNull ->
            listNotNull.first()?.also {
                preferenceInteractor.saveLastOpenDialogDirectory(it.parent)
            }
            prepareFilesToSend(listNotNull)
        }
    }

    open fun canSendFiles() = true

    override fun prepareFilesToSend(files: List<File>) {
        // A single oversized entry aborts the whole batch, and the error dialog names that file.
        // The size check runs on every entry before folders are filtered out.
        files.forEach {
            if (isFileSizeExcess(it)) {
                chatNavigator.showNonBlockingDialog(
                    localeService.tr("modal_dialog.error"),
                    localeService.tr("modal_dialog.file_size_limit_error", it.name),
                    DialogButtonModel(localeService.tr("app.ok"))
                )
                return
            }
        }

        // Folders are dropped. If only folders were given, no dialog opens.
        val filesListWithoutFolder = files.filter { it.isFile }
        if (filesListWithoutFolder.isEmpty()) {
            return
        }

        // The field's current text is offered as the caption. Cancelling the dialog only returns
        // focus to the field.
        showSendFileDialog.invoke(
            controller?.getTextForDraft().orEmpty(),
            filesListWithoutFolder,
            ::doSendFiles,
        ) { requestFocus() }
    }

    internal fun doSendFiles(files: List<File>, userComment: String) {
        // Subclasses can veto all file sending by overriding canSendFiles.
        if (!canSendFiles()) return
        val fileMessages = mutableListOf<MessageEntity>()

        for (file in files) {
            if (file.isFile) {
                logService.debug(TAG, "file name = ${file.name}")
                val attachedType = FileUtils.getAttachedTypeFile(file.absolutePath)
                // Only the last file carries the user's comment: for [a, b, c] with "hi", c gets
                // "hi" and a and b get "". File equality compares paths, so if the last file also
                // appears earlier, both entries get the comment.
                val comment = if (files.last() == file) userComment else ""
                fileMessages.add(
                    messageClickHandler.provideSendFileMessage(
                        file.absolutePath,
                        file.name,
                        file.length(),
                        attachedType,
                        comment,
                        ""
                    )
                )
            }
        }

        // Models are added to the list first, then DoSendFilesDispatch runs as the update's
        // callback. The newest file's id is then passed to the controller.
        launch {
            updateItems(
                createMessagesModelList(fileMessages),
                { DoSendFilesDispatch(this@BaseChatFragmentWithMessage)() },
            )

            fileMessages.lastOrNull()?.let { controller?.setNewMessageInChatId(it.messageID) }
        }

        // The text was handed to the send dialog as the caption in prepareFilesToSend, so the
        // field is cleared and the view scrolled to the bottom.
        if (!controller?.messageFieldText.isNullOrEmpty()) {
            controller?.clearMessageText()
        }
        controller?.scrollDown()
    }

    fun startEditMessage() {
        // Takes the first item in items that is the user's own, is IEditableFile, is still inside
        // its edit window (timeToEditOrDelete > timeLeft), can be deleted, and belongs to a chat
        // that allows edits. If none matches, it returns.
        val model = items.firstOrNull {
            it.author.id == currentUserId && it is IEditableFile && it.timeToEditOrDelete > it.timeLeft && it.canBeDeleted() && isAvailableChatForEdit()
        } ?: return

        when (model) {
            is TextMessageModel -> {
                // Quote-only text messages are never opened for editing; any other editable type
                // falls through the when without action.
                if (!model.isQuoteOnly()) controller?.editMessage(model)
            }

            is FileMessageModel -> controller?.editFileMessage(model)
        }
    }

    fun startQuoteMessage(messageIndex: Int) {
        if (isAvailableChatForEdit()) {
            items[messageIndex]?.let { controller?.quoteMessage(it) }
        }
    }


    fun sendEditMessage(model: BaseMessageModel, newText: String) {
        if (model is TextMessageModel) {
            // An unchanged text returns silently, without an error dialog.
            if (model.text == newText) return

            // The edit is refused with an error dialog when offline, when the edit window has
            // passed (timeToEditOrDelete <= timeLeft, the opposite of the check in
            // startEditMessage), when the model forbids editing, when it is quote-only, or when
            // the chat blocks edits.
            if (!getConnectionState() || model.timeToEditOrDelete <= model.timeLeft || !model.canBeEdit() || model.isQuoteOnly() || !isAvailableChatForEdit()) {
                chatNavigator.showNonBlockingDialog(
                    localeService.tr("modal_dialog.error"),
                    localeService.tr("modal_dialog.message_was_not_edited"),
                    DialogButtonModel(localeService.tr("app.ok"))
                )
                return
            }
            launch(bgDispatcher) { getInteractor().editMessage(chatId, model.id, newText) }
        } else if (model is FileMessageModel) {
            if (model.comment == newText) {
                return
            }
            if (!getConnectionState() || model.timeToEditOrDelete <= model.timeLeft || !model.canBeEdit() || !isAvailableChatForEdit()) {
                chatNavigator.showNonBlockingDialog(
                    localeService.tr("modal_dialog.error"),
                    localeService.tr("modal_dialog.message_was_not_edited"),
                    DialogButtonModel(localeService.tr("app.ok"))
                )
                return
            }
            // File messages are edited by their file transfer id, not by the message id.
            launch(bgDispatcher) {
                getInteractor().editFileMessage(
                    chatId,
                    model.fileTransferEntity.id,
                    newText
                )
            }
        } else {
            // Message types other than text and file always get the error dialog.
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.message_was_not_edited"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    override fun getConnectionState(): Boolean {
        return xmppInteractor.isConnected()
    }

    fun deleteMessage(model: BaseMessageModel) {
        if (model is TextMessageModel) {
            // The confirm dialog's buttons are numbered from 1, so 1 is "yes". The checks run when
            // the user answers, so the edit window and connection are judged at that moment, not
            // when the dialog opened.
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.message_delete_dialog_title"),
                localeService.tr("modal_dialog.message_delete_dialog_message"),
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no")),
            ) {
                if (it == 1) {
                    if (!getConnectionState() || model.timeToEditOrDelete <= model.timeLeft || !model.canBeDeleted() || !isAvailableChatForEdit()) {
                        chatNavigator.showNonBlockingDialog(
                            localeService.tr("modal_dialog.error"),
                            localeService.tr("modal_dialog.message_was_not_deleted"),
                            DialogButtonModel(localeService.tr("app.ok"))
                        )
                        return@showNonBlockingDialog
                    }
                    launch(bgDispatcher) {
                        getInteractor().deleteMessage(chatId, model.id)
                    }
                }
            }
        } else {
            // Only text messages can be deleted here; any other model gets an error at once.
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.message_was_not_deleted"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    fun deleteFileMessage(messageID: String) = launch(bgDispatcher) {
        // The item with the matching id is rebuilt by DeleteFileMessageHandler on bgDispatcher.
        findAndUpdateItems(
            { it.id == messageID },
            { message, index -> DeleteFileMessageHandler(this@BaseChatFragmentWithMessage, messageID)(message, index) },
        )
    }

    /*TREATMENT*/

    fun onTreatmentRerouteToSpec(
        selectedLineModelId: String,
        currentClientId: String,
        clientAgentID: String,
        messageQuote: String,
    ) = launch(bgDispatcher) {
        // Each reroute variant runs on bgDispatcher and returns its Job. The three differ only in
        // the interactor call and the kind of target id passed.
        treatmentInteractor.rerouteToColleague(
            selectedLineModelId,
            currentClientId,
            clientAgentID,
            messageQuote,
        )
    }

    fun onTreatmentRerouteToLine(
        selectedLineModelId: String,
        currentClientId: String,
        supportLineToRerouteId: String,
        messageQuote: String,
    ) = launch(bgDispatcher) {
        treatmentInteractor.rerouteToSupportLine(
            selectedLineModelId,
            currentClientId,
            supportLineToRerouteId,
            messageQuote,
        )
    }

    fun onTreatmentRerouteToCompany(
        selectedLineModelId: String,
        currentClientId: String,
        counterpartToRerouteId: String,
        messageQuote: String,
    ) = launch(bgDispatcher) {
        treatmentInteractor.rerouteToCompany(
            selectedLineModelId,
            currentClientId,
            counterpartToRerouteId,
            messageQuote,
        )
    }

    /*EXT*/
    override fun isMessageFieldShowing(): Boolean {
        return controller?.isMessageFieldShowing() ?: false
    }

    override fun checkAndPasteClipboardContent() {
        // Pasting is off whenever drag and drop is disabled.
        if (!isDragNDropEnabled) return

        // The branches are checked in order: RTF text, then files or an image, then plain text.
        // Clipboard content that holds RTF is therefore pasted as text even if other formats are
        // present.
        when {
            isRtfExistInClipBoard() -> {
                logService.info(TAG, "Insert text from buffer")
                controller?.pasteStringFromBuffer()
            }

            isFileExistInClipboard() -> {
                val storageFolder = preferenceInteractor.getInitialFileSaveDirectory()
                // Files on the clipboard are used as they are. Otherwise the clipboard image is
                // saved into the initial save folder and sent as a file. If saving fails, the list
                // is empty and nothing is sent.
                val files = when {
                    Clipboard.getSystemClipboard().hasFiles() -> {
                        logService.info(TAG, "Insert files from buffer")
                        Clipboard.getSystemClipboard().files
                    }

                    else -> try {
                        logService.info(TAG, "Insert screenshot from buffer")
                        val image = Clipboard.getSystemClipboard().image
                        listOf(File(image.saveAsFile(storageFolder)))
                    } catch (ex: Exception) {
                        logService.error(TAG, "Error when save image: $ex")
                        listOf()
                    }
                }
                if (files.isNotEmpty()) {
                    prepareFilesToSend(files)
                }
            }

            isStringExistInClipBoard() -> {
                logService.info(TAG, "Insert text from buffer")
                controller?.pasteStringFromBuffer()
            }

            else -> {
                logService.warning(TAG, "Failed to paste an object with type ${isValue()}")
            }
        }
    }

    open fun onCallStartAction() {}

    fun onCallStopAction() {
        callInteractor.stopCall(true, false)
    }

    fun onEchoTestCallAction() {
        callInteractor.startCall(CallType.ECHO)
    }

    override fun saveMessageDraft() {
        // Uses bgSingleDispatcher, the same dispatcher getDraftMessage reads on. With no
        // controller, nothing is saved or deleted.
        launch(bgSingleDispatcher) {
            controller?.let { controller ->
                controller.getTextForDraft()?.also {
                    getInteractor().saveDraftMessage(
                        chatId,
                        it,
                        controller.getQuoteForDraft(),
                        controller.getQuoteAuthorForDraft(),
                        controller.getQuoteDateForDraft(),
                        controller.getAuthorIdForDraft(),
                        controller.getQuoteMessageIdForDraft(),
                        controller.getQuoteReplyCoordsForDraft(),
                        controller.getQuotePreviewForDraft(),
                        controller.getQuoteWithFileForDraft(),
                    )
                } ?: try {
                    getInteractor().deleteDraftMessage(chatId)
                } catch (e: SQLException) {
                    logService.debug(TAG, e)
                }
            }
        }
    }

    // The draft is read on bgSingleDispatcher and restored in the fragment's context: the quote
    // first, then the text. The stored withFile number becomes true when it is above 0.
    private fun getDraftMessage() = launch {
        val draftMessage = withContext(bgSingleDispatcher) {
            getInteractor().getDraftMessage(chatId)
        }
        draftMessage?.run {
            quote?.let {
                controller?.restoreQuoteText(
                    messageId,
                    it,
                    author,
                    authorId,
                    date,
                    replyCoords,
                    preview,
                    withFile > 0,
                )
            }
            text?.let { controller?.restoreText(it) }
        }

        val messageFieldText = controller?.messageFieldText
        // Spelling is checked only when the field ended up non-empty after the restore.
        if (!messageFieldText.isNullOrEmpty()) {
            controller?.checkSpelling()
        }
    }

    fun notificationPartnerButtonClick(link: String) {
        // An error dialog is shown only when openLink returns false.
        if (!linkInteractor.openLink(link)) {
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    fun newMessageSoundNotification() {
        if (notificationInteractor.soundEnabled) {
            soundUtils.notifySound(SoundTrack.NEW_MESSAGE.file)
        }
    }

    // These are hooks for subclasses. prepareAndShowActions receives the debounced models, and
    // showActions is called again whenever devices change.
    protected open fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {
    }

    protected open fun showActions() {}

    override fun onChangeDevices() = launch {
        showActions()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED and DISCONNECTED are handled; every other state is ignored.
        when (connectionState) {
            ConnectionState.CONNECTED -> updateXmppConnectionStateConnected()
            ConnectionState.DISCONNECTED -> updateFilesInProgressOnDisconnect()
            else -> {}
        }
    }

    private suspend fun updateXmppConnectionStateConnected() {
        try {
            val chatHasUnread = hasUnreadMessages()
            // Reads the two newest cached messages. The last of them is looked up in the shown
            // list as the anchor, and the first is treated as the newest message from the server.
            val messages = getCachedMessages(limit = 2)
            val lastMessageInChat =
                synchronizedItemsList.firstOrNull { it.id == messages.lastOrNull()?.messageID }
            val lastReadMessageId = getLastReadMessageId()
            val newMessageFromServer = messages.firstOrNull()
            // Marks as read only when the chat has unread messages, the agent is active, and this
            // chat is the one on screen.
            val shouldMarkAsRead = chatHasUnread
                    && agentIsActiveState()
                    && chatNavigator.currentChat?.getChatId() == chatId
            // A chat with no stored entity counts as 0 unread.
            val unreadCount = try {
                getInteractor().getUnreadCountMessages(chatId)
            } catch (e: EntityNotCreatedException) {
                0
            }

            unreadCounter = unreadCount

            // With no anchor item in the list, nothing is reloaded.
            lastMessageInChat?.also { lastMessage ->
                if (shouldMarkAsRead) {
                    // The last-read marker is cleared on a copy, which then goes through
                    // updateItems. When marking as read this always happens. Otherwise it happens
                    // only when the marker sits on a message other than lastReadMessageId; for
                    // example, a marker on m5 with lastReadMessageId m7 is cleared.
                    synchronizedItemsList
                        .lastOrNull { it.isLastRead }
                        ?.copy()
                        ?.apply { isLastRead = false }
                        ?.let { updateItems(listOf(it)) }
                } else if (synchronizedItemsList
                        .lastOrNull { it.isLastRead }
                        ?.id != lastReadMessageId
                ) {
                    synchronizedItemsList
                        .lastOrNull { it.isLastRead }
                        ?.copy()
                        ?.apply { isLastRead = false }
                        ?.let { updateItems(listOf(it)) }
                }

                // Fetches the messages after the anchor's date in the NEXT direction and merges
                // their models into the list.
                loadMessages(lastMessage.date, QueryDirection.NEXT, 0).also { messageEntityList ->
                    updateItems(createMessagesModelList(messageEntityList.orEmpty())) {
                        // The chat on screen reads the new messages and follows them to the bottom.
                        if (shouldMarkAsRead) {
                            newMessageFromServer?.let { provideMarkChatAsRead(it.messageID) }
                            withContext(Dispatchers.JavaFx) { scrollToBottomPosition() }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure in this catch-up is logged and swallowed, so the listener never throws.
            logService.error(TAG, "Can't load chat history from server - $ex")
        }
    }

    private suspend fun updateFilesInProgressOnDisconnect(): Unit = withContext(bgDispatcher) {
        // Collects the user's own file messages still marked IN_PROGRESS; if there are none, the
        // method ends.
        val filesInProgress = synchronizedItemsList
            .filter {
                it.isOwn
                        && it.type == ChatMessageType.FILE
                        && it.status == MessageStatus.IN_PROGRESS
            }
        if (filesInProgress.isEmpty()) return@withContext
        // The earliest of them sets the read start. With in-progress files at 10:00 and 10:05, the
        // cache is read from 10:00 with no practical limit.
        val firstFileInProgress = filesInProgress.minByOrNull { it.date.millis }
            ?: return@withContext

        val cache = getCachedMessages(firstFileInProgress.date, Int.MAX_VALUE)
        val filesFromCache = cache.orEmpty().filterNotNull().filter {
            it.authorID == currentUserId
                    && it.messageType == ChatMessageType.FILE
        }

        // The user's own file messages from the cache replace the shown models, so their state
        // follows the cache after the connection drops.
        updateItems(createMessagesModelList(filesFromCache))
    }

    // These focus queries return null while there is no controller; the pane queries return false
    // instead.
    override fun isMessageFieldInFocus(): Boolean? {
        return controller?.isMessageFieldInFocus
    }

    override fun isFocusOwnerTextField(): Boolean? {
        return controller?.isFocusOwnerTextField()
    }

    override fun isQuotePaneOpen(): Boolean {
        return controller?.isQuotePaneOpen() ?: false
    }

    override fun isEditPaneOpen(): Boolean {
        return controller?.isEditPaneOpen() ?: false
    }

    override fun closeQuotePane() {
        controller?.clearVariables()
    }

    fun closeForwardDialog() {
        forwardMessageDialogController.closeForwardMessageDialog()
    }

    fun closePinnedDialog() {
        pinnedDialogNavigator.closePinnedMessageDialog()
    }

    override fun showQuoteForHint(
        messageId: String,
        text: String,
        author: String,
        authorId: String,
        date: String,
    ) {
        controller?.restoreQuoteText(
            messageId,
            text,
            author,
            authorId,
            date,
        )
    }

    override fun setHintToInputField(text: String) {
        //nothing to do
    }

    fun showForwardMessageDialog(
        messageModels: List<BaseMessageModel>,
        fullNameChatEntity: String,
        isMultiUserChat: Boolean,
        chatId: String,
        chatType: ChatType,
    ) {
        forwardMessageDialogController.showForwardMessageDialog(
            messageModels,
            fullNameChatEntity,
            isMultiUserChat,
            chatId,
            chatType
        )
    }

    // The lambda is called on every check, so the result reflects the host's current selection.
    fun isForwardMessageContactsEmpty() = onSelectedContacts.invoke().isEmpty()

    //Pinned message processing
    /**
     * Returns the full name of the chat entity.
     */
    abstract fun getFullNameChatEntity(): String

    /**
     * Passes the message to the associated chat entity for pin processing.
     */
    abstract fun pinMessageProcess(messageModel: BaseMessageModel)

    /**
     * Passes the message to the associated chat entity for unpin processing.
     */
    abstract fun unpinMessageProcess(messageModel: BaseMessageModel)

    /**
     * Passes an unpin-all request to the associated chat entity for processing.
     */
    abstract fun unpinAllMessageProcess()

    /**
     * Unpins the message with [messageId] from the carousel via [unpinMessageProcess].
     */
    override fun unpinFromCarousel(messageId: String) {
        // Does nothing when the id is not in the loaded list.
        synchronizedItemsList.firstOrNull { it.id == messageId }?.also {
            unpinMessageProcess(it)
        }
    }

    fun pinConfirmationDialog(callback: () -> Unit) {
        // Button 1 (red) cancels and button 2 pins. The callback runs only for 2, so closing the
        // dialog in any other way does nothing. The two unpin dialogs below follow the same
        // numbering.
        chatNavigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.message_pin_confirmation_title"),
            localeService.tr("modal_dialog.message_pin_confirmation"),
            DialogButtonModel(
                text = localeService.tr("app.cancel"),
                color = Colors.RED,
                colorHover = Colors.RED_HOVER
            ),
            DialogButtonModel(localeService.tr("app.pin")),
        ) { buttonIndex ->
            run {
                if (buttonIndex == 2) {
                    callback()
                }
            }
        }
    }


    fun unpinConfirmationDialog(callback: () -> Unit) {
        chatNavigator.showNonBlockingDialog(
            localeService.tr("modal_dialog.message_unpin_confirmation_title"),
            localeService.tr("modal_dialog.message_unpin_confirmation"),
            DialogButtonModel(
                text = localeService.tr("app.cancel"),
                color = Colors.RED,
                colorHover = Colors.RED_HOVER
            ),
            DialogButtonModel(localeService.tr("app.unpin")),
        ) { buttonIndex ->
            run {
                if (buttonIndex == 2) {
                    callback()
                }
            }
        }
    }

    fun unpinAllConfirmationDialog(callback: () -> Unit) {
        chatNavigator.showNonBlockingDialog(
            localeService.tr("model_dialog.all_message_unpin_confirmation_title"),
            localeService.tr("model_dialog.all_message_unpin_confirmation"),
            DialogButtonModel(
                text = localeService.tr("app.cancel"),
                color = Colors.RED,
                colorHover = Colors.RED_HOVER
            ),
            DialogButtonModel(localeService.tr("app.unpin")),
        ) { buttonIndex ->
            run {
                if (buttonIndex == 2) {
                    callback()
                }
            }
        }
    }

    override suspend fun onPinMessage(
        messageEntity: MessageEntity,
        chatId: String,
        pinType: MessagePinType,
    ) {
        // Pin events for other chats are ignored; the id to compare comes from getChatIdForPinned.
        if (chatId != getChatIdForPinned()) {
            return
        }

        // The message list is updated on bgDispatcher first, then the pinned carousel is updated
        // in the fragment's own context, so the list never lags behind the carousel.
        withContext(bgDispatcher) {
            onPinMessage(messageEntity, pinType)
        }

        withContext(this.coroutineContext) {
            addPinnedMessageToController(messageEntity)
        }
    }

    override suspend fun onUnpinMessage(messageId: String, chatId: String) {
        if (chatId != getChatIdForPinned()) {
            return
        }

        // Unpinning follows the same order: the item is rebuilt on bgDispatcher, then the
        // controller drops it from the pinned view.
        withContext(bgDispatcher) {
            findAndUpdateItems({ it.id == messageId }, { item, i -> updateUnpinnedMessageItem(item, i) })
        }

        withContext(this.coroutineContext) {
            controller?.removePinnedMessage(messageId)
        }
    }
}
