package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import javax.inject.Inject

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
    * Loads the ticket modification data of the owner, fills the controller with the
    * new statuses (except the empty-id one) and selects the first of them in sort order.
    */
   private suspend fun fillNewStatuses(ownerId: String) {
      val ticketsModClass = ticketDataInteractor.loadTicketModificationData(ownerId)
      val newStatuses = ArrayList<TicketStatusModel>()
      ticketsModClass.statuses
         .filter { it.type == TicketStatusEntity.Type.NEW && it.id != "00000000-0000-0000-0000-000000000000" }
         .map { TicketStatusModel(it) }
         .forEach { newStatuses.add(it.clone()) }
      // Cleared before filling so the list holds only the statuses loaded here for this owner.
      controller.clearTicketStatuses()
      controller.fillStatuses(*newStatuses.sorted().toTypedArray())
      // Selects only when some status was kept. Indexing [0] on an empty list would throw, so the
      // placeholder is shown instead.
      if (newStatuses.isNotEmpty()) {
         // sorted() uses TicketStatusModel's natural order, the same order passed to fillStatuses,
         // so the selected status is the first one filled.
         controller.setStatus(newStatuses.sorted()[0], true)
      } else {
         controller.setStatusButtonPlaceholder()
      }
   }

}
