/*
 * Extends the notification model with ticket id, number, priority, summary and event type; its
 * text form repeats the base fields and shows no ticket data.
 */
package com.fenteno.desktop.notification.models

import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.app.enums.TicketPriority

open class TicketNotificationModel:NotificationModel() {
    var ticketId: String = ""
    var number: String = ""
    var priority: TicketPriority = TicketPriority.STANDARD
    var summary: String = ""
    var ticketEventType: TicketEventType = TicketEventType.TICKET_CHANGE_EVENT

    override fun toString(): String = """
        |NotificationModel[
        | avatarId:"${avatarId}"
        | avatarURL:"${avatarURL}"
        | avatarName:"${avatarName}"
        | titleText:"${titleText}"
        | messageText:"${messageText}"
        | chatId:"${chatId}"
        | chatType:"${chatType.name}"]
            """.trimMargin()

    /**
     * Adds only priority to the base comparison, so tickets differing just in ticketId, number,
     * summary or ticketEventType compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TicketNotificationModel)
            return false
        if (priority != other.priority)
            return false
        return super.equals(other)
    }
}
