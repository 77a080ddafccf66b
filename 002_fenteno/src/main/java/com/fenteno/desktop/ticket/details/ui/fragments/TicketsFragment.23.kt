package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val isNeedSaveTemplate: Boolean,
    private val onTicketSavedAndClosed: ((String) -> Unit)?, //Нужно для сохранения с закрытием вкладки
    val ticketDataInteractor: ITicketDataInteractor
) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    private var ticketID: String? = null
    var ticketData: TicketDataModel? = null
    var editTicketModel: EditTicketModel? = null

    var ticketDataAction = TicketDataAction.DEFAULT


    /**
     * Returns false without creating anything when the data model is absent or not ready. All UI
     * calls are switched to the JavaFx thread.
     */
    suspend fun saveNewTicket(): Boolean {
        val localTicketData = ticketData
        if (localTicketData == null) {
            logService.info("TicketsFragment", "Ticket data model not created...")
            withContext(Dispatchers.JavaFx) {
                highlightRequiredFields()
                getController().showTabWithErrors()
            }
            return false
        }

        if (!isNewTicketReadyToCreate(localTicketData)) {
            logService.info(
                "TicketsFragment", "Ticket not ready to save, check required fields..."
            )
            withContext(Dispatchers.JavaFx) {
                notifyNotReadyToSave(localTicketData, this@TicketsFragment)
            }
            return false
        }

        withContext(Dispatchers.JavaFx) {
            notifySaveStarted(this@TicketsFragment)
        }

        // Kind and type must already be selected, since !! throws on null. A missing initiator is
        // sent as an empty author id, and text fields are trimmed.
        ticketDataInteractor.createTicket(
            id = localTicketData.id,
            channelId = localTicketData.selectedChannel.id,
            statusId = localTicketData.selectedStatus.id,
            ticketKindId = localTicketData.selectedKind!!.id,
            ticketTypeId = localTicketData.selectedType!!.id,
            supportLineId = localTicketData.supportLine.id,
            authorId = localTicketData.initiator?.id ?: "",
            executorId = localTicketData.executor.id,
            summary = localTicketData.summary?.trim(),
            duration = localTicketData.duration.toInt(),
            description = localTicketData.description?.trim(),
            solution = localTicketData.solution?.trim(),
            priority = localTicketData.priority.priority.toEntity(),
            plannedCompletionDate = localTicketData.deadline,
            fields = localTicketData.additionalFields.map { Pair(it.value.id, it.value.value.trim()) },
            isNeedSaveTemplate = this.isNeedSaveTemplate
        )

        // The ticket id is stored only after createTicket returns.
        ticketID = localTicketData.id
        setStageId(localTicketData.id)

        withContext(Dispatchers.JavaFx) {
            notifyTicketCreated(this@TicketsFragment)
        }

        logService.info("TicketsFragment", "Ticket save success...")
        val ticket = ticketDataInteractor.getTicketFromCache(localTicketData.id)
        // The number is cut to the part after the first "-" when one is present, e.g. "ABC-00042"
        // gives "00042"; with several dashes only the second segment is kept. The result then goes
        // through removeStartZeros.
        val ticketNumber = ticket.number.let {
            if (it.contains("-")) {
                it.split("-").let {
                    it[1]
                }
            } else {
                it
            }
        }.removeStartZeros()
        // Runs only after a successful create; when no callback was given, nothing happens here.
        onTicketSavedAndClosed?.invoke(ticketNumber)
        return true
    }

    fun highlightRequiredFields() {
        onLineRequire(true)
        onInitiatorRequire(false)
        onKindRequire(false)
        onTypeRequire(false)

        if (editTicketModel?.isSolutionRequire() == true) {
            onSolutionRequire()
        }
        // An invalid deadline is highlighted, and a valid one is explicitly reset to the valid
        // state.
        if (!getController().isDeadlineValid()) {
            getController().highlightDeadline(false)
        } else {
            getController().setDeadlineValid()
        }
    }

    private suspend fun isEditTicketReadyToSave(): Boolean {
        // A missing edit model counts as not ready.
        var isValid = editTicketModel?.isReadyToSave() == true

        // Completed tickets and a forced deadline text skip the deadline check entirely; otherwise
        // the deadline is highlighted and must also be valid.
        if (ticketDataAction != TicketDataAction.COMPLETED && !getController().isDeadlineForcedText()) {
            withContext(Dispatchers.JavaFx) {
                // A missing deadline is checked as an empty string.
                hightlightDeadiline(editTicketModel?.deadline ?: "")
            }
            isValid = isValid && getController().isDeadlineValid()
        }

        return isValid
    }

}
