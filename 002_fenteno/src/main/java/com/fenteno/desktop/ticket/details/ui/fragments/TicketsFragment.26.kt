package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.ObservableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Tickets fragment: locale refresh of the title, type, kind and priority
 * selectors, plus loading of the ticket history and its list.
 */
class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    private lateinit var navigator: ITicketFragmentNavigator
    private lateinit var ticketHistoryModelFabric: ITicketHistoryModelFabric
    private lateinit var localeService: ILocale
    private lateinit var ticketDataAction: TicketDataAction
    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null
    private var ticketHistoryAsync: TicketHistoryModel? = null

    var ticketID: String? = null
    override lateinit var controller: TicketsController
    var currentUser: AgentShortEntity? = null
    var statusIsActuallyFinished: Boolean = false
        private set
    private var previousKindId: String? = null

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The title follows getTicketState(), while the selectors below follow ticketDataAction.
        // VIEW and COMPLETED append the ticket details to the translated title.
        navigator.changeStageTitle(title = when (getTicketState()) {
            TicketDataAction.CREATE -> localeService.tr("tickets.stage_create_title")
            TicketDataAction.VIEW -> "${localeService.tr("tickets.stage_edit_title")}${createWindowTitleInfo()}"
            TicketDataAction.COMPLETED -> "${localeService.tr("tickets.stage_view_title")}${createWindowTitleInfo()}"
        })

        val controllerRef = controller
        // A new ticket keeps its picks in ticketData. An existing one keeps them in
        // editTicketModel.
        val currentSelectedType = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        val currentSelectedKind = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }
        val kindsList = ticketData?.kinds.orEmpty()
        // Types are looked up only under the kind chosen before. An unknown or null previousKindId
        // gives an empty type list.
        val previouslySelectedKind = kindsList.find { it.id == previousKindId }
        val types = previouslySelectedKind?.types.orEmpty()

        // The previously chosen kind offers no types to pick from
        if (types.isEmpty() && previousKindId.isNotNullOrEmpty()) {
            // An empty id with a translated "no options" label stands in for the type, and the
            // type selector stays disabled.
            controllerRef.type = Pair("", localeService.tr("tickets.parameters.no_selection_options"))
            controllerRef.changeTypesDisabled(true)
        } else {
            // A stored type id that is not among the previous kind's types falls back to the
            // default type.
            currentSelectedType?.let { type ->
                val typeModel = types.find { it.id == type }
                typeModel?.let {
                    controllerRef.type = Pair(it.id, it.name)
                } ?: run {
                    showDefaultType()
                }
            } ?: run {
                // With no type chosen, a new ticket keeps the type selector disabled until a kind
                // is picked. Existing tickets keep it enabled.
                when(ticketDataAction) {
                    TicketDataAction.CREATE -> controllerRef.changeTypesDisabled(true)
                    TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controllerRef.changeTypesDisabled(false)
                }
                showDefaultType()
            }

            // This runs only when the type branch above was not taken. A null kind id leaves the
            // kind selector as it is.
            currentSelectedKind?.let { kind ->
                val kindModel = kindsList.find { it.id == kind }
                kindModel?.let {
                    controllerRef.kind = Pair(it.id, it.name)
                    when(ticketDataAction) {
                        TicketDataAction.CREATE -> controllerRef.changeTypesDisabled(false)
                        TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controllerRef.changeTypesDisabled(false)
                    }
                } ?: run {
                    showDefaultKind()
                }
            }
        }

        // Priorities are cleared first so that refilling on every locale change does not add
        // duplicates.
        controllerRef.clearPriorities()
        ticketData?.let {
            // History loads only for an existing ticket. Each locale change reloads it in the
            // background and replaces the whole list.
            if (ticketID != null) {
                controllerRef.setTicketLabel(ticket = it.number, creationTime = it.creationTime)
                launch(bgDispatcher) {
                    ticketHistoryAsync = createTicketHistoryAsync().await()
                    ticketHistoryAsync?.also {
                        updateAllItems(it.items)
                    }
                }
            }

            controllerRef.fillPriorities(*it.priorities.map { model -> model.priority.name to model.getTitle().toString() }.toTypedArray())
            controllerRef.priority = Pair(it.priority.priority.name, it.priority.getTitle().toString())
        } ?: run {
            // With no ticket data, every priority except UNKNOWN is offered, and STANDARD is
            // preselected.
            controllerRef.fillPriorities(*(TicketPriorityModel.Priority.values().toList() - TicketPriorityModel.Priority.UNKNOWN).map { it.name to localeService.tr(it.text) }.toTypedArray())
            controllerRef.priority = Pair(TicketPriorityModel.Priority.STANDARD.name, localeService.tr(TicketPriorityModel.Priority.STANDARD.text))
        }
    }

    /**
     * The deferred value is null when ticketID is null.
     */
    private fun createTicketHistoryAsync() = async(bgDispatcher) {
        ticketID?.let { ticketId ->
            ticketHistoryModelFabric.create(ticketID = ticketId, currentUserId = currentUser?.id)
        }
    }

    /**
     * Each read returns a new sorted view over the synchronized items.
     */
    val historyList: ObservableList<BaseMessageModel>
        get() = synchronizedItemsList.sorted()

    /**
     * Events for other tickets are ignored. The field change runs on the JavaFX thread.
     */
    private suspend fun handleTicketAdd(ticketId: String) {
        if(ticketId == ticketID) {
            withContext(Dispatchers.JavaFx) {
                controller.initMessageField(false)
            }
        }
    }

    private fun handleTicketUpdate(ticketId: String) = launch(bgDispatcher) {
        handleTicketUpdateInternal(ticketId)
    }

    private fun isStageInFocus() = navigator.stage.isFocused

}
