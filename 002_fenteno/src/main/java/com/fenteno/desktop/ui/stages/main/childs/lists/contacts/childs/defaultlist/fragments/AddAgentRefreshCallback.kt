package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

internal fun DefaultListContactsFragment.addAgentRefreshCallback() {
	refreshUnreadMarkInFilters()
}
