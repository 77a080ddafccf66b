/*
 * Adds ticket fields to the notification data; equality checks priority and then the base fields,
 * so ticketId, number, summary and ticketEventType never affect it.
 */
package com.fenteno.desktop.ui.stages.notification.models

import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority

open class TicketNotificationModel : NotificationModel() {

    var ticketId: String = ""
    var number: String = ""
    var priority: TicketPriority = TicketPriority.STANDARD
    var summary: String = ""
    var ticketEventType: TicketMessageEntity.TicketEventType = TicketMessageEntity.TicketEventType.TICKET_CHANGE_EVENT

    /**
     * Prints the same fields as the base model, with no ticket fields.
     */
    override fun toString(): String {
        return """
        |NotificationModel[
        | avatarId:"$avatarId"
        | avatarURL:"$avatarURL"
        | avatarName:"$avatarName"
        | titleText:"$titleText"
        | messageText:"$messageText"
        | chatId:"$chatId"
        | chatType:"${chatType.name}"]
            """.trimMargin()
    }

    override fun equals(other: Any?): Boolean {
        // A plain NotificationModel is never equal to a ticket model when compared from this side.
        if (other !is TicketNotificationModel) return false

        if (priority != other.priority) return false

        return super.equals(other)
    }
}
