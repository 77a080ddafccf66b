package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

/**
 * Selects and deselects the feed's cells from the context menu while selection mode is on.
 */
internal class SelectableCellsHelper(val view: FlowlessView)

internal fun updateSelectedCell(helper: SelectableCellsHelper, cell: IBaseCellItem) {
    helper.view.selectItemOnEnterSelectionMode(cell)
}

internal fun deselectCell(helper: SelectableCellsHelper, cell: IBaseCellItem) {
    helper.view.deselectItemOnContextMenu(cell)
}
