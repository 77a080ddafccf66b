/*
 * Holds fixed limits and sizes used by chat features: group search and name length, conference
 * size, typing delay, click interval and suggestion panel layout.
 */
package com.fenteno.desktop.chat.chat.base.utils

object Constants {
    const val MAX_SEARCH_SYMBOLS_ADD_TO_GROUP = 64
    const val MAX_CONFERENCE_MEMBERS = 300
    const val TIME_WAIT_TO_SEND_TYPING = 5000L
    const val SUGGESTIONS_PANEL_MAX_HEIGHT = 186.0
    const val TEXT_LENGTH_FOR_SUGGESTION = 5
    const val SUGGESTION_CELL_ADD_HEIGHT = 24.0
    const val SUGGESTIONS_LIST_VERTICAL_PADDINGS_HEIGHT = 46.0
    const val BUTTON_CLICK_INTERVAL = 500
    const val MAX_GROUP_NAME_SYMBOLS = 200
}
