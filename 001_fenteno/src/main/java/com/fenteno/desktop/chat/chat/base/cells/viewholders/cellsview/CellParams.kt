/*
 * Holds the identity and display flags of one chat message cell in mutable fields, so a cell's
 * parameters can be changed in place; an unbound instance has index and messageHash set to -1.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import java.util.Objects

data class CellParams(
    var messageID: String = "00000000-0000-0000-0000-000000000000",
    var index: Int = -1,
    var isLastMessage: Boolean = false,
    var isDateVisible: Boolean = false,
    var isNewMessage: Boolean = false,
    var isAvatarVisible: Boolean = true,
    var isNameVisible: Boolean = true,
    var isMatchingAuthor: Boolean = false,
    var selected : Boolean = false,
    var messageHash : Int = -1,
    var isConferenceMessage : Boolean = false
) {
    /**
     * Hashes the same eleven constructor properties that the data class compares in equals, so
     * equal instances always give equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            messageID,
            index,
            isLastMessage,
            isDateVisible,
            isNewMessage,
            isAvatarVisible,
            isNameVisible,
            isMatchingAuthor,
            selected,
            messageHash,
            isConferenceMessage
        )
    }

    /**
     * Prints every property by name, for logging.
     */
    override fun toString(): String {
        return "messageID=$messageID,index=$index,isLastMessage=$isLastMessage,isDateVisible=$isDateVisible" +
                ",isNewMessage=$isNewMessage, isAvatarVisible=$isAvatarVisible, isNameVisible=$isNameVisible" +
                ", isMatchingAuthor=$isMatchingAuthor, selected=$selected, messageHash=$messageHash" +
                ", isConferenceMessage=$isConferenceMessage"
    }
}
