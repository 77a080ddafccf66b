/*
 * Represents one entry in a ticket's change history, holding who changed what, when, and the old
 * and new values. For message entries it works out whether the message was created, edited or
 * deleted.
 */
package com.fenteno.desktop.app.entities.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketHistoryItemType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

class TicketHistoryItemEntity(
        val author: AgentShortEntity,
        val id: String,
        val type: TicketHistoryItemType?,
        val changedTextField: TicketHistoryTextField?,
        val changeTime: DateTime?,
        val oldValue: String?,
        val newValue: String?,
        val transactionID: String,
        val previousTransactionID: String,
        val textMessageId: String?
) {
    /**
     * Any type other than MESSAGE, including a null type, has no message state.
     */
    fun getMessageState(): MessageState? = when {
        type != TicketHistoryItemType.MESSAGE -> null
        // For example, old null and new "hi" gives ORIGINAL, while old "a" and new "b" gives
        // EDITED.
        newValue.isNotNullOrEmpty() && oldValue.isNullOrEmpty() -> MessageState.ORIGINAL
        newValue.isNotNullOrEmpty() && oldValue.isNotNullOrEmpty() -> MessageState.EDITED
        // When both values are null or empty, none of these branches match and the result falls
        // through to ORIGINAL.
        newValue.isNullOrEmpty() && oldValue.isNotNullOrEmpty() -> MessageState.DELETED
        else -> MessageState.ORIGINAL
    }
}
