/*
 * Menu action constants with no codes or lookup, identified only by name and order.
 */
package com.fenteno.desktop.data.enums

enum class ClientUserMenuActions {
    START_CALL,
    STOP_CALL,
    RDA,
    STOP_RDA,
    CREATE_TICKET,
    OPEN_TREATMENT,
    CLOSE_TREATMENT,
    ADD_SHADOWING,
    REMOVE_SHADOWING;
}
