/*
 * Removes every list item whose id appears in the given ids.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal fun ListChatSearchFragment.removeDiffItems(diff: List<String>) {
    diff.forEach { item ->
        synchronizedItemsList.removeIf { it.id == item }
    }
}
