package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

internal suspend fun DefaultListContactsFragment.loadListDataThenUpdateController() {
    // The controller update runs only after loadListData returns, so it sees the loaded data.
    loadListData()
    updateControllerAfterUpdateList()
}
