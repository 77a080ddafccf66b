package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import javax.inject.Inject
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener
{
    private var ticketID: String? = null

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    // Returns true when there is nothing to save or the edit was sent, and false only when
    // required fields fail validation. Exceptions from the interactor propagate to the caller.
    private suspend fun saveEditTicket(ticketId: String?, ticketTransactionId: String?): Boolean
    {
        // Copied to a local so the null and change checks apply to one snapshot of the mutable
        // property.
        val model = editTicketModel
        if (model == null || !model.hasAnyChanges())
        {
            controller.setValidTextAreaFields()
            LogUtils.info("TicketsFragment", "No changes for save")
            return true
        }
        if (isEditTicketReadyToSave())
        {
            // Read again after validation. If the model is gone by then, the save is reported as
            // successful without any request.
            val editTicketModelSaved = editTicketModel
            if (editTicketModelSaved == null)
            {
                LogUtils.info("TicketsFragment", "Edit ticket model not created...")
                LogUtils.info("TicketsFragment", "Ticket save success...")
                return true
            }
            // The change-check timer stops and the fields are disabled before the request, so
            // edits made during the save are not picked up as new changes.
            withContext(coroutineContext)
            {
                stopCheckChangesTimer()
                controller.setDisabledTextAreaFields()
                controller.showLoading()
                onToastInfoSuccess(strings.information_save_ticket)
            }

            // A null transaction id throws here, after the fields were already disabled and the
            // loading indicator shown, so the caller has to handle that state if it catches the
            // exception.
            ticketDataInteractor.editTicket(
                ticketId = ticketId,
                ticketTransactionId = ticketTransactionId ?: throw IllegalStateException(),
                ticketChannelId = editTicketModelSaved.channelID,
                ticketStatusId = editTicketModelSaved.statusID,
                ticketKindId = editTicketModelSaved.kindID,
                ticketTypeId = editTicketModelSaved.typeID,
                ticketExecutorId = editTicketModelSaved.executorID,
                ticketSummary = editTicketModelSaved.summary?.trim(),
                ticketDuration = editTicketModelSaved.duration.toInt(),
                ticketDescription = editTicketModelSaved.description?.trim(),
                ticketSolution = editTicketModelSaved.solution?.trim(),
                ticketPriority = editTicketModelSaved.priority?.priority?.toEntity(),
                ticketEndTime = editTicketModelSaved.deadline,
                ticketAdditionalField = editTicketModelSaved.additionalFields.map { it.id to it.value },
            )
            LogUtils.info("TicketsFragment", "Ticket save success...")
            return true
        }
        else
        {
            LogUtils.info("TicketsFragment", "Ticket not ready to save, check required fields...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
    }

    private suspend fun saveNewTicket(): Boolean
    {
        // A missing data model is treated as a validation failure, not as a no-op success as in
        // the edit path.
        val ticketDataModelSaved = ticketData
        if (ticketDataModelSaved == null)
        {
            LogUtils.info("TicketsFragment", "Ticket data model not created...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
        if (isNewTicketReadyToCreate(ticketDataModelSaved))
        {
            withContext(coroutineContext)
            {
                stopCheckChangesTimer()
                controller.setDisabledTextAreaFields()
                controller.showLoading()
                onToastInfoSuccess(strings.information_save_ticket)
            }

            // Throws if the kind or type was never selected, so the readiness check has to
            // guarantee both are set.
            ticketDataInteractor.createTicket(
                ticketId = ticketDataModelSaved.id,
                ticketChannelId = ticketDataModelSaved.selectedChannel.id,
                ticketStatusId = ticketDataModelSaved.selectedStatus.id,
                ticketKindId = ticketDataModelSaved.selectedKind!!.id,
                ticketTypeId = ticketDataModelSaved.selectedType!!.id,
                ticketSupportLineId = ticketDataModelSaved.supportLine.id,
                ticketInitiatorId = ticketDataModelSaved.initiator?.id ?: "",
                ticketExecutorId = ticketDataModelSaved.executor.id,
                ticketSummary = ticketDataModelSaved.summary?.trim(),
                ticketDuration = ticketDataModelSaved.duration.toInt(),
                ticketDescription = ticketDataModelSaved.description?.trim(),
                ticketSolution = ticketDataModelSaved.solution?.trim(),
                ticketPriority = ticketDataModelSaved.priority.priority.toEntity(),
                ticketEndTime = ticketDataModelSaved.deadline,
                ticketAdditionalField = ticketDataModelSaved.additionalFields.map {
                    // Additional fields here come from a map and their values are trimmed, unlike
                    // the edit path, which sends values as they are.
                    it.value.let { field -> field.id to field.value.trim() }
                },
            )

            // The id is stored and the stage retagged only after createTicket returns without
            // throwing.
            ticketID = ticketDataModelSaved.id
            setStageId(ticketDataModelSaved.id)
            withContext(coroutineContext)
            {
                onToastInfoSuccess(strings.information_success_save_new_ticket)
            }
            LogUtils.info("TicketsFragment", "Ticket save success...")
            return true
        }
        else
        {
            LogUtils.info("TicketsFragment", "Ticket not ready to save, check required fields...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
    }

    private fun highlightRequiredFields()
    {
        onLineRequire(true)
        onInitiatorRequire(false)
        onKindRequire(false)
        onTypeRequire(false)
        // The solution is highlighted only when the edit model marks it required. On a new ticket
        // with no edit model it never is.
        if (editTicketModel?.isSolutionRequire == true)
        {
            onSolutionRequire()
        }
        // Either branch runs on every call, so a deadline fixed since the last failed save loses
        // its error highlight.
        if (!controller.isDeadlineValid())
        {
            controller.highlightDeadline(false)
        }
        else
        {
            controller.setDeadlineValid()
        }
    }
}
