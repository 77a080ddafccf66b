/*
 * Runs the optional post-removal callback if one is given; a null callback makes the call do
 * nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.runAfterRemove(doAfterRemove: (() -> Unit)?) {
    doAfterRemove?.invoke()
}
