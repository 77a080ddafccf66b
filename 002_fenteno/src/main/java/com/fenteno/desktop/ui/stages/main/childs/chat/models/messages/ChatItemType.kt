/*
 * Kinds of chat list items. CallMessageModel reports CALL through getItemType.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

enum class ChatItemType {

    TEXT,

    /**For messages with system cards*/
    SYSTEM,

    SYSTEM_QUALITY,

    SYSTEM_QUOTE,

    FILE,

    RDA,

    CALL,

    NOTIFICATION,

    REPORT,

    BUSINESS,

    TICKET,

    TEXT_COMMENTS,

    TICKET_HISTORY,

    PINNED
}
