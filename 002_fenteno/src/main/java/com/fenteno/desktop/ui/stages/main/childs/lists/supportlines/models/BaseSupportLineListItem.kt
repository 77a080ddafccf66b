/*
 * Supplies the default type-based ordering for support-line list items, and declares the subtitle
 * and avatar fields the models fill in.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem

abstract class BaseSupportLineListItem : ISupportLineListItem, Comparable<ISupportLineListItem> {
    abstract val subtitle: String
    abstract val avatar: String

    override fun compareTo(other: ISupportLineListItem): Int {
        // Delegates to the top-level compare, which ranks items by type alone.
        return com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.compare(this, other)
    }
}
