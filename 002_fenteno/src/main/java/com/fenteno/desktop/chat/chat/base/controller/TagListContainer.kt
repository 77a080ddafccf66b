/*
 * Contract for containers that show or hide a given tag panel node.
 */
package com.fenteno.desktop.chat.chat.base.controller

import javafx.scene.Node

internal interface TagListContainer {
    fun show(tagPanel: Node)
    fun hide(tagPanel: Node)
}
