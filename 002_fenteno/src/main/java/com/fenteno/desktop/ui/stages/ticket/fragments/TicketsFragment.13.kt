package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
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
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel

class TicketsFragment(
    
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(
    ), EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    override val controller: TicketsController = TicketsController()
    internal var ticketData: TicketDataModel? = null

    internal var editTicketModel: EditTicketModel? = null

    /**
     * Chooses which model the provide* methods write to: ticketData while creating,
     * editTicketModel when viewing or completing.
     */
    internal var ticketDataAction: TicketDataAction = TicketDataAction.CREATE

    internal fun fillStatusesMenuButton(ticketDataModel: TicketDataModel?) {
        val statusesList = ArrayList<TicketStatusModel>()
        if (ticketDataModel != null) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    // A new ticket may only start in a "new" status; the all-zero id is skipped
                    ticketDataModel.statuses.filter {
                        it.type == TicketStatusModel.Type.NEW && it.id != "00000000-0000-0000-0000-000000000000"
                    }.forEach { statusesList.add(it.clone()) }
                }

                TicketDataAction.VIEW,
                TicketDataAction.COMPLETED -> {
                    statusesList.add(ticketDataModel.selectedStatus.clone())
                    // Next-status ids with no matching entry in statuses are dropped.
                    ticketDataModel.nextStatusesIDsForSelectedStatus.mapNotNull { id ->
                        ticketDataModel.statuses.firstOrNull { status -> status.id == id }
                    }.forEach { statusesList.add(it.clone()) }
                }
            }
        }
        // Clearing first stops repeated calls from stacking entries. A null model leaves the menu
        // empty.
        controller.clearTicketStatuses()
        // The list is sorted before display, so the order statuses were added in does not decide
        // the menu order.
        controller.fillStatuses(*statusesList.sorted().toTypedArray())
    }

    private fun fillChannelsMenuButton() {
        // With no ticketData this does nothing, and the channel menu keeps its previous entries.
        ticketData?.also { ticketDataModel ->
            controller.clearChannels()
            controller.fillChannels(*ticketDataModel.channels.map { it.id to it.name }
                .toTypedArray())
        }
    }

    private fun fillPriorityMenuButton() {
        ticketData?.also { ticketDataModel ->
            controller.clearPriorities()
            // Priorities are keyed by enum name, which is the value providePrioritySelection
            // matches against.
            controller.fillPriorities(*ticketDataModel.priorities.map { it.priority.name to it.title.toString() }
                .toTypedArray())
        }
    }

    private fun fillKindsMenuButton() {
        ticketData?.also { ticketDataModel ->
            controller.clearTicketKinds()
            controller.fillKinds(*ticketDataModel.kinds.map { it.id to it.name }.toTypedArray())
        }
    }

    private fun fillTypesMenuButton() {
        // Kind changes on an existing ticket are recorded in editTicketModel, so the kind is read
        // from there outside CREATE.
        val currentSelectedKindID = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }
        ticketData?.also { ticketDataModel ->
            val currentSelectedKind = ticketDataModel.kinds.firstOrNull { it.id == currentSelectedKindID }
            // Types come from the kind matching the current selection, otherwise from ticketData's
            // selected kind. If neither has types, the menu is cleared and left empty.
            val types = if (currentSelectedKind?.types != null) {
                currentSelectedKind.types
            } else {
                ticketDataModel.selectedKind?.types
            }
            controller.clearTicketTypes()
            controller.fillTypes(*types?.map { it.id to it.name }?.toTypedArray() ?: arrayOf())
        }
    }

     fun provideStatusSelection(statusId: String){
        val isSolutionRequired = when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                // An unknown id leaves selectedStatus unchanged, but the solution flag is still
                // evaluated for that id. A null ticketData gives false.
                ticketData?.statuses?.firstOrNull { it.id == statusId }?.also {
                    ticketData?.selectedStatus = it
                }
                ticketData?.isSolutionRequire(statusId) ?: false
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                // The id is stored without checking it, and the flag is read only after the
                // assignment, so these two lines must stay in this order.
                editTicketModel?.statusID = statusId
                editTicketModel?.isSolutionRequire == true
            }
        }
        controller.setSolutionRequired(isSolutionRequired)
    }

     fun providePrioritySelection(priority: String){
        // An empty selection is looked up as "UNKNOWN" by enum name like any other; if nothing has
        // that name, the call changes nothing.
        val selectedPriority = priority.ifEmpty { "UNKNOWN" }
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.priorities?.firstOrNull { it.priority.name == selectedPriority }
                    ?.also { priority -> ticketData?.priority = priority }
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                // Outside CREATE, any enum priority is accepted, not only those in
                // ticketData.priorities.
                TicketPriorityModel.Priority.entries
                    .firstOrNull { it.name == selectedPriority }
                    ?.also { priority -> editTicketModel?.setPriority(TicketPriorityModel(priority)) }
            }
        }
    }

     fun provideChannelSelection(channelId: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                // In CREATE, an id not among the ticket's channels is ignored. Otherwise the raw
                // id is stored as given.
                ticketData?.channels?.firstOrNull { it.id == channelId }
                    ?.also { ticketData?.selectedChannel = it }
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                editTicketModel?.channelID = channelId
            }
        }
    }

     fun provideDeadlineChanged(deadline: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.deadline = deadline
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.deadline = deadline
        }
    }

     fun provideDurationChanged(hours: Int, minutes: Int){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.setDuration(hours, minutes)
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.setDuration(hours, minutes)
        }
    }

     fun provideSummaryChanged(summary: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.summary = summary
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.summary = summary
        }
    }

     fun provideDescriptionChanged(description: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.description = description
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.description = description
        }
    }

}
