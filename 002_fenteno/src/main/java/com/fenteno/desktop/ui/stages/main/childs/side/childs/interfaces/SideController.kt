package com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces

import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo
import com.fenteno.desktop.utils.getAllNodesInParent
import javafx.scene.layout.Pane

interface SideController {
    val container: SideInfo

    /**
     * Closes the context menus of every IMultiLineSelectable node found in the container, then the
     * container's own menu.
     */
    fun closeAllContextMenu(){
        container.getAllNodesInParent().filterIsInstance<IMultiLineSelectable>().forEach {
            it.closeContextMenu()
        }
        container.closeContextMenu()
    }

    fun clearContainer() {
        // Runs before the children are removed, so onDestroy still sees them.
        container.onDestroy()
        container.children.clear()
    }

    /**
     * Проверка на пустые блоки: блок показывается (visible и managed),
     * только если у него есть хотя бы один видимый дочерний элемент, иначе скрывается
     */
    fun checkEmptyBlock() {
        container.children.forEach {
            // Only direct Pane children are checked; a Pane with no children is hidden.
            if (it is Pane) it.setVisibleAndManaged(it.children.any { it.isVisible })
        }
    }
}
