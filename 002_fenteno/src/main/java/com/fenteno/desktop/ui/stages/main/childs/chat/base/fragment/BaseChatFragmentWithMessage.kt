/*
 * Base screen for chats where the user writes messages. It covers sending text and files, keeping
 * a draft, editing, quoting, deleting, pinning and unpinning, typing notices, rerouting treatments
 * and catching up on history after an XMPP reconnect. Most operations read the shared item list
 * through getSynchronizedItemsList and push new or changed models back through updateItems. UI
 * work goes through a controller that may be null, so every controller call is null-safe.
 * Lifecycle order matters: onBeforeShow starts the debounced actions collector, onAfterShow
 * restores the draft, onBeforeHide saves it, and onDestroy cancels the collector.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.saveAsFile
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.eventmanager.events.ChatMessageSendAppEvent
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.InsertFromBufferAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.ChatMessageSendAppEventListener
import com.fenteno.desktop.data.services.eventmanager.interfaces.InsertFromBufferAppEventListener
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.IChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IEditableFile
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TextMessageModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.SoundUtils
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.fenteno.desktop.utils.isRtfExistInClipBoard
import com.fenteno.desktop.utils.getHomeDir
import com.fenteno.desktop.utils.isValue
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.media.listeners.DeviceEventChangeListener
import java.io.File
import java.sql.SQLException
import javafx.scene.Node
import javafx.scene.input.Clipboard
import javafx.stage.FileChooser
import javafx.stage.Window
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Subclasses supply how messages are cached, sent and typed. This class supplies the shared flow
 * from input field to interactor and back into the list. The root fragment owns the send-file
 * dialog and drag-and-drop state; the navigator decides which chat is on screen and shows dialogs.
 */
