package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.utils.Constants.PATH_SEPARATOR
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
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
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

class TicketsFragment(
    val supportLineID: String?,
    private val ticketDataInteractor: ITicketDataInteractor,
    private val ticketFilesInteractor: ITicketFilesInteractor,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val dateTimeUtils: IDateTimeUtils
): AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()

    private var editTicketModel: EditTicketModel? = null

    // Loads a ticket, builds its edit model and file list, checks each file,
    // and starts downloads for the files that need them.
    private suspend fun initTicketData(ticketId: String?): TicketDataModel {
        // A null ticket id fails with IllegalStateException before anything is loaded or the edit
        // model is replaced.
        if (ticketId == null) {
            throw IllegalStateException()
        }
        
        val ticketEntity = ticketDataInteractor.loadTicket(ticketId)

        val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, true)
        val ticketModel = EditTicketModel(ticketDataModel).also {
            it.requiredFieldsListener = this
            it.changesListener = this
        }
        editTicketModel = ticketModel
        // файлы для автоматической загрузки
        val startLoadList = arrayListOf<String>() // fileIDS
        ticketFilesItems.addAll(ticketEntity.files.map {
            var filePath = it.filePath
            val hash = it.hash
            val size = it.size
            val isFileValid = checkIsFileValid(filePath, hash, size)
            // When the stored path fails the check, the same name under the initial save directory
            // is tried; if that also fails, the path is cleared. The entity's filePath is updated
            // either way.
            if (!isFileValid) {
                val newFilePath = preferenceInteractor.initialFileSaveDirectory +
                        PATH_SEPARATOR +it.name
                if (checkIsFileValid(newFilePath, hash, size)) {
                    filePath = newFilePath
                } else {
                    filePath = ""
                }
                it.filePath = filePath
            }
            // isFileValid reflects only the original path, so a file found in the save directory
            // is still queued when it can be auto-downloaded.
            if (it.canBeAutoDownloaded() && !isFileValid) {
                startLoadList.add(it.fileId)
            }
            // An uploadedAt value that does not parse with this pattern gives a null date.
            TicketFileModel(it,
                it.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ?.let { dateTime ->
                        dateTimeUtils.dateTimeToLocal(dateTime)
                    }
            )
        })

        checkNeedEnabledDownloadAllButton()

        // initAll runs on the JavaFX thread because the edit model backs UI state.
        withContext(Dispatchers.JavaFx) {
            editTicketModel?.initAll(ticketEntity)
        }
        // запуск автоматической загрузки файлов
        startLoadList.forEach { fileId ->
            val fileModel = ticketFilesItems.firstOrNull { it.fileId == fileId }
            if (fileModel == null) {
                return@forEach
            }

            // The loading flag is set on the JavaFX thread before the download starts. Downloads
            // are started one after another in list order.
            withContext(Dispatchers.JavaFx) {
                fileModel.isLoadingProperty.set(true)
            }

            ticketFilesInteractor.startLoadFile(LoadTicketFileData.DownloadTicketFileData(
                ticketId = ticketEntity.id,
                fileId = fileModel.fileId,
                fileName = fileModel.fileName,
                fileHash = fileModel.fileHash,
                fileSize = fileModel.fileSize
            ))
        }

        return ticketDataModel
    }
}
