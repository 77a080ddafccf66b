package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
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
import javafx.collections.ObservableList
import javafx.event.Event
import javafx.event.EventHandler
import javafx.stage.FileChooser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

import org.koin.core.component.get
import org.koin.core.component.inject

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener{

    private val navigator: ITicketFragmentNavigator = get()
    private val ticketFilesInteractor: ITicketFilesInteractor = get()
    private val preferenceInteractor: ILocalPreferenceInteractor = get()
    private val localeService: ILocale = get()
    override val defaultControllerCreationLogic: DefaultControllerCreationLogic<TicketsController>
        get() {
            // The controller is built through its constructor reference.
            return ::TicketsController
        }
    override val emptyListText: String
        get() {
            return localeService.tr("ticket.empty_ticket_messages_list")
        }
    override val fragmentTag: String
        get() {
            return "TicketsFragment"
        }
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    /**
     * No change event types are handled by this fragment.
     */
    override val supportedChangeType: Array<EventHandler<out Event>>
        get() {
            return emptyArray()
        }
    override val emptyFragmentTitle: String
        get() {
            return localeService.tr("ticket.empty_ticket_void_text")
        }
    var ticketData: TicketDataModel? = null

    override val emptyFragmentSub: String
        get() {
            return localeService.tr("ticket.empty_ticket_void_sub_text")
        }
    override val xmppService: XmppService
        get() {
            return XmppService
        }

    private val messageScrollService: MessagesScrollService by inject()

    private fun sendFiles(files: List<TicketFileModel>) {
        launch(bgDispatcher) {
            // Without a ticket id, nothing is logged or sent and the selected files are dropped.
            ticketData?.id?.let { ticketId ->
                files.forEach { file ->
                    logService.info(
                        "TicketsFragment",
                        "Start upload file with name = ${file.fileName}, id = ${file.fileId}"
                    )
                    // withContext suspends until uploadOnFx has run on the JavaFX thread, so each
                    // file's UI call finishes before its transfer is started.
                    withContext(Dispatchers.JavaFx) {
                        file.uploadOnFx(this@TicketsFragment)
                    }
                    ticketFilesInteractor.startLoadFile(
                        LoadTicketFileData.SendTicketFileData(
                            ticketId = ticketId,
                            fileId = file.fileId,
                            fileName = file.fileName,
                            fileHash = file.fileHash,
                            fileSize = file.fileSize,
                            filePath = file.absoluteFilePath
                        )
                    )
                }
            }
        }
    }

    override fun showUploadActions() {
        val ticketFilesPreferences = preferenceInteractor.getUserApplicationPreferences()
        val fileChooser = FileChooser()
        fileChooser.title = localeService.tr("chat.file_chooser_title")
        // A saved folder that is empty or no longer exists falls back to the home directory.
        fileChooser.initialDirectory = if (ticketFilesPreferences.lastOpenDialogDirectory.isNotEmpty()
            && File(ticketFilesPreferences.lastOpenDialogDirectory).exists()) {
            File(ticketFilesPreferences.lastOpenDialogDirectory)
        } else {
            File(preferenceInteractor.getHomeDir())
        }
        logService.info("TicketsFragment", "fileChooser initial directory = ${fileChooser.initialDirectory}")
        val files = fileChooser.showOpenMultipleDialog(navigator.stage)
        // A cancelled dialog returns null and leaves everything unchanged.
        if (files != null) {
            // The folder of the first selected file is saved, so the next dialog opens there.
            files.first()?.let { firstFile ->
                preferenceInteractor.saveLastOpenDialogDirectory(firstFile.parent)
            }
            // Total bytes and file count are checked together. For example, files of 2, 3 and 5
            // bytes give a size of 10 and a count of 3.
            val newFilesSize = files.sumOf { it.length() }
            val newFilesCount = files.size
            if (isAcceptSendFiles(newFilesSize, newFilesCount)) {
                prepareFilesToSend(files)
            }
            // The files tab opens whenever something was picked, even when isAcceptSendFiles
            // rejected the batch.
            if (files.isNotEmpty()) {
                controller.showFilesTab()
            }
        }
    }

    /**
     * Messages are shown unchanged and in the given order.
     */
    override fun getListForView(items: List<BaseMessageModel>): List<BaseMessageModel> {
        return items
    }

    override fun updateProgress(fileData: LoadTicketFileData, progress: Int) {
        // Progress events also arrive for other tickets, so only those matching the shown ticket
        // update the view.
        if (ticketData?.id == fileData.ticketId) {
            updateDownloadFileProgress(
                ProgressUpdateEvent(
                    ticketId = fileData.ticketId,
                    fileId = fileData.fileId,
                    progress = progress,
                )
            )
        }
    }

    override suspend fun onUpdateFinished(fileData: LoadTicketFileData) {
        // Finish events for other tickets are ignored. A file no longer in the list, or with no
        // stored entry, is left as is.
        if (ticketData?.id == fileData.ticketId) {
            ticketFilesItems.firstOrNull { file -> file.fileId == fileData.fileId }?.also { file ->
                // Stored files are keyed as "<ticketId>-<fileId>"
                ticketFilesInteractor.getFileByKey(ticketKey = "${fileData.ticketId}-${fileData.fileId}")?.also { ticketFile ->
                    withContext(Dispatchers.JavaFx) {
                        updateFileItemOnFx(fileData, file, ticketFile)
                    }
                }
            }
        }
    }
}

data class ScrollPosition(
    val firstVisibleMessageId: String,
    val firstVisibleMessageStartPositionVisibleIndex: Double,
    val followToEnd: Boolean
)
