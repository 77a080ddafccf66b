/*
 * Replaces the item at ind only when it differs by equality, so an equal item leaves the list
 * untouched.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal fun BaseChatFragment<*>.assignListItem(ind: Int, newItem: BaseMessageModel) {
    if (synchronizedItemsList[ind] != newItem)
        synchronizedItemsList[ind] = newItem
}
