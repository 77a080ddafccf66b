/*
 * Hands the item to toggleMessageSelection without an isSelected argument, so that method's
 * default applies.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

internal fun FlowlessView.deselectItemOnContextMenu(item: IBaseCellItem) {
    toggleMessageSelection(item)
}
