/*
 * One reaction entry for the reaction context menu, naturally ordered by its timestamp.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import com.fenteno.desktop.chat.core.models.ChatContactModel

data class ReactionContextMenuModel(
    val userId: String,
    val agent: ChatContactModel,
    val headerText: String,
    val subheaderText: String,
    var dateTime: Long,
    var reactionViewData: ReactionViewData
) : Comparable<ReactionContextMenuModel> {
    override fun compareTo(other: ReactionContextMenuModel): Int {
        // Reversed comparison sorts newest first: an entry with dateTime 200 comes before one with
        // 100.
        return other.dateTime.compareTo(this.dateTime)
    }
}
