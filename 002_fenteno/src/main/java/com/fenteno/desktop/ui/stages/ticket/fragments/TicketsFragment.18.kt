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
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel

import javax.inject.Inject

class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener,
    IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor
    private var ticketData: TicketDataModel? = null

    /**
     * Keyed by agent id. A later load of the same id replaces the earlier entry.
     */
    private val localClients = HashMap<String, ClientUserEntity>()
    private var needCloudSearch: Boolean = false
    private var needLocalSearch: Boolean = false
    private var lastClientIdInSearchedList: String? = null
    private var localClientsPage = 0

    /**
     * Every call restarts the search: the paging flags go back to their initial state, the local
     * page goes back to 1 and the server cursor is cleared. Without a support line the result is
     * empty.
     */
    private suspend fun createInitiatorsList(searchText: String = ""): List<out BasePersonModel> {
        lastClientIdInSearchedList = null
        needCloudSearch = true
        needLocalSearch = true
        localClientsPage = 1
        val supportLine = ticketData?.supportLine ?: return emptyList()
        // A set, so a person loaded both from the cache and from the server is kept once, and
        // insertion order is kept until the final sort.
        val clientsList = LinkedHashSet<BasePersonModel>()
        if (supportLine is ProvidedSupportLineEntity) {

            // Local results are filtered again by full name or counterpart name, ignoring case. An
            // empty query matches everyone.
            loadClients(supportLine.id, localClientsPage, searchText).filter {
                it.agentEntity.fullName.contains(searchText, true) ||
                        it.agentEntity.counterpartEntity.counterpartName
                            .contains(searchText, true)
            }
                .map {
                    val agentEntity = it.agentEntity
                    val initiatorSecondLine =
                        defineCellSecondLineText(
                            agentEntity.post,
                            agentEntity.departmentName,
                            agentEntity.counterpartEntity,
                            false
                        )
                    BasePersonModel(
                        agentEntity.id,
                        agentEntity.fullName,
                        agentEntity.avatarSmall,
                        initiatorSecondLine.first,
                        initiatorSecondLine.second
                    )
                }.also {
                    LogUtils.info("TicketsFragment", "Loaded initiators from cache = ${it.size} in page = $localClientsPage")
                    clientsList.addAll(it)
                }

            // Big lines are additionally searched on the server, but only for a non-empty query
            if (searchText.isEmpty() || !supportLine.isBig) return clientsList.sorted()
            // Passes the ids of every client cached so far. Since localClients is never cleared
            // here, this includes clients from earlier searches.
            val cloudSource = ticketDataInteractor.getClientsFromCloud(
                supportLine.id, localClients.keys, searchText,
                lastClientIdInSearchedList
            )
            cloudSource
                .filter {
                    it.displayName.contains(searchText, true)
                            || it.counterpartName.contains(searchText, true)
                }
                .map {
                    // After the map, this holds the id of the last server entry that passed the
                    // filter. It stays null if none passed.
                    lastClientIdInSearchedList = it.agentId
                    BasePersonModel(
                        it.agentId,
                        it.displayName, it.avatarSmall,
                        it.counterpartName, SecondLineMeaning.COUNTERPART
                    )
                }.also {
                    LogUtils.info(
                        "TicketsFragment",
                        "Line is Big! Loaded initiators from server = ${it.size}"
                    )
                    clientsList.addAll(it)
                }
        }
        return clientsList.sorted()
    }

    private suspend fun createListByFieldType(
        searchText: String = "", fieldType: TicketSearchFieldType
    ): List<out BasePersonModel> {
        return when (fieldType) {
            TicketSearchFieldType.LINE -> createLinesList(searchText)

            TicketSearchFieldType.EXECUTOR -> createExecutorsList(searchText)

            TicketSearchFieldType.INITIATOR -> createInitiatorsList(searchText)

            else -> emptyList()
        }
    }

    /**
     * An empty page turns off further local search. Non-empty pages are added to localClients.
     */
    private suspend fun loadClients(lineId: String, page: Int, searchQuery: String = ""): List<ClientUserEntity> {
        val clientsList = ticketDataInteractor.getProvidedSupportLineClients(lineId, page, searchQuery)
        if (clientsList.isEmpty()) {
            needLocalSearch = false
        } else {
            clientsList.forEach {
                localClients[it.agentEntity.id] = it
            }
        }
        return clientsList
    }

}
