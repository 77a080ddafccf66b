/*
 * Delays a single call: execute passes the stored cell item to the view's toggleMessageSelection,
 * with no second argument given.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem

@Suppress("UNCHECKED_CAST")
private class ContextMenuSelectionToggleSecond(
    private val view: FlowlessView,
    private val item: IBaseCellItem
) {

    fun execute() {
        view.toggleMessageSelection(item)
    }

}
