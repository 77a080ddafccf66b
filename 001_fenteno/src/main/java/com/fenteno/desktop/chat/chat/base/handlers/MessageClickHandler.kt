/*
 * Handles clicks and download requests on chat messages that carry files, links or e-mail
 * addresses. It opens, saves, downloads, cancels or re-sends a message's file. Most file work runs
 * in coroutines on a background dispatcher, and the visible list is changed only through the
 * updateItems and removeMessage lambdas. Status changes are also broadcast as FileUpdateEvent or
 * DeleteFileEvent through the application event service. The scope's job and the auto-download set
 * are shared by every method until dispose cancels the job and empties the set.
 */
package com.fenteno.desktop.chat.chat.base.handlers

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import javafx.collections.ObservableList
import javafx.stage.FileChooser

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageClickHandler @AssistedInject constructor(
    @Assisted private val chatId: () -> String,
    @Assisted private val contactType: () -> ChatContactType,
    @Assisted private val chatNavigator: IChatNavigator,
    @Assisted private val interactor: () -> IChatInteractor,
    @Assisted private val getItems: () -> ObservableList<BaseMessageModel>,
    @Assisted private val updateItems: suspend (List<BaseMessageModel>, (suspend () -> Unit)?) -> Unit,
    @Assisted private val createMessagesModelList: suspend (List<MessageEntity>) -> List<BaseMessageModel>,
    @Assisted private val removeMessage: (List<BaseMessageModel>) -> Unit,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val fileInteractor: IFileInteractor,
    private val appEventsInteractor: IApplicationEventService,
    private val linkInteractor: ILinkInteractor,
    private val xmppInteractor: IXmppInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val fileErrorHandler: IFileErrorHandler
) : CoroutineScope {

    /**
     * Holds the log tag used when an upload file cannot be resolved.
     */
    companion object {
        const val TAG = "MessageClickHandler"
    }

    /**
     * A SupervisorJob lets one failing child coroutine end without cancelling the others.
     * Cancelling it in dispose also cancels every coroutine this handler launched.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Coroutines launched with no dispatcher argument run on the Main (UI) dispatcher. The file
     * work in this class passes bgDispatcher instead.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    /**
     * Background dispatcher for file and model work, so the Main dispatcher stays free.
     */
    val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    // Ids of files already queued for automatic download
    val autoDownloadedFiles: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Picks the id that file data is stored under. For a linked message with a FORWARD action, the
     * message's own id is used. For any other link action, the linked message's id is used.
     * Without link info or a linked model, the model's id is used. For example, model A that links
     * message B with a non-forward action resolves to B's id.
     */
    fun defineFileId(model: BaseMessageModel): String {
        return if (model.linkInfo != null && model.linkedMessageModel != null) {
            if (model.linkInfo?.action == MessageLinkAction.FORWARD) {
                model.id
            } else {
                model.linkedMessageModel!!.id
            }
        } else {
            model.id
        }
    }

    /**
     * Asks the user where to save the message's file, or the linked message's file if there is
     * one. When a local copy exists, it is copied there and the stored path is updated. Otherwise
     * a download into the chosen folder is started.
     */
    fun fileSaveAs(messageModel: BaseMessageModel) {
        // The file data lives on the linked message when there is one, so that model is checked
        // for IDownloadable and read for the name.
        val modelWithFile = messageModel.linkedMessageModel ?: messageModel
        val fileId = defineFileId(messageModel)
        if (modelWithFile is IDownloadable) {
            val filePath = fileInteractor.getFilePath(fileId)
            // The dialog starts in the folder of the existing local copy, or in the preferred save
            // directory when no path is stored.
            val dirFilePath = if (filePath != null) {
                File(filePath).parentFile
            } else {
                File(preferenceInteractor.getInitialFileSaveDirectory())
            }
            val chooser = FileChooser()
            chooser.title = localeService.tr("chat.dir_chooser_title")
            val fileName = modelWithFile.fileName
            // The second element of the split pair is treated as the extension. For example, an
            // extension of pdf gives a filter labelled "PDF (*.pdf)" that matches "*.pdf".
            val fileNameParts = FileUtils.splitFileName(fileName, false)
            val fileExtension = fileNameParts.second
            chooser.initialFileName = fileName
            chooser.initialDirectory = dirFilePath
            chooser.extensionFilters.add(
                FileChooser.ExtensionFilter(
                    fileExtension.uppercase() + " (*.$fileExtension)",
                    "*.$fileExtension"
                )
            )
            // The dialog is modal on the chat stage and returns null when the user cancels, in
            // which case nothing is copied or downloaded.
            val file = chooser.showSaveDialog(chatNavigator.stage)
            if (file != null) {
                // The stored path is used only if the file is still on disk, so a deleted local
                // copy falls through to a fresh download.
                if (filePath != null && File(filePath).exists()) {
                    if (FileUtils.copyFile(filePath, file.absolutePath)) {
                        logService.info(
                            this::class.java.getShortClassName(),
                            "File ${modelWithFile.fileName} copied to ${file.absolutePath}"
                        )
                        // After a successful copy, the chat's stored path for this file points to
                        // the new location.
                        fileInteractor.updateFileChatPath(fileId, file.absolutePath)
                    } else {
                        logService.warning(
                            this::class.java.getShortClassName(),
                            "File ${modelWithFile.fileName} copy failed to ${file.absolutePath}"
                        )
                    }
                } else {
                    // With no download source there is nothing to fetch, and the save request is
                    // silently dropped.
                    val downloadSource = modelWithFile.downloadSource
                    if (downloadSource != null) {
                        // Only the chosen file's parent folder is passed on. The saved name comes
                        // from the message's file name.
                        runDownloadFile(
                            messageModel = messageModel,
                            fileId = fileId,
                            pathToSave = File(file.parent).absolutePath
                        )
                    }
                }
            }
        }
        // Runs on every path, including a cancelled dialog and a model that is not IDownloadable.
        fileErrorHandler.clearProcessedMessages()
    }

    /**
     * Marks the file as loading and starts fetching it. The LOADING event is fired at once on the
     * caller's thread. The list update, source lookup and download request follow in a background
     * coroutine. A null pathToSave leaves the destination to the file interactor.
     */
    fun runDownloadFile(messageModel: BaseMessageModel, fileId: String, pathToSave: String? = null) {
        logService.info(
            this::class.java.getShortClassName(),
            "Start download file for messageId ${messageModel.id}..."
        )
        // Partner report messages get no FileUpdateEvent here; only their copies in the list are
        // marked as loading.
        if (messageModel !is PartnerReportMessageModel) {
            appEventsInteractor.fireEvent(
                FileUpdateEvent(
                    chatId = chatId(),
                    updateList = listOf(
                        messageModel.id to FileProcessStatus.LOADING
                    ),
                    updateSource = UpdateSource.CHAT
                )
            )
        }
        // Background work runs in this handler's scope, so dispose cancels it if it has not
        // finished.
        launch(bgDispatcher) {
            val updateItemsList: MutableList<BaseMessageModel> = arrayListOf()
            // The copy, not the shown model, gets the loading status and is passed to updateItems.
            val copiedMessage = messageModel.copy()
            // A message with a linked model shows the linked file's status. For this reason only
            // the linked model is marked, and the message itself is marked only when nothing is
            // linked.
            if (copiedMessage.linkedMessageModel != null) {
                (copiedMessage.linkedMessageModel as? IDownloadable)?.apply {
                    this.fileProcessStatus = FileProcessStatus.LOADING
                    this.fileStatus = ChatFileStatus.LOADING
                }
            } else (copiedMessage as? IDownloadable)?.apply {
                this.fileProcessStatus = FileProcessStatus.LOADING
                this.fileStatus = ChatFileStatus.LOADING
            }
            updateItemsList.add(copiedMessage)
            // Every other listed message whose linked model has this file id is also copied and
            // marked loading, so all bubbles that show the same file change together.
            updateItemsList.addAll(
                withContext(Dispatchers.Main) { getItems().filter { it.linkedMessageModel?.id == fileId } }
                    .map {
                        val copied = it.copy()
                        (copied.linkedMessageModel as? IDownloadable)?.apply {
                            this.fileProcessStatus = FileProcessStatus.LOADING
                            this.fileStatus = ChatFileStatus.LOADING
                        }
                        copied
                    }
            )
            val fileName: String
            val downloadSource: String
            val downloadSourceType: SourceType

            // A linked FileMessageModel supplies the download data. A null source becomes an empty
            // string.
            if (messageModel.linkedMessageModel is FileMessageModel) {
                val linked = messageModel.linkedMessageModel as FileMessageModel
                fileName = linked.fileName
                downloadSource = linked.downloadSource ?: ""
                downloadSourceType = linked.downloadSourceType
            } else {
                // Without a linked file, the fields come from the message itself if it is a file,
                // call or partner report message. For example, a plain message of none of these
                // types resolves to "Unknown file name", "Unknown source" and SourceType.URL.
                fileName = (messageModel as? FileMessageModel)?.fileName
                    ?: (messageModel as? CallMessageModel)?.fileName
                    ?: (messageModel as? PartnerReportMessageModel)?.fileName
                    ?: "Unknown file name"
                downloadSource = (messageModel as? FileMessageModel)?.downloadSource
                    ?: (messageModel as? CallMessageModel)?.downloadSource
                    ?: (messageModel as? PartnerReportMessageModel)?.downloadSource
                    ?: "Unknown source"
                downloadSourceType = (messageModel as? FileMessageModel)?.downloadSourceType
                    ?: (messageModel as? CallMessageModel)?.downloadSourceType
                    ?: (messageModel as? PartnerReportMessageModel)?.downloadSourceType
                    ?: SourceType.URL
            }
            // startDownloadFile is handed to updateItems as its callback, so when and whether the
            // download is requested depends on how updateItems runs that callback.
            updateItems(updateItemsList) {
                startDownloadFile(
                    fileTransferID = fileId,
                    source = downloadSource,
                    sourceType = downloadSourceType,
                    fileName = fileName,
                    pathToSave = pathToSave
                )
            }
        }
    }

    /**
     * Forwards the request to the file interactor, adding the current chat id and contact type.
     */
    fun startDownloadFile(
        fileTransferID: String,
        source: String,
        sourceType: SourceType,
        fileName: String,
        pathToSave: String?
    ) {
        fileInteractor.startDownload(
            entityID = chatId(),
            chatContactType = contactType(),
            source = source,
            sourceType,
            fileTransferId = fileTransferID,
            fileName = fileName,
            pathToSave = pathToSave
        )
    }

    /**
     * Writes a file message under the given id to the current chat and schedules its upload. It
     * returns the written entity so callers can build its model.
     */
    fun provideSendFileMessage(
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
        messageId: String
    ): MessageEntity {
        val fileMessage = interactor().writeFileMessageAndScheduleUpload(
            messageID = messageId,
            recipientID = chatId(),
            fileUri = fileUri,
            fileName = fileName,
            fileSize = fileSize,
            form = form,
            comment = comment
        )
        return fileMessage
    }

    /**
     * Reloads one message through the chat interactor, rebuilds its model and pushes it to the
     * list with no callback.
     */
    private suspend fun updateFileMessage(messageId: String) {
        val messages = interactor().getMessage(messageId)
        val updatedMessageModels = createMessagesModelList(listOf(messages))
        updateItems(
            updatedMessageModels,
            null
        )
    }

    /**
     * Handles a click on a file message's status area, based on the file's process status. LOADING
     * cancels the transfer. READY or FAILED re-sends one's own upload or downloads the file.
     * LOADED opens the file or refreshes a deleted or expired file's state. Any other status is
     * ignored.
     */
    fun systemAreaMessageClick(clickedMessageModel: BaseMessageModel) {
        val modelWithFile =
            clickedMessageModel.linkedMessageModel ?: clickedMessageModel
        // The id is taken from the clicked message, while the status fields are read from the
        // linked model when there is one.
        val fileId = defineFileId(clickedMessageModel)
        if (modelWithFile is IDownloadable) {
            with(modelWithFile) {
                when (fileProcessStatus) {
                    FileProcessStatus.LOADING -> {
                        // The download and upload checks are independent, so both cancellations
                        // run if tasks of both kinds exist for the id.
                        if (fileInteractor.isDownloadingTaskExist(fileId)) {
                            fileInteractor.cancelDownload(fileId)
                            // The percentage is reset on the shown model itself, and the READY
                            // event tells other listeners the transfer stopped.
                            fileProcessPercentage = 0
                            appEventsInteractor.fireEvent(
                                FileUpdateEvent(
                                    chatId = chatId(),
                                    updateList = listOf(clickedMessageModel.id to FileProcessStatus.READY),
                                    updateSource = UpdateSource.CHAT
                                )
                            )
                        }
                        // A cancelled upload removes the message completely: from the interactor
                        // cache, from the visible list, and through a DeleteFileEvent for the
                        // chat.
                        if (fileInteractor.isUploadingTaskExist(fileId)) {
                            fileInteractor.cancelUpload(fileId)
                            interactor().removeMessageFromCache(clickedMessageModel.id)
                            appEventsInteractor.fireEvent(DeleteFileEvent(contactId = chatId()))
                            removeMessage(listOf(clickedMessageModel))
                        }
                    }

                    FileProcessStatus.READY, FileProcessStatus.FAILED -> {
                        // For one's own message with stored upload data and a readable file, the
                        // upload is redone under the same message id. The returns inside let and
                        // run leave the method, so checkAndRunDownload is then skipped.
                        if (clickedMessageModel.isOwn) {
                            val uploadEntity = fileInteractor.getFilesUploadData(fileId)
                            if (uploadEntity != null) {
                                FileUtils.getFile(uploadEntity.fileUri)?.let { file ->
                                    if (!xmppInteractor.isConnected()) {
                                        launch(bgDispatcher) {
                                            val copyMessage = clickedMessageModel.copy()
                                            (copyMessage as? IDownloadable)?.apply {
                                                fileStatus = ChatFileStatus.LOADING
                                                fileProcessStatus = FileProcessStatus.LOADING
                                            } ?: (copyMessage.linkedMessageModel as? IDownloadable)?.apply {
                                                fileStatus = ChatFileStatus.LOADING
                                                fileProcessStatus = FileProcessStatus.LOADING
                                            }
                                            updateItems(listOf(copyMessage), null)
                                        }
                                    }
                                    // The name and size are read from the file on disk, while the
                                    // form and comment come from the stored upload data.
                                    val fileMessage = provideSendFileMessage(
                                        fileUri = uploadEntity.fileUri,
                                        fileName = file.name,
                                        fileSize = file.length(),
                                        form = uploadEntity.form,
                                        comment = uploadEntity.comment,
                                        messageId = clickedMessageModel.id
                                    )
                                    appEventsInteractor.fireEvent(DeleteFileEvent(contactId = chatId()))
                                    // The rewritten entity is turned into models and marked
                                    // loading before it replaces the shown message.
                                    launch(bgDispatcher) {
                                        val messagesModel = createMessagesModelList(listOf(fileMessage))
                                        val updatedModels = messagesModel.map { it ->
                                            (it as FileMessageModel).apply {
                                                fileProcessStatus = FileProcessStatus.LOADING
                                                fileStatus = ChatFileStatus.LOADING
                                            }
                                        }
                                        updateItems(
                                            updatedModels,
                                            null
                                        )
                                    }
                                    // Returns from systemAreaMessageClick because let is inline,
                                    // so no download follows a re-send.
                                    return
                                } ?: run {
                                    // A missing local file is only logged. The return also skips
                                    // the download fallback below.
                                    logService.error(
                                        TAG,
                                        "could not get file from path, file name = ${uploadEntity.fileUri}"
                                    )
                                    return
                                }
                            }
                        }
                        // Reached for other people's messages, and for one's own messages with no
                        // upload data.
                        checkAndRunDownload(fileId, clickedMessageModel)
                    }

                    FileProcessStatus.LOADED -> {
                        // Opening a loaded file runs in the background, and only the directory
                        // browse falls back to the Main dispatcher.
                        launch(bgDispatcher) {
                            val filePath = fileInteractor.getFilePath(fileId)
                            if (filePath != null) {
                                var openInApp = true
                                // fileStatus is read from the model with the file through the with
                                // receiver.
                                val fileIsDeletedOrExpire =
                                    fileStatus == ChatFileStatus.DELETED ||
                                            fileStatus == ChatFileStatus.EXPIRE

                                // With a local copy present, a deleted or expired file is marked
                                // as existing, reloaded and sent with a null status. One's own
                                // deleted file is then not opened.
                                if (fileIsDeletedOrExpire) {
                                    this@with.fileIsExist = true
                                    updateFileMessage(clickedMessageModel.id)
                                    appEventsInteractor.fireEvent(
                                        FileUpdateEvent(
                                            chatId = chatId(),
                                            updateList = listOf(clickedMessageModel.id to null),
                                            updateSource = UpdateSource.CHAT
                                        )
                                    )
                                    if (fileStatus == ChatFileStatus.DELETED &&
                                        modelWithFile.isOwn
                                    ) {
                                        openInApp = false
                                    }
                                }
                                // Opening is tried first. If openFile returns false, the file's
                                // folder is shown instead.
                                if (openInApp) if (!linkInteractor.openFile(filePath)) {
                                    withContext(Dispatchers.Main) {
                                        linkInteractor.browseInDirectory(filePath)
                                    }
                                }
                            } else if (this@with is FileMessageModel) {
                                // && binds tighter than ||, so this reads as (DELETED and not own)
                                // or EXPIRE. Such a file is marked missing and reloaded, and then
                                // the event at the end of this branch clears its status.
                                if (fileStatus == ChatFileStatus.DELETED && !clickedMessageModel.isOwn ||
                                    fileStatus == ChatFileStatus.EXPIRE
                                ) {
                                    this@with.fileIsExist = false
                                    updateFileMessage(clickedMessageModel.id)
                                } else {
                                    // Only DELETED and own can reach here as a deleted state, so
                                    // newFileStatus is null just for one's own deleted file and
                                    // READY for every other status. For example, LOADED with
                                    // status LOADING becomes READY.
                                    val newFileStatus =
                                        if (fileStatus != ChatFileStatus.DELETED && fileStatus != ChatFileStatus.EXPIRE) {
                                            FileProcessStatus.READY
                                        } else {
                                            null
                                        }
                                    appEventsInteractor.fireEvent(
                                        FileUpdateEvent(
                                            chatId = chatId(),
                                            updateList = listOf(clickedMessageModel.id to newFileStatus),
                                            updateSource = UpdateSource.CHAT
                                        )
                                    )
                                    // The copy is marked missing, and its process status is set
                                    // only when newFileStatus is not null.
                                    launch(bgDispatcher) {
                                        val copyMessage = clickedMessageModel.copy()
                                        (copyMessage as? FileMessageModel)?.apply {
                                            newFileStatus?.let {
                                                fileProcessStatus = it
                                            }
                                            fileIsExist = false
                                        } ?: (copyMessage.linkedMessageModel as? FileMessageModel)?.apply {
                                            newFileStatus?.let {
                                                fileProcessStatus = it
                                            }
                                            fileIsExist = false
                                        }
                                        updateItems(listOf(copyMessage), null)
                                    }
                                    // Ends the outer background coroutine, so the status-clearing
                                    // event below runs only for the deleted-or-expired branch.
                                    return@launch
                                }
                                appEventsInteractor.fireEvent(
                                    FileUpdateEvent(
                                        chatId = chatId(),
                                        updateList = listOf(clickedMessageModel.id to null),
                                        updateSource = UpdateSource.CHAT
                                    )
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Opens a link from the chat and shows a non-blocking error dialog when
     * linkInteractor.openLink returns false.
     */
    fun openLinkFromChat(link: String) {
        if (!linkInteractor.openLink(link)) {
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    /**
     * Opens a mail address the same way, using the same error text when linkInteractor.openMail
     * returns false.
     */
    fun onEmailClickFromChat(email: String) {
        if (!linkInteractor.openMail(email)) {
            chatNavigator.showNonBlockingDialog(
                localeService.tr("modal_dialog.error"),
                localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(localeService.tr("app.ok"))
            )
        }
    }

    /**
     * The message id is used as the key for the stored path. Nothing happens when no path is
     * stored.
     */
    fun browseFile(messageID: String) {
        val filePath = fileInteractor.getFilePath(messageID)
        if (filePath != null) {
            linkInteractor.browseInDirectory(filePath)
        }
    }

    /**
     * A download that earlier failed to write to its path is redirected to the save dialog, so the
     * user picks a new location. Any other download starts with the default destination.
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
     * Starts a download without a click when all conditions hold. The handler must be online, the
     * caller must allow it, the file must be missing, and the file's last download must not have
     * failed. A linked file must also not be deleted.
     */
    suspend fun autoDownloadFile(
        messageModel: BaseMessageModel,
        canBeAutoDownloaded: Boolean, fileIsExist: Boolean,
        fileId: String
    ) {
        // Runs on the background dispatcher, and the caller suspends until the checks and
        // runDownloadFile return.
        withContext(bgDispatcher) {
            val fileStatus = (messageModel.linkedMessageModel as? FileMessageModel)
                ?.fileTransferEntity?.fileStatus
            val isForwardMessageAtFileDeleted = fileStatus == ChatFileStatus.DELETED
            // The add is evaluated last, so an id is recorded only when every other check passed.
            // A second call for the same id then gets false from add and is skipped, until dispose
            // clears the set.
            val isNeedAutoDownload = xmppInteractor.isConnected() &&
                    canBeAutoDownloaded && !fileIsExist &&
                    !fileInteractor.isDownloadingTaskFailed(fileId) &&
                    !isForwardMessageAtFileDeleted &&
                    autoDownloadedFiles.add(fileId)
            if (isNeedAutoDownload) {
                // The id is recorded before runDownloadFile. The transfer itself runs in
                // its own coroutine, so it may still be in progress.
                runDownloadFile(messageModel, fileId)
            }
        }
    }

    /**
     * Uses the same rule as downloadFile for clicks in the status area: a failed write opens the
     * save dialog, and anything else downloads directly.
     */
    private fun checkAndRunDownload(fileId: String, clickedMessageModel: BaseMessageModel) {
        if (fileInteractor.isDownloadFailedWriteToPath(fileId)) {
            fileSaveAs(clickedMessageModel)
        } else {
            runDownloadFile(clickedMessageModel, fileId)
        }
    }

    /**
     * Cancelling the job stops every running coroutine of this handler. Clearing the set lets
     * files be auto-downloaded again.
     */
    fun dispose() {
        job.cancel()
        autoDownloadedFiles.clear()
    }

    /**
     * Shuts down the same way as dispose.
     */
    fun onDestroy() {
        dispose()
    }

    /**
     * Dagger builds the handler from these per-chat arguments and injects the remaining services
     * itself.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            chatId: () -> String,
            contactType: () -> ChatContactType,
            chatNavigator: IChatNavigator,
            interactor: () -> IChatInteractor,
            getItems: () -> ObservableList<BaseMessageModel>,
            updateItems: suspend (List<BaseMessageModel>, (suspend () -> Unit)?) -> Unit,
            createMessagesModelList: suspend (List<MessageEntity>) -> List<BaseMessageModel>,
            removeMessage: (List<BaseMessageModel>) -> Unit,
        ): MessageClickHandler
    }
}
