/*
 * Marks the given item as selected in the FlowlessView, passing no bloom argument to selectNode.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

suspend fun FlowlessView.contextMenuSelectNodeSecond(item: IBaseCellItem) {
    selectNode(item = item)
}
