package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment

/**
 * Each fill and provide method reads ticketDataAction, so it must be set before any of them runs.
 * Otherwise the lateinit access throws UninitializedPropertyAccessException.
 */
class TicketsFragment() : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener

{
    companion object {
        const val TAG: String = "TAG_UPPER_MENU_FRAGMENT"
    }

    private var statusIsChanged = false

    private lateinit var controller: TicketsController

    var ticketData: TicketDataModel? = null

    var editTicketModel: EditTicketModel? = null

    lateinit var ticketDataAction: TicketDataAction

    // In CREATE only NEW-type statuses are offered, and the all-zeros id is excluded. VIEW and
    // COMPLETED offer the current status followed by its allowed next statuses. A null model
    // leaves the menu empty.
    internal fun fillStatusesMenuButton(ticketDataModel: TicketDataModel?) {
        val statusesList = arrayListOf<TicketStatusModel>()

        if (ticketDataModel != null) {
            val ticketData = ticketDataModel
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketDataModel.statuses.filter {
                        it.type == TicketStatusModel.Type.NEW &&
                                it.id != "00000000-0000-0000-0000-000000000000"
                    }.forEach {
                        statusesList.add(it.clone())
                    }
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    statusesList.add(ticketData.selectedStatus.clone())
                    // Next-status ids with no matching entry in statuses are dropped silently by
                    // mapNotNull.
                    val nextStatuses = ticketData.nextStatusesIDsForSelectedStatus.mapNotNull {
                        ticketData.statuses.find { status -> status.id == it}
                    } .map { it.clone() }

                    statusesList.addAll(nextStatuses)
                }
            }
        }

        // Clearing first keeps entries from an earlier call from piling up. sorted() relies on
        // TicketStatusModel's own ordering, not insertion order.
        getController().clearTicketStatuses()
        getController().fillStatuses(*statusesList.sorted().toTypedArray())
    }

    private fun fillChannelsMenuButton() {
        ticketData?.let {
            getController().apply {
                clearChannels()
                fillChannels(*it.channels.map { channel -> channel.id to channel.name }.toTypedArray())
            }
        }
    }

    private fun fillPriorityMenuButton() {
        ticketData?.let {
            getController().apply {
                clearPriorities()
                // Priorities are keyed by enum name, which providePrioritySelection matches back
                // against.
                fillPriorities(*it.priorities.map { priority ->
                    priority.priority.name to priority.getTitle().toString() }.toTypedArray())
            }
        }
    }

    internal fun fillKindsMenuButton() {
        ticketData?.let {
            getController().apply {
                clearTicketKinds()
                fillKinds(*it.kinds.map { kind -> kind.id to kind.name }.toTypedArray())
            }
        }
    }

    private fun fillTypesMenuButton() {
        // The kind comes from the ticket's selected kind in CREATE and from the edit model
        // otherwise.
        val currentSelectedKindID: String? =  when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }

        val ticketDataModel = ticketData ?: return

        // This falls back to the selected kind's types, then to an empty list. A stale or unknown
        // kind id therefore still refills the menu instead of keeping the old types.
        val typesList = ticketDataModel.kinds.find { it.id == currentSelectedKindID  }?.types ?: ticketDataModel.selectedKind?.types ?: emptyList()

        getController().apply {
            clearTicketTypes()
            fillTypes(*typesList.map { channel -> channel.id to channel.name }.toTypedArray())
        }
    }

    fun provideStatusSelection(statusId: String) {
        // In CREATE an unknown status id leaves selectedStatus unchanged, but the solution check
        // still runs with that id. A null target gives false.
        getController().solutionRequired = when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.statuses?.find { it.id == statusId }?.let { ticketData?.selectedStatus = it }

                ticketData?.isSolutionRequire(statusId) ?: false
            }
            else ->  {
                editTicketModel?.statusID = statusId

                editTicketModel?.isSolutionRequire() ?: false
            }
        }

    }

    fun providePrioritySelection(priority: String) {
        // An empty selection maps to "UNKNOWN". A name with no matching priority leaves the stored
        // priority unchanged.
        val selectedPriority = priority.ifEmpty { "UNKNOWN" }
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {

                ticketData?.priorities?.find {
                    it.priority.name == selectedPriority
                }?.let {
                    ticketData?.priority = it
                }
            }
            else -> editTicketModel?.run {
                val priority = TicketPriorityModel.Priority.entries.find {
                    it.name == selectedPriority
                }

                priority?.let {
                    this.priority = TicketPriorityModel(it)
                }
            }
        }
    }

    // CREATE ignores ids missing from channels, while edit mode stores the id unchecked.
    fun provideChannelSelection(channelId: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {

                ticketData?.channels?.find {
                    it.id == channelId
                }?.let {
                    ticketData?.selectedChannel = it
                }
            }
            else -> editTicketModel?.run {
                channelID = channelId
            }
        }
    }

    // Like the other provide methods, CREATE writes to ticketData and other actions write to
    // editTicketModel. A null target drops the change.
    fun provideDeadlineChanged(deadline: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.deadline = deadline

            else -> editTicketModel?.run {
                this.deadline = deadline
            }
        }
    }

    fun provideDurationChanged(hours: Int, minutes: Int) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.setDuration(hours, minutes)
            }
            else -> editTicketModel?.setDuration(hours, minutes)
        }
    }

    fun provideSummaryChanged(summary: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.summary = summary
            }
            else ->{
                editTicketModel?.summary = summary
            }
        }
    }

    fun provideDescriptionChanged(description: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.description = description
            }
            else ->{
                editTicketModel?.description = description
            }
        }
    }


    fun provideSolutionChanged(solution: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.solution = solution
            }
            else ->{
                editTicketModel?.solution = solution
            }
        }
    }

}
