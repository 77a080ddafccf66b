/*
 * Lists the actions a chat context menu can raise: copying, quoting, forwarding, saving, info
 * views, editing, deletion, file operations, rerouting, comments, hints, selection and pinning.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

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
