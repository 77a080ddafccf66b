package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.ObservableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {
    
    
    private val DEFAULT_LOG_TAG = "TicketsFragment"
    
    private val ticketFilesInteractor: ITicketFilesInteractor = get()
    private val xmppInteractor: IXmppInteractor = get()
    private val linkInteractor: ILinkInteractor = get()
    
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    
    var ticketData: TicketDataModel? = null
    
    override fun onAfterShow() {
        super.onAfterShow()
        // The text is cleared first and the draft loaded after a 100 ms delay, so the clear does
        // not wipe out the restored draft.
        controller.clearMessageText()
        launch {
            delayOnMain(100)
            getDraftMessage()
        }
    }
    
    private suspend fun onLoadingFile(fileModel: TicketFileModel) {
        // Without a ticket id nothing is cancelled and the status stays LOADING.
        val ticketData = this.ticketData?.id ?: return
        // An empty fileUrl means the file has not reached the server yet, so the load in progress
        // is an upload: it is cancelled and the entry deleted. Otherwise it is a download, and the
        // file goes back to READY.
        if (fileModel.fileUrl.isEmpty()) {
            logService.info(
                DEFAULT_LOG_TAG,
                "Cancel upload file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
            )
            cancelUploadFile(ticketData, fileModel)
            deleteFile(fileModel.fileId)
        } else {
            logService.info(
                DEFAULT_LOG_TAG,
                "Cancel download file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
            )
            cancelDownloadFile(ticketData, fileModel)
            // Status changes go through the JavaFX thread because changeFileDownloadState runs
            // this code on bgDispatcher.
            withContext(Dispatchers.JavaFx) {
                fileModel.fileProcessStatus = FileProcessStatus.READY
            }
        }
    }
    
    private suspend fun onDownloadFile(fileModel: TicketFileModel) {
        logService.info(
            DEFAULT_LOG_TAG,
            "Start download file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        
        withContext(Dispatchers.JavaFx) {
            fileModel.fileProcessStatus = FileProcessStatus.LOADING
        }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    ticketId = ticketId,
                    fileId = fileModel.fileId,
                    fileName = fileModel.fileName,
                    fileHash = fileModel.fileHash,
                    fileSize = fileModel.fileSize
                )
            )
        }
    }
    
    private suspend fun onFailedFile(fileModel: TicketFileModel) {
        withContext(Dispatchers.JavaFx) {
            // LOADING is set before the disk check so both the resend path and the download path
            // show progress.
            fileModel.fileProcessStatus = FileProcessStatus.LOADING
        }
        // Файл на диске корректен — повторяем его отправку
        if (checkIsFileValid(
                fileModel.absoluteFilePath,
                fileModel.fileHash,
                fileModel.fileSize
            )
        ) {
            // A copy on disk that matches hash and size is resent instead of being downloaded
            // again; return skips the download below.
            sendFiles(listOf(fileModel))
            return
        }
        logService.info(
            DEFAULT_LOG_TAG,
            "Start download file after error with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        // Без соединения делаем короткую паузу перед повторной загрузкой
        if (xmppInteractor.isConnected().not()) {
            // When offline, wait 100 ms before asking for the download.
            delayOnMain(100)
        }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    ticketId = ticketId,
                    fileId = fileModel.fileId,
                    fileName = fileModel.fileName,
                    fileHash = fileModel.fileHash,
                    fileSize = fileModel.fileSize
                )
            )
        }
    }
    
    private suspend fun onLoadedFile(fileModel: TicketFileModel, filePath: String) {
        withContext(Dispatchers.JavaFx) {
            if (checkIsFileValid(filePath, fileModel.fileHash, fileModel.fileSize)) {
                logService.debug(
                    DEFAULT_LOG_TAG,
                    "Try to open file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
                )
                // If the file cannot be opened directly, its folder is shown instead.
                if (linkInteractor.openFile(filePath).not()) {
                    logService.debug(
                        DEFAULT_LOG_TAG,
                        "Failed to open file, browse in directory"
                    )
                    linkInteractor.browseInDirectory(filePath)
                }
            } else {
                logService.debug(
                    DEFAULT_LOG_TAG,
                    "File with name = ${fileModel.fileName} is not valid in directory, change status to ready"
                )
                // The copy on disk failed the hash or size check, so it is marked not valid and
                // set to READY, and the next click downloads it again.
                fileModel.fileProcessStatus = FileProcessStatus.READY
                fileModel.fileValidOnDisk = false
            }
        }
    }
    
    /**
     * Нажатие на кнопку файла: действие зависит от текущего статуса загрузки
     */
    fun changeFileDownloadState(fileId: String, filePath: String) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
        
        // An unknown fileId leads to no action.
        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { fileModel ->
            when (fileModel.fileProcessStatus) {
                FileProcessStatus.LOADING -> onLoadingFile(fileModel)
                FileProcessStatus.READY -> {
                    // If an earlier download could not write to its path, the user is asked where
                    // to save instead of retrying the same path.
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(fileModel)
                    } else {
                        onDownloadFile(fileModel)
                    }
                }
                FileProcessStatus.FAILED -> {
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(fileModel)
                    } else {
                        onFailedFile(fileModel)
                    }
                }
                // LOADED opens the path passed by the caller, not absoluteFilePath from the model.
                FileProcessStatus.LOADED -> onLoadedFile(fileModel, filePath)
                else -> {}
            }
        }
        // Runs after every click, even when no file matched.
        checkNeedEnabledDownloadAllButton()
    }
    
}
