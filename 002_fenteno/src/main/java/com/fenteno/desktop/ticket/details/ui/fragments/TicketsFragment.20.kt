package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_LINE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_SERVICE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_TYPE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.NONE
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.HashMap
import javax.inject.Inject

 class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    @Inject() internal lateinit var ticketDataInteractor: ITicketDataInteractor;
    internal var ticketData: TicketDataModel? = null;

    val logService by lazy { daggerITicketsComponent.logService };
    private var fieldsDependencyState = TicketFieldsDependencyState.NONE;
    val controller: TicketsController by lazy {
        this.daggerITicketsComponent.ticketsController;
    }
    private val localClients = HashMap<String, ClientUserEntity>()
    private var lastClientIdInSearchedList: String? = null
    private var currentSearchText: String = ""
    private var needLocalSearch = false
    private var needCloudSearch = false
    private var localClientsPage = 0

    // Big lines are searched on the server, other provided lines page through the local cache
    private suspend fun loadMoreItems(isLineBig: Boolean) {
        when {
            this.needCloudSearch && isLineBig -> {
                // The server request runs in its own launched coroutine, so this function returns
                // before the cloud page arrives, while the local branch loads and emits before
                // returning.
                launch(bgDispatcher) {
                    try {
                        // Without ticket data there is no line to query, so the coroutine ends
                        // without touching needCloudSearch.
                        val initiatorsList = this@TicketsFragment.ticketData?.let {
                            this@TicketsFragment.ticketDataInteractor.getClientsFromCloud(it.supportLine.id, localClients.keys, currentSearchText, lastClientIdInSearchedList)
                                .map {
                                    BasePersonModel(
                                        it.agentId,
                                        it.displayName,
                                        it.avatarSmall,
                                        it.counterpartName,
                                        SecondLineMeaning.COUNTERPART
                                    )
                                }
                        } ?: return@launch

                        // An empty page turns cloud search off, so later calls fall through to the
                        // local branch or do nothing.
                        when {
                            initiatorsList.isNotEmpty() -> {
                                this@TicketsFragment.logService.info("TicketsFragment", "Line is Big! Loaded initiators from server = " + initiatorsList.size)
                                emitCloudInitiators(initiatorsList)
                            }
                            else -> this@TicketsFragment.needCloudSearch = false
                        }
                    } catch (e: HttpException) {
                        needCloudSearch = false
                    }
                }
            }
            // Only reached when cloud search is off or the line is not big.
            needLocalSearch -> {
                ticketData?.supportLine?.let { line ->
                    when (line) {
                        is ProvidedSupportLineEntity -> {
                            val id = line.id
                            // The page is raised before loading, so the first call asks for page
                            // 1, and it is raised even when the result turns out empty.
                            localClientsPage++
                            val initiatorsList = loadClients(id, localClientsPage, currentSearchText)
                                .map {
                                    val initiatorSecondLine = defineCellSecondLineText(
                                        it.agentEntity.post,
                                        it.agentEntity.departmentName,
                                        it.agentEntity.counterpartEntity,
                                        false
                                    )
                                    BasePersonModel(
                                        it.agentEntity.id, it.agentEntity.fullName, it.agentEntity.avatarSmall,
                                        initiatorSecondLine.first, initiatorSecondLine.second
                                    )
                                }
                            when {
                                // An empty page ends local paging, and later calls load nothing
                                // until needLocalSearch is set again.
                                initiatorsList.isEmpty() -> this.needLocalSearch = false
                                else -> {
                                    logService.info(
                                        "TicketsFragment",
                                        "Loaded initiators from cache = ${initiatorsList.size} in page = $localClientsPage"
                                    )
                                    emitCloudInitiators(initiatorsList)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    fun changeFieldsDependencyState(isLineChange: Boolean = false, isKindChange: Boolean = false) {
        // Each call moves the field chain at most one step: NONE to CHOOSE_LINE, CHOOSE_LINE to
        // CHOOSE_SERVICE, CHOOSE_SERVICE to CHOOSE_TYPE. A line change from any later state always
        // drops back to CHOOSE_LINE.
        fieldsDependencyState = when (fieldsDependencyState) {
            NONE -> noneToLineDependencyState()
            CHOOSE_LINE -> lineToServiceDependencyState(isLineChange)
            CHOOSE_SERVICE -> kindToTypeDependencyState(isLineChange, isKindChange)
            CHOOSE_TYPE -> typeDependencyState(isLineChange, isKindChange)
        }
    }
    private fun noneToLineDependencyState(): TicketFieldsDependencyState {
        val supportLineId = this.controller.getTicketLineId()
        // The state only leaves NONE once the controller reports a line id.
        return when {
            supportLineId != null -> {
                this.controller.showFieldsNoneSelected()
                provideLineSelection(supportLineId)
                CHOOSE_LINE
            }
            else -> {
                this.controller.showFieldsLineSelected()
                NONE
            }
        }
    }
    private fun lineToServiceDependencyState(isLineChanged: Boolean = false): TicketFieldsDependencyState
                                                                                = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        else -> {
            // A blank kind id is not passed on, but the state still advances to CHOOSE_SERVICE.
            this.controller.getTicketKindId()?.takeIf { it.isNotEmpty() }?.let {
                provideKindSelection(it)
            }
            CHOOSE_SERVICE
        }
    }
    private fun kindToTypeDependencyState(isLineChanged: Boolean = false, isKindChanged: Boolean = false): TicketFieldsDependencyState
                                                            = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        // A kind change keeps CHOOSE_SERVICE, re-enables type selection and reloads the kind's
        // options.
        isKindChanged -> {
            this.controller.getTicketKindId()?.let {
                this.controller.changeTypesDisabled(false)
                provideKindSelection(it)
            }
            CHOOSE_SERVICE
        }
        else -> {
            val kindId = this.controller.getTicketKindId()
            val typeId = this.controller.getTicketTypeId()
            if (kindId != null && typeId != null) {
                provideTypeSelection(kindId, typeId)
            }
            CHOOSE_TYPE
        }
    }
    private fun typeDependencyState(isLineChanged: Boolean = false, isKindChanged: Boolean = false): TicketFieldsDependencyState
                                                        = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        // Here a kind change keeps CHOOSE_TYPE rather than stepping back to CHOOSE_SERVICE.
        isKindChanged -> {
            this.controller.getTicketKindId()?.let {
                this.controller.setDisableTypeMenuButton(false)
                provideKindSelection(it)
            }
            CHOOSE_TYPE
        }
        else -> {
            // When the controller has no kind id, the kind selected in ticketData is used, so type
            // selection can proceed from stored data.
            val kindId = this.controller.getTicketKindId() ?: ticketData?.kinds?.find { k ->
                k.id == ticketData?.selectedKind?.id
            }?.id ?: ticketData?.selectedKind?.id
            val typeId = this.controller.getTicketTypeId()
            if (kindId != null && typeId != null) {
                // Additional fields are cleared before the type is applied, so fields from the
                // previous type are not left showing.
                this.controller.clearAdditionalFields()
                provideTypeSelection(kindId, typeId)
            }
            CHOOSE_TYPE
        }
    }

}
