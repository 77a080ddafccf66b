/*
 * Turns user clicks on chat messages into file actions, and opens links and e-mail addresses from
 * the chat. Every file action first resolves which model holds the file and which id keys it. The
 * click's file status then picks one path: cancel a transfer, resend an own upload, start a
 * download, save a copy elsewhere, or open the local file. Downloads and status changes are
 * prepared on a background dispatcher. They reach the message list only through the updateItems
 * callback, and through FileUpdateEvent or DeleteFileEvent for other listeners. Chat id, contact
 * type and interactor are read through lambdas on every call, so each action uses the values
 * current at click time.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.services.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateSource
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileErrorHandler
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IDownloadable
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.PartnerReportMessageModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getShortClassName

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import javafx.collections.ObservableList
import javafx.stage.FileChooser

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The scope's context is Main plus a SupervisorJob, so a bare launch runs on Main, and a failing
 * coroutine does not cancel the other launched coroutines. Work that should stay off the UI thread
 * passes bgDispatcher to launch explicitly.
 */
class MessageClickHandler(
    private val chatId: () -> String,
    private val contactType: () -> ChatContactType,
    private val navigator: IMainWindowFragmentNavigator,
    private val interactor: () -> BaseChatInteractor,
    internal val getItems: () -> ObservableList<BaseMessageModel>,
    internal val updateItems: suspend (List<BaseMessageModel>, (suspend () -> Unit)?) -> Unit,
    private val createMessagesModelList: suspend (List<MessageEntity>) -> List<BaseMessageModel>,
    private val removeMessage: (List<BaseMessageModel>) -> Unit
) : CoroutineScope {

    companion object {
        /**
         * Log tag used when an own file cannot be located for resending.
         */
        const val TAG = "MessageClickHandler"
    }

    /**
     * This and the other injected fields are filled by the inject call in init. Reading them
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var fileInteractor: IFileInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * Main plus a SupervisorJob, so one failed child coroutine does not cancel the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Ids already picked for automatic download. It is a concurrent set because autoDownloadFile
     * adds to it from bgDispatcher. Entries are never removed here, so each id is auto-downloaded
     * at most once for the handler's lifetime.
     */
    val autoDownloadedFiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Picks the id that keys the file in fileInteractor. A forwarded message owns its own copy, so
     * it uses its own id. Any other link action points at the linked message's id. A message
     * without both link info and a linked model uses its own id. For example, a reply-style link
     * from message m2 to file message m1 gives "m1", while a forward gives "m2".
     */
    fun defineFileId(model: BaseMessageModel) : String {
        val linkInfo = model.linkInfo
        val linkedMessageModel = model.linkedMessageModel
        return if (linkInfo != null && linkedMessageModel != null) {
            if (linkInfo.action == MessageLinkAction.FORWARD) model.id else linkedMessageModel.id
        } else {
            model.id
        }
    }

    /**
     * Asks the user for a target location and either copies an already downloaded file there or
     * downloads it there. The linked model is checked first, because it carries the file for
     * forwarded or linked messages.
     */
    fun fileSaveAs(messageModel: BaseMessageModel) {
        val modelWithFile = messageModel.linkedMessageModel ?: messageModel
        val fileId = defineFileId(messageModel)

        if (modelWithFile is IDownloadable) {
            val existFilePath = fileInteractor.getFilePath(fileId)
            // The dialog opens next to the existing local copy, or in the preferred save directory
            // when no path is recorded.
            val dirFilePath = if (existFilePath != null) File(existFilePath).parentFile else File(preferenceInteractor.initialFileSaveDirectory)

            val fileChooser = FileChooser()
            fileChooser.title = tr("chat.dir_chooser_title")
            // The second part of the split name becomes the only extension filter. For a file
            // named report.pdf, whose second part is pdf, the filter reads "PDF (*.pdf)".
            val ext = FileUtils.splitFileName(modelWithFile.fileName, false).component2()
            fileChooser.initialFileName = modelWithFile.fileName
            fileChooser.initialDirectory = dirFilePath
            fileChooser.extensionFilters.add(FileChooser.ExtensionFilter("${ext.uppercase()} (*.${ext})", "*.${ext}"))
            // showSaveDialog returns null when the user cancels. In that case nothing is copied or
            // downloaded.
            val selectedDirectory = fileChooser.showSaveDialog(navigator.stage)
            selectedDirectory?.let {
                // если файл уже скачан, копируем его вместо повторной загрузки
                if (existFilePath != null && File(existFilePath).exists()) {
                    val isSuccess = FileUtils.copyFile(existFilePath, selectedDirectory.absolutePath)
                    if (isSuccess) {
                        LogUtils.info(
                            getShortClassName(this::class.java),
                            "File ${modelWithFile.fileName} copied to ${selectedDirectory.absolutePath}"
                        )
                        // After a successful copy, the stored path for fileId is replaced with the
                        // chosen path.
                        fileInteractor.updateFileChatPath(fileId, selectedDirectory.absolutePath)
                    } else {
                        LogUtils.warning(
                            getShortClassName(this::class.java),
                            "File ${modelWithFile.fileName} copy failed to ${selectedDirectory.absolutePath}"
                        )
                    }
                } else {
                    val downloadSource = modelWithFile.downloadSource
                    if (downloadSource != null) {
                        // The directory containing the chosen file is passed as pathToSave, not
                        // the full chosen file path. The download source is only checked for null
                        // here. runDownloadFile resolves it again.
                        runDownloadFile(messageModel, fileId, File(selectedDirectory.parent).absolutePath)
                    }
                }
            }
        }
        // Runs whether the user saved, cancelled or the model was not downloadable.
        FileErrorHandler.clearProcessedMessages()
    }

    /**
     * Marks the message, and every listed message linking to the same file, as loading. It then
     * hands the download to startDownloadFile through the updateItems callback. pathToSave is null
     * for the default location.
     */
    fun runDownloadFile(
        messageModel: BaseMessageModel,
        fileId: String,
        pathToSave: String? = null
    ) {
        LogUtils.info(
            getShortClassName(this::class.java),
            "Start download file for messageId ${messageModel.id}...")

            // Partner report messages skip the LOADING broadcast. Their list copy is still marked
            // loading below.
            if((messageModel !is PartnerReportMessageModel))appEventsInteractor.fireEvent(
                FileUpdateEvent(chatId(), listOf(messageModel.id to FileProcessStatus.LOADING), UpdateSource.CHAT)
            )

        launch(bgDispatcher) {
            val updateItemsList = arrayListOf<BaseMessageModel>()

            // Status is set on a copy, which updateItems receives. Where the file lives decides
            // which object gets the LOADING status: the linked model when present, otherwise the
            // message itself.
            val copy = messageModel.copy()
            if (copy.linkedMessageModel != null) {
                (copy.linkedMessageModel as? IDownloadable)?.apply {
                    fileProcessStatus = FileProcessStatus.LOADING
                    fileStatus = ChatFileStatus.LOADING
                }
            } else {
                (copy as? IDownloadable)?.apply {
                    fileProcessStatus = FileProcessStatus.LOADING
                    fileStatus = ChatFileStatus.LOADING
                }
            }

            updateItemsList += copy

            // сообщения, ссылающиеся на этот файл, тоже переводим в загрузку
            updateItemsList += getItems()
                .filter { messageItem -> messageItem.linkedMessageModel?.id == fileId }
                .map { value ->
                    val linkedMessageCopy = value.copy()
                    (linkedMessageCopy.linkedMessageModel as? IDownloadable)?.apply {
                        fileProcessStatus = FileProcessStatus.LOADING
                        fileStatus = ChatFileStatus.LOADING
                    }
                    linkedMessageCopy
                }

            // Defaults survive only when the message is none of the three file-bearing model
            // types.
            var fileName: String = "Unknown file name"
            var downloadSource: String = "Unknown source"
            val downloadSourceType: DownloadFileService.SourceType
            // данные файла берем из связанной модели, иначе из самой модели
            val linkedModel = messageModel.linkedMessageModel
            // A linked FileMessageModel takes priority. A null source there becomes an empty
            // string, while in the other branch a null source keeps "Unknown source". The source
            // type falls back to URL when no model supplies one.
            if (linkedModel != null && linkedModel is FileMessageModel) {
                fileName = linkedModel.fileName
                downloadSource = linkedModel.downloadSource.orEmpty()
                downloadSourceType = linkedModel.downloadSourceType
            } else {
                fileName = (messageModel as? FileMessageModel)?.fileName ?: (messageModel as? CallMessageModel)?.fileName ?: (messageModel as? PartnerReportMessageModel)?.fileName ?: fileName
                downloadSource = (messageModel as? FileMessageModel)?.downloadSource ?:
                        (messageModel as? CallMessageModel)?.downloadSource ?:
                        (messageModel as? PartnerReportMessageModel)?.downloadSource ?: downloadSource
                downloadSourceType = (messageModel as? FileMessageModel)?.downloadSourceType ?:
                        (messageModel as? CallMessageModel)?.downloadSourceType ?:
                        (messageModel as? PartnerReportMessageModel)?.downloadSourceType ?: DownloadFileService.SourceType.URL
            }

            // startDownloadFile is passed as the second argument to updateItems instead of being
            // called directly here.
            updateItems(updateItemsList) {
                startDownloadFile(fileId, downloadSource, downloadSourceType, fileName, pathToSave = pathToSave)
            }
        }
    }

    /**
     * Forwards the download request with the chat id and contact type read at call time.
     */
    fun startDownloadFile(
        fileTransferID: String,
        source: String,
        sourceType: DownloadFileService.SourceType,
        fileName: String,
        pathToSave: String?
    ) {
        fileInteractor.startDownload(
            chatId(),
            contactType(),
            source,
            sourceType,
            fileTransferID,
            fileName,
            pathToSave
        )
    }

    /**
     * Writes the file message under the given messageId and schedules its upload. A resend
     * therefore reuses the clicked message's id.
     */
    fun provideSendFileMessage(
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
        messageId: String
    ): MessageEntity = interactor().writeFileMessageAndScheduleUpload(messageId, chatId(), fileUri, fileName, fileSize, form, comment)

    /**
     * Reloads the stored message and rebuilds its model, so the list shows the persisted state.
     */
    private suspend fun updateFileMessage(messageId: String) {
        val updatedMessageEntity = interactor().getMessage(messageId)
        val model = createMessagesModelList(listOf(updatedMessageEntity))
        updateItems(model, null)
    }

    /**
     * Dispatches a click on a message's file area by the file's process status. Statuses other
     * than LOADING, READY, FAILED and LOADED do nothing.
     */
    fun systemAreaMessageClick(clickedMessageModel: BaseMessageModel) {
        val modelWithFile = clickedMessageModel.linkedMessageModel ?: clickedMessageModel
        val fileId = defineFileId(clickedMessageModel)

        if (modelWithFile is IDownloadable) {
            when (modelWithFile.fileProcessStatus) {
                // The download and upload checks are independent, so a file with both tasks gets
                // both cancelled. A cancelled download returns to READY. A cancelled upload
                // removes the message from the cache and from the list.
                FileProcessStatus.LOADING -> {
                    // флоу для прекращения загрузки файла (и соответственно сообщения)
                    // загрузка может быть в разных направлениях: приём и отправка
                    if (fileInteractor.isDownloadingTaskExist(fileId)) {
                        fileInteractor.cancelDownload(fileId)
                        modelWithFile.setFileProcessPercentage(0)
                        appEventsInteractor.fireEvent(
                            FileUpdateEvent(chatId(), listOf(clickedMessageModel.id to FileProcessStatus.READY), UpdateSource.CHAT)
                        )
                    }

                    if (fileInteractor.isUploadingTaskExist(fileId)) {
                        fileInteractor.cancelUpload(fileId)
                        interactor().removeMessageFromCache(clickedMessageModel.id)
                        appEventsInteractor.fireEvent(DeleteFileEvent(chatId()))
                        removeMessage(listOf(clickedMessageModel))
                    }
                }
                // Only own messages look up upload data. For received messages, or own messages
                // without upload data, file stays null and the click falls through to a download.
                FileProcessStatus.READY, FileProcessStatus.FAILED -> {
                    // для своего сообщения с данными отправки файл отправляется повторно
                    val uploadEntity = if (clickedMessageModel.isOwn) fileInteractor.getFilesUploadData(fileId) else null
                    val file = if (uploadEntity != null) {
                        val uploadFile = FileUtils.getFile(uploadEntity.fileURI)
                        if (uploadFile == null) {
                            LogUtils.error(TAG, "could not get file from path, file name = ${uploadEntity.fileURI}")
                            // If the upload source cannot be resolved, the whole click ends here,
                            // with no download fallback.
                            return
                        }
                        uploadFile
                    } else {
                        null
                    }

                    // file is non-null only when uploadEntity was non-null. That is why the later
                    // uploadEntity reference can be asserted non-null.
                    if (file != null) {
                        // показываем прогресс только если в оффлайне
                        if (!xmppInteractor.isConnected()) {
                            // While offline, a loading copy of the clicked model is shown right
                            // away. The status goes on the model itself if it is downloadable,
                            // otherwise on its linked model.
                            launch(bgDispatcher) {
                                val copy = clickedMessageModel.copy()
                                (copy as? IDownloadable)?.let { downloadable ->
                                    downloadable.fileStatus = ChatFileStatus.LOADING
                                    downloadable.fileProcessStatus = FileProcessStatus.LOADING
                                } ?: run {
                                    (copy.linkedMessageModel as? IDownloadable)?.apply {
                                        fileStatus = ChatFileStatus.LOADING
                                        fileProcessStatus = FileProcessStatus.LOADING
                                    }
                                }
                                val updateItemsList = listOf(copy)
                                updateItems(updateItemsList, null)
                            }
                        }

                        val fileMessage = provideSendFileMessage(
                            uploadEntity!!.fileURI,
                            file.name,
                            file.length(),
                            uploadEntity.attachedForm,
                            uploadEntity.comment,
                            clickedMessageModel.id
                        )
                        // патчим файловый процесс сообщения
                        appEventsInteractor.fireEvent(DeleteFileEvent(chatId()))
                        // The resent entity is rebuilt into models and shown as loading.
                        launch(bgDispatcher) {
                            val updateItemsList = createMessagesModelList(listOf(fileMessage)).map { messageModel ->
                                (messageModel as FileMessageModel).apply {
                                    fileProcessStatus = FileProcessStatus.LOADING
                                    fileStatus = ChatFileStatus.LOADING
                                }
                            }
                            updateItems(updateItemsList, null)
                        }
                    } else {
                        // стандартный флоу для запуска загрузки файла
                        checkAndRunDownload(fileId, clickedMessageModel)
                    }
                }
                // Opens the downloaded file. If there is no local path, it decides whether the
                // file counts as missing.
                FileProcessStatus.LOADED -> {
                    launch(bgDispatcher) {
                        // открыть файл
                        val filePath = fileInteractor.getFilePath(fileId)
                        if (filePath != null) {
                            // A deleted or expired file that still has a local path is marked as
                            // existing and reloaded, then broadcast with a null status.
                            val fileIsDeleted = modelWithFile.fileStatus == ChatFileStatus.DELETED || modelWithFile.fileStatus == ChatFileStatus.EXPIRE
                            if (fileIsDeleted) {
                                modelWithFile.fileIsExist = true
                                updateFileMessage(clickedMessageModel.id)
                                appEventsInteractor.fireEvent(
                                    FileUpdateEvent(chatId(), listOf(clickedMessageModel.id to null), UpdateSource.CHAT)
                                )
                            }

                            // Own messages whose file is marked deleted are not opened. Every
                            // other case tries the associated application first.
                            val isOwnEmptyDeletedFileMessage = modelWithFile.fileStatus == ChatFileStatus.DELETED && modelWithFile.isOwn
                            if (isOwnEmptyDeletedFileMessage.not()) {
                                if (!linkInteractor.openFile(filePath)) {
                                    // если не удалось открыть в ассоциации с файлом открываем в проводнике
                                    withContext(coroutineContext) {
                                        linkInteractor.browseInDirectory(filePath)
                                    }
                                }
                            }
                        } else {
                            // локального пути к файлу нет
                            if (modelWithFile is FileMessageModel) {
                                // With no local path, a file deleted by the other side, or an
                                // expired file, is simply marked as missing and reloaded.
                                if ((modelWithFile.fileStatus == ChatFileStatus.DELETED && clickedMessageModel.isOwn.not()) || modelWithFile.fileStatus == ChatFileStatus.EXPIRE) {
                                    modelWithFile.fileIsExist = false
                                    updateFileMessage(clickedMessageModel.id)
                                    appEventsInteractor.fireEvent(
                                        FileUpdateEvent(chatId(), listOf(clickedMessageModel.id to null), UpdateSource.CHAT)
                                    )
                                } else {
                                    // Reaching this branch means either an own deleted file or a
                                    // file that is neither deleted nor expired. An own deleted
                                    // file gets a null status and keeps its process status. Any
                                    // other file goes back to READY so it can be downloaded again.
                                    // Both cases are marked as not existing locally.
                                    val newFileStatus =
                                        if (modelWithFile.fileStatus != ChatFileStatus.DELETED && modelWithFile.fileStatus != ChatFileStatus.EXPIRE) {
                                            FileProcessStatus.READY
                                        } else {
                                            null
                                        }

                                    appEventsInteractor.fireEvent(
                                        FileUpdateEvent(chatId(), listOf(clickedMessageModel.id to newFileStatus), UpdateSource.CHAT)
                                    )
                                    launch(bgDispatcher) {
                                        val copy = clickedMessageModel.copy()
                                        (copy as? FileMessageModel)?.let { fileMessage ->
                                            newFileStatus?.let { status ->
                                                fileMessage.fileProcessStatus = status
                                            }
                                            fileMessage.fileIsExist = false
                                        } ?: run {
                                            (copy.linkedMessageModel as? FileMessageModel)?.apply {
                                                newFileStatus?.let { status ->
                                                    fileProcessStatus = status
                                                }
                                                fileIsExist = false
                                            }
                                        }
                                        val updateItemsList = listOf(copy)
                                        updateItems(updateItemsList, null)
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     *  Клик по ссылке
     */
    fun openLinkFromChat(link: String) {
        // A dialog appears only when openLink reports failure.
        if (!linkInteractor.openLink(link)) {
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(tr("app.ok"))
            )
        }
    }

    /**
     *  Клик по ссылке на адрес e-mail
     */
    fun onEmailClickFromChat(email: String) {
        // Same as link handling, using the mail client and the same error text.
        if (!linkInteractor.openMail(email)) {
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(tr("app.ok"))
            )
        }
    }

    /**
     * The message id is used directly as the file key, so forwarded or linked messages are not
     * resolved through defineFileId here.
     */
    fun browseFile(messageID: String) {
        val filePath = fileInteractor.getFilePath(messageID)
        if (filePath != null) {
            linkInteractor.browseInDirectory(filePath)
        }
    }

    /**
     *  Скачивание файла
     */
    fun downloadFile(model: BaseMessageModel) {
        val fileId = defineFileId(model)
        if (fileInteractor.isDownloadFailedWriteToPath(fileId)) {
            fileSaveAs(model)
        } else {
            runDownloadFile(model, fileId)
        }
    }

    /**
     * Starts a download without a click. This happens only when connected, allowed, not present
     * locally, not previously failed, and not a forward of a file deleted at the source.
     */
    suspend fun autoDownloadFile(
        messageModel: BaseMessageModel,
        canBeAutoDownloaded: Boolean,
        fileIsExist: Boolean,
        fileId: String
    ) {
        withContext(bgDispatcher) {
            val fileTransfer = (messageModel.linkedMessageModel as? FileMessageModel)?.fileTransferEntity
            val fileIsDeletedInForward = fileTransfer?.fileStatus == ChatFileStatus.DELETED
            if (xmppInteractor.isConnected() &&
                canBeAutoDownloaded &&
                fileIsExist.not() &&
                fileInteractor.isDownloadingTaskFailed(fileId).not() &&
                fileIsDeletedInForward.not() &&
                autoDownloadedFiles.add(fileId)
            ) {
                // The id is recorded before the download is started, and that download runs
                // asynchronously.
                runDownloadFile(messageModel, fileId)
            }
        }
    }

    /**
     * If writing to the default storage failed earlier for this file, the user picks a location
     * through fileSaveAs. Otherwise a normal download runs to the default location.
     */
    private fun checkAndRunDownload(fileId: String, clickedMessageModel: BaseMessageModel) {
        // если хранилье недоступно - загрузить файл в выбранный пользователем путь
        if (fileInteractor.isDownloadFailedWriteToPath(fileId)) {
            fileSaveAs(clickedMessageModel)
        } else {
            runDownloadFile(clickedMessageModel, fileId)
        }
    }
}