abstract class BaseChatFragmentWithMessage<TController : BaseChatControllerWithMessage<*, *>>(
    private val rootFragment: ChatPageFragment,
    private val navigator: IMainWindowFragmentNavigator,
    currentPageState: ChatPageState
) : BaseChatFragment<TController>(navigator, currentPageState), ChatMessageEventListener,
    DeviceEventChangeListener, XmppConnectionStateListener, IUploadFileSupport,
    ChatMessageSendAppEventListener,  InsertFromBufferAppEventListener,
    XmppPinMessageListener {

    /**
     * Used only by the three onTreatmentReroute methods. As a lateinit field, reading it before
     * injection throws.
     */
    @Inject
    lateinit var treatmentInteractor: ITreatmentRerouteInteractor

    /**
     * Drives the stop-call and echo-test actions; onCallStartAction is left to subclasses.
     */
    @Inject
    lateinit var callInteractor: ICallInteractor

    @Inject
    lateinit var rdaInteractor: IRdaInteractor

    @Inject
    lateinit var mediaInteractor: IMediaInteractor

    /**
     * Read on every new-message sound request, so a change to the sound setting applies to the
     * next notification.
     */
    @Inject
    lateinit var notificationInteractor: INotificationInteractor

    /**
     * Starts 5000 ms in the past, so the first sendTypingEvent passes the throttle at once instead
     * of waiting five seconds.
     */
    private var lastTypingTime = DateTime.now().millis - 5000

    /**
     * The setter forwards every assignment to the root fragment. The same flag also gates
     * checkAndPasteClipboardContent, so disabling drag and drop also disables clipboard paste.
     */
    var isDragNDropEnabled: Boolean = true
        set(value) {
            field = value
            rootFragment.setDragNDropEnabled(value)
        }

    /**
     * Trigger channel for the suggestions-panel height recalculation; the value sent carries no
     * meaning, only the arrival matters.
     */
    private val recalculateSuggestionsPanelHeightEvent: SendChannel<Any?>

    /**
     * Subclasses publish the actions to show here. As a StateFlow it drops a value equal to the
     * current one, and the initial null is skipped by the collector started in onBeforeShow.
     */
    protected val showActionsFlow: MutableStateFlow<IChatActionsModel?> = MutableStateFlow(null)

    /**
     * Holds the collector job so onDestroy can cancel it.
     */
    private var showActionsJob: Job? = null

    init {
        // With the 200 ms debounce, triggers at 0, 50 and 150 ms produce one recalculation, about
        // 200 ms after the last one.
        @OptIn(ObsoleteCoroutinesApi::class)
        recalculateSuggestionsPanelHeightEvent = actor(coroutineContext) {
            //отменяет повторный вызов на пересчет предыдущей задачи и запускает новый таск через 200
            channel.consumeAsFlow().debounce(200).collect { getController()?.recalculateSuggestionsPanelHeight() }
        }
        // A property initializer does not run the setter, so this assignment makes sure the root
        // fragment receives the initial enabled state.
        isDragNDropEnabled = true
    }

    /**
     * Does not suspend, so it can be called from UI code; the result of trySend is ignored.
     */
    fun createRecalculateSuggestionsPanelHeightEvent() { recalculateSuggestionsPanelHeightEvent.trySend(null) }

    /**
     * Called by sendMessageText only when no file message is still loading.
     */
    abstract suspend fun provideSendMessage(messageEntity: MessageEntity)

    /**
     * Default edit path: forwards to the interactor with this fragment's chat id.
     */
    protected open suspend fun provideMessageEdit(messageID: String, text: String) {
        getInteractor().editMessage(getChatId(), messageID, text)
    }

    /**
     * Shared by deleteMessage and deleteFileMessage, so an override changes both delete paths.
     */
    protected open suspend fun provideMessageDelete(messageID: String) {
        getInteractor().deleteMessage(getChatId(), messageID)
    }

    /**
     * Создание сообщения на отправку
     *
     */
    abstract suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity?

    /**
     * Получить fullname эзекмпляра чата для заголвоков сообщения.
     * для MessageChat - fullname собеседника.
     * для GroupChat - fullname группы
     * для ReceivedLineChat - fullname группы
     */
    abstract fun getFullNameChatEntity(): String

    /**
     * Runs on the background dispatcher. It caches the text as an entity, renders it, sends it,
     * then removes the stored draft. If writeMessageToCache returns null, only the draft is
     * removed and nothing is shown or sent.
     */
    fun sendMessageText(text: String, linkInfo: LinkedMessageInfo?): Job = launch(getBgDispatcher()) {
        // Captured before caching. If a file upload is still loading, the text is cached and
        // displayed but provideSendMessage is skipped.
        val loadingFileMessage = getSynchronizedItemsList().lastOrNull { it is FileMessageModel && it.fileProcessStatus == FileProcessStatus.LOADING }
        val messageEntity = writeMessageToCache(text, linkInfo) ?: kotlin.run {
            getInteractor().deleteDraftMessage(getChatId())
            return@launch
        }
        val messagesModel = createMessagesModelList(listOf(messageEntity))
        // The send is passed to updateItems as its callback, so it happens within the list update
        // and not independently of it.
        updateItems(messagesModel) {
            if (loadingFileMessage == null) provideSendMessage(messageEntity)
        }
        // The draft is removed on the success path as well as the null path, so a sent text is
        // never restored as a draft.
        getInteractor().deleteDraftMessage(getChatId())
    }

    /**
     * Re-renders the sent entity so its model reflects the new state; launching means the listener
     * returns without waiting for the list update.
     */
    override suspend fun onMessageSent(messageEntity: MessageEntity, chatID: String) {
        launch(getBgDispatcher()) { updateItems(createMessagesModelList(listOf(messageEntity))) }
    }

    override suspend fun onMessageRead(messageID: String, chatID: String) {
        // Passes true, so a read receipt marks a message only when it is the user's own.
        markMessageIsRead(messageID, true)
    }

    /**
     * Пометить сообщение, как прочитанное, если receipts включены, то будет присвоено свойство последнему отправленному сообщению
     */
    protected suspend fun markMessageIsRead(messageId: String, checkReadOwnMessage: Boolean = false) {
        // With checkReadOwnMessage false every model with the id is marked; with true only own
        // models are. Example: a partner's message with that id is marked by a plain call but left
        // as is by onMessageRead.
        withContext(getBgDispatcher()) {
            findAndUpdateItems({ it.id == messageId }) { model, _ ->
                if (!checkReadOwnMessage || model.isOwn()) model.setLastRead(true)
            }
        }
    }

    /**
     * Order: clear the field, launch the asynchronous draft load, then focus. Focus is requested
     * before the draft arrives.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        getController()?.clearMessageText()
        getDraftMessage()
        getController()?.requestFocus()
        // Re-enabled on every show, so a state turned off while the chat was hidden does not
        // persist.
        isDragNDropEnabled = true
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Collects in the fragment's own scope. A 250 ms debounce means only the last actions
        // model of a burst is prepared and shown.
        showActionsJob = showActionsFlow
            .debounce(250)
            .onEach { actions -> actions?.let { prepareAndShowActions(it) } }
            .launchIn(this)
    }

    override fun onBeforeHide() {
        // A null controller gives null, which is not false, so no draft is saved then. While the
        // edit pane is open, the text being edited is not stored as a draft.
        if (getController()?.isEditPaneOpen() == false) {
            saveMessageDraft()
        }
        // Emoji and pinned panes are closed before the base hide logic runs.
        hideSmilesPane()
        closePinnedDialog()
        super.onBeforeHide()
    }

    override fun onDestroy() {
        // Stops the actions collector; it is nulled so a later show starts a fresh job.
        showActionsJob?.cancel()
        showActionsJob = null
        super.onDestroy()
    }

    override suspend fun openSearchMessage(
        event: ChatSearchEvents.OpenChatWithSearchEvent,
        isEnableAnimation: Boolean,
        openForwardedEvent: Boolean
    ) {
        // Forwarded-message openings keep the controller's current state; other search openings
        // switch it to active search first.
        if (!openForwardedEvent) {
            getController()?.setActiveSearchState()
        }
        super.openSearchMessage(event, isEnableAnimation, openForwardedEvent)
    }

    override fun onChatMessageSendAppEvent(event: ChatMessageSendAppEvent) {
        // The event carries no chat id here, so only the fragment whose chat the navigator reports
        // as shown sends and refocuses.
        navigator.takeIf { it.isShowingChat(getChatId()) }?.let {
            getController()?.onSendMessageClick()
            getController()?.requestFocus()
        }
    }

    override fun onInsertFromBufferAppEvent(event: InsertFromBufferAppEvent) {
        // Same visibility check as above, so the paste goes only into the chat on screen.
        navigator.takeIf { it.isShowingChat(getChatId()) }?.apply {
            checkAndPasteClipboardContent()
        }
    }

    override fun requestFocus() {
        getController()?.requestFocus()
    }

    fun sendTypingEvent() {
        // Throttles to one notice per 5000 ms. Calls at 0, 3000 and 5200 ms send at 0 and 5200
        // only.
        if ((DateTime.now().millis - lastTypingTime) < 5000) {
            return
        }
        // The timestamp is set before the send is launched, so a failed send still counts toward
        // the throttle.
        lastTypingTime = DateTime.now().millis
        LogUtils.debug(TAG, "Last typing for chat id = ${getChatId()} try to send in ${DateTime.now()}")
        launch(getBgDispatcher()) {
            // Failures are logged as warnings and never reach the caller.
            try {
                sendTypingMessage()
            } catch (e: Exception) {
                LogUtils.warning(TAG, "Error while sent typing event: $e")
            }
        }
    }

    /**
     * Subclass-specific typing notice; sendTypingEvent catches any exception it throws.
     */
    protected abstract suspend fun sendTypingMessage()

    fun showSmilesPane(screenX: Double, screenY: Double, ownerNode: Node) {
        // The selected emoji goes to the controller, which inserts it into the input field.
        EmojiPane.show(screenX, screenY, ownerNode) {
            getController()?.pasteEmoji(it)
        }
    }

    fun hideSmilesPane() {
        // Hiding is guarded so calling this with no pane open does nothing.
        if (EmojiPane.isActive()) EmojiPane.hide()
    }

    /**
     * Reads the agent type of the current user through the interactor each time; nothing is
     * cached.
     */
    fun getCurrentUserAgentType(): AgentType = getInteractor().getCurrentUser().getAgentEntity().getAgentType()

    /**
     * Проверка размера файла превышает лимит размера аплоада файлов
     *
     * @param file - файл для проверки
     */
    protected open fun isFileSizeExcess(file: File): Boolean {
        // A missing upload limit becomes 0, so any file whose reported size is above 0 counts as
        // too large.
        val fileSizeLimit = getInteractor().getCurrentUser().fileSizeLimitForUpload ?: 0L
        return FileUtils.getFileSize(file.absolutePath) > fileSizeLimit
    }

    /**
     * Opens a multi-select chooser on the navigator's stage, remembers the folder of the first
     * chosen file, and hands the choice to prepareFilesToSend.
     */
    override fun showUploadActions() {
        val prefs = getPreferenceInteractor().getUserApplicationPreferences()
        val fileChooser = FileChooser().apply {
            title = tr("chat.file_chooser_title")
            val directory = prefs.lastOpenDialogDirectory
            // Falls back to the home directory when no folder is remembered or the remembered
            // folder no longer exists.
            initialDirectory = if (directory.isNotEmpty() && File(directory).exists())
                // A leading \\?\UNC\ prefix is removed from the stored path before it becomes the
                // chooser's start folder.
                File(directory.removePrefix("\\\\?\\UNC\\"))
            else File(getHomeDir())
            LogUtils.info(TAG, "fileChooser initial directory = $initialDirectory")
        }
        // JavaFX returns null when the user cancels, so nothing is saved or sent in that case.
        fileChooser.showOpenMultipleDialog(navigator.getStage() as Window)?.let {
            // Only the first file's parent folder is stored as the next starting folder.
            it.first()?.let { file -> getPreferenceInteractor().saveLastOpenDialogDirectory(file.parent) }
            prepareFilesToSend(it)
        }
    }

    /**
     * Метод для переопределения возможности отправки файлов данному чату
     *
     * @return boolean - разрешено ли отправлять файлы данному чату
     */
    open fun canSendFiles(): Boolean { return true }

    /**
     * Every file is size-checked before anything is shown. Folders are then dropped, and the
     * remaining files go to the root fragment's send dialog.
     */
    override fun prepareFilesToSend(files: List<File>) {
        for (file in files) {
            if (when (this) {
                    is ClientUserChatFragment -> isFileSizeExcess(file)
                    is ReceivedLineChatFragment -> isFileSizeExcess(file)
                    else -> isFileSizeExcess(file)
                }
            ) {
                showNonBlockingDialog(
                    builder = navigator,
                    title = tr("modal_dialog.error"),
                    message = tr("modal_dialog.file_size_limit_error", file.name),
                    button = arrayOf(DialogButtonModel(tr("app.ok"))),
                )
                // One oversized file aborts the whole batch; the dialog names only that file, and
                // no other file is offered.
                return
            }
        }
        // isFile excludes directories and paths that no longer exist; if nothing remains, no
        // dialog appears.
        val filesListWithoutFolder = files.filter { it.isFile }
        if (filesListWithoutFolder.isEmpty()) return
        // The current draft text pre-fills the dialog's comment, with an empty string when there
        // is no controller or text.
        val draftMessage = getController()?.getTextForDraft() ?: ""
        // OK sends the files the user kept, with the edited comment; Cancel only returns focus to
        // the input field.
        rootFragment.showSendFileDialog(draftMessage, filesListWithoutFolder, onOkButtonClickCallback = { selectedFiles, comment ->
            doSendFiles(selectedFiles, comment)
        }, onCancelButtonClickCallback = { requestFocus() })
    }

    /**
     * Creates one file message per regular file through provideSendFileMessage, then renders them
     * together and scrolls down.
     */
    internal fun doSendFiles(files: List<File>, userComment: String) {
        // Subclasses can refuse files entirely through canSendFiles; in that case the field and
        // scroll position are left unchanged.
        if (!canSendFiles()) return
        val filesMessages = ArrayList<MessageEntity>()

        for (file in files) {
            if (file.isFile) {
                LogUtils.debug(TAG, "file name = ${file.name}")
                val attachedType = FileUtils.getAttachedTypeFile(file.absolutePath)
                // The user's comment goes only on the file equal to the last list entry. Example:
                // for A, B, C and comment "see", A and B get "" and C gets "see"; a duplicate
                // entry equal to C also gets it.
                val message = provideSendFileMessage(file.absolutePath, file.name, file.length(), attachedType, if (files.last() == file) userComment else "", "")
                filesMessages.add(message)
            }
        }

        // Runs on the fragment's own context, not the background dispatcher. The models are
        // rendered, scrolling follows the update, and the last file's id is recorded as the newest
        // message.
        launch {
            val messagesModel = createMessagesModelList(filesMessages)
            updateItems(messagesModel) { getController()?.scrollDown() }
            filesMessages.lastOrNull()?.let {
                getController()?.setNewMessageInChatId(it.getMessageID())
            }
        }
        // The field is cleared only when it holds text, since that text was offered as the file
        // comment.
        if ((getController()?.getMessageFieldText()?.length ?: 0) > 0)
            getController()?.clearMessageText()
        // This scroll runs right away, before the launched update above completes; that update
        // scrolls again after it finishes.
        getController()?.scrollDown()
    }

    /**
     * Edits the first item that is the user's own, editable, still inside its edit window,
     * deletable, and in a chat that allows editing. A text message made only of a quote stops the
     * search without opening an editor.
     */
    fun startEditMessage() {
        getItems()
            .firstOrNull { it.author.id == getCurrentUserId() && it is IEditableFile && it.timeToEditOrDelete > it.timeLeft && it.canBeDeleted() && isAvailableChatForEdit() }
            ?.apply {
                when (this) {
                    is TextMessageModel -> {
                        if (!isQuoteOnly()) {
                            getController()?.editMessage(this)
                        }
                    }
                    is FileMessageModel -> {
                        getController()?.editFileMessage(this)
                    }
                }
            }
    }

    /**
     * messageIndex must be a valid index into getItems; it is not range-checked here.
     */
    fun startQuoteMessage(messageIndex: Int) {
        if (!isAvailableChatForEdit()) return
        getItems()[messageIndex].let {
            getController()?.quoteMessage(it)
        }
    }

    /**
     * Отправляем на сервер для сохранения
     */
    fun sendEditMessage(model: BaseMessageModel, newText: String) {
        // An unchanged text returns silently, with no server call and no error dialog.
        if (model is TextMessageModel) {
            if (model.text == newText) return
            // Requires a live XMPP connection, time left to edit, permission to edit, a message
            // that is more than a quote, and an editable chat; any failed condition shows the
            // error dialog instead.
            if (getConnectionState() && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && !model.isQuoteOnly() && isAvailableChatForEdit()) {
                // Fire and forget: the list is not changed here, and the result of the edit is not
                // observed.
                launch(getBgDispatcher()) { getInteractor().editMessage(getChatId(), model.id, newText) }
            } else {
                showNonBlockingDialog(
                    builder = navigator,
                    title = tr("modal_dialog.error"),
                    message = tr("modal_dialog.message_was_not_edited"),
                    button = arrayOf(DialogButtonModel(tr("app.ok"))),
                )
            }
        } else if (model is FileMessageModel) {
            // For file messages only the comment is edited, and the request is keyed by the file
            // transfer id, not the message id.
            if (model.comment == newText) return
            if (getConnectionState() && model.timeToEditOrDelete > model.timeLeft && model.canBeEdit() && isAvailableChatForEdit()) {
                launch(getBgDispatcher()) { getInteractor().editFileMessage(getChatId(), model.fileTransferEntity.id, newText) }
            } else {
                showNonBlockingDialog(
                    builder = navigator,
                    title = tr("modal_dialog.error"),
                    message = tr("modal_dialog.message_was_not_edited"),
                    button = arrayOf(DialogButtonModel(tr("app.ok"))),
                )
            }
        } else {
            // Any other model type cannot be edited and always gets the error dialog.
            showNonBlockingDialog(
                builder = navigator,
                title = tr("modal_dialog.error"),
                message = tr("modal_dialog.message_was_not_edited"),
                button = arrayOf(DialogButtonModel(tr("app.ok"))),
            )
        }
    }

    /**
     * Имеется ли соединение с Xmpp протоколом
     */
    override fun getConnectionState(): Boolean = getXmppInteractor().isConnected()

    /**
     * Text messages need a confirmation. The connection, time and permission conditions are
     * checked when the user confirms, not when the dialog opens.
     */
    fun deleteMessage(model: BaseMessageModel) {
        if (model is TextMessageModel) {
            showNonBlockingDialog(
                builder = navigator,
                title = tr("modal_dialog.message_delete_dialog_title"),
                message = tr("modal_dialog.message_delete_dialog_message"),
                button = arrayOf(DialogButtonModel(tr("app.yes")), DialogButtonModel(tr("app.no"))),
            ) {
                // Button 1 is the first button, "yes"; any other answer closes the dialog without
                // deleting.
                if (it == 1) {
                    if (getConnectionState() && model.timeToEditOrDelete > model.timeLeft && model.canBeDeleted() && isAvailableChatForEdit()) {
                        launch(getBgDispatcher()) { provideMessageDelete(model.id) }
                    } else {
                        showNonBlockingDialog(
                            builder = navigator,
                            title = tr("modal_dialog.error"),
                            message = tr("modal_dialog.message_was_not_deleted"),
                            button = arrayOf(DialogButtonModel(tr("app.ok"))),
                        )
                    }
                }
            }
        } else {
            // Non-text models get the error here; file messages are deleted through
            // deleteFileMessage.
            showNonBlockingDialog(
                builder = navigator,
                title = tr("modal_dialog.error"),
                message = tr("modal_dialog.message_was_not_deleted"),
                button = arrayOf(DialogButtonModel(tr("app.ok"))),
            )
        }
    }

    /**
     * No confirmation and no connection check. The delete request is made from the update callback
     * for the item matching the id.
     */
    fun deleteFileMessage(messageID: String) = launch(getBgDispatcher()) {
        findAndUpdateItems({ it.id == messageID }) { _, _ -> provideMessageDelete(messageID) }
    }

    /**
     * Reroute to a colleague on the background dispatcher; the returned Job is the only sign of
     * completion.
     */
    fun onTreatmentRerouteToSpec(
        selectedLineModelId: String,
        currentClientId: String,
        clientAgentID: String,
        messageQuote: String
    ) = launch(getBgDispatcher()) {
        treatmentInteractor.rerouteToColleague(selectedLineModelId, currentClientId, clientAgentID, messageQuote)
    }

    /**
     * Same pattern as above, but targets a support line.
     */
    fun onTreatmentRerouteToLine(
        selectedLineModelId: String,
        currentClientId: String,
        supportLineToRerouteId: String,
        messageQuote: String
    ) = launch(getBgDispatcher()) {
        treatmentInteractor.rerouteToSupportLine(selectedLineModelId, currentClientId, supportLineToRerouteId, messageQuote)
    }

    /**
     * Same pattern as above, but targets another company.
     */
    fun onTreatmentRerouteToCompany(
        selectedLineModelId: String,
        currentClientId: String,
        counterpartToRerouteId: String,
        messageQuote: String
    ) = launch(getBgDispatcher()) {
        treatmentInteractor.rerouteToCompany(selectedLineModelId, currentClientId, counterpartToRerouteId, messageQuote)
    }

    fun isMessageFieldShowing(): Boolean {
        // False when no controller is attached.
        return getController()?.isMessageFieldShowing() ?: false
    }

    fun checkAndPasteClipboardContent() {
        // Disabled drag and drop blocks every kind of paste, including plain text.
        if (!isDragNDropEnabled) return
        // Priority order: rich text, then files or an image, then a plain string. Rich text is
        // therefore pasted as text even when files are also present.
        when {
            isRtfExistInClipBoard() -> {
                LogUtils.info(TAG, "Insert text from buffer")
                getController()?.pasteStringFromBuffer()
            }
            isFileExistInClipboard() -> {
                val storageFolder = getPreferenceInteractor().getInitialFileSaveDirectory()
                // Real files in the clipboard are used as they are; otherwise the clipboard image
                // is saved into the initial save folder first.
                val files = if (Clipboard.getSystemClipboard().hasFiles()) {
                    LogUtils.info(TAG, "Insert files from buffer")
                    //Работа с файлами
                    Clipboard.getSystemClipboard().files
                } else try {
                    LogUtils.info(TAG, "Insert screenshot from buffer")
                    val fileAsAbsolutePath = Clipboard.getSystemClipboard().image.saveAsFile(storageFolder)
                    listOf(File(fileAsAbsolutePath))
                } catch (e: Exception) {
                    LogUtils.error(TAG, "Error when save image: $e")
                    emptyList()
                }
                if (files.isNotEmpty()) {
                    // Pasted files take the same path as chosen files, including the size check
                    // and the confirmation dialog.
                    prepareFilesToSend(files)
                }
            }
            isStringExistInClipBoard() -> {
                LogUtils.info(TAG, "Insert text from buffer")
                getController()?.pasteStringFromBuffer()
            }
            else -> {
                // Fallback log when no supported clipboard content was detected.
                LogUtils.warning(TAG, "Failed to paste an object with type ${isValue()}")
            }
        }
    }

    /**
     * Hook with no behaviour here; chats that can start calls override it.
     */
    open fun onCallStartAction() {

    }

    fun onCallStopAction() {
        // Marks the stop as the user's own action, not an error.
        callInteractor.stopCall(isOwn = true, isError = false)
    }

    /**
     * Starts an echo-test call through the same call interactor.
     */
    fun onEchoTestCallAction() {
        callInteractor.startCall(CallType.ECHO)
    }

    /**
     * Сохранение черновика сообщения
     */
    fun saveMessageDraft(): Job = launch(getBgSingleDispatcher()) {
        // Runs on getBgSingleDispatcher, the same dispatcher getDraftMessage reads through.
        // Without a controller nothing is saved or deleted.
        val controller = getController() ?: return@launch
        val messageText = controller.getTextForDraft()
        // Non-null text stores the text together with the full quote state. Null text deletes the
        // stored draft instead, and an SQLException from that delete is only logged at debug
        // level.
        if (messageText != null) {
            getInteractor().saveDraftMessage(
                chatId = getChatId(),
                text = messageText,
                quote = controller.getQuoteForDraft(),
                author = controller.getQuoteAuthorForDraft(),
                date = controller.getQuoteDateForDraft(),
                authorId = controller.getAuthorIdForDraft(),
                messageId = controller.getQuoteMessageIdForDraft(),
                replyCoords = controller.getQuoteReplyCoordsForDraft(),
                preview = controller.getQuotePreviewForDraft(),
                withFile = controller.getQuoteWithFileForDraft(),
            )
        } else {
            try {
                getInteractor().deleteDraftMessage(getChatId())
            } catch (sqlException: SQLException) {
                LogUtils.debug(TAG, sqlException)
            }
        }
    }

    /**
     * Получение черновика сообщения
     */
    private fun getDraftMessage() = launch {
        // Only the read runs on the background dispatcher; restoring runs on the fragment context.
        // The quote is restored before the text, and withFile counts as true when above 0.
        withContext(getBgSingleDispatcher()) { getInteractor().getDraftMessage(getChatId()) }?.let { draft ->
            draft.quote?.apply {
                getController()?.restoreQuoteText(draft.messageId, this, draft.author, draft.authorId, draft.date, draft.replyCoords, draft.preview, draft.withFile > 0L)
            }
            draft.text?.apply {
                getController()?.restoreText(this)
            }
        }
        // Spelling is checked only when the field holds text after the restore.
        if ((getController()?.getMessageFieldText()?.length ?: 0) > 0)
            getController()?.checkSpelling()
    }

    fun notificationPartnerButtonClick(link: String) {
        // openLink returning false is the only failure signal, and it produces an error dialog.
        if (!getLinkInteractor().openLink(link)) {
            showNonBlockingDialog(
                builder = navigator,
                title = tr("modal_dialog.error"),
                message = tr("modal_dialog.do_not_open_link"),
                button = arrayOf(DialogButtonModel(tr("app.ok"))),
            )
        }
    }

    //region BaseAudioPlayerControl

    fun newMessageSoundNotification() {
        // The setting is read on every call, so muting takes effect for the next message.
        if (notificationInteractor.getSoundEnabled()) {
            SoundUtils.notifySound(SoundUtils.SoundTrack.NEW_MESSAGE.file)
        }
    }

    //endregion BaseAudioPlayerControl

    protected open fun prepareAndShowActions(chatActionsModel: IChatActionsModel) {

    }

    /**
     * No-op hook; onChangeDevices calls it so subclasses can rebuild device-dependent actions.
     */
    protected open fun showActions() {

    }

    /**
     * Runs showActions in the fragment scope each time devices change.
     */
    override fun onChangeDevices(): Job = launch {
        showActions()
    }

    /**
     * CONNECTED triggers a history catch-up and DISCONNECTED a refresh of own uploads in progress;
     * other states are ignored.
     */
    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                try {
                    val hasUnreadMessages = hasUnreadMessages()
                    // Two cached entries are read. The first drives mark-as-read, and the last is
                    // located in the displayed list as the anchor to load forward from.
                    val cachedMessages = getCachedMessages(count = 2)
                    val lastCachedMessage = getSynchronizedItemsList().firstOrNull { it.id == cachedMessages.lastOrNull()?.messageID } //получаем последнее сообщение из кэша

                    val newMessageFromServer = cachedMessages.firstOrNull()
                    // The chat is treated as visible only when there are unread messages, the
                    // agent is active, and the navigator shows this chat.
                    val isShowingFragment = hasUnreadMessages && agentIsActiveState() && navigator.isShowingChat(getChatId())

                    // Marks the chat read up to the first cached message, but only while it is
                    // visible.
                    if (newMessageFromServer != null && isShowingFragment) markChatAsRead(newMessageFromServer.messageID)

                    // If the anchor is not among the displayed items, nothing is reset or loaded.
                    lastCachedMessage?.let { lastMessage ->
                        if (isShowingFragment) { //если фрагмент отображается
                            // When visible, the lowest item by the models' own ordering is copied
                            // with last-read cleared, and the copy goes through updateItems.
                            getSynchronizedItemsList().minOrNull()?.copy()?.let {
                                it.setLastRead(false)
                                updateItems(listOf(it))
                            }
                        } else {
                            // When not visible, the same reset happens only if the list's
                            // last-read marker differs from the stored last-read id.
                            val lastReadMessageId = getSynchronizedItemsList().lastOrNull { it.isLastRead() }?.id
                            if (lastReadMessageId != getLastReadMessageId()) {
                                getSynchronizedItemsList().minOrNull()?.copy()?.let {
                                    it.setLastRead(false)
                                    updateItems(listOf(it))
                                }
                            }
                        }
                        // догружаем сообщения после последнего сообщения из кэша
                        val messages = loadMessages(lastMessage.getDate(), QueryDirection.NEXT, 0)
                        updateItems(createMessagesModelList(messages))
                        if (isShowingFragment) {
                            // Scrolling runs on the fragment context and only when the chat is
                            // visible.
                            withContext(coroutineContext) { getController()?.scrollDown() }
                        }
                    }
                } catch (error: Exception) {
                    // Any failure during the catch-up is logged, and the list stays as it was.
                    LogUtils.error(TAG, "Can't load chat history from server - $error")
                }
            }

            ConnectionState.DISCONNECTED -> {
                // Reloads own file messages so uploads stuck in progress show their status from
                // the cache.
                updateFilesInProgressOnDisconnect()
            }

            else -> {}
        }
    }

    private suspend fun updateFilesInProgressOnDisconnect() {
        withContext(getBgDispatcher()) {
            // Only own FILE messages with IN_PROGRESS status are considered.
            val fileMessagesInProgress = getSynchronizedItemsList().filter { it.isOwn() && it.getType() == ChatMessageType.FILE && it.getStatus() == MessageStatus.IN_PROGRESS }
            fileMessagesInProgress.ifEmpty { return@withContext }
            // The earliest such message sets the start date. Int.MAX_VALUE asks the cache for
            // every message from that date on.
            val firstFileInProgress = fileMessagesInProgress.minByOrNull { it.getDate().millis } ?: return@withContext
            val cachedMessages = getCachedMessages(firstFileInProgress.getDate(), Int.MAX_VALUE)
            // Only own file messages from the cache are re-rendered; other messages are left
            // untouched.
            cachedMessages.filter { it.authorID == getCurrentUserId() && it.messageType == ChatMessageType.FILE }.let {
                val messagesModel = createMessagesModelList(it)
                updateItems(messagesModel)
            }
        }
    }

    /**
     * Метод проверки находится ли фокус на текстовом поле ввода сообщения
     * @return true - текстовое поле в фокусе, false, если нет или null, если контроллер не установлен
     */
    fun isMessageFieldInFocus() : Boolean? {
        // Three states: true, false, or null when no controller is attached.
        getController()?.let {
            return it.isMessageFieldInFocus()
        }
        return null
    }

    /**
    * Метод проверки находится ли фокус на текстовом поле
    * Может вовзращать разные типы полей, в зависимости от страницы чата
     * @return false, если нет или null, если контроллер не установлен
    */
    fun isFocusOwnerTextField(): Boolean? {
        // Same three-state result, but for whichever text field the page uses.
        getController()?.let {
            return it.isFocusOwnerTextField()
        }
        return null
    }

    /**
     * Метод проверки отображается ли панель цитирования.
     *
     * @return true - если отображается панель цитирования, false - нет
     */
    fun isQuotePaneOpen(): Boolean = getController()?.isQuotePaneOpen() ?: false

    /**
     * Метод проверки отображается ли панель редактирования.
     *
     * @return true - если отображается панель редактирования, false - нет
     */
    fun isEditPaneOpen(): Boolean = getController()?.isEditPaneOpen() ?: false

    /**
     * Метод для закрытия панели цитирования.
     */
    fun closeQuotePane() {
        // Closes the quote pane by clearing the controller's stored variables.
        getController()?.clearVariables()
    }

    /**
     * Метод для закрытия панели пересылки сообщений.
     */
    fun closeForwardDialog() {
        // The forward dialog is owned by the navigator, so closing it is delegated there.
        navigator.closeForwardMessageDialog()
    }

    /**
     * Метод для закрытия панели закреплений.
     */
    fun closePinnedDialog() {
        // Also called from onBeforeHide, so the pinned dialog never stays open for a hidden chat.
        navigator.closePinnedMessageDialog()
    }

    fun showQuoteForHint(messageId: String, text: String, author: String, authorId: String, date: String) {
        // Fills the quote pane using the five-argument restoreQuoteText, without a reply position,
        // preview or file flag.
        getController()?.restoreQuoteText(messageId, text, author, authorId, date)
    }

    /**
     * Launched on the fragment context. Spell checking and moving the caret to the end happen only
     * when the restored text is not empty.
     */
    fun setHintToInputField(text: String): Job = launch {
        getController()?.let {
            it.restoreText(text)
            if (it.getMessageFieldText().isNotEmpty()) {
                it.checkSpelling()
                it.messageFieldMoveToEnd()
            }
        }
    }

    fun showForwardMessageDialog(messageModels: List<BaseMessageModel>, fullNameChatEntity: String, isMultiUserChat: Boolean, chatId: String, chatType: ChatType) {
        // If the navigator provides no forward dialog, the call does nothing.
        navigator.getShowForwardMessageDialog()?.invoke(messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType)
    }

    fun isForwardMessageContactsEmpty(): Boolean {
        // A null contact selection counts as not empty.
        return (rootFragment.getForwardSelectedContact()?.isEmpty() ?: false)
    }

    /**
     * Pin, unpin and unpin-all are chat specific; unpinFromCarousel relies on unpinMessageProcess.
     */
    abstract fun pinMessageProcess(messageModel: BaseMessageModel)

    abstract fun unpinMessageProcess(messageModel: BaseMessageModel)

    abstract fun unpinAllMessageProcess()

    /**
     * An id that is not in the displayed list is ignored.
     */
    override fun unpinFromCarousel(messageId: String) {
        getSynchronizedItemsList().find { it.id == messageId }?.let { unpinMessageProcess(it) }
    }

    fun pinConfirmationDialog(callback: () -> Unit) {
        // Buttons are Cancel, then Pin. Matching 2 picks the second button, in the same numbering
        // where deleteMessage treats 1 as its first button.
        showNonBlockingDialog(
            builder = navigator,
            title = tr("modal_dialog.message_pin_confirmation_title"),
            message = tr("modal_dialog.message_pin_confirmation"),
            button = arrayOf(
                DialogButtonModel(tr("app.cancel"), Colors.RED, Colors.RED_HOVER),
                DialogButtonModel(tr("app.pin")),
            ),
            action = { if (it == 2) callback.invoke() }
        )
    }

    fun unpinConfirmationDialog(callback: () -> Unit) {
        // Same layout as the pin dialog: only the second button, Unpin, runs the callback.
        showNonBlockingDialog(
            builder = navigator,
            title = tr("modal_dialog.message_unpin_confirmation_title"),
            message = tr("modal_dialog.message_unpin_confirmation"),
            button = arrayOf(
                DialogButtonModel(tr("app.cancel"), Colors.RED, Colors.RED_HOVER),
                DialogButtonModel(tr("app.unpin")),
            ),
            action = { if (it == 2) callback.invoke() }
        )
    }

    fun unpinAllConfirmationDialog(callback: () -> Unit) {
        // Same two-button layout; the callback runs only on the second button.
        showNonBlockingDialog(
            builder = navigator,
            title = tr("model_dialog.all_message_unpin_confirmation_title"),
            message = tr("model_dialog.all_message_unpin_confirmation"),
            button = arrayOf(
                DialogButtonModel(tr("app.cancel"), Colors.RED, Colors.RED_HOVER),
                DialogButtonModel(tr("app.unpin")),
            ),
            action = { if (it == 2) callback.invoke() }
        )
    }

    /**
     * Обработчик xmpp сообщений типа pinMessage
     */
    override suspend fun onPinMessage(messageEntity: MessageEntity, chatId: String, pinType: MessagePinType) {
        // Compares against getChatIdForPinned, not getChatId. The pin is stored in the background
        // first, then added to the controller on the fragment context.
        if (chatId != getChatIdForPinned()) return
        withContext(getBgDispatcher()) { getInteractor().savePinnedMessage(getChatIdForPinned(), messageEntity, pinType) }
        withContext(coroutineContext) { getController()?.addPinnedMessage(messageEntity) }
    }

    /**
     * Обработчик xmpp сообщений типа unpinMessage
     */
    override suspend fun onUnpinMessage(messageId: String, chatId: String) {
        // Same guard and order as pinning: the stored pin is removed before the controller drops
        // it from view.
        if (chatId != getChatIdForPinned()) return
        withContext(getBgDispatcher()) { getInteractor().deletePinnedMessage(getChatIdForPinned(), messageId) }
        withContext(coroutineContext) { getController()?.removePinnedMessage(messageId) }
    }

    override fun onAvailableCallDeviceChanged(): Job {
        // Delegates explicitly to the DeviceEventChangeListener implementation among the inherited
        // ones.
        return super<DeviceEventChangeListener>.onAvailableCallDeviceChanged()
    }


    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        private const val TAG = "BaseMessageChatFragment"
    }
}
