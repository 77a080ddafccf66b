package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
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
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppTicketsEventListener,
    XmppFilesTicketEventListener,
    XmppConnectionStateListener {

    /**
     * When this is null, no cached ticket is read and the owner becomes the current user's
     * counterpart.
     */
    private var ticketID: String? = null

    override val controller: TicketsController = TicketsController(
        presenter = this,
        eventListener = this,
        connectionEventListener = this,
        fileEventListener = this,
        ticketEventListener = this
    )

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private var currentUser: AgentEntity? = null

    private suspend fun createTicketModel(
        ticketEntity: TicketFullEntity,
        supportLineId: String,
        showFullData: Boolean
    ): TicketDataModel {
        // The current user supplies only clientID, which is the viewing agent and not the ticket's
        // author.
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        // Modification data (statuses, channels, kinds, types) is only loaded when requested
        val types = if (showFullData) {
            ticketDataInteractor.loadTicketModificationData(ticketEntity.ownerID)
        } else {
            // With all four lists empty, kinds and types come out empty and status falls back to
            // the ticket's own value.
            TicketModificationDataEntity(emptyList(), emptyList(), emptyList(), emptyList())
        }
        val supportLine = ticketDataInteractor.getSupportLineById(supportLineId)
        val initiatorAgent = ticketDataInteractor.getAgent(ticketEntity.initiator.id)
        val initiatorSubHeader = defineCellSecondLineText(
            post = initiatorAgent.post,
            department = initiatorAgent.departmentName,
            counterpartEntity = initiatorAgent.counterpartEntity,
            isMyTicket = false
        )
        val executorAgent = ticketDataInteractor.getAgent(ticketEntity.executor.id)
        // Only the executor line is marked as "my ticket", and only when the support line is a
        // ReceivedSupportLineEntity. The initiator line always passes false.
        val executorSubHeader = defineCellSecondLineText(
            post = executorAgent.post,
            department = executorAgent.departmentName,
            counterpartEntity = executorAgent.counterpartEntity,
            isMyTicket = supportLine is ReceivedSupportLineEntity
        )
        return TicketDataModel(
            ticketID = ticketEntity.id,
            ticketNumber = ticketEntity.number,
            ticketCreationTime = ticketEntity.creationTime,
            priorityModel = TicketPriorityModel(
                priority = TicketPriorityModel.Priority.fromEntity(
                    ticketEntity.priority
                )
            ),
            transactionID = ticketEntity.transactionID,
            supportLine = supportLine,
            status = types.statuses.firstOrNull { it.id == ticketEntity.ticketStatus.id }
                ?: ticketEntity.ticketStatus,
            statusList = types.statuses,
            channel = ticketEntity.ticketChannel,
            channels = types.channels,
            kinds = types.kinds.filter { it.supportLineIDs.contains(supportLineId) },
            types = types.types.toMutableList(),
            author = ticketEntity.author,
            initiator = ticketEntity.initiator,
            initiatorPost = initiatorSubHeader.first,
            initiatorDepartment = initiatorSubHeader.second,
            executor = ticketEntity.executor,
            executorPost = executorSubHeader.first,
            executorDepartment = executorSubHeader.second,
            summary = ticketEntity.summary,
            description = ticketEntity.description,
            deadline = ticketEntity.deadline,
            result = ticketEntity.result,
            roundedDuration = ticketEntity.roundedDuration,
            clientID = currentUser.id,
            kind = ticketEntity.ticketKind,
            type = ticketEntity.ticketType,
            additionalFields = ticketEntity.additionalFields,
            ownerID = ticketEntity.ownerID,
            isShadow = ticketEntity.isShadowing
        ).apply {
            // Required-field callbacks from the model are routed to this fragment.
            requiredFieldsListener = this@TicketsFragment
            lastReadTime = ticketEntity.lastReadTime
        }
    }

    /**
     * The cache and agent lookups run on bgDispatcher. The controller call is then switched back
     * to the fragment's own context.
     */
    private suspend fun createTicketModelForCreationAndShow() = launch(bgDispatcher) {
        LogUtils.info("TicketsFragment", "Ticket data action: Create")
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        // The owner comes from the cached ticket, falling back to the current user's counterpart
        val ownerID = (ticketID?.let {
            ticketDataInteractor.getTicketFromCache(it).ownerID
        } ?: ticketDataInteractor.getCurrentUserAgent().counterpartId)
        withContext(this@TicketsFragment.coroutineContext) {
            controller.showTicketData(
                viewActionListener = this@TicketsFragment,
                counterpartID = ownerID,
                currentUser = currentUser
            )
        }
    }
}
