/*
 * Builds a person model for the ticket's support line from its id, name and small avatar. The
 * second line holds the counterpart name and is tagged with the COUNTERPART meaning.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

/**
 * The flag passed to the counterpart lookup is true only when the support line is a
 * ReceivedSupportLineEntity.
 */
internal suspend fun TicketsFragment.loadTicketSupportLineModel(ticketData: TicketDataModel): BasePersonModel =
    BasePersonModel(
        ticketData.supportLine.id,
        ticketData.supportLine.lineName,
        ticketData.supportLine.avatarSmall,
        ticketDataInteractor.getCounterpartNameForLine(
            ticketData.supportLine,
            ticketData.supportLine is ReceivedSupportLineEntity
        ),
        SecondLineMeaning.COUNTERPART
    )
