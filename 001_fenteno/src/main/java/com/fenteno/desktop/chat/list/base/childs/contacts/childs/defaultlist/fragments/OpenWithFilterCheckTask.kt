/*
 * Switches the list controller to the given filter, applies the fragment's predicate again,
 * selects the contact with its linked search message, and then scrolls to the contact's position
 * when one is known.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

/**
 * Смена фильтра и выбор контакта с сообщением.
 */
internal class OpenWithFilterCheckTask(
	private val fragment: DefaultListContactsFragment<*>,
	private val filterModel: ContactFilterModel,
	private val contact: IContactModel,
	private val linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
	private val index: Int
) {
	/**
	 * The controller is cast to a nullable type, so each controller call is skipped when the
	 * fragment has no controller.
	 */
	suspend fun execute() {
		(fragment.controller as DefaultListContactsController<*, *>?)?.switchFilter(filterModel)
		(fragment.controller as DefaultListContactsController<*, *>?)?.setFilter(fragment.predicate)
		fragment.selectContact(
			item = contact,
			linkedMessageEvent = linkedMessageEvent
		)
		// An index of -1 skips the scroll and leaves the list where it is; any other value goes to
		// scrollToModel.
		if (index != -1)
			(fragment.controller as DefaultListContactsController<*, *>?)?.scrollToModel(index)
	}
}
