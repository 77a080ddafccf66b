/*
 * Base for support-line list items that declares subtitle and avatar and, by default, orders items
 * by type group through compare.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

abstract class BaseSupportLineListItem : ISupportLineListItem, Comparable<ISupportLineListItem> {
    abstract val subtitle: String
    abstract val avatar: String
    override var needMentionDog: Boolean = false

    override fun compareTo(other: ISupportLineListItem): Int {
        return compare(this, other)
    }
}
