package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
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
import com.fenteno.desktop.utils.getHomeDir
import java.io.File
import javafx.collections.ObservableList
import javafx.stage.FileChooser
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class TicketsFragment(
    internal val navigator: ITicketFragmentNavigator
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private companion object {
        private const val TAG = "TicketsFragment"
        private const val FILESIZE_LIMIT_MB = 100f
        private const val FILES_COUNT_LIMIT = 50
    }

    override val controller: TicketsController by lazy {
        TicketsController(
            ticketMessagesModel,
            this@TicketsFragment,
            fragmentStuffInteractor
        )
    }

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    internal lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    internal var ticketData: TicketDataModel? = null

    /**
     * Checks the combined total of files already listed plus the incoming batch, not the batch
     * alone. Both limits are inclusive: exactly 100 MB or exactly 50 files is still accepted.
     */
    fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        val currentFileSizeSum =
            (ticketFilesItems.sumOf { it.fileSize } + fileSize) / 1024f / 1024f
        val currentFilesCount = ticketFilesItems.size + fileCount

        val isFileSizeLimit = currentFileSizeSum <= FILESIZE_LIMIT_MB
        val isFileCountLimit = currentFilesCount <= FILES_COUNT_LIMIT

        // The files tab is shown when either limit fails, so the user can see what is already
        // attached.
        if (!isFileCountLimit || !isFileSizeLimit) {
            controller.showFilesTab()
        }

        // The size limit is checked first. When both limits fail, only the size dialog is shown.
        return if (!isFileSizeLimit) {
            LogUtils.debug(TAG, "Files limit error! Current files size = $currentFileSizeSum more than 100, show dialog")
            // The dialog is launched as a coroutine, so false is returned without waiting for the
            // user to close it.
            launch {
                showFileSizeLimitDialog()
            }
            false
        } else if (!isFileCountLimit) {
            LogUtils.debug(TAG, "Files limit error! Current files count = $currentFilesCount more than $FILES_COUNT_LIMIT, show dialog")
            launch {
                showFileCountLimitDialog()
            }
            false
        } else {
            true
        }
    }

    override fun prepareFilesToSend(files: List<File>) {
        val filesListWithoutFolder = files.filter { it.isFile }

        if (filesListWithoutFolder.isEmpty()) {
            return
        }

        // A file counts as already attached only when its MD5, size and name all match an existing
        // item. Such files are not uploaded again.
        val filesToAssign = filesListWithoutFolder.filter { file ->
            val md5 = FileUtils.calcMD5(file)
            val size = file.length()
            ticketFilesItems.any {
                it.fileHash == md5 &&
                it.fileSize == size &&
                it.fileName == file.name
            }
        }.toSet()

        // Only files with no matching item are turned into new models and uploaded.
        val filesToAdd = filesListWithoutFolder.filter { it !in filesToAssign }

        // Update path for files already exist
        filesToAssign.forEach { newFile ->
            val md5 = FileUtils.calcMD5(newFile)
            val size = newFile.length()
            ticketFilesItems.firstOrNull {
                md5 == it.fileHash &&
                size == it.fileSize &&
                newFile.name == it.fileName
            }?.also {
                it.absoluteFilePath = newFile.absolutePath
                // The stored path is updated only when a ticket id is known. The key has the form
                // ticket id, a hyphen, then file id.
                ticketData?.id?.let { id ->
                    ticketFilesInteractor.updateFilePath(
                        ticketId = "$id-${it.fileId}",
                        path = newFile.absolutePath
                    )
                }
            }
        }

        val newFileModels = filesToAdd.map {
            TicketFileModel(
                fileName = it.name,
                fileSize = it.length(),
                fileHash = FileUtils.calcMD5(it) ?: throw IllegalStateException("File hash cannot be null")
            ).apply {
                absoluteFilePath = it.absolutePath
                fileProcessStatus = FileProcessStatus.LOADING
            }
        }

        sendFiles(newFileModels)
    }

    private fun sendFiles(files: List<TicketFileModel>) {
        launch(bgDispatcher) {
            // Without a ticket id, the batch is dropped: files are neither listed nor uploaded.
            val ticketId = ticketData?.id ?: return@launch
            files.forEach { ticketFileModel ->
                LogUtils.info(TAG, "Start upload file with name = ${ticketFileModel.fileName}, id = ${ticketFileModel.fileId}")
                // Show the file in the list on the fragment's context before the upload starts
                withContext(this@TicketsFragment.coroutineContext) {
                    ticketFilesItems.add(ticketFileModel)
                }
                ticketFilesInteractor.startLoadFile(
                    LoadTicketFileData.SendTicketFileData(
                        ticketId = ticketId,
                        fileId = ticketFileModel.fileId,
                        fileName = ticketFileModel.fileName,
                        fileHash = ticketFileModel.fileHash,
                        fileSize = ticketFileModel.fileSize,
                        absoluteFilePath = ticketFileModel.absoluteFilePath
                    )
                )
            }
        }
    }

    override fun showUploadActions() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        val fileChooser = FileChooser().apply {
            title = tr("chat.file_chooser_title")
            initialDirectory =
                if (prefs.lastOpenDialogDirectory.isNotEmpty() && File(prefs.lastOpenDialogDirectory).exists()) {
                    File(prefs.lastOpenDialogDirectory)
                } else File(
                    getHomeDir()
                )
        }

        LogUtils.info(TAG, "fileChooser initial directory = ${fileChooser.initialDirectory}")
        // A null result, when the dialog is cancelled, skips everything below.
        fileChooser.showOpenMultipleDialog(navigator.getStage())?.let {
            // Only the first selected file's folder is remembered for the next dialog.
            preferenceInteractor.saveLastOpenDialogDirectory(it.first().parent)
            val newFilesSize = it.sumOf{ file -> file.length() }
            val newFilesCount = it.size
            if (isAcceptSendFiles(newFilesSize, newFilesCount)) {
                prepareFilesToSend(it)
            }
            // The files tab is shown after any non-empty selection, even one rejected by the
            // limits.
            if (it.isNotEmpty()) {
                controller.showFilesTab()
            }
        }
    }

    override fun updateProgress(fileData: LoadTicketFileData, progress: Int) {
        // Progress events for other tickets are ignored.
        if (ticketData?.id == fileData.ticketId) {
            updateDownloadFileProgress(
                ProgressUpdateEvent(
                    ticketId = fileData.ticketId,
                    fileId = fileData.fileId,
                    progress = progress
                )
            )
        }
    }

}
