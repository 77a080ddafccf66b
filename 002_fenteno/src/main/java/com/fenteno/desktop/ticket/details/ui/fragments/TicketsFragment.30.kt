package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.FileUtils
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
    private val ticketFilesInteractor: ITicketFilesInteractor,
    val xmppInteractor: IXmppInteractor
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    private var ticketData: TicketDataModel? = null


    override suspend fun onErrorFile(fileListToCancel: List<LoadTicketFileData>, isSizeExceeded: Boolean, isCountExceeded: Boolean) {
        val ticketId = fileListToCancel.firstOrNull()?.ticketId
        // A batch is matched to the open ticket by its first entry's ticketId only; batches for
        // other tickets are ignored.
        if (ticketData?.id != ticketId) return

        for (fileToCancel in fileListToCancel) {
            val model = ticketFilesItems.firstOrNull { it.fileId == fileToCancel.fileId } ?: continue
            // Files already valid on disk keep their status. Only invalid ones go through
            // saveAsFileClick and are then marked FAILED.
            val isValid = checkIsFileValid(model.absoluteFilePath, model.fileHash, model.fileSize)
            if (!isValid) {
                saveAsFileClick(model)
                // Model fields that the UI can see are set on the JavaFx dispatcher.
                withContext(Dispatchers.JavaFx) {
                    model.isFileValidOnDisk = false
                    model.fileProcessStatus = FileProcessStatus.FAILED
                }
            } else {
                withContext(Dispatchers.JavaFx) {
                    model.isFileValidOnDisk = true
                }
            }
        }

        // Size takes precedence, so only one dialog appears even when both limits are exceeded.
        if (isSizeExceeded) {
            showFileSizeLimitDialog()
        } else if (isCountExceeded) {
            showFileCountLimitDialog()
        }

        if (isSizeExceeded || isCountExceeded) {
            for (fileToCancel in fileListToCancel) {
                // The DB key is "ticketId-fileId"; for example, ticket 12 and file 7 give "12-7".
                ticketFilesInteractor.deleteFileFromDb("${fileToCancel.ticketId}-${fileToCancel.fileId}")
                val model = ticketFilesItems.firstOrNull { it.fileId == fileToCancel.fileId } ?: continue
                withContext(Dispatchers.JavaFx) {
                    ticketFilesItems.remove(model)
                }
            }
        }
        // This runs after any removals so the button reflects the final list.
        checkNeedEnabledDownloadAllButton()
    }

    /**
     * Проверить на валидность через фоновую корутину
     * */
    private suspend fun checkIsFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean = withContext(bgDispatcher) {
        FileUtils.checkIsFileValid(filePath, fileHash, fileSize)
    }

    private suspend fun hasFilesToDownload(): Boolean = withContext(bgDispatcher) {
        // Candidates have a URL and are neither LOADING nor FAILED.
        var filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty() &&
                (it.fileProcessStatus != FileProcessStatus.LOADING && it.fileProcessStatus != FileProcessStatus.FAILED)
        }
        val notValidList = filesToDownload.filterNot {
            //Файлы, не прошедшие проверку на диске (в кэше)
            FileUtils.checkIsFileValid(it.absoluteFilePath, it.fileHash, it.fileSize)
        }
        // Every item is reset, including non-candidates, which end up true because they are never
        // in notValidList.
        ticketFilesItems.forEach {
            it.isFileValidOnDisk = !notValidList.contains(it)
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        // When offline, the result is true only if candidates exist and all are valid on disk.
        // When online, any candidate is enough.
        if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }


    /**
     * This uses the same filter but reads the cached isFileValidOnDisk flags without rechecking
     * files, so it can run synchronously.
     */
    fun hasAnyNotValidFileToDownload(): Boolean {
        var filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty() &&
                (it.fileProcessStatus != FileProcessStatus.LOADING && it.fileProcessStatus != FileProcessStatus.FAILED)
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        return if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }


}
