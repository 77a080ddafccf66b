/*
 * Event keys for the contacts context menu: RDA, groups, colleagues, contact requests, calls and
 * chat actions. As BaseContextMenuEvent values they share one type with the client and line menu
 * events.
 */
package com.fenteno.desktop.list.contextmenu.enums.contacts

import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder

enum class ContextMenuContactsEvent : ContactsContextMenuBuilder.BaseContextMenuEvent {
    RDA_BY_REQUEST,
    RDA_BY_PASSWORD,
    RDA_STOP,
    CREATE_GROUP,
    ADD_GROUP,
    EXIT_GROUP,
    CLOSE_GROUP,
    ADD_COLLEAGUE,
    REMOVE_COLLEAGUE,
    SEND_REQUEST_ADD,
    SEND_REQUEST_CANCEL,
    SEND_REQUEST_DECLINE,
    SEND_REQUEST_ACCEPT,
    INFO,
    CALL_START,
    CALL_STOP,
    SEND_FILE,
    SEARCH_CHAT,
    PIN_CHAT
}
