package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.ObservableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Ticket details fragment. Handles file expiry and deletion for ticket attachments,
 * ticket event callbacks, and updating list items.
 */
class TicketsFragment :
    AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    private var ticketID: String? = null
    lateinit var ticketFilesItems: ObservableList<TicketFileModel>
    var ticketData: TicketDataModel? = null
    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.EDITED)
    }


    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.DELETED)
    }


    /**
     * This launches on bgDispatcher and returns the Job, so callers go on without waiting. A new
     * message gets ORIGINAL by default.
     */
    private fun addOrUpdateHistoryMessage(
        ticketId: String,
        messageId: String,
        messageState: MessageState = MessageState.ORIGINAL
    ) = launch(bgDispatcher) {
        addOrUpdateHistoryMessageAction(ticketId, this@TicketsFragment, messageId, messageState)
    }

    /**
     * These ticket events need no action here.
     */
    override suspend fun onTicketKindUpdate(ticketKindID: String) {
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
    }


    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // An index of -1 means "find by id": if no item has newItem.id, ind is null and nothing is
        // assigned. For example, -1 with a match at position 3 updates position 3.
        val ind = if (index == -1) synchronizedItemsList.indexOfFirst { it.id == newItem.id }
            .takeIf { it != -1 } else index
        if (ind != null)
            // The list is changed only on the JavaFX thread.
            withContext(Dispatchers.JavaFx) {
                // Equal items are not written back, so an unchanged item fires no list change.
                if (synchronizedItemsList[ind] != newItem)
                    synchronizedItemsList[ind] = newItem
            }
    }

    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        // Events for other tickets are ignored. The ticket is refreshed even when no entry has
        // this fileId.
        if ((ticketId == ticketData?.id)) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }?.apply {
                withContext(Dispatchers.JavaFx) {
                    this@TicketsFragment.ticketFilesItems.remove(this@apply)
                    checkNeedEnabledDownloadAllButton()
                }
            }
            handleTicketUpdate(ticketId)
        }
    }

    override suspend fun onDeleteFile(fileId: String, ticketId: String) {
        if ((ticketId == ticketData?.id)) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }?.apply {
                // A file still downloading has its download cancelled before its entry is removed.
                if (fileProcessStatus == FileProcessStatus.LOADING) {
                    cancelDownloadFile(ticketId, this@apply)
                }
                withContext(Dispatchers.JavaFx) {
                    this@TicketsFragment.ticketFilesItems.remove(this@apply)
                    checkNeedEnabledDownloadAllButton()
                }
            }
            handleTicketUpdate(ticketId)
        }

    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {
        // Only events for this fragment's ticketID change the shadowing state.
        if (ticketId == this.ticketID) {
            withContext(Dispatchers.JavaFx) {
                controller.setShadowingState(state, subscriptionType)
            }
        }
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId)
        // The read mark is sent right after the history update is launched, not after it finishes.
        sendReadMark()

    }

}
