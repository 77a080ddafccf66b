/*
 * A region that shows one label with text and uses style classes to show an optional red marker
 * for unread state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.viewholders

import javafx.scene.control.Label
import javafx.scene.layout.Region

class BaseViewHolderMarkedLine : Region() {
    private val lbl: Label = Label()

    init {
        children.add(lbl)
        styleClass.add("marked-line")
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Caps the label at the width inside the left and right padding.
        lbl.maxWidth = width - padding.right - padding.left
    }

    fun setName(name: String) {
        lbl.text = name
    }

    /**
     * Passing true twice adds both classes twice, and removeAll then drops every copy.
     */
    fun setUnreaded(dot: Boolean) {
        if (dot) {
            styleClass.addAll("icon", "icon-red-marker")
        } else if (!dot) {
            styleClass.removeAll("icon", "icon-red-marker")
        }
    }
}
