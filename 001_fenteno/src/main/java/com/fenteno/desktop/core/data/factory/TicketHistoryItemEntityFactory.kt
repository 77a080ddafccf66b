/*
 * Builds a history entry entity from a stored history row, pairing it with an author the caller
 * has already resolved.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.TicketHistoryItemsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryTextField
import com.fenteno.desktop.app.enums.TicketHistoryItemType
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class TicketHistoryItemEntityFactory @Inject constructor(
) {

    fun createTicketHistoryItemEntity(entity: AgentShortEntity, data: TicketHistoryItemsData): TicketHistoryItemEntity {
        // Type and changed field are resolved from stored values by getInstance. The change time
        // is parsed with a pattern that expects six fractional-second digits and an offset. The
        // row's primaryKey becomes id, while the row's id becomes textMessageId.
        return TicketHistoryItemEntity(
            author = entity,
            type = TicketHistoryItemType.getInstance(data.type),
            changedTextField = TicketHistoryTextField.getInstance(data.changedTextField),
            changeTime = data.changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            oldValue = data.oldValue,
            newValue = data.newValue,
            transactionID = data.transactionID,
            previousTransactionID = data.previousTransactionID,
            id = data.primaryKey,
            textMessageId = data.id
        )
    }
}
