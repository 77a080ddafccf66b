/*
 * Opens the chat of a cloud business contact by passing the entity, cast to IChatEntity, to the
 * fragment's open-chat executor.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity

/**
 * Открытие чата бизнес-контакта через исполнитель открытия чата.
 */
internal class RemoveBusinessContactOpenTask(
	private val fragment: DefaultListContactsFragment<*>,
	private val entity: CloudBusinessContactEntity
) {
	suspend fun execute() {
		// Nothing happens when the fragment has no executor.
		fragment.openChatExecutor?.callbackOpenChatByEntity(entity as IChatEntity)
	}
}
