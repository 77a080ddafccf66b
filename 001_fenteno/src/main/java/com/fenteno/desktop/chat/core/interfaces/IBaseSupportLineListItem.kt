/*
 * Declares list entries with an ID, one of seven row kinds, an optional name to filter by, and
 * assign from another entry.
 */
package com.fenteno.desktop.chat.core.interfaces

interface IBaseSupportLineListItem {

    enum class Type {
        ADVERTISING_LINE, ADVERTISING_WAITING_LINE, SECTION_ADVERTISING_HEADER,
        SECTION_CONNECTED_HEADER, SECTION_FOUND_HEADER, CONNECTED_LINE, CLOUD_LINE
    }

    val ID: String
    val type: Type
    val nameToFilter: String?

    fun assign(other: IBaseSupportLineListItem)

}
