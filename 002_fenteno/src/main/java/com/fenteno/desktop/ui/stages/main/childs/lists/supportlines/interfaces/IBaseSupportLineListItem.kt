/*
 * Declares the shared contract for support line list entries: a kind, an identifier, an optional
 * name used for filtering, and copying state from another entry.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces

interface IBaseSupportLineListItem {
    val type: Type
    val ID: String
    val nameToFilter: String?

    fun assign(other: IBaseSupportLineListItem)

    enum class Type {
        ADVERTISING_LINE,
        ADVERTISING_WAITING_LINE,

        SECTION_ADVERTISING_HEADER,
        SECTION_CONNECTED_HEADER,
        SECTION_FOUND_HEADER,

        CONNECTED_LINE,
        CLOUD_LINE,
    }
}
