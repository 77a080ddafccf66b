/*
 * Shared behaviour for side-panel controllers built around a SideInfo container: closing context
 * menus across its node tree, tearing it down, and hiding empty grouping panes.
 */
package com.fenteno.desktop.chat.side.base.interfaces

import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.utils.getAllNodesInParent
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.side.base.controls.SideInfo

import javafx.scene.layout.Pane

interface SideController {
    val container: SideInfo

    fun closeAllContextMenu() {
        // Walks every node under the container, so nested multi-line selectables close their menus
        // too.
        getAllNodesInParent(container).filterIsInstance<IMultiLineSelectable>()
            .forEach { it.closeContextMenu() }
        container.closeContextMenu()
    }

    fun clearContainer() {
        // onDestroy runs before the children are removed.
        container.onDestroy()
        container.children.clear()
    }


    // Shows a pane only if at least one of its children is visible
    fun checkEmptyBlock() {
        container.children.forEach {
            if (it is Pane) {
                val ans = it.children.any { el -> el.isVisible }
                it.setVisibleAndManaged(ans)
            }
        }
    }
}
