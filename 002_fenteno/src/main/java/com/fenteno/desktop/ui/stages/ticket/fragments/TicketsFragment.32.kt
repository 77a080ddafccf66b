package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import javafx.collections.FXCollections
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    // tickets
    private var ticketID:String? = null

    val ticketFilesItems = FXCollections.observableArrayList<TicketFileModel>()

    var ticketData:TicketDataModel? = null

    override suspend fun onDeleteFile(fileId:String, ticketId:String) {
        // File events for any other ticket are ignored; while ticketData is null no id can match,
        // so nothing happens.
        if (ticketId == ticketData?.id) {
            val model = ticketFilesItems.find {
                it.fileId == fileId
            }

            model?.let {
                // An unfinished download is cancelled before its model leaves the list.
                if (it.fileProcessStatus == FileProcessStatus.LOADING) {
                    cancelDownloadFile(ticketId, it)
                }

                // Removal and the button check run together, so the download-all button reflects
                // the list without this file.
                withContext(coroutineContext) {
                    ticketFilesItems.remove(it)
                    checkNeedEnabledDownloadAllButton()
                }
            }


            // Runs even when the file was not in the list.
            handleTicketUpdate(ticketId)
        }
    }

    override suspend fun onTicketKindUpdate(ticketKindID: String) {
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        // Matched against ticketID, not ticketData's id.
        if (ticketId == this.ticketID)
            controller.setShadowingState(state)
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId)
        // The update is launched, not awaited, so the read mark can go out before the message is
        // updated.
        sendReadMark()
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.EDITED)
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {

    }

    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.DELETED)
    }

    // Private
    private fun addOrUpdateHistoryMessage(ticketId: String, messageId: String, messageState: MessageState = MessageState.ORIGINAL) = launch(bgDispatcher) {
        updateHistoryMessage(ticketId, this@TicketsFragment, messageId, messageState)
    }

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // index -1 means the position is looked up by the item's id
        val ind = if (index == -1) {
            val id = synchronizedItemsList.indexOfFirst {
                it.id == newItem.id
            }
            // An id that is not in the list yields null, so the item is dropped rather than
            // inserted.
            if (id != -1) id else null
        } else index

        ind?.let {
            withContext(coroutineContext) {
                // Replacing only an item that differs avoids a change notification for an equal
                // one.
                if (synchronizedItemsList[it] != newItem) {
                    synchronizedItemsList[it] = newItem
                }
            }
        }
    }
}
