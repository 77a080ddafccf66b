package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import org.koin.core.component.get

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {


    private val ticketDataInteractor: ITicketDataInteractor = get()






    private var ticketData: TicketDataModel? = null





    // Support lines with their counterpart names, filtered by header or sub-header.
    private suspend fun createLinesList(searchText: String = ""): List<BasePersonModel> {
        val ticketSupportLines = ticketDataInteractor.getTicketSupportLines()
        val personsList = ticketSupportLines.map { line ->
            val counterpartName = ticketDataInteractor.getCounterpartNameForLine(line, false)
            return@map BasePersonModel(
                line.id,
                line.name,
                line.avatarSmall,
                counterpartName,
                SecondLineMeaning.COUNTERPART
            )
        }
        // Case-insensitive; the default empty search keeps every line, since any string contains
        // "".
        return personsList.filter {
            return@filter it.header.contains(searchText, true)
                    || it.subHeader.contains(searchText, true)
        }
    }

    // Executors available for the ticket's support line, plus the current user when matching the search.
    private suspend fun createExecutorsList(searchText: String = ""): List<BasePersonModel> {
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        // Null when ticketData or its support line is unset; then no executors are fetched.
        val supportLineId = ticketData?.supportLine?.id

        val personsList = if (supportLineId != null) {
            // A ticket with no owner falls back to the current user's counterpart, so executors
            // are looked up as if the user owned it.
            val ticketOwnerId = ticketData?.ownerId ?: currentUser.counterpartId
            val executors =
                ticketDataInteractor.getExecutorsByTicketOwner(supportLineId, ticketOwnerId)
            // Filtering runs on the raw executor fields before mapping. An executor with no
            // counterpart (second is null) matches only by name or post, because of "== true".
            executors.filter {
                it.first.fullName.contains(searchText, true)
                        || it.first.post.contains(searchText, true)
                        || (it.second?.counterpartName?.contains(searchText, true) == true)
            }.map {
                val executorSecondLine = defineCellSecondLineText(
                    it.first.post,
                    it.third,
                    it.second,
                    false
                )
                return@map BasePersonModel(
                    it.first.id,
                    it.first.fullName,
                    it.first.avatarSmall,
                    executorSecondLine.first,
                    executorSecondLine.second
                );
            }.toMutableList()
        } else {
            // Mutable so the current user can still be appended below.
            mutableListOf()
        }
        // The current user is matched against the same search but added after the executors, so it
        // comes last. It is added even when the ticket has no support line, so it can be the only
        // choice.
        if (currentUser.fullName.contains(searchText, true)
            || currentUser.post.contains(searchText, true)
            || currentUser.counterpartEntity.counterpartName.contains(searchText, true)
        ) {
            val currentUserSecondLine = defineCellSecondLineText(
                currentUser.post,
                currentUser.departmentName,
                currentUser.counterpartEntity,
                false
            )
            personsList.add(
                BasePersonModel(
                    currentUser.id,
                    currentUser.fullName,
                    currentUser.avatarSmall,
                    currentUserSecondLine.first,
                    currentUserSecondLine.second
                )
            )
        }
        return personsList
    }


}
