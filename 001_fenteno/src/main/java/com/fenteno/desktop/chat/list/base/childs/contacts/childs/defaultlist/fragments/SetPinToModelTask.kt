/*
 * Copies a contact model, puts the given pin position on the copy, writes the copy back to the
 * fragment's list and returns it.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

/**
 * Обновление pinPosition и запись в список.
 */
internal class SetPinToModelTask(
	private val model: IContactModel,
	private val pinPosition: Int?,
	private val isSyncUpdate: Boolean,
	private val fragment: DefaultListContactsFragment<*>
) {
	suspend fun execute(): IContactModel {
		val updatedModel = model.copy() as IContactModel
		updatedModel.pinPosition = pinPosition
		// A sync update goes through updateItems with a one-item list; otherwise assignListItem
		// stores the model.
		if (isSyncUpdate) {
			fragment.updateItems(listOf(updatedModel))
		} else {
			fragment.assignListItem(updatedModel)
		}
		return updatedModel
	}
}
