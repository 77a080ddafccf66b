package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentShortEntity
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
import com.fenteno.desktop.ticket.details.base.models.TicketExecutorModel
import com.fenteno.desktop.ticket.details.base.models.TicketInitiatorModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.launch

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {


    private val ticketDataInteractor: ITicketDataInteractor

    private val localeService: ILocale

    private val controller: TicketsController

    private var currentUser: AgentShortEntity? = null

    private var ticketData: TicketDataModel? = null

    private var editTicketModel: EditTicketModel? = null

    /**
     * Must be assigned before any selection method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketDataAction: TicketDataAction

    /**
     * Show the placeholder and lock the type menu until a kind is chosen.
     */
    private fun setDefaultType() {
        getController().apply {
            clearAdditionalFields()
            setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
            changeTypesDisabled(true)
        }
    }

    /**
     * Выбор исполнителя: для CREATE значение пишется в ticketData, для VIEW/COMPLETED — в editTicketModel
     */
    fun provideExecutorSelection(executor: BasePersonModel) = launch(bgDispatcher) {
        getLogService().info("TicketsFragment", "Select executor with id: ${executor.id}")
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        val executorAgentShort = ticketDataInteractor.getAgentShort(executor.id)
        rememberMentionAgent(executorAgentShort)
        val newExecutorPersonModel = TicketExecutorModel(executorAgentShort, currentUser.counterpartEntity.counterpartName, SecondLineMeaning.COUNTERPART)
        // Only CREATE uses the built executor model. VIEW and COMPLETED store just the id,
        // although both agent lookups run in every mode.
        when(ticketDataAction) {
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                // If the model or ticket data is null, the selection is dropped without notice.
                editTicketModel?.executorID = executor.id
            }
            TicketDataAction.CREATE -> {
                ticketData?.apply {
                    this@apply.executor = newExecutorPersonModel
                }
            }
        }
    }

    fun provideInitiatorSelection(initiator: BasePersonModel) = launch(bgDispatcher) {
        // The initiator can only be set while creating. Other modes ignore the selection and make
        // no lookups.
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                getLogService().info("TicketsFragment", "Select initiator with id: ${initiator.id}")
                val initiatorAgent = ticketDataInteractor.getAgent(initiator.id)
                rememberMentionAgent(initiatorAgent)

                val secondLine = defineCellSecondLineText(initiatorAgent.post, initiatorAgent.departmentName, initiatorAgent.counterpartEntity, false)

                ticketData?.initiator =
                    TicketInitiatorModel(
                        initiatorAgent,
                        secondLine.first,
                        secondLine.second
                    )
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> { }
        }
    }

    private fun provideKindSelection(kindId: String) {
        getLogService().info("TicketsFragment", "Select kind with id: $kindId")

        // Read the previous type before the list is cleared so that it can be kept if the new kind
        // also offers it.
        val currentSelectedType = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> editTicketModel?.typeID
        }
        getController().clearTicketTypes()
        // An unknown kind id, or missing ticket data, yields an empty type list.
        val typesList = ticketData?.kinds?.firstOrNull { it.id == kindId }?.types ?: emptyList()

        setSelectedKind(kindId)
        // Only a real kind with no types locks the type menu. An empty kind id falls through to
        // the else branch, which enables an empty type list and shows the placeholder.
        if (typesList.isEmpty() && kindId.isNotEmpty()) {

            when(ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketData?.selectedType = null
                }
                TicketDataAction.COMPLETED,
                TicketDataAction.VIEW -> {
                    editTicketModel?.typeID = ticketData?.selectedType?.id
                }
            }
            getController().setType("" to localeService.tr("tickets.parameters.no_selection_options"))
            getController().changeTypesDisabled(true)

            getController().clearAdditionalFields()
        } else {
            getController().changeTypesDisabled(false)
            getController().fillTypes(*typesList.map { it.id to it.name }.toTypedArray())

            // Switching kind keeps the chosen type only if the new kind lists the same id.
            // Otherwise showDefaultType clears the stored type and any additional fields.
            if (currentSelectedType != null) {
                val selectedType = typesList.firstOrNull { it.id == currentSelectedType }

                if (selectedType != null) {
                    getController().setType(selectedType.id to selectedType.name)
                } else {
                    showDefaultType()
                }
            } else {
                showDefaultType()
            }
        }
    }

    private fun showDefaultType() {
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedType = null
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                editTicketModel?.typeID = null
            }
        }

        getController().setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
        getController().clearAdditionalFields()
    }

    private fun showDefaultKind() {
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedKind = null
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> editTicketModel?.kindID = null
        }

        getController().setKind("" to localeService.tr("tickets.parameters.menu_placeholder"))
        getController().clearAdditionalFields()
    }

    private fun provideTypeSelection(serviceId: String, typeId: String) {
        getLogService().info("TicketsFragment", "Select type with id: $typeId")
        // Clear the old type's fields first so they do not stay next to the new ones.
        getController().clearAdditionalFields()

        val additionalFields = when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                val typesList = ticketData?.kinds?.firstOrNull { it.id == serviceId }?.types ?: emptyList()
                // An id missing from the kind leaves selectedType null and produces no additional
                // fields.
                ticketData?.selectedType = typesList.firstOrNull { it.id == typeId }
                    ?.let { TicketTypeModel(it.id, it.name, it.additionalFields) }

                typesList.firstOrNull { it.id == typeId }?.additionalFields ?: emptyList()
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                editTicketModel?.typeID = typeId
                // VIEW and COMPLETED show the fields already held by the edit model, not the
                // fields of the newly chosen type.
                editTicketModel?.additionalFields ?: emptyList()
            }
        }
        additionalFields
            .sortedBy { it.order }
            .forEach {
                getController().createAdditionalField(it)
            }

        // Run after all fields exist so that tab navigation covers them.
        getController().updateDoOnTabAdditionalFields()
    }

    fun bindListeners() {
        createNewSearchJob()
        createNewSendReadMarkJob()
    }

}
