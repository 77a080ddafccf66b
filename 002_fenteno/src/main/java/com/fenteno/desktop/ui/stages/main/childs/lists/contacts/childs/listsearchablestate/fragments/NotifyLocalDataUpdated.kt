/*
 * Tells the fragment its local data changed, then runs the caller's callback after that handler
 * returns.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal fun ListContactsSearchableFragment.notifyLocalDataUpdated(doAfterLoad: () -> Unit) {
    onLocalDataWasUpdated()
    doAfterLoad.invoke()
}
