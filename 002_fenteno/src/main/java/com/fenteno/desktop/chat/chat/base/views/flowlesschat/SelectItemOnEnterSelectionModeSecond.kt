/*
 * Passes isSelected = true to toggleMessageSelection, explicitly asking for the selected state for
 * this item.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

internal fun FlowlessView.selectItemOnEnterSelectionModeSecond(item: IBaseCellItem) {
    toggleMessageSelection(item, isSelected = true)
}
