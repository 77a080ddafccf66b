package com.fenteno.desktop.chat.side.utils

/**
 * Constants for defining some structure details
 */
object Constants {

    // <editor-fold desc="Constants">
    // Contact table
    const val CONTACT_CELL_HEIGHT = 80.0

    // Search field
    const val CELL_CHAT_SEARCH_HEIGHT = 161.0
    // </editor-fold>
}
