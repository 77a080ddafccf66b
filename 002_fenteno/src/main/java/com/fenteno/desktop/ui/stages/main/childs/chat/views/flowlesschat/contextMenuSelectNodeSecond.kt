package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem

suspend fun FlowlessView.contextMenuSelectNodeSecond(item: IBaseCellItem) {
    // Selects without bloom, unlike the selection-mode entry functions.
    selectNode(item = item)
}
