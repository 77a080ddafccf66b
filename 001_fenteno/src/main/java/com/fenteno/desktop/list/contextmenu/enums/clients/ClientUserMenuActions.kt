/*
 * Names the actions offered to a client user, such as calls, RDA and tickets.
 */
package com.fenteno.desktop.list.contextmenu.enums.clients

enum class ClientUserMenuActions {
    START_CALL,
    STOP_CALL,
    RDA,
    STOP_RDA,
    CREATE_TICKET,
    OPEN_TREATMENT,
    CLOSE_TREATMENT,
    ADD_SHADOWIN,
    REMOVE_SHADOWIN,
}
