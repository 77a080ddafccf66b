package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {
    /**
     * Detaches the previous model before storing the new one, so a replaced model no longer calls
     * back into this fragment.
     */
    private var editTicketModel : EditTicketModel? = null
        set(value) {
            field?.removeListener()

            field = value
            field?.setListener(this)
        }

    private val ticketDataInteractor: ITicketDataInteractor

    private val supportLineID : String?

    private val navigator: ITicketFragmentNavigator

    private val localeService: ILocale

    override val controller: TicketsController

    private var ticketDataAction: TicketDataAction

    // Fills the ticket form from the ticket data and sets which fields the current user may edit.
    private suspend fun showTicketData(ticketData: TicketDataModel) {
        fillStatusesMenuButton(ticketData)
        this.controller.setStatus(ticketData.selectedStatus)

        // The support line is loaded on bgDispatcher, and only the result is passed to the
        // controller in the caller's context.
        this.controller.setSupportLine(withContext(bgDispatcher){ticketData.loadSupportLine(this@TicketsFragment)},
            true)

        fillChannelsMenuButton()
        this.controller.setChannel(ticketData.selectedChannel.id to ticketData.selectedChannel.title.toString())


        fillPriorityMenuButton()
        this.controller.setPriority(ticketData.priority.priority.name to ticketData.priority.getTitle().toString())

        fillKindsMenuButton()
        // The types menu is filled only once a kind is chosen. Without a kind, both kind and type
        // show the placeholder with an empty id.
        val selectedKind =  ticketData.selectedKind
        if (selectedKind != null){
            editTicketModel?.setKindID(selectedKind.id)
            this.controller.setKind(selectedKind.id to selectedKind.name)
            fillTypesMenuButton()
            val selectedType = ticketData.selectedType
            if (selectedType != null){
                editTicketModel?.setTypeID(selectedType.id)
                this.controller.setType(selectedType.id to selectedType.name)
            }else{
                this.controller.setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
            }

        }else{
            this.controller.setKind("" to localeService.tr("tickets.parameters.menu_placeholder"))
            this.controller.setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
        }


        changeFieldsDependencyState()

        // Null deadline, summary, description and solution are shown as empty text rather than
        // left unset.
        this.controller.setDeadline(ticketData.deadline ?: "")

        this.controller.setDuration(ticketData.duration)

        this.controller.setTicketLabel(ticketData.number, ticketData.creationTime)

        this.controller.setTheme(ticketData.summary ?: "")

        this.controller.setDescription(ticketData.description ?: "")

        this.controller.setSolution(ticketData.solution ?: "")

        ticketData.initiator?.let { initiator ->
            this.controller.setInitiator(BasePersonModel(initiator.id, initiator.header,
                initiator.avatar, initiator.subHeader, initiator.subheaderMeaning), true)
        }


        var subHeader : Pair<String?, SecondLineMeaning?>? = null


        val isAdministratorAuthor = ticketData.author.id == "00000000-0000-0000-0000-000000000000"
        // No agent lookup is made for the administrator author. The agent then stays null, so the
        // subheader falls back to the placeholder with POST meaning.
        val  authorAgent = if (isAdministratorAuthor) {
            null
        }
        else{
            withContext(bgDispatcher) {
                ticketData.loadAuthorAgent(this@TicketsFragment)
            }
        }
        if (authorAgent != null)
            subHeader = defineCellSecondLineText(authorAgent.post, authorAgent.departmentName, authorAgent.counterpartEntity, ticketData.supportLine is ReceivedSupportLineEntity)


        // For the administrator author, the localized administrator label replaces the full name.
        this.controller.setAuthor(BasePersonModel(ticketData.author.id, if (isAdministratorAuthor)
            localeService.tr("tickets.ticket_history_administrator_of_ppa") else
            ticketData.author.fullName,
            ticketData.author.avatarSmall,
            subHeader?.first ?: localeService.tr("tickets.ppa_administrator_subheader_placeholder"),
            subHeader?.second ?: SecondLineMeaning.POST))

        // The second argument is true only when this fragment was created without a supportLineID.
        this.controller.setExecutor(BasePersonModel(ticketData.executor.id, ticketData.executor.header,
            ticketData.executor.avatar, ticketData.executor.subHeader, ticketData.executor.subHeaderMeaning), supportLineID == null)


        // VIEW and COMPLETED share one path: a completed ticket is read-only, a spec viewer's
        // rights depend on service desk access, and anyone else may change only the status. Every
        // other action takes the create path below.
        if (ticketDataAction == TicketDataAction.VIEW || ticketDataAction == TicketDataAction.COMPLETED) {

            if (ticketData.isCompleted) {
                this.controller.enableAllFields(false)

                setCompletedState()

                this.controller.deActivateChooseFileIcon()

                this.controller.setShadowingState(ticketData.isShadowing, ticketData.subscriptionType)
                controller.initMessageField(checkCurrentStatusIsFinished())

                this.controller.showTicket()

            } else {
                // Spec viewers without service desk access get all fields disabled and no file
                // chooser, the same as a completed ticket.
                if (ticketData.isSpecViewer) {
                    val hasEditingRights = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
                    this.controller.enableTicketUpdateFields(hasEditingRights)

                    if (hasEditingRights){
                        this.navigator.changeStageTitle(localeService.tr("tickets.stage_edit_title") +
                                createWindowTitleInfo())

                        this.controller.activateChooseFileIcon()
                    }
                    else {
                        this.controller.enableAllFields(false)
                        setCompletedState()

                        this.controller.deActivateChooseFileIcon()
                    }
                    this.controller.setShadowingState(ticketData.isShadowing, ticketData.subscriptionType)
                    controller.initMessageField(checkCurrentStatusIsFinished())

                    this.controller.showTicket()
                } else {
                    // Only the status stays editable here, yet file upload remains active.
                    // setCompletedState also switches the title to view mode.
                    this.controller.enableStatusFieldOnly()
                    setCompletedState()

                    this.controller.activateChooseFileIcon()
                    this.controller.setShadowingState(ticketData.isShadowing, ticketData.subscriptionType)
                    controller.initMessageField(checkCurrentStatusIsFinished())
                    this.controller.showTicket()

                }
            }
        } else{
            // In create mode, fields are editable only when the user has service desk access.
            // Without it, the form is shown read-only.
            val canCreateTicket = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()

            this.controller.enableAllFields(canCreateTicket)

            if (canCreateTicket){
                this.navigator.changeStageTitle(localeService.tr("tickets.stage_create_title"))

                this.controller.setShadowingState(ticketData.isShadowing, ticketData.subscriptionType)
                controller.initMessageField(checkCurrentStatusIsFinished())
                this.controller.showTicket()
            }
            else{
                setCompletedState()

                this.controller.setShadowingState(ticketData.isShadowing, ticketData.subscriptionType)
                controller.initMessageField(checkCurrentStatusIsFinished())
                this.controller.showTicket()
            }
        }
    }

    /**
     * Besides the view title, this sets ticketDataAction to COMPLETED. Any later showTicketData
     * call therefore takes the VIEW/COMPLETED path, even if the fragment started in create mode.
     */
    private fun setCompletedState(){
        this.navigator.changeStageTitle(localeService.tr("tickets.stage_view_title") + createWindowTitleInfo())
        this.ticketDataAction = TicketDataAction.COMPLETED
    }

}
