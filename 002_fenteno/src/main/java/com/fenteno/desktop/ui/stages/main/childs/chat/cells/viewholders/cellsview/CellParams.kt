/*
 * Holds mutable per-cell display flags for one chat message, with hashing and text output over all
 * eleven properties.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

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
    var selected: Boolean = false,
    var messageHash: Int = -1,
    var isConferenceMessage: Boolean = false,
) {
    /**
     * Hashes the same eleven properties that the data class compares in equals, so equal params
     * hash equal. Every property is a var, so changing one alters the hash of an instance already
     * stored in a hash-based collection.
     */
    override fun hashCode(): Int = Objects.hash(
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

    override fun toString(): String =
        "messageID=$messageID,index=$index,isLastMessage=$isLastMessage,isDateVisible=$isDateVisible,isNewMessage=$isNewMessage, isAvatarVisible=$isAvatarVisible, isNameVisible=$isNameVisible, isMatchingAuthor=$isMatchingAuthor, selected=$selected, messageHash=$messageHash, isConferenceMessage=$isConferenceMessage"
}
