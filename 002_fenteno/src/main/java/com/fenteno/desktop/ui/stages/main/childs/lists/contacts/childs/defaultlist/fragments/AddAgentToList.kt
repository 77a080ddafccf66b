package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.addAgentToList(agentId: String) {
	val model = getColleagueModel(agentId)
	updateItems(listOf(model), this::addAgentRefreshCallback)
}
