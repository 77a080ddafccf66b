package com.fenteno.desktop.chat.list.base.childs.clients.cells.viewholders

import javafx.scene.control.Label
import javafx.scene.layout.Region

internal class BaseViewHolderMarkedLine : Region() {

    private val label = Label()

    init {
        children.add(label)
        styleClass.add("marked-line")
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Keeps the label inside the horizontal padding so long names are clipped. For example,
        // width 200 with 8 on each side gives 184.
        label.maxWidth = width - padding.right - padding.left
    }

    fun setName(name: String) {
        label.text = name
    }

    fun setUnreaded(dot: Boolean) {
        if (dot) {
            styleClass.addAll("icon", "icon-red-marker")
        } else if (!dot) {
            styleClass.removeAll("icon", "icon-red-marker")
        }
    }
}
