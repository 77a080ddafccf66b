package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import javax.inject.Inject

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    private val supportLineID: String? = null
    val navigator: ITicketFragmentNavigator = TODO()
    private val controller: TicketsController = TODO()
    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor
    var editTicketModel: EditTicketModel? = null
    var ticketDataAction: TicketDataAction = TicketDataAction.VIEW

    /**
     * Suspends because the interactor is queried for the counterpart name, the author and service
     * desk access.
     */
    suspend fun showTicketData(ticketData: TicketDataModel){
        fillStatusesMenuButton(ticketData)
        getController().setStatus(ticketData.selectedStatus)
        val line = ticketData.supportLine
        // The second argument is true only when the line is a ReceivedSupportLineEntity; the
        // author's second line below is built with the same check.
        val counterpartFullName = ticketDataInteractor.getCounterpartNameForLine(line, line is ReceivedSupportLineEntity)
        getController().setSupportLine(BasePersonModel(line.id, line.lineName,
            line.avatarSmall, counterpartFullName, SecondLineMeaning.COUNTERPART), true)
        fillChannelsMenuButton()
        getController().setChannel(ticketData.selectedChannel.id to ticketData.selectedChannel.title.toString())
        fillPriorityMenuButton()
        getController().setPriority(ticketData.priority.priority.name to ticketData.priority.title.toString())
        fillKindsMenuButton()
        // The types menu is filled only once a kind exists; with no kind, both kind and type show
        // the placeholder.
        if(ticketData.selectedKind != null){
            // kindID is stored on the edit model before the types menu is filled.
            editTicketModel?.kindID = ticketData.selectedKind!!.id
            getController().setKind(ticketData.selectedKind!!.id to ticketData.selectedKind!!.name)
            fillTypesMenuButton()
            if(ticketData.selectedType != null) {
                editTicketModel?.typeID = ticketData.selectedType!!.id
                getController().setType(ticketData.selectedType!!.id to ticketData.selectedType!!.name)
            }else {
                getController().setType("" to tr("tickets.parameters.menu_placeholder"))
            }
        }else {
            getController().setKind("" to tr("tickets.parameters.menu_placeholder"))
            getController().setType("" to tr("tickets.parameters.menu_placeholder"))
        }
        // Runs after kind and type are set, so dependent fields see the final selection.
        changeFieldsDependencyState()
        getController().setDeadline(ticketData.deadline ?: "")
        getController().setDuration(ticketData.duration)
        getController().setTicketLabel(ticketData.number, ticketData.creationTime)
        getController().setTheme(ticketData.summary ?: "")
        getController().setDescription(ticketData.description ?: "")
        getController().setSolution(ticketData.solution ?: "")
        val initiator = ticketData.initiator
        if(initiator != null){
            getController().setInitiator(BasePersonModel(initiator.id, initiator.header,
                initiator.avatar, initiator.subHeader, initiator.subheaderMeaning), true)
        }
        // The all-zero author id stands for the PPA administrator, who has no agent record
        val author: AgentEntity? = if(ticketData.author.id == "00000000-0000-0000-0000-000000000000") null else ticketDataInteractor.getAgent(ticketData.author.id)
        // These defaults stay when the author is absent; when defineCellSecondLineText returns
        // null, or either half of its pair is null, that half falls back to the same default.
        var cellText: String = tr("tickets.ppa_administrator_subheader_placeholder")
        var cellType = SecondLineMeaning.POST
        if(author != null){
            val names = defineCellSecondLineText(author.post, author.departmentName, author.counterpartEntity,
                ticketData.supportLine is ReceivedSupportLineEntity)
            cellText = names?.first ?: tr("tickets.ppa_administrator_subheader_placeholder")
            cellType = names?.second ?: SecondLineMeaning.POST
        }
        getController().setAuthor(BasePersonModel(ticketData.author.id, if(ticketData.author.id == "00000000-0000-0000-0000-000000000000")
            tr("tickets.ticket_history_administrator_of_ppa") else ticketData.author.fullName,
            ticketData.author.avatarSmall, cellText, cellType))
        val executor = ticketData.executor
        getController().setExecutor(BasePersonModel(executor.id, executor.header, executor.avatar, executor.subHeader,
            executor.subHeaderMeaning), supportLineID == null)
        when(ticketDataAction){
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                when {
                    ticketData.isCompleted -> {
                        getController().enableAllFields(false)
                        setCompletedState()
                        getController().deActivateChooseFileIcon()
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                    // A spec viewer can edit only with service desk access; without it the ticket
                    // is locked exactly like a completed one.
                    ticketData.isSpecViewer -> {
                        val hasAccess = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
                        getController().enableTicketUpdateFields(hasAccess)
                        if(hasAccess){
                            navigator.changeStageTitle(tr("tickets.stage_edit_title") + createWindowTitleInfo())
                            getController().activateChooseFileIcon()
                        }else {
                            getController().enableAllFields(false)
                            setCompletedState()
                            getController().deActivateChooseFileIcon()
                        }
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                    else -> {
                        // This path also calls setCompletedState, so ticketDataAction becomes
                        // COMPLETED even though the status field stays editable.
                        getController().enableStatusFieldOnly()
                        setCompletedState()
                        getController().activateChooseFileIcon()
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                }
            }
            else -> {
                // For actions other than VIEW and COMPLETED, a user without service desk access
                // gets every field locked and the view title instead of the create title.
                if(ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()) {
                    getController().enableAllFields(true)
                    navigator.changeStageTitle(tr("tickets.stage_create_title"))
                }else {
                    getController().enableAllFields(false)
                    setCompletedState()
                }
                getController().setShadowingState(ticketData.isShadowing)
                getController().initMessageField(checkCurrentStatusIsFinished())
                getController().showTicket()
            }
        }
    }

    /**
     * Switches the action to COMPLETED, so a later showTicketData call takes the VIEW/COMPLETED
     * branch rather than the create branch.
     */
    private fun setCompletedState(){
        // Example: the view title key text followed by whatever createWindowTitleInfo returns; the
        // create title gets no such suffix.
        navigator.changeStageTitle(tr("tickets.stage_view_title") + createWindowTitleInfo())
        this.ticketDataAction = TicketDataAction.COMPLETED
    }
}
