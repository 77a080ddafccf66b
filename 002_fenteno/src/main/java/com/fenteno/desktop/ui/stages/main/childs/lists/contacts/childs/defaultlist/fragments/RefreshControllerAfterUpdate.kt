package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

/**
 * Only updates the controller; unlike loadListDataThenUpdateController, no data is reloaded.
 */
internal suspend fun DefaultListContactsFragment.refreshControllerAfterUpdate() {
    updateControllerAfterUpdateList()
}
