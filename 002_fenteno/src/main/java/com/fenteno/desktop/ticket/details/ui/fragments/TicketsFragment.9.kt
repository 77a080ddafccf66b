package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    private var ticketID: String? = null
    private val ticketFilesInteractor: ITicketFilesInteractor
    internal var ticketData: TicketDataModel? = null
    internal var ticketHistoryAsync: TicketHistoryModel? = null

    // Loads the ticket data and history in the background, then shows the preview and the history items
    private fun createTicketModelForPreviewFromLoadedDataAndShow() = launch(bgDispatcher) {
        ticketData = initTicketData(getTicketID())
        // Copied into a local val so the null check smart-casts, because ticketData is a mutable
        // property that could change between the check and its use.
        val curTicketData = ticketData
        // With no ticket data, nothing is subscribed or shown and no history is requested.
        if (curTicketData == null) {
            return@launch
        }

        //subscribe to upload files progress
        ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)

        // The preview touches JavaFX UI, so it runs on the JavaFx dispatcher while the rest of
        // this coroutine stays on bgDispatcher.
        withContext(Dispatchers.JavaFx) {
            showTicketPreview(this@TicketsFragment, curTicketData)
        }
        // History is awaited only after the preview is shown, so the preview does not wait for it.
        ticketHistoryAsync = createTicketHistoryAsync().await()

        // A null history skips updateItems and only sends the read mark.
        ticketHistoryAsync?.let {
            updateItems(it.items) {
                onHistoryItemsUpdated(this@TicketsFragment)
            }
        } ?: kotlin.run {
            //it's empty chat, so send mark "chat was opened"
            sendReadMark()
        }
    }
}
