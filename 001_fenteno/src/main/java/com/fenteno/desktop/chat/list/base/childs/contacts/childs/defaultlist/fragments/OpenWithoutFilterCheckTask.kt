/*
 * Keeps the current filter and applies the fragment's predicate again through the controller, then
 * selects the contact and scrolls to the given index.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

/**
 * Применение текущего фильтра и выбор контакта без переключения фильтра.
 */
internal class OpenWithoutFilterCheckTask(
	private val fragment: DefaultListContactsFragment<*>,
	private val contact: IContactModel,
	private val linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
	private val isFromNotification: Boolean,
	private val index: Int
) {
	suspend fun execute() {
		(fragment.controller as DefaultListContactsController<*, *>?)?.setFilter(fragment.predicate)
		// Unlike the filter-switching variant, this call also passes isFromNotification on to the
		// selection along with the linked message.
		fragment.selectContact(
			item = contact,
			linkedMessageEvent = linkedMessageEvent,
			isFromNotification = isFromNotification
		)
		// An index of -1 leaves the scroll position unchanged.
		if (index != -1)
			(fragment.controller as DefaultListContactsController<*, *>?)?.scrollToModel(index)
	}
}
