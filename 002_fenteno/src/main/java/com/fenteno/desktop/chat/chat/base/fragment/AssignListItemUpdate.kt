/*
 * Replaces the list item at ind with newItem and skips the write when the two are equal. When both
 * items have reactions, the old reactions are merged into the new item first, so they are not
 * lost.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.utils.ChatUtils

internal class AssignListItemUpdate(
    private val fragment: BaseChatFragment<*>,
    private val ind: Int,
    private val newItem: BaseMessageModel
) {

    fun run() {
        if (fragment.synchronizedItemsList[ind] != newItem) {
            val oldItem = fragment.synchronizedItemsList[ind] as? IReactionable
            val newItemReaction = newItem as? IReactionable
            if (oldItem != null && newItemReaction != null) {
                // The merged map is written into newItem itself, so the caller's object changes
                // before it is stored.
                newItemReaction.reactionsList = ChatUtils.mergeReactionsWithSync(
                    map1 = oldItem.reactionsList,
                    map2 = newItemReaction.reactionsList
                )
            }

            fragment.synchronizedItemsList[ind] = newItem
        }
    }

}
