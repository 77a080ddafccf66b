/*
 * Sets a fixed pin position on one list item: it calls copy on the model, sets pinPosition on the
 * result and assigns that back at the given index.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

internal class ResortChatsPinUpdate(
    private val fragment: DefaultListLinesFragment<*>,
    private val position: Int
) {
    suspend fun update(model: ISupportLineListItem, index: Int) {
        val newModel = (model.copy() as ISupportLineListItem).apply {
            this.pinPosition = this@ResortChatsPinUpdate.position
        }
        fragment.assignListItem(newModel, index)
    }
}
