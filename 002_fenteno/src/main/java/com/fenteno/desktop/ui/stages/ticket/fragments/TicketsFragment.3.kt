package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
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
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getShortClassName

import java.io.File
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.stage.DirectoryChooser

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val navigator: ITicketFragmentNavigator
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    IRequiredTicketFieldsListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    EditTicketModel.IChangesListener,
    XmppTicketsEventListener,
    XmppFilesTicketEventListener,
    XmppConnectionStateListener {

    private var ticketFilesItems: ObservableList<TicketFileModel> = FXCollections.observableArrayList()

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    private var ticketData: TicketDataModel? = null

    /**
     * Returns silently when no ticket is loaded or the id is not in ticketFilesItems. Only the
     * first item with a matching fileId is used.
     */
    private suspend fun deleteFile(fileId: String) {
        val ticketData = ticketData ?: return
        val deletedFile = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return
        // A missing transactionID is sent as an empty string.
        ticketFilesInteractor.deleteFile(
            ticketData.id,
            deletedFile.fileId,
            ticketData.transactionID ?: "",
            deletedFile.authorId,
            deletedFile.fileHash,
            deletedFile.fileName,
            deletedFile.fileSize,
            deletedFile.fileUrl
        )

        // The local copy is removed only after the interactor call returns, and this step runs on
        // coroutineContext rather than bgDispatcher.
        withContext(coroutineContext) {
            deleteFileFromDisk(deletedFile)
        }
    }

    private fun cancelUploadFile(ticketId: String, model: TicketFileModel) {
        // An upload cancel includes the local absolute path, which the download cancel below does
        // not carry.
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.SendTicketFileData(
                ticketId,
                model.fileId,
                model.fileName,
                model.fileHash,
                model.fileSize,
                model.absoluteFilePath
            )
        )
    }

    private fun cancelDownloadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.DownloadTicketFileData(
                ticketId,
                model.fileId,
                model.fileName,
                model.fileHash,
                model.fileSize,
            )
        )
    }

    /**
     * An active transfer is cancelled instead of deleting the file, and an upload is checked
     * before a download. Without a ticket id, nothing happens.
     */
    fun onDeleteFileClick(model: TicketFileModel) = launch(bgDispatcher) {
        val ticketId = ticketData?.id ?: return@launch
        when {
            model.isFileUploading -> cancelUploadFile(ticketId, model)
            model.isFileDownloading -> cancelDownloadFile(ticketId, model)
            else -> deleteFile(model.fileId)
        }
    }

    fun onDownloadFileClick(fileId: String) = launch(bgDispatcher) {
        // An unknown fileId is ignored. With duplicate ids, the first matching item is downloaded.
        val model = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return@launch
        LogUtils.info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
        onDownloadFile(model)
    }

    /**
     * The chooser runs on coroutineContext because JavaFX dialogs must be shown on the FX
     * application thread. Only the download and copy work moves to bgDispatcher.
     */
    fun onDownloadAllFilesClick() = launch(coroutineContext) {
        val chooser = DirectoryChooser().apply {
            title = tr("chat.dir_chooser_title")
            initialDirectory = File(preferenceInteractor.getInitialFileSaveDirectory())
        }

        // If the dialog is cancelled it returns null, and nothing is downloaded or copied.
        val outDir = chooser.showDialog(navigator.stage) ?: return@launch

        LogUtils.debug(
            "TicketsFragment",
            "Start download or copy all files, chosen directory for save all files = $outDir"
        )

        withContext(bgDispatcher) {
            downloadAllFilesBody(outDir)
        }
    }

    fun saveAsFileClick(model: TicketFileModel) = launch(coroutineContext) {
        saveAsFileClickBody(model)
    }

    fun getInitialFileSaveDirectory(): String = preferenceInteractor.getInitialFileSaveDirectory()

    private fun copyFileToChosenDirectory(model: TicketFileModel, newFileDirectory: String?, newFilePath: String) {
        // A valid file already at the target path is kept; the copy then gets a numbered name.
        val filePath = when {
            // With no target directory, the given path is used without checking for an existing
            // file.
            newFileDirectory == null -> newFilePath
            FileUtils.checkIsFileValid(newFilePath, model.fileHash, model.fileSize) -> {
                val newFileName = FileUtils.getFileNameWithAddedNumber(model.fileName, newFileDirectory)
                "$newFileDirectory${Constants.PATH_SEPARATOR}$newFileName"
            }
            else -> newFilePath
        }

        // A failed copy is only logged and is not reported to the caller.
        if (FileUtils.copyFile(model.absoluteFilePath, filePath)) {
            LogUtils.info(javaClass.getShortClassName(), "File ${model.fileName} copied to $filePath")
        } else {
            LogUtils.warning(javaClass.getShortClassName(), "File ${model.fileName} copy failed to $filePath")
        }
    }

    private suspend fun downloadFileToPath(
        model: TicketFileModel,
        filePath: String,
        newFileName: String?,
        newFileDirectory: String?
    ) {
        // The model is switched to the target path on coroutineContext before the transfer is
        // requested from the interactor.
        withContext(coroutineContext) {
            model.downloadToPath(filePath)
        }

        ticketData?.id?.let {
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    it,
                    model.fileId,
                    model.fileName,
                    model.fileHash,
                    model.fileSize,
                    newFileName to newFileDirectory
                )
            )
        }
    }

    fun copySelectedFileToBuffer(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Copy file to buffer with name = ${model.fileName}, id = ${model.fileId}"
        )
        ticketFilesInteractor.copySelectedFileToBuffer(model)
    }

    fun showFileInDirectory(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Show file in directory with name = ${model.fileName}, id = ${model.fileId}"
        )
        linkInteractor.browseInDirectory(model.absoluteFilePath)
    }

    fun showFile(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Show file with name = ${model.fileName}, id = ${model.fileId}"
        )
        // If the file cannot be opened, its location is shown in the file browser instead.
        if (!linkInteractor.openFile(model.absoluteFilePath)) {
            LogUtils.debug("TicketsFragment", "Failed to open file, browse in directory")
            linkInteractor.browseInDirectory(model.absoluteFilePath)
        }
    }
}
