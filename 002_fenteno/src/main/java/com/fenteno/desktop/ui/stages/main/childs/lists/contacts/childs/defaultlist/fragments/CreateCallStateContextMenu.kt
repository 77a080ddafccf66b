package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

fun DefaultListContactsFragment.createCallStateContextMenu() = selectedItem?.let {
	listContextMenuBuilder?.createContextMenu(it, isColleaguesOptionsDisable)
}
