/*
 * Hands the item to toggleMessageSelection with no isSelected argument, leaving the state to that
 * method's default.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

internal fun FlowlessView.deselectItemOnContextMenuSecond(item: IBaseCellItem) {
    toggleMessageSelection(item)
}
