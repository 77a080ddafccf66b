/*
 * Exposes assignListItem as an internal suspend extension, so other steps can assign an item at an
 * index through this single entry point.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.assignListItemResume(
            item: ISupportLineListItem,
            index: Int,
        ) = assignListItem(item, index)
