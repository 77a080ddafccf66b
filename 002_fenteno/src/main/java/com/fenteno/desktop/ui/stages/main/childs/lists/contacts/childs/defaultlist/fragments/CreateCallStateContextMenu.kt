package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

fun DefaultListContactsFragment<*>.createCallStateContextMenu() = selectedItem?.let {
	listContextMenuBuilder?.createContextMenu(it, navigator.currentChat?.getChatId(), preferenceInteractor.getIsColleaguesOptionsDisable())
}
