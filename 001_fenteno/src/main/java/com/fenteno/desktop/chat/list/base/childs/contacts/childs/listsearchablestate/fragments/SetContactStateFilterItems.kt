/*
 * Passes getList() to updateItems, with setContactStateFilterUpdateList as the step run after the
 * update.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

suspend fun ListContactsSearchableFragment.setContactStateFilterItems() {
    updateItems(getList(), doAfterUpdate = { setContactStateFilterUpdateList() })
}
