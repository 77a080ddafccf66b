package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.TicketModificationDataEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
        val supportLineID: String?,
        @JvmField internal val ticketDataInteractor: ITicketDataInteractor,
        override val controller: TicketsController
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
        EditTicketModel.IChangesListener,
        IRequiredTicketFieldsListener,
        XmppConnectionStateListener,
        XmppTicketsEventListener,
        IUploadFileSupport,
        TicketFileProgressListener,
        XmppFilesTicketEventListener {

    companion object {
        private const val TAG = "TicketsFragment"
    }

    var ticketID: String? = null

    private var currentUser: AgentShortEntity? = null

    private suspend fun createTicketModel(
            ticketEntity: TicketFullEntity,
            supportLineID: String?,
            preloadModificationData: Boolean
    ): TicketDataModel {
        val currentAgent = ticketDataInteractor.getCurrentUserId()
        // Without preloading, every list is empty, so no kinds are offered and the status below
        // falls back to the ticket's own status.
        val ticketModificationData = if (preloadModificationData)
            ticketDataInteractor.loadTicketModificationData(ticketEntity.ownerID)
        else
            TicketModificationDataEntity(listOf(), listOf(), listOf(), listOf())
        // Only kinds whose supportLineIDs include this fragment's support line are offered.
        val ticketKinds = ticketModificationData.kinds.filter { it.supportLineIDs.contains(supportLineID) }
        val supportLine = ticketDataInteractor.getSupportLineById (supportLineID)
        val initiatorData = ticketDataInteractor.getAgent (ticketEntity.initiator.id)
        val initiatorSecondLine = defineCellSecondLineText (initiatorData.post, initiatorData.departmentName, initiatorData.counterpartEntity, false)
        val executorData = ticketDataInteractor.getAgent (ticketEntity.executor.id)
        // Unlike the initiator, the executor's second line depends on whether the support line is
        // a ReceivedSupportLineEntity.
        val executorSecondLine = defineCellSecondLineText (executorData.post, executorData.departmentName, executorData.counterpartEntity, supportLine is ReceivedSupportLineEntity)

        return TicketDataModel(
                ticketEntity.id,
                ticketEntity.number,
                ticketEntity.creationTime,
                TicketPriorityModel(TicketPriorityModel.Priority.fromEntity(ticketEntity.priority)),
                ticketEntity.transactionID,
                supportLine,
                ticketModificationData.statuses.firstOrNull { it.id == ticketEntity.ticketStatus.id } ?: ticketEntity.ticketStatus,
                ticketModificationData.statuses,
                ticketEntity.ticketChannel,
                ticketModificationData.channels,
                ticketKinds,
                ticketModificationData.types.toMutableList (),
                ticketEntity.author,
                ticketEntity.initiator,
                initiatorSecondLine.first,
                initiatorSecondLine.second,
                ticketEntity.executor,
                executorSecondLine.first,
                executorSecondLine.second,
                ticketEntity.summary,
                ticketEntity.description,
                ticketEntity.deadline,
                ticketEntity.result,
                ticketEntity.roundedDuration,
                currentAgent,
                ticketEntity.ticketKind,
                ticketEntity.ticketType,
                ticketEntity.additionalFields,
                ticketEntity.ownerID,
                ticketEntity.isShadowing,
                ticketEntity.subscriptionType
        ).apply {
            // The model reports missing required fields back to this fragment.
            requiredFieldsListener = this@TicketsFragment
            lastReadTime = ticketEntity.lastReadTime
            // Initiator and executor become mention candidates for this ticket.
            rememberMentionAgent (ticketEntity.initiator)
            rememberMentionAgent (ticketEntity.executor)
        }
    }

    /**
     * The returned Job lets the caller wait for or cancel the load.
     */
    private fun createTicketModelForCreationAndShow(): Job {
        return launch(bgDispatcher) {
            logService.info(TAG, "Ticket data action: Create")
            val currentAgent = ticketDataInteractor.getCurrentUserAgent()
            // Clears mention candidates left from an earlier ticket before adding the current
            // agent.
            resetMentionAgents()
            rememberMentionAgent(currentAgent)
            // Falls back to the current user's counterpart when there is no ticket or it has no owner
            val ownerID = ticketID?.let { ticketDataInteractor.getTicketFromCache(it).ownerID }
                ?: ticketDataInteractor.getCurrentUserAgent().counterpartId

            // A template is requested only when a support line is set; otherwise the new ticket
            // starts with none.
            val ticketTemplate = if (supportLineID != null)
                ticketDataInteractor.getTicketTemplate(supportLineID) else null

            // Building and showing the model touches the UI, so it runs on the JavaFX thread
            // rather than bgDispatcher.
            withContext(Dispatchers.JavaFx) {
                showNewTicketModel(
                    controller,
                    this@TicketsFragment,
                    ownerID,
                    currentAgent,
                    ticketTemplate
                )
            }
        }
    }

}
