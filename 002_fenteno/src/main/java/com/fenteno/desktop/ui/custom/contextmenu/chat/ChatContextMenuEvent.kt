/*
 * Names the actions a chat context menu can trigger. They are grouped into message actions,
 * details dialogs, editing, file operations, rerouting and help, multi-selection, and pinning or
 * navigating to a message.
 */
package com.fenteno.desktop.ui.custom.contextmenu.chat

enum class ChatContextMenuEvent {

    COPY,
    QUOTE,
    COPY_LINK,
    FORWARD,
    SAVE,

    ABOUT_CALL,
    ABOUT_REMOTE,
    ABOUT_VOICE_MESSAGE,
    ABOUT_FILE,
    ABOUT_MESSAGE,

    EDIT,
    DELETE,
    REDIRECT,
    CREATE_TICKET,

    BROWSE_IN_DIRECTORY,
    SAVE_AS,
    DELETE_FILE,
    EDIT_FILE,



    REROUTE_TO_SPEC,
    REROUTE_TO_LINE,
    REROUTE_TO_COMPANY,
    COMMENTS,
    HINTS,

    SELECT_MESSAGE,
    DESELECT_MESSAGE,
    FORWARD_SELECTION,
    COPY_SELECTION,

    PIN_MESSAGE,

    UNPIN_MESSAGE,
    GO_TO_MESSAGE,
}
