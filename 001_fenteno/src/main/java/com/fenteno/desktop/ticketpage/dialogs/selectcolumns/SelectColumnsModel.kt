package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

/**
 * One column of the tickets table in the select-columns dialog: its id, shown title, visibility
 * (switched in the dialog) and width.
 */
class SelectColumnsModel(
    columnId: String,
    columnName: String,
    state: Boolean,
    val width: Double
) {
    val id: String = columnId
    val title: String = columnName
    var isVisible: Boolean = state
}
