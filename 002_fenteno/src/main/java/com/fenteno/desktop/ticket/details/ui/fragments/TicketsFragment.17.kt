package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel,
        TicketsController>(), EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
    XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    private var lastClientIdInSearchedList: String? = null
    private var currentSearchText: String = ""
    private var needCloudSearch: Boolean = false

    // Обновить процесс обработки файла
    private fun updateDownloadFileProgress(event: TicketFileProgressListener.ProgressUpdateEvent) = launch(Dispatchers.JavaFx) {
        val findItem = ticketFilesItems.firstOrNull {
            it.fileId == event.fileId
        } ?: return@launch
        findItem.fileProcessPercentage = event.progress
    }

    private val searchFlow = MutableSharedFlow<Pair<TicketSearchFieldType, String>>()
    private val loadCloudInitiatorsFlow = MutableSharedFlow<List<BasePersonModel>>()

    /**
     * The shared flow has no replay, so text emitted before searchJob starts collecting is lost.
     */
    fun emitSearchText(fieldType: TicketSearchFieldType, text: String) = launch(bgDispatcher) {
        searchFlow.emit(fieldType to text)
    }

    private fun emitCloudInitiators(initiatorsList: List<BasePersonModel>): Job = launch(bgDispatcher) {
        loadCloudInitiatorsFlow.emit(initiatorsList)
    }

    /**
     * Добавление новых инициаторов в подсказку
     */
    private fun addCloudInitiatorsToList(newInitiators: List<BasePersonModel>) {
        // An empty batch leaves lastClientIdInSearchedList pointing at the last initiator of an
        // earlier batch.
        newInitiators.lastOrNull()?.let {
            this.lastClientIdInSearchedList = it.id
        }
        controller.addContactsToPopupList(TicketSearchFieldType.INITIATOR, false, *newInitiators.toTypedArray())
    }

    /**
     * Заполнить поле инициаторов новой полученной из облака парой
     */
    private fun searchCloudInitiatorsJob() = loadCloudInitiatorsFlow.onEach {
        addCloudInitiatorsToList(it)
    }.launchIn(this)

    /**
     * Only the last text after 300 ms without new input gets searched. flowOn moves the debounce
     * and the list building onto bgDispatcher, while the popup update in onEach runs in this
     * fragment's own scope.
     */
    private fun searchJob() = searchFlow.debounce(300)
        .map {
            getNewListToField(it.first, it.second)
        }.flowOn(bgDispatcher).onEach { (first, second) ->
            controller.addContactsToPopupList(first, contacts = *second)
        }.launchIn(this)

    private suspend fun getNewListToField(ticketFieldType: TicketSearchFieldType, text: String): Pair<TicketSearchFieldType, Array<BasePersonModel>> {
        // needCloudSearch is raised only when the text changes, and nothing here lowers it again,
        // so repeating the same text keeps its earlier value.
        if (this.currentSearchText != text) {
            needCloudSearch = true
        }
        currentSearchText = text
        val result = createListByFieldType(text, ticketFieldType)
        return ticketFieldType to result.toTypedArray()
    }


    /**
     * Показать список контактов по умолчанию, испключая тот, который уже был выбран
     */
    fun showDefaultContactList(fieldType: TicketSearchFieldType, chosenModelId: String? = null) = launch(bgDispatcher) {
        val result = createListByFieldType(fieldType = fieldType)
        // With a null chosenModelId, only contacts whose id is also null are dropped.
        val contactList = result.filter {
            it.id != chosenModelId
        }.toTypedArray()
        withContext(Dispatchers.JavaFx) {
            showContacts(fieldType, *contactList)
        }
    }

}
