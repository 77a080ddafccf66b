/*
 * Finds the item in the fragment's list whose contact id equals chatId and passes it to
 * OnPinChatToggleUpdate to refresh its pin state; any exception is caught and logged under the
 * "list" tag.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

/**
 * Поиск контакта и снятие закрепления чата.
 */
internal class OnUnpinChatTask(
	private val fragment: DefaultListContactsFragment<*>,
	private val chatId: String
) {
	suspend fun execute() {
		try {
			fragment.findAndUpdateItems(
				predicate = { model -> (model as IContactModel).id == chatId },
				doIfOneFound = OnPinChatToggleUpdate(fragment)::invoke
			)
		} catch (e: Exception) {
			fragment.logService.error("list", "Error in onUnpinChat: ${e.message}")
		}
	}
}
