/*
 * Lists the contact-list filters, each paired with a ChatContactType; ALL pairs with NONE rather
 * than a specific type.
 */
package com.fenteno.desktop.chat.chat.base.enums

import com.fenteno.desktop.app.enums.ChatContactType

enum class ContactFilter(val chatContactType: ChatContactType) {
    ALL(ChatContactType.NONE),
    CONFERENCES(ChatContactType.CONFERENCE),
    COLLEAGUES(ChatContactType.COLLEAGUE),
    BUSINESS_CONTACTS(ChatContactType.BUSINESS)
}
