/*
 * Updates the list first, then applies the contact-state filter within the fragment's own
 * coroutine context.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import kotlinx.coroutines.withContext

suspend fun ListContactsSearchableFragment.setContactStateFilterUpdateList() {
    updateList()
    withContext(this.coroutineContext) {
        setContactStateFilterApply()
    }
}
