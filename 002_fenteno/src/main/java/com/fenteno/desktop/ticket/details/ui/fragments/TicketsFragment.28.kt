package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.utils.WindowListWidth

import java.io.File
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import kotlin.Pair

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TicketsFragment: AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    XmppFilesTicketEventListener,
    TicketFileProgressListener{

    lateinit var navigator: ITicketFragmentNavigator
    private lateinit var ticketFilesInteractor: ITicketFilesInteractor
    private lateinit var xmppInteractor: IXmppInteractor
    lateinit var preferenceInteractor: ILocalPreferenceInteractor
    lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    private lateinit var dividerPositionWriterFlow: MutableSharedFlow<WindowListWidth>
    private var currentUser: AgentShortEntity? = null

    var ticketData: TicketDataModel? = null
    lateinit var ticketDataAction: TicketDataAction

    fun checkCanDeleteFile(fileId: String): Boolean {
        val deletedFile = ticketFilesItems.firstOrNull { it.fileId == fileId }
        // The initiator may delete only files they authored themselves.
        val isFileAuthorInitiator = ticketData?.initiator?.id == currentUser?.id
                && deletedFile?.authorId == ticketData?.initiator?.id
        // A finished status blocks deletion even for spec viewers.
        if (ticketData?.selectedStatus?.isStatusFinished == true) return false
        return isFileAuthorInitiator || ticketData?.isSpecViewer() == true
    }

    fun checkCanSaveAsFile(fileId: String): Boolean {
        val fileExist = ticketFilesItems.firstOrNull { it.fileId == fileId }
        val isFileLoaded = fileExist?.fileProcessStatus == FileProcessStatus.LOADED
        // A loaded file can always be saved. Otherwise it must be fetched, which requires an XMPP
        // connection.
        return if (!isFileLoaded){
            xmppInteractor.isConnected()
        } else true
    }

    fun checkTicketInViewMode(): Boolean {
        // The initiator of a ticket that is not completed always gets view mode. A missing ticket
        // or other users fall back to the requested action.
        return if (ticketData?.isCompleted() == false && isCurrentUserInitiator()){
            true
        } else ticketDataAction == TicketDataAction.VIEW
    }

    fun isCurrentUserInitiator(): Boolean {
        // With no current user, nobody is treated as the initiator.
        val currentUserId = currentUser?.id ?: return false
        return ticketData?.initiator?.id == currentUserId
    }

    fun getSelectedStatus(): TicketStatusModel? {
        return ticketData?.selectedStatus
    }

    fun saveDividerPosition(dividerPosition: Double): Job {
        // The Job is returned so the caller can wait for or cancel the write.
        return launch(bgDispatcher) {
            dividerPositionWriterFlow.emit(WindowListWidth(dividerPosition))
        }
    }

    override fun saveApplicationSize(width: Double, height: Double){
        preferenceInteractor.saveTicketWindowSize(width, height)
    }

    override fun saveApplicationPosition(posX: Double, posY: Double){
        preferenceInteractor.saveTicketWindowPosition(posX, posY)
    }

    override fun saveApplicationMaximized(isMaximized: Boolean, isFullscreen: Boolean){
        preferenceInteractor.saveTicketWindowMaximized(isMaximized, isFullscreen)
    }

    override fun getApplicationPosition(): Point2D {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        return Point2D(prefs.ticketStagePosX, prefs.ticketStagePosY)
    }

    override fun getApplicationSize(): Pair<Double, Double> {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        return Pair(prefs.ticketStageWidth, prefs.ticketStageHeight)
    }

    override fun getApplicationMaximized(): Pair<Boolean, Boolean> {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        return Pair(prefs.ticketStageIsMaximized, prefs.ticketStageIsFullScreen)
    }

    override fun setupDividerPosition() {}

    override fun setupSideInfoOpen() {
        getController().setSplitPanePartWidth(
            navigator.getStage().minWidth,)
    }

    fun getFileList(): ObservableList<TicketFileModel> {
        // This is a live sorted view that follows later changes to ticketFilesItems.
        return ticketFilesItems.sorted()
    }

    fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean{
        // Sizes are summed in bytes and converted to MiB, counting files already attached plus the
        // incoming batch. For example, 60 MiB attached plus a 45 MiB file gives 105, which exceeds
        // the inclusive 100 MiB limit.
        val currentFileSizeSum: Float = (ticketFilesItems.sumOf { it.fileSize } + fileSize) / 1024f / 1024f
        val currentFilesCount = ticketFilesItems.size + fileCount
        val isFileSizeLimit = currentFileSizeSum <= 100f
        val isFileCountLimit = currentFilesCount <= 50
        // The files tab is brought forward on either violation so the dialog appears next to the
        // current attachment list.
        if (!isFileCountLimit || !isFileSizeLimit){
            getController().showFilesTab()
        }
        // When both limits are exceeded, only the size dialog is shown, and the batch is rejected
        // as a whole.
        return if (!isFileSizeLimit) {
            getLogService().debug("TicketsFragment", "Files limit error! Current files size = $currentFileSizeSum more than 100, show dialog")
            launch {
                showFileSizeLimitDialog()
            }
            false
        } else if (!isFileCountLimit) {
            getLogService().debug("TicketsFragment", "Files limit error! Current files count = $currentFilesCount more than 50, show dialog")
            launch {
                showFileCountLimitDialog()
            }
            false
        } else true
    }

    override fun prepareFilesToSend(files: List<File>) {
        // Directories are dropped. If only directories were given, nothing is sent.
        val filesListWithoutFolder = files.filter { it.isFile }
        if (filesListWithoutFolder.isEmpty())
            return

        // find exist files and add new
        val existFiles = filesListWithoutFolder.filter { file ->
            val fileHash = FileUtils.calcMD5(file)
            val fileSize = file.length()
            ticketFilesItems.any { it.fileHash == fileHash && it.fileSize == fileSize && it.fileName == file.name }
        }.toSet()
        val newFiles = filesListWithoutFolder - existFiles

        // Already attached files are not re-sent. Only their local path is refreshed, in the model
        // and in storage under the key "ticketId-fileId". Storage is skipped while the ticket has
        // no id.
        for (newFile in existFiles){
            val fileHash = FileUtils.calcMD5(newFile)
            val fileSize = newFile.length()
            val existedFile = ticketFilesItems.firstOrNull {
                fileHash == it.fileHash && fileSize == it.fileSize && newFile.name == it.fileName
            }
            existedFile?.apply {
                this.absoluteFilePath = newFile.absolutePath
                ticketData?.id?.let { ticketId ->
                    ticketFilesInteractor.updateFilePath(id = "$ticketId-$fileId", filePath = newFile.absolutePath)
                }
            }

        }

        val newFilesModels = newFiles.map {
            TicketFileModel(
                it.name,
                it.length(),
                FileUtils.calcMD5(it) ?: error("File hash cannot be null")
            ).apply {
                absoluteFilePath = it.absolutePath
                // New models start as LOADING so they show as in progress until the upload reports
                // back.
                fileProcessStatus = FileProcessStatus.LOADING
            }
        }
        sendFiles(newFilesModels)
    }

}
