package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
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
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    private var ticketData: TicketDataModel? = null

    /**
     * Each click acts on the file's current status: a loading file is cancelled, a ready one is
     * downloaded, a failed one is retried and a loaded one is opened. An unknown fileId changes
     * nothing, but the download-all button state is still rechecked.
     */
    fun changeFileDownloadState(fileId: String, filePath: String): Job = launch(bgDispatcher) {
        checkAvailableFile(fileId)

        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { model ->
            when (model.fileProcessStatus) {
                FileProcessStatus.LOADING -> onLoadingFile(model)
                FileProcessStatus.READY -> {
                    // When the earlier download could not be written to its path, the user is
                    // asked for a save location instead of downloading again.
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onDownloadFile(model)
                    }
                }
                FileProcessStatus.FAILED -> {
                    // Same rule as for READY: a failed write to the path takes priority over a
                    // retry.
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onFailedFile(model)
                    }
                }
                FileProcessStatus.LOADED -> onLoadedFile(model, filePath)
                else -> Unit
            }
        }

        checkNeedEnabledDownloadAllButton()
    }

    private suspend fun onLoadingFile(model: TicketFileModel) {
        // Nothing is cancelled while the ticket has no id.
        ticketData?.id?.let { ticketId ->
            // A file without a URL has not been uploaded yet
            if (model.fileUrl.isEmpty()) {
                LogUtils.info("TicketsFragment", "Cancel upload file with name = ${model.fileName}, id = ${model.fileId}")
                cancelUploadFile(ticketId, model)
                deleteFile(model.fileId)
            } else {
                LogUtils.info("TicketsFragment", "Cancel download file with name = ${model.fileName}, id = ${model.fileId}")
                cancelDownloadFile(ticketId, model)
                // After a cancelled download the file goes back to READY, so the next click starts
                // the download again.
                withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.READY }
            }
        }
    }

    private suspend fun onDownloadFile(model: TicketFileModel) {
        LogUtils.info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
        // The status becomes LOADING first, so a second click during the start takes the cancel
        // branch instead of starting another download.
        withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.LOADING }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    ticketId = ticketId,
                    fileId = model.fileId,
                    fileName = model.fileName,
                    fileHash = model.fileHash,
                    fileSize = model.fileSize
                )
            )
        }
    }

    private suspend fun onFailedFile(model: TicketFileModel) {
        withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.LOADING }
        // A local copy whose hash and size match is sent again; otherwise the file is downloaded
        // again.
        if (checkIsFileValid(model.absoluteFilePath, model.fileHash, model.fileSize)) {
            sendFiles(listOf(model))
        } else {
            LogUtils.info(
                "TicketsFragment",
                "Start download file after error with name = ${model.fileName}, id = ${model.fileId}"
            )
            // Waits 100 ms before starting the download while XMPP is not connected.
            if (!xmppInteractor.isConnected()) {
                delayOnMain(100)
            }

            ticketData?.id?.let { ticketId ->
                ticketFilesInteractor.startLoadFile(
                    LoadTicketFileData.DownloadTicketFileData(
                        ticketId = ticketId,
                        fileId = model.fileId,
                        fileName = model.fileName,
                        fileHash = model.fileHash,
                        fileSize = model.fileSize
                    )
                )
            }
        }
    }

    private suspend fun onLoadedFile(model: TicketFileModel, filePath: String) {
        withContext(coroutineContext) {
            if (checkIsFileValid(filePath, model.fileHash, model.fileSize)) {
                LogUtils.debug("TicketsFragment", "Try to open file with name = ${model.fileName}, id = ${model.fileId}")

                // When no application opens the file, its folder is shown instead.
                if (!linkInteractor.openFile(filePath)) {
                    LogUtils.debug("TicketsFragment", "Failed to open file, browse in directory")
                    linkInteractor.browseInDirectory(filePath)
                }
            } else {
                LogUtils.debug(
                    "TicketsFragment",
                    "File with name = ${model.fileName} is not valid in directory, " +
                            "change status to ready"
                )
                // A missing or mismatched file goes back to READY and is marked invalid, so the
                // next click downloads it again.
                model.fileProcessStatus = FileProcessStatus.READY
                model.fileValidOnDisk = false
            }
        }
    }
}
