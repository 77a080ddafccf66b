/*
 * Updates the controller after a list change without reloading the list data first.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal suspend fun DefaultListContactsFragment<*>.refreshControllerAfterUpdate() {
    updateControllerAfterUpdateList()
}
