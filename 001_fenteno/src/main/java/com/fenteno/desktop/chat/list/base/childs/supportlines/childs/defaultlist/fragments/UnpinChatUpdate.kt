/*
 * Adapts setPinPositionToModel to the model-and-index update signature, ignoring the index and
 * returning that call's result.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

internal class UnpinChatUpdate(
    private val fragment: DefaultListLinesFragment<*>
) {
    suspend fun update(model: ISupportLineListItem, index: Int) = fragment.setPinPositionToModel(model)
}
