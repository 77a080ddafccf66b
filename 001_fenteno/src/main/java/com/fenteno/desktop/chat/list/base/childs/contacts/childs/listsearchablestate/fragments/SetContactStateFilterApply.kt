/*
 * Sets the fragment's predicate as the controller filter, installs the placeholder, then reselects
 * any selected item.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

suspend fun ListContactsSearchableFragment.setContactStateFilterApply() {
    controller?.setFilter(predicate)
    installPlaceHolder()
    selectedItem?.let { controller?.selectItem(it) }
}
