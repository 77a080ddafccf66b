/*
 * Runs the optional after-remove callback if one is given.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

suspend fun ListContactsSearchableFragment.removeCloudModelsCallback(doAfterRemove: (() -> Unit)?) {
    doAfterRemove?.invoke()
}
