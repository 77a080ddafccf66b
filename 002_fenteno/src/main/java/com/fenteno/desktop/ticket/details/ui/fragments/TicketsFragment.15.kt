package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketChannelModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment(
    val initiatorID: String?,
    private val ticketDataInteractor: ITicketDataInteractor,
    private val localeService: ILocale,
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private var currentUser: AgentShortEntity? = null
    private var ticketData: TicketDataModel? = null
    /**
     * Must be assigned before provideLineSelection runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketDataAction: TicketDataAction

    /**
     * Builds a new ticket data model for the selected support line (only while creating a ticket),
     * applies it on the JavaFX thread and stores it as the current ticket data.
     */
    private fun provideLineSelection(
        lineId: String,
    ): Job = launch(context = getBgDispatcher()) {
        // Any action other than CREATE ends the job here, leaving ticketData and the UI untouched.
        val provideLine =
            if (ticketDataAction == TicketDataAction.CREATE) {
                ticketDataInteractor.getProvidedSupportLine(supportLineID = lineId)
            } else {
                return@launch
            }

        val currentAgent = ticketDataInteractor.getCurrentUserAgent()
        val currentUserCounterpart =
            ticketDataInteractor
                .getCounterpartShortForAgent(agentId = currentAgent.id)

        // Mention agents are rebuilt on every line selection: the current agent first, then the
        // initiator, which may be null.
        resetMentionAgents()
        rememberMentionAgent(currentAgent)

        // Read from the previous model before it is replaced; this old priority goes into the UI
        // event, while the new model takes its priority from the controller text.
        val priority = ticketData?.priority

        val channel =
            controller.getTicketChannelId()?.let { channelId ->
                try {
                    ticketDataInteractor.getTicketChannelById(channelID = channelId)
                } catch (error: Exception) {
                    logService.error("TicketsFragment", "Error find channel by id, wrong channel id")
                    null
                }
            }

        // A channel already chosen in the previous model takes precedence over the one resolved
        // from the controller's channel id.
        val selectedChannel = ticketData?.selectedChannel
            ?: channel?.let { ticketChannelEntity ->
                TicketChannelModel(
                    ticketChannel = ticketChannelEntity,
                )
            }

        val currentChannel = selectedChannel
        val currentExecutor = ticketData?.executor

        val modificationData =
            ticketDataInteractor
                .loadTicketModificationData(counterpartId = currentAgent.counterpartId)

        val initiatorId = initiatorID
        val initiator = initiatorId?.let { agentId ->
            ticketDataInteractor
                .getAgent(id = agentId)
        }

        rememberMentionAgent(initiator)

        // The priority is matched against localized labels, so it only resolves if the UI text is
        // in the current locale. Unmatched text becomes UNKNOWN, and a null text falls back to
        // STANDARD below.
        val ticketPriority = controller.getTicketPriority()
        val ticketDataPriority =
            ticketPriority
                ?.let { priorityText ->
                    val priority =
                        when (priorityText) {
                            localeService.tr("tickets.ticket_priority_low") -> TicketPriorityModel.Priority.LOW
                            localeService.tr("tickets.ticket_priority_standard") -> TicketPriorityModel.Priority.STANDARD
                            localeService.tr("tickets.ticket_priority_high") -> TicketPriorityModel.Priority.HIGH
                            else -> TicketPriorityModel.Priority.UNKNOWN
                        }

                    TicketPriorityModel(priority = priority)
                }

        val initiatorSubtitle = defineCellSecondLineText(
            post = initiator?.post,
            department = initiator?.departmentName,
            counterpartEntity = initiator?.counterpartEntity,
            isMyTicket = false,
        )
        val myselfSubtitle = defineCellSecondLineText(
            post = currentAgent.post,
            department = currentAgent.departmentName,
            counterpartEntity = currentAgent.counterpartEntity,
            isMyTicket = false,
        )

        // A random UUID is generated on each call, so every line selection yields a model with a
        // new id.
        val ticketDataEntity = TicketDataModel(
            UUID.randomUUID().toString(),
            null,
            null,
            ticketDataPriority ?: TicketPriorityModel(priority = TicketPriorityModel.Priority.STANDARD),
            null,
            provideLine,
            null,
            modificationData.statuses,
            channel,
            modificationData.channels,
            modificationData.kinds.filter {
                // Only ticket kinds that list this support line are offered. For example, with
                // line "L1", a kind whose supportLineIDs are ["L1", "L2"] is kept and one with
                // ["L2"] is dropped.
                it.supportLineIDs.contains(element = provideLine.id)
            },
            modificationData.types.toMutableList(),
            currentAgent as AgentShortEntity,
            initiator,
            initiatorSubtitle.first,
            initiatorSubtitle.second,
            currentAgent,
            myselfSubtitle.first,
            myselfSubtitle.second,
            controller.getCurrentSummaryText(),
            controller.getCurrentDescriptionText(),
            null,
            controller.getCurrentSolutionText(),
            0L,
            currentAgent.id,
            null,
            null,
            null,
            currentUserCounterpart.id,
            controller.getCurrentShadowingState(),
            controller.getCurrentSubscriptionType().toApi()
        )

        logService.info("TicketsFragment", "Select line with id: ${provideLine.id}")

        // The listener is attached before the model is sent to the UI or stored.
        ticketDataEntity.setRequiredFieldsListener(requiredFieldsListener = this@TicketsFragment)

        // The event is handled on the JavaFX thread; ticketData still holds the previous model
        // until this block returns.
        withContext(context = Dispatchers.JavaFx) {
            controller.sendEvent(
                TicketsUiEvent.ApplyProvideLine(
                    fragment = this@TicketsFragment,
                    myself = initiator,
                    myAgent = currentExecutor,
                    creator = currentAgent,
                    ticketData = ticketDataEntity,
                    ticketModification = modificationData,
                    ticketPriority = priority,
                    selectedChannel = currentChannel,
                    provideLine = provideLine
                )
            )
        }

        ticketData = ticketDataEntity
    }
}
