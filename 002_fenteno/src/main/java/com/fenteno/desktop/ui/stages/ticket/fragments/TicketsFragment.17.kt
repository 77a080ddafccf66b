package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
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
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import javax.inject.Inject

class TicketsFragment @Inject constructor(
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {


    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor
    var ticketData: TicketDataModel? = null

    // Support lines as person models, kept when the name or counterpart matches the search text
    private suspend fun createLinesList(searchText: String = ""): List<BasePersonModel> {

        val ticketSupportLines = ticketDataInteractor.getTicketSupportLines()

        var mappedPossibleSupportLines = ticketSupportLines.map {
            val counterpartName = ticketDataInteractor.getCounterpartNameForLine(
                it, false
            )
            BasePersonModel(
                it.id,
                it.name,
                it.avatarSmall,
                counterpartName,
                SecondLineMeaning.COUNTERPART
            )
        }
        // The filter runs after mapping so the search also covers the counterpart name shown as
        // the sub-header.
        mappedPossibleSupportLines =
            mappedPossibleSupportLines.filter {
                // An empty search text matches every string, so the default argument keeps all
                // support lines.
                it.header.contains(
                    searchText,
                    ignoreCase = true
                ) || it.subHeader.contains(searchText, ignoreCase = true)
            }

        return mappedPossibleSupportLines
    }

    // Executors of the ticket's support line plus the current user, filtered by the search text
    private suspend fun createExecutorsList(searchText: String = ""): List<BasePersonModel> {
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        val lineId = ticketData?.supportLine?.id

        // With no ticket data or no support line, the list starts empty and only the current user
        // can appear.
        var mappedPossibleExecutors = if (lineId != null) {
            // A ticket without an owner falls back to the current user's counterpart, so a new
            // ticket still gets that counterpart's executors.
            val ticketOwnerId = ticketData?.ownerId ?: currentUser.counterpartId
            ticketDataInteractor.getExecutorsByTicketOwner(
                lineId, ticketOwnerId
            ).filter { value ->
                value.first.fullName.contains(searchText, ignoreCase = true) ||
                        value.first.post.contains(searchText, ignoreCase = true) ||
                        value.second?.counterpartName?.contains(
                            searchText,
                            ignoreCase = true
                        ) == true
            }.map {
                // The first value becomes the sub-header text and the second is its
                // SecondLineMeaning, as in the lines list.
                val second = defineCellSecondLineText(
                    it.first.post,
                    it.third,
                    it.second,
                    false
                )
                BasePersonModel(
                    it.first.id,
                    it.first.fullName,
                    it.first.avatarSmall,
                    second.first,
                    second.second
                )
            }.toMutableList()
        } else {
            mutableListOf()
        }
        // The current user is checked against the same search text and added last, whether or not
        // a support line is set.
        if (currentUser.fullName.contains(searchText, ignoreCase = true) ||
            currentUser.post.contains(searchText, ignoreCase = true) ||
            currentUser.counterpartEntity.counterpartName.contains(
                searchText,
                ignoreCase = true
            )
        ) {
            val secondLine = defineCellSecondLineText(
                currentUser.post,
                currentUser.departmentName,
                currentUser.counterpartEntity,
                false
            )
            mappedPossibleExecutors.add(
                BasePersonModel(
                    currentUser.id,
                    currentUser.fullName,
                    currentUser.avatarSmall,
                    secondLine.first,
                    secondLine.second
                )
            )
        }
        return mappedPossibleExecutors
    }
}
