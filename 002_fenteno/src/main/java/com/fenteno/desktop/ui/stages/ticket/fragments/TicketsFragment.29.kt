package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import javafx.collections.FXCollections
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    private var ticketData: TicketDataModel? = null
    private val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()

    /**
     * The check runs on bgDispatcher. The returned job is not awaited here.
     */
    fun checkNeedActivateDownloadAllIcon() =
        launch(bgDispatcher) {
            checkNeedEnabledDownloadAllButton()
        }

    /**
     * While offline, only files already valid on disk count, so the result is true
     * only if there are files and none of them is invalid on disk.
     */
    fun hasAnyNotValidFileToDownload(): Boolean {
        // Only files with a URL can be downloaded. Files that are loading or have failed are left
        // out.
        val filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty()
                && it.fileProcessStatus != FileProcessStatus.LOADING
                && it.fileProcessStatus != FileProcessStatus.FAILED
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        // While online, every file with a URL that is not loading or failed counts, whatever its
        // state on disk.
        return if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }

    private suspend fun cancelAllLoadingFiles() {
        // Without a ticket id nothing is cancelled and no file status is reset.
        val ticketId = ticketData?.id ?: return
        val filesToDelete = ticketFilesItems.filter {
            it.fileProcessStatus == FileProcessStatus.LOADING
        }
        // Uploads become send requests that carry the local path. Files with a URL become download
        // requests without one.
        val filesWithTicketId = filesToDelete
            .map { file ->
                // Files without an URL are uploads; their local copy is removed.
                if (file.fileUrl.isEmpty()) {
                    deleteFile(file.fileId)
                    LoadTicketFileData.SendTicketFileData(
                        ticketId,
                        file.fileId,
                        file.fileName,
                        file.fileHash,
                        file.fileSize,
                        file.absoluteFilePath
                    )
                } else {
                    LoadTicketFileData.DownloadTicketFileData(
                        ticketId,
                        file.fileId,
                        file.fileName,
                        file.fileHash,
                        file.fileSize
                    )
                }
            }

        // The cancel request goes out before the statuses are reset, so models still show LOADING
        // while the interactor cancels.
        ticketFilesInteractor.cancelLoadFilesList(
            filesWithTicketId
        )
        // Model changes run in the fragment's own coroutine context, not the caller's.
        withContext(this.coroutineContext) {
            ticketFilesItems
                .forEach {
                    when (it.fileProcessStatus) {
                        // Only LOADING items are reset, to NONE with zero progress and a
                        // determinate bar. Every other status is kept.
                        FileProcessStatus.LOADING -> {
                            it.fileProcessStatus = FileProcessStatus.NONE
                            it.loadingProgress?.percentProgress?.value = 0.0
                            it.loadingProgress?.isIndeterminate?.value = false
                        }
                        else -> {}
                    }
                }
        }
    }

    private suspend fun checkNeedEnabledDownloadAllButton() {
        val needActivate = hasFilesToDownload()
        if (!needActivate) {
            withContext(this.coroutineContext) {
                loadAllTicketFilesButton.disable()
            }
        } else {
            withContext(this.coroutineContext) {
                loadAllTicketFilesButton.enable()
            }
        }
    }

    private suspend fun checkAvailableFile(fileId: String) {
        // An unknown id returns early, and the button state is not rechecked.
        val fileModel = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return
        // Files that are loading or have failed are not checked on disk.
        if (fileModel.fileProcessStatus != FileProcessStatus.LOADING
            && fileModel.fileProcessStatus != FileProcessStatus.FAILED
        ) {
            val valid = checkIsFileValid(fileModel.absoluteFilePath, fileModel.fileHash, fileModel.fileSize)
            if (!valid) {
                withContext(this.coroutineContext) {
                    fileModel.fileProcessStatus = FileProcessStatus.BROKEN
                    fileModel.loadingProgress?.isIndeterminate?.value = false
                    // A progress of -1.0 with a determinate bar goes with the BROKEN status. Valid
                    // files keep their status.
                    fileModel.loadingProgress?.percentProgress?.value = -1.0
                }
            }
        }
        // The download-all button is rechecked even when the file is still valid.
        checkNeedEnabledDownloadAllButton()
    }

}
