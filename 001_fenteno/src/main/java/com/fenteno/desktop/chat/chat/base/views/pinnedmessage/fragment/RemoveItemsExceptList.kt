/*
 * Drops each item in the fragment's list whose id appears in diff, and an empty diff changes
 * nothing.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

internal suspend fun removeItemsExceptList(diff: List<String>, fragment: PinnedMessageDialogFragment) = diff.forEach { diffItem ->
    fragment.synchronizedItemsList.removeIf { it.id == diffItem }
}
