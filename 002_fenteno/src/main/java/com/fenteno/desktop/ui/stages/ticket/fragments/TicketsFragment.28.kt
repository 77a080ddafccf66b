package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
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
import com.fenteno.desktop.utils.FileUtils
import javafx.collections.ObservableList
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions")
class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener,
    IRequiredTicketFieldsListener,
    EditTicketModel.IChangesListener {

    var ticketData: TicketDataModel? = null
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    override suspend fun onUpdateFinished(fileData: LoadTicketFileData) {
        ticketData?.let { ticket ->
            if (ticket.id == fileData.ticketId) {
                val model = ticketFilesItems.find { it.fileId == fileData.fileId }
                if (model != null) {
                    // The DB key is "ticketId-fileId", the same form used when deleting.
                    getTicketFilesInteractor().getFileByKey("${fileData.ticketId}-${fileData.fileId}")?.let {
                        withContext(coroutineContext) {
                            updateFileFromDb(fileData, model, it, this@TicketsFragment)
                        }
                    }
                }
            }
        }
    }

    override suspend fun onErrorFile(
        fileListToCancel: List<LoadTicketFileData>,
        isSizeExceeded: Boolean,
        isCountExceeded: Boolean
    ) {
        val ticketId = fileListToCancel.firstOrNull()?.ticketId
        // Only the first entry's ticket id is checked, so the whole list is treated as one
        // ticket's files. An empty list gives null, which proceeds only when no ticket is set.
        if (ticketData?.id != ticketId) {
            return
        }

        // Проверяем каждый проблемный файл
        fileListToCancel.forEach { fileToCancel ->
            ticketFilesItems.find { it.fileId == fileToCancel.fileId }?.let { model ->
                // Проверяем, можно ли использовать файл (валиден ли он)
                val isFileValid = checkIsFileValid(
                    filePath = model.absoluteFilePath,
                    fileHash = model.fileHash,
                    fileSize = model.fileSize
                )

                // An invalid file goes through saveAsFileClick before it is marked invalid.
                if (!isFileValid) {
                    // Файл невалиден
                    saveAsFileClick(model)
                    withContext(coroutineContext) {
                        onErrorFileInvalid(model)
                    }
                } else {
                    // Файл валиден
                    withContext(coroutineContext) {
                        onErrorFileValid(model)
                    }
                }
            }
        }

        // Показываем соответствующее диалоговое окно
        when {
            isSizeExceeded -> showFileSizeLimitDialog()
            isCountExceeded -> showFileCountLimitDialog()
        }

        // Если превышены ограничения, удаляем файлы из БД и UI
        if (isSizeExceeded || isCountExceeded) {
            // Each file is deleted from the DB even when it is no longer in the list.
            fileListToCancel.forEach { fileToCancel ->
                // Удаляем из базы данных
                getTicketFilesInteractor().deleteFileFromDb("${fileToCancel.ticketId}-${fileToCancel.fileId}")

                // Удаляем из UI
                ticketFilesItems.find { it.fileId == fileToCancel.fileId }?.let { model ->
                    withContext(coroutineContext) {
                        removeFileFromList(this@TicketsFragment, model)
                    }
                }
            }
        }

        // Runs after any removals, so the button reflects the updated list.
        checkNeedEnabledDownloadAllButton()
    }

    /**
     * The hash and size check reads the disk, so it runs on bgDispatcher.
     */
    suspend fun checkIsFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean {
        return withContext(bgDispatcher) { FileUtils.checkIsFileValid(filePath, fileHash, fileSize) }
    }

    // Отмечает файлы, валидные на диске, и определяет, есть ли файлы для скачивания
    private suspend fun hasFilesToDownload(): Boolean {
        return withContext(bgDispatcher) {
            // Candidates need a URL and must not be loading or failed.
            val allFilesToDownload = ticketFilesItems.filter { file ->
                file.fileUrl.isNotEmpty() &&
                    file.fileProcessStatus != FileProcessStatus.LOADING &&
                    file.fileProcessStatus != FileProcessStatus.FAILED
            }

            val filesToDownload = allFilesToDownload.filter { file ->
                val valid = FileUtils.checkIsFileValid(file.absoluteFilePath, file.fileHash, file.fileSize)
                !valid
            }

            // Files left out of the candidates (no URL, loading or failed) are also marked valid
            // here.
            ticketFilesItems.forEach { file ->
                file.isFileValidOnDisk = !filesToDownload.contains(file)
            }

            // Offline, true only when candidates exist and all are valid on disk; online, any
            // candidate is enough. Example: two candidates, one corrupt, offline gives false.
            val isValidFilesAvailable = !allFilesToDownload.any { !it.isFileValidOnDisk }
            if (!getXmppInteractor().isConnected()) {
                allFilesToDownload.isNotEmpty() && isValidFilesAvailable
            } else {
                allFilesToDownload.isNotEmpty()
            }
        }
    }

}
