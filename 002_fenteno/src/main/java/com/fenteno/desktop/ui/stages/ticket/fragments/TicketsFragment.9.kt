package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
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
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.withContext

class TicketsFragment: AppBaseSynchronizedListFragment<BaseMessageModel,TicketsController,IFragment>(),
    EditTicketModel.IChangesListener
    , IRequiredTicketFieldsListener
    , XmppConnectionStateListener
    , XmppTicketsEventListener
    , IUploadFileSupport
    , TicketFileProgressListener
    , XmppFilesTicketEventListener {

    private val supportLineID: String? = null

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    private var editTicketModel: EditTicketModel? = null

    /**
     * Loads a ticket, builds its data model, and starts downloads for files
     * that should be fetched automatically.
     */
    private suspend fun initTicketData(ticketID: String?): TicketDataModel {
        // A null ticketID fails here, before any loading.
        val ticketEntity = getTicketDataInteractor().loadTicket(ticketID ?: throw IllegalStateException())
        val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, true)
        editTicketModel = EditTicketModel(ticketDataModel).apply {
            setRequiredFieldsListener(this@TicketsFragment)
            setChangesListener(this@TicketsFragment)
        }

        val autoDownloadFilesList = mutableListOf<String>()
        ticketFilesItems.addAll(ticketEntity.files.map {
            val isFileValid = checkIsFileValid(it.filePath, it.hash, it.size)
            if (!isFileValid) {
                // The file may already have been saved to the default downloads folder
                val directoryPrefix = "${getPreferenceInteractor().getInitialFileSaveDirectory()}${Constants.PATH_SEPARATOR}"
                val path = "$directoryPrefix${it.name}"
                // A copy in the save directory is used only if it stays inside that directory and
                // matches the expected hash and size. Otherwise filePath is cleared to "".
                val existPath = isInsideDirectory(directoryPrefix, path) && checkIsFileValid(path, it.hash, it.size)
                it.filePath = if (existPath) path else ""
            }
            // Auto-download is decided from the validity of the stored path, checked before any
            // fallback lookup.
            if (it.canBeAutoDownloaded() && !isFileValid) {
                autoDownloadFilesList.add(it.fileId)
            }
            return@map TicketFileModel(it)
        })

        // Called once, after every file model has been added.
        checkNeedEnabledDownloadAllButton()

        withContext(coroutineContext) {
            applyFilesBlock(this@TicketsFragment, ticketEntity)
        }

        autoDownloadFilesList.forEach {
            // Files whose id is no longer among the items are skipped.
            val fileModel = ticketFilesItems.firstOrNull { f -> f.fileId == it } ?: return@forEach
            // The file's block runs before its download is started.
            withContext(coroutineContext) {
                loadTicketFileBlock(fileModel)
            }
            getTicketFilesInteractor().startLoadFile(LoadTicketFileData.DownloadTicketFileData(
                ticketEntity.id, fileModel.fileId, fileModel.fileName, fileModel.fileHash, fileModel.fileSize))
        }
        return ticketDataModel
    }

    private fun isInsideDirectory(directory: String, path: String): Boolean {
        return runCatching {
            val base = File(directory).canonicalFile.toPath()
            val target = File(path).canonicalFile.toPath()
            // Canonical paths resolve ".." and symlinks, so a file name like "../x" cannot pass.
            // Path.startsWith compares whole name elements, so "/dl2/a" is not inside "/dl". The
            // directory itself is rejected. Any failure while resolving counts as outside.
            target != base && target.startsWith(base)
        }.getOrDefault(false)
    }

}
