/*
 * Calls toggleMessageSelection with isSelected set to true, explicitly requesting the selected
 * state for the item.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

internal fun FlowlessView.selectItemOnEnterSelectionMode(item: IBaseCellItem) {
    toggleMessageSelection(item, isSelected = true)
}
