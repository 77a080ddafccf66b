/*
 * Builds a read-only view of one ticket history record from its database row, pairing it with the
 * author passed in. The stored type and field strings are mapped to enums through their companion
 * lookups, and the change time is parsed from text. For message records, the state is worked out
 * again on each read from whether the old and new values are present.
 */
package com.fenteno.desktop.domain.entities.tickets

import com.fenteno.db.data.TicketHistoryItemsData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

class TicketHistoryItemEntity(val author: AgentShortEntity, db: TicketHistoryItemsData) {
    val id: String = db.primaryKey
    val type: TicketHistoryItemType = TicketHistoryItemType.getInstance(db.type)
    val changedTextField: TicketHistoryTextField? = TicketHistoryTextField.getInstance(db.changedTextField)
    /**
     * The pattern expects a six-digit fraction and a zone offset. The result is nullable, so
     * callers must handle a missing change time.
     */
    val changeTime: DateTime? = db.changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    val oldValue: String? = db.oldValue
    val newValue: String? = db.newValue
    val transactionID: String = db.transactionID
    val previousTransactionID: String = db.previousTransactionID
    val textMessageId: String? = db.id

    /**
     * Only MESSAGE items get a state. A non-empty new value with no old value gives ORIGINAL, and
     * both present gives EDITED. Only an old value gives DELETED, and both empty falls back to
     * ORIGINAL.
     */
    val messageState: MessageState?
        get() = when {
            this.type != TicketHistoryItemType.MESSAGE -> null
            newValue.isNotNullOrEmpty() && oldValue.isNullOrEmpty() -> MessageState.ORIGINAL
            newValue.isNotNullOrEmpty() && oldValue.isNotNullOrEmpty() -> MessageState.EDITED
            newValue.isNullOrEmpty() && oldValue.isNotNullOrEmpty() -> MessageState.DELETED
            else -> MessageState.ORIGINAL
        }

}
