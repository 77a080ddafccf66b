package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
        EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
        XmppConnectionStateListener,
        XmppTicketsEventListener, IUploadFileSupport,
        TicketFileProgressListener, XmppFilesTicketEventListener {

    internal val ticketDataInteractor: ITicketDataInteractor = App.app.appComponent.ticketDataInteractor

    // Loads the ticket modification data and fills the controller with the sorted "new" statuses,
    // selecting the first one or showing the placeholder when there are none.
    private suspend fun fillNewStatuses(ownerId: String?) {
        val modificationData = ticketDataInteractor.loadTicketModificationData(ownerId)
        val statusList = ArrayList<TicketStatusModel>()
        for (status in modificationData.statuses) {
            // Only NEW statuses are offered, and this one fixed id is left out even when its type
            // is NEW.
            if (status.type == TicketStatusEntity.Type.NEW && status.id != "00000000-0000-0000-0000-000000000000")
                statusList.add(TicketStatusModel(status).clone())
        }
        // The old statuses are cleared first so each call fills the controller from an empty list.
        controller.clearTicketStatuses()
        controller.fillStatuses(*statusList.sorted().toTypedArray())
        // With no matching status nothing can be selected, so the placeholder is shown instead.
        if (statusList.isNotEmpty())
            // sorted() returns a new list and leaves statusList unsorted, so it is sorted again
            // here to pick the same status that fillStatuses received first.
            controller.setStatus(statusList.sorted()[0], true)
        else controller.setStatusButtonPlaceholder()
    }

}
