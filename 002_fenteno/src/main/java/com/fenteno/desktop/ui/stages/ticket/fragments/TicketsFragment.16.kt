package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(), EditTicketModel.IChangesListener,
                        IRequiredTicketFieldsListener, XmppConnectionStateListener,
                        XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    /**
     * No replay or buffer, so text emitted while no search job is collecting is dropped.
     */
    private val searchFlow: MutableSharedFlow<Pair<TicketSearchFieldType, String>> = MutableSharedFlow()

    private val loadCloudInitiatorsFlow: MutableSharedFlow<List<BasePersonModel>> = MutableSharedFlow()

    private var searchJob: Job? = null
    private var lastClientIdInSearchedList: String? = null
    private var currentSearchText = ""
    private var needCloudSearch = false

    /**
     * Emits from a launched coroutine so the caller never waits on the collector.
     */
    fun emitSearchText(fieldType: TicketSearchFieldType, text: String) = launch(bgDispatcher) {
        searchFlow.emit(fieldType to text)
    }

    private fun emitCloudInitiators(initiatorsList: List<BasePersonModel>) = launch(bgDispatcher){
        loadCloudInitiatorsFlow.emit(initiatorsList)
    }

    private fun addCloudInitiatorsToList(newInitiators : List<BasePersonModel>){
        // An empty batch resets this to null.
        lastClientIdInSearchedList = newInitiators.lastOrNull()?.id
        // clear = false appends cloud results after the entries already shown.
        controller.addContactsToPopupList(TicketSearchFieldType.INITIATOR, clear = false, *newInitiators.toTypedArray())
    }

    private fun searchCloudInitiatorsJob() = loadCloudInitiatorsFlow
        .onEach {newInitiators ->
            addCloudInitiatorsToList(newInitiators)
        }
        .launchIn(this)


    /**
     * Only the last text within 300 ms of quiet is searched. flowOn moves debounce and map onto
     * bgDispatcher, while onEach updates the popup on the fragment's own context.
     */
    private fun searchJob() = searchFlow
        .debounce(300)
        .map { getNewListToField(it.first, it.second) }
        .flowOn(bgDispatcher)
        .onEach { controller.addContactsToPopupList(it.first, contacts = *it.second) }
        .launchIn(this)


    /**
     * Runs on bgDispatcher and records the text, so a later cloud search can tell whether the
     * query changed.
     */
    private suspend fun getNewListToField(ticketFieldType: TicketSearchFieldType, text: String): Pair<TicketSearchFieldType, Array<BasePersonModel>>{
        // A changed search text requires a new cloud search
        if(currentSearchText != text) needCloudSearch = true
        currentSearchText = text
        return ticketFieldType to createListByFieldType(text, ticketFieldType).toTypedArray()
    }

    fun showDefaultContactList(fieldType: TicketSearchFieldType, chosenModelId: String? = null) = launch(bgDispatcher) {
        // Built on bgDispatcher. The chosen entry is left out so it is not offered twice.
        val contactList = createListByFieldType(fieldType = fieldType).filter { it.id != chosenModelId }.toTypedArray()
        // The list is shown back on the fragment's own context.
        withContext(this@TicketsFragment.coroutineContext){
            showDefaultContacts(fieldType, *contactList)
        }
    }

}
