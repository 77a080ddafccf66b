package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

/**
 * With a null callback this does nothing.
 */
internal suspend fun ListContactsSearchableFragment.runAfterRemove(doAfterRemove: (() -> Unit)?) {
    doAfterRemove?.invoke()
}
