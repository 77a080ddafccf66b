/*
 * Event keys for the client context menu. Each value implements
 * ContactsContextMenuBuilder.BaseContextMenuEvent, so builder code can take them as one type
 * together with the contact and line menu events.
 */
package com.fenteno.desktop.list.contextmenu.enums.clients

import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder

enum class ContextMenuClientEvent : ContactsContextMenuBuilder.BaseContextMenuEvent {
    RDA_BY_REQUEST,
    RDA_BY_PASSWORD,
    RDA_STOP,
    OPEN_TREATMENT,
    CLOSE_TREATMENT,
    ADD_SHADOWING,
    REMOVE_SHADOWING,
    CREATE_GROUP,
    CREATE_TICKET,
    ADD_CLIENT,
    INFO,
    CALL_START,
    CALL_STOP,
    SEND_FILE,
    SEARCH_CHAT,
    RDA_TEST,
    PIN
}
