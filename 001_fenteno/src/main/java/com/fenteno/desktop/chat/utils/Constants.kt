/*
 * Holds fixed chat layout heights, the minimum feed width and forward-selection limits as
 * compile-time constants.
 */
package com.fenteno.desktop.chat.utils

object Constants {
    // Chat windows structure
    const val HEADER_CELL_HEIGHT = 41.0
    const val CONTACT_CELL_HEIGHT = 80.0
    const val CELL_CHAT_SEARCH_HEIGHT = 161.0


    // Forward messages
    const val MAX_FORWARD_MESSAGES_COUNT = 50
    const val MAX_FORWARD_CONTACTS_COUNT = 10


    // Feed sizes
    const val CHAT_FEED_MIN_WIDTH = 414.0
}
