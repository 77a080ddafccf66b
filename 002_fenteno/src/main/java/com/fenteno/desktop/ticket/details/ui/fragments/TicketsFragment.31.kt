package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.FXCollections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val ticketFilesInteractor: ITicketFilesInteractor
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener
{
    private val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()

    private var ticketData: TicketDataModel? = null

    // Does nothing when no ticket is set, and only files still in LOADING state are cancelled; the
    // UI is reset after the interactor call returns.
    private suspend fun cancelAllLoadingFiles() {
        val ticketId = ticketData?.id ?: return
        // filter builds a new list, so map walks that copy and any removal from ticketFilesItems
        // during it does not disturb the iteration.
        val downloadFiles = ticketFilesItems
            .filter { it.fileProcessStatus == FileProcessStatus.LOADING }
            .map {
                // A file without a URL is still being uploaded, so it is removed before cancelling
                if(it.fileUrl.isEmpty())
                {
                    deleteFile(it.fileId)
                    LoadTicketFileData.SendTicketFileData(
                        ticketId = ticketId,
                        fileId = it.fileId,
                        fileName = it.fileName,
                        fileHash = it.fileHash,
                        fileSize = it.fileSize,
                        absoluteFilePath = it.absoluteFilePath)
                }
                else
                    LoadTicketFileData.DownloadTicketFileData(
                    ticketId = ticketId,
                    fileId = it.fileId,
                    fileName = it.fileName,
                    fileHash = it.fileHash,
                    fileSize = it.fileSize
                )
            }

        ticketFilesInteractor.cancelLoadFilesList(downloadFiles)

        // UI controls must be changed on the JavaFX thread, not on the calling dispatcher.
        withContext(Dispatchers.JavaFx)
        {
            cancelAllLoadingFilesUi()
        }
    }

    suspend fun checkNeedEnabledDownloadAllButton()
    {
        if(!hasFilesToDownload())
        {
            withContext(Dispatchers.JavaFx)
            {
                disableDownloadAllButton()
            }
            return
        }
        withContext(Dispatchers.JavaFx)
        {
            enableDownloadAllButton()
        }
    }

    private suspend fun checkAvailableFile(fileId: String)
    {
        // An unknown file id returns early, leaving the download-all button as it is.
        val file = ticketFilesItems.find { it.fileId == fileId } ?: return

        // Only files that are neither loading nor failed are checked against hash and size, so
        // only those can be marked unavailable.
        if(file.fileProcessStatus != FileProcessStatus.LOADING && file.fileProcessStatus != FileProcessStatus.FAILED)
        {
           if(!checkIsFileValid(file.absoluteFilePath, file.fileHash, file.fileSize))
           {
               withContext(Dispatchers.JavaFx)
               {
                   markFileUnavailable(file)
               }
           }
        }
        // Reached for every known file, since marking one unavailable can change whether anything
        // is left to download.
        checkNeedEnabledDownloadAllButton()
    }

    // The check runs on bgDispatcher; the returned Job lets the caller wait for or cancel it.
    fun checkNeedActivateDownloadAllIcon() : Job
    {
        return launch(bgDispatcher)
        {
           checkNeedEnabledDownloadAllButton()
        }
    }

}
