package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment

import java.io.File
import javafx.collections.FXCollections
import javafx.stage.DirectoryChooser
import javafx.stage.FileChooser

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
    private val navigator: ITicketFragmentNavigator,
    private val ticketFilesInteractor: ITicketFilesInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val linkInteractor: ILinkInteractor,
    private val localeService: ILocale,
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    /**
     * Observable list read by the UI; removals are done on the JavaFx dispatcher.
     */
    private val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()
    private var ticketData: TicketDataModel? = null


    /**
     * Returns without calling the interactor if no ticket is loaded or no list entry has this
     * fileId.
     */
    private suspend fun deleteFile(fileId: String) {
        val model = ticketData ?: return
        val deletedFile = ticketFilesItems.find { it.fileId == fileId } ?: return
        ticketFilesInteractor.deleteFile(
            ticketId = model.id,
            fileId = deletedFile.fileId,
            replyTo = model.transactionID ?: "",
            authorId = deletedFile.authorId,
            fileHash = deletedFile.fileHash,
            fileName = deletedFile.fileName,
            fileSize = deletedFile.fileSize,
            fileUrl = deletedFile.fileUrl
        )
        // The list is changed only after the interactor call returns, and on the JavaFx thread.
        withContext(Dispatchers.JavaFx) {
            ticketFilesItems.remove(deletedFile)
        }
    }

    private fun cancelUploadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.SendTicketFileData(
                id = ticketId,
                fileId = model.fileId,
                fileName = model.fileName,
                fileHash = model.fileHash,
                fileSize = model.fileSize,
                fileDirectory = model.absoluteFilePath,
            )
        )
    }

    private fun cancelDownloadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(LoadTicketFileData.DownloadTicketFileData(
            id = ticketId,
            fileId = model.fileId,
            fileName = model.fileName,
            hash = model.fileHash,
            size = model.fileSize,
        ))
    }

    fun onDeleteFileClick(model: TicketFileModel) = launch(getBgDispatcher()) {
        getLogService().debug("TicketsFragment", "Delete file with name = ${model.fileName}, id = ${model.fileId}")
        // Nothing is cancelled or deleted while no ticket is loaded.
        ticketData?.id?.let { ticketId ->
            if (
                (model.fileProcessStatus == FileProcessStatus.LOADING
                        ||
                        model.fileProcessStatus == FileProcessStatus.FAILED
                    ) && model.fileUrl.isEmpty()
            ) {
                cancelUploadFile(ticketId, model)
            }
            else {
                cancelDownloadFile(ticketId, model)
            }
            // Deletion follows the cancel, so removing the entry does not depend on any transfer
            // having stopped.
            deleteFile(model.fileId)
        }
    }

    fun onDownloadFileClick(fileId: String) = launch(getBgDispatcher()) {
        ticketFilesItems.find { it.fileId == fileId }?.let { model ->
            getLogService().info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
            onDownloadFile(model)
        }
    }


    /**
     * The dialog must be shown on the JavaFx thread. The downloads then run on the background
     * dispatcher.
     */
    fun onDownloadAllFilesClick() = launch(Dispatchers.JavaFx) {
        val directoryChooser = DirectoryChooser().apply {
            title = localeService.tr("chat.dir_chooser_title")
            initialDirectory = File(preferenceInteractor.getInitialFileSaveDirectory())
        }
        val selectedDirectory = directoryChooser.showDialog(navigator.getStage())
        // A null directory means the dialog was dismissed, so nothing is saved.
        if (selectedDirectory != null) {
            getLogService()
                .debug("TicketsFragment", "Start download or copy all files, chosen directory for save all files = $selectedDirectory")
            withContext(getBgDispatcher()) {
                downloadAllFilesToDirectory(selectedDirectory)
            }
        }
    }

    /**
     * Saves the file to a directory chosen by the user: a valid local copy is copied there,
     * otherwise the file is downloaded.
     */
    fun saveAsFileClick(model: TicketFileModel) = launch(Dispatchers.JavaFx) {
        val fileName = model.fileName
        val filePath = model.absoluteFilePath
        val fileHash = model.fileHash
        val fileSize = model.fileSize

        val fileChooser = FileChooser().apply {
            title = localeService.tr("chat.file_chooser_save_title")
            initialFileName = fileName
            initialDirectory = File(preferenceInteractor.getInitialFileSaveDirectory())
        }

        /**
         * fileDirectory == null means that user have clicked on cancel or close window in the save
         * dialog so we just don't need to save or copy file
         * */
        val fileDirectory = fileChooser.showSaveDialog(navigator.getStage())?.parent ?: return@launch

        // Computed once and reused by the status callback below. For example, "a.txt" might become
        // "a (1).txt" if the name is taken.
        val newFilePath = FileUtils.getNewFilePathWithAddedNumberToFileName(
            fileName = fileName,
            pathToFileDirectory = fileDirectory
        )
        // Statuses not listed here, such as LOADING, start nothing. Only the callback below reacts
        // to them.
        when {
            FileUtils.checkIsFileValid(
                fileAbsolutePath = filePath,
                fileHash = fileHash,
                fileSize = fileSize
            ) -> copyFileToChosenDirectory(
                model = model,
                newFileDirectory = fileDirectory,
                newFilePath = newFilePath
            )

            // These statuses mean no usable local copy exists and no transfer is running, so a
            // download is started.
            model.fileProcessStatus == FileProcessStatus.FAILED ||
                    model.fileProcessStatus == FileProcessStatus.LAZY_LOADING ||
                    model.fileProcessStatus == FileProcessStatus.IDLE -> {
                downloadFileToPath(
                    model = model,
                    filePath = filePath,
                    newFileName = FileUtils.getFileNameWithAddedNumber(
                        fileName = fileName,
                        pathToFileDirectory = fileDirectory
                    ),
                    fileDirectory = fileDirectory
                )
            }
        }
        // Later status updates copy the finished file into the chosen directory.
        model.onFileProcessStatus = { fileProcessStatus ->
            model.fileProcessStatus = fileProcessStatus.processStatus
            val file = fileProcessStatus.file

            // a finished failed load leaves an incomplete file behind
            if (
                fileProcessStatus.processStatus == FileProcessStatus.FAILED
                && fileProcessStatus.processStatus.isInProcess.not()
            ) {
                file?.delete()
            }
            if (fileProcessStatus.processStatus == FileProcessStatus.READY ||
                fileProcessStatus.processStatus == FileProcessStatus.EXISTS && file?.path?.contains(
                    preferenceInteractor.getTempDirectory()
                ) == false
            ) {
                copyFileToChosenDirectory(
                    model,
                    fileDirectory,
                    newFilePath
                )
            }
        }
    }

    fun getInitialFileSaveDirectory(): String {
        return preferenceInteractor.getInitialFileSaveDirectory()
    }


    /**
     * @param newFileDirectory is [null] if we had saved file to temp directory
     * */
    private fun copyFileToChosenDirectory(
        model: TicketFileModel,
        newFileDirectory: String?,
        newFilePath: String
    ) {
        // If a valid copy already sits at newFilePath, a fresh numbered name is chosen so that
        // copy is not overwritten.
        val filePath = when {
            newFileDirectory == null -> newFilePath
            FileUtils.checkIsFileValid(newFilePath, model.fileHash, model.fileSize) -> {
                val newFileName = FileUtils.getFileNameWithAddedNumber(model.fileName, newFileDirectory)
                "$newFileDirectory${Constants.PATH_SEPARATOR}$newFileName"
            }
            else -> newFilePath
        }
        // A failed copy is only logged. No error reaches the user.
        if (FileUtils.copyFile(model.absoluteFilePath, filePath))
            getLogService().info("TicketsFragment", "File ${model.fileName} copied to $filePath")
        else
            getLogService().warning("TicketsFragment", "File ${model.fileName} copy failed to $filePath")
    }


    /**
     * @param fileDirectory is used only if we have a special file-saving directory and a filename was generated for this file
     * */
    private suspend fun downloadFileToPath(
        model: TicketFileModel,
        filePath: String,
        newFileName: String,
        fileDirectory: String
    ) {
        // The path is set on the JavaFx thread before the load starts, so later status handling
        // sees the target path.
        withContext(Dispatchers.JavaFx) {
            model.absoluteFilePath = filePath
        }
        // With no ticket loaded, the path is still changed but no download starts.
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    id = ticketId,
                    fileId = model.fileId,
                    fileName = model.fileName,
                    hash = model.fileHash,
                    size = model.fileSize,
                    url = newFileName to fileDirectory
                )
            )
        }
    }

    fun copySelectedFileToBuffer(model: TicketFileModel) {
        getLogService().debug("TicketsFragment", "Copy file to buffer with name = ${model.fileName}, id = ${model.fileId}")
        // This uses the local path, so it assumes the file is already on disk.
        ticketFilesInteractor.copySelectedFileToBuffer(filePath = model.absoluteFilePath)
    }

    fun showFileInDirectory(model: TicketFileModel) {
        getLogService().debug("TicketsFragment", "Show file in directory with name = ${model.fileName}, id = ${model.fileId}")
        linkInteractor.browseInDirectory(model.absoluteFilePath)
    }

}
