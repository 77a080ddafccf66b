package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

/**
 * Удаление бизнес-контакта из списка и сброс выбора, если он был выбран.
 */
internal class RemoveBusinessContactTask(
	private val fragment: DefaultListContactsFragment<*>,
	private val contactId: String
) {
	suspend fun execute() {
		fragment.synchronizedItemsList.removeIf { (it as IContactModel).id == contactId }
		// Selection is reset only when the removed contact was the selected one.
		if ((fragment.selectedItem as IContactModel?)?.id == contactId) {
			fragment.selectContact(null)
		}
	}
}
