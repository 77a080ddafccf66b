/*
 * Two constants, TICKET_CHANGE_EVENT and USER_MESSAGE, with no data or lookup helpers.
 */
package com.fenteno.desktop.app.enums

enum class TicketEventType {
    TICKET_CHANGE_EVENT, USER_MESSAGE
}
