/*
 * Nine plain action constants for a client user menu, with no attached values.
 */
package com.fenteno.desktop.core.data.enums

enum class ClientUserMenuActions {
    START_CALL,
    STOP_CALL,
    RDA,
    STOP_RDA,
    CREATE_TICKET,
    OPEN_TREATMENT,
    CLOSE_TREATMENT,
    ADD_SHADOWING,
    REMOVE_SHADOWING
    }
