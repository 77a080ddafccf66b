/*
 * A VirtualFlow for message cells that turns off node caching and exposes the protected
 * recreateCells as cellsRecreate.
 */
package com.fenteno.desktop.chat.chat.base.views

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.scene.control.ListCell
import javafx.scene.control.skin.VirtualFlow

internal class CustomVirtualFlow<T : ListCell<BaseMessageModel>> : VirtualFlow<T>() {

    init {
        setCache(false)
    }

    fun cellsRecreate() {
        recreateCells()
    }
}
