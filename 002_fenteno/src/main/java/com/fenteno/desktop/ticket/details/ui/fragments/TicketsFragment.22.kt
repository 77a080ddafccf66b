package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment :
        AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
        EditTicketModel.IChangesListener,
        IRequiredTicketFieldsListener,
        XmppConnectionStateListener,
        XmppTicketsEventListener,
        IUploadFileSupport,
        TicketFileProgressListener,
        XmppFilesTicketEventListener
{
    private val ticketDataInteractor: ITicketDataInteractor
    private var editTicketModel: EditTicketModel? = null

    /**
     * Save edit ticket model changes
     *
     * The ticket transaction ID is required for saving changes.
     *
     * @param ticketTransactionId ticket transaction ID for edit ticket
     * @return true if edit success or nothing to save and false else
     */
    private suspend fun saveEditTicket(ticketId: String?, ticketTransactionId: String?): Boolean {
        // A missing model or one with no changes counts as a successful save, so the caller can go
        // on; the text areas are still reset to their valid state.
        if (editTicketModel?.hasAnyChanges() != true) {
            controller.setValidTextAreaFields()
            logService.info("TicketsFragment", "No changes for save")

            return true
        }

        // Returns false without sending anything; the required-field check runs on the JavaFX
        // thread because it touches the UI.
        if (!isEditTicketReadyToSave()) {
            logService.info("TicketsFragment", "Ticket not ready to save, check required fields...")

            withContext(Dispatchers.JavaFx) {
                checkRequiredTicketFields()
            }

            return false
        }

        // A local copy is used so the fields read below come from one model instance.
        val editTicket = editTicketModel

        if (editTicket == null) {
            logService.info("TicketsFragment", "Edit ticket model not created...")
            logService.info("TicketsFragment", "Ticket save success...")

            return true
        }

        // Pending UI edits are written into the model on the JavaFX thread before its fields are
        // read for the request.
        withContext(Dispatchers.JavaFx) {
            editTicketModel?.applyEditTicketOnJavaFx()
        }

        // A null transaction ID throws IllegalStateException here, after the UI edits have already
        // been applied.
        ticketDataInteractor.editTicket(
            id = ticketId,
            transactionID = ticketTransactionId ?: throw IllegalStateException(),
            channelID = editTicket.channelID,
            statusID = editTicket.statusID,
            kindID = editTicket.kindID,
            typeID = editTicket.typeID,
            executorID = editTicket.executorID,
            summary = editTicket.summary?.trim(),
            duration = editTicket.duration.toInt(),
            description = editTicket.description?.trim(),
            solution = editTicket.solution?.trim(),
            priority = editTicket.priority?.priority?.toEntity() ,
            deadline = editTicket.deadline,
            additionalFields = editTicket.additionalFields.map {
                // Additional fields are sent as (id, value) pairs.
                Pair(it.id, it.value)
            },
        )

        logService.info("TicketsFragment", "Ticket save success...")

        return true
    }

}
