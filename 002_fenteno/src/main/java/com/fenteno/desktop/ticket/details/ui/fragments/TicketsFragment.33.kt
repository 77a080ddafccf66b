package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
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
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import javafx.collections.FXCollections
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
    val navigator: ITicketFragmentNavigator,
    private val ticketFilesInteractor: ITicketFilesInteractor,
    private val linkInteractor: ILinkInteractor,
    val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), 
    EditTicketModel.IChangesListener, 
    IRequiredTicketFieldsListener, 
    XmppConnectionStateListener, 
    XmppTicketsEventListener, 
    IUploadFileSupport, 
    TicketFileProgressListener, 
    XmppFilesTicketEventListener {

    var ticketID: String? = null

    private val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()

    private var currentUser: AgentShortEntity? = null

    internal var ticketData: TicketDataModel? = null

    private val sendReadMarkFlow = MutableSharedFlow<String>()

    // Starts editing the first own message that can still be edited
    fun startEditMessage() {
        historyList.firstOrNull {
            it.author.id == currentUser?.id &&
                (it as TicketHistoryItemModel).historyMessageType == "MESSAGE" &&
                it.timeToEditOrDelete > it.timeLeft &&
                !it.isQuoteOnly &&
                it.isOwn &&
                it.state != MessageState.DELETED
        }?.let {
            controller.editMessage(it as TicketHistoryItemModel)
        }
    }

    private suspend fun updateItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateItems(newItems).apply {
                doAfter = doAfterUpdate
            }
        )
    }

    private suspend fun updateAllItems(newItems: List<BaseMessageModel>) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateAll(newItems))
    }

    suspend fun sendReadMark() {
        // Runs on bgDispatcher. Nothing is emitted when ticketID is null, the window is hidden or
        // unfocused, or the list is still empty.
        withContext(bgDispatcher) {
            ticketID?.let {
                if (navigator.isWindowShowing() && isStageInFocus() && synchronizedItemsList.isNotEmpty()) {
                    // MutableSharedFlow() has no replay or buffer, so emit suspends until every
                    // current collector takes the value, and the value is dropped if nothing is
                    // collecting.
                    sendReadMarkFlow.emit(it)
                }
            }
        }
    }

    // Restores the saved draft (quote and text) of the current ticket into the message field
    private fun getDraftMessage(): Job = launch {
        // Without a ticketID the job finishes without restoring anything.
        ticketID?.let { id ->
            val entity: ChatDraftEntity? = withContext(bgSingleDispatcher) {
                draftInteractor.getDraft(id)
            }
            entity?.let {
                it.quote?.let { quoteText ->
                    controller.restoreQuoteText(it.messageId, quoteText, it.author, it.authorId, it.date)
                }
                it.text?.let { text ->
                    controller.restoreText(text)
                }
            }
            // Spelling is checked only when the field ends up non-empty, whether or not a draft
            // was found.
            if (controller.messageFieldText.isNotEmpty()) {
                controller.checkSpelling()
            }
        }
    }

    fun openLinkFromChat(link: String) {
        if (!linkInteractor.openLink(link)) {
            navigator.showNonBlockingDialog(
                title = localeService.tr("modal_dialog.error"),
                description = localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(
                    text = localeService.tr("app.ok")
                )
            )
        }
    }

    fun onEmailClickFromChat(email: String) {
        // Mail failures show the same message text as link failures.
        if (!linkInteractor.openMail(email)) {
            navigator.showNonBlockingDialog(
                title = localeService.tr("modal_dialog.error"),
                description = localeService.tr("modal_dialog.do_not_open_link"),
                DialogButtonModel(
                    text = localeService.tr("app.ok")
                )
            )
        }
    }

    override suspend fun onAddFile(fileId: String, ticketId: String) {
        // Events for other tickets are ignored, as are all events while ticketData is null.
        if (ticketId == ticketData?.id) {
            // Files are looked up by ticket and file id joined with a dash, e.g. ticket "42" and
            // file "7" give "42-7".
            val file = ticketFilesInteractor.getFileByKey("$ticketId-$fileId")
            // ticketFilesItems is an observable list, so it is changed only on the JavaFX thread.
            withContext(Dispatchers.JavaFx) {
                val existed = ticketFilesItems.firstOrNull { it.fileId == fileId }
                // A file already in the list is updated in place rather than added twice. When the
                // lookup returns null, the list is left as it is, but the button check and ticket
                // update still run.
                if (existed != null && file != null) {
                    existed.fileUrl = file.url
                    existed.absoluteFilePath = file.filePath
                } else if (file != null) {
                    ticketFilesItems.add(
                        TicketFileModel(
                            file,
                            file.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                                ?.let { dateTimeUtils.dateTimeToLocal(it) }
                        )
                    )
                }
                checkNeedEnabledDownloadAllButton()
                handleTicketUpdate(ticketId)
            }
        }
    }

}
