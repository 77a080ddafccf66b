package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.agents.AgentEntity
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
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    internal val ticketsWindow: TicketStage,
    internal val navigator: ITicketFragmentNavigator,
    override val controller: TicketsController
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
                        EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
                        XmppConnectionStateListener, XmppTicketsEventListener,
                        IUploadFileSupport, TicketFileProgressListener,
                        XmppFilesTicketEventListener {

    // region ui

    var ticketID: String? = null

    /**
     * Must be injected before createTicketHistoryAsync runs, because the history is built through
     * it.
     */
    @Inject
    lateinit var ticketHistoryModelFabric: ITicketHistoryModelFabric

    // endregion

    // region data & tasks
    var currentUser: AgentEntity? = null
    internal var ticketData: TicketDataModel? = null
    internal var editTicketModel: EditTicketModel? = null
    internal var ticketHistoryAsync: TicketHistoryModel? = null
    private var previousKindId: String? = null

    /**
     * Must be assigned before the first onLocaleChange call, which reads it and would otherwise
     * throw UninitializedPropertyAccessException.
     */
    internal lateinit var ticketDataAction: TicketDataAction

    var statusIsActuallyFinished: Boolean = false
    // endregion

    override fun onLocaleChange() {
        super.onLocaleChange()

        // In VIEW the window carries the edit title and in COMPLETED the view title, so VIEW is
        // the state in which the ticket can still be changed.
        ticketsWindow.title = when (getTicketState()) {
            TicketDataAction.CREATE -> tr("tickets.stage_create_title")
            TicketDataAction.VIEW -> "${tr("tickets.stage_edit_title")}${createWindowTitleInfo()}"
            TicketDataAction.COMPLETED -> "${tr("tickets.stage_view_title")}${createWindowTitleInfo()}"
        }

        val controller = controller
        // While creating, the selection lives in ticketData; for an existing ticket it comes from
        // editTicketModel.
        val currentSelectedType = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        val currentSelectedKind = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }

        val kinds = ticketData?.kinds ?: listOf()

        // Types offered are those of the previously chosen kind
        val types =  kinds.find { it.id == previousKindId }?.types ?: listOf()

        // A chosen kind with no types gets a placeholder with an empty id, and the type selector
        // is locked.
        if (types.isEmpty() && previousKindId.isNotNullOrEmpty()) {
            controller.setType("" to tr("tickets.parameters.no_selection_options"))
            controller.changeTypesDisabled(true)
        } else {
            if (currentSelectedType != null) {
                val model = types.find { it.id == currentSelectedType }
                if (model != null) {
                    controller.setType(model.id to model.name)
                } else {
                    showDefaultType()
                }
            } else {
                // With no type chosen, a new ticket keeps types disabled until a kind is picked,
                // while an existing ticket leaves them enabled.
                when (ticketDataAction) {
                    TicketDataAction.CREATE -> controller.changeTypesDisabled(true)
                    TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controller.changeTypesDisabled(false)
                }
                showDefaultType()
            }

            if (currentSelectedKind != null) {
                val model = kinds.find { it.id == currentSelectedKind }
                if (model != null) {
                    controller.setKind(model.id to model.name)
                    // Every action enables types here, so a kind found in the list overrides the
                    // CREATE lock set above.
                    when (ticketDataAction) {
                        TicketDataAction.CREATE, TicketDataAction.VIEW, TicketDataAction.COMPLETED ->
                            controller.changeTypesDisabled(false)
                    }
                } else {
                    showDefaultKind()
                }
            }
        }

        // Cleared first so that repeated locale changes do not add the priorities twice.
        controller.clearPriorities()

        val ticketData = ticketData
        if (ticketData != null) {
            if (ticketID != null) {
                controller.setTicketLabel(ticketData.number, ticketData.creationTime)
                // History is reloaded on every locale change, and only for an existing ticket.
                launch(bgDispatcher) {
                    ticketHistoryAsync = createTicketHistoryAsync().await()
                    ticketHistoryAsync?.items?.let {
                        updateAllItems(it)
                    }
                }
            }

            controller.fillPriorities(
                *ticketData.priorities
                .map { it.priority.name to it.title.toString() }.toTypedArray())
            controller.setPriority(ticketData.priority.priority.name to ticketData.priority.title.toString())
        } else {
            // Without ticket data the list offers every priority except UNKNOWN and defaults to
            // STANDARD.
            controller.fillPriorities(
                *TicketPriorityModel.Priority.values().toList().let { it -
                    TicketPriorityModel.Priority.UNKNOWN }
                    .map { it.name to it.text }.toTypedArray())
            controller.setPriority(TicketPriorityModel.Priority.STANDARD.let { it.name to it.text })
        }
    }

    /**
     * Yields null when there is no ticket ID, and callers then leave the shown items untouched.
     */
    internal fun createTicketHistoryAsync() = async(bgDispatcher) {
        val ticketID = ticketID ?: return@async null

        return@async ticketHistoryModelFabric.create(ticketID, currentUser?.id)
    }

    fun getHistoryList() : ObservableList<BaseMessageModel> {
        return getSynchronizedItemsList().sorted()
    }

    private suspend fun handleTicketAdd(ticketID: String?) {
        // Events for other tickets are ignored. A null id also matches while this fragment has no
        // ticket ID.
        if (ticketID == this.ticketID) {
            withContext(coroutineContext) {
                controller.initMessageField(false)
            }
        }
    }

    /**
     * Only an update for the ticket shown here rebuilds its history.
     */
    private fun handleTicketUpdate(ticketID: String) = launch(bgDispatcher) {
        if (ticketID == this@TicketsFragment.ticketID) {
            ticketHistoryAsync = createTicketHistoryAsync().await()
            ticketHistoryAsync?.items?.let {
                updateAllItems(it)
            }
        }
    }

    private fun isStageInFocus() : Boolean {
        return navigator.stage.isFocused
    }

}
