package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketExecutorModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketInitiatorModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketTypeModel
import javafx.collections.ObservableList
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener,
    IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    override val controller: TicketsController = TicketsController()

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    var ticketData: TicketDataModel? = null
    var editTicketModel: EditTicketModel? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and every
     * selection handler reads it.
     */
    private lateinit var ticketDataAction: TicketDataAction

    /**
     * An empty id with a placeholder label marks "nothing chosen". The selector stays locked until
     * a kind offers types.
     */
    internal fun setDefaultType() {
        controller.clearAdditionalFields()
        controller.setType("" to tr("tickets.parameters.menu_placeholder"))
        controller.changeTypesDisabled(true)
    }

    fun provideExecutorSelection(executor: BasePersonModel) = launch(bgDispatcher) {
        LogUtils.info("TicketsFragment", "Select executor with id: ${executor.id}")
        // On the background dispatcher. If no agent is found, the current executor is kept.
        ticketDataInteractor.getAgent(executor.id)?.also {
            ticketData?.selectedExecutor = TicketExecutorModel(it)
        }
    }

    fun provideInitiatorSelection(initiator: BasePersonModel) = launch(bgDispatcher) {
        // Only a new ticket can change its initiator. Calls in other modes do nothing.
        if (ticketDataAction == TicketDataAction.CREATE) {
            LogUtils.info("TicketsFragment", "Select initiator with id: ${initiator.id}")
            ticketDataInteractor.getAgent(initiator.id).also {
                val secondLineInfo = defineCellSecondLineText(it.post, it.departmentName, it.counterpartEntity, false)
                ticketData?.initiator = TicketInitiatorModel(it, secondLineInfo.first, secondLineInfo.second)
            }
        }
    }

    private fun provideKindSelection(kindId: String) {
        LogUtils.info("TicketsFragment", "Select kind with id: ${kindId}")

        // The previous type is read before the types are cleared and the new kind is stored, so it
        // can be restored if the new kind also offers it.
        val currentSelectedType = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        controller.clearTicketTypes()
        val kindsList = ticketData?.kinds ?: emptyList()
        // An unknown kindId yields no types, the same as a kind without types.
        val typesList = kindsList.find { kind -> kind.id == kindId }?.types ?: emptyList()
        setSelectedKind(kindId)

        // A chosen kind without types leaves nothing to pick, so the type selector is locked
        if (typesList.isEmpty() && kindId.isNotEmpty()) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketData?.selectedType = null
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    editTicketModel?.also {
                        it.typeID = ticketData?.selectedType?.id
                    }
                }
            }
            controller.setType("" to tr("tickets.parameters.no_selection_options"))
            controller.changeTypesDisabled(true)
            controller.clearAdditionalFields()
        } else {
            // An empty kindId also lands here, which enables the selector with an empty list.
            controller.changeTypesDisabled(false)
            controller.fillTypes(* typesList.map { item -> item.id to item.name }.toTypedArray())
            // The earlier type is kept only if it belongs to the new kind. Otherwise the stored
            // type is reset and the placeholder is shown.
            currentSelectedType?.also { selectedType ->
                typesList.find { item -> item.id == selectedType }?.also { foundItem ->
                    controller.setType(foundItem.id to foundItem.name)
                } ?: run {
                    showDefaultType()
                }
            } ?: run {
                showDefaultType()
            }
        }
    }

    /**
     * The stored type is nulled so the model matches the placeholder. The selector's enabled state
     * is left as it is.
     */
    internal fun showDefaultType() {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedType = null
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.typeID = null
                }
            }
        }
        controller.setType("" to tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    private fun showDefaultKind() {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedKind = null
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.kindID = null
                }
            }
        }
        controller.setKind("" to tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    private fun provideTypeSelection(serviceId: String, typeId: String) {
        LogUtils.info("TicketsFragment", "Select type with id: ${typeId}")
        // Old fields are removed first so that fields from the previous type do not pile up.
        controller.clearAdditionalFields()
        // In CREATE mode the fields come from the matching entry in the kind/type catalogue. In
        // VIEW and COMPLETED modes they come from editTicketModel, whatever typeId is.
        val additionalFieldsList = when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val kindsList = ticketData?.kinds ?: emptyList()
                val typesList = kindsList.find { kind -> kind.id == serviceId }?.types ?: emptyList()
                ticketData?.selectedType = typesList.find { item -> item.id == typeId }?.run {
                    TicketTypeModel(id, name, additionalFields)
                }
                typesList.find { item -> item.id == typeId }?.additionalFields ?: emptyList()
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.typeID = typeId
                }
                editTicketModel?.additionalFields ?: emptyList()
            }
        }
        // Fields are created in ascending order, so their creation sequence sets the order on
        // screen.
        additionalFieldsList.sortedBy { field -> field.order }.forEach { item ->
            controller.createAdditionalField(item)
        }
        // This runs once, after every field exists.
        controller.updateDoOnTabAdditionalFields()
    }

    fun bindListeners() {
        createNewSearchJob()
        createNewSendReadMarkJob()
    }

    /**
     * Progress for a fileId that is not in the list is ignored.
     */
    private fun updateDownloadFileProgress(event: ProgressUpdateEvent): Job = launch(coroutineContext) {
        ticketFilesItems.find { item -> item.fileId == event.fileId }?.fileProcessPercentage = event.progress
    }
}
