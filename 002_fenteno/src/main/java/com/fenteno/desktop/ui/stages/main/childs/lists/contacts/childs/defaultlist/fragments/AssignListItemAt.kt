package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

fun DefaultListContactsFragment<*>.assignListItemAt(index: Int, newItem: IContactModel) {
	with(synchronizedItemsList[index]) {
		assign(newItem)
		redraw.set(!redraw.get())
	}
}
