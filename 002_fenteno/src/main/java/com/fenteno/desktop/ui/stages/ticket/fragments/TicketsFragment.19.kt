package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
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
import com.fenteno.desktop.ui.stages.ticket.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel

import javax.inject.Inject

import kotlinx.coroutines.launch

import retrofit2.HttpException

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    IUploadFileSupport,
    TicketFileProgressListener,
    XmppFilesTicketEventListener {

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    /**
     * While null, loadMoreItems loads nothing, and the CHOOSE_TYPE fallback kind is null.
     */
    private var ticketData: TicketDataModel? = null

    /**
     * Locally loaded client users by id.
     * Their ids are passed to the cloud search.
     */
    private val localClients = HashMap<String, ClientUserEntity>()

    /**
     * Id of the last client in the searched list, passed to the next cloud request.
     */
    private var lastClientIdInSearchedList: String? = null

    /**
     * The current search query.
     */
    private var currentSearchText: String = ""

    /**
     * Whether more pages should be loaded from the local cache.
     */
    private var needLocalSearch: Boolean = false

    /**
     * Whether more data should be requested from the server.
     */
    private var needCloudSearch: Boolean = false

    /**
     * Current page of the cached clients search.
     */
    private var localClientsPage: Int = 0

    /**
     * Loads more initiators: from the server if [needCloudSearch] is set and the line is big,
     * otherwise the next local cache page if [needLocalSearch] is set.
     *
     * @param isLineBig true if initiators of the line are loaded from the server, else false.
     */
    suspend fun loadMoreItems(isLineBig: Boolean) {
        // Cloud paging needs both the flag and a big line; otherwise the next cache page is loaded
        // only if needLocalSearch is set. The cloud request is launched on bgDispatcher, so this
        // function returns before its results are emitted.
        if (needCloudSearch && isLineBig) {
            launch(bgDispatcher) {
                try {
                    // Without a ticket or a support line nothing is requested, and needCloudSearch
                    // stays set for the next call.
                    val supportLine = ticketData?.supportLine ?: return@launch
                    // The request is scoped by line, the ids already loaded locally, the current
                    // query text and the lastClientIdInSearchedList cursor.
                    val clientUsers = ticketDataInteractor.getClientsFromCloud(
                        lineId = supportLine.id,
                        clientsIds = localClients.keys,
                        partOfName = currentSearchText,
                        after = lastClientIdInSearchedList
                    ).map { client ->
                        return@map BasePersonModel(
                            id = client.agentId,
                            name = client.displayName,
                            avatar = client.avatarSmall,
                            post = client.counterpartName,
                            propertyType = SecondLineMeaning.COUNTERPART
                        )
                    }

                    if (clientUsers.isEmpty()) {
                        // An empty server page ends cloud paging. From then on, calls fall through
                        // to the local cache branch when needLocalSearch is set.
                        needCloudSearch = false
                        return@launch
                    }

                    LogUtils.info(
                        "TicketsFragment",
                        "Line is Big! Loaded initiators from server = ${clientUsers.size}"
                    )

                    emitCloudInitiators(clientUsers)
                } catch (e: HttpException) {
                    // Only HTTP errors stop cloud paging. Other exceptions are not caught here.
                    needCloudSearch = false
                }
            }
        } else if (needLocalSearch) {
            val supportLine = ticketData?.supportLine
            // Only a ProvidedSupportLineEntity line has local cache pages. Other lines load
            // nothing here.
            if (supportLine is ProvidedSupportLineEntity) {
                // The page is incremented before loading, so after a reset to 0 the first call
                // loads page 1. The page stays incremented even when it comes back empty.
                localClientsPage++

                loadClients(
                    lineId = supportLine.id,
                    page = localClientsPage,
                    searchQuery = currentSearchText
                ).map { clientUserEntity ->
                    val (counterpartTitle, namePropertyType) = defineCellSecondLineText(
                        post = clientUserEntity.agentEntity.post,
                        department = clientUserEntity.agentEntity.departmentName,
                        counterpartEntity = clientUserEntity.agentEntity.counterpartEntity,
                        isMyTicket = false
                    )
                    BasePersonModel(
                        id = clientUserEntity.agentEntity.id,
                        avatar = clientUserEntity.agentEntity.avatarSmall,
                        name = clientUserEntity.agentEntity.fullName,
                        post = counterpartTitle,
                        propertyType = namePropertyType
                    )
                }.let { clientsFromCache ->
                    if (clientsFromCache.isEmpty()) {
                        needLocalSearch = false
                        // The inline let makes this return leave loadMoreItems itself. Once
                        // needLocalSearch is false, later calls load nothing until a caller sets
                        // it again.
                        return
                    }

                    LogUtils.info(
                        "TicketsFragment",
                        "Loaded initiators from cache = ${clientsFromCache.size} " +
                                "in page = $localClientsPage"
                    )

                    // Cache results are emitted the same way as server results.
                    emitCloudInitiators(clientsFromCache)

                }
            }
        }
    }

    /**
     * The states advance NONE, CHOOSE_LINE, CHOOSE_SERVICE, CHOOSE_TYPE, one step per call. From
     * CHOOSE_LINE onward a line change always drops back to CHOOSE_LINE. A kind change keeps
     * CHOOSE_SERVICE or CHOOSE_TYPE as it was. In NONE both flags are ignored, and in CHOOSE_LINE
     * isKindChange is ignored.
     */
    fun changeFieldsDependencyState(
        isLineChange: Boolean = false,
        isKindChange: Boolean = false,
    ) {
        val newDependencyState = when (fieldsDependencyState) {
            TicketFieldsDependencyState.NONE -> {
                noneToLineDependencyState()
            }
            TicketFieldsDependencyState.CHOOSE_LINE -> {
                lineToServiceDependencyState(isLineChange)
            }
            TicketFieldsDependencyState.CHOOSE_SERVICE -> {
                kindToTypeDependencyState(
                    isLineChange,
                    isKindChange
                )
            }
            TicketFieldsDependencyState.CHOOSE_TYPE -> {
                typeDependencyState(
                    isLineChange,
                    isKindChange
                )
            }
        }
        // The new state is stored only after the helper has updated the fields, and the helpers
        // read fieldsDependencyState nowhere.
        fieldsDependencyState = newDependencyState
    }

    /**
     * Select [TicketFieldsDependencyState.CHOOSE_LINE] state if support line selected.
     * Else keep [TicketFieldsDependencyState.NONE] state.
     */
    private fun noneToLineDependencyState(): TicketFieldsDependencyState {
        // With no line chosen, the state stays NONE and nothing is provided.
        val lineId = controller.ticketLineId ?: run {
            controller.showFieldsLineSelected()
            return TicketFieldsDependencyState.NONE
        }
        controller.showFieldsNoneSelected()
        provideLineSelection(lineId)
        return TicketFieldsDependencyState.CHOOSE_LINE
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * provide the line selection.
     *
     * Otherwise, provide the selected KIND, if any, and set
     * [TicketFieldsDependencyState.CHOOSE_SERVICE] state.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun lineToServiceDependencyState(
        isLineChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            else -> {
                // An empty kind id counts as no kind, yet the state still advances to
                // CHOOSE_SERVICE.
                controller.ticketKindId?.takeIf { kindId ->
                    kindId.isNotEmpty()
                }?.let(::provideKindSelection)
                TicketFieldsDependencyState.CHOOSE_SERVICE
            }
        }
        return dependencyState
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * call [provideLineSelection].
     *
     * If [isKindChanged] = true, then update types menu gets from [controller.ticketKindId].
     * else get [TicketFieldsDependencyState.CHOOSE_TYPE] state.
     *
     * If KIND and TYPE selected, provide the TYPE selection.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @param isKindChanged - If true, it means that kind was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun kindToTypeDependencyState(
        isLineChanged: Boolean = false,
        isKindChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            isKindChanged -> {
                // With no kind chosen, the types stay as they were, but the state is still
                // CHOOSE_SERVICE.
                controller.ticketKindId?.let { kindId ->
                    controller.changeTypesDisabled(isDisabled = false)
                    provideKindSelection(kindId)
                }
                TicketFieldsDependencyState.CHOOSE_SERVICE
            }
            else -> {
                val kindId = controller.ticketKindId
                val typeId = controller.ticketTypeId
                // A type is provided only when both a kind and a type are chosen. The state moves
                // to CHOOSE_TYPE either way.
                if (kindId != null && typeId != null) {
                    provideTypeSelection(kindId, typeId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
        }
        return dependencyState
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * call [provideLineSelection].
     *
     * If [isKindChanged] = true, then update types menu gets from [controller.ticketKindId].
     * else get [TicketFieldsDependencyState.CHOOSE_TYPE] state.
     *
     * If KIND and TYPE selected, clear additional fields and provide the TYPE selection.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @param isKindChanged - If true, it means that kind was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun typeDependencyState(
        isLineChanged: Boolean = false,
        isKindChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            isKindChanged -> {
                controller.ticketKindId?.let { kindId ->
                    controller.setDisableTypeMenuButton(isDisabled = false)
                    provideKindSelection(kindId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
            else -> {
                // When the controller has no kind, the kind selected in ticketData is used
                // instead.
                val kindId = controller.ticketKindId ?: run {
                    ticketData?.kinds?.firstOrNull { ticketKind ->
                        ticketKind.id == ticketData?.selectedKind?.id
                    }?.let { }
                    ticketData?.selectedKind?.id
                }
                val typeId = controller.ticketTypeId
                if (kindId != null && typeId != null) {
                    // Additional fields are cleared before provideTypeSelection runs, so anything
                    // that call sets up is not wiped afterwards.
                    controller.clearAdditionalFields()
                    provideTypeSelection(kindId, typeId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
        }
        return dependencyState
    }
}
