package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

suspend fun DefaultListContactsFragment.addAgentToList(agentId: String) {
	val model = getColleagueModel(agentId)
	updateItems(listOf(model), this::addAgentRefreshCallback)
}
