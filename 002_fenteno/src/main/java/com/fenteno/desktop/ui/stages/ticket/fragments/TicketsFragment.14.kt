package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketChannelModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(val initiatorID: String?) :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private var currentUser: AgentEntity? = null

    var ticketData: TicketDataModel? = null

    var editTicketModel: EditTicketModel? = null

    lateinit var ticketDataAction: TicketDataAction

    fun provideSolutionChanged(solution: String) {
        // ticketDataAction must be set before this is called, or Kotlin throws
        // UninitializedPropertyAccessException. If the target model is null, the text is dropped.
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.solution = solution
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.solution = solution
        }
    }

    /**
     * Builds the data of a new ticket for the selected support line; does nothing outside ticket creation.
     */
    private fun provideLineSelection(lineId: String): Job = launch(bgDispatcher) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val supportLine = ticketDataInteractor.getProvidedSupportLine(lineId)
                val currentUser = ticketDataInteractor.getCurrentUserAgent()
                val currentUserParagent = ticketDataInteractor.getCounterpartShortForAgent(currentUser.id)
                // Priority, channel and executor are read from the previous ticketData before it
                // is replaced, so choosing another line keeps what the user already picked.
                val currentPriority = ticketData?.priority
                val ticketChannelId = controller.getTicketChannelId()
                // A failed channel lookup is logged and becomes null, so the ticket is still built
                // without a channel entity.
                val ticketChannelEntity = ticketChannelId?.let {
                    try {
                        ticketDataInteractor.getTicketChannelById(it)
                    } catch (e: Exception) {
                        LogUtils.error("TicketsFragment", "Error find channel by id, wrong channel id")
                        null
                    }
                }
                // A channel chosen earlier wins over the one from the controller.
                val currentChannel = this@TicketsFragment.ticketData?.selectedChannel
                    ?: ticketChannelEntity?.let { TicketChannelModel(it) }
                val currentExecutor = this@TicketsFragment.ticketData?.executor
                val ticketModificationData = ticketDataInteractor.loadTicketModificationData(
                    currentUser.counterpartId)

                val initiator = initiatorID?.let { ticketDataInteractor.getAgent(it) }
                val ticketPriority = controller.getTicketPriority()
                val ticketPriorityModel = ticketPriority?.let {
                    TicketPriorityModel(TicketPriorityModel.Priority.fromName(it))
                }
                val initiatorSubHeader = defineCellSecondLineText(
                    initiator?.post, initiator?.departmentName, initiator?.counterpartEntity, false)
                val executorSubHeader = defineCellSecondLineText(
                    currentUser.post, currentUser.departmentName, currentUser.counterpartEntity, false)
                // Each line selection builds a new model with a fresh random id. When the
                // controller gives no priority, STANDARD is used.
                val superTicketModel = TicketDataModel(
                    UUID.randomUUID().toString(),
                    null,
                    null,
                    ticketPriorityModel ?: TicketPriorityModel(TicketPriorityModel.Priority.STANDARD),
                    null,
                    supportLine,
                    null,
                    ticketModificationData.statuses,
                    ticketChannelEntity,
                    ticketModificationData.channels,
                    ticketModificationData.kinds.filter { it.supportLineIDs.contains(supportLine.id) },
                    ticketModificationData.types.toMutableList(),
                    AgentShortEntity(currentUser),
                    if (initiator != null) AgentShortEntity(initiator) else null,
                    initiatorSubHeader.first,
                    initiatorSubHeader.second,
                    AgentShortEntity(currentUser),
                    executorSubHeader.first,
                    executorSubHeader.second,
                    controller.getCurrentSummaryText(),
                    controller.getCurrentDescriptionText(),
                    null,
                    controller.getCurrentSolutionText(),
                    0L,
                    currentUser.id,
                    null,
                    null,
                    null,
                    currentUserParagent.id,
                    controller.getCurrentShadowingState())
                LogUtils.info("TicketsFragment", "Select line with id: ${supportLine.id}")

                superTicketModel.apply {
                    // Registered before the edits and invalidate() below.
                    requiredFieldsListener = this@TicketsFragment

                    // The edits below and invalidate() run in the fragment's own coroutine
                    // context, not on bgDispatcher, and only after every background load above has
                    // finished.
                    withContext(this@TicketsFragment.coroutineContext) {

                        // Only when initiatorID resolved to an agent. The initiator field is
                        // cleared and the agent-based fields are filled instead.
                        initiator?.let { agent ->
                            superTicketModel.initiator = null
                            superTicketModel.agentInitiator = AgentShortEntity(agent)
                            superTicketModel.initiatorId = agent.id
                        }

                        currentExecutor?.let { executor ->
                            superTicketModel.executor = executor.executor
                            superTicketModel.executorSecondLine = executor.postText
                            superTicketModel.executorUnitLine = executor.departmentText
                        }

                        // counterpart is nullable, so a null value falls to the else branch and
                        // gets TOP priority just like true.
                        if (currentUser.counterpart == false) {
                            // Restores the earlier priority without the required-field check;
                            // invalidate() runs at the end.
                            if (currentPriority != null) {
                                superTicketModel.setPriorityWithoutRequiredChecking(currentPriority)
                            }
                        } else {
                            // Marked as edited so the forced TOP priority counts as a user change.
                            superTicketModel.priority = TicketPriorityModel(TicketPriorityModel.Priority.TOP)
                            superTicketModel.priorityEdited = true
                        }

                        if (currentChannel != null) {
                            superTicketModel.setChannelWithoutRequiredChecking(currentChannel)
                        }

                        superTicketModel.invalidate()
                    }
                }

                // ticketData is replaced only after the model is fully set up, so readers never
                // see a half-built ticket.
                ticketData = superTicketModel
            }
            // Viewing or completed tickets keep their line, so nothing is rebuilt.
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> { }
        }
    }

}
