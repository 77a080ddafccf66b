/*
 * Reloads the list data and only then updates the controller, so the controller works from the new
 * list.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal suspend fun DefaultListContactsFragment<*>.loadListDataThenUpdateController() {
    loadListData()
    updateControllerAfterUpdateList()
}
