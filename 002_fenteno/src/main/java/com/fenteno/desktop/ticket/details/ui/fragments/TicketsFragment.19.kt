package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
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
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    lateinit var ticketDataInteractor: ITicketDataInteractor
    var ticketData: TicketDataModel? = null
    private val localClients: HashMap<String, ClientUserEntity> = HashMap()
    private var lastClientIdInSearchedList: String? = null
    private var needLocalSearch = false
    private var needCloudSearch = false
    private var localClientsPage = 0

    /**
     * Builds the initiators list from the clients of a provided support line,
     * filtered by [searchText]; for big lines the cloud is searched as well.
     */
    private suspend fun createInitiatorsList(searchText: String = ""): List<BasePersonModel?> {
        // Each call starts a new search, so the paging flags, the page number and the cloud cursor
        // are reset before anything loads. Page 1 is always the first page read here.
        lastClientIdInSearchedList = null
        needCloudSearch = true
        needLocalSearch = true
        localClientsPage = 1
        val ticketData = ticketData ?: return emptyList()
        val line: BaseSupportLineEntity = ticketData.supportLine ?: return emptyList()

        // get clients of the line
        val clientsList = mutableSetOf<BasePersonModel>()
        // Only provided lines have clients to offer. For any other line the result is an empty
        // list.
        if (line is ProvidedSupportLineEntity) {
            val clients = loadClients(line.id, localClientsPage, searchText)
            // The filter matches the full name or the counterpart name, ignoring case. An empty
            // searchText matches every client.
            val clientsCellsList = clients.filter {
                it.agentEntity.fullName.contains(searchText, true) || it.agentEntity.counterpartEntity.counterpartName.contains(
                    searchText, true
                )
            }
                .map {
                    val initiatorSecondLine = defineCellSecondLineText(
                        it.agentEntity.post,
                        it.agentEntity.departmentName,
                        it.agentEntity.counterpartEntity,
                        false
                    )
                    BasePersonModel(
                        it.agentEntity.id,
                        it.agentEntity.fullName,
                        it.agentEntity.avatarSmall,
                        initiatorSecondLine.first,
                        initiatorSecondLine.second
                    )
                }
            logService.info(TAG, "Loaded initiators from cache = ${clientsCellsList.size} in page = $localClientsPage")
            clientsList.addAll(clientsCellsList)
            // The cloud is asked only when the text is non-empty and the line is big. Otherwise
            // the result holds only the loaded local page.
            if (searchText.isNotEmpty() && line.isBig) {
                // Passes the ids of every client cached in localClients. That map is never cleared
                // here, so it also holds clients from earlier searches.
                val cloudClients = ticketDataInteractor.getClientsFromCloud(
                    line.id,
                    localClients.keys,
                    searchText,
                    lastClientIdInSearchedList
                )
                val cloudClientsList = cloudClients.filter {
                    it.displayName.contains(searchText, true) ||
                            it.counterpartName.contains(searchText, true)
                }.map {
                    // This is set inside map, so after the call it holds the agent id of the last
                    // cloud client that passed the filter. It stays null if none passed.
                    lastClientIdInSearchedList = it.agentId
                    BasePersonModel(
                        it.agentId,
                        it.displayName,
                        it.avatarSmall,
                        it.counterpartName,
                        SecondLineMeaning.COUNTERPART
                    )
                }
                logService.info(TAG, "Line is Big! Loaded initiators from server = ${cloudClientsList.size}")
                clientsList.addAll(cloudClientsList)
            }
        }
        // clientsList is a set, so equal person models from the cache and the cloud appear once.
        // The order comes from BasePersonModel's own comparison.
        return clientsList.sorted()
    }

    ////////////////////////////////////////////////////////////////
    ///types of creation lists
    private suspend fun createListByFieldType(
        searchText: String = "",
        fieldType: TicketSearchFieldType
    ): List<BasePersonModel?> {
        return when (fieldType) {
            TicketSearchFieldType.LINE -> createLinesList(searchText)
            TicketSearchFieldType.EXECUTOR -> createExecutorsList(searchText)
            TicketSearchFieldType.INITIATOR -> createInitiatorsList(searchText)
            else -> emptyList()
        }
    }

    private suspend fun loadClients(
        lineId: String,
        page: Int,
        searchQuery: String = ""
    ): List<ClientUserEntity> {
        val clientsList = ticketDataInteractor.getProvidedSupportLineClients(
            lineId,
            page,
            searchQuery
        )
        // An empty page turns local paging off. A non-empty page is cached by agent id, and a
        // repeated id replaces the earlier entry.
        if (clientsList.isEmpty()) {
            needLocalSearch = false
        } else {
            clientsList.forEach {
                localClients[it.agentEntity.id] = it
            }
        }
        return clientsList
    }

    companion object {
        private const val TAG = "TicketsFragment"
    }
}
