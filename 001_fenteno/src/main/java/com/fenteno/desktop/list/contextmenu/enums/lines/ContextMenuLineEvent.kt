/*
 * Event keys for a line's context menu, typed as BaseContextMenuEvent like the client and contact
 * menus.
 */
package com.fenteno.desktop.list.contextmenu.enums.lines

import com.fenteno.desktop.list.contextmenu.ContactsContextMenuBuilder

enum class ContextMenuLineEvent : ContactsContextMenuBuilder.BaseContextMenuEvent {
    DELETE_LINE,
    CONNECT_LINE,
    CALL_START,
    CALL_STOP,
    INFO,
    SEND_FILE,
    SEARCH_CHAT,
    PIN_LINE
}
